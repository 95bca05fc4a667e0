package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.util.ColumnMetadata;
import com.lanronia.dt.console.communication.util.Table;

/**
 * This class represents the RepositoryInfo
 */
public class RepInfo {

	/**
	 * Repository Server.
	 */
	private String server;

	/**
	 * Driver for the repository.
	 */
	private String driver;

	/**
	 * Database for the repository database.
	 */
	private String database;

	/**
	 * URL for the database connection.
	 */
	private String url;

	/**
	 * User name for the connection to the database.
	 */
	private String user;

	/**
	 * Password for the connection to database.
	 */
	private String password;

	/**
	 * Stored old FileSystem Location.
	 */
	private String oldFileSystemLocation;

	/**
	 * The Logical Node Name for the Engine.
	 */
	private String logicalNodeName;

	/**
	 * Is the repository Configured.
	 */
	private boolean isConfigured = true;

	/** Constructor
	 */
	public RepInfo() {
		// Every constructor leaves oldFileSystemLocation and logicalNodeName null, and
		// isConfigured starts as true.
		this.server = null;
		this.driver = null;
		this.url = null;
		this.database = null;
		this.user = null;
		this.password = null;
	}

	/**
	 *Constructor
	 */
	public RepInfo(String server, String driver, String url, String database, String user, String password) {
		this.server = server;
		this.driver = driver;
		this.url = url;
		this.database = database;
		this.user = user;
		this.password = password;
	}

	/** Constructor
	 */
	public RepInfo(String server, String driver, String url, String database) {
		// Missing credentials become empty strings here, not null as in the no-argument
		// constructor.
		this.server = server;
		this.driver = driver;
		this.url = url;
		this.database = database;
		this.user = "";
		this.password = "";
	}

	/** Constructor
	 */
	public RepInfo(String server, String driver, String url) {
		// The database also becomes an empty string here, so only the no-argument constructor
		// leaves these fields null.
		this.server = server;
		this.driver = driver;
		this.url = url;
		this.database = "";
		this.user = "";
		this.password = "";
	}

	/**
	 * This method sets the user information value.
	 * @param user
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * This method returns the user value.
	 * @return
	 */
	public String getUser() {
		return this.user;
	}

	/**
	 * This method sets the database server name.
	 * @param server
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * This method returns the database server.
	 * @return
	 */
	public String getServer() {
		return this.server;
	}

	/**
	 * This method sets the database driver name.
	 * @param driver
	 */
	public void setDriver(String driver) {
		this.driver = driver;
	}

	/**
	 * This method returns the database driver name.
	 * @return
	 */
	public String getDriver() {
		return this.driver;
	}

	/**
	 * This method sets the URL to be used for the
	 * database connection.
	 * @param url
	 */
	public void setURL(String url) {
		this.url = url;
	}
	
	/**
	 * This method returns the URL used for the
	 * database connection.
	 * @return
	 */
	public String getURL() {
		return this.url;
	}

	/**
	 * This method sets the password.
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		this.password = pwd;
	}

	/**
	 * This method returns the password value, which is
	 * used for the connection to the database.
	 * @return
	 */
	public String getPassword() {
		return this.password;
	}

	/**
	 * This method sets the database.
	 * @param database
	 */
	public void setDatabase(String database) {
		this.database = database;
	}

	/**
	 * This method returns the database name.
	 * @return
	 */
	public String getDatabase() {
		return this.database;
	}

	/**
	 * This method sets the oldFileSystemLocation.
	 * @param location
	 */
	public void setFileSystemLocation(String location) {
		// Stored in oldFileSystemLocation, which is the same field getFileSystemLocation returns.
		this.oldFileSystemLocation = location;
	}

	/**
	 * This method returns the oldFileSystemLocation.
	 * @return
	 */
	public String getFileSystemLocation() {
		return this.oldFileSystemLocation;
	}

	/**
	 * This method converts the object to a table.
	 * @return Table
	 */
	public Table toTable() {
		// The password is not among the columns, so a printed table leaves it out.
		Table table = new Table();
		table.addColumn(new ColumnMetadata("DatabaseType"));
		table.addColumn(new ColumnMetadata("Driver"));
		table.addColumn(new ColumnMetadata("URL"));
		table.addColumn(new ColumnMetadata("DatabaseName"));
		table.addColumn(new ColumnMetadata("User"));

		table.addColumnValue("DatabaseType", getServer());
		table.addColumnValue("Driver", getDriver());
		table.addColumnValue("URL", getURL());
		String database = getDatabase();
		// A null database name becomes an empty string, and any other value goes in as stored.
		table.addColumnValue("DatabaseName", (database != null && database.length() != 0) ? database : "");
		table.addColumnValue("User", getUser());

		return table;
	}

	/**
	 * This method returns the logical node name.
	 * @return
	 */
	public String getLogicalNodeName() {
		return this.logicalNodeName;
	}

	/**
	 * This method sets the logical node name.
	 *
	 * @param defaultLogicalNodeName
	 */
	public void setLogicalNodeName(String defaultLogicalNodeName) {
		this.logicalNodeName = defaultLogicalNodeName;
	}

	public boolean isConfigured() {
		return isConfigured;
	}

	/**
	 * This is the only setter for the flag, which starts as true.
	 */
	public void setConfigured(boolean isConfigured) {
		this.isConfigured = isConfigured;
	}
}
