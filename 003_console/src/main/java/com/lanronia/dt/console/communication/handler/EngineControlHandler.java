/*
 * Builds engine control commands as XML strings and sends them straight through
 * RequestManager.sendControlCmdRequest, then parses the reply with this handler's SAX callbacks.
 * Each request is a <ControlCommand> root holding one <StartEngine>, <StopEngine> or
 * <EngineStatus> child, with the DTD read from the classpath and inlined as a DOCTYPE. While the
 * reply is parsed, startElement fills the shared engineStatus field, which isEngineRunning and
 * getEngineStatus read only after parsing finishes. getEngineStatus also updates serverCtx from
 * that status: it switches to the engine port when the engine runs and de-initializes the context
 * when it does not.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.Trace;
import com.lanronia.dt.console.communication.common.XMLConstants;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.EngineStatusInfo;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.InputStream;
import java.net.URL;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class EngineControlHandler extends BaseXMLHandler
{
    private EngineStatusInfo engineStatus;
    private static final String CONTROL_COMMAND = "ControlCommand";
    private static final String START_ENGINE = "StartEngine";
    private static final String BCK_PROCESS = "BackgroundProcess";
    private static final String TRUE = "TRUE" ;
    private static final String FALSE = "FALSE" ;

    private static final String STOP_ENGINE = "StopEngine";
    private static final String ENGINE_STATUS = "EngineStatus";

    private static final String ENGINE_PROPS = "EngineProps";
    private static final String ENGINE_VERSION = "EngineVersion";
    private static final String SECURITY_MODE = "SecurityMode";
    private static final String ENGINE_MODE = "EngineMode";
    private static final String CLUSTER_NAME = "ClusterName";
    private static final String LOGICAL_NODE_NAME = "LogicalNodeName";
    private static final String ENGINE_PORT = "EnginePort";
    private static final String START_TIME = "StartTime";
    private static final String UP_TIME = "UpTime";
    private static final String MAX_MEMORY_SIZE = "MaxMemorySize";
    private static final String FREE_MEMORY_SIZE = "FreeMemorySize";
    private static final String RESPONSE_DATA = "ResponseData";
    private static final String RUNNING = "Running";
    private static final String STOPPED = "Stopped";

    private static final String ERROR_INFO = "ErrorInfo";
    private static final String ERROR_CODE = "ErrorCode";
    private static final String ERROR_MESSAGE = "ErrorMessage";

   private static final String REPOSITORY_SET = "RepositorySet";
    /**
     * Get an EngineControl Handle.
     * @param handle
     */
    public EngineControlHandler(ServerHandle handle)
            throws DTConsoleException
    {
        super(handle, false);
    }

    public void startEngine(boolean consoleFlag) throws RequestException, ResponseException
    {
        // The consoleFlag is passed on as the BackgroundProcess attribute, so true sends
        // BackgroundProcess="TRUE" and false sends "FALSE"; START_ENGINE names the command for the
        // request manager.
        String response = RequestManager.getInstance().sendControlCmdRequest(serverCtx, generateStartEngineRequest(consoleFlag), START_ENGINE);
        parse(response, true);
    }

    public void stopEngine() throws RequestException, ResponseException
    {
        String response = RequestManager.getInstance().sendControlCmdRequest(serverCtx, generateStopEngineRequest(), STOP_ENGINE);
        parse(response, true);
    }

    public boolean isEngineRunning() throws RequestException, ResponseException
    {
        String response = RequestManager.getInstance().sendControlCmdRequest(serverCtx, generateEngineStatusRequest(), ENGINE_STATUS);

        parse(response, true);

        // engineStatus is created only when the reply contains an <EngineStatus> element, so this
        // result depends on the status reply carrying one.
        boolean tempFlag = engineStatus.isEngineRunning();

        return tempFlag;
    }

    public EngineStatusInfo getEngineStatus() throws RequestException, ResponseException
    {
        String response = RequestManager.getInstance().sendControlCmdRequest(serverCtx, generateEngineStatusRequest(), ENGINE_STATUS);

        parse(response, true);

        // Version and security mode are copied into the server context before the port decision,
        // so they are recorded whether the engine is running or stopped.
        serverCtx.setEngineVersion(engineStatus.getEngineVersion());

        serverCtx.setSecurityMode(engineStatus.getSecurityMode());

        if (engineStatus.isEngineRunning())
        {
            try
            {
               // When the engine runs, the context moves to the port reported in <EngineProps>;
               // that port is Constants.DEFAULT_PORT if the reply's EnginePort could not be
               // parsed.
               serverCtx.changeOverToEnginePort(this, engineStatus.getEnginePort());
            }
            catch (DTConsoleException dtce)
            {
               // The DTConsoleException is rewrapped as a ResponseException that keeps only its
               // message, to fit this method's throws clause.
               throw new ResponseException(dtce.getMessage());
            }
        }
        else
        {
            try
            {
               // When the engine is stopped, the context is de-initialized instead of switched,
               // and the status is still returned afterwards.
               serverCtx.deInitialize();
            }
            catch (DTConsoleException ex)
            {
               throw new ResponseException(ex.getMessage());
            }
        }

        return engineStatus;
    }

    /**
     * Start Element Handling.
     */
    public void startElement(String uri, String name, String qName, Attributes attributes)
            throws SAXException
    {
        // Differentiate <EngineStatus> from <Running> or from <Stopped>
        if (name.equals(ENGINE_STATUS))
        {
            // A fresh EngineStatusInfo is made for each <EngineStatus>; the <Running>, <Stopped>
            // and <EngineProps> branches below write into it, so they rely on that element
            // arriving first.
            engineStatus = new EngineStatusInfo();
        }
        else if (name.equals(RUNNING))
        {
            engineStatus.setEngineRunning(true);
            // The comparison is exact and case-sensitive, so RepositorySet="TRUE" gives true and
            // "true" or "yes" gives false.
            engineStatus.setRepositorySet((attributes.getValue(REPOSITORY_SET).equals(TRUE)) ? true : false );

        }
        else if (name.equals(STOPPED))
        {
            engineStatus.setEngineRunning(false);
        }
        else if (name.equals(ENGINE_PROPS))// Engine Properties
        {
            engineStatus.setEngineVersion(attributes.getValue(ENGINE_VERSION));
            engineStatus.setSecurityMode(attributes.getValue(SECURITY_MODE));
            engineStatus.setEngineMode(attributes.getValue(ENGINE_MODE));
            engineStatus.setClusterName(attributes.getValue(CLUSTER_NAME));
            engineStatus.setLogicalNodeName(attributes.getValue(LOGICAL_NODE_NAME));

            int enginePort;
            try
            {
                // A missing attribute also lands in the catch, because Integer.parseInt(null)
                // throws NumberFormatException; for example, EnginePort="abc" or no EnginePort at
                // all yields Constants.DEFAULT_PORT.
                enginePort = Integer.parseInt(attributes.getValue(ENGINE_PORT));
            }
            catch (NumberFormatException e)
            {
                enginePort = Constants.DEFAULT_PORT;
            }
            engineStatus.setEnginePort(enginePort);

            // Each of the four numeric properties is optional: if parsing fails, its setter is
            // simply not called and EngineStatusInfo keeps whatever value it already held for that
            // field.
            try{
            engineStatus.setStartTime(Long.parseLong(attributes.getValue(START_TIME)));
            }
            catch (Exception ex){}

            try{
            engineStatus.setUpTime(Long.parseLong(attributes.getValue(UP_TIME)));
            }
            catch (Exception ex){}

            try{
            engineStatus.setMaxMemorySize(Integer.parseInt(attributes.getValue(MAX_MEMORY_SIZE)));
            }
            catch (Exception ex){}

            try{
            engineStatus.setFreeMemorySize(Integer.parseInt(attributes.getValue(FREE_MEMORY_SIZE)));
            }
            catch (Exception ex){}

        }
        else if (name.equals(ERROR_INFO))
        {
            // The error flag is set. errorResponse is overwritten only by a non-empty ErrorMessage
            // attribute, and errorBuffer always gets the text that MessageFormatter looks up for
            // the ErrorCode.
            isErrorResponse = true;
            String errMsg = attributes.getValue(ERROR_MESSAGE);

            if (errMsg != null && errMsg.length() > 0)
                errorResponse = errMsg;

            errorBuffer.append(MessageFormatter.getMessage(attributes.getValue(ERROR_CODE)));
        }
    }

    public String generateStartEngineRequest(boolean consoleFlag) throws RequestException
    {
        // create the command request object
        getCommandRequest(CONTROL_COMMAND, Constants.COMMAND_VERSION, "Xml");

        Document doc = null;

        try
        {
            // The document is created without an external DTD reference, unlike the other
            // handlers; the DTD is inlined later by prependDTD.
            doc = XMLUtility.getDocument();
        }
        catch(XMLException de)
        {
            throw new RequestException(de.getMessage(), de.getDetailedMessage());
        }

        // create <ControlCommand> element and append it to document
        Element rootElement = doc.createElement(CONTROL_COMMAND);
        doc.appendChild(rootElement);


        Element actionElement = doc.createElement(START_ENGINE);
        // The request then looks like <ControlCommand><StartEngine
        // BackgroundProcess="TRUE"/></ControlCommand> before the DTD is prepended.
        actionElement.setAttribute(BCK_PROCESS, consoleFlag ? TRUE : FALSE);
        rootElement.appendChild(actionElement);

        String data = null;

        try
        {
            // now convert the document to string
            data = XMLUtility.documentToString(doc);
        }
        catch (Exception e)
        {
            throw new RequestException(e.getMessage());
        }

        // The DTD resource is read again on every request and embedded in the request text.
        String dtdInfo = readDTDFromFile();

        data = prependDTD(data, dtdInfo, CONTROL_COMMAND);

        return data;
    }

    /**
     * Builds the same envelope as generateStartEngineRequest, with an empty <StopEngine> child and
     * no attributes.
     */
    public String generateStopEngineRequest() throws RequestException
    {
        // create the command request object
        getCommandRequest(CONTROL_COMMAND, Constants.COMMAND_VERSION, "Xml");

        Document doc = null;

        try
        {
            doc = XMLUtility.getDocument();
        }
        catch(XMLException de)
        {
            throw new RequestException(de.getMessage(), de.getDetailedMessage());
        }

        // create <ControlCommand> element and append it to document
        Element rootElement = doc.createElement(CONTROL_COMMAND);
        doc.appendChild(rootElement);


        Element actionElement = doc.createElement(STOP_ENGINE);
        rootElement.appendChild(actionElement);

        String data = null;

        try
        {
            // now convert the document to string
            data = XMLUtility.documentToString(doc);
        }
        catch (Exception e)
        {
            throw new RequestException(e.getMessage());
        }

        String dtdInfo = readDTDFromFile();

        data = prependDTD(data, dtdInfo, CONTROL_COMMAND);
        return data;
    }

    /**
     * Builds the status query, whose reply is what startElement turns into engineStatus.
     */
    public String generateEngineStatusRequest() throws RequestException
    {
        // create the command request object
        getCommandRequest(CONTROL_COMMAND, Constants.COMMAND_VERSION, "Xml");

        Document doc = null;

        try
        {
            doc = XMLUtility.getDocument();
        }
        catch(XMLException de)
        {
            throw new RequestException(de.getMessage(), de.getDetailedMessage());
        }

        // create <ControlCommand> element and append it to doc
        Element rootElement = doc.createElement(CONTROL_COMMAND);
        doc.appendChild(rootElement);


        Element actionElement = doc.createElement(ENGINE_STATUS);
        rootElement.appendChild(actionElement);

        String data = null;

        try
        {
            // now convert the doc to string
            data = XMLUtility.documentToString(doc);
        }
        catch (Exception e)
        {
            throw new RequestException(e.getMessage());
        }

        String dtdInfo = readDTDFromFile();

        data = prependDTD(data, dtdInfo, CONTROL_COMMAND);
        return data;
    }

    protected boolean isEngineCommand()
    {
        return false;
    }

    private String readDTDFromFile() throws RequestException
    {
        InputStream fileStream  = null;
        byte[] fileData = null;

        try
        {
            ClassLoader cl = this.getClass().getClassLoader();
            // The DTD is found through this class's class loader, so ControlCommandRequest.dtd
            // must be on the classpath next to the console classes.
            URL url = cl.getResource("ControlCommandRequest.dtd");
            fileStream = url.openStream();
            fileData = fileStream.readAllBytes();
        }
        catch (Exception exc)
        {
            // Any failure, whether in the lookup, the opening or the read, is logged and then
            // reported as a CONTROL_COMMAND_FAILED RequestException that keeps the exception
            // message as its detail.
            Trace.log(MessageFormatter.getMessage("DTD_FILE_READ_FAILURE",
               new Object[] {"ControlCommandRequest.dtd"}) + exc.getMessage());
            throw new RequestException(MessageFormatter.getMessage("CONTROL_COMMAND_FAILED"), exc.getMessage());
        }

        // new String(byte[]) decodes with the platform default charset.
        return new String(fileData);
    }

    /**
     * Replaces a leading XML declaration with the PI and an inline DOCTYPE
     * holding the given DTD.
     */
    private String prependDTD(String xmlDocument, String dtdInfo, String rootElement)
    {
        // -2 marks "no leading declaration found" and is kept apart from the -1 that indexOf
        // returns.
        int startIndex = -2;
        int endIndex   = -2;

        // For example, "<?xml version=\"1.0\"?><ControlCommand>…" gives startIndex 0, and endIndex
        // points just past the first "?>", so only the declaration is deleted and
        // "<ControlCommand>…" remains.
        if (xmlDocument.startsWith("<?"))
        {
            startIndex   = 0;
            endIndex     = xmlDocument.indexOf("?>")+ 2;
        }

        StringBuffer reqBuffer = new StringBuffer(xmlDocument);

        if (startIndex != -2 && endIndex != -2)
            reqBuffer.delete(startIndex, endIndex);


        StringBuffer dtd = new StringBuffer();

        // The prefix is XMLConstants.PI followed by "<!DOCTYPE ControlCommand [ " + dtdInfo +
        // "]>", so the root name passed in must match the document's root element.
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

        // Inserting at 0 puts the PI and DOCTYPE before the root element, in the order an XML
        // prolog requires.
        reqBuffer.insert(0, dtd.toString());

        return reqBuffer.toString();

    }
}
