package com.lanronia.dt.common;

import java.util.Properties;

/**
 * Stand-in for the DT engine's schema reader (com.lanronia.dt.common.SchemaReader): turns the comma separated list
 * properties of a component (COL_NAMES, COL_TYPES, FIELD_LENGTHS ...) into per column properties (COL1_NAME,
 * COL1_TYPE, FIELD1_LENGTH ...); a per column property given itself wins over the list.
 */
public class SchemaReader {

	public Properties readSchema(Properties props, int colNum) {
		Properties schema = new Properties();
		split(props, "COL_NAMES", "COL", "_NAME", colNum, schema);
		split(props, "COL_TYPES", "COL", "_TYPE", colNum, schema);
		split(props, "COL_SIZES", "COL", "_SIZE", colNum, schema);
		split(props, "COL_PRECISIONS", "COL", "_PRECISION", colNum, schema);
		split(props, "COL_SCALES", "COL", "_SCALE", colNum, schema);
		return schema;
	}

	public Properties readFieldLengths(Properties props, int colNum) {
		Properties lengths = new Properties();
		split(props, "FIELD_LENGTHS", "FIELD", "_LENGTH", colNum, lengths);
		return lengths;
	}

	/** The writer's per column formats (COL_FORMATS). */
	public Properties readWriterSchema(Properties props, int colNum) {
		Properties formats = new Properties();
		split(props, "COL_FORMATS", "COL", "_FORMAT", colNum, formats);
		return formats;
	}

	private void split(Properties props, String listKey, String prefix, String suffix, int colNum, Properties out) {
		String list = props.getProperty(listKey);
		String[] values = (list == null) ? new String[0] : list.split(",", -1);
		for (int i = 1; i <= colNum; i++) {
			String value = props.getProperty(prefix + i + suffix);
			if (value == null && i <= values.length) {
				value = values[i - 1].trim();
			}
			if (value != null && !value.equals("")) {
				out.setProperty(prefix + i + suffix, value);
			}
		}
	}
}
