/*
 * Part of the stand-in for the DT engine server (not rebuilt): the ServerFile operations of ServerFileHandler on the
 * files folder the engine is started with: Register, Replace, UnRegister, Exists and GetSnapShot of a file by its
 * name (BinaryFile: Base64 of its bytes). A snapshot is the first SizeInPercentage percent or SizeInCharacters
 * characters of the file.
 */
package com.lanronia.dt.stubs.engine.handlers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;
import com.lanronia.dt.stubs.engine.Xml;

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
