/*
 * Validates FlatFileTransformer properties against the PDD loaded through PDDManager, by calling
 * PropertyValidator.validateProperties with design-time properties and optional run-time
 * overrides. reader() builds a minimal error-free READER configuration that each test then alters.
 * problems() reduces the returned messages to error and warning texts, leaving out notices about
 * filled-in defaults. Validation writes defaults and accepted run-time values back into the
 * Properties passed in, and the tests read them back afterwards.
 */
package com.lanronia.dt.shared.parser.property.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import com.lanronia.dt.shared.parser.PDDManager;
import com.lanronia.dt.shared.parser.PropertyDefinitionParser;

/** Validates flat file component properties against dt_home/capability/FlatFileTransformer.pdd. */
public class PropertyValidatorTest {

	/**
	 * Each call returns a new Properties, so changes made in one test never reach another;
	 * removing the mandatory DATAFILE from it yields an error.
	 */
	private static Properties reader() {
		Properties props = new Properties();
		props.setProperty("STATE", "READER");
		props.setProperty("DATAFILE", "/data/in.csv");
		props.setProperty("NOOFCOLS", "3");
		props.setProperty("CHUNKSIZE", "100");
		props.setProperty("ERROR_THRESHOLD_VALUE", "0");
		return props;
	}

	/** The errors and warnings, except the defaults filled in. */
	private static List<String> problems(Message[] msgs) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < msgs.length; i++) {
			// Messages of type WARNING or higher are kept, which covers the ERROR texts asserted
			// below; default-value notices are dropped by their wording.
			if (msgs[i].getType() >= Message.WARNING && !msgs[i].getMessage().contains("default value"))
				list.add(msgs[i].toString());
		}
		return list;
	}

	@Test
	public void pddIsParsedAndDefaultsAreFilledIn() throws Exception {
		// The PDD is exposed as parsed fields such as compClass and compMaxInput, read directly
		// here.
		PropertyDefinitionParser pdd = PDDManager.getInstance().getPDD("FlatFileTransformer");
		assertEquals("com.lanronia.dt.component.flatfile.FlatFileTransformer", pdd.compClass);
		assertEquals(1, pdd.compMaxInput);

		Properties props = reader();
		// Comparing with an empty list prints any unexpected messages on failure. Validation also
		// fills SKIP_ROWS with 0 and COLTERMINATOR with a comma, which are read back below.
		assertEquals(new ArrayList<String>(), problems(PropertyValidator.validateProperties("FlatFileTransformer", props, null)));
		assertEquals("0", props.getProperty("SKIP_ROWS"));
		assertEquals(",", props.getProperty("COLTERMINATOR"));
	}

	@Test
	public void wrongValuesAreRejectedWithTheirMessage() {
		Properties props = reader();
		// Four faults are set at once: a non-integer, a value outside the options, a value below
		// the minimum and a missing mandatory property. Each is reported as its own ERROR, so
		// validation does not stop at the first fault.
		props.setProperty("NOOFCOLS", "three");
		props.setProperty("STATE", "SIDEWAYS");
		props.setProperty("SKIP_ROWS", "-1");
		props.remove("DATAFILE");
		List<String> problems = problems(PropertyValidator.validateProperties("FlatFileTransformer", props, null));
		assertTrue(problems.toString(), problems.contains("ERROR: Value SIDEWAYS of property STATE is not one of READER, WRITER"));
		assertTrue(problems.toString(), problems.contains("ERROR: Mandatory property FlatFileTransformer->DATAFILE is not set"));
		assertTrue(problems.toString(), problems.contains("ERROR: Value three of property NOOFCOLS is not of type integer"));
		// The minimum is printed as 0.0, so the bound is held as a floating-point number even for
		// this integer-valued property.
		assertTrue(problems.toString(), problems.contains("ERROR: Value -1 of property SKIP_ROWS is less than the minimum 0.0"));
	}

	@Test
	public void runtimeOnlyPropertiesAndPatternsAreChecked() {
		Properties props = reader();
		// A value that breaks the ROWTERMINATOR_HEX pattern produces only a WARNING, not an error.
		props.setProperty("ROWTERMINATOR_HEX", "0x0D0x0");
		Properties runtime = new Properties();
		runtime.setProperty("NOOFCOLS", "4");
		runtime.setProperty("DATAFILE", "/data/other.csv");
		// NOOFCOLS may not be overridden at run time and gives an error, while DATAFILE may be;
		// exactly two problems means the run-time DATAFILE produced none.
		List<String> problems = problems(PropertyValidator.validateProperties("FlatFileTransformer", props, runtime));
		assertTrue(problems.toString(), problems.contains("ERROR: Property NOOFCOLS cannot be set at run time"));
		assertTrue(problems.toString(), problems.contains("WARNING: Value 0x0D0x0 of property ROWTERMINATOR_HEX does not match its pattern"));
		assertEquals(2, problems.size());
		// The accepted run-time value has replaced the design-time one in props.
		assertEquals("/data/other.csv", props.getProperty("DATAFILE"));
	}

	@Test
	public void optionsMatchWhateverTheirCase() {
		// option "Fixed" includes the FixedLength group, whose FIELD_LENGTHS is mandatory
		Properties props = reader();
		props.setProperty("DATASOURCE", "Fixed");
		// Choosing Fixed adds the mandatory FIELD_LENGTHS, giving one problem until it is set;
		// "10, 4,8" passes despite its uneven spacing.
		assertEquals(1, problems(PropertyValidator.validateProperties("FlatFileTransformer", props, null)).size());
		props.setProperty("FIELD_LENGTHS", "10, 4,8");
		assertEquals(0, problems(PropertyValidator.validateProperties("FlatFileTransformer", props, null)).size());
		// "writer" matches the option WRITER listed in the STATE error above, so option matching
		// ignores case; the writer configuration with WRITER_MODE set still gives no problems.
		props.setProperty("STATE", "writer");
		props.setProperty("WRITER_MODE", "append");
		assertEquals(0, problems(PropertyValidator.validateProperties("FlatFileTransformer", props, null)).size());
	}
}
