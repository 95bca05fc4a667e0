/*
 * Checks that SchemaTreeBuilder prints each global element of an XSD as an indented tree on
 * System.out, and that XMLTree writes an in-memory Element tree as well-formed XML. The first test
 * captures standard output. It normalizes line separators before comparing.
 */
package com.lanronia.dt.shared.parser.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.InputSource;

public class SchemaTreeBuilderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void eachGlobalElementOfAnXsdIsPrintedAsATree() throws Exception {
		File xsd = folder.newFile("orders.xsd");
		// The order element refers to itself through ref, and item has text content with a sku
		// attribute. These cases give the (R) and (C) marks.
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"order\"><xs:complexType><xs:sequence>"
				+ "<xs:element name=\"item\" maxOccurs=\"unbounded\"><xs:complexType><xs:simpleContent>"
				+ "<xs:extension base=\"xs:string\"><xs:attribute name=\"sku\" type=\"xs:string\"/></xs:extension>"
				+ "</xs:simpleContent></xs:complexType></xs:element>"
				+ "<xs:element ref=\"order\" minOccurs=\"0\"/>"
				+ "</xs:sequence><xs:attribute name=\"id\" type=\"xs:int\"/></xs:complexType></xs:element>"
				+ "</xs:schema>").getBytes("UTF-8"));

		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// buildSchemaTree prints rather than returns, so stdout is swapped for a buffer, and the
		// finally block puts it back even when the call throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			new SchemaTreeBuilder().buildSchemaTree(xsd);
		} finally {
			System.setOut(out);
		}
		// (R): order contains itself; (C): item holds text
		assertEquals("<order[ id]>(R)\n\t< item[ sku] >(C) \n\t< order >\n",
				printed.toString("UTF-8").replace(System.lineSeparator(), "\n"));
	}

	@Test
	public void aTreeWithAttributesIsWrittenAsWellFormedXML() throws Exception {
		Element order = new Element("order");
		order.addAttribute(new Attribute("id"));
		order.addChildElement(new Element("item"));

		// Parsing the output with the JDK DOM parser checks well-formedness and that the id
		// attribute survived.
		String xml = new XMLTree(order).toXML();
		assertTrue(DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement().hasAttribute("id"));
	}
}
