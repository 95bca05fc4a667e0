// Stand-in for com.librados.xml.XMLUtil (Librados, cannot be had): the XML helpers jca.Schema uses.
package com.librados.xml;

import java.io.File;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class XMLUtil {

	public static Document getDocument(File file) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
	}

	// the value at a path as jca.Schema writes it, "/root/child" or "/root/child@attribute", or null if absent
	public static String getXPathValue(String xpath, org.jdom.Document doc) {
		int at = xpath.indexOf('@');
		StringTokenizer steps = new StringTokenizer(at < 0 ? xpath : xpath.substring(0, at), "/");
		org.jdom.Element e = doc.getRootElement();
		if (!steps.hasMoreTokens() || !steps.nextToken().equals(e.getName())) {
			return null;
		}
		while (e != null && steps.hasMoreTokens()) {
			e = e.getChild(steps.nextToken());
		}
		if (e == null) {
			return null;
		}
		return at < 0 ? e.getText() : e.getAttributeValue(xpath.substring(at + 1));
	}
}
