/*
 * Keeps one shared map from ServerHandle to CachedObject behind a lazily created singleton, so
 * callers store, fetch and drop a server's cache by its handle, matched through ServerHandle's
 * equals and hashCode.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.HashMap;

class ClientCacheManager {

	private HashMap cacheMap = new HashMap ();
    private static ClientCacheManager instance = null;
	private  ClientCacheManager () {
	}
	
    /**
     * Gets the singleton object for the ClientCacheManager class.
	 * @return The <code>ClientCacheManager</code> object.
     */
	public static ClientCacheManager getInstance () {
		// Locking on the class makes concurrent first calls share one instance.
		synchronized (ClientCacheManager.class) {
			if (instance == null) {
				instance = new ClientCacheManager ();
			}
			return instance;
		}
	}

	public void putCache (ServerHandle handle, CachedObject obj) {
		// Replaces any cache already stored under an equal handle.
		cacheMap.put (handle, obj);
	}

	public CachedObject getCachedObject (ServerHandle handle) {
		// Gives null when nothing was stored for the handle or it was removed.
		return (CachedObject)cacheMap.get (handle);
	}

	public void removeCachedObject  (ServerHandle handle)	{
		cacheMap.remove (handle);
	}
}
