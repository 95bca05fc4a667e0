package com.lanronia.dt.console.communication.handler.generatedhandlers;

import com.lanronia.dt.console.communication.accessor.AbstractAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.handler.AuthorizationXMLHandler;
import com.lanronia.dt.console.communication.handler.BaseHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.Response;

/**
 * Each command method stores its arguments in fields, then builds a request through the XML
 * handler. In batch mode it queues the request under a command index and returns without sending.
 * Otherwise it sends the request and parses the reply at once. A queued reply is parsed later in
 * execute, from whatever the fields hold at that time.
 */
public class AuthorizationHandler extends BaseHandler {
  /**
   * Built in the constructor with this handler passed in. The request generators, the parsers and
   * the response slot all go through it.
   */
  private AuthorizationXMLHandler xmlHandler = null;
  /**
   * The constructor's handle goes only to the base class and the XML handler. This field stays
   * null until a command method runs, and it then holds the handle of the most recent call.
   */
  private com.lanronia.dt.console.communication.socket.ServerHandle handle;
  /**
   * Shared by createObjectGroup and editObjectGroup, so it holds whichever of them ran last.
   */
  private com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo objectGroupInfo;
  private java.lang.String objectName;
  private java.lang.String userName;
  private java.lang.String taskId;
  private java.lang.String taskChainId;
  private java.lang.String newOwnerName;
  /**
   * Used only by createRoles; editRoles keeps its array in roleInfos. Each dispatch case in
   * execute must read the field its own method writes.
   */
  private com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo[] rinfo;
  private java.lang.String[] objectGroupNames;
  private java.lang.String objectId;
  /**
   * Used only by getPrivileges. The owner methods write objectTypeId instead.
   */
  private int objectType;
  /**
   * Shared by createRole and editRole.
   */
  private com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo roleInfo;
  /**
   * Shared with actorId by the four privilege queries, so a queued privilege query sees the actor
   * of the latest one.
   */
  private int actorTypeId;
  /**
   * Shared by createUser and editUser.
   */
  private com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo userInfo;
  private java.lang.String taskChainGroupName;
  private java.lang.String actorId;
  private com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo[] roleInfos;
  /**
   * Shared by getRoleInfo and getUsersWithRole.
   */
  private java.lang.String roleName;
  private com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo[] privilegeInfo;
  private java.lang.String objectGroupName;
  private int objectTypeId;
  /**
   * Shared by getObjectGroupInfo, getObjectGroups and removeObjectGroups.
   */
  private int objectGroupType;
  private java.lang.String taskGroupName;

  /**
   * Command indexes given to addRequest and matched again in execute. Each value must stay unique
   * within this class, and a renumbered value must change on both sides. An index with no case in
   * execute gets a null result.
   */
  private static final int CHANGE_OBJECT_OWNER = 1;
  private static final int CREATE_OBJECT_GROUP = 2;
  private static final int CREATE_ROLE = 3;
  private static final int CREATE_ROLES = 4;
  private static final int CREATE_USER = 5;
  private static final int EDIT_OBJECT_GROUP = 6;
  private static final int EDIT_PRIVILEGES = 7;
  private static final int EDIT_ROLE = 8;
  private static final int EDIT_ROLES = 9;
  private static final int EDIT_USER = 10;
  private static final int GET_ALL_ROLE_NAMES = 11;
  private static final int GET_ALL_ROLES = 12;
  private static final int GET_ALL_USER_NAMES = 13;
  private static final int GET_OBJECT_GROUP_INFO = 14;
  private static final int GET_OBJECT_GROUPS = 15;
  private static final int GET_OBJECT_OWNER = 16;
  private static final int GET_PRIVILEGES = 17;
  private static final int GET_PRIVILEGES_FOR_TASK = 18;
  private static final int GET_PRIVILEGES_FOR_TASK_CHAIN = 19;
  private static final int GET_PRIVILEGES_FOR_TASK_CHAIN_GROUP = 20;
  private static final int GET_PRIVILEGES_FOR_TASK_GROUP = 21;
  private static final int GET_ROLE_INFO = 22;
  private static final int GET_USER_INFO = 23;
  private static final int GET_USERS_WITH_ROLE = 24;
  private static final int REMOVE_OBJECT_GROUPS = 25;

