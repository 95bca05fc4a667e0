package com.lanronia.dt.agent;

import com.lanronia.dt.agent.client.handler.TaskValidationInfo;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTComponentException;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.shared.parser.PDDManager;
import com.lanronia.dt.shared.parser.PropertyDefinitionParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/**
 * Stand-in for the DT engine's part in running a task of two components: creates each component by class name, sets
 * its properties (with the defaults of its .pdd in DT_HOME/capability for those left out), and pumps the reader's
 * rowsets into the writer (prepare, run, read/write, close). With -validate it makes the prevalidation instead, the
 * test run the engine makes on request and not before every run: validateTask of each component, whose status and
 * message it prints; it exits 1 when one has Failed.
 * Usage: TaskRunner [-validate] readerClass reader.properties writerClass writer.properties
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

	/** The prevalidation: each component's validateTask status and message printed; 1 when one has Failed, else 0. */
	public static int validate(DTComponent[] components, PrintStream out) throws DTComponentException {
		int exitCode = 0;
		for (int i = 0; i < components.length; i++) {
			TaskValidationInfo info = components[i].validateTask();
			out.println(components[i].getComponentInstanceName() + ": " + info.getStatus() + (info.getMessage().isEmpty() ? "" : " " + info.getMessage()));
			if ("Failed".equals(info.getStatus())) {
				exitCode = 1;
			}
		}
		return exitCode;
	}

	public static void run(DTComponent reader, DTComponent writer) throws DTComponentException {
		try {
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
		int first = args.length > 0 && args[0].equals("-validate") ? 1 : 0;
		if (args.length != first + 4) {
			System.err.println("Usage: TaskRunner [-validate] readerClass reader.properties writerClass writer.properties");
			System.exit(2);
		}
		DTComponent reader = create(args[first], load(args[first + 1]), "reader");
		DTComponent writer = create(args[first + 2], load(args[first + 3]), "writer");
		DTComponent[] components = { reader, writer };
		if (first == 1) {
			System.exit(validate(components, System.out));
		}
		run(reader, writer);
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
