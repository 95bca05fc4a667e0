/*
 * Part of the stand-in for the DT engine server (not rebuilt): QueryGeneration as SQLPreviewHandler sends it. Builds
 * the statement of the WriterMode for the target table's columns (those of MapColumns, in its order, when given) quoted
 * with ColumnSpecifier, on the owner's table (joined as SQLQuery does): a SELECT with Condition as its WHERE clause;
 * INSERT of the columns (within SET IDENTITY_INSERT ON and OFF with InsertIdentity); UPDATE ... SET of the columns
 * that are not UpdateColumns WHERE the UpdateColumns (and Condition).
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import com.lanronia.dt.shared.util.SQLQuery;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class QueryGenerationCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("QueryGeneration", "QueryGeneration", "*", req -> {
			String table = text(req, "TargetTable");
			String quote = text(req, "ColumnSpecifier");
			List<String> columns = new ArrayList<String>();
			for (Element c : Xml.children(Xml.children(req.payload, "TargetMetaData").get(0), "Column")) {
				columns.add(c.getAttribute("ColumnName"));
			}
			if (!text(req, "MapColumns").isEmpty()) {
				List<String> mapped = Arrays.asList(text(req, "MapColumns").split("\\s*,\\s*"));
				for (String c : mapped) {
					if (!columns.contains(c)) {
						return req.error("INVALID_COLUMN", "The column " + c + " is not in " + table);
					}
				}
				columns = mapped;
			}
			if (table.isEmpty() || columns.isEmpty()) {
				return req.error("INVALID_QUERY_INFO", table.isEmpty() ? "No target table" : "No columns of " + table);
			}
			String name = SQLQuery.getFullyQualifiedName(null, text(req, "Owner"), null, table);
			String list = quote + String.join(quote + ", " + quote, columns) + quote;
			String mode = text(req, "WriterMode").toUpperCase();
			String type = "Select";
			String sql = "SELECT " + list + " FROM " + name;
			String where = text(req, "Condition");
			if (mode.equals("INSERT")) {
				type = "Insert";
				sql = "INSERT INTO " + name + " (" + list + ") VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
				where = "";
			} else if (mode.equals("UPDATE")) {
				List<String> keys = Arrays.asList(text(req, "UpdateColumns").split("\\s*,\\s*"));
				List<String> set = new ArrayList<String>(columns);
				set.removeAll(keys);
				if (text(req, "UpdateColumns").isEmpty() || set.isEmpty()) {
					return req.error("INVALID_QUERY_INFO", "No update columns, or no other columns, of " + table);
				}
				type = "Update";
				sql = "UPDATE " + name + " SET " + quote + String.join(quote + " = ?, " + quote, set) + quote + " = ?";
				where = quote + String.join(quote + " = ? AND " + quote, keys) + quote + " = ?" + (where.isEmpty() ? "" : " AND " + where);
			}
			Element root = req.reply("QueryGeneration");
			boolean identity = type.equals("Insert") && Xml.child(req.payload, "InsertIdentity") != null;
			if (identity) {
				Request.add(root, "Query", "Type", "Set").setTextContent("SET IDENTITY_INSERT " + name + " ON");
			}
			Request.add(root, "Query", "Type", type).setTextContent(where.isEmpty() ? sql : sql + " WHERE " + where);
			if (identity) {
				Request.add(root, "Query", "Type", "Set").setTextContent("SET IDENTITY_INSERT " + name + " OFF");
			}
			return root;
		});
	}

	/** The text of the payload's element of that name ("" if absent or empty). */
	private static String text(Request req, String name) {
		Element e = Xml.child(req.payload, name);
		return e == null ? "" : e.getTextContent().trim();
	}
}
