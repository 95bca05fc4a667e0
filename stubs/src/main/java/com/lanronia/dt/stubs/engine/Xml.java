/*
 * Part of the stand-in for the DT engine server (the engine is not in this repository and is not rebuilt): reads the
 * console's request documents and writes response documents that carry their own DTD as an internal subset, built
 * from the document itself, so that the console's validating parsers accept them.
 */
package com.lanronia.dt.stubs.engine;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public final class Xml {

	private Xml() {
	}

	private static DocumentBuilderFactory factory;

	private static synchronized DocumentBuilder builder() throws Exception {
		if (factory == null) {
			factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		return factory.newDocumentBuilder();
	}

	/** Parses a request document as sent (its bytes); DTDs named by the DOCTYPE are not read. */
	public static Document parse(byte[] body) throws Exception {
		return builder().parse(new ByteArrayInputStream(body));
	}

	/** Parses a document held as text, e.g. a payload or a task definition. */
	public static Document parse(String text) throws Exception {
		return builder().parse(new InputSource(new StringReader(text)));
	}

	public static Document newDocument(String root) {
		try {
			Document doc = builder().newDocument();
			doc.appendChild(doc.createElement(root));
			return doc;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first child element of e, or null. */
	public static Element firstChild(Element e) {
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The first child element of e named name, or null. */
	public static Element child(Element e, String name) {
		List<Element> list = children(e, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** The child elements of e named name (all of them for null). */
	public static List<Element> children(Element e, String name) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = e == null ? null : e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** The attribute, or null when absent. */
	public static String attr(Element e, String name) {
		return e != null && e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/** The document as text: XML declaration, DOCTYPE with an internal subset declaring what it holds, no whitespace added. */
	public static String write(Document doc) {
		Element root = doc.getDocumentElement();
		Map<String, Set<String>> decls = new LinkedHashMap<String, Set<String>>();
		collect(root, decls);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE ");
		sb.append(root.getNodeName()).append(" [");
		for (Map.Entry<String, Set<String>> d : decls.entrySet()) {
			sb.append("<!ELEMENT ").append(d.getKey()).append(" ANY>");
			if (!d.getValue().isEmpty()) {
				sb.append("<!ATTLIST ").append(d.getKey());
				for (String a : d.getValue()) {
					sb.append(' ').append(a).append(" CDATA #IMPLIED");
				}
				sb.append('>');
			}
		}
		sb.append("]>");
		write(root, sb);
		return sb.toString();
	}

	/** An element as text, without declaration or DOCTYPE. */
	public static String text(Element e) {
		StringBuilder sb = new StringBuilder();
		write(e, sb);
		return sb.toString();
	}

	private static void collect(Element e, Map<String, Set<String>> decls) {
		Set<String> attrs = decls.get(e.getNodeName());
		if (attrs == null) {
			attrs = new LinkedHashSet<String>();
			decls.put(e.getNodeName(), attrs);
		}
		NamedNodeMap map = e.getAttributes();
		for (int i = 0; i < map.getLength(); i++) {
			attrs.add(map.item(i).getNodeName());
		}
		for (Element c : children(e, null)) {
			collect(c, decls);
		}
	}

	private static void write(Node n, StringBuilder sb) {
		switch (n.getNodeType()) {
		case Node.ELEMENT_NODE:
			sb.append('<').append(n.getNodeName());
			NamedNodeMap map = n.getAttributes();
			for (int i = 0; i < map.getLength(); i++) {
				sb.append(' ').append(map.item(i).getNodeName()).append("=\"");
				escape(map.item(i).getNodeValue(), sb, true);
				sb.append('"');
			}
			if (n.getFirstChild() == null) {
				sb.append("/>");
				return;
			}
			sb.append('>');
			for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
				write(c, sb);
			}
			sb.append("</").append(n.getNodeName()).append('>');
			break;
		case Node.CDATA_SECTION_NODE:
			sb.append("<![CDATA[").append(n.getNodeValue().replace("]]>", "]]]]><![CDATA[>")).append("]]>");
			break;
		case Node.TEXT_NODE:
			escape(n.getNodeValue(), sb, false);
			break;
		default:
			break;
		}
	}

	private static void escape(String s, StringBuilder sb, boolean attribute) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append(attribute ? "&quot;" : "\""); break;
			case '\n': sb.append(attribute ? "&#10;" : "\n"); break;
			case '\r': sb.append("&#13;"); break;
			case '\t': sb.append(attribute ? "&#9;" : "\t"); break;
			default: sb.append(c);
			}
		}
	}
}
