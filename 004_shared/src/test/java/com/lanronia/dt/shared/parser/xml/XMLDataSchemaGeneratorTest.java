/*
 * Reads XMLDataSchemas text with XMLDataSchemaGenerator and writes it back, checking that XPath
 * map expressions keep their predicates, column types keep their precision and schemas keep their
 * order. The written text is read again with validation on and must come out the same. Separate
 * tests set an expression on XMLMap directly, and check that an expression outside the accepted
 * XPath subset makes parse throw XMLException.
 */
package com.lanronia.dt.shared.parser.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanronia.dt.shared.util.xml.XMLException;

import org.junit.Test;

public class XMLDataSchemaGeneratorTest {

	/**
	 * Schema 1 mixes predicate kinds: an attribute comparison, a position test, an attribute test
	 * and a self comparison. It also has FormatInfo and RecursiveElement children. Schema 2 is
	 * minimal. Single-quoted attributes come back double-quoted.
	 */
	private static final String SCHEMAS = "<XMLDataSchemas>\n"
		+ " <XMLDataSchema SchemaID='1' RecordBaseMap='/orders/order'>\n"
		+ "  <Column Name='item' Type='VARCHAR(20)'>\n"
		+ "   <Map Expr=\"/orders/order[@type='x']/item[position()=2]\"><FormatInfo Name='DATETIME_FORMAT' value='yyyy'/></Map>\n"
		+ "  </Column>\n"
		+ "  <Column Name='code' Type='NUMERIC(10,2)'>\n"
		+ "   <Map Expr=\"/orders/order[@id]/@code[.='z']\"><RecursiveElement Expr='/orders' NumberOfOccurrence='2'/></Map>\n"
		+ "  </Column>\n"
		+ " </XMLDataSchema>\n"
		+ " <XMLDataSchema SchemaID='2'><Column Name='n' Type='INTEGER'><Map Expr='/a/b'/></Column></XMLDataSchema>\n"
		+ "</XMLDataSchemas>";

	/**
	 * The boolean is passed to parse as its validate flag. The text is regenerated from the parsed
	 * schema list.
	 */
	private static String readAndWrite(String xml, boolean validate) throws XMLException {
		XMLDataSchemaGenerator generator = new XMLDataSchemaGenerator();
		generator.parse(xml, validate);
		return XMLDataSchemaGenerator.generateXMLDataSchemas(generator.getXMLDataSchemas());
	}

	@Test
	public void aSchemaWithXPathMapsIsReadAndWrittenBack() throws Exception {
		String written = readAndWrite(SCHEMAS, false);
		assertTrue(written, written.contains("<Map Expr=\"/orders/order[@type='x']/item[position()=2]\">"));
		assertTrue(written, written.contains("<Map Expr=\"/orders/order[@id]/@code[.='z']\">"));
		assertTrue(written, written.contains("<Column Name=\"code\" Type=\"NUMERIC(10,2)\">"));
		assertTrue(written, written.contains("RecordBaseMap=\"/orders/order\""));
		// SchemaID 1 must be written before SchemaID 2, as in the input.
		assertTrue(written, written.indexOf("SchemaID=\"1\"") < written.indexOf("SchemaID=\"2\""));
		// the written text carries the DTD and validates against it
		assertEquals(written, readAndWrite(written, true));
	}

	@Test
	public void aNameAtTwoStepsKeepsEachStepsCondition() throws Exception {
		XMLMap map = new XMLMap();
		// Two steps share the name order and only the second has a condition; getExpr must return
		// the path unchanged.
		map.setExpr("/orders/order/order[@id='2']/item");
		assertEquals("/orders/order/order[@id='2']/item", map.getExpr());
	}

	@Test
	public void aMapOutsideTheXPathSubsetIsRejected() {
		try {
			// A last() predicate isn't accepted; the empty catch block is the passing case.
			readAndWrite("<XMLDataSchemas><XMLDataSchema SchemaID='1'><Column Name='c' Type='INTEGER'>"
				+ "<Map Expr='/a/b[last()]'/></Column></XMLDataSchema></XMLDataSchemas>", false);
			fail();
		} catch (XMLException e) {
		}
	}
}
