/*
 * Builds Authorize command requests for users, roles, object groups, privileges and object owners
 * as DOM documents, and reads the server's XML replies back into info objects through SAX
 * callbacks. Each generate method starts a fresh document through one of the get...Element
 * helpers, which create the CommandRequest and the Authorize root. It then appends child elements
 * and serializes the tree into the request with getRequest. Reading uses a stack that mirrors
 * element nesting: startElement pushes a text buffer, info object or list, and endElement pops it
 * and hands it to the object beneath or to a result field. The parse methods then return whichever
 * result field the expected reply fills, so one handler holds both the last built request and the
 * last parsed result.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.authorization.AbstractInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * An instance keeps mutable per-call state in req, doc, the stack and the result fields. A
 * generate call replaces the previous request document, and a parse call overwrites only the
 * result fields its reply touches.
 */
public class AuthorizationXMLHandler extends BaseXMLHandler {
	
	/* Constants used while constructing XML elements for the different requests */
	/* Case sensitive text strings should not be tampered */
	private static final String	REVOKE_GRANT				= "RevokeGrant";
	private static final String	GRANT_DENY				= "GrantDeny";
	private static final String	REVOKE_DENY				= "RevokeDeny";
	private static final String	PRIVILEGE_CONSTANT		= "PrivilegeConstant";
	private static final String	GRANT_GRANT				= "GrantGrant";
	private static final String	PRIVILEGE_TYPE			= "PrivilegeType";
	private static final String	GRANTEE_TYPE				= "GranteeType";
	private static final String	GRANTEE_NAME				= "GranteeName";
	private static final String	GRANTOR					= "Grantor";
	private static final String	IS_EDITABLE				= "IsEditable";
	private static final String	REMOVE					= "Remove";
	private static final String	ERROR_INFO				= "ErrorInfo";
	private static final String	USER_NAME				= "UserName";
	private static final String	ROLE_LIST				= "RoleList";
	private static final String	ROLE_INFO				= "RoleInfo";
	private static final String	PASSWORD					= "Password";
	private static final String	USER_LIST				= "UserList";
	private static final String	USER_INFO				= "UserInfo";
	private final static String	AUTHORIZE				= "Authorize";
	private static final String	EDIT						= "Edit";
	private static final String	GET_INFO					= "GetInfo";
	private final static String	DESCRIPTION  			= "Description";
	private final static String	ROLE_NAME				= "RoleName";
	private final static String	USER_GROUP_NAME			= "UserGroupName";
	private final static String	USER_GROUP_LIST			= "UserGroupList";
	private final static String	OBJECT_GROUP_LIST		= "ObjectGroupList";
	private static final String	GET_PRIVILEGES			= "GetPrivileges";
	private static final String	OBJECT_OWNER				= "ObjectOwner";
	private static final String	TASK_CHAIN				= "TaskChain";
	private static final String	TASK_CHAIN_GROUP			= "TaskChainGroup";
	private static final String	PRIVILEGE				= "Privilege";
	private static final String	ROLE						= "Role";
	private static final String	USER						= "User";
	private static final String	SESSION_TIME_OUT			= "SessionTimeOut";
	private static final String	TASK						= "Task";
	private static final String	TASK_SEGMENT				= "TaskSegment";
	private static final String	TASK_GROUP				= "TaskGroup";
	private static final String	PRIVILEGE_LIST			= "PrivilegeList";
	private static final String	OLD_ROLE_NAME			= "OldRoleName";
	private static final String	WITH_GRANT_OPTION		= "WithGrantOption";
	private static final String	OBJECT_NAME				= "ObjectName";
	private static final String	OLD_PASSWORD				= "OldPassword";
	private static final String	CASCADE					= "Cascade";
	private static final String	OBJECT_TYPE				= "ObjectType";
	private static final String	ABSOLUTE					= "Absolute";
	private static final String	CREATE					= "Create";
	private static final String	OLD_USER_NAME			= "OldUserName";
	private static final String	ERROR_MESSAGE			= "ErrorMessage";
	private static final String	ERROR_CODE				= "ErrorCode";
	private static final String	CHANGE_OWNER			= "ChangeOwner";
	private static final String	OBJECT_GROUP_NAME		= "ObjectGroupName";
	private static final String	OBJECT_GROUP_TYPE		= "ObjectGroupType";
	private static final String	OBJECT_GROUP				= "ObjectGroup";
	private static final String	REMOVE_OBJECT_NAME		= "RemoveObjectName";
	private static final String	OLD_OBJECT_GROUP_NAME	= "OldObjectGroupName";
	private static final String	IS_ENABLED				= "IsEnabled";
	private static final String	IS_ADMIN					= "IsAdmin";
	private static final String	IS_ADMIN_ROLE			= "IsAdminRole";
	private static final String	IS_USER_DEFINED			= "IsUserDefined";
	
	/**
	 * Names of elements whose content is plain text. startElement pushes a StringBuffer for each
	 * so characters can collect the text, and endElement turns it into a String. This check runs
	 * before all other cases, so a name listed here never creates an info object.
	 */
	private static final Set   pcDataSet = new HashSet();
	static {
		pcDataSet.add(USER_NAME);
		pcDataSet.add(PASSWORD);
		pcDataSet.add(SESSION_TIME_OUT);
		pcDataSet.add(DESCRIPTION);
		pcDataSet.add(USER_GROUP_NAME);
		pcDataSet.add(ROLE_NAME);
		pcDataSet.add(OBJECT_GROUP_NAME);
		pcDataSet.add(OBJECT_NAME);
	}

	/**
	 * Request and document being built. createDocument replaces both each time a generate method
	 * creates its first sub-element, and every helper that calls doc.createElement depends on that
	 * having happened first.
	 */
	private CommandRequest req  = null;
	private Document       doc  = null;
	/**
	 * Parse stack mirroring the open elements: StringBuffers for text elements, UserInfo,
	 * RoleInfo, ObjectGroupInfo or PrivilegeInfo objects, and ArrayLists for list elements.
	 */
	private Stack	       stack = new Stack();
	
	/**
	 * Parse results. An info element that closes with no list beneath it lands in the matching
	 * field here, and a closed list element lands in objList. None are cleared before a new parse,
	 * so a reply lacking one of them leaves the value from an earlier reply in place.
	 */
	private UserInfo		userInfo 		= null;
	private RoleInfo		roleInfo 		= null;
	private ObjectGroupInfo	tcgInfo			= null;
	private List			objList			= null;
	// User name read from a UserName element outside of a UserInfo element, e.g. the object owner
	private String			userName		= null;
	private BaseHandler basehandler;
	
