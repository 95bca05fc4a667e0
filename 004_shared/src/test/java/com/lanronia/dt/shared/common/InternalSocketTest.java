/*
 * Exercises the in-process socket registry. In the first test the main thread takes a client
 * socket from the registry and puts a data payload on it, an engine thread takes the matching
 * server side with listenSocket, and the two exchange one line each way. The second test takes two
 * client sockets from one thread, listens on and closes both server sides before closing the
 * clients, and checks that the two got distinct bases.
 */
package com.lanronia.dt.shared.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.junit.Test;

public class InternalSocketTest {

	@Test(timeout = 10000)
	public void engineAndClientTalkThroughAnInternalSocket() throws Exception {
		final InternalSocketRegistry registry = InternalSocketRegistry.getInstance();
		// Filled by the engine thread and read after join, which makes its writes visible here; an
		// exception's text goes to slot 0 so the assertion shows it.
		final String[] received = new String[2];
		Thread engine = new Thread() {
			public void run() {
				try {
					InternalSocket server = registry.listenSocket();
					BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
					received[0] = in.readLine();
					received[1] = server.getData();
					PrintWriter out = new PrintWriter(server.getOutputStream(), true);
					out.println("pong " + received[0]);
					server.closeServer();
				} catch (Exception e) {
					received[0] = e.toString();
				}
			}
		};
		InternalSocket client = registry.newInternalSocket(false);
		// A new client socket comes back with its client thread lock already held.
		assertTrue(client.intSocketBase.clientThreadLock.isLocked());
		client.openClient();
		// The payload is put before the engine thread starts, and that thread reads it back with
		// getData.
		client.putData("<Request/>");
		engine.start();
		PrintWriter out = new PrintWriter(client.getOutputStream(), true);
		out.println("ping");
		BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
		// The engine replies with the received line after "pong ", so this also proves the request
		// arrived whole.
		assertEquals("pong ping", in.readLine());
		engine.join();
		assertEquals("<Request/>", received[1]);
		client.closeClient();
	}

	@Test(timeout = 10000)
	public void aThreadHoldingASocketGetsAnotherForItsNextClient() {
		InternalSocketRegistry registry = InternalSocketRegistry.getInstance();
		InternalSocket first = registry.newInternalSocket(false);
		InternalSocket second = registry.newInternalSocket(false);
		// Each listenSocket call serves one waiting client, and both server sides are closed
		// before the clients.
		registry.listenSocket().closeServer();
		registry.listenSocket().closeServer();
		second.closeClient();
		first.closeClient();
		assertNotSame(first.intSocketBase, second.intSocketBase);
	}
}
