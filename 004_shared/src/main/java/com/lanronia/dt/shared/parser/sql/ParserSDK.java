package com.lanronia.dt.shared.parser.sql;

import java.util.Properties;

/**
 * ParserSDK - Common API for the parser related tasks:
 *		-- Syntax checking,
 *		-- formatting.
 * The ParserSDK forwards all the requests to IValidationFacility,
 * IFormatFacility etc.
 */
public class ParserSDK {
	
	/** Perform syntax check of the contents of SQL file
	* represented by given filename
	*/
	public static String checkSyntaxForFileContents(String fileName)
			throws ParserException {
		// A new FacilityFactory is created on every call; nothing is held between calls.
		IValidationFacility facility =
			new FacilityFactory().getValidationFacility("SQL");
		return facility.processStreamFromFile(fileName);
	}

	/** Perform syntax check of the given SQL statement
	*/
	public static String checkSyntax(String statement)
			throws ParserException {
		// LiteralMain treats the exact result "No Errors!" as a valid statement.
		IValidationFacility facility =
			new FacilityFactory().getValidationFacility("SQL");
		return facility.processStream(statement);
	}
	
	/** Suggest formatted view of the SQL contents of given file */
	public static String formatForFileContents(String fileName)
			throws ParserException {
		IFormatFacility facility =
			new FacilityFactory().getFormatFacility("SQL");
		return facility.processStreamFromFile(fileName);
	}

	/** Suggest formatted view of the given SQL statement */
	public static String format(String statement)
			throws ParserException {
		IFormatFacility facility =
			new FacilityFactory().getFormatFacility("SQL");
		return facility.processStream(statement);
	}

	/** Suggest formatted view of the given SQL statement
	* using formatting options.
	*/
	public static String format(String statement, Properties formatOptions)
			throws ParserException {
		IFormatFacility facility =
			new FacilityFactory().getFormatFacility("SQL");
		// formatOptions are handed to the facility as given.
		return facility.processStream(statement, formatOptions);
	}
}
