package com.lanronia.dt.console.communication.handler;

import java.util.HashMap;

/**
 * A Cacheobject class which maintains a hashmap of the cached object.
 */
public class CachedObject {
	/**
	 * A hashmap which contains the cached objects.
	 */
	private HashMap cachedObjects = new HashMap();
	/**
	 * Stores an object in the cache using a key.
	 * @param key  The key of the data.
	 * @param object The object to be cached.
	 */
	public void  put (String key, Object object) {
		// Not synchronized; putting an existing key replaces its value.
		cachedObjects.put(key, object);
	}
	/**
	 * Gets a value from the cache.
	 * @param key A string containing the key of the data.
	 * @return The value of the data stored in the cache.
	 */
	public Object get (String key) {
		return cachedObjects.get (key);
	}
}
