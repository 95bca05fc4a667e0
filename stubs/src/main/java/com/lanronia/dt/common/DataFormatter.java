package com.lanronia.dt.common;

import java.math.BigDecimal;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the DT engine's field formatter (com.lanronia.dt.common.DataFormatter): turns the text of a field into the
 * value of its column type and back. A CUSTOM_FORMATTER subclass may override parseBinary.
 */
public class DataFormatter {

	private static final List FORMAT_KEYS = Arrays.asList(new String[] { "CUSTOM_FORMATTER", "STRING_DELIMITER",
			"DECIMAL_SEPARATOR", "THOUSAND_SEPARATOR", "CURRENCY_SYMBOL", "DATE_FORMAT", "TIME_FORMAT", "DATETIME_FORMAT",
			"IS_EXPONENTIAL_FORMAT", "ESCAPE_CHARACTER", "PADDING_CHARACTER", "NULL_VALUE", "NULL_TREATMENT",
			"NEWLINE_CHARACTER", "TRUNCATE_DATA", "TEXT_NULL_REPLACEMENT", "DATE_NULL_REPLACEMENT", "NUMERIC_NULL_REPLACEMENT" });

	protected Properties formatProps = new Properties();

	/**
	 * Picks the format properties out of a component's properties and checks them against the terminators.
	 * @return the format properties; IS_ERROR holds the message when they are not valid
	 */
	public static Properties validateFormatProps(Properties props, List terminators) {
		Properties valid = new Properties();
		for (String key : props.stringPropertyNames()) {
			if (FORMAT_KEYS.contains(key) || key.matches("COL\\d+_FORMAT")) {
				valid.setProperty(key, props.getProperty(key));
			}
		}
		String delimiter = valid.getProperty("STRING_DELIMITER");
		if (delimiter != null && terminators.contains(delimiter)) {
			valid.setProperty("IS_ERROR", "STRING_DELIMITER " + delimiter + " is also a terminator\n");
		}
		String formatter = valid.getProperty("CUSTOM_FORMATTER");
		if (formatter != null && !formatter.equals("")) {
			try {
				create(valid);
			} catch (Exception e) {
				valid.setProperty("IS_ERROR", "CUSTOM_FORMATTER " + formatter + " can't be used: " + e + "\n");
			}
		}
		return valid;
	}

	/** The formatter the format properties name (CUSTOM_FORMATTER), else this class. */
	static DataFormatter create(Properties formatProps) throws ReflectiveOperationException {
		String name = formatProps.getProperty("CUSTOM_FORMATTER");
		DataFormatter formatter = (name == null || name.equals("") || name.equalsIgnoreCase("null")) ? new DataFormatter()
				: (DataFormatter) Class.forName(name).getDeclaredConstructor().newInstance();
		formatter.formatProps = formatProps;
		return formatter;
	}

	/** Sets the value of column colIndex (0-based) of the row from the field's text. */
	void parse(String text, int colIndex, int type, DTRow row) throws ParseException, DTRowsetException {
		if (text.equals("") || text.equals(formatProps.getProperty("NULL_VALUE"))) {
			row.values[colIndex] = null;
			return;
		}
		try {
			switch (type) {
			case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY:
				parseBinary(text, colIndex, row);
				return;
			case Types.BIT: case Types.BOOLEAN:
				row.values[colIndex] = Boolean.valueOf(text.trim());
				return;
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
				row.values[colIndex] = Long.valueOf(text.trim());
				return;
			case Types.DECIMAL: case Types.NUMERIC: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
				row.values[colIndex] = new BigDecimal(text.trim());
				return;
			case Types.DATE:
				row.values[colIndex] = new java.sql.Date(dateFormat(colIndex, type, null).parse(text.trim()).getTime());
				return;
			case Types.TIME:
				row.values[colIndex] = new java.sql.Time(dateFormat(colIndex, type, null).parse(text.trim()).getTime());
				return;
			case Types.TIMESTAMP:
				row.values[colIndex] = new java.sql.Timestamp(dateFormat(colIndex, type, null).parse(text.trim()).getTime());
				return;
			default:
				row.values[colIndex] = text;
			}
		} catch (NumberFormatException e) {
			throw new ParseException("column " + (colIndex + 1) + ": " + text + " is not a number", 0);
		}
	}

	/** The binary text of a field without the string delimiter that may enclose it. */
	protected String preProcessBinaryData(String value, int colIndex) {
		String delimiter = formatProps.getProperty("STRING_DELIMITER");
		if (delimiter != null && delimiter.length() > 0 && value.length() >= 2 * delimiter.length()
				&& value.startsWith(delimiter) && value.endsWith(delimiter)) {
			return value.substring(delimiter.length(), value.length() - delimiter.length());
		}
		return value;
	}

	/** Sets a binary column from its field text, here hexadecimal. */
	protected void parseBinary(String value, int colIndex, DTRow currRow) throws ParseException, DTRowsetException {
		currRow.setBinaryData(colIndex, preProcessBinaryData(value, colIndex));
	}

	private SimpleDateFormat dateFormat(int colIndex, int type, String format) {
		if (format == null) {
			format = formatProps.getProperty("COL" + (colIndex + 1) + "_FORMAT");
		}
		if (format == null) {
			format = formatProps.getProperty(type == Types.DATE ? "DATE_FORMAT" : type == Types.TIME ? "TIME_FORMAT" : "DATETIME_FORMAT");
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format != null ? format : defaultPattern(type));
		sdf.setLenient(false);
		return sdf;
	}

	private static String defaultPattern(int type) {
		return type == Types.DATE ? "yyyy-MM-dd" : type == Types.TIME ? "HH:mm:ss" : "yyyy-MM-dd HH:mm:ss";
	}

	/**
	 * The text of a value: dates by the column format (a SimpleDateFormat pattern, or ENCLOSE_DEFAULT_FORMAT for the default
	 * in double quotes), binary as hexadecimal (or BYTE_TO_BINARY: one character a byte), an empty string as a NUL
	 * character under StringFormatter.ASCII_NULL, null as nullValue or empty.
	 */
	static String format(Object value, int type, String format, String nullValue) {
		if (value == null) {
			return nullValue != null ? nullValue : "";
		}
		if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			String binStr = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
			return "BYTE_TO_BINARY".equals(format) ? binStr : BinaryDataUtil.binStrToHexStr(binStr);
		}
		if (value instanceof java.util.Date) {
			if (format == null || format.equals("") || format.equals("BYTE_TO_HEX") || format.equals("ENCLOSE_DEFAULT_FORMAT")) {
				String text = new SimpleDateFormat(defaultPattern(type)).format((java.util.Date) value);
				return "ENCLOSE_DEFAULT_FORMAT".equals(format) ? "\"" + text + "\"" : text;
			}
			return new SimpleDateFormat(format).format((java.util.Date) value);
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		if (StringFormatter.ASCII_NULL.equals(format) && value.equals("")) {
			return "\0";
		}
		return value.toString();
	}
}
