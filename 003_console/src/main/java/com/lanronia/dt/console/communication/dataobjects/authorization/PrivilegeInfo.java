/*
 * Describes a privilege target (grantee, object, privilege type) and records privileges in four
 * ordered maps keyed by privilege constant, each value an Entry with its flags. The grant, deny
 * and revoke methods add or replace entries. merge folds in another object with the same target,
 * and clone copies the maps and their entries. The getTable methods render the entries as rows.
 * The iterator classes walk one map and change the stored entries in place, so edits through an
 * iterator alter this object.
 */
package com.lanronia.dt.console.communication.dataobjects.authorization;

import com.lanronia.dt.console.communication.util.Table;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The privileges of one grantee (user or role): system privileges (privilege type 1), or
 * privileges on one object (privilege type 2). Each privilege constant (PConst) is held in one
 * of four lists: granted, denied, grant to revoke and deny to revoke; a role is granted as
 * privilege 0 on an object of type 5.
 */
public class PrivilegeInfo implements Cloneable {

	public static final int SYSTEM_PRIVILEGE = 1;
	public static final int OBJECT_PRIVILEGE = 2;
	private static final String SYSTEM = "System";
	private static final String OBJECT = "Object";
	private static final int ROLE_OBJECT_TYPE = 5;

	private String granteeName;
	private int granteeType;
	private String grantor;
	private String objectName;
	private int objectType;
	/**
	 * Together with objectType, this decides whether grantGrant holds a role grant (object
	 * privilege on object type 5) or ordinary privileges; getGrantTable and getRoleTable split on
	 * that.
	 */
	private int privilegeType;

	// privilege constant -> Entry, in the order given
	private Map grantGrant = new LinkedHashMap();
	/**
	 * Keys are the privilege as an Integer. Recording the same privilege again in one list
	 * replaces its Entry and flags but keeps its first position, because LinkedHashMap keeps
	 * insertion order when a key is re-inserted.
	 */
	private Map grantDeny = new LinkedHashMap();
	private Map revokeGrant = new LinkedHashMap();
	private Map revokeDeny = new LinkedHashMap();

	/**
	 * @return the privilege type constant for its name ("System" or "Object"), -1 if unknown.
	 */
	public static int getPrivilegeType(String privilegeType) {
		// The comparison is case-sensitive and null-safe, so "system" or null both give -1.
		if (SYSTEM.equals(privilegeType))
			return SYSTEM_PRIVILEGE;
		else if (OBJECT.equals(privilegeType))
			return OBJECT_PRIVILEGE;
		return -1;
	}

	/**
	 * @return the name of the privilege type constant, null if unknown.
	 */
	public static String getPrivilegeType(int privilegeType) {
		if (privilegeType == SYSTEM_PRIVILEGE)
			return SYSTEM;
		else if (privilegeType == OBJECT_PRIVILEGE)
			return OBJECT;
		return null;
	}

	public String getGranteeName() {
		return granteeName;
	}

	public void setGranteeName(String granteeName) {
		this.granteeName = granteeName;
	}

	public int getGranteeType() {
		return granteeType;
	}

	public void setGranteeType(int granteeType) {
		this.granteeType = granteeType;
	}

	public void setGrantee(String granteeName, int granteeType) {
		this.granteeName = granteeName;
		this.granteeType = granteeType;
	}

	public String getGrantor() {
		return grantor;
	}

