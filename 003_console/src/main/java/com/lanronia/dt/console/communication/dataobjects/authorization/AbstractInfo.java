/*
 * Keeps a list of PrivilegeInfo entries for subclasses, a flag that records whether that list was
 * ever replaced or added to, and a separate user-defined flag. setPrivileges swaps in a copy of
 * the given array, the two add methods append to the current list, and getPrivileges hands back a
 * new array built from the list.
 */
package com.lanronia.dt.console.communication.dataobjects.authorization;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractInfo {
    private List privilegeInfoList = new ArrayList();

    /**
     * Set to true by each successful set or add call and never cleared afterwards.
     */
    private boolean isPrivilegeListModified;

    private boolean isUserDefined;

    public void setPrivileges(PrivilegeInfo[] privileges) {
        // A null array leaves both the list and the flag unchanged. An empty array still replaces
        // the list and sets the flag, unlike addPrivileges, which ignores it.
        if (privileges == null) {
            return;
        }

        // Wrapping the fixed-size Arrays.asList view in a new ArrayList keeps the later add calls
        // from failing.
        privilegeInfoList = new ArrayList(Arrays.asList(privileges));
        isPrivilegeListModified = true;
    }

    public void addPrivileges (PrivilegeInfo[] privileges) {
        if (privileges == null || privileges.length == 0) {
            return;
        }

        for (int i = 0; i < privileges.length; i++) {
            privilegeInfoList.add(privileges[i]);
        }
        isPrivilegeListModified = true;
    }

    public void addPrivilege (PrivilegeInfo privilege) {
        if (privilege == null) {
            return;
        }
        privilegeInfoList.add(privilege);
        isPrivilegeListModified = true;
    }

    public boolean isUserDefined () {
        return isUserDefined;
    }

    public void setUserDefined (boolean isUserDefined) {
        this.isUserDefined = isUserDefined;
    }

    public PrivilegeInfo[] getPrivileges() {
        return (PrivilegeInfo[])privilegeInfoList.toArray(new PrivilegeInfo[0]);
    }

    public boolean isPrivilegeListModified() {
        return isPrivilegeListModified;
    }

}
