/*
 * Carries one repository status code from the integer constants below, plus an optional repository
 * version, and turns that code into a user-facing message. Callers build it with a code, and maybe
 * a version, then ask isCurrent or isCreated about the two states they test directly, or call
 * toString for display. The code is a plain int, so nothing limits it to 1 through 11. Any other
 * value reads as neither current nor created and prints as an empty string.
 */
package com.lanronia.dt.console.communication.dataobjects;

public class RepStatus {
	//Status Definitions
	public static final int NO_REP = 1;
	public static final int NO_CATALOG = 2;
	public static final int REP_MATCHED = 3;
	public static final int VERSION_MISMATCH = 4;
	public static final int UID_MISMATCH = 5;
	public static final int FILE_MISMATCH = 6;
	public static final int UID_VERSION_MISMATCH = 7;
	public static final int NOUID_VERSION_MISMATCH = 8;
	public static final int CURRENT_REP = 9;
	public static final int VERSION_NOT_SUPPORTED = 10;
	public static final int CURRENT_REP_UID_MISMATCH = 11;
	
	
	/**
	 * Holds one of the constants above. The no-argument constructor leaves it at 0, which matches
	 * none of them.
	 */
	private int repState;
	
	/**
	 * -1 marks a version that was never supplied. Only the two-argument constructor or
	 * setRepVersion changes it.
	 */
	private float repVersion = -1;
	
	public float getRepVersion() {
		return repVersion;
	}
	public void setRepVersion(float repVersion) {
		this.repVersion = repVersion;
	}
	public RepStatus(int repState) {
		this.repState = repState;
	}
	
	public RepStatus(int repState, float repVersion) {
		
		this.repState = repState;
		this.repVersion = repVersion;
	}
	
	public RepStatus (){
		//default
	}
	
	public boolean isCurrent(){
		if(repState == CURRENT_REP){
			return true;
		}
		return false;
	}
	
	/**
	 * True only for REP_MATCHED, an existing repository that is not the current one. CURRENT_REP
	 * returns false here, so callers check isCurrent separately.
	 */
	public boolean isCreated(){
		if(repState == REP_MATCHED){
			return true;
		}
		return false;
	}
	public int getState() {
		return repState;
	}

	public void setState(int repState) {
		this.repState = repState;
	}
	
	/**
	 * Maps the state to a message through the switch. A state with no case, such as 0 from the
	 * default constructor, matches no case and returns the empty string the method starts with.
	 */
	public String toString (){
		String repStatusStr = "";
		switch(repState){
			case NO_REP: repStatusStr="Repository does not exist.";
						 break;
			case NO_CATALOG: repStatusStr="The specified database/catalog does not exist.";
			 break;
			case CURRENT_REP: repStatusStr="Repository exists and is the current repository.";
			 break;
			case REP_MATCHED: repStatusStr="Repository exists. This is not the current repository.";
			 break;
			case VERSION_MISMATCH: repStatusStr="An older version of the repository exists. Please upgrade the repository.";
				 break;
			case UID_MISMATCH: repStatusStr="The database and the filesystem repositories are not in sync. This may cause some tasks to abort or produce incorrect results.\n" +
						"For details on changing a repository, see the 'Changing Repository' section under the Configuring Repository chapter of the Admin Guide.";
			 break;
			case FILE_MISMATCH: repStatusStr="The database and the filesystem repositories are not in sync. This may cause some tasks to abort or produce incorrect results.\n" +
						"For details on changing a repository, see the 'Changing Repository' section under the Configuring Repository chapter of the Admin Guide.";
			 break;
			case UID_VERSION_MISMATCH: repStatusStr="The database and the filesystem repositories are not in sync. Also, an older version of the database repository exists. Please upgrade the repository.\n" +
						"For details on upgrading a repository, see the 'Upgrading Repository' section under the Configuring Repository chapter of the Admin Guide.";
				 break;
			case NOUID_VERSION_MISMATCH: repStatusStr="The database and the filesystem repositories are not in sync. Also, an older version of the database repository exists. Please upgrade the repository.\n" +
						"For details on upgrading a repository, see the 'Upgrading Repository' section under the Configuring Repository chapter of the Admin Guide.";
				 break;
			case CURRENT_REP_UID_MISMATCH: repStatusStr="Repository exists and is the current repository.However, the database and the filesystem repositories are not in sync. This may cause some tasks to abort or produce incorrect results.\n" +
						"For details on changing a repository, see the 'Changing Repository' section under the Configuring Repository chapter of the Admin Guide.";
				 break;
			 case VERSION_NOT_SUPPORTED: repStatusStr="This version of the repository is not supported. Check the repository.";
				 break;
							 	
		}
		return repStatusStr;
	}
	


}
