/*
 * Builds SQL preview requests for tables owned by sales, each with the condition amount > 0 and a
 * double quote as the column specifier, and checks the exact SELECT and UPDATE text the engine
 * returns. It also checks the error codes for an unknown column and for an empty request. The last
 * test asks DataTypeMapAccessor which target types suit an Oracle NUMBER of a given precision, and
 * whether a given Postgres type is valid for it.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.SQLQueryPreviewRequestObject;
import com.lanronia.dt.shared.objects.DataTypeMapInfo;

/** Query generation and data-type maps through SQLQueryPreviewAccessor and DataTypeMapAccessor. */
public class DesignTimeAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	/**
	 * mapColumns is the comma-separated list of columns to use; columns become the target table's
	 * metadata, all typed VARCHAR. Column and TargetMetaData are inner classes, so each is created
	 * through req.
	 */
	private static SQLQueryPreviewRequestObject query(String table, String mapColumns, String... columns) {
		SQLQueryPreviewRequestObject req = new SQLQueryPreviewRequestObject();
		req.setTargetTable(table);
		req.setOwner("sales");
		req.setMapColumns(mapColumns);
		req.setCondition("amount > 0");
		req.setColumnSpecifier("\"");
		SQLQueryPreviewRequestObject.TargetMetaData meta = req.new TargetMetaData();
		for (String name : columns) {
			SQLQueryPreviewRequestObject.Column column = req.new Column();
			column.setColumnName(name);
			column.setColumnType("VARCHAR");
			meta.addColumn(column);
		}
		req.setTargetMetaData(meta);
		return req;
	}

	@Test
	public void queryIsGeneratedForTableAndColumns() throws Exception {
		String[] sql = new SQLQueryPreviewAccessor().getPreviewSQLQuery(engine.handle(), query("orders", "id, amount", "id", "name", "amount"));
		// Only the mapped columns appear in the select list, and the specifier quotes the column
		// names but not sales.orders.
		assertArrayEquals(new String[] { "SELECT \"id\", \"amount\" FROM sales.orders WHERE amount > 0" }, sql);
		SQLQueryPreviewRequestObject update = query("orders", "id, name, amount", "id", "name", "amount");
		update.setWriterMode("UPDATE");
		update.setUpdateColumns("id");
		// In UPDATE mode the update column id moves into the WHERE clause ahead of the condition,
		// and the other mapped columns become SET entries with ? placeholders.
		assertArrayEquals(new String[] { "UPDATE sales.orders SET \"name\" = ?, \"amount\" = ? WHERE \"id\" = ? AND amount > 0" },
				new SQLQueryPreviewAccessor().getPreviewSQLQuery(engine.handle(), update));
	}

	@Test
	public void aColumnNotInTheTableGivesTheEnginesError() throws Exception {
		// code is not in the table's metadata, so the engine returns INVALID_COLUMN; a request
		// with an empty table and column list gets INVALID_QUERY_INFO.
		expectError("INVALID_COLUMN", () -> new SQLQueryPreviewAccessor().getPreviewSQLQuery(engine.handle(), query("orders", "id,code", "id", "name")));
		expectError("INVALID_QUERY_INFO", () -> new SQLQueryPreviewAccessor().getPreviewSQLQuery(engine.handle(), query("", "", "id")));
	}

	/**
	 * Passing -1 for precision or scale, or a null type, leaves that part unspecified.
	 */
	private static DataTypeMapInfo type(String db, String type, int precision, int scale) {
		DataTypeMapInfo info = new DataTypeMapInfo();
		info.setDatabaseType(db);
		info.setNativeType(type);
		info.setPrecisionFrom(precision);
		info.setScaleFrom(scale);
		return info;
	}

	@Test
	public void dataTypeIsValidatedAgainstTheMap() throws Exception {
		DataTypeMapAccessor accessor = new DataTypeMapAccessor();
		// With no target type given, the call returns the Postgres types that NUMBER(7,0) maps to:
		// INTEGER, and NUMERIC from precision 5.
		DataTypeMapInfo[] valid = accessor.getValidDataTypes(engine.handle(), type("ORACLE", "NUMBER", 7, 0), type("POSTGRES", null, -1, -1));
		assertEquals(2, valid.length);
		assertEquals("INTEGER", valid[0].getNativeType());
		assertEquals("NUMERIC", valid[1].getNativeType());
		assertEquals(5, valid[1].getPrecisionFrom());

		assertEquals(1, accessor.getValidDataTypes(engine.handle(), type("oracle", "number", 3, 0), type("POSTGRES", "smallint", -1, -1)).length);
		// Names are compared without regard to case; NUMBER(3,0) fits SMALLINT, but NUMBER(7,0)
		// does not, so no types are returned.
		assertEquals(0, accessor.getValidDataTypes(engine.handle(), type("ORACLE", "NUMBER", 7, 0), type("POSTGRES", "SMALLINT", -1, -1)).length);
		// There is no map from Oracle to DB2, so the call fails with NO_DATATYPE_MAP.
		expectError("NO_DATATYPE_MAP", () -> accessor.getValidDataTypes(engine.handle(), type("ORACLE", "NUMBER", 7, 0), type("DB2", null, -1, -1)));
	}
}
