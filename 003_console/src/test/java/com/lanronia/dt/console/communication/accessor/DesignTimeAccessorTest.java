package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.ServerFileAccessorTest.expectError;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.SQLQueryPreviewRequestObject;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.shared.objects.DataTypeMapInfo;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C28 and C29: query generation and data-type maps through SQLQueryPreviewAccessor and DataTypeMapAccessor. */
public class DesignTimeAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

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
		String[] sql = new SQLQueryPreviewAccessor().getPreviewSQLQuery(handle, query("orders", "id, amount", "id", "name", "amount"));
		assertArrayEquals(new String[] { "SELECT \"id\", \"amount\" FROM sales.orders WHERE amount > 0" }, sql);
	}

	@Test
	public void aColumnNotInTheTableGivesTheEnginesError() throws Exception {
		expectError("INVALID_COLUMN", () -> new SQLQueryPreviewAccessor().getPreviewSQLQuery(handle, query("orders", "id,code", "id", "name")));
		expectError("INVALID_QUERY_INFO", () -> new SQLQueryPreviewAccessor().getPreviewSQLQuery(handle, query("", "", "id")));
	}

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
		DataTypeMapInfo[] valid = accessor.getValidDataTypes(handle, type("ORACLE", "NUMBER", 7, 0), type("POSTGRES", null, -1, -1));
		assertEquals(2, valid.length);
		assertEquals("INTEGER", valid[0].getNativeType());
		assertEquals("NUMERIC", valid[1].getNativeType());
		assertEquals(5, valid[1].getPrecisionFrom());

		assertEquals(1, accessor.getValidDataTypes(handle, type("oracle", "number", 3, 0), type("POSTGRES", "smallint", -1, -1)).length);
		assertEquals(0, accessor.getValidDataTypes(handle, type("ORACLE", "NUMBER", 7, 0), type("POSTGRES", "SMALLINT", -1, -1)).length);
		expectError("NO_DATATYPE_MAP", () -> accessor.getValidDataTypes(handle, type("ORACLE", "NUMBER", 7, 0), type("DB2", null, -1, -1)));
	}
}
