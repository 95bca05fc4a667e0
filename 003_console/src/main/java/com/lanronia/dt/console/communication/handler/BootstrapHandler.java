package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.Trace;
import com.lanronia.dt.console.communication.common.XMLConstants;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.socket.MapInfo;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.ServerContext;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handler for the Bootstrapping the commands from the server
 * The BootstrapHandler class is used internally by the API.
 */
public class BootstrapHandler extends BaseXMLHandler {

	/**
	 * Tag String
	 */
	private static final String BOOTSTRAP = "Bootstrap";
	/**
	 * Tag String
	 */
	private static final String SERVERDTDHOME = "ServerDTDHome";
	/**
	 * Tag String
	 */
	private static final String BOOTSTRAPINFO = "BootstrapInfo";
	/**
	 * Tag String
	 */
	private static final String VERSION = "Version";
	/**
	 * Tag String
	 */
	private static final String SESSION_ID = "SessionId";
	/**
	 * Default Command Version
	 */
	private static final String VERSION10 = "1.0";
	/**
	 * Tag String
	 */
	private static final String COMMANDINFO = "CommandInfo";
	/**
	 * Tag String
	 */
	private static final String COMMANDNAME = "CommandName";
	/**
	 * Tag String
	 */
	private static final String MAPINFO = "MapInfo";
	/**
	 * Tag String
	 */
	private static final String COMMANDTYPE = "CommandType";
	/**
	 * Tag String
	 */
	private static final String FILENAME = "FileName";
	/**
	 * Tag String
	 */
	private static final String DTDINFO = "DTDInfo";
	/**
	 * Tag String
	 */
	private static final String ERRORINFO = "ErrorInfo";
	/**
	 * Tag String
	 */
	private static final String ERRORMESSAGE = "ErrorMessage";
	/**
	 * Tag String
	 */
	private static final String ERRORCODE = "ErrorCode";
	// local DTD directory, taken from the CONSOLE_HOME system property.
	private static final String baseDTDDir = System.getProperty ("CONSOLE_HOME")+File.separator + "dtd";
	
	private static final String mapInfoFileName = "CommandMapInfo.xml";
	private Vector requestVector = new Vector();
	/**
	 * A String which contains the Server DTD Home directory.
	 */
	private String serverDTDHome;
	/**
	 * The server name.
	 */
	private String serverName;
	/**
	 * An int which contains the port number.
	 */
	private int portNumber;
	/**
	 * A boolean which indicates if bootstrapping succeed.
	 */
	private boolean isBootstrapped = true;

	/**
	 * Shared by MapInfo and DTDInfo elements. It keeps the DTDInfo name until endElement writes
	 * the file.
	 */
	private String fileName = null;
	/**
	 * The file data.
	 */
	private StringBuffer fileData = null;
	/**
	 * The command name.
	 */
	private String commandName = null;
	/**
	 * The command type.
	 */
	private String commandType = null;
	/**
	 *  The command list.
	 */
	private ArrayList mapInfoList = new ArrayList();
	/**
	 * The map information.
	 */
	private MapInfo mapInfo = null;
	
