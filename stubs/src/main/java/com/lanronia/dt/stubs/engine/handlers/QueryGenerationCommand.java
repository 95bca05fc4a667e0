/*
 * Part of the stand-in for the DT engine server (not rebuilt): QueryGeneration as SQLPreviewHandler sends it. Builds
 * the SELECT of the target table's columns (those of MapColumns, in its order, when given) quoted with
 * ColumnSpecifier, from the owner's table (joined as SQLQuery does), with Condition as its WHERE clause.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.Arrays;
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
			String select = "SELECT " + quote + String.join(quote + ", " + quote, columns) + quote + " FROM "
					+ SQLQuery.getFullyQualifiedName(null, text(req, "Owner"), null, table);
			if (!text(req, "Condition").isEmpty()) {
				select += " WHERE " + text(req, "Condition");
			}
			Element root = req.reply("QueryGeneration");
			Request.add(root, "Query", "Type", "Select").setTextContent(select);
			return root;
		});
	}

	/** The text of the payload's element of that name ("" if absent or empty). */
	private static String text(Request req, String name) {
		Element e = Xml.child(req.payload, name);
		return e == null ? "" : e.getTextContent().trim();
	}
}
