/*
 * Looks up catalogs, categories and request/response schemas in the Librados repository through
 * LibradosAdapterUtility, runs a business method, and records the events a Schema walk sends to a
 * SchemaHandler. Connection and interaction settings go in as maps keyed by ParamNames. The
 * component is "SAP", and the interaction's BAPI name picks the function. Schema walks read XSDs
 * written to a temporary folder. An optional parsed instance document supplies the element and
 * attribute values.
 */
package com.lanronia.dt.shared.jca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.librados.eics.component.EISRecord;
import com.librados.xml.SchemaHandler;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// the EIS is the stand-in repository stubs/src/main/resources/eics-repository.xml
public class LibradosAdapterUtilityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private LibradosAdapterUtility utility = new LibradosAdapterUtility();
	/**
	 * Raw maps, filled per test; keys must come from ParamNames.getParamName, not from literal
	 * strings.
	 */
	private HashMap conn = new HashMap();
	private HashMap interaction = new HashMap();

	@Test
	public void catalogSchemasAndCallsComeFromTheRepository() throws Exception {
		conn.put(ParamNames.getParamName("userName"), "dt");
		interaction.put(ParamNames.getParamName("SAPBAPINAME"), "BAPI_CUSTOMER_GETDETAIL");

		// Categories are listed as empty Category elements. Both "Customer" and "Material" must be
		// present.
		String catalog = utility.getCatalog("SAP", conn, interaction);
		assertTrue(catalog, catalog.contains("<Category Name=\"Customer\" />") && catalog.contains("<Category Name=\"Material\" />"));
		String category = utility.getCategory("SAP", conn, interaction, "Customer");
		assertTrue(category, category.contains("<Function Name=\"BAPI_CUSTOMER_GETDETAIL\" />"));

		// Index 0 is the request schema, with CUSTOMERNO as an attribute, and index 1 is the
		// response schema, with CITY as an element.
		String[] schemas = utility.getRequestResponseSchema("SAP", conn, interaction);
		assertTrue(schemas[0], schemas[0].contains("<xsd:attribute name=\"CUSTOMERNO\" type=\"xsd:string\" />"));
		assertTrue(schemas[1], schemas[1].contains("<xsd:element name=\"CITY\" type=\"xsd:string\" />"));
		// The overload taking a component and a method name gives schemas with the same fields.
		schemas = utility.getRequestResponseSchema("CustomerService", "getCustomer");
		assertTrue(schemas[0], schemas[0].contains("name=\"CUSTOMERNO\""));
		assertTrue(schemas[1], schemas[1].contains("name=\"CITY\""));

		EISRecord input = new EISRecord();
		input.put("CUSTOMERNO", "1001");
		// executeBusinessMethod returns an Object that is cast to Map; customer 1001 comes back
		// with NAME "Lampen-Markt".
		Map output = (Map) LibradosAdapterUtility.executeBusinessMethod(
				LibradosAdapterUtility.getBusinessMethod("SAP", conn, interaction), input);
		assertEquals("Lampen-Markt", output.get("NAME"));
	}

	@Test
	public void unknownComponentAndCategoryAreReported() throws Exception {
		try {
			utility.getRequestResponseSchema("NoSuchComponent", "getCustomer");
			// fail() makes the test fail if no exception is thrown.
			fail();
		} catch (LibradosException e) {
			assertEquals("Unable to get Integration Component", e.getMessage());
		}
		try {
			utility.getCategory("SAP", conn, interaction, "Finance");
			fail();
		} catch (LibradosException e) {
			// Only part of the message is checked, and it must name the missing category.
			assertTrue(e.getMessage(), e.getMessage().contains("No category Finance"));
		}
	}

	@Test
	public void schemaWalkReportsTypedElementsAndAttributesWithTheirValues() throws Exception {
		File xsd = folder.newFile("order.xsd");
		Files.write(xsd.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:element name=\"order\" type=\"OrderType\"/>"
				+ "<xs:complexType name=\"OrderType\"><xs:sequence><xs:element name=\"item\" type=\"xs:string\"/></xs:sequence>"
				+ "<xs:attribute name=\"id\" type=\"xs:string\"/></xs:complexType></xs:schema>").getBytes("UTF-8"));
		List events = new ArrayList();
		// With an instance document, the walk reports values. The attribute event comes before the
		// sequence's element, and both are at depth 2 under the complex type at depth 1, e.g.
		// /order@id=7.
		new Schema(xsd, recorder(events), new SAXBuilder().build(new StringReader("<order id=\"7\"><item>pump</item></order>")))
				.handle("order");
		assertEquals("[root order, complex 1 /order, attribute 2 /order@id=7, element 2 /order/item=pump]", events.toString());
	}

	@Test
	public void schemasThatIncludeEachOtherAreEachReadOnce() throws Exception {
		File order = folder.newFile("order.xsd");
		Files.write(order.toPath(), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:include schemaLocation=\"types.xsd\"/>"
				+ "<xs:element name=\"order\" type=\"OrderType\"/></xs:schema>").getBytes("UTF-8"));
		// order.xsd and types.xsd include each other, and types.xsd sits next to order.xsd so its
		// relative schemaLocation resolves. The walk must still end, with each event reported
		// once.
		Files.write(folder.getRoot().toPath().resolve("types.xsd"), ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<xs:include schemaLocation=\"order.xsd\"/><xs:complexType name=\"OrderType\"><xs:sequence>"
				+ "<xs:element name=\"item\" type=\"xs:string\"/></xs:sequence></xs:complexType></xs:schema>").getBytes("UTF-8"));
		List events = new ArrayList();
		new Schema(order, recorder(events)).handle("order");
		// Without an instance document, element values are null.
		assertEquals("[root order, complex 1 /order, element 2 /order/item=null]", events.toString());
	}

	/**
	 * Each callback becomes one string, so a whole walk can be compared through the list's
	 * toString.
	 */
	private static SchemaHandler recorder(final List events) {
		return new SchemaHandler() {
			public void foundRootElement(String name) {
				events.add("root " + name);
			}
			public void foundElement(int depth, String name, String value, String xpath) {
				events.add("element " + depth + " " + xpath + "=" + value);
			}
			public void foundAttribute(int depth, String name, String value, String xpath) {
				events.add("attribute " + depth + " " + xpath + "=" + value);
			}
			public void foundComplexType(int depth, String name, String xpath) {
				events.add("complex " + depth + " " + xpath);
			}
		};
	}
}
