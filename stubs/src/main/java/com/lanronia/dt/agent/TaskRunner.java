package com.lanronia.dt.agent;

import com.lanronia.dt.agent.client.handler.TaskValidationInfo;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTComponentException;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.shared.parser.PDDManager;
import com.lanronia.dt.shared.parser.PropertyDefinitionParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Stand-in for the DT engine's part in running a task of two components: creates each component by class name, sets
 * its properties (with the defaults of its .pdd in DT_HOME/capability for those left out), validates it
 * (validateTask), and pumps the reader's rowsets into the writer (prepare, run, read/write, close).
 * Usage: TaskRunner readerClass reader.properties writerClass writer.properties
 */
public class TaskRunner {

	private static int componentCount = 0;

	public static DTComponent create(String className, Properties props, String instanceName) throws Exception {
		DTComponent component = (DTComponent) Class.forName(className).getDeclaredConstructor().newInstance();
		component.setTaskInfo("task", 1, ++componentCount, instanceName);
		PropertyDefinitionParser pdd = PDDManager.getInstance().getPDD(component.getComponentName());
		if (pdd != null) {
			String[] names = pdd.getRootPropertyGroup().getAllPropertyNames();
			for (int i = 0; i < names.length; i++) {
				String value = PDDManager.getInstance().getDefaultValue(component.getComponentName(), names[i]);
				if (value != null && props.getProperty(names[i]) == null) {
					props.setProperty(names[i], value);
				}
			}
		}
		component.setProperties(props);
		return component;
	}

	/** validateTask, as the engine calls it before prepare: a Failed validation is the component's error. */
	public static void validate(DTComponent component) throws DTComponentException {
		TaskValidationInfo info = component.validateTask();
		if ("Failed".equals(info.getStatus())) {
			throw new DTComponentException(info.getMessage());
		}
	}

	public static void run(DTComponent reader, DTComponent writer) throws DTComponentException {
		try {
			validate(reader);
			validate(writer);
			// a component checks a preceding component of its own kind (the bulk reader and writer of a back-to-back copy)
			if (writer.getComponentName().equals(reader.getComponentName())) {
				writer.validatePreceedingTaskComponent(reader);
			}
			reader.prepare();
			writer.prepare();
			reader.run();
			DTRowset rowset;
			do {
				rowset = reader.read(1);
				writer.write(rowset, 1);
				writer.run();
			} while (rowset.moreData);
		} catch (DTComponentException e) {
			reader.abort();
			writer.abort();
			throw e;
		} finally {
			reader.close();
			writer.close();
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 4) {
			System.err.println("Usage: TaskRunner readerClass reader.properties writerClass writer.properties");
			System.exit(2);
		}
		DTComponent reader = create(args[0], load(args[1]), "reader");
		DTComponent writer = create(args[2], load(args[3]), "writer");
		run(reader, writer);
		DTComponent[] components = { reader, writer };
		for (int i = 0; i < components.length; i++) {
			System.out.println(components[i].getComponentInstanceName() + ": processed " + components[i].getNumberOfRecordsprocessed()
					+ ", written " + components[i].getNumberOfRecordsWritten() + ", failed " + components[i].getNumberOfRecordsFailed()
					+ ", ignored " + components[i].getNumberOfRecordsIgnored());
		}
	}

	private static Properties load(String fileName) throws IOException {
		Properties props = new Properties();
		FileInputStream in = new FileInputStream(fileName);
		try {
			props.load(in);
		} finally {
			in.close();
		}
		return props;
	}
}
