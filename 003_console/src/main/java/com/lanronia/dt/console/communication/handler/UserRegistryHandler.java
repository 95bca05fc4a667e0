package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.UserInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <code>UserRegistryHandler</code> class is used to process
 * the request to perform actions <I>add, edit, delete, get, enable, disable</I>
 * as well as list of users of some type and belonging to some role.
 * It extends <code>BaseXMLHandler</code> class.
 */
public class UserRegistryHandler extends BaseXMLHandler{
    
    // Tags
    private static final String USER_REGISTRY  = "UserRegistry";
    // Tags and values for action types
    // Actions can be "Add", "Edit", "Delete", "GetUser", "Enable", "Disable",
    // "ListUser", "ListRole", "ResetProfile".
    /** tag to add user */
    public static final String ADD = "Add";
    /** tag to edit user */
    public static final String EDIT = "Edit";
    /** tag to delete user */
    public static final String DELETE = "Delete";
    /** tag to get user detail */
    public static final String GET_USER="GetUser";
    /** tag to enable user */
    public static final String ENABLE = "Enable";
    /** tag to disable user */
    public static final String DISABLE = "Disable";
    /** tag to get list of users */
    public static final String LIST_USER = "ListUser";
    /** tag to get list of roles */
    public static final String LIST_ROLE = "ListRole";
    /** tag to reset profile of client*/
    public static final String RESET_PROFILE = "ResetProfile";
    //Tag and Value for ListUser operations
    /** tag to filter user by status */
    public static final String LIST_FILTER = "ListFilter";
    /** tag for user status */
    public static final String USER_STATUS = "UserStatus";
    
    private static final String NON_EDITABLE_INFO = "NonEditableInfo";
    private static final String EDITABLE_INFO = "EditableInfo";
    private static final String SESSION_TIMEOUT = "SessionTimeOut";
    /**
     * UserId is an element in requests but an attribute of User in responses.
     */
    private static final String USER_ID = "UserId";
    /**
     * In an Edit request this tag name is used for both the old and the new password.
     */
    private static final String PASSWORD = "Password";
    
    private static final String ROLE_NAME = "RoleName";
    
    private static final String RESPONSEDATA = "ResponseData";
    private static final String MESSAGE      = "Message";
    private static final String ERROR_INFO = "ErrorInfo";
    private static final String ERROR_CODE = "ErrorCode";
    private static final String ERROR_MESSAGE = "ErrorMessage";
    
    private static final String USER = "User";
    /**
     * UserRole is both an element name, in requests and in ListRole responses, and an attribute
     * name on AdditionalInfo. Renaming it changes both uses.
     */
    private static final String USER_ROLE = "UserRole";
    private static final String ADDITIONAL_INFO = "AdditionalInfo";
    private static final String IS_ENABLED = "IsEnabled";
    private static final String USER_NAME = "UserName";
    
    private static final String TRUE = "true";
    
    
    /**
     * <code>StringBuffer</code> object to store the character data 
     * read from the response.
     */
    private StringBuffer msgData = null;
    
    /**
     * Object of class <code>UserInfo</code>.
     */
    private UserInfo userInfo = null;
    
    /**
     * Contains value of UserStatus for listUser operation.
     */
    private String userStatus = null;
    
    private String action = null;
     
    /**
     * This is the list of <code>UserInfo</code> objects for all the users
     * returned for the request.
     */
    private ArrayList userInfoArrayList = null;
    
    /**
     * This is the list of all roles currently registered.
     */
    private ArrayList roleList = null;
    
    /**
     * A flag used to determine if the listUserOperation is performed or not.
     */
    private boolean isListTag = false;
    
    /**
     * The constructor creates an instance of this class from the inherited
     * class  <code>BaseXMLHandler</code>. It takes the
     * value of <code>ServerHandle</code> object as parameter.
     *
     * @param serverHandle handle of the server to communicate with.
     *
     * @throws DTConsoleException if it fails to initialize BaseXMLHandler
     */
    public UserRegistryHandler(ServerHandle serverHandle) 
                               throws DTConsoleException{
        // BaseXMLHandler sets up serverCtx and the request helpers that every operation here uses.
        super(serverHandle);
    }
    