	public AuthorizationXMLHandler(ServerHandle serverCtx, BaseHandler basehandler) throws DTConsoleException {
		super(serverCtx);
		this.basehandler = basehandler;
	}
	
	/**
	 * Matching uses localName only, so every branch depends on the parser reporting local names.
	 * The pushes here are undone one for one by endElement for the same names.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// A text element gets an empty buffer that characters fills until its matching endElement.
		if (pcDataSet.contains(localName)) {
			StringBuffer buf = new StringBuffer();
			stack.push(buf);
		} else if (localName.equals(USER_INFO)) {
			// Flags are read through getBoolean, so only the exact text True sets one; a missing
			// attribute gives null and therefore false.
			UserInfo user = new UserInfo();
			user.setEnabled(getBoolean(atts.getValue(IS_ENABLED)));
			user.setAdmin(getBoolean(atts.getValue(IS_ADMIN)));
			user.setUserDefined(getBoolean(atts.getValue(IS_USER_DEFINED)));
			stack.push(user);
		} else if (localName.equals(ROLE_INFO)) {
			RoleInfo role = new RoleInfo();
			role.setUserDefined(getBoolean(atts.getValue(IS_USER_DEFINED)));	
			role.setAdminRole(getBoolean(atts.getValue(IS_ADMIN_ROLE)));	
			stack.push(role);
		} else if (localName.equals(OBJECT_GROUP)) {
			ObjectGroupInfo tcgInfo = new ObjectGroupInfo();
			tcgInfo.setType(getObjectType(atts.getValue(OBJECT_GROUP_TYPE)));
			stack.push(tcgInfo);
		} else if (localName.equals(USER_LIST) || localName.equals(ROLE_LIST) 
					|| localName.equals(USER_GROUP_LIST) || localName.equals(PRIVILEGE_LIST) 
						|| localName.equals(OBJECT_GROUP_LIST)) {	
			// All five list names push a plain ArrayList. Because that list is then on top of the
			// stack, endElement adds each closed UserInfo, RoleInfo, ObjectGroup or Privilege
			// child to it.
			List list = new ArrayList();
			stack.push(list);
		} else if (localName.equals(PRIVILEGE)) {
			PrivilegeInfo pi = new PrivilegeInfo();
			pi.setGranteeName(atts.getValue(GRANTEE_NAME));
			pi.setGranteeType(getObjectType(atts.getValue(GRANTEE_TYPE)));
			pi.setGrantor(atts.getValue(GRANTOR));
			// ObjectName and ObjectType are skipped only when the ObjectName attribute equals the
			// empty string, which is exactly what isEmptyOrNull tests.
			if(!isEmptyOrNull(atts.getValue(OBJECT_NAME))) {
				pi.setObjectName(atts.getValue(OBJECT_NAME));
				pi.setObjectType(getObjectType(atts.getValue(OBJECT_TYPE)));
			}
			pi.setPrivilegeType(PrivilegeInfo.getPrivilegeType(atts.getValue(PRIVILEGE_TYPE)));  // convert into the int constant from String constant
			stack.push(pi);
		} else if (localName.equals(GRANT_GRANT)) {
			PrivilegeInfo pi = (PrivilegeInfo) stack.peek();
			
			int privConst = getInt(atts.getValue(PRIVILEGE_CONSTANT));
			boolean withGrantOption   = getBoolean(atts.getValue(WITH_GRANT_OPTION));
			boolean isEditable    = getBoolean(atts.getValue(IS_EDITABLE));
			
			pi.grantGrantPrivilege(privConst, withGrantOption, isEditable);
		} else if (localName.equals(GRANT_DENY)) {
			PrivilegeInfo pi = (PrivilegeInfo) stack.peek();
			
			int privConst = getInt(atts.getValue(PRIVILEGE_CONSTANT));
			boolean isEditable    = getBoolean(atts.getValue(IS_EDITABLE));
			
			// Unlike the GrantGrant branch, the second argument here is a fixed false rather than
			// an attribute value.
			pi.grantDenyPrivilege(privConst, false, isEditable);
		} else
			if (localName.equals(ERROR_INFO)) {
				isErrorResponse = true;
				errorResponse = atts.getValue(ERROR_MESSAGE);
				errorBuffer.append(atts.getValue(ERROR_CODE));
			}
	}
	
	/**
	 * SAX may split one text run over several calls, so the text is appended to the buffer on top
	 * of the stack rather than set. This expects a text element's buffer to be on top whenever
	 * character data arrives.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException {
		String data = new String(ch, start, length);
		((StringBuffer)stack.peek()).append(data);
	}

	/**
	 * Each branch pops the object that startElement pushed for the same name and attaches it to
	 * the object now on top, which belongs to the enclosing element. Branches that peek without a
	 * size check expect an enclosing element to have pushed something.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {		
		Object topElement = null, parent = null;
		if (localName.equals(USER_NAME)) {
			topElement = stack.pop();
			// UserName may be the outermost collected element, as in an object owner reply. An
			// empty stack leaves parent null, so the name goes to the userName field instead of a
			// UserInfo.
			if(stack.size() > 0)
				parent = stack.peek();
			String userName = ((StringBuffer)topElement).toString();
			if (parent instanceof UserInfo) {
				((UserInfo)parent).setUserName(userName);
			} else {
				this.userName = userName;
			}
		} else if(localName.equals(PASSWORD)) {
			// Password and SessionTimeOut are only read inside a UserInfo, whose object must lie
			// directly beneath the popped buffer for the cast to succeed.
			topElement = stack.pop();
			parent = stack.peek();
			((UserInfo)parent).setPassword(((StringBuffer)topElement).toString());
		} else if(localName.equals(SESSION_TIME_OUT)) {
			topElement = stack.pop();
			parent = stack.peek();
			// The raw collected text is parsed as is, so empty text or text with surrounding
			// whitespace, such as "30 ", makes parseInt throw NumberFormatException.
			int timeOut = Integer.parseInt(((StringBuffer)topElement).toString());
			((UserInfo)parent).setSessionTimeOut(timeOut);
		} else if (localName.equals(DESCRIPTION)) {
			topElement = stack.pop();
			parent = stack.peek();
			String description = ((StringBuffer)topElement).toString();
			// Description is shared by users, roles and object groups. Under any other parent the
			// text is discarded.
			if (parent instanceof UserInfo) {
				((UserInfo)parent).setDescription(description);
			} else if (parent instanceof RoleInfo) {
				((RoleInfo)parent).setDescription(description);
			} else if (parent instanceof ObjectGroupInfo) {
				((ObjectGroupInfo)parent).setDescription(description);
			}
		} else if (localName.equals(OBJECT_GROUP_NAME)) {
			topElement = stack.pop();
			parent = stack.peek();
			String objectGroupName = ((StringBuffer)topElement).toString();
			// A group name is applied only when the enclosing object is an ObjectGroupInfo;
			// elsewhere it is dropped.
			if (parent instanceof ObjectGroupInfo) {
				((ObjectGroupInfo)parent).setObjectGroupName(objectGroupName);
			}
		} else	if(localName.equals(OBJECT_NAME)) {
			topElement = stack.pop();
			parent = stack.peek();
			String objectName = ((StringBuffer)topElement).toString();
			// Each ObjectName child adds one more object to the enclosing group, so names
			// accumulate in document order. Outside an ObjectGroup the text is dropped.
			if (parent instanceof ObjectGroupInfo) {
				((ObjectGroupInfo)parent).addObject(objectName);
			}
		} else if (localName.equals(USER_INFO)) {
			topElement = stack.pop();
			if(stack.size() > 0)
				parent = stack.peek();
			UserInfo user = (UserInfo)topElement;
			// Inside a list element the user joins that list. Otherwise it becomes the single
			// result returned by parseGetUserInfoResponse.
			if (parent instanceof ArrayList) {
				((ArrayList)parent).add(user);	
			} else {
				userInfo = user;
			}
		} else if (localName.equals(ROLE_INFO)) {
			topElement = stack.pop();
			if(stack.size() > 0)
				parent = stack.peek();
			RoleInfo role = (RoleInfo)topElement;
			// Same rule as for users: a role inside a list joins it, otherwise it becomes the
			// roleInfo result.
			if (parent instanceof ArrayList) {
				((ArrayList)parent).add(role);	
			} else {
				roleInfo = role;
			}
		} else if (localName.equals(OBJECT_GROUP)) {
			topElement = stack.pop();
			if(stack.size() > 0)
				parent = stack.peek();
			ObjectGroupInfo tcgInfo = (ObjectGroupInfo)topElement;
			// A group outside a list becomes the tcgInfo result read by
			// parseGetObjectGroupInfoResponse.
			if (parent instanceof ArrayList) {
				((ArrayList)parent).add(tcgInfo);	
			} else {
				this.tcgInfo = tcgInfo;
			}
		} else	if(localName.equals(PRIVILEGE)) {
			topElement = stack.pop();
			parent = stack.peek();
			PrivilegeInfo pi = (PrivilegeInfo) topElement;
			// A Privilege under a list joins the list, and under a user or role object it is
			// attached through addPrivilege. Any other parent drops it.
			if (parent instanceof ArrayList) {
				((ArrayList)parent).add(topElement);
			} else if (parent instanceof AbstractInfo) {
				((AbstractInfo)parent).addPrivilege(pi);
			}
		} else if (localName.equals(ROLE_NAME)) {
			topElement = stack.pop();
			parent = stack.peek();
			String roleName = ((StringBuffer)topElement).toString();
			// RoleName only names an enclosing RoleInfo. A RoleName elsewhere, such as under
			// UserList, is discarded.
			if (parent instanceof RoleInfo) {
				((RoleInfo)parent).setRoleName(roleName);
			} 
		} else if (localName.equals(USER_LIST) || localName.equals(USER_GROUP_LIST) 
						|| localName.equals(ROLE_LIST) || localName.equals(PRIVILEGE_LIST)
							|| localName.equals(OBJECT_GROUP_LIST)) {
			// Closing a list pops it into objList, which the list-reading parse methods convert to
			// typed arrays. With nested lists the outermost one closes last, so it is the one
			// kept.
			topElement = stack.pop();
			this.objList = (ArrayList)topElement;
		} 
	}

	/**
	 * Null or non-numeric input throws NumberFormatException.
	 */
	private int getInt(String intValue) {
		return Integer.parseInt(intValue);
	}
	
