package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.accessor.AuthorizationAccessor;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeContainer;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The privileges helper class.
 * This class contains only static methods.
 */
public class PrivilegeHelper
{

  private static AuthorizationAccessor authAcc = new AuthorizationAccessor();
  /**
   * Actor types and object types for grants.
   */
  private static final String ACTOR_TYPE_ROLE = "role";
  private static final String ACTOR_TYPE_USER = "user";
  private static final String OBJECT_TYPE_TASK = "task";
  private static final String OBJECT_TYPE_TASK_SEGMENT = "tasksegment";
  private static final String OBJECT_TYPE_TASKCHAIN = "taskchain";
  private static final String OBJECT_TYPE_TASKGROUP = "taskgroup";
  private static final String OBJECT_TYPE_TASKCHAINGROUP =
      "taskchaingroup";


  /**
   * Adds the specified grantees/revokees to the existing privilege holder.
   * Nothing is done if the privilege holder object is <CODE>null</CODE>.
   * @param privHolder Privilege holder object.
   * @param granteeNames Names of the grantees/revokees.
   * @param granteeType Type of the grantee.
   * @see com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeContainer
   */
  public static void addGrantees(PrivilegeContainer privHolder, String[] granteeNames,
      int granteeType)
  {
    if (privHolder == null)
    {
      return;
    }
    for (int i = 0; i < granteeNames.length; i++)
    {
      privHolder.addGrantee(granteeNames[i], granteeType);
    }
  }

  /**
   * Sets the <CODE>with_grant_option</CODE> flag to the specified value
   * in the supplied set of <CODE>PrivilegeInfo</CODE> objects.
   * @param privInfo Array of <CODE>PrivilegeInfo</CODE> objects.
   * @param withGrant Boolean flag.
   * @see com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo
   */
  public static void setWithGrantForGrantGrant(PrivilegeInfo[] privInfo,
      boolean withGrant)
  {
    PrivilegeInfo.GrantGrantPrivilegeIterator iter = null;
    for (int i = 0; i < privInfo.length; i++)
    {
      iter = privInfo[i].getGrantGrantPrivilegeIterator();
      while (iter.next())
      {
        iter.setWithGrantOption(withGrant);
      }
    }
  }

  /**
   * Sets the <CODE>cascade</CODE> and <CODE>absolute</CODE> flags to the
   * specified values in the supplied set of <CODE>PrivilegeInfo</CODE> objects.
   * @param privInfo Array of <CODE>PrivilegeInfo</CODE> objects.
   * @param cascade Boolean flag.
   * @param absolute Boolean flag.
   * @see com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo
   */
  public static void setCascadeAndAbsoluteForRevokeGrant(PrivilegeInfo[] privInfo,
      boolean cascade, boolean absolute)
  {
    PrivilegeInfo.RevokeGrantPrivilegeIterator iter = null;
    for (int i = 0; i < privInfo.length; i++)
    {
      iter = privInfo[i].getRevokeGrantPrivilegeIterator();
      while (iter.next())
      {
        iter.setCascade(cascade);
        iter.setAbsolute(absolute);
      }
    }
  }

  public static void setCascadeAndAbsoluteForRevokeDeny(PrivilegeInfo[] privInfo,
      boolean cascade, boolean absolute)
  {
    PrivilegeInfo.RevokeDenyPrivilegeIterator iter = null;
    for (int i = 0; i < privInfo.length; i++)
    {
      iter = privInfo[i].getRevokeDenyPrivilegeIterator();
      while (iter.next())
      {
        iter.setCascade(cascade);
        iter.setAbsolute(absolute);
      }
    }
  }

  private static void setCascadeForGrantDeny(PrivilegeInfo[] privInfo, boolean cascade)
  {
    PrivilegeInfo.GrantDenyPrivilegeIterator iter = null;
    for (int i = 0; i < privInfo.length; i++)
    {
      iter = privInfo[i].getGrantDenyPrivilegeIterator();
      while (iter.next())
      {
        iter.setCascade(cascade);
      }
    }
  }

