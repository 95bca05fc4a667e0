/*
 * Collects the settings of an object group, namely its type, name, old name, description, and the
 * lists of object names to add and to remove. Each setter also raises a matching flag. The flags
 * are never cleared, so a caller can tell a field set on purpose, even to null, from one left
 * untouched. toString prints only the flagged fields, except the type, which it always prints.
 */
package com.lanronia.dt.console.communication.dataobjects.authorization;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectGroupInfo {
    /** Fields **/
	private int type;

    private String objectGroupName;

    private String oldObjectGroupName;

    private String description;

    private List addObjectList = new ArrayList();

    private List removeObjectList = new ArrayList();

    private boolean isObjectGroupNameModified;

    private boolean isDescriptionModified;

    private boolean isAddObjectListModified;

    private boolean isRemoveObjectListModified;

    private boolean isOldObjectGroupNameModified;

    private boolean isTypeModified;

    /**
     * The same numbers are the object-type keys PConst pairs with its TGP and TCGP privileges.
     */
    public static final int TASK_GROUP_TYPE = 3;
    public static final int TASK_CHAIN_GROUP_TYPE = 4;

    /**
     * @param type
     *            The type of this object group
     *
     */
    public ObjectGroupInfo (int type) {
        // Going through setType raises isTypeModified; the no-argument constructor leaves the type
        // 0 and the flag false.
        this.setType(type);
    }

    public ObjectGroupInfo () {
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return Returns the objectGroupName.
     */
    public String getObjectGroupName() {
        return objectGroupName;
    }

    /**
     * @return Returns the type.
     */
    public int getType() {
        return type;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
        isDescriptionModified = true;
    }

    /**
     * @param objectGroupName
     *            The objectGroupName to set.
     */
    public void setObjectGroupName(String objectGroupName) {
        this.objectGroupName = objectGroupName;
        isObjectGroupNameModified = true;
    }

    /**
     * @param type
     *            The type to set.
     */
    public void setType(int type) {
        this.type = type;
        isTypeModified = true;
    }

    /**
     * Appends to whatever list is current, so addObject("a") then addObject("b") gives [a, b].
     */
    public void addObject(String objName) {
        addObjectList.add(objName);
        isAddObjectListModified = true;
    }

    /**
     * Replaces the list instead of appending: addObject("a") then addObjects({"b"}) leaves [b].
     * Null is ignored, while an empty array clears the list and still sets the flag.
     */
    public void addObjects(String[] userNames) {
        if (userNames != null) {
            addObjectList = new ArrayList(Arrays.asList(userNames));
            isAddObjectListModified = true;
        }
    }

    /**
     * Works like addObject, on the list of names to remove.
     */
    public void removeObject(String objName) {
        removeObjectList.add(objName);
        isRemoveObjectListModified = true;
    }

    /**
     * Works like addObjects: it replaces the removal list, ignores null, and empties the list on
     * an empty array.
     */
    public void removeObjects(String[] objNames) {
        if (objNames != null) {
            removeObjectList = new ArrayList(Arrays.asList(objNames));
            isRemoveObjectListModified = true;
        }
    }

    /**
     * Returns only the names to add; the removal list comes from getObjectsToBeRemoved.
     */
    public String[] getObjects() {
        return (String[]) addObjectList.toArray(new String[0]);
    }

    public String[] getObjectsToBeRemoved() {
        return (String[]) removeObjectList.toArray(new String[0]);
    }

    /**
     * @return Returns the oldObjectGroupName.
     */
    public String getOldObjectGroupName() {
        return oldObjectGroupName;
    }

    /**
     * @param oldObjectGroupName
     *            The oldObjectGroupName to set.
     */
    public void setOldObjectGroupName(String oldObjectGroupName) {
        this.oldObjectGroupName = oldObjectGroupName;
        isOldObjectGroupNameModified = true;
    }

    public boolean isAddObjectListModified() {
        return isAddObjectListModified;
    }

    public boolean isDescriptionModified() {
        return isDescriptionModified;
    }

    public boolean isObjectGroupNameModified() {
        return isObjectGroupNameModified;
    }

    public boolean isRemoveObjectListModified() {
        return isRemoveObjectListModified;
    }

    public boolean isOldObjectGroupNameModified() {
        return isOldObjectGroupNameModified;
    }

    public boolean isTypeModified() {
        return isTypeModified;
    }

    public String toString() {
        // The StringWriter starts at 100 chars and grows as needed.
        StringWriter sw = new StringWriter(100);
        PrintWriter pw = new PrintWriter(sw);

        if (isObjectGroupNameModified) {
            pw.println(new StringBuilder("objectGroupName : ").append(objectGroupName).toString());
        }
        // Printed whether or not a type was ever set, so the no-argument constructor shows 0 here.
        pw.println(new StringBuilder("objectGroupType :").append(type).toString());
        if (isOldObjectGroupNameModified) {
            pw.println(new StringBuilder("oldObjectGroupName : ").append(oldObjectGroupName).toString());
        }
        if (isAddObjectListModified) {
            pw.println("List of Objects :");
            // Prints the List's own toString form, for example "[a, b]".
            pw.println(addObjectList);
        }
        if (isRemoveObjectListModified) {
            pw.println("List of objects to be removed :");
            pw.println(removeObjectList);
        }
        return sw.getBuffer().toString();
    }

}
