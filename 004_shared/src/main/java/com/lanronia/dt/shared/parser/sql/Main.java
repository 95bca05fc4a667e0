package com.lanronia.dt.shared.parser.sql;

import java.io.DataInputStream;

/**
 * Parses standard input with JavaPLSQLParser, switching between the SQL and PL/SQL lexers through
 * a shared selector.
 */
class Main
{
	
	static PushBackTokenStreamSelector selector = new PushBackTokenStreamSelector();
	

	public static void main(String args[])
	{
		try{
			
			// Create a scanner that reads from the input stream passed to us
			DataInputStream input = new DataInputStream(System.in);
	
			// initialize the main JavaSQLLexer
			
			JavaSQLLexer javaSQLLexer = new JavaSQLLexer(input);
			
			// initialize the JavaPlSqlLexer that parses the anonymous blocks 

			JavaPLSQLLexer  javaPLSQLLexer = new JavaPLSQLLexer(javaSQLLexer.getInputState());
			
			// initialize the selector and select the JavaPLSQLLexer initially 
			// for parsing the anonymous block
			
			selector.addInputStream(javaSQLLexer,"javaSQLLexer");
			selector.addInputStream(javaPLSQLLexer,"javaPLSQLLexer");
			// Parsing starts with the PL/SQL lexer selected.
			selector.select("javaPLSQLLexer");
			
			// instantiate the parser and use the selector
		
			JavaPLSQLParser parser = new JavaPLSQLParser(selector,true);

			System.out.println("Starting parsing....");
			parser.start();
			System.out.println("Completed parsing!");
			
		}catch(Exception e){
			System.err.println("exception: "+e);
			e.printStackTrace(System.err);   // so we can get stack trace
		}
	}
}
