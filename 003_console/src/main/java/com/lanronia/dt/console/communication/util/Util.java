/*
 * Static helpers for the console: they load properties files with non-ASCII content, turn
 * slash-separated runtime keys into task and component property objects, format durations, dates
 * and affinity tables, and wrap a few file and number checks. The runtime path starts in
 * getTaskRuntimeProperties. It first calls loadRuntimeFileReferences, which reads each task's
 * RUNTIME_FILE through loadProperties and splits it with getTaskProps and getTransformerProps. It
 * then merges the inline keys of the passed properties into those same objects. The methods keep
 * no state between calls and build fresh Properties, lists and tables each time.
 */
package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.TaskAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class Util {
	
	/**
	 * Copies only the entries whose key has no '/', which are the task-level ones; keys of the
	 * form component/property are left for getTransformerProps. The result depends only on props,
	 * the same as getBaseProperties.
	 */
	public static Properties getTaskProps(String taskId, Properties props) {
		Enumeration keys = props.propertyNames();
		Properties taskProps = new Properties();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.indexOf('/') == -1) {
				taskProps.setProperty(key, props.getProperty(key));
			}
		}
		return taskProps;
	}
	
	/**
	 * Same filter as getTaskProps: returns a new Properties holding every entry whose key contains
	 * no '/', including defaults visible through propertyNames.
	 */
	public static Properties getBaseProperties(Properties props) {
		Enumeration keys = props.propertyNames();
		Properties selectedProps = new Properties();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			if (key.indexOf('/') == -1) {
				selectedProps.setProperty(key, props.getProperty(key));
			}
		}
		return selectedProps;
	}
	
	/**
	 * Returns the uppercase hex digit for the 4-bit group of ch starting at bit offset; for 'é'
	 * (0xE9), offsets 12, 8, 4 and 0 give '0', '0', 'E' and '9'.
	 */
	private static char hexDigit(char ch, int offset) {
        int val = (ch >> offset) & 0xf;
        if( val <= 9 ) {
            return (char) ('0' + val);
        }
        return (char) ('A' + val - 10);
	}
	
	private static String escapifyStr(String str) {
        StringBuilder result = new StringBuilder();
        int len = str.length();
        
        for (int x = 0; x < len; x++) {
            char ch = str.charAt(x);
            if( ch <= '~' ) {
                result.append(ch);
            }
            else {
                result.append('\\');
                result.append('u');
                result.append(hexDigit(ch, 12));
                result.append(hexDigit(ch, 8));
                result.append(hexDigit(ch, 4));
                result.append(hexDigit(ch, 0));
            }
        }
        return result.toString();
	}
	
	/*
	 * Reads the file as UTF-8 and escapes every character above '~' as \\uXXXX
	 * before handing it to Properties.load, so non-ASCII values survive loading.
	 */
	public static Properties loadProperties(String fileName) throws IOException {
		FileInputStream fis = null;
		Properties props = null;
		try {
			fis = new FileInputStream(fileName);
			StringBuilder sb = new StringBuilder();

			// Decoding as UTF-8 here lets the later escape step see the real characters, whatever
			// the platform default encoding is.
			InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
			while (true) {
				int temp = isr.read();
				if (temp < 0)
					break;
				char c = (char) temp;
				sb.append(c);
			}	
			String inputString = sb.toString();
            inputString = escapifyStr(inputString); // re-translate unicode back into ascii
            String enc = System.getProperty("file.encoding");
            if (enc != null && enc.equalsIgnoreCase("UTF-8")) {
            	// DO NOTHING - we've already translated to ASCII
            }else {
            	enc = "ISO-8859-1";
            }
			byte[] bs = inputString.getBytes(enc);
			ByteArrayInputStream bais = new ByteArrayInputStream(bs);
			props = new Properties();
			props.load(bais);
		} catch (IOException e) {
			throw new IOException("File [" + fileName + "] does not exist.");
		} finally {
			try {
				fis.close();
			} catch (Exception err) {

			}
		}
		return props;
	}

	/**
	 * Groups keys of the form name/property by the text before the first '/': each distinct name
	 * gets one TransformerRuntimeProperties, and the rest of the key becomes its property name.
	 * For example, mapper/timeout=5 and mapper/a/b=x give one entry for mapper holding timeout=5
	 * and a/b=x. Array order follows the first appearance of each name in the enumeration.
	 */
	public static TransformerRuntimeProperties[] getTransformerProps(
			String taskId, Properties runtimeProps) {
		ArrayList listProps = new ArrayList();
		HashMap mProps = new HashMap();
		Enumeration keys = runtimeProps.propertyNames();		
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String transName = null;
			try {
				// A key without '/' makes indexOf return -1, so substring throws and the key is
				// skipped as a task-level entry.
				transName = key.substring(0, key.indexOf("/"));
			} catch (Exception ex) {
				continue;				
			}
			Properties curProps = null;
			// The same Properties object is registered in the result and kept in mProps, so later
			// keys for this name land in the entry already listed.
			if (mProps.containsKey(transName)) {
				curProps = (Properties)mProps.get(transName);
			}
			else {
				curProps = new Properties();
				mProps.put(transName, curProps);
				TransformerRuntimeProperties transProp = new TransformerRuntimeProperties();
				transProp.setComponentInstanceName(transName);
				transProp.setRuntimeProperties(curProps);
				listProps.add(transProp);
			}
			String prop = key.substring(key.indexOf("/") + 1);
			curProps.setProperty(prop, runtimeProps.getProperty(key));
		}
		return (TransformerRuntimeProperties[]) listProps
				.toArray(new TransformerRuntimeProperties[listProps.size()]);
	}
	
	/**
	 * Builds one TaskRuntimeProperties per task id from keys task/property and
	 * task/component/property, starting from the objects loadRuntimeFileReferences made for
	 * task/RUNTIME_FILE keys. Inline values are written into those same Properties after the file
	 * was read, so for the same key the inline value replaces the file value. Keys with one part
	 * or more than three parts are ignored, and the array order is that of HashMap.values, not of
	 * the input.
	 */
	public static TaskRuntimeProperties[] getTaskRuntimeProperties(String taskChain, Properties props) throws IOException {
		HashMap taskMap = null;
		TaskRuntimeProperties currentObject = null;
		// Working on a clone keeps the caller's props intact, because loadRuntimeFileReferences
		// removes each RUNTIME_FILE entry from the object it is given.
		Properties rtProps = (Properties)props.clone();
		
		// Removed reference keys no longer appear in the enumeration below, so RUNTIME_FILE is not
		// stored as an ordinary task property.
		taskMap = loadRuntimeFileReferences(rtProps);
		Enumeration keys = rtProps.propertyNames();
		
		while (keys.hasMoreElements()) {
			// Parse and extract the Task Id
			String baseKey = (String)keys.nextElement();
			// split drops trailing empty strings, so a key such as T1/ yields one token and is
			// ignored.
			String tokens[] = baseKey.split("/");
			
			if (tokens == null)
				continue;
			
			if (tokens.length == 2) {
				// This is likely a task
				CaseInsensitiveString taskid = new CaseInsensitiveString(tokens[0]);
				Properties taskProp = null;
				if (taskMap.containsKey(taskid)) {
					currentObject = (TaskRuntimeProperties)taskMap.get(taskid);
					taskProp = currentObject.getTaskRuntimeProperties();
					if (taskProp == null) {
						// a task first created for a component property has no task properties yet
						taskProp = new Properties();
						currentObject.setTaskRuntimeProperties(taskProp);
					}
				}
				else {
					taskProp = new Properties();
					currentObject = new TaskRuntimeProperties(taskid);
					currentObject.setTaskRuntimeProperties(taskProp);
					taskMap.put(taskid, currentObject);
				}
				// we have a runtime property
				taskProp.put(tokens[1], rtProps.getProperty(baseKey));
			}else if (tokens.length == 3) {
				// this is likely a component property
				TransformerRuntimeProperties compObj = null;
				Properties compProp = null;
				// Task ids are wrapped in CaseInsensitiveString for the map key, matching the
				// wrapping in loadRuntimeFileReferences, so values from both sources reach the
				// same object.
				CaseInsensitiveString taskid = new CaseInsensitiveString(tokens[0]);
				
				if (taskMap.containsKey(taskid)) {
					currentObject = (TaskRuntimeProperties)taskMap.get(taskid);
					if (currentObject.containsComponentInstance(tokens[1])) {
						compObj = currentObject.getTransformerRuntimeProperties(tokens[1]);
						compProp = compObj.getRuntimeProperties();
					}
				}else {
					currentObject = new TaskRuntimeProperties(taskid);
					taskMap.put(taskid, currentObject);
				}
				
				// Reached when the task is new or lacks this component; T1/mapper/timeout=5 with
				// no prior mapper entry adds a mapper component holding timeout=5.
				if (compObj == null) {
					compObj = new TransformerRuntimeProperties();
					compObj.setComponentInstanceName(tokens[1]);
					compProp = new Properties();
					compObj.setRuntimeProperties(compProp);
					currentObject.addTransformerRuntimeProperties(compObj);					
				}
				
				compProp.setProperty(tokens[2], rtProps.getProperty(baseKey));
			}
		}		
		return (TaskRuntimeProperties[]) taskMap.values().toArray(new TaskRuntimeProperties[taskMap.size()]);
	}
	
	/**
	 * Splits duration in milliseconds into msec, sec, min, hr and day parts by repeated remainder
	 * and division. It then prints the non-zero parts from largest to smallest, pluralised above
	 * 1. For example, 3723004 gives parts 4, 3, 2 and 1 and the text 1hr,2mins,3secs,4msecs, while
	 * 60000 gives just 1min. A negative duration skips the loop and yields an empty string.
	 */
	public static String getElapsedTimeAsFormattedString(long duration) {
		if (duration == 0)
			return "0min,0sec,0msec";
		int breakPart[] = { 1000, 60, 60, 24 };
		String[] partName = { "msec", "sec", "min", "hr", "day" };

		int index = 0;
		int part[] = new int[breakPart.length + 1];
		while (index < breakPart.length && duration > 0) {
			part[index] = (int) (duration % breakPart[index]);
			duration = duration / (long) breakPart[index];
			index++;
		}

		// Whatever is left after dividing by 24 hours is the day count, which is not reduced
		// further, so 50 days prints as 50days.
		if (duration > 0) {
			part[index++] = (int) duration;
		}

		StringBuffer buffer = new StringBuffer();
		int i;
		for (i = index - 1; i >= 0; i--) {
			if (part[i] > 0) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(part[i]);
				buffer.append(part[i] > 1 ? partName[i] + "s" : partName[i]);
			}
		}
		return buffer.toString();
	}
	
	/**
	 * Replaces each task/RUNTIME_FILE entry with a TaskRuntimeProperties loaded from the file it
	 * names: keys without '/' become task properties and name/property keys become component
	 * properties. Mutates props by removing each reference it handles.
	 */
	private static HashMap loadRuntimeFileReferences(Properties props)
	throws IOException{
		HashMap taskMap = new HashMap();
		Enumeration keys = props.propertyNames();
		
		while (keys.hasMoreElements()) {
			String baseKey = (String)keys.nextElement();
			String tokens[] = baseKey.split("/");
			
			if (tokens == null)
				continue;
			
			if (tokens.length != 2)
				continue;
			
			if (tokens[1].equals("RUNTIME_FILE")) {
				// Import the file and split its content into the hash table
				Properties taskProperties = null;
				
				try {
					taskProperties = Util.loadProperties(props.getProperty(baseKey));
				}catch (IOException ioe) {
					// A load failure aborts the whole call, with the task id and the underlying
					// message in the text.
					throw new IOException("Unable to load task runtime properties for task [" + tokens[0] + "] from its [" + 
					"RUNTIME_FILE" + "] reference. " + ioe.getMessage());
				}
				
				CaseInsensitiveString taskid = new CaseInsensitiveString(tokens[0]);
				TaskRuntimeProperties currentObject = new TaskRuntimeProperties(taskid);
				currentObject.setTaskRuntimeProperties(Util.getTaskProps(tokens[0], taskProperties));
				currentObject.setTransformerRuntimeProperties(Util.getTransformerProps(tokens[0], taskProperties));
				taskMap.put(taskid, currentObject);
				
				// Remove the reference entry
				props.remove(baseKey);				
			}
		}
		return taskMap;
	}
	
	/**
	 * Renders props as a two-column Name/Value text table; each property adds one value to both
	 * columns, forming one row. Returns null for null props.
	 */
	public static String getTable(Properties props) {
		if (props == null)
			return null;
		Table table = new Table();
		table.addColumn(new ColumnMetadata("Name"));
		table.addColumn(new ColumnMetadata("Value"));
		
		Enumeration en = props.propertyNames();
		
		while (en.hasMoreElements()) {
			String name = (String)en.nextElement();
			String value = props.getProperty(name);
			table.addColumnValue("Name", name);
			table.addColumnValue("Value", value);
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		table.printTable(pw);
		return sw.toString();
	}

	/**
	 * Both methods build BlowfishEasy from the same key string, so decryptPassword reverses
	 * encryptPassword.
	 */
	public static String encryptPassword(String password) {
		BlowfishEasy bfe = new BlowfishEasy("<BLOWFISH_KEY>");
		String enc = bfe.encryptString(password);
		return enc;
	}

	public static String decryptPassword(String password) {
		BlowfishEasy bfe = new BlowfishEasy("<BLOWFISH_KEY>");
		String enc = bfe.decryptString(password);
		return enc;
	}
	
	
	
	/**
	 * Command-line check of the runtime parsing: loads the properties file named by the first
	 * argument and prints each task's properties and component properties. Any exception,
	 * including a missing argument, is printed rather than thrown.
	 */
	public static void main(String arg[]) {
		
		try {
			Properties prop = loadProperties(arg[0]);
			
			TaskRuntimeProperties trp[] = getTaskRuntimeProperties("tc", prop);
			for (int i = 0; i < trp.length; i++) {
				System.out.println("Task Id: " + trp[i].getTaskId());
				
				Properties taskRuntimeProp = trp[i].getTaskRuntimeProperties();
				
				if (taskRuntimeProp != null) {
					System.out.println("Task Properties: " + taskRuntimeProp.toString());
				}
				
				TransformerRuntimeProperties crp[] = trp[i].getTransformerRuntimeProperties();
				
				if (crp != null) {
					for (int j = 0; j < crp.length; j++) {
						System.out.println("\tInstance Name: " + crp[j].getComponentInstanceName());
						System.out.println("\tProperties: " + crp[j].getRuntimeProperties().toString());
					}
					System.out.println();
				}				
			}			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * A null date gives an empty string; a new SimpleDateFormat per call means no formatter
	 * instance is shared between callers.
	 */
	public static String formatDate(Timestamp date, String formatString) {
		if (date == null)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		String formattedDate = sdf.format(date);
		return formattedDate;
	}
	
	/**
	 * Unboxes a list of Integer into an int array, and a null list gives an empty array. Every
	 * element must be an Integer: another type makes toArray throw ArrayStoreException, and a null
	 * element throws NullPointerException on unboxing.
	 */
	public static int[] getIntArray(List list) {
		if (list == null) {
			return new int[-0];
		}
		Integer boxed[];
		boxed = (Integer[])list.toArray(new Integer[0]);
		
		int[] ints = new int[boxed.length];
		
		for (int i = 0; i < boxed.length; i++) {
			ints[i] = boxed[i]; 
		}
		return ints;
	}
	
	/**
	 * Throws DTConsoleException when File.exists reports nothing at fileName; checkFileNotExists
	 * below is the inverse.
	 */
	public static void checkFileExists(String fileName)throws DTConsoleException {
		File file = new File(fileName);
		if (!file.exists()) {
			throw new DTConsoleException("System cannot find the specified file [" 
					+ fileName + "]");
		}
	}
	
	public static void checkFileNotExists(String fileName)throws DTConsoleException {
		File file = new File(fileName);
		if (file.exists()) {
			throw new DTConsoleException("The file [" 
					+ fileName + "] already exists.");
		}
	}
	
	/**
	 * Lists affinity entries as a table whose columns depend on the filters: a non-null objName
	 * drops the TaskName column and a non-null logicalNode drops the Affined Node column. Null or
	 * blank nodes show as -. Null or empty infos give null rather than an empty table.
	 */
	public static Table getTaskAffinityDetails(String objName, String logicalNode, TaskAffinityInfo infos[]) {
		if (infos == null || infos.length == 0)
			return null;
		Table table = new Table();
		
		if (objName == null) {
			table.addColumn(new ColumnMetadata("TaskName"));
		}
		
		if (logicalNode == null) {
			table.addColumn(new ColumnMetadata("Affined Node"));
		}
		
		for (int i = 0; i < infos.length; i++) {
			if (objName == null) {				
				table.addColumnValue("TaskName", infos[i].getObjectName());
			}
			
			if (logicalNode == null) {
				String node = infos[i].getLogicalNode();
				
				if (node == null || node.trim().equals("")) {
					node = "-";					
				}
				
				table.addColumnValue("Affined Node", node);
			}
		}
		return table;
	}
	
	/**
	 * For each chain, writes a Task Chain line, an Affined Node line only when logicalNode is
	 * null, and then a table of its tasks and their nodes, all in one string. Here only a null
	 * task node becomes -, and a blank one is printed as is.
	 */
	public static String getTaskChainAffinityDetails(String logicalNode, TaskChainAffinityInfo infos[]) {
		if (infos == null || infos.length == 0)
			return null;
		
		StringBuffer details = new StringBuffer();
		
		ArrayList listTaskChain = new ArrayList();
		ArrayList listAffinity = new ArrayList();
		
		for (int pIdx = 0; pIdx < infos.length; pIdx++) {
			details.append("Task Chain: " + infos[pIdx].getObjectName() + System.getProperty("line.separator"));
			if (logicalNode == null) {
				details.append("Affined Node: " + infos[pIdx].getLogicalNode() + System.getProperty("line.separator"));
			}
			
			TaskAffinityInfo taskInfo[] = infos[pIdx].getTaskAffinityInfo();
			
			Table table = new Table();
			table.addColumn(new ColumnMetadata("Task Name"));
			table.addColumn(new ColumnMetadata("Affined Node"));
			StringWriter writer = new StringWriter();
			
			for (int cIdx = 0; cIdx < taskInfo.length; cIdx++) {
				table.addColumnValue("Task Name", taskInfo[cIdx].getObjectName());
				String nodeName = taskInfo[cIdx].getLogicalNode();
				table.addColumnValue("Affined Node", (nodeName == null ? "-" : nodeName));
			}
			table.printTable(writer);
			details.append(writer.toString());
		}
		
		return details.toString();
	}	
	
	/**
	 * Returns defaultValue when str cannot be parsed, including null or surrounding spaces, since
	 * Integer.parseInt does not trim; 42 gives 42 and 4x gives the default.
	 */
	public static int convertToInt(String str, int defaultValue) {
		int value = 0;
		try {
			value = Integer.parseInt(str);
		}catch (Exception e) {
			value = defaultValue;
		}
		return value;
	}
}
