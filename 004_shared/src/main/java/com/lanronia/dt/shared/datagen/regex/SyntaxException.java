/*
 * Carries a parse failure's message together with the offending token's text, line and column; -1
 * and null mark values that were never set.
 */
package com.lanronia.dt.shared.datagen.regex;

public class SyntaxException extends GenerationException {
	public int position = -1 ;
	public int lineno = -1 ;
	public String token = null ;
	public SyntaxException(ParseException exception) {
		this(exception.getMessage(), exception.currentToken.image, exception.currentToken.endLine, exception.currentToken.endColumn) ;
	}
	public SyntaxException(String msg, String token, int lineno, int position){
		super(msg) ;
		this.token = token ;
		this.lineno = lineno ;
		this.position = position ;
	}
}
