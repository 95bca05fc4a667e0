package com.lanronia.dt.component.bulk;

import static org.junit.Assert.assertEquals;

import com.lanronia.dt.agent.propvalidator.Message;

import java.util.Properties;

import org.junit.Test;

public class BulkCustomValidatorTest {

	private static String[] validate(String... keyValues) {
		Properties props = new Properties();
		for (int i = 0; i < keyValues.length; i += 2) {
			props.setProperty(keyValues[i], keyValues[i + 1]);
		}
		Message[] messages = new BulkCustomValidator().validate(props, new Properties());
		String[] texts = new String[messages.length];
		for (int i = 0; i < messages.length; i++) {
			assertEquals(Message.ERROR, messages[i].getType());
			texts[i] = messages[i].getMessage();
		}
		return texts;
	}

	@Test
	public void goodBulkPropertiesAreAccepted() {
		assertEquals(0, validate("ADDL_BULK_PARAM_NAMES", "-b,-m", "ADDL_BULK_PARAM_VALUES", "100,10",
				"PRE_COMPONENT_EXEC", "delete from t", "DRIVER", "org.postgresql.Driver", "URL", "jdbc:postgresql:dt", "USER", "dt").length);
		assertEquals(0, validate().length);
	}

	@Test
	public void badBulkPropertiesAreRejectedWithTheirOwnMessage() {
		assertEquals("ADDL_BULK_PARAM_NAMES holds an empty name.",
				validate("ADDL_BULK_PARAM_NAMES", "-b,,-m", "ADDL_BULK_PARAM_VALUES", "100,,10")[0]);
		assertEquals("ADDL_BULK_PARAM_VALUES must hold 2 values, one for each name of ADDL_BULK_PARAM_NAMES.",
				validate("ADDL_BULK_PARAM_NAMES", "-b,-m", "ADDL_BULK_PARAM_VALUES", "100")[0]);
		assertEquals("ADDL_BULK_PARAM_VALUES holds 1 values but ADDL_BULK_PARAM_NAMES is not given.",
				validate("ADDL_BULK_PARAM_VALUES", "100")[0]);
		assertEquals("A pre or post SQL script needs DRIVER, URL and USER.",
				validate("POST_COMPONENT_EXEC", "select 1", "DRIVER", "org.postgresql.Driver", "USER", "dt")[0]);
	}
}
