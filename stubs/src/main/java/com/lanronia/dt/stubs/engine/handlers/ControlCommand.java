/*
 * Part of the stand-in for the DT engine server (not rebuilt): ControlCommand documents (EngineStatus, StartEngine,
 * StopEngine) as EngineControlHandler sends them; the engine's running state lives in EngineServer.
 */
package com.lanronia.dt.stubs.engine.handlers;

import org.w3c.dom.Element;

import com.lanronia.dt.stubs.engine.CommandHandler;
import com.lanronia.dt.stubs.engine.EngineServer;
import com.lanronia.dt.stubs.engine.Request;

public class ControlCommand implements CommandHandler {

	public void register(EngineServer engine) {
		engine.on("ControlCommand", "ControlCommand", "EngineStatus", this::status);
		engine.on("ControlCommand", "ControlCommand", "StartEngine", req -> {
			req.engine.setRunning(true);
			return req.reply("StartEngine");
		});
		engine.on("ControlCommand", "ControlCommand", "StopEngine", req -> {
			req.engine.setRunning(false);
			return req.reply("StopEngine");
		});
	}

	private Object status(Request req) {
		EngineServer engine = req.engine;
		Runtime rt = Runtime.getRuntime();
		Element root = req.reply("EngineStatus");
		if (engine.isRunning()) {
			Request.add(root, "Running", "RepositorySet", "TRUE");
		} else {
			Request.add(root, "Stopped");
		}
		Request.add(root, "EngineProps", "EngineVersion", "1.0",
				"SecurityMode", engine.sessions().isSecure() ? "Secure" : "None", "EngineMode", "Single",
				"EnginePort", engine.getPort(), "StartTime", engine.getStartTime(),
				"UpTime", System.currentTimeMillis() - engine.getStartTime(),
				"MaxMemorySize", rt.maxMemory() >> 20, "FreeMemorySize", rt.freeMemory() >> 20);
		return root;
	}
}