	/**
	 * Returns true only for the empty string; null gives false.
	 */
	private boolean isEmptyOrNull(String string) {
		return "".equals(string);
	}
	
	// maps an object type name to its numeric object type code
	private int getObjectType(String objectType) {
		// Each comparison puts the constant first, so a null type yields -1 instead of throwing.
		// The codes match getObjectTypeName, e.g. TaskChain gives 2 and 2 maps back to TaskChain.
		if(TASK.equals(objectType))
			return 1;
		else if(TASK_CHAIN.equals(objectType))
			return 2;
		else if(ROLE.equals(objectType))
			return 5;
		else if(USER.equals(objectType))
			return 6;
		else if(TASK_GROUP.equals(objectType))
			return 3;
		else if(TASK_CHAIN_GROUP.equals(objectType))
			return 4;
		else if(TASK_SEGMENT.equals(objectType))
			return 10;
		else
			return -1;				
	}
	
	/**
	 * Only the exact, case-sensitive text True counts; true, TRUE or null all give false. This
	 * matches getBoolString, which writes True or False.
	 */
	private static boolean getBoolean(String booleanString) {
		return "True".equals(booleanString);
	}
	
	/**
	 * Writes one Privilege element per entry under node, in array order, and an empty array
	 * appends nothing. Each element gets grantee and type attributes, then its child elements in a
	 * fixed order: GrantGrant, GrantDeny, RevokeGrant, RevokeDeny.
	 */
	private void setPrivilegeElement(Element node, PrivilegeInfo[] privInfoList) {
		for (int i = 0; i < privInfoList.length; i++) {
			PrivilegeInfo pi = privInfoList[i];
			Element privElement = doc.createElement(PRIVILEGE);			// create the privilege element
			privElement.setAttribute(GRANTEE_NAME, pi.getGranteeName());		// add attributes of the node
			// An unknown grantee type code is written as the empty string by getObjectTypeName.
			privElement.setAttribute(GRANTEE_TYPE, getObjectTypeName(pi.getGranteeType()));
			privElement.setAttribute(PRIVILEGE_TYPE, PrivilegeInfo.getPrivilegeType(pi.getPrivilegeType()));  // get the privilege type String constant
			// privilege type 2 also carries the object name and type
			if(pi.getPrivilegeType() == 2) {
				privElement.setAttribute(OBJECT_NAME, pi.getObjectName());
				privElement.setAttribute(OBJECT_TYPE, getObjectTypeName(pi.getObjectType()));
			}
			// create the sub-elements
			Element[] tempNodes = getGrantGrantElements(pi);				// get all the grant-grant privilege sub-nodes for this privilege
			for (int j = 0; j < tempNodes.length; j++) {
				privElement.appendChild(tempNodes[j]);
			}
	
			tempNodes = getGrantDenyElements(pi);							// get all the grant-deny privilege sub-nodes for this privilege
			for (int j = 0; j < tempNodes.length; j++) {
				privElement.appendChild(tempNodes[j]);
			}
	
			tempNodes = getRevokeGrantElements(pi);					// get all the revoke-grant privilege sub-nodes for this privilege
			for (int j = 0; j < tempNodes.length; j++) {
				privElement.appendChild(tempNodes[j]);
			}
	
			tempNodes = getRevokeDenyElements(pi);					// get all the revoke-deny privilege sub-nodes for this privilege
			for (int j = 0; j < tempNodes.length; j++) {
				privElement.appendChild(tempNodes[j]);
			}
			
			node.appendChild(privElement);
		}	
	}
	
