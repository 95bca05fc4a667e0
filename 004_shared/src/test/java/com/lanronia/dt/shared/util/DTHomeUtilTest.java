/*
 * Covers DTHomeUtil's path helpers rooted at the DT_HOME system property, FileLocator lookups
 * under the engine directory, the Timer timestamp, and TypeUtil's mapping between Java values,
 * JDBC type codes and type names. The first test needs DT_HOME to be set and the capability, DTD
 * and config files to exist there.
 */
package com.lanronia.dt.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Timestamp;
import java.sql.Types;

import org.junit.Test;

import com.lanronia.dt.shared.common.FileLocator;

/** DT home layout, file locating, the timer and the type mapping. */
public class DTHomeUtilTest {

	@Test
	public void dtHomeFoldersAndFilesAreFound() {
		String home = System.getProperty("DT_HOME");
		assertEquals(home + File.separator + "capability" + File.separator + "FlatFileTransformer.pdd",
				DTHomeUtil.getDTCapabilityDir("FlatFileTransformer.pdd"));
		assertTrue(new File(DTHomeUtil.getDTDTDDir("Registry.dtd")).isFile());
		// For a folder that does not exist, the helper falls back to DT_HOME itself and drops the
		// file name.
		assertEquals(home, DTHomeUtil.getDTDirPath("nosuchdir", "x.txt"));
		assertEquals(home + File.separator + "datacache" + File.separator + "c.dat", DTHomeUtil.getDTDatacacheDir("c.dat"));
		// isDTTranslatedDir reports a folder as translated once it has been passed to
		// setTranslatedDTDirs.
		DTHomeUtil.setTranslatedDTDirs("logs");
		assertTrue(DTHomeUtil.isDTTranslatedDir("logs"));
		assertTrue(FileLocator.getDefaultEngineDirFile("capability", "DTComponentRegistry.xml").isFile());
		assertEquals(new File(home, "config"), FileLocator.getEngineDirFile(null, "config"));
	}

	@Test
	public void timerTimestampIsRefreshed() throws Exception {
		Timestamp first = Timer.getTimestamp();
		// After 1.5 seconds a later timestamp is expected, so Timer refreshes its value within
		// that time.
		Thread.sleep(1500);
		assertTrue(Timer.getTimestamp().after(first));
	}

	@Test
	public void javaValuesAndTypeNamesMapToJdbcTypes() {
		assertEquals(Types.VARBINARY, TypeUtil.getSqlType(new byte[] { 1 }));
		assertTrue(TypeUtil.checkType(new byte[0], Types.VARBINARY));
		// checkType compares the value's Java class with the JDBC type, so a numeric string does
		// not count as INTEGER.
		assertFalse(TypeUtil.checkType("1", Types.INTEGER));
		assertEquals(Types.VARCHAR, TypeUtil.getSqlType((Object) "text"));
		assertEquals(Types.DECIMAL, TypeUtil.valueOf(TypeUtil.toString(Types.DECIMAL)));
		// toString and valueOf round-trip DECIMAL, and the short name INT is also accepted.
		assertEquals(Types.INTEGER, TypeUtil.valueOf("INT"));
	}
}
