package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.socket.ServerHandle;

/**
 * Represents the cache object
 */
public class CachedObjectKey {
	/**
	 * A string prefix which contains the key information.
	 */
	private String keyPrefix;
	/**
	 * The handle that identifies the server.
	 */
	private ServerHandle handle;

	/**
	 * Construct a new CachedObjectKey object from the server handle and the prefix.
	 * @param handle The handle that identifies the server.
	 * @param keyPrefix A string which contains the key information as a prefix.
	 */
    public CachedObjectKey (ServerHandle handle, String keyPrefix) {
		// There is no equals or hashCode, so two keys built from the same handle and prefix are
		// different map keys.
		this.handle = handle;
		this.keyPrefix = keyPrefix;
	}	
}
