/*
 * Reads, writes and deletes files on the server for the console, from flat files to engine, task,
 * task chain, component and job logs. Each method builds a ServerFileHandler around the given
 * ServerHandle and tags the request with one of the byte file-type codes below. Whole-file reads
 * derive the file name from ids, while the paged reads fill a ServerFileInfo with ids, start
 * record, record count and type. Some reads first query TaskAccessor or ServerPropertiesAccessor
 * before fetching the file.
 */
package com.lanronia.dt.console.communication.accessor;

import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.dataobjects.EngineInfo;
import com.lanronia.dt.console.communication.dataobjects.ServerFileInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.handler.ServerFileHandler;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.console.communication.util.GZipUtil;

public class ServerFileAccessor {
	
	//	Used for getFile()
	public static final byte ENGINE_LOG_FILE = 1;
	/**
	 * Each code in this group names the kind of file a request is about. For example, getDTXFile
	 * sends DTX_FILE, and addFile and replaceFile send FLAT_FILE.
	 */
	public static final byte FLAT_FILE       = 2;
	public static final byte XML_FILE        = 3;
	public static final byte TASK_LOG_FILE = 4; 
	public static final byte TASKCHAIN_LOG_FILE = 5;
	public static final byte DTX_FILE = 6;
	public static final byte DTD_FILE = 7;
	public static final byte COMPONENT_LOG_FILE = 8;
	public static final byte TASK_IN_FILE = 9;
	public static final byte TASK_OUT_FILE = 10;
	public static final byte REPORT_XSL_FILE = 11;
	public static final byte JOB_LOG_FILE = 12;
	public static final byte TASK_PFD_FILE = 13;
	public static final byte BINARY_FILE = 14;
	
	//	Used for getFileSnapShot()
	public static final byte SIZE_IN_PERCENTAGE = 1; 
    /**
     * Tells getFileSnapShot how to read its size argument. Every other read here that takes a size
     * sends 100 with SIZE_IN_PERCENTAGE.
     */
    public static final byte SIZE_IN_CHARACTERS = 2;

