/*
 * Exercises SQLQuery's text handling of SELECT statements. It derives output columns from input
 * ColumnInfo objects, splits out the column list, the tables with their aliases and the WHERE
 * text, and removes one table along with its columns. column() builds the minimal ColumnInfo these
 * helpers need: a name and a JDBC type.
 */
package com.lanronia.dt.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Types;
import java.util.List;

import org.junit.Test;

import com.lanronia.dt.shared.objects.ColumnInfo;

public class SQLQueryTest {

	private static ColumnInfo column(String name, int type) {
		ColumnInfo info = new ColumnInfo();
		info.setName(name);
		info.setColumnDataType(type);
		return info;
	}

	@Test
	public void outputColumnsOfASelectKeepFunctionColumns() {
		ColumnInfo[] inputs = { column("emp.id", Types.INTEGER), column("emp.name", Types.VARCHAR) };
		List<ColumnInfo> out = SQLQuery.getOutputColumnsFromQuery(
				"SELECT e.id, UPPER(e.name), COUNT(e.id) AS n FROM emp e WHERE e.id > 3", inputs, null);
		assertEquals(3, out.size());
		assertEquals("emp.id", out.get(0).getFullName());
		assertEquals(Types.INTEGER, out.get(0).getColumnDataType());
		assertEquals("UPPER(e.name)", out.get(1).getFullName());
		assertEquals("n", out.get(2).getColumnName());
		assertTrue(out.get(2).isUserDefined());
		assertEquals("COUNT(e.id)", out.get(2).getExpression());
		assertFalse(out.get(0).isUserDefined());
	}

	@Test
	public void splitsColumnsTablesAndWhere() {
		// Commas inside COUNT(x) do not split the list, so three columns result; each entry is an
		// array with the column text at index 0.
		assertEquals(3, SQLQuery.getColumns("SELECT a, COUNT(x), b FROM t").size());
		assertEquals("b", SQLQuery.getColumns("SELECT a, COUNT(x), b FROM t").get(2)[0]);
		// getTables returns one array per table, with the name at index 0 and the alias at index
		// 1.
		assertEquals("dbo.t1", SQLQuery.getTables("SELECT a FROM dbo.t1, t10 x WHERE a = 1").get(0)[0]);
		assertEquals("x", SQLQuery.getTables("SELECT a FROM dbo.t1, t10 x WHERE a = 1").get(1)[1]);
		assertEquals("a = 1", SQLQuery.getWherePart("SELECT a FROM dbo.t1, t10 x WHERE a = 1"));
	}

	@Test
	public void removeTableDropsOnlyThatTableAndItsColumns() {
		// Removing t1 keeps t10 and its column even though t10 begins with t1, and drops the
		// schema-qualified dbo.t1.a. In the last case the columns of tb are found through its
		// alias b.
		assertEquals("SELECT t10.b FROM t10 WHERE t10.b > 0",
				SQLQuery.removeTable("SELECT dbo.t1.a, t10.b FROM dbo.t1, t10 WHERE t10.b > 0", "t1"));
		assertEquals("SELECT t1.a FROM t1", SQLQuery.removeTable("SELECT t1.a, t10.b FROM t1, t10", "t10"));
		assertEquals("SELECT a.x FROM ta a", SQLQuery.removeTable("SELECT a.x, b.y FROM ta a, tb b", "tb"));
	}
}