    /**
     * This method performs add user operation.
     * The request is generated using the generateAddRequest method.  
     * The sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse 
     * method of inherited class BaseXMLHandler is used to process 
     * the response returned from the server.
     *
     * @param user Object of UserInfo class.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     */
    public void addUser(UserInfo user) 
            throws RequestException, ResponseException 
    {
        // The request document is built before anything is sent, so a RequestException from
        // building it means nothing reached the server.
        Response response = RequestManager.getInstance().sendRequest(serverCtx,
                getRequestHeader(), generateAddRequest(user));
        parseResponse(response);
    }
    
    /**
     * This method performs edit user operation without changing the
     * session timeout.
     * The request is generated using the generateEditRequest method.  
     * The sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse 
     * method of inherited class BaseXMLHandler is used to process 
     * the response returned from the server.
     *
     * @param userName This is the name of user.
     * @param oldPassword This is the old password of user.
     * @param newPassword This is the new password of user.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     */
    public void editUser(String userName, String oldPassword, 
                         String newPassword) 
            throws RequestException, ResponseException 
    {
        // -1 is the value generateEditRequest treats as "leave the timeout out", so this edit
        // changes only the password.
        editUser(userName, oldPassword, newPassword, -1);
    }
    
    /**
     * This method performs edit user operation.
     * The request is generated using the generateEditRequest method.  
     * The sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse 
     * method of inherited class BaseXMLHandler is used to process 
     * the response returned from the server.
     *
     * @param userName This is the name of user.
     * @param oldPassword This is the old password of user.
     * @param password This is the new password of user.
     * @param sessionTimeout This is the session timeout interval for user;
     * it is only sent if greater than -1.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     *
     */
    public void editUser(String userName, String oldPassword, String password, 
                    int sessionTimeout) 
            throws RequestException, ResponseException 
    {
        Response response = RequestManager.getInstance().sendRequest(serverCtx,
                getRequestHeader(), generateEditRequest(userName, oldPassword,
                                password, sessionTimeout) );        
        parseResponse(response);
    }
    
    /**
     * This method performs reset user profile operation.
     * The request is generated using the generateResetProfileRequest method.  
     * The sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse 
     * method of inherited class BaseXMLHandler is used to process 
     * the response returned from the server.
     *
     * @param userName This is the name of user.
     * @param password This is the new password of user.
     * @param sessionTimeout This is the session timeout interval for user;
     * it is only sent if greater than -1.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     *
     */
    public void resetUserProfile(String userName, String password, 
                    int sessionTimeout) 
            throws RequestException, ResponseException 
    {
        Response response = RequestManager.getInstance().sendRequest(serverCtx,
                getRequestHeader(), generateResetProfileRequest(userName,
                                password, sessionTimeout) );        
        parseResponse(response);
    }
    /**
     * This method deletes a user.
     * The request is generated using the 
     * generateRequest method.  The 
     * sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse method of inherited 
     * class BaseXMLHandler is used to process the response returned 
     * from the server.
     *
     * @param userName Name of the user.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     */
    public void deleteUser(String userName) 
            throws RequestException, ResponseException 
    {
        Response response = RequestManager.getInstance().sendRequest (serverCtx, 
                getRequestHeader(), generateRequest(DELETE, userName) );
        
        parseResponse(response);
    }
    
    /**
     * This method gets the details of a user.
     * The request is generated using the 
     * generateRequest method.  The 
     * sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse method of inherited 
     * class BaseXMLHandler is used to process the response returned 
     * from the server.
     *
     * @param userName Name of the user.
     * @return the UserInfo read from the response.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     */
    public UserInfo getUser(String userName) 
            throws RequestException, ResponseException 
    {
        Response response = RequestManager.getInstance().sendRequest (serverCtx, 
                getRequestHeader(), generateRequest(GET_USER, userName) );
        
        parseResponse(response);
        // This returns the UserInfo built from the last User start tag parsed. The field is not
        // cleared before the request, so a response without a User element returns whatever was
        // there before, possibly null.
        return userInfo;
    }
    
    /**
     * This method enables a user.
     * The request is generated using the 
     * generateRequest method.  The 
     * sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse method of inherited 
     * class BaseXMLHandler is used to process the response returned 
     * from the server.
     *
     * @param userName Name of the user.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     */
    public void enableUser(String userName) 
            throws RequestException, ResponseException 
    {
        Response response = RequestManager.getInstance().sendRequest (serverCtx, 
                getRequestHeader(), generateRequest(ENABLE, userName) );
        
        parseResponse(response);
    }
    
