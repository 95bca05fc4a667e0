package com.lanronia.dt.shared.parser.sql;

/**
 * Receives a payload only at the start of a state. The end callback carries only the name.
 */
public interface IStateListener extends IPort
{
	/**
	 * Called prior to processing recognized state
	 *
	 * @param stateName String containing logical state name
	 * @param statePayload IStatePayload containing implementation of an object
	 * that represents information about the state
	 */
	public void onBeginState(String stateName, IStatePayload statePayload);
	/**
	 * Called after processing recognized state
	 *
	 * @param stateName String containing logical state name
	 */
	public void onEndState(String stateName);
}