	/**
	 * The iterator's next() both advances and reports whether an entry exists. Each entry becomes
	 * one GrantGrant carrying PrivilegeConstant and WithGrantOption, and no entries give an empty
	 * array.
	 */
	private Element[] getGrantGrantElements(PrivilegeInfo pi) {
		PrivilegeInfo.GrantGrantPrivilegeIterator gpi = pi.getGrantGrantPrivilegeIterator();
		List list = new ArrayList();
		while (gpi.next()) {
			Element grantElement = doc.createElement(GRANT_GRANT);
			grantElement.setAttribute(PRIVILEGE_CONSTANT, String.valueOf(gpi.getPrivilege()));
			grantElement.setAttribute(WITH_GRANT_OPTION, getBoolString(gpi.isWithGrantOptionSet()));
			list.add(grantElement);
		}
		return (Element[]) list.toArray(new Element[0]);
	}
	
	/**
	 * One RevokeGrant per entry, with Cascade and Absolute written as True or False.
	 */
	private Element[] getRevokeGrantElements(PrivilegeInfo pi) {
		PrivilegeInfo.RevokeGrantPrivilegeIterator rpi = pi.getRevokeGrantPrivilegeIterator();
		List list = new ArrayList();
		while (rpi.next()) {
			Element revokeElement = doc.createElement(REVOKE_GRANT);
			revokeElement.setAttribute(PRIVILEGE_CONSTANT, String.valueOf(rpi.getPrivilege()));
			revokeElement.setAttribute(CASCADE, getBoolString(rpi.isCascade()));
			revokeElement.setAttribute(ABSOLUTE, getBoolString(rpi.isAbsolute()));
			list.add(revokeElement);
		}		
		return (Element[]) list.toArray(new Element[0]);
	}
	
	/**
	 * Same shape as getRevokeGrantElements, but it reads the revoke-deny entries and writes
	 * RevokeDeny elements.
	 */
	private Element[] getRevokeDenyElements(PrivilegeInfo pi) {
		PrivilegeInfo.RevokeDenyPrivilegeIterator rdpi = pi.getRevokeDenyPrivilegeIterator();
		List list = new ArrayList();
		while (rdpi.next()) {
			Element revokeElement = doc.createElement(REVOKE_DENY);
			revokeElement.setAttribute(PRIVILEGE_CONSTANT, String.valueOf(rdpi.getPrivilege()));
			revokeElement.setAttribute(CASCADE, getBoolString(rdpi.isCascade()));
			revokeElement.setAttribute(ABSOLUTE, getBoolString(rdpi.isAbsolute()));
			list.add(revokeElement);
		}
		return (Element[]) list.toArray(new Element[0]);	
	}
	
	/**
	 * GrantDeny elements carry Cascade but no Absolute attribute.
	 */
	private Element[] getGrantDenyElements(PrivilegeInfo pi) {
		PrivilegeInfo.GrantDenyPrivilegeIterator dpi = pi.getGrantDenyPrivilegeIterator();
		List list = new ArrayList();
		while (dpi.next()) {
			Element denyElement = doc.createElement(GRANT_DENY);
			denyElement.setAttribute(PRIVILEGE_CONSTANT, String.valueOf(dpi.getPrivilege()));
			denyElement.setAttribute(CASCADE, getBoolString(dpi.isCascade()));
			list.add(denyElement);
		}
		return (Element[]) list.toArray(new Element[0]);	
	}
	
	/**
	 * Builds GetInfo/ObjectInfo with the name as an ObjectName child and the type as an attribute.
	 * The user and role lookups pass 6 and 5, which getObjectTypeName turns into User and Role.
	 */
	private CommandRequest generateGetObjectInfoRequest(String objName, int objType) throws RequestException {
		Element getInfoElement = getGetInfoElement();
		Element objectInfoElement = doc.createElement("ObjectInfo");
		getInfoElement.appendChild(objectInfoElement);
		objectInfoElement.appendChild(getObjectNameElement(objName));
		objectInfoElement.setAttribute(OBJECT_TYPE, getObjectTypeName(objType));
		
		return getRequest();
	}
	
	/**
	 * Children are appended as ObjectGroupName, every ObjectName, then Description, and the group
	 * type goes into the ObjectGroupType attribute. getEditObjectGroupElement appends its extra
	 * children after these.
	 */
	private Element getCreateObjectGroupElement(ObjectGroupInfo ogInfo) {
		Element objectGroupElement = doc.createElement(OBJECT_GROUP);
		objectGroupElement.appendChild(getObjectGroupNameElement(ogInfo.getObjectGroupName()));
		String[] objectNames = ogInfo.getObjects();
		for(int i = 0; i < objectNames.length; i++)
			objectGroupElement.appendChild(getObjectNameElement(objectNames[i]));
		objectGroupElement.appendChild(getDescriptionElement(ogInfo.getDescription()));
		setObjectGroupTypeAttribute(objectGroupElement, ogInfo.getType());
		return objectGroupElement;
	}
	