    /**
     * This method disables a user.
     * The request is generated using the 
     * generateRequest method.  The 
     * sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse method of inherited 
     * class BaseXMLHandler is used to process the response returned 
     * from the server.
     *
     * @param userName Name of the user.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     */
    public void disableUser(String userName) 
            throws RequestException, ResponseException 
    {
        Response response = RequestManager.getInstance().sendRequest(serverCtx, 
                getRequestHeader(), generateRequest(DISABLE, userName) );
        
        parseResponse(response);
    }
    
    
    /**
     * This method performs list user operation.
     * The request is generated using the generateListUserRequest method.  
     * The sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse method of inherited 
     * class BaseXMLHandler is used to process the response returned 
     * from the server.
     *
     * @param userStatus This filters the list of user based on this value.
     * @param userRole This filters the list of user which has this 
     * UserRole as one of 
     * their UserRole.
     *
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     * @return an array of UserInfo object providing information on user.
     *
     */
    public UserInfo[] listUser(String userStatus, String[] userRole) 
            throws RequestException, ResponseException 
    { 
        // The list is created before the request is sent because endElement adds each parsed User
        // to it during parseResponse. Starting a new list also keeps users from a previous call
        // out of the result.
        userInfoArrayList = new ArrayList();
        
        Response response = RequestManager.getInstance().sendRequest(serverCtx, 
                    getRequestHeader(), generateListUserRequest(userStatus, 
                                                            userRole) );
        
        parseResponse(response);
        
        // An empty result gives a zero-length array, not null.
        return (UserInfo[])(userInfoArrayList.toArray(new UserInfo[userInfoArrayList.size()]));
    }
    
    /**
     * This method performs list role operation.
     * The request is generated using the generateListRoleRequest method.  
     * The sendRequest method of RequestManager is used to send the request to 
     * server.  The parseResponse method of inherited 
     * class BaseXMLHandler is used to process the response returned 
     * from the server.
     *
     * @throws RequestException if there is something wrong with the 
     * request to send.
     *
     * @throws ResponseException if there is something wrong with the 
     * response from the server.
     * @return array of String providing information on list of roles.
     *
     */
    public String[] listUserRole() 
            throws RequestException, ResponseException 
    { 
        // The list is created before the request is sent because every UserRole start tag in the
        // response adds its RoleName attribute to it during parseResponse.
        roleList = new ArrayList();
        
        Response response = RequestManager.getInstance().sendRequest(serverCtx, 
                        getRequestHeader(), generateListRoleRequest() );
        
        parseResponse(response);
        
        return (String[])(roleList.toArray(new String[roleList.size()]));
    }
    
