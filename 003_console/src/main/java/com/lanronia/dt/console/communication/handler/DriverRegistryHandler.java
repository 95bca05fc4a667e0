package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.DriverInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
* Driver registry Handler.
*/
public class DriverRegistryHandler extends BaseXMLHandler
{
   /**
    * The element and attribute names below make up the XML exchanged for the DriverRegistry
    * command, both in requests and in parsed responses.
    */
   private static final String DRIVER_REGISTRY = "DriverRegistry";
   private static final String REGISTER_DRIVER = "RegisterDriver";
   private static final String EDIT_DRIVER   = "EditDriver";
   private static final String DELETE_DRIVER = "DeleteDriver";
   private static final String GETALLDRIVERS = "GetAllDrivers";
   private static final String DRIVER = "Driver";
   private static final String DRIVER_CLASS = "DriverClass";
   private static final String DRIVER_CLASSPATH = "DriverClasspath";
   private static final String URL_FORMAT = "URLFormat";
   private static final String SUPPORTED_DB = "SupportedDB";
   private static final String DB_NAME = "DBName";
   private static final String RESPONSE_DATA = "ResponseData";
   private static final String RESPONSE_MESSAGE = "Message";
   private static final String UNKNOWN = "Unknown";

   private static final String ERROR_INFO = "ErrorInfo";
   private static final String ERROR_CODE = "ErrorCode";
   /**
    * getRegisteredDrivers creates this before it parses, and endElement appends one entry for each
    * closing </Driver>.
    */
   private ArrayList driverArrayList = null;
   /**
    * Holds the <Driver> currently being parsed, so each <SupportedDB> is added to the most
    * recently opened driver.
    */
   private DriverInfo driverInfo = null;
   /**
    * Collects all character data. It is cleared when <ErrorInfo> opens, so only the text from that
    * point on ends up in errorResponse.
    */
   private StringBuffer errorMessage = new StringBuffer();

   /**
    * Get Driver Registry Handle
    * @param handle
    */
   public DriverRegistryHandler(ServerHandle handle)
      throws DTConsoleException
   {
      super(handle);
   }

  /**
   * Register a New Driver with DT Console
   * @param a DriverInfo Object that wraps the required information
   * @throws RequestException
   * @throws ResponseException
   */
   public void registerDriver(DriverInfo driver)
      throws RequestException, ResponseException
   {
      // generateRequest runs before sendRequest, so invalid driver info throws RequestException
      // and nothing is sent.
      Response response = RequestManager.getInstance().sendRequest(serverCtx,
         getRequestHeader(), generateRequest(REGISTER_DRIVER, driver));

      parseResponse(response);
   }

  /**
   * Edit/Update existing Driver Information
   * @param a DriverInfo Object that wraps the required information
   * @throws RequestException
   * @throws ResponseException
   */
   public void editDriverInfo(DriverInfo driver)
      throws RequestException, ResponseException
   {
      Response response = RequestManager.getInstance().sendRequest(serverCtx,
         getRequestHeader(), generateRequest(EDIT_DRIVER, driver));

      parseResponse(response);
   }


   /**
    * Delete an existing driver from the Driver Registry
    * @param a String that uniquely identifies a driver.
    * @throws RequestException
    * @throws ResponseException
    */
   public void deleteDriverInfo(String driverClass)
      throws RequestException, ResponseException
   {
      Response response = RequestManager.getInstance().sendRequest(serverCtx,
         getRequestHeader(), generateDeleteRequest(driverClass));

      parseResponse(response);

   }


   /**
   * Get the information of all registered drivers
   * @return Array of DriverInfo objects
   * @throws RequestException
   * @throws ResponseException
   */
   public DriverInfo[] getRegisteredDrivers()
      throws RequestException, ResponseException
   {
      // A new list for each call, created before parsing because endElement fills it while the
      // response is parsed.
      driverArrayList = new ArrayList();

      Response response = RequestManager.getInstance().sendRequest(serverCtx,
         getRequestHeader(), generateGetRequest());

      parseResponse(response);

      // Returns an empty array, not null, when the response holds no <Driver> elements.
      return (DriverInfo[])driverArrayList.toArray(new DriverInfo[0]);

   }

   /**
    * Start Element Handling.
    */
   public void startElement(String uri, String name, String qName, Attributes attributes)
      throws SAXException
   {
      if (name.equals(DRIVER))
      {
         // Attributes.getValue returns null for any attribute that is missing, and that null goes
         // into DriverInfo as is.
         driverInfo = new DriverInfo(attributes.getValue(DRIVER_CLASS), attributes.getValue(DRIVER_CLASSPATH), attributes.getValue(URL_FORMAT));

      }
      else if (name.equals(SUPPORTED_DB))
      {
         // A <SupportedDB> seen before any <Driver> is ignored.
         if (driverInfo != null)
            driverInfo.addSupportedDB(attributes.getValue(DB_NAME));
      }

      else if (name.equals(ERROR_INFO))
      {
         // Clears the text gathered so far so that data before <ErrorInfo> is not reported. The
         // message looked up from the code goes to errorBuffer, and the element's own text goes to
         // errorResponse at its end.
         isErrorResponse = true;
         errorMessage.setLength(0);
         errorBuffer.append(MessageFormatter.getMessage(attributes.getValue(ERROR_CODE)));
      }
   }

