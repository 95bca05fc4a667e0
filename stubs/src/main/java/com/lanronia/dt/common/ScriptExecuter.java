package com.lanronia.dt.common;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for the DT engine's SQL script runner (com.lanronia.dt.common.ScriptExecuter): runs the statements of a script,
 * separated by semicolons outside quotes, one after another.
 */
public class ScriptExecuter {

	public static void execute(Connection con, String scripts) throws SQLException {
		Statement stmt = con.createStatement();
		try {
			StringBuffer sql = new StringBuffer();
			boolean quoted = false;
			for (int i = 0; i <= scripts.length(); i++) {
				char c = (i < scripts.length()) ? scripts.charAt(i) : ';';
				if (c == '\'') {
					quoted = !quoted;
				}
				if (c == ';' && !quoted) {
					if (sql.toString().trim().length() > 0) {
						stmt.execute(sql.toString());
					}
					sql.setLength(0);
				} else {
					sql.append(c);
				}
			}
		} finally {
			stmt.close();
		}
	}
}