	/**
	 * addFile and replaceFile both send the text under FLAT_FILE, and they are the only methods in
	 * this class that write. deleteFile passes only the name.
	 */
	public void addFile(ServerHandle handle, String fileName, String fileData) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		handler.addFile(fileName, FLAT_FILE , fileData);
	}
	
	
	public void deleteFile(ServerHandle handle, String fileName) throws DTConsoleException {		
		ServerFileHandler handler  = new ServerFileHandler(handle);
		handler.deleteFile(fileName);
	}
	
	
	public void replaceFile(ServerHandle handle, String fileName, String fileData) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		handler.replaceFile(fileName, FLAT_FILE , fileData);
	}
	
	
	public boolean isFileExists(ServerHandle handle, String fileName) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.isFileExists(fileName);		
	}
	
	
	/**
	 * The only whole-file read whose size and sizeType come from the caller. Both are forwarded
	 * unchanged, e.g. 50 with SIZE_IN_PERCENTAGE or 2000 with SIZE_IN_CHARACTERS.
	 */
	public String getFileSnapShot(ServerHandle handle, String fileName, float size, byte sizeType) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(fileName, FLAT_FILE, size, sizeType);
	}

	public String getFileXSL(ServerHandle handle, String fileName) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(fileName, REPORT_XSL_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	/**
	 * The handler returns the binary file as a String. GZipUtil.decode turns that text into the
	 * byte array returned to the caller.
	 */
	public byte[] getBinaryFile(ServerHandle handle, String fileName) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileData =  handler.getFile(fileName, BINARY_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
		
		return GZipUtil.decode(fileData);		
	}
	
	/**
	 * The name is taskId, an underscore, execId and ".log", e.g. "T1" and 7 give "T1_7.log".
	 * Through getObjectFile, taskId and execId are sent along with the name. The 231 variants
	 * build the same name but send only the name through getFile.
	 */
	public String getTaskLogFile(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = taskId + "_" + execId + ".log";
		return handler.getObjectFile(taskId, execId,fileName, TASK_LOG_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	public String getTaskLogFile231(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = taskId + "_" + execId + ".log";
		return handler.getFile(fileName, TASK_LOG_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	
	public String getTaskInFile(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = taskId + "_" + execId + ".in";
		return handler.getObjectFile(taskId, execId,fileName, TASK_IN_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	public String getTaskOutFile(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = taskId + "_" + execId + ".out";
		return handler.getObjectFile(taskId, execId,fileName, TASK_OUT_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	/**
	 * Looks up the task's executions to learn whether an out file exists before requesting it. It
	 * returns null only when the matching execution reports no out file. When no execution matches
	 * execId, it still requests the file.
	 */
	public String getTaskOutputFile(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		TaskAccessor taskAcc = new TaskAccessor();
		TaskInfo[] taskInfo = taskAcc.getTasksDetails(handle, taskId);
		TaskInfo tInfo = null;
		
		// Stops at the first entry with the matching execution id, so any later entry with the
		// same id is ignored.
		for (int i=0; i< taskInfo.length; i++) {
			if (taskInfo[i].getTaskExecutionId() == execId) {
				tInfo = taskInfo[i];
				break;
			}			
		}								
		if (tInfo != null && tInfo.existOutFile() == false) {
			return null;
		}
		
		return getTaskOutFile(handle, taskId, execId);
	}
	
	/**
	 * Same lookup as getTaskOutputFile, but it checks existsInFile and fetches the ".in" file.
	 */
	public String getTaskInputFile(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		TaskAccessor taskAcc = new TaskAccessor();
		TaskInfo[] taskInfo = taskAcc.getTasksDetails(handle, taskId);
		TaskInfo tInfo = null;
		
		for (int i=0; i< taskInfo.length; i++) {
			if (taskInfo[i].getTaskExecutionId() == execId) {
				tInfo = taskInfo[i];
				break;
			}			
		}								
		if (tInfo != null && tInfo.existsInFile() == false) {
			return null;
		}
		
		return getTaskInFile(handle, taskId, execId);
	}
	
	
	public String getTaskPFDFile(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = taskId + "_" + execId + ".pfd";
		return handler.getObjectFile(taskId, execId, fileName, TASK_PFD_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	public String getTaskInFile231(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = taskId + "_" + execId + ".in";
		return handler.getFile(fileName, TASK_IN_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	public String getTaskOutFile231(ServerHandle handle, String taskId, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = taskId + "_" + execId + ".out";
		return handler.getFile(fileName, TASK_OUT_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}	
	
	/**
	 * The log name comes from the engine configuration: the product short name plus ".log". This
	 * costs one extra server request before the file read.
	 */
	public String getEngineLogFile(ServerHandle handle) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);

		ServerPropertiesAccessor acc = new ServerPropertiesAccessor();
		EngineInfo info = acc.getEngineConfig(handle);
		String logFile = info.getProductShortName() +  ".log";
 
		return handler.getFile(logFile, ENGINE_LOG_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	/**
	 * Chain log names follow the task pattern, e.g. chain "C1" and execId 3 give "C1_3.log". This
	 * form sends the ids through getObjectFile, while the 231 form sends the name alone through
	 * getFile.
	 */
	public String getTaskChainLogFile(ServerHandle handle,String chainName, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = chainName + "_" + execId + ".log";
		return handler.getObjectFile(chainName, execId, fileName, TASKCHAIN_LOG_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	public String getTaskChainLogFile231(ServerHandle handle,String chainName, int execId) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		String fileName = chainName + "_" + execId + ".log";
		return handler.getFile(fileName, TASKCHAIN_LOG_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}	

	public String getDTXFile(ServerHandle handle,String fileName) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(fileName, DTX_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	public String getDTDFile(ServerHandle handle,String fileName) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(fileName, DTD_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}

	/**
	 * Paged reads send no file name. The handler receives start record, record count and file type
	 * in a ServerFileInfo, plus task or chain ids where they apply; the engine log needs no id.
	 */
	public String getEngineLogFile(ServerHandle handle, int startRecord, int noOfRecords) throws DTConsoleException {
		
		ServerFileInfo serverFileInfo = new ServerFileInfo();
		serverFileInfo.setStartRecord(startRecord);
		serverFileInfo.setNoOfRecords(noOfRecords);
		serverFileInfo.setFileType(ENGINE_LOG_FILE);
		
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(serverFileInfo);
		
	}
	
	public String getTaskLogFile(ServerHandle handle, String taskId, int taskExecId, int startRecord, int noOfRecords) throws DTConsoleException {
		
		ServerFileInfo serverFileInfo = new ServerFileInfo();
		serverFileInfo.setTaskId(taskId);
		serverFileInfo.setTaskExecId(taskExecId);
		serverFileInfo.setStartRecord(startRecord);
		serverFileInfo.setNoOfRecords(noOfRecords);
		serverFileInfo.setFileType(TASK_LOG_FILE);
		
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(serverFileInfo);		
	}
	
	public String getTaskChainLogFile(ServerHandle handle, String taskChainId, int taskChainExecId, int startRecord, int noOfRecords) throws DTConsoleException {
		
		ServerFileInfo serverFileInfo = new ServerFileInfo();
		serverFileInfo.setTaskChainId(taskChainId);
		serverFileInfo.setTaskChainExecId(taskChainExecId);		
		serverFileInfo.setStartRecord(startRecord);
		serverFileInfo.setNoOfRecords(noOfRecords);
		serverFileInfo.setFileType(TASKCHAIN_LOG_FILE);
		
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(serverFileInfo);		
	}
	
	/**
	 * Shared by the four public component reads, which differ only in the infoType number they
	 * pass. transformerId is stored in the component id field, and the type is COMPONENT_LOG_FILE
	 * for all four.
	 */
	private String getTransformerLogFile(ServerHandle handle, String taskId, int taskExecId, String transformerId, int infoType, int startRecord, int noOfRecords) throws DTConsoleException {
		ServerFileInfo serverFileInfo = new ServerFileInfo();
		serverFileInfo.setTaskId(taskId);
		serverFileInfo.setTaskExecId(taskExecId);
		serverFileInfo.setComponentId(transformerId);
		serverFileInfo.setInfoType(infoType);
		serverFileInfo.setStartRecord(startRecord);
		serverFileInfo.setNoOfRecords(noOfRecords);
		serverFileInfo.setFileType(COMPONENT_LOG_FILE);
		
		ServerFileHandler handler  = new ServerFileHandler(handle);
		return handler.getFile(serverFileInfo);		
	}
	
	// infoType 2: bulk log
	public String getBulkLogFile(ServerHandle handle, String taskId, int taskExecId, String transformerId, int startRecord, int noOfRecords) throws DTConsoleException {
		return getTransformerLogFile(handle, taskId, taskExecId, transformerId, 2, startRecord, noOfRecords);
	}
	
	// infoType 3: error log
	public String getErrorLogFile(ServerHandle handle, String taskId, int taskExecId, String transformerId, int startRecord, int noOfRecords) throws DTConsoleException {
		return getTransformerLogFile(handle, taskId, taskExecId, transformerId, 3, startRecord, noOfRecords);
	}
	
	// infoType 4: JavaScript file
	public String getJavaScriptFile(ServerHandle handle, String taskId, int taskExecId, String transformerId, int startRecord, int noOfRecords) throws DTConsoleException {
		return getTransformerLogFile(handle, taskId, taskExecId, transformerId, 4, startRecord, noOfRecords);
	}
	
	// infoType 1: transformer log
	public String getTransformerLogFile(ServerHandle handle, String taskId, int taskExecId, String transformerId, int startRecord, int noOfRecords) throws DTConsoleException {
		return getTransformerLogFile(handle, taskId, taskExecId, transformerId, 1, startRecord, noOfRecords);
	}

	/**
	 * The job log name is the job name plus ".log", e.g. "J1" gives "J1.log", read in full like
	 * the other whole-file reads.
	 */
	public String getJobLogFile(ServerHandle handle,String jobName) throws DTConsoleException {
		ServerFileHandler handler  = new ServerFileHandler(handle);
		
		String fileName = jobName + ".log";
		return handler.getFile(fileName, JOB_LOG_FILE, 100, ServerFileAccessor.SIZE_IN_PERCENTAGE);
	}
	
	
}
