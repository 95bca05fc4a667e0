/*
 * Formats DB2 binary columns by running the inherited binary pre-processing on the raw value, then
 * storing its hex-string form from BinaryDataUtil in the row at that column.
 */
package com.lanronia.dt.component.bulk;

import com.lanronia.dt.common.BinaryDataUtil;
import com.lanronia.dt.common.DTRow;
import com.lanronia.dt.common.DTRowsetException;
import com.lanronia.dt.common.DataFormatter;

import java.text.ParseException;

public class DB2BinaryFormatter extends DataFormatter {

	protected void parseBinary(String value, int colIndex, DTRow currRow) throws ParseException, DTRowsetException {
		value = super.preProcessBinaryData(value, colIndex);
		currRow.setBinaryData(colIndex, BinaryDataUtil.binStrToHexStr(value));
	}

}