  public static PrivilegeInfo[] getPrivilegesForGrant(PrivilegeContainer objPrivHolder,
      PrivilegeContainer groupPrivHolder, String[] grantees, int granteeType, boolean option,
      boolean grantOrDeny)
  {
    // Add the grantees
    PrivilegeHelper.addGrantees(objPrivHolder, grantees, granteeType);
    PrivilegeHelper.addGrantees(groupPrivHolder, grantees, granteeType);
    // First get the array of affected privileges
    PrivilegeInfo[] tempArr1 = getPrivilegeInfoArr(objPrivHolder);
    PrivilegeInfo[] tempArr2 = getPrivilegeInfoArr(groupPrivHolder);
    //For grant and deny handle differently
    if (grantOrDeny)
    {
      // Set the with_grant flag for the affected privileges
      setWithGrantForGrantGrant(tempArr1, option);
      setWithGrantForGrantGrant(tempArr2, option);
    } else
    {
      setCascadeForGrantDeny(tempArr1, option);
      setCascadeForGrantDeny(tempArr2, option);
    }

    // Returning the merged array.
    return getMergedArray(tempArr1, tempArr2);
  }

  /** Returns the affected privilege objects after setting grantees for revoke
   *
   * @param objPrivHolder        Result value for object level privileges
   * @param groupPrivHolder      Result value for group level privileges
   * @param grantees             List of grantees
   * @param granteeType          Grantee type (role or user)
   * @param cascade              cascade flag for the revoke
   * @param absolute             absolute flag for the revoke
   * @param grantOrDeny          true if passed is grant
   * @return PrivilegeInfo[]     Array of all the affected privileges
   */
  public static PrivilegeInfo[] getPrivilegesForRevoke(PrivilegeContainer objPrivHolder,
      PrivilegeContainer groupPrivHolder, String[] grantees, int granteeType, boolean cascade,
      boolean absolute, boolean grantOrDeny)
  {
    // Adding the grantees

    PrivilegeHelper.addGrantees(objPrivHolder, grantees, granteeType);
    PrivilegeHelper.addGrantees(groupPrivHolder, grantees, granteeType);
    // First get the array of affected privileges
    PrivilegeInfo[] tempArr1 = getPrivilegeInfoArr(objPrivHolder);
    PrivilegeInfo[] tempArr2 = getPrivilegeInfoArr(groupPrivHolder);
    // For grant and deny handle differently
    if (grantOrDeny)
    {
      setCascadeAndAbsoluteForRevokeGrant(tempArr1, cascade, absolute);
      setCascadeAndAbsoluteForRevokeGrant(tempArr2, cascade, absolute);
    } else
    {
      setCascadeAndAbsoluteForRevokeDeny(tempArr1, cascade, absolute);
      setCascadeAndAbsoluteForRevokeDeny(tempArr2, cascade, absolute);
    }
    // Returning the merged array.
    return getMergedArray(tempArr1, tempArr2);
  }

  /**
   * Merges two array of <CODE>PrivilegeInfo</CODE> objects.
   * @param arr1 First array.
   * @param arr2 Second array.
   * @return new Merged array.
   */
  public static PrivilegeInfo[] getMergedArray(PrivilegeInfo[] arr1,
      PrivilegeInfo[] arr2)
  {
    ArrayList list = new ArrayList();
    // If either of the array has length 0 then the other array is returned
    if (arr1.length != 0 && arr2.length == 0)
    {
      return arr1;
    }
    if (arr1.length == 0 && arr2.length != 0)
    {
      return arr2;
    }
    if (arr1.length == 0 && arr2.length == 0)
    {
      return new PrivilegeInfo[0];
    }
    for (int i = 0; i < arr1.length; i++)
    {
      list.add(i, arr1[i]);
    }
    boolean flag = false;
    for (int i = 0; i < arr2.length; i++)
    {
      flag = false;
      for (int j = 0; j < list.size(); j++)
      {
        if (((PrivilegeInfo) list.get(j)).merge(arr2[i]))
        {
          flag = true;
        }
      }
      if (!flag) list.add(arr2[i]);
    }
    return (PrivilegeInfo[]) list.toArray(new PrivilegeInfo[0]);
  }