    /**
     * Handles start tag in the XML response.  Performs different 
     * processing based 
     * on the value passed to the "name" argument. 
     *
     * @param uri uri of this event.
     * @param name name of this event.
     * @param qName name of this event.
     * @param attri attributes of this event.
     *
     * @throws SAXException whenever there is error with this start 
     * element.
     */
    @Override
    public void startElement(String uri, String name, String qName,
                             Attributes attri) 
            throws SAXException 
    {
        // Each User start tag replaces the current UserInfo, and its UserId attribute becomes the
        // user name. Later AdditionalInfo tags fill in this object, so they must follow their User
        // tag in the response.
        if (name.equals(USER)) {
            // Nothing here resets userInfo between requests. The handler keeps its parse state in
            // fields, so calls on one instance must not overlap.
            userInfo = new UserInfo();
            userInfo.setUserName(attri.getValue(USER_ID));
        }
        else if (name.equals(LIST_USER)) {
            // This flag is only ever set to true in this class.
            isListTag = true;
        }
        else if (name.equals(USER_ROLE)) {
            roleList.add(attri.getValue(ROLE_NAME));
        }
        else if (name.equals(ADDITIONAL_INFO)) {
            // This branch relies on a User start tag having been seen first; userInfo is otherwise
            // the object left from earlier parsing, or null.
            userInfo.setUserRole(attri.getValue(USER_ROLE));
            // -1 is the same "no timeout" value that editUser and resetUserProfile treat as "do
            // not send". For example, SessionTimeOut="30" gives 30, while a missing attribute or a
            // value like "abc" makes parseInt throw, and the timeout stays -1.
            int timeout = -1;
            try {
                timeout = Integer.parseInt(attri.getValue(SESSION_TIMEOUT));
            }
            catch (Exception e) {
                // keep -1 if the timeout is missing or not a number
            }
            userInfo.setTimeout(timeout);
            // The IsEnabled attribute must be present. The value is trimmed and compared without
            // case, so " TRUE " counts as enabled. Only the disabled case is written, so for any
            // true value UserInfo keeps its own default.
            if (!attri.getValue(IS_ENABLED).trim().equalsIgnoreCase(
                                                                         TRUE))
                                       {                               
                userInfo.setIsEnabled(false);
            }
        }
        else if (name.equals(RESPONSEDATA)) {
            // Character data is collected only after ResponseData or ErrorInfo has started. Before
            // that msgData is null, and characters drops the text.
            msgData = new StringBuffer();
        }
        // if ERROR_INFO tag encountered
        else if (name.equals(ERROR_INFO)) {
            // set error flag to true
            msgData = new StringBuffer();
            isErrorResponse = true;
            // isErrorResponse and errorBuffer belong to BaseXMLHandler. The ErrorCode attribute is
            // turned into a message through MessageFormatter. msgData is restarted here so that
            // errorResponse in endElement gets only the text that follows this tag.
            errorBuffer.append(MessageFormatter.getMessage(attri.getValue(
                                                                ERROR_CODE)));
        }

    }
    
    /**
     * This method is called by SAX parser for the character data
     * in the XML response.  It appends the data to a StringBuffer.
     *
     * @param ch character array.
     * @param start start value of the character array.
     * @param length length of the character array.
     *
     * @throws SAXException whenever there is error with this 
     * character data.
     */
    @Override
    public void characters(char ch[], int start, int length) 
        throws SAXException 
    {
        // A SAX parser may deliver one text node in several calls, so the pieces are appended and
        // not assigned.
        String data = new String(ch, start, length);
        if (msgData != null)
            msgData.append(data);
    }
    
