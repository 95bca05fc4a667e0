/*
 * Parses PL/SQL from a file or a string. It builds an SQL lexer and a PL/SQL lexer that share one
 * input state, registers both with a PushBackTokenStreamSelector, starts on the PL/SQL lexer and
 * runs JavaPLSQLParser.start. Ports are stored on this object by putPort or the put methods and
 * copied onto each newly built parser before parsing begins, so they must be set before parseFile
 * or parseStream is called. Every failure is rethrown as SQLParserException with the original
 * exception attached.
 */
package com.lanronia.dt.shared.parser.sql;

import antlr.ANTLRException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.io.StringReader;

public class SQLLanguageParser implements ILanguageParser
{

	JavaPLSQLLexer plsqlLexer;
	JavaPLSQLParser plsqlParser;
	JavaSQLLexer sqlLexer;
	ITokenFilter tokenFilter;
	ITokenProcessor tokenProcessor;
	IStateFilter stateFilter;
	IStateListener stateListener;
	IErrorListener errorListener;

	public SQLLanguageParser()
	{

			}

	public void parseFile(String fileName) throws ParserException
	{
		try
		{
			Reader reader = new BufferedReader(new FileReader(fileName));
			sqlLexer = new JavaSQLLexer(reader);
			// Sharing the SQL lexer's input state keeps both lexers at the same position, so the
			// selector can switch between them partway through the input.
			plsqlLexer = new JavaPLSQLLexer(sqlLexer.getInputState());
			PushBackTokenStreamSelector selector = new PushBackTokenStreamSelector();
			// These stream names must match the strings PushBackTokenStreamSelector pushes during
			// a pushback.
			selector.addInputStream(sqlLexer,"javaSQLLexer");
			selector.addInputStream(plsqlLexer, "javaPLSQLLexer");
			selector.select("javaPLSQLLexer");
			plsqlParser = new JavaPLSQLParser(selector,true);
			// A new parser is built on each call, so the ports have to be copied here, after
			// construction and before start.
			setPortsOnParser();
			plsqlParser.start();
		}
		catch(FileNotFoundException ex)
		{
			throw new SQLParserException("PLSQLParser.parseFile failed due to " + ex.getMessage(), ex);
		}
		catch(ANTLRException aex)
		{
			throw new SQLParserException("PLSQLParser.parseFile failed due to " + aex.getMessage(), aex);
		}
		catch(Exception ex)
		{
			// Catches everything not handled above, including runtime exceptions thrown by the
			// parser or by the ports.
			throw new SQLParserException("PLSQLParser.parseFile failed due to " + ex.getMessage(), ex);
		}

	}//parseFile() end

	public void parseStream(String data) throws ParserException
	{
		try
		{
			sqlLexer = new JavaSQLLexer(new StringReader(data));
			plsqlLexer = new JavaPLSQLLexer(sqlLexer.getInputState());

			PushBackTokenStreamSelector selector = new PushBackTokenStreamSelector();
			selector.addInputStream(sqlLexer,"javaSQLLexer");
			selector.addInputStream(plsqlLexer, "javaPLSQLLexer");
			selector.select("javaPLSQLLexer");
			plsqlParser = new JavaPLSQLParser(selector,true);

			setPortsOnParser();

			plsqlParser.start();
		}
		catch(ANTLRException aex)
		{
			throw new SQLParserException("PLSQLParser.parseFile failed due to " + aex.getMessage(), aex);
		}
		catch(Exception ex)
		{
			throw new SQLParserException("PLSQLParser.parseFile failed due to " + ex.getMessage(), ex);
		}
	}//end parseStream

	private void setPortsOnParser()
	{
		// Only ports that have been set are passed to the parser.
		if(tokenFilter!=null)
			plsqlParser.putTokenFilter(tokenFilter);
		if(tokenProcessor!=null)
			plsqlParser.putTokenProcessor(tokenProcessor);
		if(stateFilter!=null)
			plsqlParser.putStateFilter(stateFilter);
		if(stateListener!=null)
			plsqlParser.putStateListener(stateListener);
		if(errorListener!=null)
			plsqlParser.putErrorListener(errorListener);
	}//end

	public void putPort(IPort port)
	{
		// The order of these tests decides where a port goes: a port implementing several
		// interfaces is stored only under the first one that matches, and a port matching none of
		// them is ignored.
		if(port instanceof ITokenFilter)
			this.putTokenFilter((ITokenFilter)port);
		else if(port instanceof ITokenProcessor)
			this.putTokenProcessor((ITokenProcessor)port);
		else if(port instanceof IStateFilter)
			this.putStateFilter((IStateFilter)port);
		else if(port instanceof IStateListener)
			this.putStateListener((IStateListener)port);
		else if(port instanceof IErrorListener)
			this.putErrorListener((IErrorListener)port);

	}//end


	public ITokenFilter getTokenFilter()
	{
		return tokenFilter;
	}//end

	public void putTokenFilter(ITokenFilter tf)
	{
		tokenFilter = tf;
	}//end

	public ITokenProcessor getTokenProcessor()
	{
		return tokenProcessor;
	}//end

	public void putTokenProcessor(ITokenProcessor tp)
	{
		tokenProcessor = tp;
	}//end

	public IStateFilter getStateFilter()
	{
		return stateFilter;
	}//end

	public void putStateFilter(IStateFilter sf)
	{
		stateFilter = sf;
	}//end

	public IStateListener getStateListener()
	{
		return stateListener;
	}//end

	public void putStateListener(IStateListener sl)
	{
		stateListener = sl;
	}//end

	public IErrorListener getErrorListener()
	{
		return errorListener;
	}//end

	public void putErrorListener(IErrorListener el)
	{
		errorListener = el;
	}//end

}//end SQLLanguageParser
