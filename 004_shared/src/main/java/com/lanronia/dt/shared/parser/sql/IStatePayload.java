package com.lanronia.dt.shared.parser.sql;

/**
 * Declaring toString adds no obligation, since every Object already has one. Without an override
 * the text is the default identity string.
 */
public interface IStatePayload
{
	/**
	 * Override to convert state payload to string
	 *
	 * @return String containing textual representation of the state
	 */
	public String toString();
}