    /**
     * This method is called by SAX parser at the end tag of 
     * the response XML.  This method performs various processing
     * of response XML based on the value passed to the "name"
     * argument.
     *
     * @param uri Uri parameter of this event.
     * @param name Name parameter of this event.
     * @param qName qName parameter of this event.
     *
     * @throws SAXException whenever there is error with this End 
     * element.
     */
    @Override
    public void endElement(String uri, String name, String qName) 
            throws SAXException 
    {
        // Any exception while handling an end tag is printed and swallowed, so parsing of the rest
        // of the response goes on and the caller is not told.
        try {
        if (name.equals(USER)) {
            
            // Users are collected into the list only after a ListUser start tag has been seen. A
            // GetUser response leaves its single user in userInfo instead.
            if (isListTag) {
                userInfoArrayList.add(userInfo);               
            }
        }
       
        // if ERROR_INFO tag encountered
        else if (name.equals(ERROR_INFO)) {
            // msgData was set at the matching ErrorInfo start tag. An ErrorInfo with no text
            // leaves errorResponse as an empty string, not null.
            if (msgData.length() > 0) {
                // errorResponse belongs to BaseXMLHandler and holds the ErrorInfo text read from
                // the response.
                errorResponse = msgData.toString();
            }
            else {
                errorResponse = "";
            }
        }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This method is used to generate a request to add user.
     * The request contains the UserRegistry as the root tag.  
     * It also contains sub tags 
     * - Add, UserId, NonEditableInfo, UserRole, EditableInfo,
     * Password, SessionTimeOut.
     *
     * @param userInfo Object of UserInfo class.
     * @return a generated Add request.
     * @throws RequestException if there is something wrong with the 
     * request to send.
     * @see CommandRequest
     */
    private CommandRequest generateAddRequest(UserInfo userInfo) 
            throws RequestException 
    {
        CommandRequest req = getCommandRequest(USER_REGISTRY, 
                                          Constants.COMMAND_VERSION, "Xml");
        
        // Get a new Document instance
        Document doc = getDocument(req);
        
        // Create the root
        Element userRegistryElement = doc.createElement(USER_REGISTRY);
        doc.appendChild(userRegistryElement);
        
        // Create Add element
        Element actionElement = doc.createElement(ADD);
        userRegistryElement.appendChild(actionElement);
        
        // Add in Add element
        Element userElement = doc.createElement(USER_ID);
        Text userNameText = doc.createTextNode(userInfo.getUserName());
        userElement.appendChild(userNameText);
        actionElement.appendChild(userElement);
        
        // Add nonEditable Info
        Element nonEditableInfoElement = doc.createElement(NON_EDITABLE_INFO);
        Element userRoleElement = doc.createElement(USER_ROLE);
        Text userRoleText = doc.createTextNode(userInfo.getUserRole());
        userRoleElement.appendChild(userRoleText);
        nonEditableInfoElement.appendChild(userRoleElement);
        actionElement.appendChild(nonEditableInfoElement);
       
        // Add EditableInfo
        Element editableInfoElement = doc.createElement(EDITABLE_INFO);
        Element passwordElement = doc.createElement(PASSWORD);
        Text passwordText = doc.createTextNode(userInfo.getPassword());
        passwordElement.appendChild(passwordText);
        editableInfoElement.appendChild(passwordElement);
        Element timeOutElement = doc.createElement(SESSION_TIMEOUT);
        // Unlike the edit and reset requests, the add request always carries a timeout. A value of
        // -1 is sent as "-1", and 30 is sent as "30".
        Text timeoutText = doc.createTextNode(""+userInfo.getTimeout());
        timeOutElement.appendChild(timeoutText);
        editableInfoElement.appendChild(timeOutElement);
        actionElement.appendChild(editableInfoElement);
        
        // Return the String of generated XML
        String data = null;
        try {
            data = XMLUtility.documentToString(doc);
        }
        // If there were any errors.
        catch (Exception e) {
            // Only the message of the serialization error is kept. The original exception is not
            // attached as a cause.
            throw new RequestException(e.getMessage());
        }
        
        req.setData(data);
        return req;
    }

    /**
     * This method is used to generate a request to edit user.
     * The request contains the UserRegistry as the root tag.  
     * It also contains sub tags 
     * - Edit, UserId, Password, EditableInfo, SessionTimeOut.
     *
     * @param userName This is the name of user.
     * @param oldPassword This is the old password of user.
     * @param password This is the new password of user; it is only sent
     * if not null.
     * @param sessionTimeout This is the session timeout interval for user;
     * it is only sent if greater than -1.
     * @return generated Edit request.
     * @throws RequestException if there is something wrong with the 
     * request to send.
     * @see CommandRequest
     *
     */
    private CommandRequest generateEditRequest(String userName, String oldPassword, 
                            String password, int sessionTimeout) 
            throws RequestException 
    {
        CommandRequest req = getCommandRequest(USER_REGISTRY, 
                                          Constants.COMMAND_VERSION, "Xml");
        // Get a new Document instance
        Document doc = getDocument(req);
        
        // Create the root
        Element userRegistryElement = doc.createElement(USER_REGISTRY);
        doc.appendChild(userRegistryElement);
        
        // Create Edit element
        Element actionElement = doc.createElement(EDIT);
        userRegistryElement.appendChild(actionElement);
        
        // Add UserId in Edit element
        Element userElement = doc.createElement(USER_ID);
        Text userNameText = doc.createTextNode(userName);
        userElement.appendChild(userNameText);
        actionElement.appendChild(userElement);
        
        // Add old password in Edit element
        Element oldPasswordElement = doc.createElement(PASSWORD);
        // The old password sits directly under Edit, while the new one goes under EditableInfo.
        // Both use the Password tag, so only their position tells them apart.
        Text oldPasswordText = doc.createTextNode(oldPassword);
        oldPasswordElement.appendChild(oldPasswordText);
        actionElement.appendChild(oldPasswordElement);
        
        // Add EditableInfo
        Element editableInfoElement = doc.createElement(EDITABLE_INFO);
        // Add Password element
        if (password != null) {
            Element passwordElement = doc.createElement(PASSWORD);
            Text passwordText = doc.createTextNode(password);
            passwordElement.appendChild(passwordText);
            editableInfoElement.appendChild(passwordElement);
        }
        // add timeout
        if (sessionTimeout > -1) {
        Element timeOutElement = doc.createElement(SESSION_TIMEOUT);
        Text timeoutText = doc.createTextNode(""+sessionTimeout);
        timeOutElement.appendChild(timeoutText);
        editableInfoElement.appendChild(timeOutElement);
        }
        actionElement.appendChild(editableInfoElement);
        
        // Return the String of generated XML
        String data = null;
        try {
            data = XMLUtility.documentToString(doc);
        }
        // If there were any errors.
        catch (Exception e) {
            throw new RequestException(e.getMessage());
        }
        
        req.setData(data);
        return req;
    }
    /**
     * This method is used to generate a request to reset user profile.
     * The request contains the UserRegistry as the root tag.  
     * It also contains sub tags 
     * - ResetProfile, UserId, EditableInfo, Password, SessionTimeOut.
     *
     * @param userName This is the name of user.
     * @param password This is the password of user; it is only sent
     * if not null.
     * @param sessionTimeout This is the session timeout interval for user;
     * it is only sent if greater than -1.
     * @return generated reset profile request.
     * @throws RequestException if there is something wrong with the 
     * request to send.
     * @see CommandRequest
     *
     */
    private CommandRequest generateResetProfileRequest
        (String userName, String password, int sessionTimeout) 
            throws RequestException 
    {
        CommandRequest req = getCommandRequest(USER_REGISTRY, 
                                          Constants.COMMAND_VERSION, "Xml");
        // Get a new Document instance
        Document doc = getDocument(req);
        
        // Create the root
        Element userRegistryElement = doc.createElement(USER_REGISTRY);
        doc.appendChild(userRegistryElement);
        
        // Create ResetProfile element
        Element actionElement = doc.createElement(RESET_PROFILE);
        userRegistryElement.appendChild(actionElement);
        
        // Add UserId in ResetProfile element
        Element userElement = doc.createElement(USER_ID);
        Text userNameText = doc.createTextNode(userName);
        userElement.appendChild(userNameText);
        actionElement.appendChild(userElement);
        
        // Add EditableInfo
        Element editableInfoElement = doc.createElement(EDITABLE_INFO);
        // Add Password element
        if (password != null) {
            Element passwordElement = doc.createElement(PASSWORD);
            Text passwordText = doc.createTextNode(password);
            passwordElement.appendChild(passwordText);
            editableInfoElement.appendChild(passwordElement);
        }
        // add timeout
        if (sessionTimeout > -1) {
        Element timeOutElement = doc.createElement(SESSION_TIMEOUT);
        Text timeoutText = doc.createTextNode(""+sessionTimeout);
        timeOutElement.appendChild(timeoutText);
        editableInfoElement.appendChild(timeOutElement);
        }
        actionElement.appendChild(editableInfoElement);
        
        // Return the String of generated XML
        String data = null;
        try {
            data = XMLUtility.documentToString(doc);
        }
        // If there were any errors.
        catch (Exception e) {
            throw new RequestException(e.getMessage());
        }
        
        req.setData(data);
        return req;
    }

   
    
    /**
     * This method is used to generate a request to do operation on user.
     * The request contains the UserRegistry as the root tag and a sub tag
     * named after the action.  For the actions "Delete", "GetUser",
     * "Enable" and "Disable" the action tag contains a UserId sub tag.
     *
     * @param action The action to perform, used as the tag name.
     * @param userName Name of user.
     * @return generated request to do operation on user.
     * @throws RequestException if there is something wrong with the 
     * request to send.
     * @see CommandRequest
     */
    public CommandRequest generateRequest(String action, String userName) 
            throws RequestException 
    {
        CommandRequest req = getCommandRequest(USER_REGISTRY, 
                                          Constants.COMMAND_VERSION, "Xml");
        
        // Get a new Document instance
        Document doc = getDocument(req);
        
        // Create the root
        Element userRegistryElement = doc.createElement(USER_REGISTRY);
        doc.appendChild(userRegistryElement);
        
        // Add Action element
        Element actionElement = doc.createElement(action);
        userRegistryElement.appendChild(actionElement);
        
        if (action.equals(DELETE)) {
            // Add User
            Element userElement = doc.createElement(USER_ID);
            Text userNameText = doc.createTextNode(userName);
            userElement.appendChild(userNameText);
            actionElement.appendChild(userElement);
        }
        else if (action.equals(GET_USER)) {
            Element userElement = doc.createElement(USER_ID);
            Text userNameText = doc.createTextNode(userName);
            userElement.appendChild(userNameText);
            actionElement.appendChild(userElement);
        }
        else if (action.equals(ENABLE)) {
            Element userElement = doc.createElement(USER_ID);
            Text userNameText = doc.createTextNode(userName);
            userElement.appendChild(userNameText);
            actionElement.appendChild(userElement);
        }
        else if (action.equals(DISABLE)) {
            Element userElement = doc.createElement(USER_ID);
            Text userNameText = doc.createTextNode(userName);
            userElement.appendChild(userNameText);
            actionElement.appendChild(userElement);
        }
        
        // get the String of the generated XML
        String data = null;
        try {
            data = XMLUtility.documentToString(doc);
        }
        // If there were any errors.
        catch (Exception e) {
            throw new RequestException(e.getMessage());
        }
        
        req.setData(data);
        return req;
    }
    
    /**
     * This method is used to generate a request to list user which
     * belong to a status and a particular role.
     * The request contains the UserRegistry as the root tag
     * along with subtags ListUser, ListFilter and UserRole.
     *
     * @param userStatus This filters the list of user based on this value.
     * @param userRole This filters the list of user which has this 
     * UserRole as one of 
     * their UserRole.
     *
     * @return generated request to list user which
     * belong to a status and a particular role.
     * @throws RequestException if there is something wrong with the 
     * request to send. 
     * @see CommandRequest
     *
     **/
    public CommandRequest generateListUserRequest
                    (String userStatus, String[] userRole) 
            throws RequestException 
    {
        CommandRequest req = getCommandRequest(USER_REGISTRY, 
                                          Constants.COMMAND_VERSION, "Xml");
        
        // Get a new Document instance
        Document doc = getDocument(req);
        
        // Create the root
        Element userRegistryElement = doc.createElement(USER_REGISTRY);
        doc.appendChild(userRegistryElement);
        
        // Add ListUser element
        Element actionElement = doc.createElement(LIST_USER);
        userRegistryElement.appendChild(actionElement);
        
        // Add ListFilter element
        Element listFilterElement = doc.createElement(LIST_FILTER);
        // ListFilter is always sent with its UserStatus attribute. When userRole is null or empty,
        // it carries no UserRole children.
        listFilterElement.setAttribute(USER_STATUS, userStatus);
        
        if (userRole != null) {
            // Each role becomes its own UserRole child, in array order. A duplicate role is sent
            // twice.
            for (int i = 0; i < userRole.length; i++) {
                Element userRoleElement = doc.createElement(USER_ROLE);
                Text userRoleText = doc.createTextNode(userRole[i]);
                userRoleElement.appendChild(userRoleText);
                listFilterElement.appendChild(userRoleElement);
            }
        }
        actionElement.appendChild(listFilterElement);
               
        // get the String of generated XML
        String data = null;
        try {
            data = XMLUtility.documentToString(doc);
        }
        // If there were any errors.
        catch (Exception e) {
            throw new RequestException(e.getMessage());
        }
        
        req.setData(data);
        return req;
    }
    /**
     * This method is used to generate a request to list
     * all the current roles registered.
     * The request contains the UserRegistry as the root tag
     * along with the subtag ListRole.
     *
     * @return generated request to list the roles.
     * @throws RequestException if there is something wrong with the 
     * request to send.
     * @see CommandRequest
     *
     **/
    public CommandRequest generateListRoleRequest() 
            throws RequestException 
    {
        CommandRequest req = getCommandRequest(USER_REGISTRY, 
                                          Constants.COMMAND_VERSION, "Xml");
        
        // Get a new Document instance
        Document doc = getDocument(req);
        
        // Create the root
        Element userRegistryElement = doc.createElement(USER_REGISTRY);
        doc.appendChild(userRegistryElement);
        
        // Add ListRole element
        Element actionElement = doc.createElement(LIST_ROLE);
        userRegistryElement.appendChild(actionElement);
        
        // get the String of generated XML
        String data = null;
        try {
            data = XMLUtility.documentToString(doc);
        }
        // If there were any errors.
        catch (Exception e) {
            throw new RequestException(e.getMessage());
        }
        
        req.setData(data);
        return req;
    }
    
}
