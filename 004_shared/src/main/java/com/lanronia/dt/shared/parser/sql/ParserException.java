/*
 * Checked exception that carries only a message string.
 */
package com.lanronia.dt.shared.parser.sql;

public class ParserException extends Exception {

	public ParserException(String msg){
		super(msg);
	}
}
