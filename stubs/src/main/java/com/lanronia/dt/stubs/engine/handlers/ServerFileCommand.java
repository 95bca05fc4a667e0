/*
 * Part of the stand-in for the DT engine server (not rebuilt): the ServerFile operations of ServerFileHandler on the
 * files folder the engine is started with: Register, Replace, UnRegister, Exists and GetSnapShot of a file by its
 * name (BinaryFile: Base64 of its bytes; in, out, pfd and job log files are files of the folder too). A snapshot is
 * the first SizeInPercentage percent or SizeInCharacters characters of the file. Task and task chain logs (of a run:
 * ObjectId and ExecutionId, or the file name <task>_<execution>.log) and the engine log (all runs) are the log
 * records of the TaskStore's runs (a chain run's: of its task runs), one line each; GetInfo gives the lines
 * StartInfoRecord (from 1) on, of these logs, of one component's records (ComponentLog, InfoType Execution) or of
 * the file <task>_<execution>_<component>.<InfoType>.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineException;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.Execution;
import com.lanronia.dt.stubs.engine.handlers.TaskStore.LogRecord;

public class ServerFileCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("ServerFile", "ServerFile", "Register", req -> write(req, false));
		engine.on("ServerFile", "ServerFile", "Replace", req -> write(req, true));
		engine.on("ServerFile", "ServerFile", "UnRegister", req -> {
			File f = file(req, req.attr("FileName"));
			if (!f.isFile()) {
				return notFound(req, f);
			}
			Files.delete(f.toPath());
			return reply(req);
		});
		engine.on("ServerFile", "ServerFile", "Exists", req -> {
			Element root = req.reply("ServerFile");
			Request.add(root, "Exists", "Value", file(req, req.attr("FileName")).isFile() ? "True" : "False");
			return root;
		});
		engine.on("ServerFile", "ServerFile", "GetSnapShot", this::snapShot);
		engine.on("ServerFile", "ServerFile", "GetInfo", this::info);
	}

	private Object write(Request req, boolean replace) throws Exception {
		Element def = Xml.firstChild(req.operation);
		File f = file(req, def.getAttribute("FileName"));
		if (f.isFile() != replace) {
			return replace ? notFound(req, f) : req.error("FILE_ALREADY_EXISTS", "The file " + f.getName() + " already exists");
		}
		f.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(f.toPath(), def.getTextContent().getBytes(StandardCharsets.UTF_8));
		return reply(req);
	}

	private Object snapShot(Request req) throws Exception {
		String type = req.attr("Type");
		if (type.equals("EngineLog")) {
			return snapShot(req, String.join("", lines(runs(req, type, null, 0), null)));
		}
		if (type.equals("TaskLog") || type.equals("TaskChainLog")) {
			String name = req.attr("FileName").replaceFirst("\\.log$", "");
			String id = req.attr("ObjectId") != null ? req.attr("ObjectId") : name.substring(0, name.lastIndexOf('_'));
			String exec = req.attr("ObjectId") != null ? req.attr("ExecutionId") : name.substring(name.lastIndexOf('_') + 1);
			return snapShot(req, String.join("", lines(runs(req, type, id, Integer.parseInt(exec)), null)));
		}
		File f = file(req, req.attr("FileName"));
		if (!f.isFile()) {
			return notFound(req, f);
		}
		byte[] bytes = Files.readAllBytes(f.toPath());
		String text = "BinaryFile".equals(req.attr("Type")) ? Base64.getEncoder().encodeToString(bytes)
				: new String(bytes, StandardCharsets.UTF_8);
		return snapShot(req, text);
	}

	/** The GetSnapShot answer: the part of text the request's size asks for. */
	static Element snapShot(Request req, String text) {
		int n = text.length();
		if (req.attr("SizeInPercentage") != null) {
			n = Math.round(n * Float.parseFloat(req.attr("SizeInPercentage")) / 100);
		} else if (req.attr("SizeInCharacters") != null) {
			n = (int) Float.parseFloat(req.attr("SizeInCharacters"));
		}
		Element root = req.reply("ServerFile");
		Request.cdata(Request.add(Request.add(root, "GetSnapShot"), "DataDef", "Type", req.attr("Type"),
				"FileName", req.attr("FileName")), text.substring(0, Math.max(0, Math.min(n, text.length()))));
		return root;
	}

	/** GetInfo: a page of the lines of a task, engine or component log. */
	private Object info(Request req) throws Exception {
		Element info = Xml.firstChild(req.operation);
		String type = info.getAttribute("Type");
		boolean chain = type.equals("TaskChainLog");
		String name = info.getAttribute(chain ? "TaskChainId" : "TaskId");
		String exec = info.getAttribute(chain ? "TaskChainExecId" : "TaskExecId");
		String infoType = req.attr("InfoType") == null ? "Execution" : req.attr("InfoType");
		List<String> lines;
		if (!type.equals("ComponentLog") || infoType.equals("Execution")) {
			lines = lines(runs(req, type.equals("ComponentLog") ? "TaskLog" : type, name, exec.isEmpty() ? 0 : Integer.parseInt(exec)),
					type.equals("ComponentLog") ? info.getAttribute("CompId") : null);
		} else {
			File f = file(req, name + "_" + exec + "_" + info.getAttribute("CompId") + "." + infoType);
			if (!f.isFile()) {
				return notFound(req, f);
			}
			lines = new ArrayList<String>();
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				lines.add(line + "\n");
			}
		}
		int from = Math.min(lines.size(), Math.max(1, Integer.parseInt(req.attr("StartInfoRecord"))) - 1);
		int count = Integer.parseInt(req.attr("NumberOfRecords"));
		Element root = req.reply("ServerFile");
		Request.cdata(Request.add(Request.add(root, "GetInfo"), "DataDef", "Type", type),
				String.join("", lines.subList(from, count < 0 ? lines.size() : Math.min(lines.size(), from + count))));
		return root;
	}

	/** The task runs of a log: one run of a task (TaskLog), a chain run's task runs (TaskChainLog) or all (EngineLog). */
	private static List<Execution> runs(Request req, String type, String name, int exec) throws EngineException {
		TaskStore store = req.state(TaskStore.class);
		if (type.equals("EngineLog")) {
			return store.executions(null);
		} else if (type.equals("TaskChainLog")) {
			ChainStore chains = req.state(ChainStore.class);
			return new ArrayList<Execution>(chains.run(chains.get(name).name, exec).tasks.keySet());
		}
		return Collections.singletonList(store.execution(store.get(name).id, exec));
	}

	/** The log lines of the runs' records (of one component's if component is not null), oldest first. */
	private static List<String> lines(List<Execution> runs, String component) {
		List<String> lines = new ArrayList<String>();
		for (Object[] record : LogCommand.records(runs)) {
			Execution e = (Execution) record[0];
			LogRecord r = (LogRecord) record[1];
			if (component == null || component.equals(r.componentId)) {
				lines.add(TaskStore.time(r.time) + " " + r.type + " " + e.taskId + " " + e.id
						+ (r.componentId == null ? "" : " " + r.componentId) + " " + r.text + "\n");
			}
		}
		return lines;
	}

	/** The operation's echo: ServerFile/Register, Replace or UnRegister. */
	private static Element reply(Request req) {
		Element root = req.reply("ServerFile");
		Request.add(root, req.operation.getNodeName());
		return root;
	}

	static Element notFound(Request req, File f) {
		return req.error("FILE_NOT_FOUND", "The file " + f.getName() + " does not exist");
	}

	static File file(Request req, String name) {
		return new File(req.engine.getFiles(), name);
	}
}
