package com.lanronia.dt.shared.parser.sql;

import java.util.ArrayList;

/**
 * Turns one token collection into an SQL event for the statement facility and token data for the
 * token facility. Either facility may be null; a null facility is simply skipped.
 */
public class TokenProcessorImpl implements ITokenProcessor {
	
	// List of tokens
	ArrayList tokens = new ArrayList();
	// facility to which we will provide tokens

	IParseFacility tokenListenerFacility = null;
	IParseFacility stmtListenerFacility = null;

	
	ParsingBootstrap parsingBootstrap;
	


	/**
	 * No-Argument Constructor
	 */
	TokenProcessorImpl(){
		
	}

	
	/**
	 * Single-Argument Constructor
	 * @param parsingBootstrap
	 */
	TokenProcessorImpl(ParsingBootstrap parsingBootstrap){
		// processTokens dereferences this without a null check, so it must be set here or through
		// setParsingBootstrap before the first call.
		this.parsingBootstrap = parsingBootstrap;
		
	}



	/**
	 * Adds a token descriptor to track the next token.  Implements method in
	 * the interface.
	 * @param token
	 */
	@Override
	public void addToken(ITokenDescriptor token) {
		tokens.add(token);
	}
	


	/**
	 * Sets the ParsingBootstrap from which the prepared parser is retrieved.
	 */
	@Override
	public void setParsingBootstrap(ParsingBootstrap parsingBootstrap) {
	
		this.parsingBootstrap = parsingBootstrap;
	}
	
	/**
	 * Processes the EOF condition to handle the accumulated tokens.
	 * Implements method in the interface.
	 * @param tokenCollection
	 */
	@Override
	public void processTokens(TokenCollection tokenCollection) {
		  
		ITokenDescriptor[] tokenDescriptors = tokenCollection.getTokenDescriptors();
		StringBuffer sqlStmt = new StringBuffer();
		// Index 0 is read unconditionally, so an empty collection throws
		// ArrayIndexOutOfBoundsException.
		ITokenDescriptor descriptor = tokenDescriptors[0];

		ITokenDescriptor parserCompletedToken = null;
		
				 		
		for(int i = 0; i < tokenDescriptors.length; i++){
			ITokenDescriptor tokenDesc = tokenDescriptors[i];

			// -100 and -101 mark the start and end of the statement
			if((tokenDesc.getType() != -100) && (tokenDesc.getType() != -101))
		 	 {   
		 			 sqlStmt.append(tokenDesc.getValue());
		 	 }
	
			// Type 0 marks the parser-completed token. If several occur, the last one wins.
			if(tokenDesc.getType() == 0){
				parserCompletedToken = tokenDesc;
				
			}	}
		 		
		//Notification for SQL Event Listeners



		SQLEventData eventData = new SQLEventData();

		
  	
 	int eventTypeId = tokenCollection.getStatementType();
 	eventData.setEventTypeId(eventTypeId);
 	eventData.setStatement(sqlStmt.toString());
 
 	//Obtain error messages from the error listener
 	ILanguageParser parser = this.parsingBootstrap.retrievePreparedParser();
 	IErrorListener errListener = parser.getErrorListener();
 	
 	
 	String errMsgs = errListener.getErrorMessages();
     
 	// Only null counts as valid syntax. Any other value is passed on whole, as a one-element
 	// array.
 	if(errMsgs == null)
 		eventData.setValidSyntax(true);
 	else{
 	 	eventData.setValidSyntax(false);
     	eventData.setErrorMessages(new String [] {errMsgs});
     	
 	}
 	
 	//Construct the SQL Event
 	SQLEvent event = new SQLEvent(eventTypeId, eventData);
 	
 	//Publish the SQL event to the statement facility
 	if(stmtListenerFacility != null)
 		stmtListenerFacility.putStatement(event);
 	
		//if the statement does not have errors
		//publish information about tokens
		
 	
 	if(errMsgs == null){
			// On valid syntax every token is published, including the start and end markers.
			for(int i = 0; i < tokenDescriptors.length; i++) 		
        	{
        		ITokenDescriptor tokenDesc = tokenDescriptors[i];
					//publish the token information for use within the parsing facility
  				if(tokenListenerFacility != null){
  					tokenListenerFacility.putToken(tokenDesc.getToken());
  				}
           	}
 			
 		}else{
			
			//publish the statement without the special tokens
 			//since the statement had errors
 			
 			if(tokenListenerFacility != null){
        	
 				// On errors the statement is rebuilt without -102 and -103 as well.
 				// setErrorStatement runs before the completed token is put, so listeners receive
 				// the text first.
 				StringBuffer sqlStmtWithoutSpecialTokens = new StringBuffer();
        	
        	
 				for(int i = 0; i < tokenDescriptors.length; i++){
 					ITokenDescriptor tokenDesc = tokenDescriptors[i];

 					if((tokenDesc.getType() != -100)
 							&& (tokenDesc.getType() != -101)
 							&& (tokenDesc.getType() != -102)
 							&& (tokenDesc.getType() != -103))
 					{   
 						sqlStmtWithoutSpecialTokens.append(tokenDesc.getValue());
 					}

 					
 					
 					if(tokenDesc.getType() == 0){
						parserCompletedToken = tokenDesc;
						
					}
 				}

 				
 				
     
     
 				//publish the statement (that is tokens with errors) to the listener facility
 				tokenListenerFacility.setErrorStatement(sqlStmtWithoutSpecialTokens.toString(), errMsgs);
 				
 				if(parserCompletedToken != null)
 	  				tokenListenerFacility.putToken(parserCompletedToken.getToken());
 				
 			}
			
		}
 		
 	}
 	 
 

	/**
	 * Registering replaces any earlier facility. Passing null stops publication.
	 */
	public void registerFacilityForSQLTokens(IParseFacility facility) {
		this.tokenListenerFacility = facility;
	}

	public void registerFacilityForSQLStatements(IParseFacility facility) {
		this.stmtListenerFacility = facility;
		
	}
}
