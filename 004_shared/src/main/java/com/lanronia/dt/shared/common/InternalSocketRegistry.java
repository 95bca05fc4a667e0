package com.lanronia.dt.shared.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 
 * The InternalSocketRegistry is a singleton that hands out InternalSockets for communication between threads
 * without using actual sockets.
 */
public class InternalSocketRegistry {

	private static InternalSocketRegistry internalSocketRegistry = null;
	private ArrayBlockingQueue<InternalSocketBase> internalSocketQueue = null;
	/**
	 * Zero, so the constructor creates no bases in advance.
	 */
	private int defaultSockets = 0;

	/**
	 * Static and replaced by every constructor call, so a second registry forgets all bases the
	 * first one knew.
	 */
	private static Hashtable<String, InternalSocketBase> socketRegistry = null;

	public boolean engineIsUp = false;
	/**
	 * getInstance gets the instance of InternalSocketRegistry singleton.
	 * 
	 * @return an instance of InternalSocketRegistry
	 */
	public synchronized static InternalSocketRegistry getInstance() {
		if (internalSocketRegistry == null) {
			internalSocketRegistry = new InternalSocketRegistry();
		}
		return internalSocketRegistry;
	}

	/**
	 * constructor
	 */
	public InternalSocketRegistry() {
		socketRegistry = new Hashtable<>();
		// Capacity 20 bases waiting for a server.
		internalSocketQueue = new ArrayBlockingQueue<>(20);
		for (int i = 0; i < defaultSockets; i++) {
			newRawInternalSocket();
		}
	}
	
	private InternalSocketBase newRawInternalSocket() {
		InternalSocketBase newSocket =  new InternalSocketBase();
		socketRegistry.put(newSocket.objectId, newSocket);
		waitForServer(newSocket);
		return newSocket;
	}
	
	public void waitForServer(InternalSocketBase socket) {
    	// add throws IllegalStateException when 20 bases are already waiting; it does not block.
    	internalSocketQueue.add(socket);
	}

	/**
	 * newInternalSocket returns a reference to an unused, or newly created,
	 * InternalSocketBase
	 * 
	 * @return a new or unused InternalSocketBase
	 */
	public synchronized InternalSocket newInternalSocket(boolean serverSide) {
		Enumeration<String> keys = socketRegistry.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			InternalSocketBase socket = socketRegistry.get(key);
			if (null != socket) {
				// The isHeldByCurrentThread check matters because tryLock would succeed again for
				// a thread that already holds the lock. Hashtable key order is not defined, so
				// which free base is picked is not fixed.
				if (!socket.clientThreadLock.isHeldByCurrentThread() && socket.clientThreadLock.tryLock()) {  // make sure the socket is not already locked by another client
					// Queued again only while no server side is open on this base.
					if (!socket.serverThread)             // if the server is not running, add it to the listener queue
						waitForServer(socket);
					return new InternalSocket(socket, serverSide); // we have a socket and it is locked at this point!
				}
			}
		}
		// No free base, so a new one is registered and queued before its client lock is taken.
		InternalSocketBase newSocket = newRawInternalSocket();
		newSocket.clientThreadLock.lock();
		return new InternalSocket(newSocket, serverSide);
	}

	
	/**
	 * gets the next InternalSocketBase waiting for a server.  this method will block until a socket
	 * becomes available, then opens its server side for the caller
	 * @return a server side InternalSocket, or null if the wait was interrupted
	 */
	public InternalSocket listenSocket() {
		// Set before blocking, so it means a listener has started, not that a socket was received.
		engineIsUp = true;
		try {
			// Blocks until a base is queued. On interrupt the thread's interrupt status is cleared
			// and null is returned.
			InternalSocketBase socketBase = internalSocketQueue.take();
			InternalSocket socket = new InternalSocket(socketBase, true);
			// Sets serverThread, which stops newInternalSocket from queuing this base again.
			socket.openServer();
			return socket;
		}
		catch(InterruptedException e) {
			return null;
		}
	}
	

	/**
	 * finalize for garbage collection
	 */
	@Override
	protected void finalize() {
		System.out.println("Internal socket Registry released");
	}
}
