/*
 * Mutable record of one user's name, password, role, timeout and enabled flag; both constructors
 * start the user enabled, and each setter replaces one value on its own.
 */
package com.lanronia.dt.console.communication.dataobjects;

/**
 * Object that contins user information for a user.
 *
 */
public class UserInfo {
	
	private String userName;
	private String password;
	private String userRole;
	private int timeout;
	private boolean isEnabled;
	
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;
    public static final int BOTH = 2;
    
	/**
	 * The no-argument form leaves name, password and role null and timeout 0, yet still marks the
	 * user enabled.
	 */
	public UserInfo(){
		userName = null;
		password = null;
		userRole = null;
		timeout  = 0;
		isEnabled = true;
	}
	
	/**
	 * Values are stored without checks, so the getters return exactly what was passed, including
	 * null.
	 */
	public UserInfo(String userName,String password,String role,int timeout){
		this.userName = userName;
		this.password = password;
		userRole = role;
		this.timeout  = timeout;
		isEnabled = true;
	}
	
	public void setUserName(String name){
		userName = name;
	}
	
	public String getUserName(){
		return userName;
	}
	
	public void setPassword(String ps){
		password = ps;
	}
	
	public String getPassword(){
		return password;
	}
	
	public void setUserRole(String role){
		userRole = role;
	}
	
	public String getUserRole(){
		return userRole;
	}
	
	public void setTimeout(int tm){
		timeout = tm;
	}
	
	public int getTimeout(){
		return timeout;
	}
	
	public void setIsEnabled(boolean val){
		isEnabled = val;
	}
	
	public boolean getIsEnabled(){
		return isEnabled;
	}
}
