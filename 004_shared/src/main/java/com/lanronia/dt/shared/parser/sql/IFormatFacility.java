package com.lanronia.dt.shared.parser.sql;

import java.util.Properties;

public interface IFormatFacility extends IParseFacility
{
	/**
	 * Format a (multi-)statement batch
	 *
	 * @param statements String containing SQL batch
	 * @return String containing formatted batch
	 */
	public String format(String statements) throws SQLParserException;
	/**
	 * Takes options for this call. It throws SQLParserException, where the inherited
	 * processStream(String) throws ParserException.
	 */
	public String processStream(String input, Properties options) throws SQLParserException;
}
