package com.lanronia.dt.shared.parser.sql;

import antlr.Token;

import java.io.StringWriter;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Formats SQL and PL/SQL from tokens that the parser pushes into putToken. Text for the current
 * statement or line builds up in formattedStmts and is moved into allFormattedStmts on a wrap or
 * at the statement-end event. All of this state lives in the instance, so one instance can format
 * only one input at a time.
 */
public class SQLFormatFacilityImpl implements IFormatFacility
{
	/**
	 * Because it is built only while null, a later INDENT value changes indentSize but not this
	 * string.
	 */
	private StringBuffer indexBuffer = null; //One indent level of spaces, built on the first call to setOptions.

	private Properties options = new Properties(); //Options for this formatfacility.
	private int indentSize;
	private int keyCase;
	private int variableCase;
	private int margin;
	private int tabspace;

	private int expandTabs;
	private int expandTabspace;
	private int parameterListStyle;
	private int allowedLength;
	String delimiter = " +-*/=><!,\n\r\t";
	String languageName = null;
	String facilityType = null;
	StringBuffer formattedStmts;
	StringBuffer allFormattedStmts = new StringBuffer();
	boolean stmtStarted = false;

	ILanguageParser parser = null;
	Token previousToken = null; //The previous token received.
	Token previousNonWSToken = null; //store the previous non whitespace token received
	StringBuffer expandedTab = null; //Storing the string expanded with the tabspace.
	boolean parsingCompleted = false;

	ParsingBootstrap parsingBootstrap;
	boolean whitespaceNeeded = false; //Indicates whether there should be a whitespace before the current token.
	boolean ignoreWhitespace = false; //Indicates whether a whitespace after the current token should be ignored.
	boolean unaryOperator = false; //Indicate the occurence of the UNARY operator.
	//Indicates whether a newline is needed before the next token.
	boolean newlineNeeded = false;

	boolean nonWSTokenRecdAfterNewLine = true;
	//Indicates whether a non WS token has been recd after last newline string was added.
	boolean parsingParameterList = false; //Indicates whether current token is part of a parameter list.
	boolean firstParamToken = false;

	int unclosedParanthesis = 0;
	int parameterListCount = 0; //Nesting depth of parameter lists.
	int initialIndentDepth = 0;
	int indentDepth = initialIndentDepth; //Depth of indentation.

	boolean firstStmt = true; //Indicates whether the statement is first statement of the procedure/function.
	boolean isPrevStmtForAll = false; //Indicates whether the previous PLSQL stmt is a FORALL stmt.

	boolean doIndent = true; //Indicates whether an indent should be added before the current token.

	/*
	Following variables are reuired for indentation handling, especially for exception handling blocks.
	*/
	int exceptionIfCount = 0;
	int exceptionLoopCount = 0;
	int exceptionIndentDepth = 0;
	int beginCount = 0;
	int declareCount = 0;
	String paramIndentString = new String(); //Stores the formatted paramter list indent string.

	boolean plsqlRecd = false;
	boolean pfpttRecd = false;
	boolean indentIsOrAs = false;
	boolean exceptionTokenRecd = false;
	boolean exceptionBlockRecd = false;
	boolean cursorRecd = false;
	boolean cursorIsRecd = false;
	boolean typeRecd = false;
	boolean typeBodyRecd = false;
	boolean typeIsRecd = false;
	boolean typeAsRecd = false;
	boolean subtypeRecd = false;
	boolean subtypeIsRecd = false;
	boolean packageRecd = false;
	boolean packageBodyRecd = false;
	boolean procedureRecd = false;
	boolean procedureIsOrAsRecd = false;
	boolean procedureCallSpecRecd = false;
	boolean independentComment = true;

	SQLFormatFacilityImpl()
	{
	}

	/**
	 * Retrieves the language for which the Format Facility operates on. It should conform to the names defined in
	 * ILanguageConstants.
	 */
	public String getLanguageName()
	{
		return languageName;
	}

	/**
	 * Sets the language for which the Format Facility operates on. It should conform to the names defined in
	 * ILanguageConstants.
	 */
	public void setLanguageName(String langName)
	{
		languageName = langName;
	}

	/**
	 * Retrieves the type of this format facility.
	 */
	public String getType()
	{
		return facilityType;
	}

	/**
	 * Sets the type of this format facility.
	 */
	public void setType(String type)
	{
		facilityType = type;
	}

	/**
	 * Registers the ParsingBootstrap with this format facility.
	 */
	public void setParsingBootstrap(ParsingBootstrap pb)
	{
		parsingBootstrap = pb;
	}

	/**
	 * Accssor for properties
	 */
	public Properties getOptions()
	{
		return options;
	}

	/**
	 * Mutator for the properties.
	 */

	public void setOptions(Properties options)
	{
		// Every property read below must be present and hold an integer. Integer.parseInt throws
		// NumberFormatException on null or non-numeric text, and any field assigned before that
		// point keeps its new value.
		this.options = options;

		String strIndent = options.getProperty("INDENT");
		indentSize = Integer.parseInt (strIndent);

		String strKeyCase = options.getProperty("KEY_CASE");
		keyCase = Integer.parseInt (strKeyCase);

		String strVarCase = options.getProperty("VARIABLE_CASE");
		variableCase = Integer.parseInt (strVarCase);

		String strMargin = options.getProperty("MARGIN");
		margin = Integer.parseInt (strMargin);

		String strTabspace = options.getProperty("TABSPACE");
		tabspace = Integer.parseInt (strTabspace);

		String strExpandTabs = options.getProperty("EXPAND_TABS");
		expandTabs = Integer.parseInt (strExpandTabs);

		String strExpandTabspace = options.getProperty("EXPAND_TABSPACE");
		expandTabspace = Integer.parseInt(strExpandTabspace);
		String strParameterStyle = options.getProperty("PARAMETER_LIST_STYLE");
		parameterListStyle = Integer.parseInt(strParameterStyle);

		//initialize index buffer
		if (indexBuffer == null)
		{
			indexBuffer = new StringBuffer();

			for (int i = 0; i < indentSize; i++)
			{
				indexBuffer.append(' ');
			}
		}

		// Set the available length to the margin minus the indent size
		// make sure that the margin is set big enough to accomdate at least one character
		// along with the indent.

		allowedLength = margin - indexBuffer.toString().length();

		// Example: MARGIN 80 with INDENT 4 gives 76. MARGIN 3 with INDENT 4 gives -1, which is
		// raised to 10.
		if (allowedLength <= 0)
		{
			allowedLength = 10;
		}
	}

	/*
	Interface methods implemtantions.
	*/

