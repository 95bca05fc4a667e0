package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.dataobjects.PreviewRequestDataObject;
import com.lanronia.dt.console.communication.dataobjects.PreviewResponseDataObject;
import com.lanronia.dt.console.communication.dataobjects.Rowset;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.console.communication.util.Util;
import com.lanronia.dt.shared.objects.ColumnInfo;

import java.util.Stack;

import org.w3c.dom.Document;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class PreviewHandler extends BaseXMLHandler {
	/**
	 * Holds mixed entries: StringBuffers for text elements and data objects for struct elements.
	 * Each end handler pops its own entry and casts the one below it to the expected parent.
	 */
	private Stack stack = new Stack();

	public int protocolVersion = 0;
	/**
	 * Shared by every Rowset attachment handled by this instance. Nothing clears it, so text from
	 * successive attachments accumulates.
	 */
	private StringBuffer attachContent = new StringBuffer();

	/** Stores the column data information that will be parsed from
	 *  the response */
	private PreviewResponseDataObject.ColumnData columnData = null;

	/** Stores the column information that will be parsed from the response */
	private ColumnInfo columnInfo = null;

	/** Stores the column info object for each column */
	private PreviewResponseDataObject.Metadata metadata = null;

	/** Stores the row that will be parsed from the response */
	private PreviewResponseDataObject.Row row = null;

	/** Stores the preview data object */
	private PreviewResponseDataObject preview = null;

	private PreviewResponseDataObject.PreviewData previewData = null;

	private static final String COLUMN_DATA  = "ColumnData";
	private static final String COLUMN_INFO  = "ColumnInfo";
	private static final String METADATA  = "Metadata";
	private static final String ROW = "Row";
	private static final String PREVIEW = "Preview";
	private static final String PREVIEW_DATA = "PreviewData";

	private static final String ERROR_INFO  = "ErrorInfo";

	private static final String VERSION  = "Version";

	private static final String ATTACHMENTS = "Attachments";
	private static final String ATTACHMENT_NAME = "AttachmentName";
	private static final String ATTACHMENT_COMPRESSED = "Compressed";
	private static final String ATTACHMENT_TYPE = "Type";
	private static final String ERROR_CREATING_FILE = "ErrorCreatingFile";
	private static final String ISPREVIEW = "ISPREVIEW";
	private static final String PREFIX = "PREFIX";
	/**
     * The constructor
     * @param handle The server context.
     * @throws DTConsoleException
     *              If an object cannot be instantiated.
     */
	public PreviewHandler(ServerHandle handle) throws DTConsoleException {
		super(handle);
	}

	@Override
    public void startElement(String uri, String name, String qName, Attributes attributes)
	throws SAXException {
		if(name.equals(COLUMN_DATA))
		{
			//column data is treated like a string
			stack.push(new StringBuffer());
		} else if(name.equals(COLUMN_INFO)){
			//column info is treated like a struct
			columnInfo = new ColumnInfo();
			columnInfo.setName(attributes.getValue("Name"));
			columnInfo.setType(attributes.getValue("Type"));
			// Each conversion gets the field's current value as its fallback argument.
			columnInfo.setOrdinalPosition(Util.convertToInt(
                attributes.getValue("OrdinalPosition"), columnInfo.getOrdinalPosition()));
			columnInfo.setPrecision(Util.convertToInt(
                attributes.getValue("Precision"), columnInfo.getPrecision()));
			columnInfo.setScale(Util.convertToInt(
                attributes.getValue("Scale"), columnInfo.getScale()));
			columnInfo.setSize(Util.convertToInt(
                attributes.getValue("Size"), columnInfo.getSize()));
			stack.push(columnInfo);
		}else if(name.equals(METADATA)){
			//metadata is treated like a struct
		    metadata = preview.new Metadata();
			stack.push(metadata);
		}else if(name.equals(ROW)){
			//row is treated like a struct
			row = preview.new Row();
			stack.push(row);
		}else if(name.equals(PREVIEW)){
			if(attributes.getValue(VERSION)!=null)
			{
				// A non-numeric Version throws NumberFormatException. An absent one keeps the
				// current value, which is 0 for a new handler.
				protocolVersion = Integer.parseInt(attributes.getValue(VERSION));
			}
			// Metadata, Row and PreviewData objects are created as inner instances of preview.
			// Preview must therefore start before any of them.
			preview = new PreviewResponseDataObject();
			stack.push(preview);
		}else if(name.equals(PREVIEW_DATA))
		{
		   previewData = preview.new PreviewData();
		   previewData.setNoOfRecords(attributes.getValue("NoOfRecords"));
		   // In protocol version 0 the rows arrive as Row elements under PreviewData, so it is
		   // pushed and later attached to the preview. In other versions PreviewData stays off the
		   // stack.
		   if(protocolVersion ==0)
		   {
			   stack.push(previewData);
		   }
		}else if(name.equals(ERROR_INFO))
        {
            isErrorResponse = true;
            errorResponse = attributes.getValue("ErrorMessage");
            // StringBuffer appends a missing ErrorCode as the text "null".
            errorBuffer.append(attributes.getValue("ErrorCode"));
        }else if(name.equals(ATTACHMENTS))
		{
			// Only a Rowset attachment collects into the shared attachContent buffer. Any other
			// type gets a throwaway buffer, so its text is read and dropped.
			String type = attributes.getValue("Type"); 
			if("Rowset".equalsIgnoreCase(type))
			
			stack.push(attachContent);
			else
				stack.push(new StringBuffer());
		}
	}



	@Override
    public void characters(char ch[], int start, int length)
	throws SAXException {
		// Text is appended to whatever is on top of the stack, so character data may only arrive
		// while a StringBuffer is on top. Any text, even whitespace, directly inside Preview,
		// PreviewData, Metadata, Row or ColumnInfo fails the cast.
		String data = new String(ch, start, length);
		((StringBuffer)stack.peek()).append(data);
	}

	@Override
    public void endElement(String uri, String name, String qName)
	throws SAXException {
		if(name.equals(COLUMN_DATA))
		{
			//treat the stuff inside the column data as text
			Object topElement = stack.pop();
			// The enclosing element must be a Row, or the cast fails.
			Object parent = stack.peek();

			columnData = preview.new ColumnData();
			columnData.setColumnData(((StringBuffer)topElement).toString());
			((PreviewResponseDataObject.Row)parent).addColumnData(columnData);
		} else if(name.equals(COLUMN_INFO)) {
			//column info is treated like a struct
			Object topElement = stack.pop();
			// ColumnInfo must sit directly inside Metadata.
			Object parent = stack.peek();

            ((PreviewResponseDataObject.Metadata)parent).addColumnInfo((ColumnInfo)topElement);
		}else if(name.equals(METADATA)){
			//metadata is treated like a struct
			Object topElement = stack.pop();
			// Metadata must sit directly inside PreviewData.
			Object parent = stack.peek();

			((PreviewResponseDataObject.PreviewData)parent).setMetadata((PreviewResponseDataObject.Metadata)topElement);
		}else if(name.equals(ROW)){
			//row is treated like a struct
			Object topElement = stack.pop();
			// Row must sit directly inside PreviewData.
			Object parent = stack.peek();

			((PreviewResponseDataObject.PreviewData)parent).addRow((PreviewResponseDataObject.Row)topElement);
		}else if(name.equals(PREVIEW_DATA))
		{
			//preview is treated like a struct
		  if(protocolVersion == 0) {
			Object topElement = stack.pop();
			Object parent = stack.peek();
			
			((PreviewResponseDataObject)parent).setPreviewData((PreviewResponseDataObject.PreviewData)topElement);
		 }
		}else if(name.equals(ATTACHMENTS))
		{
			// attachContent is parsed at every Attachments end. Its rowsets are stored only when
			// the popped buffer is attachContent, which happens only for a Rowset attachment. A
			// ParsingException or ValidationException leaves the preview data unset instead of
			// failing the parse.
			Object topElement = stack.pop();
			Rowset.XMLConverter xmlCon = new Rowset.XMLConverter();
			Rowset[] rowset = null;
			boolean error = false;
			try
			{
				rowset = xmlCon.parseXML(attachContent.toString()); 
			}
			catch(ParsingException pe)
			{
				error = true;
			}
			catch(ValidationException ve)
			{
				error = true;
			}
			Object parent = stack.peek();
			if(!error && topElement == attachContent)
			{
				((PreviewResponseDataObject)parent).setPreviewData(rowset);
			}
			
		}
	}

	/**
	 * Get preview data from the server.
	 *
	 * @param previewRequestObject The preview data request object containing
	 *                             all the necessary information for constructing
	 *                             the request.
	 * @return A preview data response object constructed from the response parsing.
	 * @throws RequestException
	 *         If the request cannot be constructed and sent to the server.
	 * @throws ResponseException
	 *         If the response from the server cannot be parsed.
	 */
	public PreviewResponseDataObject getPreviewData(
		PreviewRequestDataObject previewRequestObject)
	throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(
            serverCtx, getRequestHeader() , generatePreviewDataRequest(
                previewRequestObject));
		parseResponse(response);
		// If the response had no Preview element, this is null for a new handler, or the object
		// from an earlier parse on this handler.
		return this.preview;
	}

	/**
	 * Generates the preview data request based on the preview data request
	 * object.
	 * @param previewRequestObject
	 *          contains all the data necessary to make a preview request
	 * @return
	 *          the preview data request
	 * @throws RequestException
	 *           if there is a problem forming the request
	 */
	private CommandRequest generatePreviewDataRequest(
            PreviewRequestDataObject previewRequestObject)
	throws RequestException {
		CommandRequest req = getCommandRequest(
            PREVIEW , Constants.COMMAND_VERSION, "Xml");

		Document doc = super.getDocument(req);
		doc.appendChild(previewRequestObject.getPreviewElement(doc));

		String data = convertToString(doc);
		req.setData(data);
		return req;
	}

}
