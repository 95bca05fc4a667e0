package com.lanronia.dt.shared.parser.sql;

/**
 * Receives integer state codes, while IStateListener receives state names with a payload.
 */
public interface IStateFilter extends IPort
{
	/**
	 * Process the specified state.
	 *
	 * @param state Integer containing current state code
	 * @return boolean result of processing the state
	 */
	public boolean processState(int state);
}