	public void putStatement(SQLEvent event)
	{
	}

	/**
	 * Order matters here. The token is formatted first, and previousToken and previousNonWSToken
	 * are updated only after that, because the formatting code compares the token with the one
	 * before it. Type -100 starts a statement, -101 flushes it and resets the block state, and 0
	 * ends the input.
	 */
	public void putToken(Token token)
	{
		//Append the StmtStarted Event to the formattedStmts.
		if (token.getType() == -100)
		{
			if (formattedStmts == null) //new formatted statement, start
			{
				formattedStmts = new StringBuffer();
			}
			else if(formattedStmts.length() <= 0)
			{
				// An empty but existing buffer means a statement was already flushed, so the new
				// one starts on its own line. The first statement of an input gets no leading
				// newline.
				formattedStmts.append("\r\n");
			}
			stmtStarted = true;
		}
		if (token.getType() != -100 && token.getType() != -101
			&& token.getType() != 0)
		{
			String formattedTokenText = formatToken(token);
			if (formattedStmts == null) //new formatted statement, start
			{
				formattedStmts = new StringBuffer();
			}
			/*
			** If formattedTokenText (potentially, the indent + token) would run past the allowed length,
			** applyMargin flushes the current line and continues on a new line with the same leading indent.
			*/
			applyMargin(formattedTokenText, token);
		}

		previousToken = token; //Remember the previousToken.

		if (!isWS(token))
		{
			previousNonWSToken = token; //Remember the previous non WS token if it is available.
		}
		//Append the StmtEndedEvent and perform statement flush to the output.
		if (token.getType() == -101)
		{
			// formattedStmts is used without a null check, so a -101 event must come after a -100
			// event or after an ordinary token.
			if (formattedStmts.toString().length() > 0)
			{
				allFormattedStmts.append(formattedStmts.toString());
			}
			formattedStmts.delete(0, formattedStmts.length()); //Deleting the formattedStmts

			// A carriage return after statement terminator
			if (allFormattedStmts.toString().endsWith(";"))
			{
				// A line break is added only when the flushed text ends with the terminator.
				allFormattedStmts.append("\r\n");
			}
			previousToken = null; //Reset the previousToken and previousNonWSToken to null.
			previousNonWSToken = null;
			whitespaceNeeded = false;
			stmtStarted = false;
			newlineNeeded = false;

			pfpttRecd = false;
			plsqlRecd = false;
			indentIsOrAs = false;
			firstStmt = true;
			typeRecd = false;
			typeBodyRecd = false;
			typeIsRecd = false;
			typeAsRecd = false;
			packageRecd = false;
			packageBodyRecd = false;
			subtypeRecd = false;
			subtypeIsRecd = false;
			cursorRecd = false;
			cursorIsRecd = false;
			exceptionTokenRecd = false;
			exceptionBlockRecd = false;
			independentComment = false;
			procedureIsOrAsRecd = false;
			procedureCallSpecRecd = false;
			// The depth goes back to its starting value so that an unbalanced block cannot shift
			// the indentation of the next statement.
			indentDepth = initialIndentDepth;

			exceptionIfCount = 0;
			exceptionLoopCount = 0;
			beginCount = 0;
			declareCount = 0;
			parameterListCount = 0;
		}

		if (token.getType() == 0)
		{
			// This flag is what lets the wait loop in processStreamAndFormatParallely return.
			parsingCompleted = true;
			previousToken = null; //Reset the previousToken and previousNonWSToken to null.
			previousNonWSToken = null;
		}
	}

	/*
	** Returns the leading spaces of the last line written so the next line can use the same indent.
	*/
	private String getWrappingIndentBuffer()
	{
		// With no newline in the buffer, index is -1 and the whole buffer is scanned. Only spaces
		// count: for "x\n    AND y" the result is four spaces, and a tab ends the run.
		int index = formattedStmts.toString().lastIndexOf("\n");
		String temp = formattedStmts.toString().substring(index+1);
		StringBuffer indentString = new StringBuffer();
		for(int k = 0; k < temp.length(); k++)
		{
			char ch = temp.charAt(k);
			if(ch != ' ')
			{
				break;
			}
			indentString.append(ch);
		}
		return indentString.toString();
	}

	/**
	 * Wraps before a token that would push the current line to allowedLength or beyond. After a
	 * wrap, formattedStmts holds only the current line.
	 */
	private void applyMargin(String formattedTokenText, Token token)
	{
		if(formattedTokenText.length() <= 0)	// No point in bothering
		  return;

		if(isComment(token))
		{
			formattedStmts.append(formattedTokenText);
			return;
		}

		String indentString;
		String temp = formattedStmts.toString();

		int length = temp.length();
		int index = temp.lastIndexOf("\n");

		if(index != -1)
			length -= index + 1;

		// The check is strict. With allowedLength 76, a line of 70 characters plus a 6-character
		// token (76 in total) wraps.
		if(length + formattedTokenText.length() < allowedLength)
		{
			formattedStmts.append(formattedTokenText);
			return;
		}

		// A token that already starts with a newline opens its own line, so wrapping it would
		// leave an empty line.
		if(formattedTokenText.length() > 0 && (formattedTokenText.charAt(0) == '\r' || formattedTokenText.charAt(0) == '\n'))
		{
			formattedStmts.append(formattedTokenText);
			return;
		}

		// Lines never break before or after ".", so qualified names such as a.b stay together even
		// past the margin.
		if(!previousNonWSToken.getText().equalsIgnoreCase(".") && !formattedTokenText.equalsIgnoreCase("."))
		{
			indentString = getWrappingIndentBuffer();
			// The indent is read before the flush because the flush empties the buffer it is read
			// from. The wrapped token keeps any leading space it carries.
			allFormattedStmts.append(formattedStmts.toString());
			allFormattedStmts.append("\r\n");
			formattedStmts.delete(0, formattedStmts.length());
			formattedStmts.append(indentString);
			formattedStmts.append(formattedTokenText);
		}
		else
		{
			formattedStmts.append(formattedTokenText);
			return;
		}
	}
	/*
		Restriction --
		All ELSSIFs must begin a new line.
	*/

