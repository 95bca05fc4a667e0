/*
 * Part of the stand-in for the DT engine server (not rebuilt): Preview as PreviewHandler sends it. The previewed
 * component is a deployed task's component (properties TaskName and ComponentName) with its properties, or else the
 * component class and properties sent; it runs as the engine runs it (agent.TaskRunner) and its first NoOfRecords rows
 * and their column metadata are answered as PreviewData (protocol version 0) or as a Rowset attachment (later
 * versions).
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

import com.lanronia.dt.agent.TaskRunner;
import com.lanronia.dt.common.ColumnInfo;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.console.communication.dataobjects.PreviewRequestDataObject;
import com.lanronia.dt.console.communication.dataobjects.Rowset;
import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

public class PreviewCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("Preview", "Preview", "*", req -> {
			Properties props = new Properties();
			for (Element p : Xml.children(req.payload, "Property")) {
				props.setProperty(p.getAttribute("name"), p.getAttribute("value"));
			}
			String className = Xml.attr(req.operation, "ComponentClass");
			String taskName = (String) props.remove(PreviewRequestDataObject.TASK_NAME);
			String componentName = (String) props.remove(PreviewRequestDataObject.COMPONENT_NAME);
			props.remove(PreviewRequestDataObject.COMMAND);
			if (taskName != null) {
				TaskStore.Task found = req.state(TaskStore.class).find(taskName);
				if (found == null) {
					return error(req, "TASK_NOT_FOUND", "Task " + taskName + " does not exist");
				}
				TaskStore.Version task = found.active();
				Element component = null;
				for (Element c : task.components()) {
					if (c.getAttribute("TaskComponentId").equals(componentName)) {
						component = c;
					}
				}
				if (component == null) {
					return error(req, "INVALID_COMPONENT", "The task " + taskName + " has no component " + componentName);
				}
				className = task.componentClass(component);
				for (Element p : Xml.children(component, "Property")) {
					props.putIfAbsent(p.getAttribute("name"), p.getAttribute("value"));
				}
			}
			int max = Integer.parseInt(req.payload.getAttribute("NoOfRecords"));
			List<Object[]> rows = new ArrayList<Object[]>();
			ColumnInfo[] columns;
			DTComponent reader = null;
			try {
				reader = TaskRunner.create(className, props, componentName == null ? "preview" : componentName);
				reader.prepare();
				reader.run();
				DTRowset rowset;
				do {
					rowset = reader.read(1);
					for (int i = 0; i < rowset.getRowCount() && rows.size() < max; i++) {
						Object[] values = new Object[rowset.colCount];
						for (int c = 0; c < values.length; c++) {
							values[c] = rowset.getRow(i).getValue(c);
						}
						rows.add(values);
					}
				} while (rowset.moreData && rows.size() < max);
				columns = rowset.getColumnInfo();
			} catch (Exception e) {
				return error(req, "PREVIEW_FAILED", String.valueOf(e.getMessage()));
			} finally {
				if (reader != null) {
					reader.close();
				}
			}
			Element root = req.reply("Preview");
			if (req.payload.hasAttribute("Version")) {
				root.setAttribute("Version", req.payload.getAttribute("Version"));
				Rowset attachment = new Rowset(columns);
				for (Object[] values : rows) {
					String[] text = new String[values.length];
					for (int c = 0; c < values.length; c++) {
						text[c] = values[c] == null ? "" : values[c].toString();
					}
					attachment.addRow(text);
				}
				Request.cdata(Request.add(root, "Attachments", "Type", "Rowset"), Rowset.getXMLString(attachment));
				return root;
			}
			Element data = Request.add(root, "PreviewData", "NoOfRecords", rows.size());
			Element meta = Request.add(data, "Metadata");
			for (int c = 0; c < columns.length; c++) {
				Request.add(meta, "ColumnInfo", "Name", columns[c].getName(), "Type", columns[c].getType(), "OrdinalPosition", c + 1,
						"Precision", columns[c].getPrecision(), "Scale", columns[c].getScale(), "Size", columns[c].getSize());
			}
			for (Object[] values : rows) {
				Element row = Request.add(data, "Row");
				for (Object value : values) {
					Request.cdata(Request.add(row, "ColumnData"), value == null ? "" : value.toString());
				}
			}
			return root;
		});
	}

	/** Preview/ErrorInfo without text (PreviewHandler takes text only inside ColumnData and Attachments). */
	private static Element error(Request req, String code, String message) {
		Element root = req.reply("Preview");
		Request.add(root, "ErrorInfo", "ErrorCode", code, "ErrorMessage", message);
		return root;
	}
}
