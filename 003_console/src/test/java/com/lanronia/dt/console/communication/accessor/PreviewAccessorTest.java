/*
 * Deploys a one-component task whose flat file reader points at a CSV of four data rows in the
 * engine's folder. It then previews the file through PreviewAccessor in two request forms: version
 * 1 names the task and component, and version 0 sends the component class and the reader
 * properties. Errors are checked for a component the task lacks and for a data file that has been
 * deleted.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.component.flatfile.FlatFileTransformerTest.reader;
import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.PreviewRequestDataObject;
import com.lanronia.dt.console.communication.dataobjects.PreviewResponseDataObject;
import com.lanronia.dt.console.communication.dataobjects.Rowset;
import com.lanronia.dt.shared.objects.ColumnInfo;

/** The first rows and the metadata of a task's flat file component through PreviewAccessor. */
public class PreviewAccessorTest {

	private static final String FLATFILE = "com.lanronia.dt.component.flatfile.FlatFileTransformer";

	@Rule
	public EngineRule engine = new EngineRule();

	private File csv;

	@Before
	public void deployOrders() throws Exception {
		// The file is made in the engine's folder, so the rule deletes it after the test.
		csv = engine.folder().newFile("orders.csv");
		// The third data row has an empty amount, and the amounts 10.50 and 7 are read back as
		// DECIMAL.
		Files.write(csv.toPath(), "id,name,amount\n1,Ann,10.50\n2,Bob,7\n3,Cy,\n4,Di,2\n".getBytes("ISO-8859-1"));
		// property() writes each reader property as a Property element of the single ReadOrders
		// component.
		new TaskAccessor().deployTaskTDF(engine.handle(), "<DTTaskDefinition TDF=\"Orders\"><ComponentInfo ComponentName=\"FlatFileTransformer\" "
				+ "ComponentClass=\"" + FLATFILE + "\" ComponentJar=\"flatfile.jar\"/><Task TaskId=\"Orders\" NumOfComponents=\"1\">"
				+ "<Component TaskComponentId=\"ReadOrders\" ComponentName=\"FlatFileTransformer\"><Links/>"
				+ property(reader(csv.getPath())) + "</Component></Task></DTTaskDefinition>");
	}

	private static String property(Properties props) {
		StringBuilder sb = new StringBuilder();
		for (String name : props.stringPropertyNames()) {
			sb.append("<Property name=\"").append(name).append("\" value=\"").append(props.getProperty(name)).append("\"/>");
		}
		return sb.toString();
	}

	private static PreviewRequestDataObject ofTask(String component) {
		PreviewRequestDataObject req = new PreviewRequestDataObject();
		req.setVersion(1);
		// The preview asks for 3 of the 4 data rows, which the rowset count below confirms.
		req.setNoOfRecords("3");
		req.addProperty(PreviewRequestDataObject.TASK_NAME, "Orders");
		req.addProperty(PreviewRequestDataObject.COMPONENT_NAME, component);
		return req;
	}

	@Test
	public void firstRowsAndMetadataOfTheFlatFile() throws Exception {
		Rowset rows = new PreviewAccessor().getPreviewData(engine.handle(), ofTask("ReadOrders")).getPreviewRowsetData()[0];
		assertEquals(3, rows.getRowCount());
		// Cy is the name in the third data row, so this call takes the column index first and the
		// row index second, both zero-based.
		assertEquals("Cy", rows.getValueAt(1, 2));
		ColumnInfo[] columns = rows.getColumnInfo();
		assertEquals("amount", columns[2].getColumnName());
		assertEquals(2, rows.getColumnIndex("amount"));
		assertEquals("DECIMAL", columns[2].getType());

		// protocol version 0: the component class and its properties are sent
		PreviewRequestDataObject req = new PreviewRequestDataObject();
		req.setNoOfRecords("2");
		// ComponentInfo is an inner class, so it is built through an existing request object.
		req.setComponentInfo(req.new ComponentInfo("FlatFileTransformer", "flatfile.jar", FLATFILE));
		req.setProperties(reader(csv.getPath()));
		PreviewResponseDataObject.PreviewData data = new PreviewAccessor().getPreviewData(engine.handle(), req).getPreviewData();
		assertEquals("2", data.getNoOfRecords());
		// Row index 1 of the two rows returned is Bob's, and column index 1 of that row is the
		// name.
		assertEquals("Bob", ((PreviewResponseDataObject.ColumnData) ((PreviewResponseDataObject.Row) data.getRowList().get(1))
				.getColumnDataList().get(1)).getColumnData());
		assertEquals("name", ((ColumnInfo) data.getMetadata().getColumnInfoList().get(1)).getName());
	}

	@Test
	public void previewErrorsGiveTheEnginesError() throws Exception {
		// WriteOrders is not a component of task Orders.
		expectError("INVALID_COMPONENT", () -> new PreviewAccessor().getPreviewData(engine.handle(), ofTask("WriteOrders")));
		csv.delete();
		// With the CSV deleted, ReadOrders still exists, but reading it fails with PREVIEW_FAILED.
		expectError("PREVIEW_FAILED", () -> new PreviewAccessor().getPreviewData(engine.handle(), ofTask("ReadOrders")));
	}
}
