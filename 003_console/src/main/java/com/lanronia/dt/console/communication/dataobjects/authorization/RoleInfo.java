/*
 * Holds one role as the console sends or reads it. oldRoleName lets a rename carry both the new
 * and the old name, and toString yields roleName so a RoleInfo prints as its bare name.
 */
package com.lanronia.dt.console.communication.dataobjects.authorization;

/**
 * A role: its name (and the old name when renamed), description and privileges.
 */
public class RoleInfo extends AbstractInfo {

	private String roleName;
	private String oldRoleName;
	private String description;
	private boolean isAdminRole;

	public RoleInfo() {
	}

	public RoleInfo(String roleName) {
		this.roleName = roleName;
	}

	public RoleInfo(String roleName, String description) {
		this.roleName = roleName;
		this.description = description;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	/** The role's name (ScriptUtil.listRoles prints it). */
	public String toString() {
		// Returns null for a role built with the no-argument constructor and never named.
		return roleName;
	}

	public String getOldRoleName() {
		return oldRoleName;
	}

	public void setOldRoleName(String oldRoleName) {
		this.oldRoleName = oldRoleName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isAdminRole() {
		return isAdminRole;
	}

	public void setAdminRole(boolean isAdminRole) {
		this.isAdminRole = isAdminRole;
	}
}
