/*
 * Reads the singleton registries under the capability directory: ComponentRegistry for components
 * and their capability files, TransformerRegistry for transformer entries, and DriverRegistry for
 * JDBC drivers and their databases. The expected values tie these tests to the registry contents
 * in the engine directory: the FlatFileTransformer component, the Replace transformer and a single
 * Postgres driver. The last test checks that DriverRegistry refuses to delete a driver that is not
 * registered and to add one whose class path file is missing, each with its own message.
 */
package com.lanronia.dt.shared.parser.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import com.lanronia.dt.shared.constants.SharedConstants;
import com.lanronia.dt.shared.parser.capability.TransformerInfo;

/** Reads the registries of dt_home/capability. */
public class RegistriesTest {

	@Test
	public void componentAndTransformerRegistriesAreRead() {
		ComponentRegistry components = ComponentRegistry.getInstance();
		assertTrue(components.containsComponent("FlatFileTransformer"));
		assertFalse(components.containsComponent("NoSuchTransformer"));
		assertEquals("FlatFileTransformer.pdd", components.getComponent("FlatFileTransformer").getCapabilityFile());
		assertEquals("Flat File", components.getComponent("FlatFileTransformer").getDisplayName());

		// getTransformerInfo takes the short name, while containsTransformer below takes the fully
		// qualified class name.
		TransformerInfo replace = TransformerRegistry.getInstance().getTransformerInfo("Replace");
		assertEquals("com.lanronia.dt.transformers.string.Replace.xml", replace.getCapabilityFileName());
		assertEquals(TransformerInfo.TYPE_GENERAL, replace.getType());
		assertTrue(TransformerRegistry.getInstance().containsTransformer("com.lanronia.dt.transformers.string.Replace"));

		// After refreshComponentRegistry re-reads the registry, the same instance still finds the
		// component.
		components.refreshComponentRegistry();
		assertTrue(components.containsComponent("FlatFileTransformer"));
	}

	@Test
	public void driverRegistryListsDriversWithTheirDatabases() throws Exception {
		DriverRegistry drivers = DriverRegistry.getInstance();
		assertEquals(Collections.singleton("POSTGRES"), drivers.getSupportedDatabases());
		DriverInfo all = drivers.getAllRegisteredDrivers()[0];
		assertEquals("5432", all.getPort());
		assertArrayEquals(new String[] { "POSTGRES" }, all.getSupportedDB());

		// Lookup ignores case: "postgres" finds the driver listed for POSTGRES, and a database
		// with no driver gives an empty list, not null.
		List found = drivers.getRegisteredDrivers("postgres");
		assertEquals(1, found.size());
		DriverInfo driver = (DriverInfo) found.get(0);
		assertEquals("org.postgresql.Driver", driver.getDriverClass());
		assertArrayEquals(new String[] { "POSTGRES" }, driver.getSupportedDB());
		assertTrue(drivers.getRegisteredDrivers("ORACLE").isEmpty());
		// The driver class path is resolved against the jdbcdrivers folder of the default engine
		// directory.
		assertEquals(SharedConstants.getDefaultEngineDir() + File.separator + "jdbcdrivers" + File.separator + "postgresql.jar",
				drivers.getDriverClassPaths()[0]);
	}

	@Test
	public void driverChangesThatCannotBeMadeAreRefused() {
		// None of this class, class path or URL format is registered or present on disk.
		DriverInfo unknown = new DriverInfo();
		unknown.setDriverClass("org.example.NoDriver");
		unknown.setDriverClasspath("no-such.jar");
		unknown.setURLFormat("jdbc:example:<database>");
		try {
			DriverRegistry.getInstance().deleteDriver(unknown);
			fail();
		} catch (DriverRegistryException e) {
			assertEquals("The driver is not registered", e.getMessage());
		}
		try {
			// Adding checks that the class path file exists and fails on no-such.jar.
			DriverRegistry.getInstance().addDriver(unknown);
			fail();
		} catch (DriverRegistryException e) {
			assertEquals("The driver class path names a file that does not exist", e.getMessage());
		}
	}
}
