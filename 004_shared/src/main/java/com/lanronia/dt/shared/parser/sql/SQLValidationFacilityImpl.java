/*
 * Checks SQL syntax by running the facility parser obtained from ParsingBootstrap and collecting
 * the error messages reported back through putStatement. processStream and processStreamFromFile
 * reset the shared state, register this object with the parser's TokenProcessorImpl, start the
 * parse, and then spin until an event of type 0 sets parsingCompleted. The result is "No Errors!"
 * when no invalid statement was reported; otherwise it is "Errors:" followed by one message per
 * line. A call returns only after an event of type 0 has been delivered.
 */
package com.lanronia.dt.shared.parser.sql;

import antlr.Token;

import java.util.Properties;

/**
 * It is a concrete implementation for the validation facility.
 */
public class SQLValidationFacilityImpl implements IValidationFacility
{
    String languageName = null;
    String facilityType = null;
    /**
     * Set back to true at the start of each run and cleared by putStatement when any reported
     * statement is invalid.
     */
    boolean allValidStatements = true;
    /**
     * Collects the error text; for example, one invalid statement with message m produces
     * "Errors:\nm\n".
     */
    StringBuffer output = new StringBuffer("Errors:\n");
    boolean parsingCompleted = false;
    /**
     * Must be set through setParsingBootstrap before either process method is called, because both
     * use it to obtain the parser.
     */
    ParsingBootstrap parsingBootstrap;

  SQLValidationFacilityImpl()
  {
  }

  public String getLanguageName()
  {
      return languageName;
  }

  public void setLanguageName(String langName)
  {
      this.languageName = langName;
  }

  public String getType()
  {
      return facilityType;
  }

  public void setType(String type)
  {
      this.facilityType = type;
  }

  public void setParsingBootstrap(ParsingBootstrap pb)
  {
    parsingBootstrap = pb;
  }

  public Properties getOptions()
  {
      return null;
  }

  public void setOptions(Properties options)
  {

  }

  public void setErrorStatement(String inputStmt, String errMsg)
  {

  }

  public void putToken(Token token)
  {

  }

  public void putStatement(SQLEvent event)
  {
		// The completion event of type 0 still has its data checked for errors below, so every
		// event must carry non-null event data.
		int eventTypeId = event.getEventTypeId();

        // here we wait for the parsingCompleted event (event type 0).
    	if (eventTypeId == 0)
    	{
    		parsingCompleted = true;
    	}

		// Get Event Data
         SQLEventData eventData = event.getEventData();


        if(!eventData.isValidSyntax() )
		{
            String[] errMsgs = eventData.getErrorMessages();
            // Invalid event data is expected to carry a non-null message array here.
            for(int j = 0; j < errMsgs.length; j++)
            {
                output.append (errMsgs[j]).append("\n") ;
            }
            allValidStatements = false;

            return;
		}

  }//end putStatement(SQLEvent event)


  public String processStreamFromFile ( String fileName ) throws SQLParserException
  {
    // All three fields are reset because the same instance can be reused for several runs.
    allValidStatements = true;
    parsingCompleted = false;
    output = new StringBuffer("Errors:\n");
    try
    {
        ILanguageParser parser = this.parsingBootstrap.retrieveFacilityParser(this);

        // The cast requires the parser's token processor to be a TokenProcessorImpl; any other
        // type fails here and is wrapped by the catch below.
        TokenProcessorImpl tp = (TokenProcessorImpl)parser.getTokenProcessor();
	    tp.registerFacilityForSQLStatements(this);

	    parser.parseFile(fileName);
	}
	catch(Exception e)
	{
		e.printStackTrace();
		throw new SQLParserException("Parsing failed due to " + e.getMessage(), e);
	}

	// Busy-waits until putStatement receives the event of type 0.
	while( parsingCompleted == false )
	{
	}
        // The accumulated error text is discarded and replaced when every statement was valid.
        if(allValidStatements)
          output = new StringBuffer("No Errors!");
	return output.toString();
  }//processStreamFromFile()

  public String processStream( String stmt ) throws SQLParserException
  {
      allValidStatements = true;
      parsingCompleted = false;
      output = new StringBuffer("Errors:\n");
      try
      {
          ILanguageParser parser = this.parsingBootstrap.retrieveFacilityParser(this);

          TokenProcessorImpl tp = (TokenProcessorImpl)parser.getTokenProcessor();
	      tp.registerFacilityForSQLStatements(this);

	      parser.parseStream(stmt);
	  }
	  catch(Exception e)
	  {
		throw new SQLParserException("Parsing failed due to " + e.getMessage(), e);
	  }

	  while( parsingCompleted == false )
	  {
	  }
        if(allValidStatements)
          output = new StringBuffer("No Errors!");
	  return output.toString();
  }//processStream()


}