	/**
	 * Constructs a new BootstrapHandler object using the serverHandle object.
	 * @param handle The <code>ServerHandle</code> object that identifies the server.
	 * @exception DTConsoleException If  any error occurs.
	 */
	public BootstrapHandler(ServerHandle handle) 
	throws DTConsoleException {
		// Runs the full base constructor, including context lookup, the engine-port check and
		// one-time initialization.
		super(handle);
	}
	/**
	 * Uses the given context as it is: no lookup, no engine check and no initialization. The base
	 * handle stays null.
	 */
	public BootstrapHandler(ServerContext srvCtx) 
	throws DTConsoleException {
		//get the server context
		if (srvCtx == null) {
			// With no context there is no server name, so the message argument is null.
			Object obj [] = {null};
			throw new RequestException (MessageFormatter.getMessage("NULL_SERVER_CONTEXT",obj));
		}
		serverCtx = srvCtx;		
	}
	/**
	 * This method is overridden from the DefaultHandler in the org.xml.sax package.
	 * Receives notification of the start of an  element and collects the
	 * bootstrap, mapping, DTD and error information.
	 * @param uri The Namespace URI, or the empty string if the
     *        element has no Namespace URI or if Namespace
     *        processing is not being performed.
	 * @param name The  local name (without prefix), or the empty
     *        string if Namespace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the
     *        empty string if qualified names are not available.
	 * @param attributes The attributes attached to the element. If
     *        there are no attributes, it shall be an empty
     *        Attributes object.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 */
	public void startElement(String uri, String name, String qName, Attributes attributes)
		throws SAXException {
			if (name.equals(BOOTSTRAP)) {
				serverDTDHome = attributes.getValue(SERVERDTDHOME);
			} else 	if (name.equals(COMMANDINFO)){
				// The command name carries over to each following MapInfo element until the next
				// CommandInfo.
				commandName = attributes.getValue(COMMANDNAME);
			} else if(name.equals(MAPINFO)) {
				mapInfo = new MapInfo();
				mapInfo.setCommandName(commandName);
				commandType = attributes.getValue(COMMANDTYPE);
				mapInfo.setCommandType(commandType);
				fileName = attributes.getValue(FILENAME);
				mapInfo.setFileName(fileName);
				// A MapInfo is kept when it has both a file name and a type, or otherwise when a
				// command name is known. It is dropped only when the command name is null and
				// either the file name or the type is missing.
				if ((mapInfo.getFileName() != null) && (mapInfo.getCommandType() != null)) {
					mapInfoList.add(mapInfo);
				} else if (mapInfo.getCommandName() != null) {
					mapInfoList.add(mapInfo);
				}
			} else if (name.equals(DTDINFO)) {
				// Starts a fresh text buffer; characters appends only while a buffer exists.
				fileName = attributes.getValue(FILENAME);
				fileData = new StringBuffer();
			} else if (name.equals(ERRORINFO)) {
				// An ErrorInfo element marks the bootstrap as failed and makes parse throw
				// ResponseException. A missing message becomes "", and the text looked up from the
				// error code goes into errorBuffer.
				isBootstrapped = false;
				isErrorResponse = true;
				String errMsg = attributes.getValue(ERRORMESSAGE);
				if (errMsg != null && errMsg.length() > 0) {
					errorResponse = errMsg;
				} else {
					errorResponse = "";
				}
				errorBuffer.append(MessageFormatter.getMessage (
													attributes.getValue(ERRORCODE)));
		    }
		}
	
	/**
	 * This method is overridden from the DefaultHandler in the org.xml.sax package.
	 * Receives notification of the end of an  element.
	 * @param uri The Namespace URI, or the empty string if the
     *        element has no Namespace URI or if Namespace
     *        processing is not being performed.
	 * @param name The  local name (without prefix), or the empty
     *        string if Namespace processing is not being performed.
	 * @param qName The qualified name (with prefix), or the
     *        empty string if qualified names are not available.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 */
	public void endElement(String uri, String name, String qName)
		throws SAXException {
			// Each DTDInfo is written when it ends. A write failure only clears isBootstrapped and
			// does not make parse throw, so callers must check isBootstrapped().
			if (name.equals (DTDINFO)) {
				if (!storeFile(fileName, fileData.toString())) {
					isBootstrapped = false;
				}
			}
		}

	/**
	 * This method is overridden from the DefaultHandler in the org.xml.sax package.
	 * Receives notification of the character data.
	 * @param ch The characters.
	 * @param start The start postion in the character array.
	 * @param length The number of characters to use from the character array.
	 * @exception SAXException Any SAX exception, possibly wrapping another exception.
	 */
	public void characters(char[] ch, int start, int length)
		throws SAXException {
			String newData =  new String(ch, start, length);
			// Text before the first DTDInfo is dropped. The buffer is replaced at each DTDInfo
			// start, so text outside these elements never reaches a stored file.
			if (fileData == null || newData == null || newData.length() == 0) {
				return;
			}
			fileData.append(newData);
		}
	/**
	 * Gets the mapping information.
	 * @return The <code>MapInfo</code> object containg the map information.
	 */
	public ArrayList getMappingInfo() {
		// Returns the handler's own list, not a copy.
		return mapInfoList; 
	}
	/**
	 * Gets the server's DTD home directory.
	 * @return A string containing the Server DTD Home directory.
	 */
	public String getServerDTDHome() {
		return this.serverDTDHome;
	}

