/*
 * Part of the stand-in for the DT engine server (not rebuilt): one operation of a command, e.g. TaskInfo/TaskList.
 */
package com.lanronia.dt.stubs.engine;

public interface Operation {

	/**
	 * Answers one request. Returns the response payload: an Element (the root of a document made with
	 * Request.reply, sent as Xml) or a String (sent as Text). Throws EngineException for Header Status="Fail".
	 */
	Object run(Request req) throws Exception;
}
