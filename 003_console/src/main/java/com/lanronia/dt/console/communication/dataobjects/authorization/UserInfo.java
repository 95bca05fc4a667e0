package com.lanronia.dt.console.communication.dataobjects.authorization;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Timestamp;

/**
 * User details along with flags telling which attributes were modified.
 */
public class UserInfo
extends AbstractInfo
implements Serializable, Cloneable{

  //---------------
  // Data Section.
  //---------------

  /** User's Name. The name might be modified later on.
     */
    private String userName;

    /** User's Name who was logged in.
     */
    private String loggedInUserName;
    /**
     * userId and the logged-in fields have no modified flag, so their setters only store the value
     * and toString never lists them.
     */
    private int userId;

  /** User Id of the user who was logged in.
     */
    private int loggedInUserId;

  /** User's name before it is modified.
     */
    private String oldUserName;

  /** User's password.
     */
    private String password;

  /** User's password before it is modified.
     */
    private String oldPassword;

  /** User's session timout value, default is -1
     */
    private int sessionTimeOut = -1;

  /** User's description.
     */
    private String description;

  /** User's enabled state
     */
    private boolean isEnabled = true;

    /**
     * lastActionTime and ipAddress start null and are not tracked by any modified flag.
     */
    private Timestamp lastActionTime = null;
    private String ipAddress = null;

    /**
     * User is admin or not
     */
    private boolean isAdmin;

    //--------------------------------------
  // Update flags, set by the setters.
  //--------------------------------------
  private boolean isUserNameModified;
  private boolean isPasswordModified;
  private boolean isOldPasswordModified;
  private boolean isSessionTimeOutModified;
  private boolean isDescriptionModified;
  private boolean isEnabledModified;
  private boolean isOldUserNameModified;

  //------------------------
  // Behavior Section.
  //-----------------------

  /**
   * Returns the userName.
   * @return String
   */
  public String getUserName() {
    return userName;
  }

  /**
     * Returns the Logged In UserName.
     * @return String
     */
    public String getLoggedInUserName() {
      return loggedInUserName;
    }

  /**
   * Sets the userName.
   * @param userName The userName to set
   */
  public void setUserName(String userName) {
    this.userName = userName;
    // Any call to a flagged setter marks the attribute modified, even if the value is unchanged.
    // Nothing here sets a flag back to false.
    this.isUserNameModified = true;
  }

  /**
     * Sets the user name of the logged in  user
     *
     * @param name The logged in user name to set
     */
    public void setLoggedInUserName(String name) {
      this.loggedInUserName = name;
    }

  public int getUserId() {
    return this.userId;
  }

    public void setUserId(int i) {
      this.userId = i;
    }

  public int getLoggedInUserId() {
    return this.loggedInUserId;
  }

    /**
     * @param i Logged in user id
     */
    public void setLoggedInUserId(int i) {
      this.loggedInUserId = i;
    }

    /**
   * Returns the password.
   * @return String
   */
  public String getPassword() {
    return password;
  }
  /**
     * Returns the session timeout.
     * @return int
     */
    public int getSessionTimeOut() {
          return sessionTimeOut;
        }

  /**
   * Sets the password.
   * @param password The password to set
   */
  public void setPassword(String password) {
    this.password = password;
    // The password is flagged like the other attributes, but toString never prints its value.
    this.isPasswordModified = true;
  }

  /**
   * Sets the session timeout.
   * @param timeout The timeout
   */
  public void setSessionTimeOut(int timeout) {
    this.sessionTimeOut = timeout;
    this.isSessionTimeOutModified = true;
  }

  /**
   * Returns the description.
   * @return String
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description.
   * @param description The description to set
   */
  public void setDescription(String description) {
    this.description = description;
    this.isDescriptionModified = true;
  }

  /**
   * Returns the enabled.
   * @return boolean
   */
  public boolean isEnabled() {
    return isEnabled;
  }

  /**
   * Sets the enabled.
   * @param enabled The enabled to set
   */
  public void setEnabled(boolean enabled) {
    this.isEnabled = enabled;
    this.isEnabledModified = true;
  }

    /**
     * Returns the oldPassword.
     * @return String oldPassword
     */
    public String getOldPassword() {
        return oldPassword;
    }

  /**
     * Sets the oldPassword.
     * @param oldPassword The oldPassword to set
     */
    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
        this.isOldPasswordModified = true;
    }

  /**
   * Returns the oldUserName.
   * @return String oldUserName
   */
  public String getOldUserName() {
    return oldUserName;
  }

    /**
     * Sets the oldUserName.
     * @param oldUserName The oldUserName to set
     */
    public void setOldUserName(String oldUserName) {
      this.oldUserName = oldUserName;
      this.isOldUserNameModified = true;
    }

    /**
     * @return Returns the isAdmin.
     */
    public boolean isAdmin() {
      return isAdmin;
    }

    /**
     * @param isAdmin The isAdmin to set.
     */
    public void setAdmin(boolean isAdmin) {
      // Admin state has no modified flag, so toString never reports it.
      this.isAdmin = isAdmin;
    }


  /**
     * Lists the modified attributes, one per line.
     */
    public String toString() {
      // 100 is only the starting buffer size; the writer grows as needed.
      StringWriter sw = new StringWriter(100);
      // println ends each entry with the platform line separator, so the text differs between
      // systems.
      PrintWriter pw = new PrintWriter(sw);

      // If nothing was modified, the result is an empty string.
      if(this.isUserNameModified) {
          pw.println("userName : " + this.userName);
      }
      if (this.isOldUserNameModified) {
          pw.println("oldUserName : " + this.oldUserName);
      }
      if (this.isPasswordModified) {
          // Passwords are masked; the output shows only that they were set.
          pw.println("password : ********");
      }
      if (this.isOldPasswordModified) {
          pw.println("oldPassword : ********");
      }
      if (this.isSessionTimeOutModified) {
          pw.println("sessionTimeOut : " + this.sessionTimeOut);
      }

      if (this.isEnabledModified) {
          pw.println("isEnabled : " + this.isEnabled);
      }
      return sw.getBuffer().toString();
    }

    /*
     * @return Returns the lastActionTime.
     */
    public Timestamp getLastActionTime() {
        return lastActionTime;
    }

    /*
     * @param lastActionTime The lastActionTime to set.
     */
    public void setLastActionTime(Timestamp lastActionTime) {
        this.lastActionTime = lastActionTime;
    }

    /*
     * @return Returns the ipAddress.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    /*
     * @param ipAddress The ipAddress to set.
     */
    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * These getters expose the flags so callers can act on the changed attributes only.
     */
    public boolean isUserNameModified() {
      return this.isUserNameModified;
    }

    public boolean isPasswordModified() {
      return this.isPasswordModified;
    }

    public boolean isOldPasswordModified() {
      return this.isOldPasswordModified;
    }

    public boolean isSessionTimeOutModified() {
      return this.isSessionTimeOutModified;
    }

    public boolean isDescriptionModified() {
      return this.isDescriptionModified;
    }

    public boolean isEnabledModified() {
      return this.isEnabledModified;
    }

    public boolean isOldUserNameModified() {
      return (this.isOldUserNameModified);
    }

    public Object clone () throws CloneNotSupportedException
    {
        return super.clone();
    }

}
