/*
 * Asks the server for the SQL that a query-generation request would produce and collects the
 * returned queries. getPreviewSQLQuery builds a QueryGeneration request from the caller's object,
 * sends it, and parses the reply through the SAX callbacks below. startElement pushes a
 * StringBuffer for each Query element, characters appends text to the buffer on top of the stack,
 * and endElement pops that buffer into the queries list. The list is returned as an array, and
 * errors arrive through ErrorInfo attributes.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.SQLQueryPreviewRequestObject;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;
import java.util.Stack;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SQLPreviewHandler extends BaseXMLHandler {
    
    /**
     * Holds the buffer of the Query element being read; text arriving while the stack is empty is
     * dropped.
     */
    private Stack stack = new Stack();

    
    // array list to store the queries contained in the xml response
    private ArrayList queries = new ArrayList();

    
    
    private static final String QUERY = "Query";

    private static final String TYPE = "Type";
        
    private static final String ERROR_INFO = "ErrorInfo";

	private static final String QUERY_GENERATION = "QueryGeneration";

   
    
    public SQLPreviewHandler(ServerHandle serverCtx) throws DTConsoleException {
	super(serverCtx);

    }

    
    @Override
    public void startElement(String url, String localName, String qName,
	    Attributes attrs) throws SAXException {

	if (localName.equals(QUERY)) {
	    StringBuffer query = new StringBuffer();
	    stack.push(query);
	   

	    String type = attrs.getValue(TYPE);
	} else if (localName.equals(ERROR_INFO)) {
	    isErrorResponse = true;
	    errorResponse = attrs.getValue("ErrorMessage");            
	    // Unlike the repository handler, the error code is appended exactly as received, not
	    // formatted.
	    errorBuffer.append(attrs.getValue("ErrorCode"));
	}

    }

    @Override
    public void characters(char[] ch, int start, int length)
	    throws SAXException {
	// text outside a Query element is not collected
	if (stack.isEmpty()) {
	    return;
	}
	// SAX may split one text node across several characters calls, so each chunk is appended to
	// the buffer rather than replacing it.
	String data = new String(ch, start, length);

	StringBuffer query = (StringBuffer) stack.peek();

	query.append(data);

    }

    @Override
    public void endElement(String url, String localName, String qName)
	    throws SAXException {

	if (localName.equals(QUERY)) {
	    // Pairs with the push in startElement; the finished text, whitespace included, is added in
	    // document order.
	    Object topElement = stack.pop();

	    queries.add(((StringBuffer) topElement).toString());
	}

    }
    
   
    /**
     * The queries list is not cleared between calls, so results accumulate; a reply with no Query
     * elements yields an empty array on a first call.
     */
    public String[] getPreviewSQLQuery(SQLQueryPreviewRequestObject queryRequestObject)
    	throws RequestException, ResponseException
    {
	
	Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generatePreviewSQLQuery(queryRequestObject));	    
	parseResponse(response);

	return (String[]) queries.toArray(new String[0]);
    }
    
    
    /**
     * This method generates the request for the SQL query preview
     * @param queryRequestObject
     * @return CommandRequest instance
     * @throws RequestException
     */
    private CommandRequest generatePreviewSQLQuery(SQLQueryPreviewRequestObject queryRequestObject)
    throws RequestException
    {
	CommandRequest req = getCommandRequest(QUERY_GENERATION, Constants.COMMAND_VERSION, "Xml");	    

	// The root element is whatever the request object builds for this document.
	Document doc =  super.getDocument(req); 

	doc.appendChild(queryRequestObject.getQueryGenerationElement(doc));
	
	String data =  convertToString(doc); 

	req.setData(data);    
	return req;
    }
    
}