	public void setGrantor(String grantor) {
		this.grantor = grantor;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getObjectType() {
		return objectType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public void setObject(String objectName, int objectType) {
		this.objectName = objectName;
		this.objectType = objectType;
	}

	public int getPrivilegeType() {
		return privilegeType;
	}

	public void setPrivilegeType(int privilegeType) {
		this.privilegeType = privilegeType;
	}

	public void grantGrantPrivilege(int privilege) {
		// Delegates with withGrantOption false and isEditable true.
		grantGrantPrivilege(privilege, false);
	}

	public void grantGrantPrivilege(int privilege, boolean withGrantOption) {
		grantGrantPrivilege(privilege, withGrantOption, true);
	}

	/**
	 * isEditable: whether the server lets the privilege be changed; the console does not keep it.
	 */
	public void grantGrantPrivilege(int privilege, boolean withGrantOption, boolean isEditable) {
		// Only withGrantOption is set; cascade and absolute stay false in the fresh Entry.
		Entry entry = put(grantGrant, privilege);
		entry.withGrantOption = withGrantOption;
	}

	public void grantDenyPrivilege(int privilege) {
		grantDenyPrivilege(privilege, false);
	}

	public void grantDenyPrivilege(int privilege, boolean cascade) {
		grantDenyPrivilege(privilege, cascade, true);
	}

	public void grantDenyPrivilege(int privilege, boolean cascade, boolean isEditable) {
		Entry entry = put(grantDeny, privilege);
		entry.cascade = cascade;
	}

	public void revokeGrantPrivilege(int privilege) {
		// Both cascade and absolute default to false; unlike grants, there is no two-argument
		// form.
		revokeGrantPrivilege(privilege, false, false);
	}

	public void revokeGrantPrivilege(int privilege, boolean cascade, boolean absolute) {
		Entry entry = put(revokeGrant, privilege);
		entry.cascade = cascade;
		entry.absolute = absolute;
	}

	public void revokeDenyPrivilege(int privilege) {
		revokeDenyPrivilege(privilege, false, false);
	}

	public void revokeDenyPrivilege(int privilege, boolean cascade, boolean absolute) {
		Entry entry = put(revokeDeny, privilege);
		entry.cascade = cascade;
		entry.absolute = absolute;
	}

	/**
	 * Always creates a fresh Entry, so flags from an earlier entry for the same privilege are
	 * dropped, not combined.
	 */
	private static Entry put(Map map, int privilege) {
		Entry entry = new Entry(privilege);
		map.put(Integer.valueOf(privilege), entry);
		return entry;
	}

	/**
	 * Takes over the privileges of the given object if it has the same grantee, privilege type and object.
	 * @return true if merged.
	 */
	public boolean merge(PrivilegeInfo other) {
		// All six identifying fields must match. Names are compared with equal, so two null names
		// count as equal.
		if (other == null || other.privilegeType != privilegeType || other.granteeType != granteeType
				|| other.objectType != objectType || !equal(other.granteeName, granteeName)
				|| !equal(other.objectName, objectName)) {
			return false;
		}
		// putAll lets the other object's entries overwrite ours for the same privilege, and keys
		// already present keep their position. The Entry objects are shared, not copied, so a
		// later flag change through an iterator on either object shows in both.
		grantGrant.putAll(other.grantGrant);
		grantDeny.putAll(other.grantDeny);
		revokeGrant.putAll(other.revokeGrant);
		revokeDeny.putAll(other.revokeDeny);
		return true;
	}

	private static boolean equal(String s1, String s2) {
		return (s1 == null) ? s2 == null : s1.equals(s2);
	}

	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the scalar fields but leaves the four maps shared. Each map is
		// replaced by a copy with cloned entries, so editing the clone through its iterators
		// leaves this object unchanged.
		PrivilegeInfo pi = (PrivilegeInfo) super.clone();
		pi.grantGrant = copy(grantGrant);
		pi.grantDeny = copy(grantDeny);
		pi.revokeGrant = copy(revokeGrant);
		pi.revokeDeny = copy(revokeDeny);
		return pi;
	}

	/**
	 * Integer keys are shared and the Entry values are cloned; the new LinkedHashMap keeps the
	 * original order.
	 */
	private static Map copy(Map map) throws CloneNotSupportedException {
		Map copy = new LinkedHashMap();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			copy.put(e.getKey(), ((Entry) e.getValue()).clone());
		}
		return copy;
	}

	/**
	 * @return the granted privileges other than roles: grantee, privilege, object, with grant option.
	 */
	public Table getGrantTable() {
		Table table = newTable(new String[] { "Grantee", "Privilege", "Object", "WithGrantOption" });
		// A role grant also sits in grantGrant, so it is left out here and reported by
		// getRoleTable instead; for such an object this table has headers only.
		if (objectType == ROLE_OBJECT_TYPE && privilegeType == OBJECT_PRIVILEGE) {
			return table;
		}
		for (Iterator it = grantGrant.values().iterator(); it.hasNext();) {
			Entry entry = (Entry) it.next();
			addRow(table, new String[] { granteeName, getPrivilegeName(entry.privilege), objectName,
					String.valueOf(entry.withGrantOption) });
		}
		return table;
	}

	/**
	 * @return the denied privileges: grantee, privilege, object.
	 */
	public Table getDenyTable() {
		// Unlike getGrantTable, this table is not filtered for role objects.
		Table table = newTable(new String[] { "Grantee", "Denied Privilege", "Object" });
		for (Iterator it = grantDeny.values().iterator(); it.hasNext();) {
			Entry entry = (Entry) it.next();
			addRow(table, new String[] { granteeName, getPrivilegeName(entry.privilege), objectName });
		}
		return table;
	}

