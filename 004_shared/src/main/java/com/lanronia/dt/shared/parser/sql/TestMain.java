/*
 * Command-line harness that reads semicolon-terminated SQL statements from the file named in the
 * first argument, checks each one with ParserSDK.checkSyntax and counts failures. What counts as a
 * failure depends on the file path. If the path contains "pos" in any case, statements are
 * expected to parse and fail when errors come back; otherwise they are expected to be rejected and
 * fail when "No Errors!" comes back. Failing statements and the final totals go either to the
 * output file named in the second argument, which is appended to, or to standard output.
 */
package com.lanronia.dt.shared.parser.sql;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;

class TestMain
{

    public static void main(String[] args)
    {

        try
        {
            // Counts every line read, including comment lines, blank lines and the final
            // end-of-file read, so the line number reported is the line on which the statement
            // ended.
            int lineno = 0;
            int failed = 0;
            int noOfStatements = 0;
            if(args.length == 0)
            {
                System.out.println("File Name to be parsed should be given as input. If you want the output to be in a file then give that file name also." );
                return;
            }
            BufferedReader in = new BufferedReader(new FileReader(args[0]) );


            String statement = null;
            BufferedWriter out = null;
            if(args.length == 2 && args[1] != null)
            {
                // The writer opens in append mode, so the results of repeated runs pile up in the
                // same file.
                out = new BufferedWriter(new FileWriter(args[1],true));
                out.write("/************************************/" + '\n');
                out.write("/****"+args[0]+"test results  ******* */" + '\n');
            }
            boolean posfile = false;

            // The whole path is tested, so a directory name containing "pos" also marks the file
            // as positive; for example "neg/select.sql" is negative and "tests/POS_select.sql" is
            // positive.
            if(args[0].toLowerCase().indexOf("pos")!=-1){

                posfile = true;
            }
            while(true)
            {

                StringBuffer sqlStatement = new StringBuffer();

                int semiColon = -1;

                // read lines until one containing a semicolon ends the statement
                do
                {
                    statement = in.readLine();
                    lineno++;
                    // At end of file the inner loop stops; whatever text has been collected so far
                    // is still checked, and the outer loop ends at the test further down.
                    if(statement == null)
                        break;

                    statement = statement.trim();

                    // Comment and blank lines are dropped and leave semiColon unchanged, so they
                    // neither end a statement nor become part of one.
                    if(!statement.startsWith("--") && statement.length() != 0)
                    {
                        sqlStatement.append(statement);
                        sqlStatement.append('\n');
                        // A statement ends only when the semicolon is the last character of a kept
                        // line: "SELECT 1;" (semicolon at index 8, length 9) ends it, while
                        // "SELECT 1; -- note" does not, so the following lines are appended to the
                        // same statement.
                        semiColon = statement.lastIndexOf(';');
                    }
                }
                while(semiColon < 0 || semiColon != statement.length() - 1);

                // The buffer is empty only when end of file was reached with nothing but comment
                // or blank lines left to read.
                if(sqlStatement.toString().equals(""))
                {
                    break;
                }

                // Only the exact string "No Errors!" is treated as a successful parse.
                String output = ParserSDK.checkSyntax(sqlStatement.toString());
                noOfStatements++;
                if(posfile == true ){
                    if(!(output.equals("No Errors!"))){

                        if(out != null){

                                                        out.write("INPUT STATEMENT at line:  "+lineno+'\n'+sqlStatement.toString());
                                                        out.write(output.toString());
                                                         }
                        else
                            {
                                System.out.println("INPUT STATEMENT at line:  "+lineno+'\n'+sqlStatement.toString());
                                System.out.println(output.toString());
                            }
                        failed++;
                   }
                }
                else{
                                   // Negative file: a statement that parses without errors is
                                   // counted as failed, and only its text is reported.
                                   if(output.equals("No Errors!"))
                                   {
                                           if(out != null)
                                           {
                                                out.write("INPUT STATEMENT at line:  "+lineno+'\n'+sqlStatement.toString());
                                           }
                                           else
                                           {
                                                System.out.println("INPUT STATEMENT at line:  "+lineno+'\n'+sqlStatement.toString());
                                           }
                                           failed++;
                                  }

                          }

              // The statement read just before end of file has already been checked and counted by
              // this point.
              if(statement == null)
              {
                break;
              }
            }
            // For example, 10 statements with 2 failures give 8 passed.
            int passed = noOfStatements - failed;

            if(out != null){
                    out.write("No Of Statements  "+noOfStatements+'\n');
                    out.write("No Of Statements passed  "+passed+'\n');
                    out.write("No Of Statements failed  "+failed+'\n'+'\n'+'\n'+'\n');
                    out.flush();
            }
            else{
            System.out.println("No Of Statements  "+noOfStatements);
            System.out.println("No Of Statements passed  "+passed);
            System.out.println("No Of Statements failed  "+failed);
            }

        }
        catch(FileNotFoundException e)
        {
            // Raised when either the input file or the output file cannot be opened.
            System.out.println("The file is not there. Give the correct path and file Name.");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
