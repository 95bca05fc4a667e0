package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.CustomTransformerInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformationAPIInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.console.communication.util.GZipUtil;

import java.io.File;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * This class represents the Handler class for Transformation API's. This class
 * is responsible for generating commands required by Data Transformation Server
 * to perform various operations.
 */
public class TransformationAPIHandler extends BaseXMLHandler {
	/**
	 * Constant to indicate the tag name for Attachment.
	 */
	public static final String ATTACHMENT = "Attachment";

	/**
	 * Indicates the tag name for Attachment Name.
	 */
	public static final String ATTACHMENT_NAME = "AttachmentName";

	/**
	 * Indicates the tag name for Attachment Type.
	 */
	public static final String ATTACHMENT_TYPE = "Type";

	/**
	 * Used both as the command name and as the root element of the request document.
	 */
	private static final String TRANSFORMATION_API = "TransformationAPI";

	private static final String TRANS_ADD = "Add";

	private static final String TRANS_ADD_JAR = "AddJar";
	
	private static final String GENERATE_JAVA_DOC = "GenJavaDoc";

	private static final String SOURCE_FILE = "SourceFileURL";

	private static final String SOURCE_JAR_FILE = "SourceJarFileURL";

	private static final String CATEGORY_NAME = "CategoryName";

	private static final String EXTERNAL_LIBS = "ExternalLibs";

	private static final String KEEPSOURCE = "KeepSource";
	
	private static final String MULTIPLEINSTANCES = "MultipleInstances";

	private static final String SOURCE_ATTACHED = "SourceAttached";

	/**
	 * Attachment type codes, sent as decimal text in the Type attribute.
	 */
	private static final int TYPE_SRC = 1;

	private static final int TYPE_LIB = 2;

	private static final int TYPE_PROP = 3;
	
	private static final int TYPE_JAVADOC = 4;

	private static final String TRANS_DELETE = "Delete";

	private static final String TRANS_NAME = "TransformerName";

	private static final String IS_DELETE_EXT_LIBS = "DeleteExternalLibs";

	private static final String TRANS_LIST = "List";

	private static final String RESPONSE_DATA = "ResponseData";

	private static final String MESSAGE = "Message";

	private static final String NAME = "Name";

	private static final String FULLNAME = "FullName";

	private static final String ERROR_INFO = "ErrorInfo";

	private static final String ERROR_CODE = "ErrorCode";

	private static final String ERROR_MESSAGE = "ErrorMessage";
	
	private static final String TRANSFORMER_API = "TransformerAPI";
	
	private static final String TRANSFORMERTYPE = "TransformerType";
	
	/**
	 * State filled by the SAX callbacks below while a response is parsed.
	 */
	private StringBuffer msgData;

	private String msgResponse;

	private ArrayList customTransformersList;

	/**
	 * Constructs a TransformationAPIHandler.
	 * 
	 * @param serverCtx
	 *            Specifies the server context to use.
	 * @throws DTConsoleException
	 *             If a Console exception occurred.
	 */
	public TransformationAPIHandler(ServerHandle serverCtx)
			throws DTConsoleException {
		super(serverCtx);
	}