	/**
	 * Indicates if bootstrapping was successful.
	 * @return <code>true</code> if bootstrapping was successful, <code>false</code> otherwise.
	 */
	public boolean isBootstrapped() {
		return this.isBootstrapped;
	}

	/**
	 * Bootstraps the <code>DTP</code> to the commands list in
	 * the command.list file.
	 * @exception DTConsoleException If any error occurs while bootstrapping.
	 */
	public void doBootstrap() 
	throws DTConsoleException {
		// serverName and portNumber must be set before parse, because storeFile builds its
		// directory from them during the callbacks.
		String request = generateBootstrapRequest();
		String response = RequestManager.getInstance().sendBootstrapRequest(serverCtx, request, BOOTSTRAP);
		serverName = serverCtx.getServerName();
	    portNumber = serverCtx.getServicePortNumber();
		parse(response, true);
	}
	/**
	 * Bootstraps the <code>DTP</code> to the command in
	 * the command name.
	 * @exception DTConsoleException If any error occurs while bootstrapping.
	 */
	public void doBootstrap(String command) 
	throws DTConsoleException {
		// Same ordering rule as the no-argument version: set the name and port before parsing.
		String request = generateBootstrapRequest(command);
		String response = RequestManager.getInstance().sendBootstrapRequest(serverCtx, request, BOOTSTRAP);
		serverName = serverCtx.getServerName();
	    portNumber = serverCtx.getServicePortNumber();
		parse(response, true);
	}
	/**
	 * Stores the contents of the file to the local file system
	 * @param fileName The name of the file.
	 * @param data The data.
	 * @return <code>true</code> if the file was stored, <code>false</code> otherwise.
	 */
	private boolean storeFile(String fileName, String data) {
		try {
			if (fileName != null) {
				// The target is baseDTDDir/<server>.<port>/<fileName>, for example
				// ".../dtd/alpha.7000/Cluster.dtd". If mkdirs fails, the FileWriter below throws
				// IOException.
				StringBuffer fileToWrite = new StringBuffer(baseDTDDir+File.separator+serverName+"."+portNumber);
			    File f = new File(fileToWrite.toString());
			    f.mkdirs();
				fileToWrite.append(File.separator);
				fileToWrite.append(fileName);
				File target = new File(fileToWrite.toString());
				// Canonical paths stop names such as "../x" from landing outside the server's
				// directory. The trailing separator keeps a sibling such as "alpha.70001" from
				// matching "alpha.7000".
				if (!target.getCanonicalPath().startsWith(f.getCanonicalPath() + File.separator)) {
					throw new IOException("File name outside the DTD directory: " + fileName);
				}
				// Overwrites any existing file, and println adds a trailing line separator. A null
				// fileName skips writing and still returns true.
				PrintWriter pw = new PrintWriter(new FileWriter(fileToWrite.toString(), false), true);
				if(pw != null) {
					pw.println(data);
					pw.flush();
					pw.close();
				}
			}
		} catch (IOException e) {
			// The failure is recorded in errorBuffer only; isError is not set.
			this.errorBuffer.append (e.getMessage ());
			return false;
		}
		return true;
	}
	/**
	 * Generates the Bootstrap request.
	 * @return A string containing the request data.
	 * @exception RequestException If an error occurs while generating the request.
	 */
	private String generateBootstrapRequest (String cmdName) 
	throws RequestException {
		Document doc = null;
		try {
			doc = XMLUtility.getDocument();
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}
		// Builds <Bootstrap Version="1.0" SessionId=...> with one BootstrapInfo naming the single
		// command.
		Element rootElement = doc.createElement(BOOTSTRAP);
		rootElement.setAttribute(VERSION, VERSION10);
	 	rootElement.setAttribute(SESSION_ID,serverCtx.getSessionId());
	 	doc.appendChild(rootElement);
		Element listElement = doc.createElement(BOOTSTRAPINFO);
		listElement.setAttribute(COMMANDNAME,cmdName);
		rootElement.appendChild(listElement);
		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
		// The DTD is inlined as an internal subset, so the server needs no external DTD to
		// validate the request.
		data = prependDTD(data, readDTDFromFile(), "Bootstrap");
		return data;
	}
	private String generateBootstrapRequest () 
	throws RequestException {
		Document doc = null;
		try {
			doc = XMLUtility.getDocument();
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}
		Element rootElement = doc.createElement(BOOTSTRAP);
		rootElement.setAttribute(VERSION, VERSION10);
	 	rootElement.setAttribute(SESSION_ID, serverCtx.getSessionId());
	 	doc.appendChild(rootElement);
		// One BootstrapInfo is added per non-blank line. An unreadable list yields a request with
		// no BootstrapInfo elements.
		String [] cmdList = readCommandList ();
		for (int i = 0; i < cmdList.length; i++) {
			Element listElement = doc.createElement(BOOTSTRAPINFO);
			listElement.setAttribute(COMMANDNAME, cmdList[i]);
			rootElement.appendChild(listElement);
		}
			String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
			throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
		data = prependDTD(data, readDTDFromFile(), "Bootstrap");
		return data;
	}
	private String [] readCommandList () 
	throws RequestException {
		BufferedReader reader = null;
		String commandName = null;
		ArrayList list = new ArrayList();
		try {
			ClassLoader cl = this.getClass().getClassLoader(); 
			// Any failure, including a missing resource, is only logged, and the lines read so far
			// are returned.
			URL url = cl.getResource("config/command.list");
			reader = new BufferedReader(new InputStreamReader(url.openStream())); 
			while ((commandName = reader.readLine ()) != null) {
				String cmdName = commandName.trim();
				if(cmdName.length() == 0) {
					continue;
				}
				list.add (cmdName);
			}	
		} catch(Exception exc) {
			Trace.log(exc.getMessage());
		} finally {
			try {
				if(reader != null) {
					reader.close();
					reader = null;
				}
			} catch(Exception e) {
				//ignore
			}
		}
		return (String [])list.toArray(new String [list.size()]);
	}
	/**
	 * Reads the DTD from the DTD file.
	 * @return A string containing the DTD information.
	 * @exception RequestException If an error occurs while reading the DTD file.
	 */
	private String readDTDFromFile() 
	throws RequestException {
		InputStream iStream = null;
		byte [] streamData = null;
		try {
			ClassLoader cl = this.getClass().getClassLoader(); 
			// Unlike the command list, a missing or unreadable DTD fails the request with
			// BOOTSTRAP_FAILED.
			URL url = cl.getResource("BootstrapRequest.dtd");
			iStream = url.openStream(); 
 			streamData = iStream.readAllBytes();
		} catch(Exception exc) {
			Trace.log("Reading dtd file bootstraprequest.dtd failed. "+exc.getMessage());
			throw new RequestException(MessageFormatter.getMessage ("BOOTSTRAP_FAILED"), exc.getMessage());
		} 
		// The bytes are decoded with the platform default charset.
		return new String(streamData);
	}

