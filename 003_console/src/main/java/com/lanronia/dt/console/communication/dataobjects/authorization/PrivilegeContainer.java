/*
 * Builds an array of PrivilegeInfo from one template. Callers add grantees and, for type 2,
 * objects, then set the privilege type and the grant or deny bits on the template, and finally
 * call getPrivileges. getPrivileges clones the template once per grantee for type 1, or once per
 * grantee and object pair for type 2. It throws IllegalStateException unless grantees exist and
 * the presence of objects matches the type.
 */
package com.lanronia.dt.console.communication.dataobjects.authorization;

import java.util.ArrayList;

public class PrivilegeContainer {

    /**
     * The name and type lists are parallel; addGrantee appends to both, so index i in one matches
     * index i in the other. The object lists work the same way.
     */
    private ArrayList granteeNames = new ArrayList();

    private ArrayList granteeTypes = new ArrayList();

    private ArrayList objectNames = new ArrayList();

    private ArrayList objectTypes = new ArrayList();

    private PrivilegeInfo priv;

    private int privilegeType;

    private boolean areObjectsSet = false;

    private boolean areGranteesSet = false;

    public PrivilegeContainer() {
        // Every entry getPrivileges returns starts as a clone of this template.
        priv = new PrivilegeInfo();
    }

    public void addGrantee(String name, int type) {
        granteeNames.add(name);
        granteeTypes.add(new Integer(type));
        areGranteesSet = true;
    }

    public void addObject(String name, int type) {
        objectNames.add(name);
        objectTypes.add(new Integer(type));
        areObjectsSet = true;
    }

    /**
     * The type is kept here for checkState and array sizing, and is also set on the template.
     */
    public void setPrivilegeType(int type) {
        privilegeType = type;
        priv.setPrivilegeType(type);
    }

    public void grantGrantPrivilege(int p) {
        priv.grantGrantPrivilege(p);
    }

    public void revokeGrantPrivilege(int p) {
        priv.revokeGrantPrivilege(p);
    }

    private void grantDenyPrivilege(int p) {
        priv.grantDenyPrivilege(p);
    }

    private void revokeDenyPrivilege(int p) {
        priv.revokeDenyPrivilege(p);
    }

    /**
     * The two flags pick one of four template calls: (true, true) grants with grant, (false, true)
     * revokes grant, (true, false) grants deny, and (false, false) revokes deny.
     */
    public void addPrivilege(int pv,boolean withGrant,boolean grant) {
        if (withGrant && grant) {
            grantGrantPrivilege(pv);
        } else if (!withGrant && grant) {
            revokeGrantPrivilege(pv);
        } else if (withGrant && !grant) {
            grantDenyPrivilege(pv);
        } else if (!withGrant && !grant) {
            revokeDenyPrivilege(pv);
        }
    }

    public PrivilegeInfo[] getPrivileges() {
        if(!checkState()) {
            throw new IllegalStateException("Call to getPrivileges from incorrect state");
        }

        // For type 2, 2 grantees and 3 objects give 6 entries. Objects vary fastest: grantee 0
        // takes slots 0 to 2 and grantee 1 takes slots 3 to 5.
        int len = getArrayLength();
        int index = 0;
        PrivilegeInfo[] privileges = new PrivilegeInfo[len];

        try {
            for (int i = 0; i < granteeNames.size(); i++) {
                // type 2: object privileges, one entry per grantee and object
                if (privilegeType == 2) {
                    for (int j = 0; j < objectNames.size(); j++) {
                        privileges[index] = (PrivilegeInfo) priv.clone();
                        privileges[index].setPrivilegeType(privilegeType);
                        privileges[index].setGrantee(getName(granteeNames, i), getType(granteeTypes, i));
                        privileges[index].setObject(getName(objectNames, j), getType(objectTypes, j));
                        index++;
                    }
                } else {
                    // Uses i directly as the slot. checkState lets only type 1 reach this branch,
                    // and for type 1 the length equals the grantee count.
                    privileges[i] = (PrivilegeInfo) priv.clone();
                    privileges[i].setPrivilegeType(privilegeType);
                    privileges[i].setGrantee(getName(granteeNames, i), getType(granteeTypes, i));
                }
            }
        } catch (CloneNotSupportedException e) {
            // After a failed clone the trace is printed and the partly filled array is still
            // returned, with its remaining slots null.
            e.printStackTrace();
        }

        return privileges;
    }

    /**
     * Returns false with no grantees. With grantees, it accepts type 1 only when no objects were
     * added and type 2 only when some were; any other type value is rejected.
     */
    private boolean checkState () {
        if (!areGranteesSet) {
            return false;
        }
        // type 1: system privileges, which take no objects
        if(!areObjectsSet && privilegeType == 1) {
            return true;
        }
        if (areObjectsSet && privilegeType == 2) {
            return true;
        }
        return false;
    }

    private int getArrayLength() {
        if (privilegeType == 2) {
            return granteeNames.size() * objectNames.size();
        } else {
            return granteeNames.size();
        }
    }

    private String getName (ArrayList list, int index) {
        return (String) list.get(index);
    }

    /**
     * Unboxes the Integer stored by addGrantee or addObject.
     */
    private int getType (ArrayList list, int index) {
        return ((Integer) list.get(index)).intValue();
    }

}
