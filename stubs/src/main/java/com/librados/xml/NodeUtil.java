// Stand-in for com.librados.xml.NodeUtil (Librados, cannot be had): DOM helpers jca.Schema uses.
package com.librados.xml;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NodeUtil {

	private static final String[] NODE_TYPE_NAMES = { null, "ELEMENT_NODE", "ATTRIBUTE_NODE", "TEXT_NODE",
			"CDATA_SECTION_NODE", "ENTITY_REFERENCE_NODE", "ENTITY_NODE", "PROCESSING_INSTRUCTION_NODE",
			"COMMENT_NODE", "DOCUMENT_NODE", "DOCUMENT_TYPE_NODE", "DOCUMENT_FRAGMENT_NODE", "NOTATION_NODE" };

	// the child elements of e with that tag name
	public static Element[] getElementsWithTagName(Element e, String tagName) {
		ArrayList elements = new ArrayList();
		for (Node child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE && ((Element) child).getTagName().equals(tagName)) {
				elements.add(child);
			}
		}
		return (Element[]) elements.toArray(new Element[elements.size()]);
	}

	public static String getNodeTypeName(short nodeType) {
		return nodeType > 0 && nodeType < NODE_TYPE_NAMES.length ? NODE_TYPE_NAMES[nodeType] : "UNKNOWN_NODE";
	}
}