	private String getIndentedString(Token token)
	{
		StringBuffer indentBuffer = new StringBuffer(); //Buffer to store the indent string.
		String firstToken = token.getText().trim(); //Retain the current token.

		// END followed by IF or LOOP of those types closes that block. Any other token after END
		// closes a BEGIN. beginCount never goes below zero.
		if(previousNonWSToken != null && previousNonWSToken.getText().equalsIgnoreCase("END") && previousNonWSToken.getType() == 56 && !isWS(token))
		{
			boolean endForBeginMatched = true;
			if (firstToken.equalsIgnoreCase("IF") && token.getType() == 76)
			{
				endForBeginMatched = false;
			}
			if (firstToken.equalsIgnoreCase("LOOP") && token.getType() == 95)
			{
				endForBeginMatched = false;
			}
			if (endForBeginMatched && beginCount > 0)
			{
				beginCount --;
			}
		}

		/*
		This code is used for tracking matching IF & LOOP blocks when they are nested inside
		exception handling blocks.

		But if an exception block contains an IF or LOOP. then we have to take a note of it. Otherwise,
		it may affect the IF block or LOOP block, because exception blocks doesn't have an END.
		(Not at all they have an END) So, when an IF / LOOP block is found with a logical pair , then we are
		decrementing the corresponding count.
		*/

		if (firstToken.equalsIgnoreCase("IF"))
		{
			// IF that does not follow a type 56 token opens an IF, and it is counted only inside
			// an exception block. IF after a type 56 token, or with no previous token, closes one.
			if (previousNonWSToken != null && previousNonWSToken.getType() != 56)
			{
				if (exceptionBlockRecd)
				{
					exceptionIfCount ++;
				}
			}
			else
			{
				if (exceptionIfCount > 0)
				{
					exceptionIfCount --;
				}
			}
		}
		if (firstToken.equalsIgnoreCase("LOOP"))
		{
			if (previousNonWSToken != null && previousNonWSToken.getType() != 56)
			{
				if (exceptionBlockRecd)
				{
					exceptionLoopCount ++;
				}
			}
			else
			{
				if (exceptionLoopCount > 0)
				{
					exceptionLoopCount --;
				}
			}
		}

		if (firstToken.equalsIgnoreCase("DECLARE") && !isIdentifier(token))
		{
			declareCount ++;
		}

		// doIndent is false in the middle of a line. Such tokens get no indent unless they start a
		// new line, are a comment, or are the DML statement after FORALL, but the depth
		// bookkeeping below still runs.
		if (!doIndent)
		{
			boolean indentNeeded = false;
			boolean forAllExecutableStmtRecd = false; //Indicates whether the previous ForAll PLSQL statement has been received.

			if (isPrevStmtForAll && (firstToken.equalsIgnoreCase("SELECT") || firstToken.equalsIgnoreCase("INSERT")
				|| firstToken.equalsIgnoreCase("UPDATE") || firstToken.equalsIgnoreCase("DELETE")
				|| firstToken.equalsIgnoreCase("LOCK") || firstToken.equalsIgnoreCase("ROLLBACK")
				|| firstToken.equalsIgnoreCase("SAVEPOINT") || firstToken.equalsIgnoreCase("SET")))
			{ //the SQL statement executed by a FORALL gets indented
				indentNeeded = true;
				forAllExecutableStmtRecd = true;
			}
			if (firstToken.equals(";") || prefixNewLine(token) || isComment(token))
			{
				indentNeeded = true;
			}
			if (token.getType() == -105)
			{
				indentDepth --;
			}
			if (indentNeeded)
			{
				doIndent = true;
			}
			// End of a cursor, type or subtype declaration or of a call spec.
			if (firstToken.equalsIgnoreCase(";"))
			{
				// This undoes the extra level that IS or LANGUAGE opened for the declaration or
				// call spec.
				if (cursorIsRecd || typeIsRecd || subtypeIsRecd || procedureCallSpecRecd)
				{
					indentDepth --;
				}
				cursorRecd = false;
				cursorIsRecd = false;
				typeRecd = false;
				typeIsRecd = false;
				subtypeRecd = false;
				subtypeIsRecd = false;
				procedureIsOrAsRecd = false;
				procedureCallSpecRecd = false;
			}

			if (!prefixNewLine(token) && !forAllExecutableStmtRecd && !isComment(token))
			{
				return indentBuffer.toString();
			}
		}

		/*
		Exception Handling Block
		One special type of the logic block has been encountered.
		Exception handling block. This type of blocks don't have an END statement.
		*/
		if (firstToken.equalsIgnoreCase("EXCEPTION"))
		{
			// Exception handlers have no END of their own, so the enclosing depth is kept for the
			// END that closes the block.
			exceptionIndentDepth = indentDepth; //Record the current indent depth.
		}
		// exceptionBlockRecd becomes true only at the THEN after EXCEPTION, so the first WHEN
		// keeps its depth. Each later WHEN undoes the level that the previous THEN added.
		if (firstToken.equalsIgnoreCase("WHEN") && exceptionBlockRecd)
		{
			indentDepth --;
		}

		/*
		This code is used for handling indents for DECLARE and BEGIN.
		*/
		if (firstToken.equalsIgnoreCase("BEGIN") && prefixNewLine(token) && !firstStmt)
		{
			// A BEGIN after DECLARE, or a BEGIN with no other BEGIN open, goes back to the level
			// of its DECLARE, IS or AS. The first statement of a block gets no step back.
			if (beginCount == 0 || declareCount > 0)
			{
				indentDepth --;
				if (declareCount > 0)
				{
					declareCount --;
				}
			}
		}
		if (firstToken.equalsIgnoreCase("DECLARE") && prefixNewLine(token))
		{
		}
		if (firstToken.equalsIgnoreCase("END"))
		{
			indentDepth --;
			// Example: BEGIN at depth 0 raises the depth to 1, EXCEPTION records 1, and THEN
			// raises it to 2. END lowers it to 1 and then sets it to 1 - 1 = 0. This happens only
			// when no IF or LOOP opened inside the handler is still open.
			if (exceptionBlockRecd && indentDepth != 0 && exceptionIfCount == 0 && exceptionLoopCount == 0)
			{
				indentDepth = exceptionIndentDepth - 1;
				exceptionTokenRecd = false;
				exceptionBlockRecd = false;
			}
		}
		if (firstToken.equalsIgnoreCase("ELSIF") && prefixNewLine(token))
		{
			indentDepth --;
		}
		if (firstToken.equalsIgnoreCase("ELSE") && prefixNewLine(token))
		{
			indentDepth --;
		}
		//Now, retrieve indent string
		for (int i = 0; i < (indentDepth * indentSize); i++)
		{
			// The indent is indentDepth * indentSize spaces. Depth 2 with size 4 gives 8 spaces,
			// and zero or a negative depth gives "".
			indentBuffer.append(' ');
		}
		// The depth is raised only after the indent is built, so the opening keyword stays at the
		// outer level and the lines after it move one level in.
		if (firstToken.equalsIgnoreCase("DECLARE") && prefixNewLine(token))
		{
			indentDepth ++;
			firstStmt = false;
		}
		if (firstToken.equalsIgnoreCase("BEGIN") && prefixNewLine(token))
		{
			indentDepth ++;
			firstStmt = false;
			beginCount ++;
		}
		if (firstToken.equalsIgnoreCase("IS") && prefixNewLine(token))
		{
			indentDepth ++;
			firstStmt = false;
		}
		if (firstToken.equalsIgnoreCase("AS") && prefixNewLine(token))
		{
			indentDepth ++;
			firstStmt = false;
		}
		if (firstToken.equalsIgnoreCase("THEN") && prefixNewLine(token))
		{
			indentDepth ++;
		}
		if (firstToken.equalsIgnoreCase("ELSE") && prefixNewLine(token))
		{
			indentDepth ++;
		}
		// Auto indenting for forAll stmts.
		if (isPrevStmtForAll && firstToken.length() > 0)
		{
			// The DML statement after FORALL gets past the early return above and uses the raised
			// depth. The depth is then put back, so only that statement is indented.
			indentDepth --;
			isPrevStmtForAll = false;
		}
		if (firstToken.equalsIgnoreCase("FORALL") && prefixNewLine(token))
		{
			indentDepth ++;
			isPrevStmtForAll = true;
		}
		if (firstToken.equalsIgnoreCase("LOOP") && prefixNewLine(token))
		{
			indentDepth ++;
		}

		// Once a line has its indent, the following tokens on that line get none. A keyword
		// followed by a newline keeps indenting switched on.
		if (indentBuffer.toString().length() > 0 && firstToken.length() > 0 && !affixNewLine(token))
		{
			doIndent = false;
		}

		return indentBuffer.toString();
	}

