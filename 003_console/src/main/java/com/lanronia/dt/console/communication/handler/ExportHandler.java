/*
 * Exports named tasks and task chains by sending an <Export> request and returning the text of the
 * reply's <ExportedData> element. generateExportRequest builds the request document, and export
 * sends it through RequestManager and runs parseResponse, which feeds this handler's SAX
 * callbacks. Those callbacks share state: startElement creates the exportedData buffer, characters
 * fills it, and endElement copies it into the data field that export returns. An <ErrorInfo>
 * element instead sets the inherited error flag, error text and error buffer.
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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ExportHandler  extends BaseXMLHandler
{

    private static final String EXPORT                = "Export";
    private static final String TASK_LIST             = "TaskList";
    private static final String TASKCHAIN_LIST        = "TaskChainList";
    private static final String TASK                  = "Task";
    private static final String TASKCHAIN             = "TaskChain";
    private static final String NAME                  = "name";
    private static final String IGNORE_ERROR          = "IgnoreError";


    private static final String ERROR_CODE            = "ErrorCode";
    private static final String ERROR_INFO            = "ErrorInfo";
    private static final String ERROR_MESSAGE         = "ErrorMessage";

    private static final String EXPORTED_DATA       = "ExportedData";
    private StringBuffer exportedData;
    private String data;

    public ExportHandler(ServerHandle handle)
            throws DTConsoleException
    {
        super(handle);
    }

    /**
     * The returned string is the data field, which only endElement sets on </ExportedData>; a
     * reply without that element leaves it at its earlier value.
     */
    public String export(String[] taskList, String[] chainList, String ignoreError)
            throws RequestException, ResponseException
    {
        Response response = RequestManager.getInstance().sendRequest(serverCtx,
                getRequestHeader(), generateExportRequest(taskList, chainList, ignoreError));

        parseResponse(response);

        return data;
    }

    /**
     * Start Element Handling.
     */
    public void startElement(String uri, String name, String qName, Attributes attributes)
            throws SAXException
    {
        if (name.equals(ERROR_INFO))
        {
            // errorResponse is reset to "" when ErrorMessage is missing or empty, so text left
            // from an earlier error does not carry over; the ErrorCode's formatted message is
            // appended to errorBuffer.
            isErrorResponse = true;
            String errMsg = attributes.getValue(ERROR_MESSAGE);

            if (errMsg != null && errMsg.length() > 0)
                errorResponse = errMsg;
            else
                errorResponse = "";

            errorBuffer.append(MessageFormatter.getMessage(attributes.getValue(ERROR_CODE)));
        }
        else if (name.equals(EXPORTED_DATA))
        {
            // A new buffer per <ExportedData> means only text from that element onward is
            // collected.
            exportedData = new StringBuffer();
        }
    }

    public void  characters(char[] ch, int start, int length) throws SAXException
    {
        // character data before <ExportedData> has nowhere to go
        if (exportedData != null)
            exportedData.append(ch, start, length) ;
    }

    /**
     * End Element Handling.
     */
    public void  endElement(String namespaceURI, String name, String qName)
        throws SAXException
    {
        if (name.equals(EXPORTED_DATA))
        {
             // The collected text is copied out when the element closes; export reads it after
             // parsing ends.
             data = exportedData.toString();
        }
    }
    /**
       * Render the actual XML Request
       */
      private CommandRequest generateExportRequest(String[] taskList, String[] chainList, String ignoreError)
            throws RequestException
      {
         // create the command request object
         CommandRequest req = getCommandRequest(EXPORT, Constants.COMMAND_VERSION, "Xml");

         Document doc = null;

         try
         {
            doc = XMLUtility.getDocument(req.getCmdName(), "file:///" +
               serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
         }
         catch(XMLException xe)
         {
            throw new RequestException(xe.getMessage(), xe.getDetailedMessage());
         }
     Element  taskListElement , taskElement;
     Element  taskChainListElement , chainElement;

         // create <Export> element and append it to document
         Element rootElement = doc.createElement(EXPORT);
         // ignoreError is written as given, with no check of its value.
         rootElement.setAttribute(IGNORE_ERROR, ignoreError);
         doc.appendChild(rootElement);

     // create <TaskList> element and append it to document
     taskListElement = doc.createElement(TASK_LIST);
     for(int i=0; i<taskList.length;i++)
     {
         //create <Task> elements and append to TaskList

         taskElement = doc.createElement(TASK);
         taskElement.setAttribute(NAME, taskList[i]);
         taskListElement.appendChild(taskElement);

     }

         // An empty list adds no wrapper element; for example, no tasks and chains {"c1"} give
         // <Export IgnoreError=…><TaskChainList><TaskChain name="c1"/></TaskChainList></Export>.
         if(taskList.length>0)
         rootElement.appendChild(taskListElement);

     // create <TaskChainList> element and append it to document
     taskChainListElement = doc.createElement(TASKCHAIN_LIST);
     for(int i=0; i<chainList.length;i++)
     {
         //create <TaskChain> elements and append to TaskChainList

         chainElement = doc.createElement(TASKCHAIN);
         chainElement.setAttribute(NAME, chainList[i]);
         taskChainListElement.appendChild(chainElement);

     }


         if(chainList.length>0)
         rootElement.appendChild(taskChainListElement);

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

         // The serialized XML becomes the request body that export hands to
         // RequestManager.sendRequest.
         req.setData(data);

         return req;
      }
}
