/*
 * Part of the stand-in for the DT engine server (not rebuilt): one command as an operation sees it, and the helpers
 * to build its answer.
 */
package com.lanronia.dt.stubs.engine;

import org.w3c.dom.Element;

public class Request {

	/** The engine, for engine.state(SomeStore.class). */
	public final EngineServer engine;
	/** Header@Name, or the root of a raw document (ControlCommand, Session). */
	public final String command;
	/** The payload document's root element (null when the payload is Text). */
	public final Element payload;
	/** The payload root's first child element, e.g. TaskList in TaskInfo/TaskList (null if none). */
	public final Element operation;
	/** The payload as sent (text). */
	public final String text;
	/** The session the request came with, or null. */
	public final String sessionId;

	Request(EngineServer engine, String command, Element payload, String text, String sessionId) {
		this.engine = engine;
		this.command = command;
		this.payload = payload;
		this.operation = Xml.firstChild(payload);
		this.text = text;
		this.sessionId = sessionId;
	}

	/** The operation element's attribute, or null. */
	public String attr(String name) {
		return Xml.attr(operation, name);
	}

	/** The user logged in on this request's session, or null. */
	public String user() {
		return engine.sessions().user(sessionId);
	}

	/** Shortcut for engine.state(type). */
	public <T> T state(Class<T> type) {
		return engine.state(type);
	}

	/** A new response document with the given root; return the root from the operation. */
	public Element reply(String root) {
		return Xml.newDocument(root).getDocumentElement();
	}

	/** Appends an element with attributes given as name, value pairs (null values are left out). */
	public static Element add(Element parent, String name, Object... attrs) {
		Element e = parent.getOwnerDocument().createElement(name);
		for (int i = 0; i + 1 < attrs.length; i += 2) {
			if (attrs[i + 1] != null) {
				e.setAttribute(String.valueOf(attrs[i]), String.valueOf(attrs[i + 1]));
			}
		}
		parent.appendChild(e);
		return e;
	}

	/** Appends text as a CDATA section. */
	public static Element cdata(Element e, String text) {
		e.appendChild(e.getOwnerDocument().createCDATASection(text));
		return e;
	}

	/**
	 * An application error as the console's handlers read it: root(command)/ErrorInfo(ErrorCode, ErrorMessage), the
	 * message also as its text (DriverRegistryHandler and JmsSourceHandler read it there).
	 */
	public Element error(String code, String message) {
		Element root = reply(payload != null ? payload.getNodeName() : command);
		cdata(add(root, "ErrorInfo", "ErrorCode", code, "ErrorMessage", message), message);
		return root;
	}

	/** A success answer with a message: root(command)/ResponseData(Message). */
	public Element done(String message) {
		Element root = reply(payload != null ? payload.getNodeName() : command);
		add(root, "ResponseData", "Message", message);
		return root;
	}
}