   /**
    * Character Data Handling.
    */
   public void characters(char[] ch, int start, int length)
      throws SAXException
   {
      String newData =  new String(ch, start, length);
      // new String never returns null, so only the zero-length check has any effect here.
      if (newData == null || newData.length() == 0)
         return;

      // A parser may split one text node across several calls, so chunks are appended rather than
      // replacing each other.
      errorMessage.append(newData) ;
   }

   /**
    * EndElement Handling.
    */
   public void endElement(String uri, String name, String qName)
      throws SAXException
    {
      if (name.equals(DRIVER))
      {
         // Added on close, after all of its <SupportedDB> children have been attached.
         driverArrayList.add(driverInfo);

      }
      else if (name.equals(ERROR_INFO))
      {
         String errMsg = errorMessage.toString();
         // With no text inside <ErrorInfo>, errorResponse becomes "" instead of keeping an earlier
         // value.
         if (errMsg != null && errMsg.length() > 0)
         {
            errorResponse = errMsg;
         }
         else
         {
            errorResponse  = "";
         }
      }
    }


   /**
    * Render the actual XML Request
    */
   private CommandRequest generateRequest(String action, DriverInfo driver)
      throws RequestException
   {

      // create the command request object
      CommandRequest req = getCommandRequest(DRIVER_REGISTRY, Constants.COMMAND_VERSION, "Xml");

      Document doc = null;

      try
      {
         // The DTD path is turned into a file URL for the document's DOCTYPE.
         doc = XMLUtility.getDocument(req.getCmdName(), "file:///" +
            serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
      }
      catch(XMLException de)
      {
         throw new RequestException(de.getMessage(), de.getDetailedMessage());
      }

      // create <DriverRegistry> element and append it to document
      Element rootElement = doc.createElement(DRIVER_REGISTRY);
      doc.appendChild(rootElement);

      // create action to be performed
      Element actionElement = doc.createElement(action);
      rootElement.appendChild(actionElement);

      // Create the Driver Element and append it to document
      Element driverInfo = doc.createElement(DRIVER);
      driverInfo.setAttribute(DRIVER_CLASS, driver.getDriverClass());
      driverInfo.setAttribute(DRIVER_CLASSPATH, driver.getDriverClasspath());
      driverInfo.setAttribute(URL_FORMAT, driver.getURLFormat());
      actionElement.appendChild(driverInfo);

      // At least one supported database is required. With none, RequestException is thrown and no
      // document is serialized.
      if (driver.getSupportedDB() != null && driver.getSupportedDB().length > 0)
      {
         String[] suppDB = driver.getSupportedDB();

         for (int i = 0; i < suppDB.length; i++)
         {
            // create the <SupportedDB> element and append it to the driver element
            Element dbInfo = doc.createElement(SUPPORTED_DB);
            dbInfo.setAttribute(DB_NAME, suppDB[i]);

            driverInfo.appendChild(dbInfo);
         }

         String data = null;
         try
         {
            // now convert the document to string
            data = XMLUtility.documentToString(doc);
         }
         catch (XMLException e)
         {
            throw new RequestException(e.getMessage(), e.getDetailedMessage());
         }

         req.setData(data);

         return req;
      }
      else
      {
         throw new RequestException(MessageFormatter.getMessage("INVALID_SUPPORTED_DB_INFO"));
      }

   }

   /**
    * Render the Request XML for deleting a particular driver
    */
    private CommandRequest generateDeleteRequest(String driverClass)
       throws RequestException
    {
       // create the command request object
       CommandRequest req = getCommandRequest(DRIVER_REGISTRY, Constants.COMMAND_VERSION, "Xml");

       Document doc = null;

       try
       {
          doc = XMLUtility.getDocument(req.getCmdName(), "file:///" +
             serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
       }
       catch(XMLException de)
       {
          throw new RequestException(de.getMessage(), de.getDetailedMessage());
       }

       // create <DriverRegistry> element and append it to document
       Element rootElement = doc.createElement(DRIVER_REGISTRY);
       doc.appendChild(rootElement);

       // create action to be performed
       Element actionElement = doc.createElement(DELETE_DRIVER);
       // The driver class alone identifies the driver to delete, so no <Driver> child is built.
       actionElement.setAttribute(DRIVER_CLASS, driverClass);
       rootElement.appendChild(actionElement);

       String data = null;
       try
       {
          // now convert the document to string
          data = XMLUtility.documentToString(doc);
       }
       catch (XMLException e)
       {
          throw new RequestException(e.getMessage(), e.getDetailedMessage());
       }

       req.setData(data);

       return req;
    }

   /**
    * Render the XML Request for the GetAllDrivers command
    */
    private CommandRequest generateGetRequest()
       throws RequestException
    {
       // create the command request object
       CommandRequest req = getCommandRequest(DRIVER_REGISTRY, Constants.COMMAND_VERSION, "Xml");

       Document doc = null;

       try
       {
          doc = XMLUtility.getDocument(req.getCmdName(), "file:///" +
             serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
       }
       catch(XMLException de)
       {
          throw new RequestException(de.getMessage(), de.getDetailedMessage());
       }

       // create <DriverRegistry> element and append it to document
       Element rootElement = doc.createElement(DRIVER_REGISTRY);
       doc.appendChild(rootElement);

       // create action to be performed
       Element actionElement = doc.createElement(GETALLDRIVERS);
       rootElement.appendChild(actionElement);

       String data = null;
       try
       {
          // now convert the document to string
          data = XMLUtility.documentToString(doc);
       }
       catch (XMLException e)
       {
          throw new RequestException(e.getMessage(), e.getDetailedMessage());
       }

       req.setData(data);

       return req;
    }


}
