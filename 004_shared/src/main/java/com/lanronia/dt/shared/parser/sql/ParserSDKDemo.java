package com.lanronia.dt.shared.parser.sql;

/**
 * class ParserSDKDemo - Demo class provided
 */
public class ParserSDKDemo {

	/** main method
	input.sql should be present in the working directory.
	*/
	public static void main(String[] args) {
		// input.sql is resolved against the working directory; a ParserException from the syntax
		// check skips formatting.
		try{
			System.out.print("Checking syntax:\n");
			String output3 = ParserSDK.checkSyntaxForFileContents("input.sql");
			System.out.println(output3);

			String output4 = ParserSDK.formatForFileContents("input.sql");
			System.out.println("\n--Formatted output:");
			System.out.println(output4);
		}catch(com.lanronia.dt.shared.parser.sql.ParserException ex){
			ex.printStackTrace();
		}
	}
}
