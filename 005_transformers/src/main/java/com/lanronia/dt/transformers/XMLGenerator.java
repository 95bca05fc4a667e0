/*
 * Writes an XML document as raw text to a PrintWriter, one fragment per call, with no tracking of
 * nesting and no escaping of values. Callers must keep the order: startDocument for the header,
 * putDocTypeStatement to open the root, then for each element startElement, any addAttribute
 * calls, closeTag, content, and endElement. The root is closed by the caller with endElement using
 * the root name, then closeDocument. Most methods rethrow any exception raised while printing as
 * XMLGeneratorException, carrying its message.
 */
package com.lanronia.dt.transformers;

import java.io.PrintWriter;

/**
 * Utility to write the transformer capability XML document to a writer.
 * 
 */
public class XMLGenerator {

	private PrintWriter out;

	private static final String HEADER = "<?xml version=\"1.0\"?>";

	private static final String ROOT = "TransformerCapability";

	public static final String XSD_NAME = ROOT + ".xsd";

	/**
	 * Namespace bound to the xsi prefix.
	 */
	public static final String XSD_URL = "http://www.w3.org/2001/XMLSchema-instance";

	/** The URL for the local dtd */
	private String dtdURL;

	public XMLGenerator(PrintWriter out, String dt_home)
			throws XMLGeneratorException {
		if (out == null) {
			throw new XMLGeneratorException("Null writer");
		}
		this.out = out;
		if (dt_home == null) {
			dtdURL = "file:///$DT_HOME$/dtd/";
		}
		else {
			dtdURL = "file:///" + dt_home + "/dtd/";
		}
	}

	/**
	 * @param out -
	 *          PrintWriter
	 * @throws XMLGeneratorException -
	 */
	public XMLGenerator(PrintWriter out) throws XMLGeneratorException {
		this(out, null);
	}

	/**
	 * @throws XMLGeneratorException -
	 */
	public void putDocTypeStatement() throws XMLGeneratorException {
		// Prints the root opening tag complete with its closing ">", so closeTag must not follow
		// it; this class never writes the matching end tag.
		StringBuffer buf = new StringBuffer("<").append(ROOT);
		buf.append( " xmlns:xsi= \"").append(XSD_URL).append("\"");
		buf.append(" xsi:noNamespaceSchemaLocation=\"").append(XSD_NAME)
				.append("\">");
		out.print(buf.toString());
	}

	/**
	 * @throws XMLGeneratorException -
	 */
	public void startDocument() throws XMLGeneratorException {
		try {
			out.print(HEADER);
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @param element -
	 *          String
	 * @throws XMLGeneratorException -
	 */
	public void startElement(String element) throws XMLGeneratorException {
		if (element == null) {
			return;
		}
		try {
			// The tag is left open so addAttribute calls can follow; closeTag must come before any
			// content. A null name prints nothing.
			out.print("<" + element);
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @throws XMLGeneratorException -
	 */
	public void closeTag() throws XMLGeneratorException {
		try {
			out.print(">");
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @param element -
	 *          String
	 * @throws XMLGeneratorException -
	 */
	public void endElement(String element) throws XMLGeneratorException {
		try {
			out.print("</" + element + ">");
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @param line -
	 *          String
	 * @throws XMLGeneratorException -
	 */
	public void append(String line) throws XMLGeneratorException {
		try {
			// Unlike the other writers, this ends the text with a line separator.
			out.println(line);
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @param attName -
	 *          String
	 * @param attValue -
	 *          String
	 * @throws XMLGeneratorException -
	 */
	public void addAttribute(String attName, String attValue)
			throws XMLGeneratorException {
		if (attName == null) {
			return;
		}
		try {
			// The value is printed verbatim, so quotes or ampersands must be escaped by the
			// caller; a null value prints as the text null.
			out.print(" " + attName + "=\"" + attValue + "\"");
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @throws XMLGeneratorException -
	 */
	public void closeDocument() throws XMLGeneratorException {
		try {
			out.close();
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @param elementValue -
	 *          String
	 * @throws XMLGeneratorException -
	 */
	public void addElementValue(String elementValue)
			throws XMLGeneratorException {
		if (elementValue == null) {
			return;
		}
		try {
			out.print(elementValue);
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * @param pcData -
	 *          String
	 * @throws XMLGeneratorException -
	 */
	public void addPCData(String pcData) throws XMLGeneratorException {
		if (pcData == null) {
			return;
		}
		try {
			// Printed unescaped; callers escape markup characters before passing text.
			out.print(pcData);
		} catch (Exception e) {
			throw new XMLGeneratorException(e.getMessage());
		}
	}

	/**
	 * Failures while closing are ignored, so this can run during cleanup after an earlier error
	 * without masking it.
	 */
	public void close() {
		if (out != null) {
			try {
				out.close();
			} catch (Exception e) {};
		}
	}
}
