/*
 * Checks each SQL statement in the file named by the first argument and counts how many fail.
 * Lines starting with "--" are dropped, and a statement ends at a line whose trimmed text ends in
 * ';'. A file whose name contains "pos" expects every statement to parse, so any result other than
 * "No Errors!" counts as failed. Any other file expects errors, so a clean parse counts as failed.
 * Failed statements and the totals go to the file named by an optional second argument, or else to
 * standard output.
 */
package com.lanronia.dt.shared.parser.sql;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

class LiteralMain {

	public static void main(String args[])
	{
		try{
			int lineno = 0 , failed = 0 , noOfStatements = 0;
			if(args.length == 0){
				System.out.println("File Name to be parsed should be given as input. If you want the output to be in a file then give that file name also.");
				return;
			}
			
			BufferedReader in = new BufferedReader( new FileReader(args[0]) );
			String statement = null;
			BufferedWriter out = null;
			
			if(args.length == 2 && args[1] != null){
				 // Opened in append mode, so repeated runs add to the same results file.
				 out = new BufferedWriter( new FileWriter(args[1], true));
				out.write("/************************************/\n");
				out.write("/****" +args[0] +"test results  ******* */" + '\n');
				
			}
			
			
			boolean posfile = false;
			
			// The match is case-insensitive and may fall anywhere in the path, so
			// "tests/POS_select.sql" is checked as a positive file.
			if(args[0].toLowerCase().indexOf("pos") != -1)
				posfile = true;
				
			do{
				StringBuffer sqlStatement = new StringBuffer();
				do{
					statement = in.readLine();
					++lineno;
					if(statement == null)
						break;
					if(!statement.trim().startsWith("--")){
						sqlStatement.append(statement);
						sqlStatement.append('\n');
					}
				}while(statement.length() == 0 || statement.trim().lastIndexOf(';') != statement.trim().length() - 1  );
				
				// An empty buffer means end of file was reached with no statement text collected.
				if(sqlStatement.toString().equals("")){
					break;
				}
				
				String output = 	ParserSDK.checkSyntax(sqlStatement.toString());
			
				++noOfStatements;
				
				if(posfile)
				{
					if(!output.equals("No Errors!")){
					if(out != null){
							out.write("INPUT STATEMENT:  \n" + sqlStatement.toString() + "at line" + lineno + '\n');
							out.write(output);
						}else{
							System.out.println("INPUT STATEMENT  \n" + sqlStatement.toString() + "at line" + lineno + '\n');
							System.out.println(output);
						}
							++failed;
						}
				}//Passing pos file..How many statements pass and fail..
				else
				{
					if(output.equals("No Errors!"))
					{
					if(out != null){
							out.write("INPUT STATEMENT:  \n" + sqlStatement.toString() + "at line" + lineno + '\n');
						}else{
							System.out.println("INPUT STATEMENT:  \n" + sqlStatement.toString() + "at line" + lineno + '\n');
						}
							
						++failed;
						}
				}//Now trying to parse a neg file..
				
			}while(statement != null);
			
			int passed = noOfStatements - failed;
			
			if(out != null)
			{
			out.write("No Of Statements  " + noOfStatements +'\n');
			out.write("No Of Statements passed  " + passed +'\n');
			out.write("No Of Statements failed  " + failed +'\n' + '\n' + '\n'+ '\n');
			out.flush();
			}
			else
			{
				System.out.println("No Of Statements  " + noOfStatements);
				System.out.println("No Of Statements passed  " + passed);
				System.out.println("No Of Statements failed  " + failed);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