  private static PrivilegeInfo[] getPrivilegeInfoArr(PrivilegeContainer privHolder)
  {
    // Guard against null object
    if (privHolder != null)
    {
      return privHolder.getPrivileges();
    } else return new PrivilegeInfo[0];
  }


  public static PrivilegeInfo[] getPrivilegeObjects(ServerHandle handle,
      String[] actorNames, String actorType, String[] objectNames,
      String objectType, String privString, String groupPrivString,
      boolean withGrant, boolean isCascade, boolean isAbsolute,
      boolean grantOrRevoke, boolean grantOrDeny)
      throws DTConsoleException
  {
    // Getting the list of rows to be returned
    List returnList = new ArrayList();
    String actorName = null;
    String objectName = null;
    PrivilegeInfo privilege = null;
    // iterating over each and every actor name
    for (int i = 0; i < actorNames.length; i++)
    {
      // iterating over every object name
      for (int j = 0; j < objectNames.length; j++)
      {
        actorName = actorNames[i];
        objectName = objectNames[j];
        privilege = new PrivilegeInfo();
        PrivilegeInfo grpPrivInfo = null;

        if ((privString == null) && (groupPrivString == null))
        {  // We should not come here
          throw new IllegalArgumentException("Privilege string is null.");
        }
        // This for assigning roles to actors.
        if ((privString != null) && (privString.indexOf("role") != -1))
        {
          privilege.setGrantee(actorName, getActorType(actorType));
          privilege.setObject(objectName, 5);
          privilege.setPrivilegeType(2);
          allocatePrivilege(privilege, 0, withGrant, isCascade, isAbsolute, grantOrRevoke,
              grantOrDeny);
          returnList.add(privilege);
          // for all other roles and privileges on objects
        } else
        {
          // No object type: the privilege string holds system privileges
          if (objectType == null)
          {
            StringTokenizer tknzr = new StringTokenizer(privString);
            while (tknzr.hasMoreTokens())
            {
              privilege = getSysPrivilege(tknzr.nextToken(), withGrant, isCascade, isAbsolute,
                  grantOrRevoke, grantOrDeny);
              if (privilege != null)
              {
                privilege.setGrantee(actorName, getActorType(actorType));
                returnList.add(privilege);
              }
            }
            continue;
          }
          if (objectType.equalsIgnoreCase(OBJECT_TYPE_TASK))
          {
            if (objectName.equals("*"))
            {
              getAllPrivilege(privilege, privString, 1, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
            } else
            {
              handlePrivilege(privilege, privString, 1, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
              privilege.setObject(objectName, 1);
              privilege.setPrivilegeType(2);
            }
          }
          else if (objectType.equalsIgnoreCase(OBJECT_TYPE_TASK_SEGMENT))
          {
            if (objectName.equals("*"))
            {
              getAllPrivilege(privilege, privString, 10, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
            } else
            {
              handlePrivilege(privilege, privString, 10, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
              privilege.setObject(objectName, 10);
              privilege.setPrivilegeType(2);
            }
          }
          else if (objectType.equalsIgnoreCase(OBJECT_TYPE_TASKCHAIN))
          {
            if (objectName.equals("*"))
            {
              getAllPrivilege(privilege, privString, 2, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
            } else
            {
              handlePrivilege(privilege, privString, 2, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
              privilege.setObject(objectName, 2);
              privilege.setPrivilegeType(2);
            }
          } else if (objectType.equalsIgnoreCase(OBJECT_TYPE_TASKGROUP))
          {
            // Object level privileges
            if (privString != null)
            {
              if (objectName.equals("*"))
              {
                getAllPrivilege(privilege, privString, 3,
                    withGrant, isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
              } else
              {
                handlePrivilege(privilege, privString, 3,
                    withGrant, isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
                privilege.setObject(objectName, 3);
                privilege.setPrivilegeType(2);
              }
            }
            if (groupPrivString != null)    // Handle group priv
            {
              grpPrivInfo = getGroupPrivilegObjects(
                  groupPrivString, 3, withGrant, isCascade,
                  isAbsolute, grantOrRevoke, grantOrDeny);
              grpPrivInfo.setObject(objectName, 3);
              grpPrivInfo.setPrivilegeType(2);
            }
            if (privString == null)
            {
              privilege = grpPrivInfo;
            } else
            {
              if (grpPrivInfo != null)
              {
                grpPrivInfo.setGrantee(actorName, getActorType(actorType));
                returnList.add(grpPrivInfo);
              }
            }
          } else if (objectType.equalsIgnoreCase(OBJECT_TYPE_TASKCHAINGROUP))
          {
            // Object level privileges
            if (privString != null)
            {
              if (objectName.equals("*"))
              {
                getAllPrivilege(privilege, privString,
                    4, withGrant, isCascade,
                    isAbsolute, grantOrRevoke, grantOrDeny);
              } else
              {
                handlePrivilege(privilege, privString,
                    4, withGrant, isCascade,
                    isAbsolute, grantOrRevoke, grantOrDeny);
                privilege.setObject(objectName, 4);
                privilege.setPrivilegeType(2);
              }

            }
            if (groupPrivString != null)   // object and group privileges
            {
              grpPrivInfo = getGroupPrivilegObjects(
                  groupPrivString, 4, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
              grpPrivInfo.setObject(objectName, 4);
              grpPrivInfo.setPrivilegeType(2);
            }
            // For group privileges only if object level privilege string is null;
            // and add the group privilege object if not null
            if (privString == null)
            {
              privilege = grpPrivInfo;
            } else if (grpPrivInfo != null)
            {
              grpPrivInfo.setGrantee(actorName, getActorType(actorType));
              returnList.add(grpPrivInfo);
            }
          } else if (objectType.equalsIgnoreCase(ACTOR_TYPE_USER))
          {
            if (objectName.equals("*"))
            {
              getAllPrivilege(privilege, privString, 6, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
            } else
            {
              handlePrivilege(privilege, privString, 6, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
              privilege.setObject(objectName, 6);
              privilege.setPrivilegeType(2);
            }
          } else if (objectType.equalsIgnoreCase(ACTOR_TYPE_ROLE))
          {
            if (objectName.equals("*"))
            {
              getAllPrivilege(privilege, privString, 5, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
            } else
            {
              handlePrivilege(privilege, privString, 5, withGrant,
                  isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
              privilege.setObject(objectName, 5);
              privilege.setPrivilegeType(2);
            }
          }
          privilege.setGrantee(actorName, getActorType(actorType));
          returnList.add(privilege);
        }
      }
    }
    if ((returnList == null) || (returnList.size() == 0))
      return new PrivilegeInfo[0];
    return (PrivilegeInfo[]) returnList.toArray(new PrivilegeInfo[0]);
  }

  /**
   * This method will return an object of PrivilegeInfo class which will contain the system
   * privilege of the user
   * @param sysPerm - system privilege name, eg. "CREATE_TASK","CREATE_CHAIN"
   * @param withGrant - if withgrant option is given then it is true otherwise false
   * @return PrivilegeInfo holding the system privilege
   */
  private static PrivilegeInfo getSysPrivilege(String sysPerm, boolean withGrant,
      boolean isCascade, boolean isAbsolute, boolean grantOrRevoke, boolean grantOrDeny)
      throws DTConsoleException
  {
    Integer cmdIndex = (Integer) sysPrivCommandMap.get(sysPerm);
    PrivilegeInfo privilege = new PrivilegeInfo();
    if (cmdIndex == null)
    {
      throw new IllegalArgumentException("Illegal characters in the privilege type string");
    }
    int privConst = cmdIndex.intValue();
    allocatePrivilege(privilege, privConst, withGrant, isCascade, isAbsolute, grantOrRevoke,
        grantOrDeny);
    privilege.setPrivilegeType(1);
    return privilege;
  }

  /**
   * Fills the given PrivilegeInfo with the privileges on all objects
   * of the given type, but not the group privileges
   * @param privilege      Object of PrivilegeInfo class
   * @param privString     privilege String, either like wvxd or whatever
   *                       combinations possible
   * @param objectType     Object Type like Task, Role, User etc
   * @param withGrant      Boolean flag for withGrantOption
   */
  private static void getAllPrivilege(PrivilegeInfo privilege, String privString,
      int objectType, boolean withGrant, boolean isCascade, boolean isAbsolute, boolean grantOrRevoke, boolean grantOrDeny)
  {
    privilege.setPrivilegeType(1);
    if (privString.equals("*"))
    {
      privString = (String) allPrivCharsMap.get(objectType);
    }
    // Test for illegal characters
    checkCharacters(privString, (String) allPrivCharsMap.get(objectType));
    char[] privChars = privString.toCharArray();
    for (int i = 0; i < privChars.length; i++)
    {
      allocatePrivilege(privilege, allPrivMap.get(privChars[i], objectType),
          withGrant, isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
    }
    privilege.setObjectType(objectType);
  }

  /**
   * This method will return an object of PrivilegeInfo class which will contain the
   * group privileges of the user
   * @param privString - privilege String ie. wd or whatever combinations
   * @param objectType - group object type eg. Task Group, Task Chain Group
   * @return PrivilegeInfo holding the group privileges
   */
  private static PrivilegeInfo getGroupPrivilegObjects(String privString,
      int objectType, boolean withGrant,
      boolean isCascade, boolean isAbsolute,
      boolean grantOrRevoke, boolean grantOrDeny)
  {
    PrivilegeInfo privilege = new PrivilegeInfo();
    if (privString.equals("*"))
    {
      privString = (String) allGroupPrivCharsMap.get(objectType);
    }
    // Test for illegal characters
    checkCharacters(privString,
        (String) allGroupPrivCharsMap.get(objectType));
    char[] privChars = privString.toCharArray();
    for (int i = 0; i < privChars.length; i++)
    {
      allocatePrivilege(privilege, groupPrivMap.get(privChars[i], objectType),
          withGrant, isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
    }
    return privilege;
  }


  /**
   * handles privilege for the given privilege string and it is called for Object privileges
   * @param privilege Object of PrivilegeInfo class
   * @param privString privilege String, any combination like 'wvxd' or 'dv'
   * @param objType       Object Type like Task, Chain
   * @param withGrant Boolean flag for the with grant option
   */
  private static void handlePrivilege(
      PrivilegeInfo privilege, String privString, int objType,
      boolean withGrant, boolean isCascade, boolean isAbsolute,
      boolean grantOrRevoke, boolean grantOrDeny)
  {
    if (privString.equals("*"))
    {
      privString = objTypeCharsMap.get(objType);
    }
    // Test for illegal characters
    checkCharacters(privString, objTypeCharsMap.get(objType));
    char[] privChar = privString.toCharArray();
    for (int i = 0; i < privChar.length; i++)
    {// Look up by object type and privilege char
      allocatePrivilege(privilege, customMap.get(privChar[i], objType),
          withGrant, isCascade, isAbsolute, grantOrRevoke, grantOrDeny);
    }
  }

  /**
   * Adds the given privilege as grant/deny or revoke of grant/deny
   * @param privilege Object of PrivilegeInfo class
   * @param privConst Integer no for the given privilege
   * @param withGrant Boolean flag for the withGrantOption
   */
  public static void allocatePrivilege(PrivilegeInfo privilege, int privConst,
      boolean withGrant, boolean isCascade, boolean isAbsolute,
      boolean grantOrRevoke, boolean grantOrDeny)
  {
    if (grantOrRevoke && grantOrDeny)
    {
      privilege.grantGrantPrivilege(privConst, withGrant);
    } else if (grantOrRevoke && !grantOrDeny)
    {
      privilege.grantDenyPrivilege(privConst, withGrant);
    } else if (!grantOrRevoke && grantOrDeny)
    {
      privilege.revokeGrantPrivilege(privConst, isCascade, isAbsolute);
    } else if (!grantOrRevoke && !grantOrDeny)
    {
      privilege.revokeDenyPrivilege(privConst, isCascade, isAbsolute);
    }
  }

  /**
   * Returns int value corresponding to the actor type
   * @param actorType "user" or "role"
   * @return 6 for user, 5 for role, 0 otherwise
   */

  private static int getActorType(String actorType)
  {
    if (actorType.equalsIgnoreCase(ACTOR_TYPE_USER))
      return 6;
    if (actorType.equalsIgnoreCase(ACTOR_TYPE_ROLE))
      return 5;
    return 0;
  }


  /**
   * System privilege names and their privilege constants
   */
  private static Map sysPrivCommandMap = new HashMap();
  static
  {
    // Task privileges
    sysPrivCommandMap.put("CREATE_TASK", new Integer(100));
    sysPrivCommandMap.put("CT", new Integer(100));
    // Chain privileges
    sysPrivCommandMap.put("CREATE_CHAIN", new Integer(101));
    sysPrivCommandMap.put("CC", new Integer(101));
    // User privileges
    sysPrivCommandMap.put("CREATE_USER", new Integer(102));
    sysPrivCommandMap.put("CU", new Integer(102));
    // Role privileges
    sysPrivCommandMap.put("CREATE_ROLE", new Integer(103));
    sysPrivCommandMap.put("CR", new Integer(103));
    // Task group privileges
    sysPrivCommandMap.put("CREATE_TGROUP", new Integer(104));
    sysPrivCommandMap.put("CTG", new Integer(104));
    // Task chain group privileges
    sysPrivCommandMap.put("CREATE_TCGROUP", new Integer(105));
    sysPrivCommandMap.put("CTCG", new Integer(105));
    // Task segment privileges
    sysPrivCommandMap.put("CREATE_TSEGMENT", new Integer(141));
    sysPrivCommandMap.put("CTS", new Integer(141));
    // Alter permissions
    sysPrivCommandMap.put("ALTER_REP", new Integer(106));
    sysPrivCommandMap.put("AR", new Integer(106));
    sysPrivCommandMap.put("ALTER_ENGINE", new Integer(107));
    sysPrivCommandMap.put("AE", new Integer(107));
  }

  /**
   * CustomMap for the privilege chars like x,w,d,v and object types like Task, Chain etc
   * @see CustomMap
  */
  private static CustomMap customMap = new CustomMap();
  static
  {
    // Task
    customMap.put('x', 1, 125);
    customMap.put('w', 1, 123);
    customMap.put('d', 1, 124);
    customMap.put('v', 1, 126);
    // Chain
    customMap.put('x', 2, 119);
    customMap.put('w', 2, 117);
    customMap.put('d', 2, 118);
    customMap.put('v', 2, 120);
    // Task group
    customMap.put('x', 3, 136);
    customMap.put('w', 3, 122);
    customMap.put('d', 3, 121);
    customMap.put('v', 3, 137);
    // Task Chain group
    customMap.put('x', 4, 132);
    customMap.put('w', 4, 115);
    customMap.put('d', 4, 116);
    customMap.put('v', 4, 133);
    // User
    customMap.put('w', 6, 127);
    customMap.put('d', 6, 128);
    customMap.put('v', 6, 129);
    // Role
    customMap.put('w', 5, 112);
    customMap.put('d', 5, 113);
    customMap.put('v', 5, 114);
    // Task segment
    customMap.put('x', 10, 125);
    customMap.put('w', 10, 123);
    customMap.put('d', 10, 124);
    customMap.put('v', 10, 126);

  }


  /**
   * Allowed privilege chars per object type
   * @see IntMap
   */
  private static IntMap objTypeCharsMap = new IntMap();
  static
  {
    objTypeCharsMap.put(1, "xwdv");
    objTypeCharsMap.put(2, "xwdv");
    objTypeCharsMap.put(3, "xwdv");
    objTypeCharsMap.put(4, "xwdv");
    objTypeCharsMap.put(6, "wdv");
    objTypeCharsMap.put(5, "wdv");
    objTypeCharsMap.put(10, "wxdv");
  }

  /**
   * Allowed privilege chars per object type for privileges on all objects
   * @see IntMap
   */
  private static IntMap allPrivCharsMap = new IntMap();
  static
  {
    allPrivCharsMap.put(1, "v");
    allPrivCharsMap.put(3, "v");
    allPrivCharsMap.put(4, "v");
    allPrivCharsMap.put(2, "v");
    allPrivCharsMap.put(6, "v");
    allPrivCharsMap.put(5, "v");
    allPrivCharsMap.put(10, "v");
  }

  /**
   * Allowed privilege chars for the group object types eg. Task Group, Task Chain Group
   * @see IntMap
   */
  private static IntMap allGroupPrivCharsMap = new IntMap();
  static
  {
    allGroupPrivCharsMap.put(3, "wd");
    allGroupPrivCharsMap.put(4, "wd");
  }

  /**
   * Privilege constants for privileges on all objects of a type
   * @see CustomMap
   */
  private static CustomMap allPrivMap = new CustomMap();

  static
  {
    allPrivMap.put('v', 1, 108);
    allPrivMap.put('v', 3, 138);
    allPrivMap.put('v', 4, 139);
    allPrivMap.put('v', 2, 109);
    allPrivMap.put('v', 6, 110);
    allPrivMap.put('v', 5, 111);
    allPrivMap.put('v', 10, 140);
  }

  /**
   * Privilege constants for the privilege chars of group objects
   * @see CustomMap
   */
  private static CustomMap groupPrivMap = new CustomMap();
  static
  {
    groupPrivMap.put('w', 3, 122);
    groupPrivMap.put('d', 3, 121);
    groupPrivMap.put('w', 4, 115);
    groupPrivMap.put('d', 4, 116);
  }

  private static class CustomMap extends HashMap
  {

    public void put(char privChar, int objType, int privConst)
    {
      super.put(new MapKey(getString(privChar), objType), new Integer(privConst));
    }

    private String getString(char ch)
    {
      return new String(new char[]{ch});
    }

    public int get(char privChar, int objType)
    {
      Object temp = super.get(new MapKey(getString(privChar), objType));
      if (temp == null) return -1;
      return ((Integer) temp).intValue();
    }

    private class MapKey
    {
      String privChar;
      int objType;

      public MapKey(String privChar, int objType)
      {
        this.privChar = privChar;
        this.objType = objType;
      }

      public int hashCode()
      {
        final int PRIME = 1000003;
        int result = 0;
        if (privChar != null)
          result = PRIME * result + privChar.hashCode();
        result = PRIME * result + objType;
        return result;
      }


      public boolean equals(Object obj)
      {
        if (this == obj) return true;
        if (obj == null) return false;
        if (obj.getClass() != getClass()) return false;
        final MapKey other = (MapKey) obj;
        if (privChar != null)
        {
          if (other.privChar == null) return false;
          if (!privChar.equals(other.privChar)) return false;
        } else if (other.privChar != null) return false;
        if (objType != other.objType) return false;
        return true;
      }
    }
  }

  /**
   * Checks that the test string only holds chars of the char list.
   * @param testString string to check
   * @param charList   allowed chars
   */
  private static void checkCharacters(String testString, String charList)
  {
    if ((charList == null) || (testString == null))
    {
      throw new IllegalArgumentException("Illegal characters in the privilege type string");
    }
    char[] chars = charList.toCharArray();
    StringBuffer buffer = new StringBuffer();
    for (int j = 0; j < chars.length; j++)
    {
      buffer.append("[");
      for (int i = 0; i < chars.length; i++)
      {
        buffer.append(chars[i]);
      }
      buffer.append("]?");
    }
    String regex = buffer.toString();
    boolean flag = testString.matches(regex);
    if (!flag)
    {
      throw new IllegalArgumentException("Illegal characters in the privilege type string");
    }
  }

  /**
   * Map keyed by int values
   * @see IntMap
   */
  private static class IntMap extends HashMap
  {
    public void put(int i, Object obj)
    {
      super.put(new Integer(i), obj);
    }

    public String get(int i)
    {
      return (String) super.get(new Integer(i));
    }
  }
}
