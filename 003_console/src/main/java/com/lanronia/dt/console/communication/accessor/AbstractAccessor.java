package com.lanronia.dt.console.communication.accessor;

/**
 * An abstract class meant to be the parent of all accessor classes.
 * 
 */
public abstract class AbstractAccessor {

	/*
	 * Boolean for if accessor is cached on the server. (boolean - default
	 * false).
	 */
	private boolean isCachedObject = false;

	/**
	 * Called to see if the accessor object is cached on the server or not.
	 * 
	 * @return true if accessor is cached on the server.
	 */
	public boolean isCachedObject() {
		// Each subclass shown passes itself to its handler's constructor, so a handler can read
		// this flag. It starts false and changes only through setIsCachedObject.
		return isCachedObject;
	}

	/**
	 * Called to indicate if the accessor is cached on the server or not.
	 * 
	 * @param isCachedObject
	 *            true if accessor is cached on the server.
	 */
	public void setIsCachedObject(boolean isCachedObject) {
		this.isCachedObject = isCachedObject;
	}

}
