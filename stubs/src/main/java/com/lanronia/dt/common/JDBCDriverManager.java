package com.lanronia.dt.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Stand-in for the DT engine's JDBC driver manager (com.lanronia.dt.common.JDBCDriverManager): loads the driver class
 * from the class path and connects by URL.
 */
public class JDBCDriverManager {

	public static Connection getConnection(String driver, String url, String user, String password) throws SQLException {
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			throw new SQLException("JDBC driver " + driver + " not found");
		}
		return DriverManager.getConnection(url, user, password);
	}
}