	/**
	 * @return the granted roles: grantee, role, with grant option.
	 */
	public Table getRoleTable() {
		Table table = newTable(new String[] { "Grantee", "Role", "WithGrantOption" });
		// Only a role grant yields rows. The role's name is objectName, and the entry's privilege
		// constant is not shown; for example, grantee u1 given role r1 with grant option gives the
		// row u1, r1, true.
		if (objectType == ROLE_OBJECT_TYPE && privilegeType == OBJECT_PRIVILEGE) {
			for (Iterator it = grantGrant.values().iterator(); it.hasNext();) {
				Entry entry = (Entry) it.next();
				addRow(table, new String[] { granteeName, objectName, String.valueOf(entry.withGrantOption) });
			}
		}
		return table;
	}

	private static Table newTable(String[] columns) {
		Table table = new Table();
		for (int i = 0; i < columns.length; i++) {
			// Columns are added in array order, and addRow depends on that order.
			table.addColumn(Table.getColumnMetadata(columns[i]));
		}
		return table;
	}

	private static void addRow(Table table, String[] values) {
		for (int i = 0; i < values.length; i++) {
			// Matches values[i] to the i-th column by index, so values must come in the same order
			// as the column names given to newTable.
			table.addColumnValue(table.getColumnMetadata(i).getColName(), values[i]);
		}
	}

	private String getPrivilegeName(int privilege) {
		// Looks up the name for this object's type first, then without a type, and finally falls
		// back to the number as text; for example, an unknown privilege 42 shows as "42".
		String name = PConst.getPrivilegeName(privilege, objectType);
		if (name == null) {
			name = PConst.getPrivilegeName(privilege);
		}
		return (name != null) ? name : String.valueOf(privilege);
	}

	public GrantGrantPrivilegeIterator getGrantGrantPrivilegeIterator() {
		// Each call returns a new iterator over the live map. Granting or merging into that map
		// while an iterator is in use makes the underlying LinkedHashMap iterator throw
		// ConcurrentModificationException.
		return new GrantGrantPrivilegeIterator();
	}

	public GrantDenyPrivilegeIterator getGrantDenyPrivilegeIterator() {
		return new GrantDenyPrivilegeIterator();
	}

	public RevokeGrantPrivilegeIterator getRevokeGrantPrivilegeIterator() {
		return new RevokeGrantPrivilegeIterator();
	}

	public RevokeDenyPrivilegeIterator getRevokeDenyPrivilegeIterator() {
		return new RevokeDenyPrivilegeIterator();
	}

	/**
	 * Holds the flags of one privilege. A shallow clone is enough here because every field is a
	 * primitive.
	 */
	private static class Entry implements Cloneable {
		int privilege;
		boolean withGrantOption;
		boolean cascade;
		boolean absolute;

		Entry(int privilege) {
			this.privilege = privilege;
		}

		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}
	}

	/**
	 * Walks one privilege list: next() moves to the next privilege and tells whether there is one;
	 * the flags are those of the current privilege.
	 */
	public abstract static class PrivilegeIterator {
		private Iterator it;
		private Entry current;

		PrivilegeIterator(Map map) {
			it = map.values().iterator();
		}

		public boolean next() {
			// next() must be called before any getter or setter. current starts null, so using an
			// accessor before the first next(), or after next() has returned false, throws
			// NullPointerException.
			current = it.hasNext() ? (Entry) it.next() : null;
			return current != null;
		}

		public int getPrivilege() {
			return current.privilege;
		}

		public boolean isWithGrantOptionSet() {
			return current.withGrantOption;
		}

		public void setWithGrantOption(boolean withGrantOption) {
			// The setters change the Entry stored in the map, so they alter this PrivilegeInfo,
			// and any object that shares the entry through merge.
			current.withGrantOption = withGrantOption;
		}

		public boolean isCascade() {
			return current.cascade;
		}

		public void setCascade(boolean cascade) {
			current.cascade = cascade;
		}

		public boolean isAbsolute() {
			return current.absolute;
		}

		public void setAbsolute(boolean absolute) {
			current.absolute = absolute;
		}
	}

	/**
	 * These are inner classes, so each one binds to its own PrivilegeInfo's map. Their
	 * constructors are package-private, so other callers get them through the matching iterator
	 * methods.
	 */
	public class GrantGrantPrivilegeIterator extends PrivilegeIterator {
		GrantGrantPrivilegeIterator() {
			super(grantGrant);
		}
	}

	public class GrantDenyPrivilegeIterator extends PrivilegeIterator {
		GrantDenyPrivilegeIterator() {
			super(grantDeny);
		}
	}

	public class RevokeGrantPrivilegeIterator extends PrivilegeIterator {
		RevokeGrantPrivilegeIterator() {
			super(revokeGrant);
		}
	}

	public class RevokeDenyPrivilegeIterator extends PrivilegeIterator {
		RevokeDenyPrivilegeIterator() {
			super(revokeDeny);
		}
	}
}