  public AuthorizationHandler(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      AbstractAccessor accessor) throws DTConsoleException {
    super(handle, accessor);

    // Must come after the super call, because the XML handler receives this.
    xmlHandler = new AuthorizationXMLHandler(handle, this);
  }

  /*
   * Method: 		changeObjectOwner
   * Description: Change the owner of an object
   */
  public void changeObjectOwner(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      java.lang.String objectId, int objectTypeId, java.lang.String newOwnerName) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    // Set before the batch check, because a queued request is parsed in execute from these fields,
    // not from the method arguments. getObjectOwner writes the same two object fields.
    this.objectId = objectId;
    this.objectTypeId = objectTypeId;
    this.newOwnerName = newOwnerName;

    //Create the request
    cr = xmlHandler.generateChangeObjectOwnerRequest(handle, objectId, objectTypeId, newOwnerName);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      // The index tells execute which parser to use when the batch response arrives.
      super.addRequest(cr, CHANGE_OBJECT_OWNER);
      // Nothing is sent here and no response is parsed, so no server error can surface from this
      // call in batch mode.
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    // setResponse must run first, because the parser reads the response stored on the XML handler,
    // not a value passed to it.
    xmlHandler.parseChangeObjectOwnerResponse(handle, objectId, objectTypeId, newOwnerName);

  }

  /*
   * Method: 		createObjectGroup
   * Description: Creates an object group
   */
  public void createObjectGroup(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo objectGroupInfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.objectGroupInfo = objectGroupInfo;

    //Create the request
    cr = xmlHandler.generateCreateObjectGroupRequest(handle, objectGroupInfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, CREATE_OBJECT_GROUP);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseCreateObjectGroupResponse(handle, objectGroupInfo);

  }

  /*
   * Method: 		createRole
   * Description: Creates a role
   */
  public void createRole(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo roleInfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.roleInfo = roleInfo;

    //Create the request
    cr = xmlHandler.generateCreateRoleRequest(handle, roleInfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, CREATE_ROLE);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseCreateRoleResponse(handle, roleInfo);

  }

  /*
   * Method: 		createRoles
   * Description: Creates multiple roles
   */
  public void createRoles(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo[] rinfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    // Goes into rinfo, which is the field the CREATE_ROLES case reads.
    this.rinfo = rinfo;

    //Create the request
    cr = xmlHandler.generateCreateRolesRequest(handle, rinfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, CREATE_ROLES);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseCreateRolesResponse(handle, rinfo);

  }

  /*
   * Method: 		createUser
   * Description: Creates a user
   */
  public void createUser(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo userInfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.userInfo = userInfo;

    //Create the request
    cr = xmlHandler.generateCreateUserRequest(handle, userInfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, CREATE_USER);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseCreateUserResponse(handle, userInfo);

  }

  /*
   * Method: 		editObjectGroup
   * Description: Edits an object group
   */
  public void editObjectGroup(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo objectGroupInfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.objectGroupInfo = objectGroupInfo;

    //Create the request
    cr = xmlHandler.generateEditObjectGroupRequest(handle, objectGroupInfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, EDIT_OBJECT_GROUP);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseEditObjectGroupResponse(handle, objectGroupInfo);

  }

  /*
   * Method: 		editPrivileges
   * Description: Edits the privileges on an object
   */
  public void editPrivileges(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo[] privilegeInfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.privilegeInfo = privilegeInfo;

    //Create the request
    cr = xmlHandler.generateEditPrivilegesRequest(handle, privilegeInfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, EDIT_PRIVILEGES);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseEditPrivilegesResponse(handle, privilegeInfo);

  }

  /*
   * Method: 		editRole
   * Description: Edits a role
   */
  public void editRole(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo roleInfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.roleInfo = roleInfo;

    //Create the request
    cr = xmlHandler.generateEditRoleRequest(handle, roleInfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, EDIT_ROLE);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseEditRoleResponse(handle, roleInfo);

  }

  /*
   * Method: 		editRoles
   * Description: Edits multiple roles
   */
  public void editRoles(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo[] roleInfos)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    // Goes into roleInfos, which is the field the EDIT_ROLES case reads.
    this.roleInfos = roleInfos;

    //Create the request
    cr = xmlHandler.generateEditRolesRequest(handle, roleInfos);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, EDIT_ROLES);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseEditRolesResponse(handle, roleInfos);

  }

  /*
   * Method: 		editUser
   * Description: Edits a user
   */
  public void editUser(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo userInfo)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.userInfo = userInfo;

    //Create the request
    cr = xmlHandler.generateEditUserRequest(handle, userInfo);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, EDIT_USER);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseEditUserResponse(handle, userInfo);

  }

  /*
   * Method: 		getAllRoleNames
   * Description: Retrieve all of the role names
   */
  public java.lang.String[] getAllRoleNames(com.lanronia.dt.console.communication.socket.ServerHandle handle)
      throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;

    //Create the request
    cr = xmlHandler.generateGetAllRoleNamesRequest(handle);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_ALL_ROLE_NAMES);
      // In batch mode null only means the request was queued, not that there are no role names.
      // The real array comes back from execute.
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetAllRoleNamesResponse(handle);

  }

  /*
   * Method: 		getAllRoles
   * Description: Get all of the roles
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo[] getAllRoles(
      com.lanronia.dt.console.communication.socket.ServerHandle handle) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;

    //Create the request
    cr = xmlHandler.generateGetAllRolesRequest(handle);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_ALL_ROLES);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetAllRolesResponse(handle);

  }

  /*
   * Method: 		getAllUserNames
   * Description: Retrieves all of the user names
   */
  public java.lang.String[] getAllUserNames(com.lanronia.dt.console.communication.socket.ServerHandle handle)
      throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;

    //Create the request
    cr = xmlHandler.generateGetAllUserNamesRequest(handle);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_ALL_USER_NAMES);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetAllUserNamesResponse(handle);

  }

  /*
   * Method: 		getObjectGroupInfo
   * Description: Retrieve the group details
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo getObjectGroupInfo(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String objectGroupName,
      int objectGroupType) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.objectGroupName = objectGroupName;
    this.objectGroupType = objectGroupType;

    //Create the request
    cr = xmlHandler.generateGetObjectGroupInfoRequest(handle, objectGroupName, objectGroupType);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_OBJECT_GROUP_INFO);
      // The group info is not known yet; execute returns it after the batch runs.
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetObjectGroupInfoResponse(handle, objectGroupName, objectGroupType);

  }

  /*
   * Method: 		getObjectGroups
   * Description: Retrieve the object groups
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.ObjectGroupInfo[] getObjectGroups(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, int objectGroupType)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.objectGroupType = objectGroupType;

    //Create the request
    cr = xmlHandler.generateGetObjectGroupsRequest(handle, objectGroupType);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_OBJECT_GROUPS);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetObjectGroupsResponse(handle, objectGroupType);

  }

  /*
   * Method: 		getObjectOwner
   * Description: Retrieves the name of an object's owner
   */
  public java.lang.String getObjectOwner(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      java.lang.String objectId, int objectTypeId) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.objectId = objectId;
    this.objectTypeId = objectTypeId;

    //Create the request
    cr = xmlHandler.generateGetObjectOwnerRequest(handle, objectId, objectTypeId);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_OBJECT_OWNER);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetObjectOwnerResponse(handle, objectId, objectTypeId);

  }

  /*
   * Method: 		getPrivileges
   * Description: Retrieves all of the privileges for an object
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo[] getPrivileges(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String objectName, int objectType)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.objectName = objectName;
    // Stored in objectType, the field the GET_PRIVILEGES case passes to the parser.
    this.objectType = objectType;

    //Create the request
    cr = xmlHandler.generateGetPrivilegesRequest(handle, objectName, objectType);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_PRIVILEGES);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetPrivilegesResponse(handle, objectName, objectType);

  }

  /*
   * Method: 		getPrivilegesForTask
   * Description: Retrieve the privileges for a task
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo[] getPrivilegesForTask(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String taskId,
      java.lang.String actorId, int actorTypeId) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.taskId = taskId;
    // The same actorId and actorTypeId fields are written by all four privilege-for queries.
    this.actorId = actorId;
    this.actorTypeId = actorTypeId;

    //Create the request
    cr = xmlHandler.generateGetPrivilegesForTaskRequest(handle, taskId, actorId, actorTypeId);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_PRIVILEGES_FOR_TASK);
      // null marks a queued request here, not an empty privilege list.
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetPrivilegesForTaskResponse(handle, taskId, actorId, actorTypeId);

  }

  /*
   * Method: 		getPrivilegesForTaskChain
   * Description: Retrieve the privileges for a task chain
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo[] getPrivilegesForTaskChain(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String taskChainId,
      java.lang.String actorId, int actorTypeId) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.taskChainId = taskChainId;
    this.actorId = actorId;
    this.actorTypeId = actorTypeId;

    //Create the request
    cr = xmlHandler.generateGetPrivilegesForTaskChainRequest(handle, taskChainId, actorId, actorTypeId);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_PRIVILEGES_FOR_TASK_CHAIN);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetPrivilegesForTaskChainResponse(handle, taskChainId, actorId, actorTypeId);

  }

  /*
   * Method: 		getPrivilegesForTaskChainGroup
   * Description: Retrieve the privileges for a task chain group
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo[] getPrivilegesForTaskChainGroup(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String taskChainGroupName,
      java.lang.String actorId, int actorTypeId) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.taskChainGroupName = taskChainGroupName;
    this.actorId = actorId;
    this.actorTypeId = actorTypeId;

    //Create the request
    cr = xmlHandler.generateGetPrivilegesForTaskChainGroupRequest(handle, taskChainGroupName, actorId, actorTypeId);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_PRIVILEGES_FOR_TASK_CHAIN_GROUP);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetPrivilegesForTaskChainGroupResponse(handle, taskChainGroupName, actorId, actorTypeId);

  }

  /*
   * Method: 		getPrivilegesForTaskGroup
   * Description: Retrieves the privileges for a task group
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo[] getPrivilegesForTaskGroup(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String taskGroupName,
      java.lang.String actorId, int actorTypeId) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.taskGroupName = taskGroupName;
    this.actorId = actorId;
    this.actorTypeId = actorTypeId;

    //Create the request
    cr = xmlHandler.generateGetPrivilegesForTaskGroupRequest(handle, taskGroupName, actorId, actorTypeId);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_PRIVILEGES_FOR_TASK_GROUP);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetPrivilegesForTaskGroupResponse(handle, taskGroupName, actorId, actorTypeId);

  }

  /*
   * Method: 		getRoleInfo
   * Description: Get the details of a role
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.RoleInfo getRoleInfo(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String roleName)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.roleName = roleName;

    //Create the request
    cr = xmlHandler.generateGetRoleInfoRequest(handle, roleName);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_ROLE_INFO);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetRoleInfoResponse(handle, roleName);

  }

  /*
   * Method: 		getUserInfo
   * Description: Get detailed information on a user
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo getUserInfo(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String userName)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.userName = userName;

    //Create the request
    cr = xmlHandler.generateGetUserInfoRequest(handle, userName);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_USER_INFO);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetUserInfoResponse(handle, userName);

  }

  /*
   * Method: 		getUsersWithRole
   * Description: Get the list of users that have a provided role
   */
  public com.lanronia.dt.console.communication.dataobjects.authorization.UserInfo[] getUsersWithRole(
      com.lanronia.dt.console.communication.socket.ServerHandle handle, java.lang.String roleName)
          throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    // Overwrites the roleName that getRoleInfo uses as well.
    this.roleName = roleName;

    //Create the request
    cr = xmlHandler.generateGetUsersWithRoleRequest(handle, roleName);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, GET_USERS_WITH_ROLE);
      return null;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    return xmlHandler.parseGetUsersWithRoleResponse(handle, roleName);

  }

  /*
   * Method: 		removeObjectGroups
   * Description: Removes a set of groups
   */
  public void removeObjectGroups(com.lanronia.dt.console.communication.socket.ServerHandle handle,
      java.lang.String[] objectGroupNames, int objectGroupType) throws DTConsoleException {
    CommandRequest cr;

    //Method arguments
    this.handle = handle;
    this.objectGroupNames = objectGroupNames;
    // removeObjectGroups returns nothing, so a failure in direct mode can only come from the parse
    // call as an exception.
    this.objectGroupType = objectGroupType;

    //Create the request
    cr = xmlHandler.generateRemoveObjectGroupsRequest(handle, objectGroupNames, objectGroupType);

    //If in batch mode, add the command to the batch and return.
    if (handle.isBatchMode()) {
      super.addRequest(cr, REMOVE_OBJECT_GROUPS);
      return;
    }

    //Send the request and parse the response.
    xmlHandler.setResponse(super.sendRequest(cr));
    xmlHandler.parseRemoveObjectGroupsResponse(handle, objectGroupNames, objectGroupType);

  }

  /**
   * Called with a command index and its response when a batch is processed. The response is stored
   * first, so each parser reads the reply that belongs to this index.
   */
  @Override
  public Object execute(int commandIndex, Response response) throws ResponseException {
    xmlHandler.setResponse(response);
    switch (commandIndex) {
      // Commands that change state have no result, so their cases parse the reply and return null.
      case CHANGE_OBJECT_OWNER:
        xmlHandler.parseChangeObjectOwnerResponse(handle, objectId, objectTypeId, newOwnerName);
        return null;
      case CREATE_OBJECT_GROUP:
        xmlHandler.parseCreateObjectGroupResponse(handle, objectGroupInfo);
        return null;
      case CREATE_ROLE:
        xmlHandler.parseCreateRoleResponse(handle, roleInfo);
        return null;
      case CREATE_ROLES:
        xmlHandler.parseCreateRolesResponse(handle, rinfo);
        return null;
      case CREATE_USER:
        xmlHandler.parseCreateUserResponse(handle, userInfo);
        return null;
      case EDIT_OBJECT_GROUP:
        xmlHandler.parseEditObjectGroupResponse(handle, objectGroupInfo);
        return null;
      case EDIT_PRIVILEGES:
        xmlHandler.parseEditPrivilegesResponse(handle, privilegeInfo);
        return null;
      case EDIT_ROLE:
        xmlHandler.parseEditRoleResponse(handle, roleInfo);
        return null;
      case EDIT_ROLES:
        xmlHandler.parseEditRolesResponse(handle, roleInfos);
        return null;
      case EDIT_USER:
        xmlHandler.parseEditUserResponse(handle, userInfo);
        return null;
      case GET_ALL_ROLE_NAMES:
        // Query cases return the parsed object, which a batch caller receives in place of the null
        // given at queue time.
        return xmlHandler.parseGetAllRoleNamesResponse(handle);
      case GET_ALL_ROLES:
        return xmlHandler.parseGetAllRolesResponse(handle);
      case GET_ALL_USER_NAMES:
        return xmlHandler.parseGetAllUserNamesResponse(handle);
      case GET_OBJECT_GROUP_INFO:
        return xmlHandler.parseGetObjectGroupInfoResponse(handle, objectGroupName, objectGroupType);
      case GET_OBJECT_GROUPS:
        return xmlHandler.parseGetObjectGroupsResponse(handle, objectGroupType);
      case GET_OBJECT_OWNER:
        return xmlHandler.parseGetObjectOwnerResponse(handle, objectId, objectTypeId);
      case GET_PRIVILEGES:
        return xmlHandler.parseGetPrivilegesResponse(handle, objectName, objectType);
      case GET_PRIVILEGES_FOR_TASK:
        return xmlHandler.parseGetPrivilegesForTaskResponse(handle, taskId, actorId, actorTypeId);
      case GET_PRIVILEGES_FOR_TASK_CHAIN:
        return xmlHandler.parseGetPrivilegesForTaskChainResponse(handle, taskChainId, actorId, actorTypeId);
      case GET_PRIVILEGES_FOR_TASK_CHAIN_GROUP:
        return xmlHandler.parseGetPrivilegesForTaskChainGroupResponse(handle, taskChainGroupName, actorId,
            actorTypeId);
      case GET_PRIVILEGES_FOR_TASK_GROUP:
        return xmlHandler.parseGetPrivilegesForTaskGroupResponse(handle, taskGroupName, actorId, actorTypeId);
      case GET_ROLE_INFO:
        return xmlHandler.parseGetRoleInfoResponse(handle, roleName);
      case GET_USER_INFO:
        return xmlHandler.parseGetUserInfoResponse(handle, userName);
      case GET_USERS_WITH_ROLE:
        return xmlHandler.parseGetUsersWithRoleResponse(handle, roleName);
      case REMOVE_OBJECT_GROUPS:
        xmlHandler.parseRemoveObjectGroupsResponse(handle, objectGroupNames, objectGroupType);
        return null;
    }
    // Reached for an index with no case. It yields null without parsing, just as the
    // state-changing commands do.
    return null;
  }
}