	public void setErrorStatement(String inputStmt, String errMsg)
	{
		allFormattedStmts.append(inputStmt);
	}

	private String processStreamAndFormatParallely(String data, boolean isFile) throws SQLParserException
	{
		try
		{
			//get the languageparser corresponding to this FormatFacility
			allFormattedStmts.setLength(0);
			// Only the output is cleared here. The block flags are reset by the statement-end
			// events.
			parsingCompleted = false;
			formattedStmts = null;
			parser = parsingBootstrap.retrieveFacilityParser(this);
			TokenProcessorImpl tp = (TokenProcessorImpl)parser.getTokenProcessor();
			tp.registerFacilityForSQLTokens(this);
			if (isFile)
			{
				parser.parseFile(data);
			}
			else
			{
				parser.parseStream(data);
			}
			// The loop ends only after putToken has received the type 0 token, so the returned
			// text covers the whole input.
			while (true)
			{
				if (parsingCompleted)
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			// Any failure is wrapped, including a ClassCastException when the token processor is
			// not a TokenProcessorImpl.
			throw new SQLParserException(new StringBuilder().append("Parsing failed due to ").append(e.getMessage()).toString(), e);
		}
		return allFormattedStmts.toString(); //Return the formatted statements.
	}

	public String processStreamFromFile(String fileName) throws SQLParserException
	{
		return processStreamAndFormatParallely(fileName, true);
	}

	public String processStream(String stmt) throws SQLParserException
	{
		return processStreamAndFormatParallely(stmt, false);
	}

	public String processStream(String stmt, Properties formatOptions)
		throws SQLParserException
	{ //stmt is the String which needs to be formatted.
		//setOptions
		setOptions(formatOptions);
		return processStream(stmt);
	}

	public String format(String stmt) throws SQLParserException
	{
		return processStream(stmt);
	}

	/**
	 * The result is built once and cached, so later options do not change it. With EXPAND_TABS
	 * other than 1, expandTabspace must not be zero.
	 */
	private String getExpandedTabString()
	{
		if (expandedTab == null)
		{
			expandedTab = new StringBuffer();
			if (expandTabs == 1)
			{
				for (int i = 0; i < tabspace; i++)
				{
					expandedTab.append(" ");
				}
			}
			else
			{
				// Example: tabspace 10 with expandTabspace 4 gives two tabs and two spaces. With
				// EXPAND_TABS set to 1, it gives ten spaces.
				for (int i = 0; i < tabspace / expandTabspace; i++)
				{
					expandedTab.append("\t");
				}
				int remainingSpaces = tabspace % expandTabspace;
				for (int k = 0; k < remainingSpaces; k++)
				{
					expandedTab.append(" ");
				}
			}
		}
		return expandedTab.toString();
	}

	/**
	 * -1 keeps the case, 0 lowers it, 1 raises it and 2 uses initial capitals. Any other value
	 * keeps the case.
	 */
	private String formatKeyword(String str)
	{
		switch (keyCase)
		{
		case -1:
			return str;
		case 0:
			return str.toLowerCase();
		case 1:
			return str.toUpperCase();
		case 2:
			return initCase(str);
		}
		return str;
	}

	private String formatVariable(String str)
	{
		switch (variableCase)
		{
		case -1:
			return str;
		case 0:
			return str.toLowerCase();
		case 1:
			return str.toUpperCase();
		case 2:
			return initCase(str);
		}
		return str;
	}

	/**
	 * Only the first letter is raised and everything after it is lowered, so "emp_ID" becomes
	 * "Emp_id" and "_abc" becomes "_Abc". Text with no letter is unchanged.
	 */
	private String initCase(String str)
	{
		int firstCharIndex = getFirstCharIndex(str);
		if (firstCharIndex == -1)
		{
			return str;
		}
		String firstChar = str.substring(0, firstCharIndex + 1);
		String remainingChar = str.substring(firstCharIndex + 1);
		StringBuffer newStr = new StringBuffer(firstChar.toUpperCase());
		newStr.append(remainingChar.toLowerCase());
		return newStr.toString();
	}

	private int getFirstCharIndex(String str)
	{
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++)
		{
			if (Character.isLetter(c[i]))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Every token that comes before the statement-start event becomes "".
	 */
	private String handleWhiteSpace(String str)
	{
		if (!stmtStarted)
		{
			return "";
		}

		String output = str;

		if (previousToken != null)
		{
			// Only exact single-space tokens are dropped: a second space in a row, or a space
			// while ignoreWhitespace is set.
			if (str.equals(" ") && (previousToken.getText().equals(" ") || ignoreWhitespace))
			{
				output = "";
				ignoreWhitespace = false;
			}
		}

		// Add whitespace if required
		if (whitespaceNeeded && !str.equals(" "))
		{
			output = new StringBuilder().append(" ").append(str).toString();
		}

		if (previousToken != null)
		{
			if (previousToken.getText().equals(",") && !str.equals(" ") && !str.equals("\r\n"))
			{
				output = new StringBuilder().append(" ").append(str).toString();
			}
			// This removes the space already written before a comma, so "a , b" becomes "a, b".
			if (previousToken.getText().equals(" ") && str.equals(","))
			{
				if (formattedStmts.length() > 0)
				{
					formattedStmts.deleteCharAt(formattedStmts.length() - 1);
				}
				output = str;
			}
		}

		if (previousToken != null)
		{

			// Example: for "x=-1", "=" is written as " =" and "-" as " -". "-" then counts as
			// unary, so "1" follows with no space, giving "x = -1".
			if (isOperator(previousToken.getText()) && !str.equals(" "))
			{
				String ws = new String(" ");
				if (unaryOperator)
				{
					ws = new String();
					unaryOperator = false;
				}
				if (str.equals(")") && previousToken.getText().equals("+"))
				{ //Keeps the outer join marker (+) together.
					ws = new String();
				}
				output = new StringBuilder().append(ws).append(str).toString();
				if (isOperator(str))
				{
					unaryOperator = true;
				}
			}
			else if (isOperator(str) && !previousToken.getText().equals(" "))
			{
				String ws = new String(" ");
				if (str.equals("+") && previousToken.getText().equals("(")) // Keeps the outer join marker (+) together.
				{
					ws = new String();
				}
				if (str.equals("*") && previousToken.getText().equals(".")) // Keeps qualified wildcards like t.* together.
				{
					ws = new String();
				}
				output = new StringBuilder().append(ws).append(str).toString();
			}
		}
		whitespaceNeeded = false;
		return output;
	}

	/**
	 * IN and LIKE match in any case and get spaces around them like symbol operators.
	 */
	private boolean isOperator(String operator)
	{
		if (operator.equals("="))
		{
			return true;
		}
		if (operator.equals(">"))
		{
			return true;
		}
		if (operator.equals("<"))
		{
			return true;
		}
		if (operator.equals(">="))
		{
			return true;
		}
		if (operator.equals("<="))
		{
			return true;
		}
		if (operator.equals("!="))
		{
			return true;
		}
		if (operator.equals("<>"))
		{
			return true;
		}
		if (operator.equals("^="))
		{
			return true;
		}
		if (operator.equals("+"))
		{
			return true;
		}
		if (operator.equals("-"))
		{
			return true;
		}
		if (operator.equals("/"))
		{
			return true;
		}
		if (operator.equals("*"))
		{
			return true;
		}
		if (operator.equalsIgnoreCase("IN"))
		{
			return true;
		}
		if (operator.equalsIgnoreCase("LIKE"))
		{
			return true;
		}
		return false;
	}

	private boolean isLetterOrDigit(String str)
	{
		char ch = str.charAt(str.length() - 1);
		if (Character.isLetterOrDigit(ch))
		{
			return true;
		}
		return false;
	}

	/**
	 * Line breaks from the input are never copied. Layout comes only from the keyword, terminator
	 * and comment rules.
	 */
	private String handleNewLine(Token token)
	{
		if (!stmtStarted)
		{
			nonWSTokenRecdAfterNewLine = false;
			return token.getText();
		}

		// A newline right after a word asks for a space before the next token, so "a\nb" becomes
		// "a b". A newline after a space suppresses the space that follows instead.
		if (token.getText().equals("\r\n") || token.getText().equals("\n"))
		{
			if (previousToken != null)
			{
				if (!previousToken.getText().equals(" ") && !previousToken.getText().equals("\r\n"))
				{
					whitespaceNeeded = true;
				}
			}
			if (previousToken != null && previousToken.getText().equals(" "))
			{
				ignoreWhitespace = true;
			}
		}
		nonWSTokenRecdAfterNewLine = false;
		return "";
	}

	/**
	 * Returns whether a keyword must begin a new line. Identifiers never do. The same word with a
	 * different token type stays inline.
	 */
	private boolean prefixNewLine(Token token)
	{
		if (!isIdentifier(token))
		{
			String text = token.getText();
			/*
			Following keywords should haved newline in prefix.
			*/
			if (text.equalsIgnoreCase("AS") || text.equalsIgnoreCase("BEGIN") || text.equalsIgnoreCase("DECLARE")
				|| text.equalsIgnoreCase("END") || text.equalsIgnoreCase("ELSE") || text.equalsIgnoreCase("ELSIF")
				|| text.equalsIgnoreCase("EXCEPTION") || text.equalsIgnoreCase("EXECUTE") || text.equalsIgnoreCase("EXIT")
				|| text.equalsIgnoreCase("FETCH") || text.equalsIgnoreCase("FOR") || text.equalsIgnoreCase("FORALL")
				|| text.equalsIgnoreCase("GOTO") || text.equalsIgnoreCase("IF") || text.equalsIgnoreCase("IS")
				|| text.equalsIgnoreCase("LOOP") || text.equalsIgnoreCase("OPEN")
				|| text.equalsIgnoreCase("RAISE_APPLICATION_ERROR") || text.equalsIgnoreCase("RETURN")
				|| text.equalsIgnoreCase("THEN") || text.equalsIgnoreCase("WHILE"))
			{
				// Right after ";", or with no previous token, every listed keyword starts a line.
				if ((previousToken != null) && (!previousToken.getText().equals(";")))
				{
					if (text.equalsIgnoreCase("IF"))
					{
						// This keeps "END IF" and "END LOOP" on one line.
						if (previousNonWSToken != null && previousNonWSToken.getText().equalsIgnoreCase("END") && previousNonWSToken.getType() == 56)
						{
							return false;
						}
						else
						{
							return true;
						}
					}
					else if (text.equalsIgnoreCase("LOOP"))
					{
						if (previousNonWSToken != null && previousNonWSToken.getText().equalsIgnoreCase("END") && previousNonWSToken.getType() == 56)
						{
							return false;
						}
						else
						{
							return true;
						}
					}
					else if (text.equalsIgnoreCase("THEN") && token.getType() != 171)
					{
						return false;
					}
					else if (text.equalsIgnoreCase("ELSE") && token.getType() != 54)
					{
						return false;
					}
					else if (text.equalsIgnoreCase("BEGIN") && token.getType() == 492)
					{
						if (plsqlRecd)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
					else if (text.equalsIgnoreCase("END") && token.getType() != 56)
					{
						return false;
					}
					else if (text.equalsIgnoreCase("FOR") && token.getType() != 67)
					{
						return false;
					}
					else if (text.equalsIgnoreCase("OPEN") && token.getType() != 118)
					{
						return false;
					}
					else if (text.equalsIgnoreCase("RETURN") && token.getType() != 145)
					{
						return false;
					}
					else if (text.equalsIgnoreCase("EXCEPTION") &&
							 (token.getType() != 57 || isIdentifier(previousNonWSToken)))
					{
						return false;
					}
					else if (text.equalsIgnoreCase("IS"))
					{
						if (indentIsOrAs || cursorIsRecd || typeIsRecd || subtypeIsRecd)
						{
							return true;
						}
						else
						{
							return false;
						}
					}
					else if (text.equalsIgnoreCase("AS"))
					{
						if (indentIsOrAs) {
							return true;
						} else if (token.getType() != 17) {
							return false;
						}
					}
					return true;
				}
				else
				{
					return true;
				}
			}
		}

		// This is reached for DECLARE or BEGIN only when they are typed as identifiers. They act
		// as block keywords once a PROCEDURE, FUNCTION, PACKAGE, TRIGGER or TYPE has been seen.
		if ((token.getText().equalsIgnoreCase("DECLARE") || token.getText().equalsIgnoreCase("BEGIN")) && plsqlRecd)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns whether a newline must follow a keyword. It follows prefixNewLine, but has no rule
	 * for ";". A BEGIN of type 492 that is not typed as an identifier is never followed by a
	 * newline.
	 */
	private boolean affixNewLine(Token token)
	{
		if (!isIdentifier(token))
		{
			String text = token.getText();
			/*
			Following keywords should haved newline in suffix.
			*/
			if (text.equalsIgnoreCase("AS") || text.equalsIgnoreCase("BEGIN") || text.equalsIgnoreCase("DECLARE")
				|| text.equalsIgnoreCase("ELSE") || text.equalsIgnoreCase("EXCEPTION") || text.equalsIgnoreCase("IS") || text.equalsIgnoreCase("LOOP") || text.equalsIgnoreCase("THEN"))
				{
				if (text.equalsIgnoreCase("LOOP") && token.getType() == 95) {
					if (previousNonWSToken != null && previousNonWSToken.getText().equalsIgnoreCase("END") && previousNonWSToken.getType() == 56) {
						return false;
					}
					else{
						return true;
					}
				} else if (text.equalsIgnoreCase("THEN") && token.getType() != 171) {
					// Weed out likes of THEN.SPC.EXCEPTION.SPC.IDENTIFIER
					return false;
				} else if (text.equalsIgnoreCase("BEGIN") && token.getType() == 492) {
					return false;
				} else if (text.equalsIgnoreCase("ELSE") && token.getType() != 54)
				{ // Weed out likes of ELSE.SPC.IF
					return false;
				}
				else if (text.equalsIgnoreCase("EXCEPTION") && (token.getType() != 57 || isIdentifier(previousNonWSToken)))
				{ // Weed out likes of IDENTIFIER.SPC.EXCEPTION.SPC
				  return false;
				} else if (text.equalsIgnoreCase("IS")) {
					if (indentIsOrAs || cursorIsRecd || typeIsRecd || subtypeIsRecd) {
						return true;
					}
					else {
						return false;
					}
				} else if (text.equalsIgnoreCase("AS")) {
					if (indentIsOrAs) {
						return true;
					}
					else if (token.getType() != 17) {
						return false;
					}
				}
				return true;
			}
		}
		if ((token.getText().equalsIgnoreCase("BEGIN") || token.getText().equalsIgnoreCase("DECLARE")) && plsqlRecd)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean isComment(Token token)
	{
		if (token.getType() == 7 || token.getType() == 8)
		{
			return true;
		}
		return false;
	}

	private boolean isSingleLineComment(Token token)
	{
		if (token.getType() == 7)
		{
			return true;
		}
		return false;
	}

	private boolean isMultiLineComment(Token token)
	{
		if (token.getType() == 8)
		{
			return true;
		}
		return false;
	}

	private boolean isWS(Token token)
	{
		if (token.getType() == 11)
		{
			return true;
		}
		return false;
	}

	private boolean isIdentifier(Token token)
	{
		if (token.getType() == 6)
		{
			return true;
		}
		return false;
	}

	/**
	 * These are parser events and the end of input. They do not clear ignoreWhitespace.
	 */
	private boolean isSpecialToken(Token token)
	{
		if (token.getType() == -104 || token.getType() == -105 || token.getType() == -102 || token.getType() == -103 || token.getType() == -100 || token.getType() == -101 || token.getType() == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * This runs before the keyword, indent and parameter-list handling of the same token, so that
	 * handling already sees the flags set by this token.
	 */
	private void setFlags(Token token)
	{

		String str = token.getText();
		// IS or AS after a header keyword indents the body. The flag is cleared once that IS or AS
		// has been written.
		if (pfpttRecd && (str.trim().equalsIgnoreCase("IS") || str.trim().equalsIgnoreCase("AS")))
		{
			indentIsOrAs = true;
		}
		if (str.equalsIgnoreCase("PROCEDURE") || str.equalsIgnoreCase("FUNCTION") ||
			str.equalsIgnoreCase("PACKAGE") || str.equalsIgnoreCase("TRIGGER") || str.equalsIgnoreCase("TYPE"))
		{
			pfpttRecd = true;
			plsqlRecd = true;
		}
		if (str.equalsIgnoreCase("PROCEDURE"))
		{
			procedureRecd = true;
		}
		if ((str.equalsIgnoreCase("AS") || str.equalsIgnoreCase("IS")) && procedureRecd) {
			procedureIsOrAsRecd = true;
		}
		if (str.equalsIgnoreCase("LANGUAGE") && procedureIsOrAsRecd) {
			procedureCallSpecRecd = true;
		}
		if (str.equalsIgnoreCase("PACKAGE")) {
			packageRecd = true;
		}
		if (str.equalsIgnoreCase("BODY") && packageRecd)
		{
			packageBodyRecd = true;
		}
		if (str.equalsIgnoreCase("EXCEPTION"))
		{
			exceptionTokenRecd = true;
		}
		if (str.equalsIgnoreCase("THEN") && exceptionTokenRecd)
		{
			exceptionBlockRecd = true;
		}
		// EXCEPTION ended by ";" before any THEN is a declaration, such as "e EXCEPTION;", not a
		// handler block.
		if (str.equalsIgnoreCase(";") && exceptionTokenRecd && !exceptionBlockRecd)
		{
			exceptionTokenRecd = false;
		}
		if (str.equalsIgnoreCase("CURSOR"))
		{
			cursorRecd = true;
		}
		if (str.equalsIgnoreCase("IS") && cursorRecd) {
			cursorIsRecd = true;
		}
		if (str.equalsIgnoreCase("TYPE")) {
			typeRecd = true;
		}
		if (str.equalsIgnoreCase("BODY") && typeRecd) {
			typeBodyRecd = true;
		}
		// For "TYPE t IS", IS counts only when it directly follows an identifier. TYPE BODY never
		// counts.
		if (str.equalsIgnoreCase("IS") && typeRecd && !typeBodyRecd) {
			if (isIdentifier(previousNonWSToken)) {
				typeIsRecd = true;
			}
		}
		if (str.equalsIgnoreCase("AS") && typeRecd && !typeBodyRecd) {
			typeAsRecd = true;
		}
		if (str.equalsIgnoreCase("SUBTYPE")) {
			subtypeRecd = true;
		}
		if (str.equalsIgnoreCase("IS") && subtypeRecd) {
			if (isIdentifier(previousNonWSToken)) {
				subtypeIsRecd = true;
			}
		}
	}

	/**
	 * Returns the text to append for one token, possibly with a leading CRLF and indent. Pending
	 * newlines come first, then skipped whitespace, flags, keyword case, parameter-list layout,
	 * spacing and finally indentation.
	 */
	private String formatToken(Token token)
	{
		String str = token.getText(); //Retain the current token.
		StringWriter writer = new StringWriter();
		// Whitespace is swallowed while a newline is pending. The first real token writes the
		// CRLF, and a comment keeps the newline pending.
		if (newlineNeeded)
		{
			if (isComment(token) || isWS(token))
			{
				if (token.getText().equals("\r\n") || token.getText().equals("\n"))
				{
					nonWSTokenRecdAfterNewLine = false;
				}
				if (token.getText().trim().length() == 0)
				{
					return writer.toString();
				}
			}
			else
			{
				writer.write("\r\n");
				ignoreWhitespace = true;
				whitespaceNeeded = false;
				newlineNeeded = false;
			}
		}
		if (ignoreWhitespace)
		{
			if (isWS(token))
			{
				//Ignore the white space.
				return writer.toString();
			}
			if (!isSpecialToken(token))
			{
				//The current token is neither WS nor specialToken. So reset ignoreWhitespace to false;
				ignoreWhitespace = false;
			}
		}
		setFlags(token);
		//First check whether the current token is a keyword, identifier or comment or whitespace or tab.
		/*
		Following else if is a workaround for the fix that we have put in parser. Parser is now checking for the identifier as
		declare. This is to support the specs in the purview of Stored Procedures and Functions.
		Declare was previously thaught of as a key word by the parser and so stream would be "DECLARE" with token type DECLARE.
		Now, there will be one more DECLARE token which will have type as identifier. If we don't validate this to be a keyword
		this will cause an error condition in our logic.
		*/
		if (EventManager.isKeyword(str)
			&& (!str.trim().equalsIgnoreCase("DECLARE") || plsqlRecd || !isIdentifier(token))
			&& (!str.trim().equalsIgnoreCase("BEGIN") || plsqlRecd || token.getType() != 492))
		{
			// A BEGIN of type 492 reaches this point only after a PL/SQL header. Otherwise it is
			// formatted as a plain word.
			str = formatKeyword(str);
			StringBuffer temp = new StringBuffer();
			// This avoids a double break when a CRLF has just been written or the buffer already
			// ends with one.
			if (prefixNewLine(token) && !writer.toString().equals("\r\n") && !formattedStmts.toString().endsWith("\n"))
			{
				temp.append("\r\n");
			}
			temp.append(str);
			if (affixNewLine(token))
			{
				newlineNeeded = true;
				ignoreWhitespace = true;
			}
			str = temp.toString();
		}
		else if (isIdentifier(token))
		{
			str = formatVariable(str);
		}
		else if (isComment(token))
		{
			if (previousToken != null && isWS(previousToken))
			{
				if (previousToken.getText().equals("\r\n") || previousToken.getText().equals("\n"))
				{
					//After a newline, start the comment on a new line unless the output already is on one.
					if (!formattedStmts.toString().endsWith("\n"))
					{
						writer.write("\r\n");
					}
				}
				else
				{
					// A comment after spaces, on a line that has had no real token since the last
					// newline, goes on a line of its own.
					if (!nonWSTokenRecdAfterNewLine)
					{
						writer.write("\r\n");
						nonWSTokenRecdAfterNewLine = true;
					}
					else
					{
						if (newlineNeeded)
						{
							writer.write(" ");
						}
					}
				}
			}

			// Any comment forces the next real token onto a new line, because a single-line
			// comment runs to the end of the line.
			newlineNeeded = true;
		}
		else if (str.equals("\t"))
		{
			//Expanded the tab based on the options specified.
			str = getExpandedTabString();
		}
		else if (str.equals("\n") || str.equals("\r") || str.equals("\r\n"))
		{
			//Input newlines are dropped; handleNewLine decides whether a space is needed instead.
			str = handleNewLine(token);
		}
		else if (str.equals(";"))
		{ //Handling NewLineAfterStmtTerminator
			newlineNeeded = true; //If the current token is STMT_TERMINATOR.
			ignoreWhitespace = true; //Ignore the following whiteSpace.
		}
		else if (token.getText().equals("/") && token.getType() == 290 && previousNonWSToken != null && previousNonWSToken.getType() == -100)
		{
			// "/" of type 290 right after the statement start is put on its own line. It returns
			// early and skips the spacing and indent steps.
			if (!formattedStmts.toString().endsWith("\r\n"))
			{
				writer.write("\r\n");
			}
			writer.write(str);
			return writer.toString();
		}

		//Handling paramter list
		if (parsingParameterList)
		{
			/*
			Indentation handling is required if and only if the parameter list end paranthesis is in new line.
			*/

			if (parameterListStyle == 1)
			{
				// Parentheses are counted only for PARAMETER_LIST_STYLE 1, the only style that
				// lays lists out line by line.
				if (str.trim().equals("("))
				{
					unclosedParanthesis ++;
				}

				if (str.trim().equals(")"))
				{
					unclosedParanthesis --;
				}

				/*
				When "DEDENT" token is received. Then we have to get parameter string so that we can use as a indent string.
				*/

				if (token.getType() == -105)
				{
					int length = paramIndentString.length() - indentSize;
					if (length > 0)
					{
						paramIndentString = paramIndentString.substring(0, length);
					}
				}

				// The ")" that closes the current list moves to its own line at the list's indent.
				// unclosedParanthesis has already been lowered for it.
				if (str.trim().equals(")") && unclosedParanthesis == parameterListCount - 1 && !formattedStmts.toString().endsWith("\r\n") && !formattedStmts.toString().endsWith("\n"))
				{
					writer.write("\r\n");
					writer.write(paramIndentString);
					if (parameterListCount == 1)
					{
						writer.write(str);
						if (typeAsRecd)
						{
							writer.write("\r\n");
						}
						return writer.toString();
					}
					else
					{
						// Multiple strings of Paraemters List.
						int k = parameterListCount - 1;
						int length = paramIndentString.length() - (k * indentSize);
						if (length > 0)
						{
							paramIndentString = paramIndentString.substring(0, length);
						}
					}
				}

				// When a list starts with "(", a line break follows it and the parameters are
				// indented one level deeper.
				if (firstParamToken)
				{
					paramIndentString = getWrappingIndentBuffer();
					if (str.trim().equals("("))
					{
						writer.write(str);
						writer.write("\r\n");
						writer.write(paramIndentString);
						writer.write(indexBuffer.toString());
						ignoreWhitespace = true;
						firstParamToken = false;
						return writer.toString();
					}
					else
					{
						firstParamToken = false;
					}
				}
			}
			if (writer.toString().endsWith("\r\n") && previousNonWSToken.getType() != -104 && str.trim().length() > 0)
			{
				if (token.getType() == -104)
				{
					return writer.toString();
				}
				if (previousNonWSToken.getType() == -105 && !isWS(token))
				{
					writer.write(paramIndentString);
				}
				else
				{
					writer.write(paramIndentString);
					writer.write(indexBuffer.toString());
				}
			}
			if (previousNonWSToken.getType() == -104 && !isWS(token))
			{
				writer.write(indexBuffer.toString());
			}
			// Only commas at the list's own depth break the line. In "(a NUMBER, b NUMBER(10, 2))"
			// the first comma breaks and the one in "(10, 2)" does not.
			if (str.equals(",") && unclosedParanthesis == (parameterListCount))
			{
				newlineNeeded = true;
				ignoreWhitespace = true;
			}
			if (str.startsWith("\r\n"))
			{
				int index = str.indexOf("\r\n");
				StringBuffer temp = new StringBuffer();
					temp.append(str.substring(0, index + 2));
					temp.append(paramIndentString);
				temp.append(str.substring(index + 2, str.length()).trim());
				str = temp.toString();
			}
		}

		//Handle the parameter list related formatting.
		if (token.getType() == -102)
		{
			//Default Style2
			if (parameterListStyle == 1)
			{
				parameterListCount ++;
				firstParamToken = true;
				// "(" has already been written, so the line breaks at once and the first parameter
				// starts one level deeper.
				if (previousToken.getText().trim().equals("("))
				{
					if (!parsingParameterList)
					{
						unclosedParanthesis ++;
					}
					writer.write("\r\n");
					paramIndentString = getWrappingIndentBuffer();
					writer.write(paramIndentString);
					writer.write(indexBuffer.toString());
					str = "";
					firstParamToken = false;
				}
				parsingParameterList = true;
				ignoreWhitespace = true;
			}
			// Parameter-list events never produce text of their own.
			str = "";
		}
		if (token.getType() == -103)
		{
			//DefaultStyle2
			if (parameterListStyle == 1)
			{
				parameterListCount --;
				if (parameterListCount == 0)
				{
					parsingParameterList = false;
					ignoreWhitespace = true;
				}
			}
			str = "";
		}

		if (token.getText().trim().length() > 0)
		{
			nonWSTokenRecdAfterNewLine = true;
		}

		str = handleWhiteSpace(str);
		//This event only affects the parameter list state; it gets no indentation.
		if (token.getType() == -104)
		{
			return writer.toString();
		}

		//Now handle the indentation.
		String indentedString = getIndentedString(token);

		if (isComment(token))
		{
			if (writer.toString().indexOf("\r\n") == -1)
			{
				independentComment = false;
			}
			else
			{
				independentComment = true;
			}
		}

		//Parameter list events produce no text of their own.
		if (token.getType() == -105 || token.getType() == -104)
		{
			str = "";
		}

		int index = str.indexOf("\r\n");
		// A break within the first two characters gets the indent inserted right after it. At
		// depth 1 with size 4, "\r\nBEGIN" becomes "\r\n    BEGIN".
		if (index != -1 && index < 2 && str.trim().length() > 0)
		{
			StringBuffer temp = new StringBuffer();
			temp.append(str.substring(0, index + 2));
			temp.append(indentedString);
			temp.append(str.substring(index + 2, str.length()));
			str = temp.toString();
		}
		else
		{
			if (str.trim().length() > 0)
			{
				// A trailing comment on a code line gets no indent, but it switches indenting back
				// on for the next line.
				if (isComment(token) && !independentComment)
				{
					independentComment = true;
					doIndent = true;
				}
				else
				{
					writer.write(indentedString);
					// This removes the space that handleWhiteSpace added, so no space is left
					// between the indent and the token.
					if (indentedString.length() > 0 || parsingParameterList)
					{
						str = str.trim();
					}
				}
			}
		}

		if(isComment(token))
		{
			if(isMultiLineComment(token))
			{
				StringBuffer newStr = new StringBuffer();
				boolean firstToken = true;

				StringTokenizer tokenizer = new StringTokenizer(str, "\n", true);
				String token1;

				while(tokenizer.hasMoreTokens())
				{
					token1 = tokenizer.nextToken();
					if(token1.equals("\n"))
					{
						newStr.append(token1);
						continue;
					}
					if(!firstToken)
					{
						int wsCount = 0;
						if(!token1.equals("\n"))
						{
							for(int k = 0;k<token1.length(); k++)
							{
								if(token1.charAt(k) == ' ')
									wsCount++;
								else
									break;
							}
						}
						// Lines after the first that have no leading spaces get the full indent.
						// Shorter runs are padded up to the indent, so 3 spaces under an 8-space
						// indent gain 5. Longer runs stay as they are. A "\r" stays at the end of
						// its line because the split is on "\n" only.
						if(wsCount == 0)
							newStr.append(indentedString);
						else if(indentedString.length() > wsCount)
						{
							int diff = indentedString.length() - wsCount;
							for(int l = 0;l<diff; l++)
							{
								newStr.append(" ");
							}
						}
					}
					else
						firstToken = false;
					newStr.append(token1);
				}
				str = newStr.toString();
			}
			doIndent = true;
		}
		writer.write(str);
		// This clears the header flags so that IS or AS inside the body does not indent again.
		if (indentIsOrAs && (token.getText().equalsIgnoreCase("IS") || token.getText().equalsIgnoreCase("AS")))
		{
			pfpttRecd = false;
			typeRecd = false;
			indentIsOrAs = false;
		}
		return writer.toString();
	}
}
