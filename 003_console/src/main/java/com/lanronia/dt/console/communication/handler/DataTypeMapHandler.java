/*
 * Asks the server which data types are valid for a source-to-target type mapping and returns them
 * as DataTypeMapInfo rows. getValidDataTypes sends a "DataTypeMap" request built from the two
 * maps, clears the row vector and then parses the reply. During parsing, the SAX callbacks
 * startElement and endElement build one row per ValidDataType element and add it to the vector. An
 * ErrorInfo element instead fills the inherited error fields.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.shared.objects.DataTypeMapInfo;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class DataTypeMapHandler extends BaseXMLHandler {
    
	/**
	 * The row being built between the start and end tags of a ValidDataType element.
	 */
	private DataTypeMapInfo oneRow ;
	/**
	 * Collects the rows of the current reply; it belongs to the instance and is cleared at the
	 * start of each parse.
	 */
	private Vector<DataTypeMapInfo> data = new Vector<DataTypeMapInfo>(); 
    
	public DataTypeMapHandler(ServerHandle handle) throws DTConsoleException {
		super(handle);
	}
	
	public DataTypeMapInfo[] getValidDataTypes(DataTypeMapInfo srcMap, DataTypeMapInfo tgtMap) throws RequestException, ResponseException {
        Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetValidDataTypesRequest(srcMap, tgtMap));
        // Cleared after sending but before parsing, so rows from an earlier call never mix with
        // the new ones.
        data.clear();
        parseResponse(response);
		// Gives an empty array when the reply has no ValidDataType elements.
		return data.toArray(new DataTypeMapInfo[]{});
    }
    
	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
	 */
	public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {
		// Matches the local name; an ErrorInfo marks the reply as failed, and a missing or empty
		// ErrorMessage is stored as "".
		if (name.equals("ErrorInfo")) { //$NON-NLS-1$
			isErrorResponse = true;
			String errMsg = attributes.getValue("ErrorMessage"); //$NON-NLS-1$
			if (errMsg != null && errMsg.length() > 0)
				errorResponse = errMsg;
			else
				errorResponse = ""; //$NON-NLS-1$ //$NON-NLS-2$
			// The ErrorCode is turned into text by MessageFormatter and appended, so several
			// ErrorInfo elements build up in errorBuffer.
			errorBuffer.append(MessageFormatter.getMessage((String) attributes.getValue("ErrorCode"))); //$NON-NLS-1$
		}
		else if (name.equals("ValidDataType")) { //$NON-NLS-1$
			// Each numeric attribute is optional and a missing one leaves that setter uncalled. A
			// non-numeric value throws NumberFormatException out of the parse.
			oneRow = new DataTypeMapInfo();
			oneRow.setDatabaseType(attributes.getValue("dbName")); //$NON-NLS-1$
			oneRow.setNativeType(attributes.getValue("dataType")); //$NON-NLS-1$
			String val = attributes.getValue("precisionFrom"); //$NON-NLS-1$
			// For precisionFrom="1" and precisionTo="38" with no scale attributes, the row gets
			// precision 1 to 38 and keeps the DataTypeMapInfo defaults for scale.
			if (val != null)
				oneRow.setPrecisionFrom(Integer.parseInt(val));
			val = attributes.getValue("precisionTo"); //$NON-NLS-1$
			if (val != null)
				oneRow.setPrecisionTo(Integer.parseInt(val));
			val = attributes.getValue("scaleFrom"); //$NON-NLS-1$
			if (val != null)
				oneRow.setScaleFrom(Integer.parseInt(val));
			val = attributes.getValue("scaleTo"); //$NON-NLS-1$
			if (val != null)
				oneRow.setScaleTo(Integer.parseInt(val));
		}			
	}

	/* (non-Javadoc)
	 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
	 */
	@Override
	public void endElement(String namespaceURI, String name, String qName)
			throws SAXException {
		if (name.equals("ValidDataType")) { //$NON-NLS-1$
			// A row joins the results only at its end tag, after all its attributes were read at
			// the start tag.
			data.add(oneRow);
		}
	}

	/**
	 * The source element carries name, type, precision and scale ranges, but the target carries
	 * only dbName and dataType. A null map leaves its element out.
	 */
	private CommandRequest generateGetValidDataTypesRequest(DataTypeMapInfo srcMap, DataTypeMapInfo tgtMap) throws RequestException {
        CommandRequest req = getCommandRequest("DataTypeMap", Constants.COMMAND_VERSION, "Xml"); //$NON-NLS-1$
        org.w3c.dom.Document doc = null;
		try {
		  	doc = XMLUtility.getDocument(req.getCmdName(), new StringBuilder("file:///").append(serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType())).toString());
		} catch (XMLException xe){
			throw new RequestException(xe.getMessage(), xe.getDetailedMessage());
		}
		   
        Element rootElement = doc.createElement("DataTypeMap"); //$NON-NLS-1$
		doc.appendChild(rootElement);
		if (srcMap != null) {
	        Element srcElement = doc.createElement("SourceMapInfo"); //$NON-NLS-1$
			srcElement.setAttribute("dbName", srcMap.getDatabaseType()); //$NON-NLS-1$
			srcElement.setAttribute("dataType", srcMap.getNativeType()); //$NON-NLS-1$
			srcElement.setAttribute("precisionFrom", String.valueOf(srcMap.getPrecisionFrom())); //$NON-NLS-1$
			srcElement.setAttribute("precisionTo", String.valueOf(srcMap.getPrecisionTo())); //$NON-NLS-1$
			srcElement.setAttribute("scaleFrom", String.valueOf(srcMap.getScaleFrom())); //$NON-NLS-1$
			srcElement.setAttribute("scaleTo", String.valueOf(srcMap.getScaleTo())); //$NON-NLS-1$
			rootElement.appendChild(srcElement);
		}
		if (tgtMap != null) {
	        Element tgtElement = doc.createElement("TargetMapInfo"); //$NON-NLS-1$
			tgtElement.setAttribute("dbName", tgtMap.getDatabaseType()); //$NON-NLS-1$
			tgtElement.setAttribute("dataType", tgtMap.getNativeType()); //$NON-NLS-1$
			rootElement.appendChild(tgtElement);
		}
        
		// This local String shadows the row vector field, which this method leaves untouched.
		String data = null;
		try{
			data = XMLUtility.documentToString(doc);
		}catch(Exception e){
			throw new RequestException(e.getMessage());
		}		
		req.setData(data);		
		return req;
	}
	
}