	/**
	 * Serializes the whole current document into the request and returns the same req that
	 * createDocument made. Any serialization failure is rethrown as RequestException carrying only
	 * the message.
	 */
	private CommandRequest getRequest() throws RequestException {
		try {
			req.setData(XMLUtility.documentToString(doc));
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		return req;
	}
	
	/**
	 * UserName is always written. Password, session time-out, description and privileges are
	 * written only when the UserInfo reports them modified, so an edit request sends just the
	 * changed fields.
	 */
	private Element getCreateUserElement(UserInfo userInfo) {
		Element userElement = doc.createElement(USER_INFO);

		userElement.appendChild(getUserNameElement(userInfo.getUserName()));

		if (userInfo.isPasswordModified()) {
			userElement.appendChild(getPasswordElement(userInfo.getPassword()));
		}
		if (userInfo.isSessionTimeOutModified()) {
			userElement.appendChild(getSessionTimeOutElement(userInfo.getSessionTimeOut()));
		}
		if (userInfo.isDescriptionModified()) {
			userElement.appendChild(getDescriptionElement(userInfo.getDescription()));
		}
		
		if (userInfo.isPrivilegeListModified())
		 setPrivilegeElement(userElement, userInfo.getPrivileges());
		return userElement;
	}

	/**
	 * RoleName and Description are always written; privileges are written only when the role
	 * reports its list modified.
	 */
	private Element getCreateRoleElement(RoleInfo roleInfo) {
		Element roleElement = doc.createElement(ROLE_INFO);

		roleElement.appendChild(getRoleNameElement(roleInfo.getRoleName()));
		roleElement.appendChild(getDescriptionElement(roleInfo.getDescription()));
		if (roleInfo.isPrivilegeListModified())
			 setPrivilegeElement(roleElement, roleInfo.getPrivileges());

		return roleElement;
	}
	
	/**
	 * Builds one RoleInfo element per role with the same children as the single-role form. An
	 * empty array gives an empty result.
	 */
	private Element[] getCreateRoleElement(RoleInfo[] roleInfo) {
		if (roleInfo != null) {
			int length = roleInfo.length;
		}

		Element[] roleElement = new Element[roleInfo.length];
		for(int i=0;i<roleInfo.length;i++)
		{
			roleElement[i] = doc.createElement(ROLE_INFO);

			roleElement[i].appendChild(getRoleNameElement(roleInfo[i].getRoleName()));
			roleElement[i].appendChild(getDescriptionElement(roleInfo[i].getDescription()));
			if (roleInfo[i].isPrivilegeListModified())
				 setPrivilegeElement(roleElement[i], roleInfo[i].getPrivileges());
		}
		return roleElement;
	}
	
	/**
	 * Starts from the create element and adds edit-only data: IsEnabled as an attribute when
	 * changed, and OldPassword and OldUserName children after the privileges, each only when its
	 * modified flag is set.
	 */
	private Element getEditUserElement(UserInfo userInfo) {
		Element userElem = getCreateUserElement(userInfo);
		
		if(userInfo.isEnabledModified())
			userElem.setAttribute(IS_ENABLED, getBoolString(userInfo.isEnabled()));
		if(userInfo.isOldPasswordModified()) {
			Element oldPassElem = getTextElement(OLD_PASSWORD, userInfo.getOldPassword());
			userElem.appendChild(oldPassElem);
		}
		if(userInfo.isOldUserNameModified()) {
			userElem.appendChild(getTextElement(OLD_USER_NAME, userInfo.getOldUserName()));
		}
		return userElem;	
	}
		
	/**
	 * OldRoleName is always appended, unlike the conditional extras in the user edit.
	 */
	private Element getEditRoleElement(RoleInfo roleInfo) {
		Element roleElem = getCreateRoleElement(roleInfo);		
		Element oldRoleNameElem = getTextElement(OLD_ROLE_NAME, roleInfo.getOldRoleName());
		roleElem.appendChild(oldRoleNameElem);
		return roleElem;	
	}
	
	/**
	 * Applies the single-role edit steps to each entry, keeping array order.
	 */
	private Element[] getEditRoleElement(RoleInfo[] roleInfo) {
		Element[] roleElem = new Element[roleInfo.length];
		
		Element[] oldRoleNameElem = new Element[roleInfo.length];
		for(int i=0;i<roleInfo.length;i++)
		{
			roleElem[i] = getCreateRoleElement(roleInfo[i]);		
			oldRoleNameElem[i] = getTextElement(OLD_ROLE_NAME, roleInfo[i].getOldRoleName());
			roleElem[i].appendChild(oldRoleNameElem[i]);
		}
		return roleElem;	
	}
	
	/**
	 * Adds one RemoveObjectName per name from getObjectsToBeRemoved after the group's normal
	 * children, then OldObjectGroupName last.
	 */
	private Element getEditObjectGroupElement(ObjectGroupInfo ogInfo) {
		Element ugElem = getCreateObjectGroupElement(ogInfo);
		String[] objectList = ogInfo.getObjectsToBeRemoved();
		for(int i = 0; i < objectList.length; i++) {
			  ugElem.appendChild(getRemoveObjectNameElem(objectList[i]));
		}
		ugElem.appendChild(getTextElement(OLD_OBJECT_GROUP_NAME, ogInfo.getOldObjectGroupName()));
		return ugElem;
	}
	
	private void setObjectTypeAttribute(Element elem, int objectType) {
		elem.setAttribute(OBJECT_TYPE, getObjectTypeName(objectType));
	}
	
	private void setObjectGroupTypeAttribute(Element elem, int objectGroupType) {
		elem.setAttribute(OBJECT_GROUP_TYPE, getObjectTypeName(objectGroupType));
	}
	
	/**
	 * Inverse of getBoolean: writes True or False with exactly that capitalization.
	 */
	private String getBoolString(boolean bool) {
		return bool ? "True" : "False";
	}
	
	private Element getCreateElement() throws RequestException {
		return getFirstSubTreeElement(CREATE);
	}
	
	private Element getEditElement() throws RequestException {
		return getFirstSubTreeElement(EDIT);
	}
	
	private Element getRemoveElement() throws RequestException {
		return getFirstSubTreeElement(REMOVE);
	}

	private Element getPrivilegeDetailsElement() throws RequestException {
		return getFirstSubTreeElement("PrivilegeDetails");
	}
	
	private Element getGetInfoElement() throws RequestException {
		return getFirstSubTreeElement(GET_INFO);
	}
	
	private Element getChangeOwnerElement() throws RequestException {
		return getFirstSubTreeElement(CHANGE_OWNER);
	}
	
	/**
	 * Each call runs getRootElement, which builds a new request and document. A generate method
	 * must call exactly one of these helpers before creating any other element, because DOM nodes
	 * made from an earlier doc cannot be appended to the new one. The returned element becomes the
	 * only child of the Authorize root.
	 */
	private Element getFirstSubTreeElement(String name) throws RequestException {
		Element authorizeElement = getRootElement();
		Element firstSubTreeElement = doc.createElement(name);
		authorizeElement.appendChild(firstSubTreeElement);
		return firstSubTreeElement;
	}
	
	/**
	 * Inverse of getObjectType. An unknown code, including the -1 that getObjectType returns,
	 * gives the empty string.
	 */
	private String getObjectTypeName(int objectType) {
		switch (objectType) {
			case 1 :
				return TASK;
			case 10 :
				return TASK_SEGMENT;
			case 2 :
				return TASK_CHAIN;
			case 3 :
				return TASK_GROUP;
			case 4 :
				return TASK_CHAIN_GROUP;
			case 6 :
				return USER;				
			case 5 :
				return ROLE;
				
		}
		return "";
	}

	private Element getRoleNameElement(String roleName) {
		return getTextElement(ROLE_NAME, roleName);
	}
	
	private Element getDescriptionElement(String description) {
		return getTextElement(DESCRIPTION, description);
	}

	private Element getObjectGroupNameElement(String objectGroupName) {
		return getTextElement(OBJECT_GROUP_NAME, objectGroupName);
	}

	private Element getObjectNameElement(String objectName) {
		return getTextElement(OBJECT_NAME, objectName);
	}

	private Element getRemoveObjectNameElem(String removeObjectName) {
		return getTextElement(REMOVE_OBJECT_NAME, removeObjectName);
	}

	private Element getPasswordElement(String password) {
		return getTextElement(PASSWORD, password);
	}

	private Element getUserNameElement(String userName) {
		return getTextElement(USER_NAME, userName);
	}

	private Element getSessionTimeOutElement(int sessionTimeOut) {
		return getTextElement(SESSION_TIME_OUT, String.valueOf(sessionTimeOut));
	}
	
	/**
	 * The second argument becomes the element's text content as a single text node.
	 */
	private Element getTextElement(String elementName, String attrValue) {
		Element textElement = doc.createElement(elementName);
		textElement.appendChild(doc.createTextNode(attrValue));
		return textElement;	
	}
	
	/**
	 * Any previous doc and req on this handler are replaced before the Authorize root is appended.
	 */
	private Element getRootElement() throws RequestException {
		createDocument();
		Element authorizeElement = doc.createElement(AUTHORIZE);
		doc.appendChild(authorizeElement);
		return authorizeElement;
	}
	
	private void createDocument() throws RequestException	{
		// The request is always an Authorize command of Constants.COMMAND_VERSION with type Xml.
		// The DTD location comes from serverCtx for that name and type and is passed as a file
		// URI. Any failure is rethrown as RequestException with the original message.
		req = getCommandRequest(AUTHORIZE, Constants.COMMAND_VERSION, "Xml");
		try {
			doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		} catch (Exception de) {
			throw new RequestException(de.getMessage());
		}
	}

	// Generate and parse the request and response

	public CommandRequest generateCreateUserRequest(ServerHandle serverCtx, UserInfo userInfo) throws RequestException {
		Element createElement = getCreateElement();		// create root, create elements and attach to the root
		createElement.appendChild(getCreateUserElement(userInfo));
		return getRequest();
	}

	/**
	 * The arguments are not read. The method parses the inherited response field and returns
	 * nothing, so any error details end up in the inherited error fields set on ErrorInfo.
	 */
	public void parseCreateUserResponse(ServerHandle serverCtx, UserInfo userInfo) throws ResponseException {
		parseResponse(response);
	}
	
	public CommandRequest generateCreateRoleRequest(ServerHandle serverCtx, RoleInfo roleInfo) throws RequestException {		
		Element createElement = getCreateElement();
		createElement.appendChild(getCreateRoleElement(roleInfo));
		return getRequest();
	}
	
	public void parseCreateRoleResponse(ServerHandle serverCtx, RoleInfo roleInfo) throws ResponseException {
		parseResponse(response);
	}
	
	/**
	 * Puts every role from the array under one Create element, so all of them travel in a single
	 * request.
	 */
	public CommandRequest generateCreateRolesRequest(ServerHandle serverCtx, RoleInfo[] rinfo) throws RequestException {		
		Element createElement = getCreateElement();
		Element[] element = getCreateRoleElement(rinfo);
		for(int i=0;i<element.length;i++)
			createElement.appendChild(element[i]);
		return getRequest();
	}
	
	public void parseCreateRolesResponse(ServerHandle serverCtx, RoleInfo[] rinfo) throws ResponseException {
		parseResponse(response);
	}
	
	public CommandRequest generateEditUserRequest(ServerHandle serverCtx, UserInfo userInfo) throws RequestException {
		Element editElement = getEditElement();
		editElement.appendChild(getEditUserElement(userInfo));		
		return getRequest();				
	}
	
	public void parseEditUserResponse(ServerHandle serverCtx, UserInfo userInfo) throws ResponseException {
		parseResponse(response);
	}
	
	public CommandRequest generateEditRoleRequest(ServerHandle serverCtx, RoleInfo roleInfo) throws RequestException {
		Element editElement = getEditElement();
		editElement.appendChild(getEditRoleElement(roleInfo));		
		return getRequest();				
	}
	
	public void parseEditRoleResponse(ServerHandle serverCtx, RoleInfo roleInfo) throws ResponseException {
		parseResponse(response);
	}
	
	public CommandRequest generateEditRolesRequest(ServerHandle serverCtx, RoleInfo[] roleInfos) throws RequestException {
		Element editElement = getEditElement();
		Element[] element = getEditRoleElement(roleInfos);	
		for(int i=0;i<element.length;i++)
			editElement.appendChild(element[i]);
		return getRequest();				
	}
	
	public void parseEditRolesResponse(ServerHandle serverCtx, RoleInfo[] roleInfos) throws ResponseException {
		parseResponse(response);
	}
	
	/**
	 * Looks a user up by name through the shared object-info request, using type code 6.
	 */
	public CommandRequest generateGetUserInfoRequest(ServerHandle serverCtx, String userName) throws RequestException {
		return generateGetObjectInfoRequest(userName, 6);
	}
	
	/**
	 * Returns the userInfo field, which endElement sets when a UserInfo closes outside any list.
	 */
	public UserInfo parseGetUserInfoResponse(ServerHandle serverCtx, String userName) throws ResponseException {
		parseResponse(response);
		return userInfo;
	}
	
	public CommandRequest generateGetRoleInfoRequest(ServerHandle serverCtx, String roleName) throws RequestException {
		return generateGetObjectInfoRequest(roleName, 5);
	}
	
	public RoleInfo parseGetRoleInfoResponse(ServerHandle serverCtx, String roleName) throws ResponseException {
		parseResponse(response);
		return roleInfo;
	}
	
	public CommandRequest generateGetObjectGroupInfoRequest(ServerHandle serverCtx, String objectGroupName, int objectGroupType) throws RequestException {
		return generateGetObjectInfoRequest(objectGroupName, objectGroupType);
	}
	
	/**
	 * Returns tcgInfo, set when an ObjectGroup closes outside any list; the name and type
	 * arguments are not read.
	 */
	public ObjectGroupInfo parseGetObjectGroupInfoResponse(ServerHandle serverCtx, String objectGroupName, int objectGroupType) throws ResponseException {
		parseResponse(response);
		return tcgInfo;
	}
	
	public CommandRequest generateGetAllRolesRequest(ServerHandle serverCtx) throws RequestException {		
		Element getInfoElement = getGetInfoElement();
		Element roleListElem = doc.createElement(ROLE_LIST);
		getInfoElement.appendChild(roleListElem);
		return getRequest();
	}
	
	/**
	 * Converts objList to a RoleInfo array. toArray throws ArrayStoreException if the last list
	 * closed held anything other than roles.
	 */
	public RoleInfo[] parseGetAllRolesResponse(ServerHandle serverCtx) throws ResponseException {
		parseResponse(response);
		return (RoleInfo[])objList.toArray(new RoleInfo[0]);
	}
	
	/**
	 * The group type is sent as the ObjectGroupType attribute of ObjectGroupList, e.g. 4 becomes
	 * TaskChainGroup.
	 */
	public CommandRequest generateGetObjectGroupsRequest(ServerHandle serverCtx, int objectGroupType) throws RequestException {		
		Element getInfoElement = getGetInfoElement();
		Element objGroupListElem = doc.createElement(OBJECT_GROUP_LIST);
		setObjectGroupTypeAttribute(objGroupListElem, objectGroupType);
		getInfoElement.appendChild(objGroupListElem);
		return getRequest();
	}
	
	public ObjectGroupInfo[] parseGetObjectGroupsResponse(ServerHandle serverCtx, int objectGroupType) throws ResponseException {
		parseResponse(response);
		return (ObjectGroupInfo[])objList.toArray(new ObjectGroupInfo[0]);
	}
	
	/**
	 * ObjectName and ObjectType go in as attributes of GetPrivileges rather than as child
	 * elements.
	 */
	public CommandRequest generateGetPrivilegesRequest(ServerHandle handle, String objectName, int objectType) throws RequestException {
		Element getInfoElement = getGetInfoElement();
		Element getPrivElement = doc.createElement(GET_PRIVILEGES);
		getInfoElement.appendChild(getPrivElement);
		getPrivElement.setAttribute(OBJECT_NAME, objectName);
		getPrivElement.setAttribute(OBJECT_TYPE, getObjectTypeName(objectType));	
		return getRequest();		
	}
	
	public PrivilegeInfo[] parseGetPrivilegesResponse(ServerHandle handle, String objectName, int objectType) throws ResponseException {
		parseResponse(response);
		return (PrivilegeInfo[])objList.toArray(new PrivilegeInfo[0]);
	}
	
	/**
	 * The role name is sent as a RoleName child of UserList.
	 */
	public CommandRequest generateGetUsersWithRoleRequest(ServerHandle serverCtx, String roleName) throws RequestException {		
		Element getInfoElement = getGetInfoElement();
		Element userListElement = doc.createElement(USER_LIST);
		getInfoElement.appendChild(userListElement);
		userListElement.appendChild(getRoleNameElement(roleName));		
		return getRequest();
	}
	
	public UserInfo[] parseGetUsersWithRoleResponse(ServerHandle serverCtx, String roleName) throws ResponseException {
		parseResponse(response);
		return (UserInfo[])objList.toArray(new UserInfo[0]);
	}
	
	/**
	 * The owner comes back through parseGetObjectOwnerResponse, which reads the userName field
	 * filled by a UserName element outside any UserInfo.
	 */
	public CommandRequest generateGetObjectOwnerRequest(ServerHandle serverCtx, String objectId, int objectTypeId) throws RequestException {
		Element getInfoElement = getGetInfoElement();
		Element ownerElement = doc.createElement(OBJECT_OWNER);
		ownerElement.setAttribute(OBJECT_NAME, objectId);
		setObjectTypeAttribute(ownerElement, objectTypeId);
		getInfoElement.appendChild(ownerElement);		
		return getRequest();
	}
	
	/**
	 * The object is named by ObjectName and ObjectType attributes of ChangeOwner, and the new
	 * owner goes in as a UserName child.
	 */
	public CommandRequest generateChangeObjectOwnerRequest(ServerHandle serverCtx, String objectId, int objectTypeId, String newOwnerName) throws RequestException {
		Element changeOwnerElement = getChangeOwnerElement();
		changeOwnerElement.setAttribute(OBJECT_NAME, objectId);
		setObjectTypeAttribute(changeOwnerElement, objectTypeId);
		changeOwnerElement.appendChild(getUserNameElement(newOwnerName));		
		return getRequest();
	}
	
	public void parseChangeObjectOwnerResponse(ServerHandle serverCtx, String objectId, int objectTypeId, String newOwnerName) throws ResponseException {
		parseResponse(response);
	}

	public CommandRequest generateCreateObjectGroupRequest(ServerHandle serverCtx, ObjectGroupInfo objectGroupInfo) throws RequestException {
		Element createElement = getCreateElement();
		createElement.appendChild(getCreateObjectGroupElement(objectGroupInfo));
		return getRequest();
	}
	
	public void parseCreateObjectGroupResponse(ServerHandle serverCtx, ObjectGroupInfo objectGroupInfo) throws ResponseException {
		parseResponse(response);
	}

	public CommandRequest generateEditObjectGroupRequest(ServerHandle serverCtx, ObjectGroupInfo objectGroupInfo) throws RequestException {
		Element editElement = getEditElement();
		editElement.appendChild(getEditObjectGroupElement(objectGroupInfo));		
		return getRequest();
	}
	
	public void parseEditObjectGroupResponse(ServerHandle serverCtx, ObjectGroupInfo objectGroupInfo) throws ResponseException {
		parseResponse(response);
	}
	
	/**
	 * All names go under one Remove element as ObjectName children, and the single ObjectType
	 * attribute applies to all of them.
	 */
	public CommandRequest generateRemoveObjectGroupsRequest(ServerHandle serverCtx, String[] objectGroupNames, int objectGroupType) throws RequestException {
		Element removeElement = getRemoveElement();
		for(int i = 0; i < objectGroupNames.length; i++) {
			removeElement.appendChild(getObjectNameElement(objectGroupNames[i]));
		}
		removeElement.setAttribute(OBJECT_TYPE, getObjectTypeName(objectGroupType));
		return getRequest();
	}
	
	public void parseRemoveObjectGroupsResponse(ServerHandle serverCtx, String[] objectGroupNames, int objectGroupType) throws ResponseException {
		parseResponse(response);
	}

	/**
	 * Privilege elements go straight under PrivilegeDetails with no user or role wrapper, in array
	 * order.
	 */
	public CommandRequest generateEditPrivilegesRequest(ServerHandle serverCtx, PrivilegeInfo[] privilegeInfo) throws RequestException {
		Element privDetailsElement = getPrivilegeDetailsElement();
		setPrivilegeElement(privDetailsElement, privilegeInfo);
		return getRequest();
	}
	
	public String parseGetObjectOwnerResponse(ServerHandle serverCtx, String objectId, int objectTypeId) throws ResponseException {
		parseResponse(response);
		return userName;
	}
	
	public void parseEditPrivilegesResponse(ServerHandle serverCtx, PrivilegeInfo[] privilegeInfo) throws ResponseException {
		parseResponse(response);
	}

	public CommandRequest generateGetAllRoleNamesRequest(ServerHandle serverCtx) throws RequestException {
		return generateGetAllRolesRequest(serverCtx);
	}
	
	/**
	 * Keeps only the role names, in the order the reply listed them, e.g. roles admin and viewer
	 * give {admin, viewer}.
	 */
	public String[] parseGetAllRoleNamesResponse(ServerHandle serverCtx) throws ResponseException {
		RoleInfo[] roleInfos = parseGetAllRolesResponse(serverCtx);
		String[] roleNameList = new String[roleInfos.length];
		for(int i = 0; i < roleNameList.length; i++) {
			roleNameList[i] = roleInfos[i].getRoleName();
		}
		return roleNameList;
	}

	public CommandRequest generateGetAllUserNamesRequest(ServerHandle serverCtx) throws RequestException {
		// Reuses the users-with-role request with a null role name, and
		// parseGetAllUserNamesResponse reads the names back.
		return generateGetUsersWithRoleRequest(serverCtx, null);
	}
	
	public String[] parseGetAllUserNamesResponse(ServerHandle serverCtx) throws ResponseException {		
		UserInfo[] userInfos = parseGetUsersWithRoleResponse(serverCtx, null);
		String[] userNameList = new String[userInfos.length];
		for(int i = 0; i < userNameList.length; i++) {
			userNameList[i] = userInfos[i].getUserName();
		}
		return userNameList;
	}

	/**
	 * Only the task name and type 1 go into the request. actorName and actorType are applied
	 * afterwards, in parseGetPrivilegesForTaskResponse.
	 */
	public CommandRequest generateGetPrivilegesForTaskRequest(ServerHandle serverCtx, String taskName, String actorName, int actorType) throws RequestException {
		return generateGetPrivilegesRequest(serverCtx, taskName, 1);
	}
	
	/**
	 * Keeps privileges whose grantee name equals actorName exactly and whose grantee type equals
	 * actorType, in input order. For example, actor ops with type 5 keeps grants to the role ops
	 * but not to a user named ops.
	 */
	private PrivilegeInfo[] filterPrivileges(PrivilegeInfo[] piList, String actorName, int actorType) {
		ArrayList list = new ArrayList();
		for(int i = 0; i < piList.length; i++) {
			PrivilegeInfo pi = piList[i];
			if(pi.getGranteeName().equals(actorName) && pi.getGranteeType() == actorType) {
				list.add(pi);
			}
		}
		return (PrivilegeInfo[])list.toArray(new PrivilegeInfo[0]); 
	}

	public PrivilegeInfo[] parseGetPrivilegesForTaskResponse(ServerHandle serverCtx, String taskName, String actorName, int actorType) throws ResponseException {
		return filterPrivileges(parseGetPrivilegesResponse(serverCtx, taskName, 1), actorName, actorType);
	}
	
	/**
	 * Same split as the task variant, with type code 2, which getObjectTypeName writes as
	 * TaskChain.
	 */
	public CommandRequest generateGetPrivilegesForTaskChainRequest(ServerHandle serverCtx, String taskChainName, String actorName, int actorType) throws RequestException {
		return generateGetPrivilegesRequest(serverCtx, taskChainName, 2);
	}
	
	public PrivilegeInfo[] parseGetPrivilegesForTaskChainResponse(ServerHandle serverCtx, String taskChainName, String actorName, int actorType) throws ResponseException {
		return filterPrivileges(parseGetPrivilegesResponse(serverCtx, taskChainName, 2), actorName, actorType);
	}

	/**
	 * Type code 4 is written as TaskChainGroup; the actor filter runs only in the matching parse
	 * method.
	 */
	public CommandRequest generateGetPrivilegesForTaskChainGroupRequest(ServerHandle serverCtx, String taskChainGroupName, String actorName, int actorType) throws RequestException {
		return generateGetPrivilegesRequest(serverCtx, taskChainGroupName, 4);
	}
	public PrivilegeInfo[] parseGetPrivilegesForTaskChainGroupResponse(ServerHandle serverCtx, String taskChainGroupName, String actorName, int actorType) throws ResponseException {
		return filterPrivileges(parseGetPrivilegesResponse(serverCtx, taskChainGroupName, 4), actorName, actorType);
	}
	
	/**
	 * Type code 3 is written as TaskGroup; here too the actor arguments only matter on the parse
	 * side.
	 */
	public CommandRequest generateGetPrivilegesForTaskGroupRequest(ServerHandle serverCtx, String taskGroupName, String actorName, int actorType) throws RequestException {
		return generateGetPrivilegesRequest(serverCtx, taskGroupName, 3);
	}
	
	/**
	 * Filters the full privilege list for the group down to the given actor, as in the other group
	 * and chain variants.
	 */
	public PrivilegeInfo[] parseGetPrivilegesForTaskGroupResponse(ServerHandle serverCtx, String taskGroupName, String actorName, int actorType) throws ResponseException {
		return filterPrivileges(parseGetPrivilegesResponse(serverCtx, taskGroupName, 3), actorName, actorType);
	}

}