	/**
	 * Replaces a leading XML declaration with XMLConstants.PI followed by an inline DOCTYPE. For
	 * example, "<?xml ...?><Bootstrap/>" becomes PI + "<!DOCTYPE Bootstrap [ dtd]><Bootstrap/>".
	 */
	private String prependDTD(String xmlDocument, String dtdInfo, String rootElement) {
		int startIndex = -2;
		int endIndex = -2;
		// check if the data starts with an XML declaration, if yes then remove that.
		if(xmlDocument.startsWith("<?")) {
			startIndex = 0;
			endIndex = xmlDocument.indexOf("?>");
			endIndex += 2;
		}
		StringBuffer reqBuffer = new StringBuffer(xmlDocument);
		if ((startIndex != -2) && ((endIndex != -2))) {
			reqBuffer.delete(startIndex, endIndex);
		}
			// now prepend DTD.
		StringBuffer dtd = new StringBuffer();
		dtd.append(XMLConstants.PI);
		dtd.append("<");
		dtd.append("!DOCTYPE");
		dtd.append(" ");
		dtd.append(rootElement);
		dtd.append(" ");
		dtd.append("[");
		dtd.append(" ");
		dtd.append(dtdInfo);
		dtd.append("]");
		dtd.append(">");
		reqBuffer.insert(0, dtd.toString());
		return reqBuffer.toString();
	}
}