	/**
	 * Creates a transformation API on Data Transformation Server.
	 * 
	 * @param transInfo
	 *            Specifies the transformation API information.
	 * @throws RequestException
	 *             If a Request exception occurred.
	 * @throws ResponseException
	 *             If a Response exception occurred.
	 */
	public void addTransformationAPI(TransformationAPIInfo transInfo)
			throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateAddRequest(transInfo));

		// parse response
		parseResponse(response);
	}

	private CommandRequest generateAddRequest(
			TransformationAPIInfo transInfo) throws RequestException {
		CommandRequest req = getCommandRequest(TRANSFORMATION_API,
				Constants.COMMAND_VERSION, "Xml");

        Document doc = getDocument(req);
		Element rootElement = doc.createElement(TRANSFORMATION_API);
		doc.appendChild(rootElement);

		// registration type 1 is a source file, anything else a jar
		Element actionElement = null;
		if (transInfo.getRegType() == 1) {
			actionElement = doc.createElement(TRANS_ADD);
		} else {
			actionElement = doc.createElement(TRANS_ADD_JAR);
		}
		String srcFile = transInfo.getSourceFile().getAbsolutePath();
		String[] extLibs = transInfo.getExternalLibraries();

		// Source registrations carry category and keepSource; jar registrations carry only the jar
		// path.
		if (transInfo.getRegType() == 1) {
			actionElement.setAttribute(SOURCE_FILE, srcFile);
			actionElement.setAttribute(CATEGORY_NAME, transInfo.getCategory());
			// Concatenating a boolean with "" sends the text "true" or "false".
			actionElement.setAttribute(KEEPSOURCE, ""+transInfo.keepSource());
		} else {
			actionElement.setAttribute(SOURCE_JAR_FILE, srcFile);
		}
		String commaSeparatedList = null;
		// MultipleInstances is written only when it is false; a multi-instance registration sends
		// no such attribute.
		if(transInfo.isMultiInstance() == false)
			actionElement.setAttribute(MULTIPLEINSTANCES, ""+transInfo.isMultiInstance());
		if(transInfo.getTransformerType() != null)
		   actionElement.setAttribute(TRANSFORMERTYPE, transInfo.getTransformerType());

		// getExtLibraries needs a non-null array here, even though the attachment loop below
		// checks for null.
		commaSeparatedList = getExtLibraries(extLibs);

		actionElement.setAttribute(EXTERNAL_LIBS, commaSeparatedList);
		rootElement.appendChild(actionElement);

		// Any failure reading or encoding an attachment becomes a RequestException with only the
		// message, and nothing is sent.
		try {
			// add file contents
			if (transInfo.attachFiles()) {
				// Attachments go in the order source, external libraries, property file, javadoc,
				// each tagged with its numeric type code.
				attachmentElement(doc, actionElement, srcFile,
						TYPE_SRC);

				if (extLibs != null && extLibs.length > 0) {
					for (int i = 0; i < extLibs.length; i++) {
						attachmentElement(doc, actionElement, extLibs[i],
								TYPE_LIB);
					}
				}
			}

			// The property file is attached even when attachFiles() is false.
			if(transInfo.getPropertyFile() != null)
			   attachmentElement(doc, actionElement, transInfo.getPropertyFile().getAbsolutePath(), TYPE_PROP);
			
			// Javadoc is attached only for registration type 2, not for every non-source type.
			if(transInfo.getRegType() == 2 && transInfo.getJavadocFile() != null){
				attachmentElement(doc, actionElement, transInfo.getJavadocFile().getAbsolutePath(), TYPE_JAVADOC);
			}

		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}

		req.setData(docToString(doc));
		return req;
	}

	private void attachmentElement(Document doc, Element parent,
			String filePath, int type) throws Exception {
		Element attachmentElement = doc.createElement(ATTACHMENT);

		// attachment name
		String fileName = getFileName(filePath);
		attachmentElement.setAttribute(ATTACHMENT_NAME, fileName);
		attachmentElement.setAttribute(ATTACHMENT_TYPE, "" + type);

		// set file data
		String attachmentData = GZipUtil.compressToGZipAndEncode(filePath);
		attachmentElement.appendChild(doc.createTextNode(attachmentData));

		parent.appendChild(attachmentElement);
	}

	private String getFileName(String file) {
		File f = new File(file);
		String fName = f.getAbsolutePath();
		// Keeps the text after the last platform separator, so "/opt/t/Foo.java" gives "Foo.java"
		// on a system using '/'.
		return fName.substring(fName.lastIndexOf(File.separator) + 1);
	}
	
	/**
	 * Deletes a transformation API on Data Transformation Server.
	 * 
	 * @param className
	 *            Specifies the name of the class.
	 * @param deleteExtLibs 
	 *            Specifies true if external libraries should also be deleted
	 *            
	 * @throws RequestException
	 *             If a Request exception occurred.
	 * @throws ResponseException
	 *             If a Response exception occurred.
	 */
	public void deleteTransformationAPI(String className, String deleteExtLibs)
			throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateDeleteRequest(className, deleteExtLibs));

		// parse response
		parseResponse(response);
	}
	
	/**
	 * Retrieves the list of Custom Transformers on Data Transformation Server.
	 * 
	 * @return List of Custom Transformers.
	 * @throws RequestException
	 *             If a Request exception occurred.
	 * @throws ResponseException
	 *             If a Response exception occurred.
	 */
	public CustomTransformerInfo[] listTransformationAPI() throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(), generateListRequest());

		// parse response
		parseResponse(response);
		// The list is reset only when a List element starts. Without one, this returns null or the
		// list from an earlier parse with this handler.
		if (customTransformersList != null)
			return (CustomTransformerInfo[]) customTransformersList
					.toArray(new CustomTransformerInfo[customTransformersList
							.size()]);
		return null;
	}
	
	/**
	 * Retrieves the transformation API file on Data Transformation Server.
	 * 
	 * @return transformer API
	 * @throws RequestException
	 *             If a Request exception occurred.
	 * @throws ResponseException
	 *             If a Response exception occurred.
	 */
	public String getFileTransformationAPI(String className)
			throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateAPIFileRequest(className));
		// The reply data is returned without parseResponse.
		return response.getData();
	}

	private CommandRequest generateDeleteRequest(String className, String deleteExtLibs)
			throws RequestException {
		CommandRequest req = getCommandRequest(TRANSFORMATION_API,
				Constants.COMMAND_VERSION, "Xml");

        Document doc = getDocument(req);
		Element rootElement = doc.createElement(TRANSFORMATION_API);
		doc.appendChild(rootElement);

		// action element
		Element actionElement = doc.createElement(TRANS_DELETE);
		actionElement.setAttribute(TRANS_NAME, className);
		actionElement.setAttribute(IS_DELETE_EXT_LIBS, deleteExtLibs);

		// append the parent element
		rootElement.appendChild(actionElement);

		req.setData(docToString(doc));
		return req;
	}

	private CommandRequest generateListRequest() throws RequestException {

		CommandRequest req = getCommandRequest(TRANSFORMATION_API,
				Constants.COMMAND_VERSION, "Xml");

        Document doc = getDocument(req);
		Element rootElement = doc.createElement(TRANSFORMATION_API);
		doc.appendChild(rootElement);

		// action element
		Element actionElement = doc.createElement(TRANS_LIST);

		// append the parent element
		rootElement.appendChild(actionElement);

		req.setData(docToString(doc));
		return req;
	}
	
	private CommandRequest generateAPIFileRequest(String className) throws RequestException {

		CommandRequest req = getCommandRequest(TRANSFORMER_API,
				Constants.COMMAND_VERSION, "Xml");

        Document doc = getDocument(req);
		Element rootElement = doc.createElement(TRANSFORMER_API);
		doc.appendChild(rootElement);

		// action element
		Element actionElement = doc.createElement(className);
        rootElement.appendChild(actionElement);
		req.setData(className);
		return req;
	}

	/**
	 * Joins the trimmed entries with ';' and no trailing separator, so {" a.jar", "b.jar "} gives
	 * "a.jar;b.jar". An empty array gives "", and a null array or null entry throws.
	 */
	private String getExtLibraries(String[] list) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.length; i++) {
			buffer.append(list[i].trim());

			if (i < list.length - 1) {
				buffer.append(";");
			}
		}

		return buffer.toString();
	}

	private String docToString(Document doc) throws RequestException {
		try {
			return XMLUtility.documentToString(doc);
		} catch (XMLException e) {
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
	}

	@Override
	public void startElement(String uri, String name, String qName,
			Attributes attributes) throws SAXException {

		if (name.equals(RESPONSE_DATA)) {
			msgData = new StringBuffer();
			// The response message is read from the Message attribute, not from element text.
			msgResponse = attributes.getValue(MESSAGE);
		} else if (name.equals(TRANS_LIST)) {
			customTransformersList = new ArrayList();
		} else if (name.equals("CustomTransformers")) {
			String trName = attributes.getValue(NAME);
			String fullName = attributes.getValue(FULLNAME);
			CustomTransformerInfo ctInfo = new CustomTransformerInfo(trName,
					fullName);
			ctInfo.setExtLibs(attributes.getValue(EXTERNAL_LIBS));
			customTransformersList.add(ctInfo);
		} else if (name.equals(ERROR_INFO)) {
			// Restarting the buffer here keeps text gathered before ErrorInfo out of the error
			// message.
			msgData = new StringBuffer();
			isErrorResponse = true;
			// The error code is appended to the inherited error buffer, not to errorResponse.
			errorBuffer.append(attributes.getValue(ERROR_CODE));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		String data = new String(ch, start, length);
		// Text is gathered only after ResponseData or ErrorInfo has started. End tags do not stop
		// it, so text from later elements is gathered too.
		if (msgData != null)
			msgData.append(data);
	}

	@Override
	public void endElement(String uri, String name, String qName)
			throws SAXException {

		if (name.equals(ERROR_INFO)) {
			// msgData is never null here because ErrorInfo's start tag created it. No text gives
			// an empty error message.
			if (msgData.length() > 0) {
				errorResponse = msgData.toString();
			} else {
				errorResponse = "";
			}
		}
	}

	/**
	 * Returns the response message.
	 */
	public String getMessage() {
		return msgResponse;
	}

	/**
	 * Requests generation of JavaDocs for a transformation API from the
	 * given source file.
	 * 
	 * @param transInfo
	 *            Specifies the transformation API information.
	 * @throws RequestException
	 *             If a Request exception occurred.
	 * @throws ResponseException
	 *             If a Response exception occurred.
	 */
	public void generateJavaDocTransformationAPI(TransformationAPIInfo transInfo)
			throws RequestException, ResponseException {
		Response response = RequestManager.getInstance().sendRequest(
				serverCtx, getRequestHeader(),
				generateJavaDocRequest(transInfo));
		parseResponse(response);
	}

	private CommandRequest generateJavaDocRequest(
			TransformationAPIInfo transInfo) throws RequestException {
		CommandRequest req = getCommandRequest(TRANSFORMATION_API,
				Constants.COMMAND_VERSION, "Xml");

		Document doc = getDocument(req);
		Element rootElement = doc.createElement(TRANSFORMATION_API);
		doc.appendChild(rootElement);
		// The JavaDoc request carries the same source attributes as a source registration, but no
		// external libraries, multi-instance flag or property file.
		Element actionElement = doc.createElement(GENERATE_JAVA_DOC);
		String srcFile = transInfo.getSourceFile().getAbsolutePath();

		actionElement.setAttribute(SOURCE_FILE, srcFile);
		actionElement.setAttribute(CATEGORY_NAME, transInfo.getCategory());
		actionElement.setAttribute(KEEPSOURCE, "" + transInfo.keepSource());

		if(transInfo.getTransformerType() != null)
		  actionElement.setAttribute(TRANSFORMERTYPE, transInfo.getTransformerType());

		rootElement.appendChild(actionElement);
		try {
			// add file contents
			if (transInfo.attachFiles()) {
				// Only the source file is attached for JavaDoc generation, and only when
				// attachFiles() is true.
				attachmentElement(doc, actionElement, srcFile, TYPE_SRC);
			}

		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}

		req.setData(docToString(doc));
		return req;
	}
}
