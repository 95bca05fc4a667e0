package com.lanronia.dt.shared.parser.sql;

/**
 * This interface for setting the ParsingBootstrap to the handlers.
 */
public interface IPort
{
	/**
	 * Extended by IErrorListener, IStateFilter, IStateListener, ITokenFilter and ITokenProcessor.
	 */
	void setParsingBootstrap(ParsingBootstrap pb);
}
