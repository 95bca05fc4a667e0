package com.lanronia.dt.shared.common;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * An InternalSocket is a virtual socket for the engine to enable communication between two threads locally. It wraps an
 * InternalSocketBase and exposes either its server side or its client side streams.
 */
public class InternalSocket {

	public InternalSocketBase intSocketBase = null;
	/**
	 * True selects the engine pair of streams on the shared base, false the client pair.
	 */
	boolean serverSide = true;

	/**
	 * Constructor to set the InternalSocketBase and the side of the socket.
	 *
	 * @param intSocket a valid InternalSocketBase
	 */
	public InternalSocket(InternalSocketBase intSocket, boolean serverSide) {
		this.intSocketBase = intSocket;
		this.serverSide = serverSide;
	}

	/**
	 * Stores the caller's thread name on the shared base for this side only, so the other side's
	 * name is left as it was.
	 */
	public void setThreadName() {
        if (serverSide) {
        	intSocketBase.serverThreadName = Thread.currentThread().getName();
        }
        else {
        	intSocketBase.clientThreadName  = Thread.currentThread().getName();        	
        }
	}
	
	public String getThreadInfo() {
		// Gives "[client::server]". A side shows "null" until setThreadName has run there.
		return "[" + intSocketBase.clientThreadName + "::" + intSocketBase.serverThreadName + "]";
	}

	/** allows a the InternalSocketBase to be used */
	public void openClient() {
		// Locks only when no thread holds the lock. If another thread holds it, this returns
		// without waiting. If the caller already holds it, the hold count is not raised.
		if (!intSocketBase.clientThreadLock.isLocked())
			intSocketBase.clientThreadLock.lock();
	}
	
	/** closes the current InternalSocketBase so that it can be used in another thread */
	public void closeClient() {
		// Releases a single hold, and only when the caller owns it. A deeper reentrant hold stays
		// locked.
		if (intSocketBase.clientThreadLock.isLocked() && intSocketBase.clientThreadLock.isHeldByCurrentThread())
			intSocketBase.clientThreadLock.unlock();
	}
	
	/** allows a the InternalSocketBase to be used */
	public void openServer() {
		if (!intSocketBase.serverThreadLock.isLocked()) {
			intSocketBase.serverThreadLock.lock();
			// The registry reads this flag to decide whether to queue the base for a server again.
			intSocketBase.serverThread = true;
		}
	}
	
	/** closes the current InternalSocketBase so that it can be used in another thread */
	public void closeServer() {
		if (intSocketBase.serverThreadLock.isLocked() && intSocketBase.serverThreadLock.isHeldByCurrentThread())
			intSocketBase.serverThreadLock.unlock();
		// Cleared whether or not the caller held the lock.
		intSocketBase.serverThread = false;
	}
	
	
	public InputStream getInputStream(){
		return intSocketBase.getInputStream(serverSide);
	}
	
	public OutputStream getOutputStream(){
		return intSocketBase.getOutputStream(serverSide);
	}
	
	/** gets whatever data is available in the data store that isn't in the streams */
	public String getData() {
		return intSocketBase.getData();
	}
	
	/** replaces whatever data is in the data store with the data passed in */
	public void putData(String data) {
		intSocketBase.putData(data);
	}

	public  void refreshStreams() {
		intSocketBase.refreshStreams();
	}

	public boolean isRefereshed() {
		return intSocketBase.isRefreshed();
	}

	public void setRefresh(boolean value) {
		intSocketBase.setRefresh(value);
	}

	/**
	 * finalize for garbage collection
	 */
	 @Override
     protected void finalize()
      {
		System.out.println("Internal socket released:" + intSocketBase.objectId);
    }
}
