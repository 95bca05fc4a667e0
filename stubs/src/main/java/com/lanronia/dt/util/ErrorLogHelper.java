package com.lanronia.dt.util;

import com.lanronia.dt.shared.util.DTHomeUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in for the DT engine's error record files (com.lanronia.dt.util.ErrorLogHelper): one file per task execution
 * and component instance under DT_HOME/logs.
 */
public class ErrorLogHelper {

	public static String getDirName() {
		String dir = DTHomeUtil.getDTLogsDir();
		if (dir == null) {
			dir = System.getProperty("java.io.tmpdir");
		}
		new File(dir).mkdirs();
		return dir;
	}

	public static String getFileName(String taskId, int taskExecId, String instanceName) {
		return taskId + "_" + taskExecId + "_" + instanceName + ".err";
	}

	public static PrintWriter getWriter(String taskId, int taskExecId, String instanceName, boolean append) throws IOException {
		File file = new File(getDirName(), getFileName(taskId, taskExecId, instanceName));
		return new PrintWriter(new FileWriter(file, append));
	}
}
