package com.lanronia.dt.shared.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An InternalSocketBase is a virtual socket for the engine to enable communication between two threads locally. It holds
 * a pair of piped streams for each side, a data store and the locks for the client and server threads. The InternalSocketBase
 * should only be used internally.
 */
public class InternalSocketBase {
    
    /**
     * Shared by all instances. The first id issued is 1.
     */
    static int objectIdCount = 0;
    public String objectId = null;
    
	private PipedInputStream engineIn = null;                   // server in 
	/**
	 * Pipes cross: clientOut feeds engineIn and engineOut feeds clientIn, so each side reads what
	 * the other writes. Reader and writer of one pipe should be different threads.
	 */
	private PipedInputStream clientIn = null;                   // client in
	private PipedOutputStream engineOut = null;                 // server out
	private PipedOutputStream clientOut = null;                 // client out
	// these are here so we can refresh the stream for the next session
    
	private boolean isRefreshed = false;
	private String data  = null;
	public ReentrantLock clientThreadLock = new ReentrantLock();
	public ReentrantLock serverThreadLock = new ReentrantLock();
	public String clientThreadName = null;
	public String serverThreadName = null;
	public boolean serverThread = false;

	/**
	 * Constructor to set the stream variables for the class.
	 */
	public InternalSocketBase() {
		objectId = "InternalSocketBase_" + getObjectIdIndex();
		setStreams();
	}
	
	private void setStreams() {

        try {
            // Each call builds fresh connected pipes. Streams handed out earlier stay tied to the
            // old pipes.
            engineIn = new PipedInputStream();
            clientOut= new PipedOutputStream(engineIn);

            clientIn = new PipedInputStream();
            engineOut = new PipedOutputStream(clientIn);
        }
        catch (IOException ex) {
            // streams that could not be connected are left as they are
        }

	}
	
    /**
     * Synchronized with the stream getters, so a getter waits until all four streams are replaced.
     * Callers clear the flag through setRefresh(false).
     */
    public synchronized void refreshStreams() {
        setStreams();
        isRefreshed = true;
    }


    public boolean isRefreshed() {
        return isRefreshed;
    }
    
    public void setRefresh(boolean value) {
    	isRefreshed = value;
    }
    

    /**
     * Returns the next object identifier, resetting the counter before it overflows.
     * 
     * @return Identifier for this object.
     */
    private int getObjectIdIndex() {
        // Ids run 1, 2, …, MAX_VALUE-2. The next call resets and returns 0, then 1 again, so ids
        // repeat after the wrap.
        if (++objectIdCount >= Integer.MAX_VALUE - 1) {
            objectIdCount = 0;
        }
        return objectIdCount;
    }

    /** gets whatever data is available in the data store that isn't in the streams */
	public String getData() {
		// One-shot read: the stored string is handed back and cleared, so a second call returns
		// null until putData runs.
		String retValue = data;
		data = null;
		return retValue;
	}
	
	/** replaces whatever data is in the data store with the data passed in */
	public void putData(String data) {
		this.data = data;
	}
	
	public void closeClient() {
		// Unlike InternalSocket.closeClient this is unguarded. ReentrantLock throws
		// IllegalMonitorStateException if the caller does not hold the lock.
		clientThreadLock.unlock();
	}
	
	public void closeServer() {
		serverThreadLock.unlock();
	}
	
	
	public synchronized InputStream getInputStream(boolean engine){
	    // True returns the engine (server) side.
	    if (engine){
	        return engineIn;
	    }
	    else{
	        return clientIn;
	    }
	}

	public synchronized OutputStream getOutputStream(boolean engine){
	    if (engine){
	        return engineOut;
	    }
	    else{
	        return clientOut;
	    }
	}

	/**
	 * finalize for garbage collection
	 */
	 @Override
	 protected void finalize() {
		System.out.println("Internal socket base released:" + objectId);
	}
}
