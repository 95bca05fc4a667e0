package com.lanronia.dt.component.bulk;

import com.lanronia.dt.agent.DBPropManager;
import com.lanronia.dt.agent.client.handler.TaskValidationInfo;
import com.lanronia.dt.common.AppFailedException;
import com.lanronia.dt.common.ColumnInfo;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTComponentException;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.common.DTRowsetException;
import com.lanronia.dt.common.DTRowsetMetaData;
import com.lanronia.dt.common.DataFormatter;
import com.lanronia.dt.common.ExecModes;
import com.lanronia.dt.common.JDBCDriverManager;
import com.lanronia.dt.common.LaunchApp;
import com.lanronia.dt.common.RouterPropertyValidator;
import com.lanronia.dt.common.RowsetBuilder;
import com.lanronia.dt.common.SchemaReader;
import com.lanronia.dt.common.ScriptExecuter;
import com.lanronia.dt.common.StringFormatter;
import com.lanronia.dt.logging.AgentLogRecord;
import com.lanronia.dt.logging.Logger;
import com.lanronia.dt.logging.MessageLogRecord;
import com.lanronia.dt.profiler.TaskAutoTuner;
import com.lanronia.dt.repository.RepositoryException;
import com.lanronia.dt.repository.RepositoryManager;
import com.lanronia.dt.statistics.StatisticsManager;
import com.lanronia.dt.util.ErrorLogHelper;
import com.lanronia.dt.util.FileUtil;
import com.lanronia.dt.util.ObjectCloner;
import com.lanronia.dt.util.Tokenizer;
import com.lanronia.dt.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;

public class BulkTransformer extends DTComponent
{
	private static final int[] STATES=new int[]{0,1}; // supported states
	private static final String ROW_TERMINATOR="\\n";
	private static final String ORACLE_EXT="OracleControlFile.ctl";
	private static final String DB2_EXT="Db2ControlFile.bat";
	private static final String INFORMIX_EXT="InformixControlFile.sql";
	private static final String SYBASE_EXT = "SybaseControlFile.sql";
	private static final String TERADATA_EXT = "TeradataControlFile.sql";
	public final static String UTF16="UTF-16";

	private static final String ISO_8859_1 = "ISO-8859-1";
	private final static String DB2_BINARY_FORMATTER ="com.lanronia.dt.component.bulk.DB2BinaryFormatter";
	public final static int UNICODE=1;
	public final static int ASCII=0;

	private int dataFileFormat=ASCII; // Default setting of the data File Format

	// Whether the bulk load checks the table constraints
	private boolean checkConstraints=false;

	// Bulk Load Option
	// Identity Column of the table is explicitly given with the data being dumped
	private String insertIdentityColumn="OFF";
	private static final String COL_TERMINATOR=",";

	// Used to get the unique data file name for each temporary file created
	private static int fileNumber=1;

	private static final char ERROR_CHAR= (char) 65535;

	private static final int ROWTERM= 1,COLTERM= 2,VALID= 1,INVALID= -1;

	private int chunkSize=0;

	private int state=-1; // state of the transformer which is maintained during prepare

	// Specifies the number of rows per batch.
	// Negative value is treated as default value. i.e., The bulk copy facility of SQL Server
	// internally treats the data as a single batch of rows, and not as multiple batches of rows.
	private int batchSize=-1;
	private static final short NEGLECT_BATCH_SIZE=-1;

	private static final String TYPE_DATAFILE="DATAFILE";
	private static final String TYPE_ERRORLOGFILE="ERRORLOGFILE";
	private static final String EXTN_DATAFILE=".dat";
	private static final String EXTN_ERRORLOGFILE=".log";

	// This variable decides whether the application program should be aware
	// of substituting null string column with nulls in the data file
	// default value is TRUE i.e. bulk utility copies null string in the working data file
	// FALSE substitutes null string in a column with the default value or null value if a default
	// value for the column doesn't exist.
	private boolean isDefaultNullCopyState=true;

	private ExecModes executionModes=null;
	private int noOfDTRowsetsForTestExecMode=-1;
	private int noOfRowsForTestExecMode=-1;
	private boolean isTestExecMode=false;
	private String suppDatabase=null;
	private boolean retainDatafile=false;
	private String user=null;
	private String password=null;
	private String controlFileName=null;
	private String prevalidationPath="";
	private String controlData=null;
	private Properties formatProp=null;
	private String server=null;
	private String rowTerminator=null;
	private String passRowTerminator=null;
	private String colTerminator=null;
	private String passColTerminator=null;
	private String dataFile=null;
	private static final String dataFilePattern="[DATAFILE]";
	private static final String userPattern="[USER]";
	private static final String pwdPattern="[PASSWORD]";
	private String tempWorkingDir=null;
	private String database=null;
	private String owner="";
	private String errorLogFile=null;
	private boolean ignoreErroneousRecords=true;
	private String service=null;
	private String table=null;
	private String bulkCommand=null;
	private String[] addlBulkParamNames=null;
	private String[] addlBulkParamValues=null;
	private RowsetBuilder rowsetBuilder=null;
	private BufferedWriter errorDataStream=null;
	private DTRowset rowset=null;
	boolean executedOnce=false;
	private BufferedWriter buffWriter=null;
	private InputStreamReader fileReader=null;
	boolean executedRun=false;
	private DTRowsetMetaData dtRowsetMetaData=null;
	private ColumnInfo[] colInfo=null;
	private int colNum=0;
	private Properties columnFormat=null;
	private static ResourceBundle messageBundle=ResourceBundle.getBundle("com.lanronia.dt.i18n.BulkMessageBundle");
	private MessageLogRecord mlr=new MessageLogRecord();

	// This variable is typically set to true for case where Source and Target DTRowset Formats are identical.
	// False by default.
	// If set true, Source and Target data will be in the similar format
	// e.g., A File from a Source will be directly bulk loaded i.e., reading and writing
	// occur in the same component back-to-back.
	private boolean backToBack=false;

	private boolean aborted=false;

	//Counter variables
	private int totalNumberOfRows=0;
	private int totalNumberOfRowsWritten=0;

	private int totalRowsIgnored=0;
	private int totalRowsRead=0;
	private int totalRowsFailed=0;
	private long elapsedTime=0;

	private SchemaReader schemaReader=null;
	private int nRowsets=0;
	private String port=null;
	private String loadTableScript=null;

	//Input Properties
	private String inputScript=null;

public BulkTransformer() {
	MAX_INDEXED_INPUT=1;
	MAX_INDEXED_OUTPUT=1;
	schemaReader=new SchemaReader();
}

private void buildFormattingProperties(Properties props) throws DTComponentException {
	String colFormatKey=null;
	String colFormatValue=null;
	String value=null;
	boolean isFixedLenFile=false;
	columnFormat=new Properties();
	columnFormat.put(NOOFCOLS,""+colNum);
	columnFormat.put(SUPPDATABASE,suppDatabase);
	StringBuffer errorBuffer=new StringBuffer();
	String err=null;

	if (0 == state) {
		value=props.getProperty(FF_IS_FIXED_LEN);
		isFixedLenFile=Boolean.valueOf(value).booleanValue();
		columnFormat.put(FF_IS_FIXED_LEN,value);
		if (isFixedLenFile) {
			Properties newProp=schemaReader.readFieldLengths(props,colNum);
			columnFormat.putAll(newProp);
		}
	}

	ArrayList list=new ArrayList();
	if (!isFixedLenFile) {
		list.add(colTerminator);
		list.add(rowTerminator);
	}

	Properties validProps=DataFormatter.validateFormatProps(props,list);
	list=null;
	String error=validProps.getProperty("IS_ERROR");

	if (error != null) {
		errorBuffer.append(error);
	}

	if (errorBuffer.length() > 0) {
		writeAgentMessage(errorBuffer.toString(),null,2,false);
		throw new DTComponentException(errorBuffer.toString());
	}
	columnFormat.putAll(validProps);

}

/**
* Prevalidates a task and its component. It checks for bulk load command and independent of the
* dataload performs a dummy data load to check the prerequisites of the transformer.
* If all the prerequisites are fulfilled then no error messages are returned and vice versa.
* Therefore, it advisable to run a test run before going in for actual execution.
* @return TaskValidationInfo TaskValidationInfo object.
* @throws DTComponentException DTComponentException.
*/
public TaskValidationInfo validateTask() throws DTComponentException {
	TaskValidationInfo validationInfo=super.validateTask();
	int status=INVALID;
	StringBuffer msg=new StringBuffer();
	prevalidationPath="temp"+File.separator+"prevalidate"+File.separator;
	setRuntimeProperties();

	File blkCmd=new File(bulkCommand);
	if (!blkCmd.exists()) {
		Object[] obj= { bulkCommand };
		validationInfo.setStatus("Failed");
		validationInfo.setMessage(MessageFormat.format(messageBundle.getString("BULKCOMMAND_NOT_FOUND"),obj));
		return validationInfo;
	}

	// Control file for the databases driven by control data
	if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER") || suppDatabase.equalsIgnoreCase("DB2_SERVER") || suppDatabase.equalsIgnoreCase("INFORMIX_SERVER") || suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
		controlFileName=createTempFile(controlData);
	}

	//Sybase Control file
	if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") && state == 1) {
		controlFileName=createTempFile(loadTableScript);
	}

	status=preValidate(msg);
	if (status == VALID) {
		validationInfo.setStatus("Success");
	} else {
		validationInfo.setStatus("Failed");
		validationInfo.setMessage(msg.toString());
	}
	//Delete the Temporary filename that is created
	if (controlFileName != null) {
		File fi=new File(controlFileName);
		fi.delete();
	}
	return validationInfo;

}

// This method checks for the Bulk Load Utility command by performing a dummy data load to check the validity of the
// transformer validation.
private int preValidate(StringBuffer msg) {
	String[] cmd=null;
	try {
		if (suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
			cmd=getSQLWriterCommand();
		} else if (suppDatabase.equalsIgnoreCase("SYBASE_SERVER")) {
			cmd=getSybaseWriterCommand();
		} else if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
			cmd=getOracleCommand();
		} else if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
			cmd=getDB2Command();
		} else if (suppDatabase.equalsIgnoreCase("INFORMIX_SERVER")) {
			cmd=getInformixCommand();
		} else if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
			cmd=getSybaseIQWriterCommand();
		} else if (suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
			cmd=getTeraDataBulkCommand();
		}
	} catch (Exception e) {
		msg.append(e.getMessage());
		return INVALID;
	}

	String command=getBulkCommandToLog(cmd);

	// Creating the temporary file if already not existing
	File tempFile=new File(dataFile);
	try {
		tempFile.createNewFile();
	} catch (IOException ioe) {
		Object[] objDataFile= { dataFile,ioe.toString() };
		msg.append(MessageFormat.format(messageBundle.getString("CANT_CREATE_FILE"),objDataFile));
		return INVALID;
	}

	// Executes the dummy load operation on the Database
	LaunchApp launcher=new LaunchApp(2,cmd,null,controlFileName,1);
	try {
		launcher.execute();
	} catch (AppFailedException e) {
		msg.append("Command : "+command+"\n");
		Object[] errLog= { errorLogFile };
		if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
			msg.append(MessageFormat.format(messageBundle.getString("BCP_ORA_ERROR"),errLog));
		} else {
			msg.append(messageBundle.getString("BCP_ERROR"));
		}
		msg.append("\nOutput : "+launcher.getOutputMessage()+"\n"+launcher.getErrorMessage()+
			e.toString());

		tempFile.delete();
		return INVALID;
	}
	tempFile.delete(); // Datafile is not required and can be deleted

	// Checks for the errors in the load against the Bulk copy utility
	if (!launcher.getErrorMessage().trim().equals("")) {
		msg.append("Command : "+command+"\n");
		Object[] errLog= { errorLogFile };
		if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
			msg.append(MessageFormat.format(messageBundle.getString("BCP_ORA_ERROR"),errLog));
		} else {
			msg.append(messageBundle.getString("BCP_ERROR"));
		}
		msg.append("\nOutput : "+launcher.getErrorMessage());
		return INVALID;
	}
	return VALID;
}

/**
* Sets the state of the transformer.
* This method is called automatically by the Routing engine
*/

public void setState(int newState) throws DTComponentException {
	state=newState;
}

/**
* This is called to get the current state of the component
*/
public int getState() {
	return state;
}

private void setFormatProperties(Properties newFormatProp) {
	formatProp=newFormatProp;
	if (rowsetBuilder == null) {
		rowsetBuilder=new RowsetBuilder();
		dtRowsetMetaData=rowsetBuilder.getDTRowsetMetaData(formatProp,suppDatabase);
		colInfo=dtRowsetMetaData.getColumnInfo();
	}
	String colFormatKey=null; //holds the KEY of the FORMAT fields
	for (int i=1; i <= colNum; i++) {
		colFormatKey="COL"+i+"_FORMAT";
		String colFormatVal=columnFormat.getProperty(colFormatKey);
		if ((colFormatVal == null || "".equals(colFormatVal)) && (colInfo[i - 1].getColumnDataType() == Types.TIMESTAMP || colInfo[i - 1].getColumnDataType() == Types.TIME || colInfo[i - 1].getColumnDataType() == Types.DATE)) {
			if (suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
				String dataTypeName=colInfo[i - 1].getColumnDataTypeName();
				if (dataTypeName.equalsIgnoreCase("SMALLDATETIME")) {
					columnFormat.put(colFormatKey,SQL_SMALLDATETIME_FORMAT);
				} else {
					columnFormat.put(colFormatKey,SQL_DATETIME_FORMAT);
				}
			} else if (suppDatabase.equalsIgnoreCase("SYBASE_SERVER")) {
				columnFormat.put(colFormatKey,SYBASE_DATETIME_FORMAT);
			}
			else if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
				columnFormat.put(colFormatKey, ORACLE_DATE_FORMAT);
			}else if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
				columnFormat.put(colFormatKey,SYBASEIQ_READER_DATETIME_FORMAT);
			}
		}
	}
	if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		//default formatter for the DB2 output file
		String customClass=(String) columnFormat.getProperty(CUSTOM_FORMATTER);
		if (customClass == null || customClass.equals("") || customClass.equalsIgnoreCase("null")) {
			columnFormat.setProperty(CUSTOM_FORMATTER,DB2_BINARY_FORMATTER);
		}
	}

}

/* (non-JavaDoc)
	* @see com.lanronia.dt.common.DTComponent#getSupportedStates()
	*/
public int[] getSupportedStates() {
	return STATES;
}

/* (non-JavaDoc)
	* @see com.lanronia.dt.common.DTComponent#getComponentName()
	*/
public String getComponentName() {
	String name="BulkTransformer";
	return name;
}

public void run() throws DTComponentException {
	long startTime=System.currentTimeMillis();
	if (state == 0) {
		if (!executedRun) {
			if (Logger.isBasicDebug())
				logDbgMsg("BulkTransformer","run","Calling runReader....",1);

			try {
				runReader();
			} catch (DTComponentException dtce) {
				execPostCompScript();
				throw dtce;
			}
			executedRun=true;
		}
	} else if (state == 1 && (!rowset.moreData)) {
		// close the stream, to write the last few buffers to the file
		try {
			if (buffWriter != null) {
				if (Logger.isAdvanceDebug()) {
					logDbgMsg("BulkTransformer","run","Closing writer file handle....",2);
				}
				buffWriter.flush();
				buffWriter.close();
				buffWriter=null;
			}
		} catch (IOException cl) {
			mlr.setMsgCode("BULK011");
			mlr.setMsgParam(new Object[] { cl.getMessage() });
			mlr.setTrace(cl);
			logMessage(mlr);
			execPostCompScript();
			throw new DTComponentException(cl);
		}

		if (Logger.isBasicDebug())
			logDbgMsg("BulkTransformer","run","Calling runWriter....",1);

		try {
			runWriter();
		} catch (DTComponentException dtce) {
			execPostCompScript();
			throw dtce;
		}
		if (!rowset.moreData) {
			execPostCompScript();
		}
		rowset=null;
	}
	elapsedTime+=(System.currentTimeMillis() - startTime);
}

/**
* Reads data from the data file as specified and forms and returns the DTRowset objects to the routing engine.
* @param val int.
* @return DTRowset.
* @throws DTComponentException DTComponentException.
*/
public DTRowset read(int val) throws DTComponentException {
	DTRowset rowset=null;
	try {
		rowset=readData(val);
	} catch (DTComponentException dtce) {
		execPostCompScript();
		throw dtce;
	}
	if (rowset != null && (!rowset.moreData)) {
		execPostCompScript();
	}
	return rowset;
}

private DTRowset readData(int val) throws DTComponentException {
	if (backToBack) {
		logDbgMsg("BulkTransformer","read",
			"Reading rowset no:"+(++nRowsets)+" in the BackToBack mode...",2);
		if (rowset == null) {
			try {
				rowset=new DTRowset(colInfo);
			} catch (DTRowsetException dte) {
				Object[] err= { dte.toString() };
				mlr.setMsgCode("CMP_CMN_006");
				mlr.setMsgParam(err);
				mlr.setTrace(dte);
				logMessage(mlr);
				throw new DTComponentException(dte.toString());
			}
			rowset.moreData=false;
		}
		logDbgMsg("BulkTransformer","read",
			"Rowset no:"+nRowsets+" contains "+rowset.getRowCount()+" rows",2);
		return rowset;
	} else if (!executedOnce) {
		try {
			if ((suppDatabase.equalsIgnoreCase("DB2_SERVER"))||(suppDatabase.equalsIgnoreCase("TERADATA_SERVER"))) {
				if (Logger.isAdvanceDebug())
					logDbgMsg("BulkTransformer","read","Opening the reader file handle to the file:"+dataFile+" in the "+ISO_8859_1+" format",2);
				fileReader=new InputStreamReader(new FileInputStream(dataFile),ISO_8859_1);
			} else {
				if (dataFileFormat == UNICODE && suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
					if (Logger.isAdvanceDebug())
						logDbgMsg("BulkTransformer","read",
							"Opening the reader file handle to the file:"+
							dataFile+" in the UNICODE format",2);
					fileReader=new InputStreamReader(new FileInputStream(dataFile),UTF16); // To read the BOM first too
				} else {
					if (Logger.isAdvanceDebug())
						logDbgMsg("BulkTransformer","read",
							"Opening the reader file handle to the file:"+
							dataFile+" in the ASCII format",2);
					fileReader=new FileReader(dataFile);
				}
			}
		} catch (IOException re) {
			Object[] obj= { dataFile,re.getMessage() };
			mlr.setMsgCode("BULK001");
			mlr.setMsgParam(obj);
			mlr.setTrace(re);
			logMessage(mlr);
			throw new DTComponentException(MessageFormat.format(messageBundle.getString("ERROR_OPENING_FILE_WHILE_READING"),obj));
		}

		if (Logger.isBasicDebug()) {
			StringBuffer sbTemp=new StringBuffer();
			sbTemp.append("ColumnInfo of the rowset is :"+"\n");
			for (int iTemp=0; iTemp < colInfo.length; iTemp++) {
				sbTemp.append(colInfo[iTemp].toString());
			}
			logDbgMsg("BulkTransformer","read",sbTemp.toString(),1);
			sbTemp=null;
		}
		columnFormat.setProperty(NOOFCOLS,""+colNum);
		columnFormat.setProperty(ROWTERMINATOR,passRowTerminator);
		columnFormat.setProperty(COLTERMINATOR,passColTerminator);
		columnFormat.setProperty(TRUNCATE_DATA,TRUE);
		if (suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
			columnFormat.setProperty("DATASOURCE","VARTEXT");
		}

		rowsetBuilder=new RowsetBuilder(colInfo,chunkSize,fileReader,columnFormat,errorDataStream);
		executedOnce=true;
	}

	if (Logger.isAdvanceDebug())
		logDbgMsg("BulkTransformer","read",
			"Reading rowset no:"+(++nRowsets),2);

	// A UNICODE data file holding no more than the byte order mark has no rows
	File tempFile=new File(dataFile);
	if (dataFileFormat == UNICODE && tempFile.length() <= 2 && suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
		try {
			rowset=new DTRowset((ColumnInfo[]) ObjectCloner.objectCopy(colInfo));
			rowset.moreData=false;
		} catch (DTRowsetException dte) {
			Object[] err= { dte.toString() };
			mlr.setMsgCode("CMP_CMN_006");
			mlr.setMsgParam(err);
			mlr.setTrace(dte);
			logMessage(mlr);
			throw new DTComponentException(dte.toString());
		}
		if (Logger.isAdvanceDebug())
			logDbgMsg("BulkTransformer",
				"read",
				"The format of data file is UNICODE and the data file size is less than 2 bytes,"+"  so returning an empty rowset...",2);
		return rowset;
	}

	try {
		rowsetBuilder.setChunkSize(chunkSize);
		if (isTestExecMode) {
			if (noOfRowsForTestExecMode > 0) {
				rowset=rowsetBuilder.getDTRowset();
			} else if (noOfDTRowsetsForTestExecMode > 0) {
				rowset=rowsetBuilder.getDTRowset();
				noOfDTRowsetsForTestExecMode--;
				if (noOfDTRowsetsForTestExecMode == 0) {
					rowset.moreData=false;
				}
			} else {
				rowset=rowsetBuilder.getDTRowset();
			}
		} else {
			rowset=rowsetBuilder.getDTRowset();
		}
	} catch (Exception e) {
		Object[] obj= { new Integer(nRowsets) };

		mlr.setMsgCode("BULK026");
		mlr.setMsgParam(obj);
		mlr.setTrace(e);
		logMessage(mlr);
		throw new DTComponentException(e.toString());
	}
	if (rowset != null) {
		totalNumberOfRows+=rowset.getRowCount();

		totalRowsRead=totalNumberOfRows;
		if (Logger.isAdvanceDebug())
			logDbgMsg("BulkTransformer","read",
				"Rowset no:"+nRowsets+" contains "+rowset.getRowCount()+" rows.",2);
	} else if (Logger.isAdvanceDebug()) {
		logDbgMsg(
			"BulkTransformer","read",
			"Rowset no:"+nRowsets+" is null ",
			2);
	}
	return rowset;
}

public void close() throws DTComponentException {
	// If the file is not null, there might be a problem in parsing.
	// Still the file handle has to be closed.
	if (rowsetBuilder != null) {
		rowsetBuilder.close();
	}

	try {
		if (fileReader != null) {
			if (Logger.isAdvanceDebug()) {
				logDbgMsg("BulkTransformer","close","Closing reader file handle....",2);
			}
			fileReader.close();
			fileReader=null;
		}
	} catch (IOException io) {
		mlr.setMsgCode("BULK006");
		mlr.setMsgParam(new Object[] { io.getMessage() });
		mlr.setTrace(io);
		logMessage(mlr);
	}
	if (errorDataStream != null) {
		try {
			errorDataStream.close();
		} catch (IOException io) {

		}
	}
	if (state == 0) {
		File tempFile=null;
		if (errorLogFileName != null) {
			tempFile=new File(errorLogFileName);
			if (tempFile.length() == 0) {
				tempFile.delete();
			}
		}
	}
	if (errorLogFile != null) {
		File tempFile=new File(errorLogFile);
		if (tempFile.length() == 0) {
			tempFile.delete();
		}

	}
	// If the file is not null, there might be a problem in writing the file.
	// Still the file handle has to be closed.
	try {
		if (buffWriter != null) {
			if (Logger.isAdvanceDebug()) {
				logDbgMsg("BulkTransformer","close","Closing writer file handle....",2);
			}
			buffWriter.close();
			buffWriter=null;
		}
	} catch (IOException cl) {
		mlr.setMsgCode("BULK011");
		mlr.setMsgParam(new Object[] { cl.getMessage() });
		mlr.setTrace(cl);
		logMessage(mlr);
	}
	if (aborted) {
		File tempFile=null;
		if (dataFile != null) {
			tempFile=new File(dataFile);
			if (tempFile.exists()) {
				mlr.setMsgCode("BULK018");
				mlr.setMsgParam(dataFile);
				mlr.setTrace(null);
				logMessage(mlr);
			}
		}
		if (errorLogFile != null) {
			tempFile=new File(errorLogFile);
			if (tempFile.exists()) {
				mlr.setMsgCode("BULK019");
				mlr.setMsgParam(errorLogFile);
				mlr.setTrace(null);
				logMessage(mlr);
			}
		}

		if (suppDatabase != null && (suppDatabase.equalsIgnoreCase("ORACLE_SERVER") ||
			suppDatabase.equalsIgnoreCase("DB2_SERVER") || suppDatabase.equalsIgnoreCase("INFORMIX_SERVER")|| suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") || suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) &&
			controlFileName != null) {
			tempFile=new File(controlFileName);
			if (tempFile.exists()) {
				mlr.setMsgCode("BULK020");
				mlr.setMsgParam(controlFileName);
				mlr.setTrace(null);
				logMessage(mlr);
			}
		}
		return;
	} else {
		if (!retainDatafile && dataFile != null) {
			File file=new File(dataFile);
			if (file.exists()) {
				if (Logger.isBasicDebug())
					logDbgMsg("BulkTransformer","close","Deleting the data file "+
						dataFile,1);
				if (!backToBack) {
					file.delete();
				} else {
					if (state == 1) {
						file.delete();
					}
				}
			}
		}
	}

	if (suppDatabase != null && (suppDatabase.equalsIgnoreCase("ORACLE_SERVER") ||
		suppDatabase.equalsIgnoreCase("DB2_SERVER") || suppDatabase.equalsIgnoreCase("INFORMIX_SERVER") || suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") || suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) && controlFileName != null) {
		File fi=new File(controlFileName);
		if (fi.exists()) {
			if (Logger.isBasicDebug())
				logDbgMsg("BulkTransformer","close","Deleting the control file:"+controlFileName,1);

			fi.delete();
		}
		String fileName=fi.getName();
		String tempFile=System.getProperty("user.dir").toString()+File.separator+fileName;
		int index=tempFile.indexOf(".ctl");
		if (index != -1) {
			String finalString=tempFile.substring(0,index);
			finalString+=".log";
			File fil=new File(finalString);
			if (fil.exists()) {
				fil.delete();
			}
			fil=null;
		}
		fi=null;
	}

}

public void abort() throws DTComponentException {
	if (Logger.isBasicDebug())
		logDbgMsg("BulkTransformer","abort","Aborting the transformer.....",1);
	aborted=true;
}

/**
* This function is used by router application to determine the output stream no or path,
* which is determined by the running state of the component while it writes data. */
public int[] getOutputStreamList() {
	if (state == 1) {
		return null; // no output stream, because it's a writer
	} else {
		int arr[]={ 1 };
		return arr;
	}
}

/**
* Use this function to get the reader stream number.
* @return stream no int
*/
public int[] getInputStreamList() {
	if (state == 0) {
		return null;
	} else {
		int[] arr={ 1 };
		return arr;
	}
}

public DTRowsetMetaData getOutputMetaData() {
	if (Logger.isAdvanceDebug())
		logDbgMsg("BulkTransformer","getOutputMetaData()",
			"getOutputMetaData is called....",2);

	if (state == 1) {
		if (Logger.isAdvanceDebug())
			logDbgMsg("BulkTransformer","getOutputMetaData()",
				"Returning null MetaData as the component is a writer....",
				2);
		return null;
	} else {
		if (colInfo == null) {
			if (Logger.isAdvanceDebug())
				logDbgMsg("BulkTransformer","getOutputMetaData()","Returning null DTRowsetMetada as colInfo is null",2);
			return null;
		} else {
			DTRowsetMetaData dtmetadata=new DTRowsetMetaData(colInfo);
			dtRowsetMetaData=dtmetadata;
			if (Logger.isAdvanceDebug())
				logDbgMsg("BulkTransformer","getOutputMetaData()","Returning DTRowsetMetadata :\n"+dtRowsetMetaData.toString(),2);
			return dtmetadata;
		}
	}
}

/**
*	Setter to MetaDataDescriptor.
*/
public void setOutputMetaData(DTRowsetMetaData metadata) {
	if (Logger.isAdvanceDebug())
		logDbgMsg("BulkTransformer","setOutputMetaData()",
			"Setting DTRowsetMetadata :\n"+metadata.toString(),2);
	dtRowsetMetaData=metadata;
}

/**
* Writes as number of records in rowset into the specified file, using the specified field or column and row terminators.
* @param dtrowset DTRowset.
* @param val int.
* @return boolean.
* @throws DTComponentException DTComponentException.
*/
public boolean write(DTRowset dtrowset,int val)
throws DTComponentException {
	if (dtrowset == null) {
		mlr.setMsgCode("BULK004");
		mlr.setMsgParam(null);
		mlr.setTrace(null);
		logMessage(mlr);
		execPostCompScript();
		throw new DTComponentException(messageBundle.getString("NULL_ROWSET"));
	}
	if (backToBack) {
		rowset=new DTRowset();
		rowset.moreData=false;
		if (Logger.isAdvanceDebug())
			logDbgMsg("BulkTransformer",
				"write",
				"Setting empty DTRowset since Transformer is running in BACKTOBACK mode",
			2);
		return true;
	}
	if (dtrowset.colCount != colNum) {
		Object[] obj= { new Integer(dtrowset.colCount).toString(),new Integer(colNum).toString() };
		mlr.setMsgCode("BULK009");
		mlr.setMsgParam(obj);
		mlr.setTrace(null);
		logMessage(mlr);
		execPostCompScript();
		throw new DTComponentException(messageBundle.getString("NOOFCOLS_MISMATCH"));
	}

	if (!executedOnce) {
		try {
			if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
				if (Logger.isAdvanceDebug())
					logDbgMsg("BulkTransformer","write","Opening the reader file handle to the file:"+dataFile+" in the ISO-8859-1 format",
						2);
				buffWriter=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile),ISO_8859_1));
			} else if (dataFileFormat == UNICODE && suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
				if (Logger.isAdvanceDebug())
					logDbgMsg("BulkTransformer","write",
						"Opening the writer file handle to the file"+
						dataFile+" in UNICODE format....",
					2);
				buffWriter=new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile),"UTF-16LE"));
				buffWriter.write(65279); // byte order mark
			} else {
				if (Logger.isAdvanceDebug())
					logDbgMsg("BulkTransformer","write",
						"Opening the writer file handle to the file"+
						dataFile+" in ASCII format....",
						2);
				buffWriter=new BufferedWriter(new FileWriter(dataFile,true));
			}
		} catch (IOException wr) {
			Object[] obj= { dataFile,wr.getMessage() };
			mlr.setMsgCode("BULK002");
			mlr.setMsgParam(obj);
			mlr.setTrace(wr);
			logMessage(mlr);
			execPostCompScript();
			throw new DTComponentException(MessageFormat.format(messageBundle.getString("ERROR_OPENING_FILE_WHILE_WRITING"),obj));
		}

		int[] types=dtrowset.types;

		//Check for a data type specific format (like shifting the binary data to hexadecimal format)
		for (int i=1; i <= colNum; i++) {
			String colFormatKey="COL"+i+"_FORMAT";
			if (types[(i - 1)] == Types.TIMESTAMP || types[(i - 1)] == Types.TIME || types[(i - 1)] == Types.DATE) {
				String colFormatVal=columnFormat.getProperty(colFormatKey);
				if (colFormatVal == null || "".equals(colFormatVal.trim())) {
					if (suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
						columnFormat.put(colFormatKey,SQL_DATETIME_FORMAT);
					} else if (suppDatabase.equalsIgnoreCase("SYBASE_SERVER")) {
						columnFormat.put(colFormatKey,SYBASE_DATETIME_FORMAT);
					}
					else if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) 
					{
						columnFormat.put(colFormatKey, ORACLE_DATE_FORMAT);
					} else if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
						columnFormat.put(colFormatKey, SYBASEIQ_WRITER_DATETIME_FORMAT);
					}
					else if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
						columnFormat.put(colFormatKey, "ENCLOSE_DEFAULT_FORMAT");
					}
				}
			} else if (types[(i - 1)] == Types.VARBINARY || types[(i - 1)] == Types.BINARY || types[(i - 1)] == Types.LONGVARBINARY) {
				if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
					columnFormat.put(colFormatKey,"BYTE_TO_BINARY");
				} else {
					columnFormat.put(colFormatKey, "BYTE_TO_HEX");
				}
			} else {
				if (suppDatabase.equalsIgnoreCase("SQL_SERVER") && (types[(i - 1)] == Types.CHAR || types[(i - 1)] == Types.VARCHAR || types[(i - 1)] == Types.LONGVARCHAR)) {
					columnFormat.put(colFormatKey, StringFormatter.ASCII_NULL);
				}
			}

		}

		if (Logger.isBasicDebug()) {
			StringBuffer sbTemp=new StringBuffer();
			colInfo=dtrowset.getColumnInfo();
			sbTemp.append("ColumnInfo of the rowset is :"+"\n");
			for (int iTemp=0; iTemp < colInfo.length; iTemp++) {
				sbTemp.append(colInfo[iTemp].toString());

			}
			logDbgMsg("BulkTransformer","write",sbTemp.toString(),1);
			sbTemp=null;
		}
		executedOnce=true;
	}
	int rowsWritten=0;
	if (Logger.isAdvanceDebug())
		logDbgMsg("BulkTransformer","write","Writing rowset no:"+(++nRowsets),2);
	try {
		rowsWritten=dtrowset.writeToStream(buffWriter,suppDatabase,columnFormat,passRowTerminator,passColTerminator,
			ignoreErroneousRecords);
		if (ignoreErroneousRecords) {
			totalRowsIgnored+=dtrowset.getErrorRowCount();
		} else {
			totalRowsFailed+=dtrowset.getErrorRowCount();
		}
		if (logErrorRecords) {
			logInvalidRecords(dtrowset);
		}
	} catch (Exception ieo) {
		Object[] obj= { dataFile,ieo.getMessage() };
		mlr.setMsgCode("BULK003");
		mlr.setMsgParam(obj);
		mlr.setTrace(ieo);
		logMessage(mlr);
		execPostCompScript();
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("ERROR_WHILE_WRITING"),obj));
	}

	rowset=dtrowset;
	totalNumberOfRows+=rowset.getRowCount();
	totalNumberOfRowsWritten+=rowsWritten;
	if (Logger.isAdvanceDebug())
		logDbgMsg("BulkTransformer","write",
			"Total number of rows processed so far :"+
			totalNumberOfRows,2);
	return true;
}

// Generates dummy name for data file. This will be used only if the user doesn't specify any data file.
// In order to prevent overwriting the dummy name is created only by specifying the Task id and the task exec id
private String generateFileName(String fileType,String extType) {
	String generateFile=tempWorkingDir+getTaskId()+"_"+getTaskExecId()+"_"+getComponentInstanceName()+extType;
	if (fileType.equalsIgnoreCase(TYPE_ERRORLOGFILE) && suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		return generateFile;
	}
	if (!suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
		Object[] obj= { fileType,generateFile };
		mlr.setMsgCode("BULK036");
		mlr.setMsgParam(obj);
		mlr.setTrace(null);
		logMessage(mlr);
	}
	return generateFile;

}

/**
* This implementation checks whether the specified file name can be used to create a new file. If the specified file
* is not accessible it decides to create a dummy data file by assuming that the user has not specified a correct error log file.
* When a dummy file name is attributed messages will be sent to the user in order
* to use the information.
* @param fileName String of the data file name.
* @param fileType String type of the file (DATAFILE, ERRORLOGFILE, etc.).
* @param extType String the default file extntion (.dat, .txt, etc)
* @return String the filename created.
*/

private String checkFileAvaialability(String fileName,String fileType,String extType)
throws DTComponentException {
	File f=new File(fileName);
	try {
		// If the specified file name is not an absolute path then the system assumes it available under the working directory.
		if (!f.isAbsolute()) {
			fileName=tempWorkingDir.concat(fileName);
		}

		fileName=replaceFileSeparator(fileName);
		f=new File(fileName);
		int indextemp=fileName.lastIndexOf(File.separatorChar);
		if (indextemp != -1) {
			String tmpFolder=fileName.substring(0,indextemp);
			File ftemp=new File(tmpFolder);
			if (!ftemp.exists()) {
				boolean success=ftemp.mkdirs();
				if (success) {
					f.createNewFile();
					f.delete();
				} else {
					fileName=generateFileName(fileType,extType);
					f=new File(fileName);
					f.createNewFile();
					f.delete();
				}
			} else if (ftemp.isFile()) {
				fileName=generateFileName(fileType,extType);
				f=new File(fileName);
				f.createNewFile();
				f.delete();
			} else if (ftemp.isDirectory()) {
				f.createNewFile();
				f.delete(); // To avoid the availability of a dummy file with 0 bytes to be avaialable
			}
		}



		return fileName;
	} catch (IOException ioe) {
		f.delete(); // To avoid the availability of a 0 size file
		Object[] obj= { fileType,fileName,ioe.toString() };
		mlr.setMsgCode("BULK016");
		mlr.setMsgParam(obj);
		mlr.setTrace(null);
		logMessage(mlr);
		execPostCompScript();
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("CANT_CREATE_FILE"),
			obj));
	}
}

/**
* This method has to be used to set the properties at runtime.
* @throws DTComponentException DTComponentException.
*/
public void prepare() throws DTComponentException {
	if (Logger.isAdvanceDebug())
		logDbgMsg("BulkTransformer","prepare","Setting the runtime properties of the transformer....",2);
	try {
		execPreCompScript();
	} catch (DTComponentException dtce) {
		execPostCompScript();
		throw dtce;
	}
	String osname=System.getProperty("os.name").toLowerCase();	
	MessageLogRecord logger=new MessageLogRecord();
	if (osname.indexOf("windows") != -1 && suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
		logger.setMsgCode("PERF004");
		logger.setTrace(null);
		logMessage(logger);
	}
	setRuntimeProperties();
	if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER") || suppDatabase.equalsIgnoreCase("INFORMIX_SERVER") || suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") || suppDatabase.equalsIgnoreCase("TERADATA_SERVER") ) {
		// Creating the temporary control file
		if (Logger.isAdvanceDebug())
			logDbgMsg("BulkTransformer","prepare","Creating the control file "+controlFileName,2);

		if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
			if (state == 1) {
				controlFileName=createTempFile(loadTableScript);
			}
		} else {
			controlFileName=createTempFile(controlData);
		}
	}
	File blkCmd=new File(bulkCommand);
	if (!blkCmd.exists()) {
		Object[] obj= { bulkCommand };
		mlr.setMsgCode("BULK017");
		mlr.setMsgParam(obj);
		mlr.setTrace(null);
		logMessage(mlr);
		execPostCompScript();
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("BULKCOMMAND_NOT_FOUND"),obj));
	}
	if (Logger.isBasicDebug())
		logDbgMsg("BulkTransformer","prepare",formatPropsToLogDbgMsg(),1);
	// Prepares the Reader and Writer
	try {
		if (state == 0) {
			prepareReader();
		} else if (state == 1) {
			prepareWriter();
		}
	} catch (DTComponentException dtce) {
		execPostCompScript();
		throw dtce;
	}

	// The DB2 control file is created once the reader or writer has been prepared
	if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		controlFileName=createTempFile(controlData);
	}

}

// Sets the properties before execution of the task as writer.
private void prepareWriter() {
	if (Logger.isBasicDebug())
		logDbgMsg("BulkTransformer","prepareWriter","preparing writer",1);

	if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
		passRowTerminator=passColTerminator+passRowTerminator;
	}
}

// Sets the properties before execution of the task as reader.
private void prepareReader() throws DTComponentException {
	if (Logger.isBasicDebug())
		logDbgMsg("BulkTransformer","prepareReader","preparing reader",1);
	executionModes=new ExecModes(getExecutionMode());
	if (executionModes.isModeApplicable(3)) {
		if (Logger.isBasicDebug())
			logDbgMsg("BulkTransformer","prepareReader",
				"preparing the component in EXECUTE_TEST_MODE",1);
		setTestExecModeProperties();
	}

	if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") && backToBack) {
		passRowTerminator=passColTerminator+passRowTerminator;
	}

	if (logErrorRecords) {
		initErrorHandling();
	}

}

// Sets the properties when the execution mode of the task is set to TEST_MODE.
private void setTestExecModeProperties() throws DTComponentException {
	if (Logger.isBasicDebug())
		logDbgMsg("BulkTransformer","setExecModeProperties",
			"Setting the properties if Execution Mode is EXECUTE_TEST_MODE",
			1);
	isTestExecMode=true;
	Properties props=null;
	props=getExecutionModeProperties();
	String noOfRows=props.getProperty("NO_OF_ROWS");
	String noOfDTRowsets=props.getProperty("NO_OF_DTROWSETS");
	if (noOfRows != null) {
		noOfRowsForTestExecMode=Integer.parseInt(noOfRows);
		if (Logger.isBasicDebug())
			logDbgMsg("BulkTransformer","setExecModeProperties",
				"Number of Rows to read by the transformer is : "+
				noOfRowsForTestExecMode,1);
	} else if (noOfDTRowsets != null) {
		noOfDTRowsetsForTestExecMode=Integer.parseInt(noOfDTRowsets);
		if (Logger.isBasicDebug())
			logDbgMsg("BulkTransformer","setExecModeProperties",
				"Number of DTRowsets to read by the transformer is : "+
				noOfDTRowsetsForTestExecMode,1);
	}
}

/**
* Sets properties allowed by BulkTransformer.
* This is called automatically by routingengine during task preparation.
* Property,
*   STATE (READER/WRITER): Sets the running state (reader or writer) of the transformer
*
*   SUPPDATABASE (SQL_SERVER/DB2_SERVER/ORACLE_SERVER/SYBASE_SERVER/INFORMIX_SERVER/SYBASEIQ_SERVER/TERADATA_SERVER):
*   Sets the database to be supported.
*
*   DATAFILE (String): Sets the data file
*   ROWTERMINATOR (String): Sets the row terminator
*   COLTERMINATOR (String): Sets the column terminator
*   IGNORE_ERRONEOUS_RECORDS (String - TRUE/FALSE): Sets whether to ignore erroneous records
*   BATCHSIZE (String): Set the number of rows for the batch
*   CHUNKSIZE (String): Sets the chunksize for the rowset builder
*   USER (String): Sets the username
*   PASSWORD (String): Sets the password
*   SERVER (String): Sets the server name
*   SERVICE (String) : Sets the service name (Oracle specific)
*   DATABASE (String) : Sets the database name
*   TABLE (String): Sets the table name
*   NOOFCOLS (Integer): Sets the number of columns
*   CHECK_CONSTRAINTS (String - TRUE/FALSE): Enables or disables check constraints
*   INSERT_IDENTITY_COLUMN (String - ON/OFF): Sets whether the table's identity column values are taken
*   -- from the input data file. Default Value : OFF
*   CONTROLDATA(String) : Used to hold the control data (Oracle,DB2 and Informix Specific)
*
* @param property the property key
* @param value the property value
* @exception DTComponentException this exception is thrown, if there is problem in handling the value
*/
public void setProperty(String property,String value) throws DTComponentException {

	Object[] obj= { value };
	Object[] objArgs= { property };
	if (property == null) {
		writeAgentMessage(MessageFormat.format(messageBundle.getString("NULL_PROPERTY"),obj),null,2,false);
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("NULL_PROPERTY"),objArgs));
	}

	if (value != null) {
		value=value.trim();
	}
	if (property.equalsIgnoreCase(STATE)) {
		if (value.equalsIgnoreCase("READER")) {
			state=0;
		} else if (value.equalsIgnoreCase("WRITER")) {
			state=1;
		}
	} else if (property.equalsIgnoreCase(SUPPDATABASE)) {
		suppDatabase=value;
	} else if (property.equalsIgnoreCase(RETAINDATAFILE)) {
		retainDatafile=Boolean.valueOf(value).booleanValue();
	} else if (property.equalsIgnoreCase(DATAFILE)) {
		dataFile=value;
		try{
			File fi=new File(dataFile);
			if(fi.exists())
			  fi.delete();
		}catch(Exception ex){
		}

		dataFile=replaceFileSeparator(dataFile);
	} else if (property.equalsIgnoreCase(DATABASE)) {
		database=value;
	} else if (property.equalsIgnoreCase(OWNER)) {
		owner=value;
	}else if (property.equalsIgnoreCase(BULKCOMMAND)) {
		String propName=null;
		if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") && state == 1) {
			propName=suppDatabase.toUpperCase()+"_DBISQLCOMMAND";
		} else {
			propName=suppDatabase.toUpperCase()+"_BULKCOMMAND";
		}
		String propFileBulkCmdVal = getBulkCommandFromDBProps();
		if (propFileBulkCmdVal != null) {
			bulkCommand=replaceFileSeparator(propFileBulkCmdVal);
		} else {
			bulkCommand=replaceFileSeparator(value);
		}
	} else if (property.equalsIgnoreCase(TABLE)) {
		table=value;
	} else if (property.equalsIgnoreCase(SERVER)) {
		server=value;
	} else if (property.equalsIgnoreCase(PORT)) {
		port=value;
	} else if (property.equalsIgnoreCase(ROWTERMINATOR)) {
		rowTerminator=value;
		passRowTerminator=validateTerminator(value,ROWTERM);
	} else if (property.equalsIgnoreCase(COLTERMINATOR)) {
		colTerminator=value;
		passColTerminator=validateTerminator(value,COLTERM);

	} else if (property.equalsIgnoreCase(NOOFCOLS)) {
		colNum=Integer.parseInt(value);
	} else if (property.equalsIgnoreCase(ERRORLOGFILE)) {
		if (value == null || value.trim().equals("")) {
			writeAgentMessage(MessageFormat.format(messageBundle.getString("ASSUME_LOG_FILE"),new Object[] { null }),null,4,false);
		} else {
			errorLogFile=value.trim();
		}
	}
	//Adding the Service Name like Oracle Service names
	else if (property.equalsIgnoreCase(SERVICE)) {
		service=value;
	}
	else if (property.equalsIgnoreCase(CONTROLDATA)) {
		if (value.indexOf(BulkTransformer.dataFilePattern) == -1) {
			String temp= messageBundle.getString("DATAFILE_PATTERN_NOTFOUND");
			writeAgentMessage(temp,null,2,false);
			throw new DTComponentException(temp);
		}
		controlData=replaceFileSeparator(value);
	} else if (property.equalsIgnoreCase(LOADTABLE_SCRIPT)) {
		loadTableScript=value;
	}
	else if (property.equalsIgnoreCase(CHUNKSIZE)) {
		setChunkSize(Integer.parseInt(value));
		mlr.setMsgCode("AGENT164");
		mlr.setMsgParam(new Object[] { ""+getChunkSize(),getComponentInstanceName(),getTaskId(),""+getTaskExecId() });
		mlr.setTrace(null);
		logMessage(mlr);
	}
	else if (property.equalsIgnoreCase(BATCHSIZE)) {
		if (value != null) {
			batchSize=Integer.parseInt(value);
		}
	} else if (property.equalsIgnoreCase(BACKTOBACK)) {
		backToBack=Boolean.valueOf(value).booleanValue();
	} else if (property.equalsIgnoreCase(NULLSTRING_AS_DEFAULT)) {
		isDefaultNullCopyState=Boolean.valueOf(value).booleanValue();
	} else if (property.equalsIgnoreCase(CHECK_CONSTRAINTS)) {
		checkConstraints=Boolean.valueOf(value).booleanValue();
	} else if (property.equalsIgnoreCase(DATAFILEFORMAT)) {
		dataFileFormat=ASCII;
		if (value.equalsIgnoreCase("UNICODE")) {
			dataFileFormat=UNICODE;
		}
	} else if (property.equalsIgnoreCase(IGNORE_ERRONEOUS_RECORDS)) {
		ignoreErroneousRecords=Boolean.valueOf(value).booleanValue();
	} else if (property.equalsIgnoreCase(LOG_ERROR_RECORDS)) {
		logErrorRecords=Boolean.valueOf(value).booleanValue();
	} else if (property.equalsIgnoreCase(INSERT_IDENTITY_COLUMN)) {
		insertIdentityColumn=value;
	} else if (property.equalsIgnoreCase("PRE_COMPONENT_EXEC")) {
		if (value != null && !value.trim().equalsIgnoreCase("")) {
			value=value.trim();
			preCompScript=value;
		}
	} else if (property.equalsIgnoreCase("POST_COMPONENT_EXEC")) {
		if (value != null && !value.trim().equalsIgnoreCase("")) {
			value=value.trim();
			postCompScript=value;
		}
	} else if (property.equalsIgnoreCase("IGNORE_PREPOST_ERRORS")) {
		if (value != null && !value.trim().equalsIgnoreCase("")) {
			value=value.trim();
			ignoreScriptError=new Boolean(value).booleanValue();
		}
	} else if (property.equalsIgnoreCase("URL")) {
		if (value != null && !value.trim().equalsIgnoreCase("")) {
			value=value.trim();
			dbURL=value;
		}
	} else if (property.equalsIgnoreCase("DRIVER")) {
		if (value != null && !value.trim().equalsIgnoreCase("")) {
			value=value.trim();
			dbDriver=value;
		}
	} else if (property.equalsIgnoreCase(USER)) {
		user=value;
	} else if (property.equalsIgnoreCase(PASSWORD)) {
		password=value;
	}
	else if (property.equalsIgnoreCase(RUN_PARALLEL)) {
		isOptimizable=checkOptimizable();
		if (isOptimizable)
			runParallel=RouterPropertyValidator.setRunParallel(value);
	} else if (runParallel && property.equalsIgnoreCase(PARALLEL_EXEC_NUM)) {
		parallelExecNum=RouterPropertyValidator.setParallelExecNum(value);
	} else if (property.equalsIgnoreCase(ADDL_BULK_PARAM_NAMES)) {
		if (validateProp(value)) {
			Tokenizer tokenizer=new Tokenizer(value,COL_TERMINATOR,'\\');
			addlBulkParamNames=tokenizer.getTokens();
		}
	} else if (property.equalsIgnoreCase(ADDL_BULK_PARAM_VALUES)) {
		if (validateProp(value)) {
			Tokenizer tokenizer=new Tokenizer(value,COL_TERMINATOR,'\\');
			addlBulkParamValues=tokenizer.getTokens();
		}
	}else if (property.equalsIgnoreCase(INPUT_SCRIPT)) {
		inputScript=value;
	}
}

public String getProperty(String property) throws DTComponentException {
	if (property != null && !property.trim().equalsIgnoreCase("")) {
		String propValue=allProperties.getProperty(property);
		return (propValue != null) ? propValue : "";
	}
	writeAgentMessage(messageBundle.getString("NULL_PROPERTY_ASKED"),null,2,true);
	throw new DTComponentException(messageBundle.getString("NULL_PROPERTY_ASKED"));
}

public Properties getProperties() throws DTComponentException {
	return allProperties;
}


// Writes the given control data to a new temporary control file.
private String createTempFile(String value) throws DTComponentException
{
	String[] str=null;
	// Creates the temporary file by incrementing the file names

	String controlFile=null;
	synchronized (this.getClass()) {
		controlFile=tempWorkingDir+fileNumber++;
	}
	if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
		controlFile=controlFile+ORACLE_EXT;
	}
	if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		if (state == 0) {
			if (noOfRowsForTestExecMode != -1) {
				value+=" FETCH FIRST "+noOfRowsForTestExecMode+" ROW ONLY";
			}
			controlFile=controlFile+"READER"+DB2_EXT;
		} else {
			controlFile=controlFile+"WRITER"+DB2_EXT;
		}
	}
	if (suppDatabase.equalsIgnoreCase("INFORMIX_SERVER")) {
		if (state == 0) {
			controlFile=controlFile+"READER"+INFORMIX_EXT;
		} else {
			controlFile=controlFile+"WRITER"+INFORMIX_EXT;
		}
	}
	if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") && state == 1) {
		controlFile=controlFile+"WRITER"+SYBASE_EXT;
	}
	if (suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
		if (state == 0) {
			controlFile=controlFile+"READER"+TERADATA_EXT;
		} else {
			controlFile=controlFile+"WRITER"+TERADATA_EXT;
		}
	}

	BufferedWriter buffWriter=null;
	try {
		buffWriter=new BufferedWriter(new FileWriter(controlFile));
		str=parseValue(value);
		for (int i=0; i < str.length; i++) {
			buffWriter.write(str[i]);
			buffWriter.write("\r\n");
		}
		buffWriter.write("\r\n");
		buffWriter.close();
	} catch (IOException ioe) {
		Object[] obj= { controlFile };
		writeAgentMessage(MessageFormat.format(messageBundle.getString("TEMPORARY_FILE_ERROR"),obj),ioe,2,false);
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("TEMPORARY_FILE_ERROR"),
			obj));
	}

	return replaceFileSeparator(controlFile);
}

private String[] parseValue(String value) {
	String[] str=null;
	String temp=value;
	temp=temp.toUpperCase();
	if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
		str=new String[1];
		str[0]=value;
	}
	if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		int index=temp.indexOf("EXPORT");
		int ind=temp.indexOf("LOAD");
		if (index != -1) {
			str=new String[2];
			str[0]=new String(value.substring(0,index));
			str[1]=new String(value.substring(index,value.length()));
		} else if (ind != -1) {
			str=new String[2];
			str[0]=new String(value.substring(0,ind));
			str[1]=new String(value.substring(ind,value.length()));
		} else {
			str=new String[1];
			str[0]=value;
		}
	}
	if (suppDatabase.equalsIgnoreCase("INFORMIX_SERVER")) {
		str=new String[1];
		str[0]=value;
	}
	if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
		str=new String[1];
		str[0]=value;
	}
	if (suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
		str=new String[1];
		str[0]=value;
	}
	return str;
}

/**
* This Functions sets up the Chunk size for the RowsetBuilder.
* The value is validated and corrected by the TaskAutoTuner.
* @param cs(int) : ChunkSize
*/
public void setChunkSize(int cs) throws DTComponentException {
	StringBuffer compInfo=new StringBuffer("");
	compInfo.append(""+this.getComponentId());
	if (this.getComponentInstanceName() != null) {
		compInfo.append(" name:").append(getComponentInstanceName());
	}
	try {
		this.chunkSize=TaskAutoTuner.validateChunkSize(cs);

		if (cs != chunkSize) {
			Object obj[]= { ""+cs,""+chunkSize };
			mlr.setMsgCode("BULK021");
			mlr.setMsgParam(obj);
			mlr.setTrace(null);
			logMessage(mlr);
		}
		if (cs != chunkSize) {

			Object[] obj= { compInfo,""+cs,""+chunkSize };
			String msg=MessageFormat.format(messageBundle.getString("CHUNKSIZE_INVALID_RANGE_CORRECTION"),obj);
			writeAgentMessage(msg,null,4,true);
		} else {
			Object[] obj= { compInfo,""+chunkSize };
			String msg=MessageFormat.format(messageBundle.getString("CHUNKSIZE_VALUE"),obj);
			writeAgentMessage(msg,null,4,true);
		}
	} catch (Exception e) {
		Object[] obj= { compInfo,""+cs,e.getMessage() };
		String errorMsg=(MessageFormat.format(messageBundle.getString("CHUNKSIZE_INVALID_RANGE_CORRECTION_ERROR"),
			obj));
		writeAgentMessage(errorMsg,null,2,true);
		throw new DTComponentException(errorMsg);
	}
}

public int getChunkSize()
{
	return this.chunkSize;
}

private void writeAgentMessage(String msg,Exception e,int msgType,boolean logToConsole) {
	AgentLogRecord alr=new AgentLogRecord(msg,e,msgType,logToConsole);
	Logger.getInstance().writeLogRecord(alr);
}

private String setLogErrorRecords(String value) {
	AgentLogRecord alr=null;
	String errorMessage=null;
	if (value == null || value.trim().equals("")) {
		logErrorRecords=true;
	} else {
		if (!(value.trim().equalsIgnoreCase("true")) &&
			!(value.trim().equalsIgnoreCase("false"))) {
			Object[] obj= { value };
			errorMessage=
			MessageFormat.format(messageBundle.getString("INVALID_LOG_ERROR_RECORDS_PROPERTY"),
			obj);
			alr=new AgentLogRecord(errorMessage,3,true);
			logMessage(alr);
			logErrorRecords=true;
		} else {
			logErrorRecords=new Boolean(value.trim()).booleanValue();
			if (logErrorRecords == false) {
				alr=new AgentLogRecord(messageBundle.getString("NO_ERROR_LOGGING"),3,
					true);
				logMessage(alr);
			}
		}
	}

	return null;

}

private Properties getConsolidatedProperties() {

	// colNum is used instead of formatProp.get("NOOFCOLS"), since a writer may not hold it in formatProp.
	Properties prop=new Properties();
	if (formatProp != null) {
		addProperties(BulkTransformer.COL_NAMES,"COL","_NAME",prop,formatProp);
		addProperties(BulkTransformer.COL_TYPES,"COL","_TYPE",prop,formatProp);
		addProperties(BulkTransformer.COL_SIZES,"COL","_SIZE",prop,formatProp);
		addProperties(BulkTransformer.COL_SCALES,"COL","_SCALE",prop,formatProp);
		addProperties(BulkTransformer.COL_PRECISIONS,"COL","_PRECISION",prop,formatProp);
	}

	return prop;
}

private Properties getConsolidatedFormatProps() {

	// colNum is used instead of formatProp.get("NOOFCOLS"), since a writer may not hold it in formatProp.
	Properties prop=new Properties();
	if (columnFormat != null) {
		addProperties(BulkTransformer.COL_FORMATS,"COL","_FORMAT",prop,columnFormat);
		addProperties(BulkTransformer.FIELD_LENGTHS,"FIELD","_LENGTH",prop,
			columnFormat);
		if (state == 0) {
			String tempBuf=null;
			//Get STRING_DELIMITER
			tempBuf=(String) columnFormat.getProperty(BulkTransformer.STRING_DELIMITER);
			if (tempBuf != null) {
				prop.setProperty(BulkTransformer.STRING_DELIMITER,tempBuf);
			}
			//Get DECIMAL_SEPARATOR
			tempBuf=(String) columnFormat.getProperty(BulkTransformer.DECIMAL_SEPARATOR);
			if (tempBuf != null) {
				prop.setProperty(BulkTransformer.DECIMAL_SEPARATOR,tempBuf);
			}
			//Get THOUSAND_SEPARATOR
			tempBuf=(String) columnFormat.getProperty(BulkTransformer.THOUSAND_SEPARATOR);
			if (tempBuf != null) {
				prop.setProperty(BulkTransformer.THOUSAND_SEPARATOR,tempBuf);
			}
			//Get CURRENCY_SYMBOL
			tempBuf=(String) columnFormat.getProperty(BulkTransformer.CURRENCY_SYMBOL);
			if (tempBuf != null) {
				prop.setProperty(BulkTransformer.CURRENCY_SYMBOL,tempBuf);
			}
			//Get the numeric exponential format flag
			tempBuf=(String) columnFormat.getProperty(BulkTransformer.IS_EXPONENTIAL_FORMAT);
			if (tempBuf != null) {
				prop.setProperty(BulkTransformer.IS_EXPONENTIAL_FORMAT,tempBuf);
			}
			//Get CUSTOM_FORMATTER
			tempBuf=(String) columnFormat.getProperty(BulkTransformer.CUSTOM_FORMATTER);
			if (tempBuf != null) {
				prop.setProperty(BulkTransformer.CUSTOM_FORMATTER,tempBuf);
			}
		}
	}
	return prop;
}

// Joins the per column values of the old properties into one comma separated property.
private void addProperties(String newPropName,String prefix,String suffix,Properties prop,
Properties oldProp) {
	StringBuffer buffer=new StringBuffer();
	String s=null;
	synchronized (buffer) {
		for (int i=1; i <= colNum; i++) {
			s=(String) oldProp.getProperty(prefix+i+suffix);
			if (s != null) {
				buffer.append(s);
			}
			if (i != colNum) {
				// using "," as col separator between each s value.
				buffer.append(BulkTransformer.COL_TERMINATOR);
			}
		}
	}
	prop.setProperty(newPropName,buffer.toString());
}

/** dirty check for runtime-property
* this function determines whether the provided property can be set at runtime or not.
* @param key String
* @param value String
* @return boolean
* @throws DTComponentException DTComponentException
*/
public boolean setRuntimeProperty(String key,String value)
throws DTComponentException {
	return setRuntimeProp(key.trim(),value);
}

private boolean setRuntimeProp(String key,String value) throws DTComponentException {
	if (!validateProp(key)) {
		Object[] obj= { key };
		String msg=MessageFormat.format(messageBundle.getString("NULL_PROPERTY"),obj);
		writeAgentMessage(msg,null,2,false);
		throw new DTComponentException(msg);
	}
	// To check whether the property set is a valid property
	if (key.equalsIgnoreCase(SUPPDATABASE)) {
		suppDatabase=value;
	} else if (key.equalsIgnoreCase(BULKCOMMAND)) {
		String bulkCmd = getBulkCommandFromDBProps();
		if (bulkCmd != null) {
			return false;
		}
		bulkCommand=replaceFileSeparator(value);
	} else if (key.equalsIgnoreCase(ROWTERMINATOR)) {
		String oldTerm=rowTerminator;
		String oldPassTerm=passRowTerminator;
		try {
			rowTerminator=value;
			passRowTerminator=validateTerminator(value,ROWTERM);
		} catch (DTComponentException dte) {
			rowTerminator=oldTerm;
			passRowTerminator=oldPassTerm;
			return false; // invalid value to write
		}
	} else if (key.equalsIgnoreCase(COLTERMINATOR)) {
		String oldTerm=colTerminator;
		String oldPassTerm=passColTerminator;
		try {
			colTerminator=value;
			passColTerminator=validateTerminator(value,COLTERM);
		} catch (DTComponentException dte) {
			colTerminator=oldTerm;
			passColTerminator=oldPassTerm;
			return false; // invalid value to write
		}
	} else if (key.equalsIgnoreCase(CHUNKSIZE)) {
		try {
			int tempInt=Integer.parseInt(value.trim());
			int tempChunkSize=TaskAutoTuner.validateChunkSize(tempInt);
			if (tempInt == tempChunkSize)
				chunkSize=tempChunkSize;
			else
				return false; // value out of the valid range
		} catch (Exception ex) {
			return false; // invalid value to write
		}
	} else if (key.equalsIgnoreCase(IGNORE_ERRONEOUS_RECORDS)) {
		ignoreErroneousRecords=Boolean.valueOf(value).booleanValue();
	} else if (key.equalsIgnoreCase(LOG_ERROR_RECORDS)) {
		logErrorRecords=Boolean.valueOf(value).booleanValue();
	} else if (key.equalsIgnoreCase(SERVER)) {
		setProperty(SERVER,value);
	} else if (key.equalsIgnoreCase(USER)) {
		setProperty(USER,value);
	} else if (key.equalsIgnoreCase(PASSWORD)) {
		setProperty(PASSWORD,value);
	} else if (key.equalsIgnoreCase(TABLE)) {
		setProperty(TABLE,value);
	} else if (key.equalsIgnoreCase(DATABASE)) {
		setProperty(DATABASE,value);
	} else if (key.equalsIgnoreCase(CONTROLDATA)) {
		setProperty(CONTROLDATA,value);
	} else if (key.equalsIgnoreCase(ADDL_BULK_PARAM_NAMES)) {
		setProperty(ADDL_BULK_PARAM_NAMES,value);
	} else if (key.equalsIgnoreCase(ADDL_BULK_PARAM_VALUES)) {
		setProperty(ADDL_BULK_PARAM_VALUES,value);
	} else {
		Object[] obj={key};
		String msg=MessageFormat.format(messageBundle.getString("INVALID_RUNTIME_PROPERTY"),obj);
		writeAgentMessage(msg,null,2,false);
		throw new DTComponentException(msg);
	}
	return true;
}

private boolean validateProp(String prop) {
	if (prop != null && !prop.equals("")) {
		return true;
	}
	return false;
}

// Returns the bulk command configured in the database properties, or null if there is none.
private String getBulkCommandFromDBProps() {
	String propName=null;
	if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER") && state == 1) {
		propName=suppDatabase.toUpperCase()+"_DBISQLCOMMAND";
	} else {
		propName=suppDatabase.toUpperCase()+"_BULKCOMMAND";
	}
	String propFileBulkCmdVal=(String) DBPropManager.getInstance().get(propName);
	if (propFileBulkCmdVal != null && !propFileBulkCmdVal.trim().equals("")) {
		return propFileBulkCmdVal;
	}
	return null;
}

private void validateCommonProperties(Properties props) throws DTComponentException {
	String value=null;
	value=props.getProperty(SUPPDATABASE);
	//Set the property of supportdatabase.
	setProperty(SUPPDATABASE,value);
	value=props.getProperty(STATE);
	//Set the property of state.
	setProperty(STATE,value);
	value=props.getProperty(BULKCOMMAND);
	//Set the property of bulkcommand.
	setProperty(BULKCOMMAND,value);
	String retainDatafile=props.getProperty(RETAINDATAFILE);
	setProperty(RETAINDATAFILE,retainDatafile);

	value=props.getProperty(ADDL_BULK_PARAM_NAMES);
	if (value != null) {
		setProperty(ADDL_BULK_PARAM_NAMES,value);
	}
	value=props.getProperty(ADDL_BULK_PARAM_VALUES);
	if (value != null) {
		setProperty(ADDL_BULK_PARAM_VALUES,value);
	}

	value=props.getProperty(DATAFILE);
	//Set the property of datafile
	setProperty(DATAFILE,value);
	value=props.getProperty(ROWTERMINATOR);
	//Set the property of rowterminator
	setProperty(ROWTERMINATOR,value);
	value=props.getProperty(COLTERMINATOR);
	//Set the property of collumnterminator
	setProperty(COLTERMINATOR,value);
	String logErrRecords=props.getProperty(LOG_ERROR_RECORDS);
	setProperty(LOG_ERROR_RECORDS,logErrRecords);
	if (state == 0) {
		String chunk=props.getProperty(BulkTransformer.CHUNKSIZE);
		setProperty(BulkTransformer.CHUNKSIZE,chunk);
	}

	if (state == 1) {
		String ignoreErrRecords=props.getProperty(IGNORE_ERRONEOUS_RECORDS);
		setProperty(IGNORE_ERRONEOUS_RECORDS,ignoreErrRecords);
		String batchSize=props.getProperty(BulkTransformer.BATCHSIZE);
		setProperty(BulkTransformer.BATCHSIZE,batchSize);
		if (suppDatabase.equalsIgnoreCase("SQL_SERVER"))
		{
			String isDefaultNullCopyState=props.getProperty(BulkTransformer.NULLSTRING_AS_DEFAULT);
			setProperty(BulkTransformer.NULLSTRING_AS_DEFAULT,isDefaultNullCopyState);
		}
	}
	//Using NOOFCOLS value get the remaining column properties
	String c=null;
	c=props.getProperty(NOOFCOLS);
	Object[] obj={ c };
	boolean err=(c == null) ? true : (c.trim().equals("0") ? true : false);
	if (err) {
		writeAgentMessage(MessageFormat.format(messageBundle.getString("NOOFCOLS_PROPERTY_ISNULL"),
			obj),null,2,false);
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("NOOFCOLS_PROPERTY_ISNULL"),
			obj));
	}
	try {
		colNum=Integer.parseInt(c.trim());
	} catch (NumberFormatException ne) {
		writeAgentMessage(MessageFormat.format(messageBundle.getString("ERROR_READING_NOOFCOLS_PROPERTY"),
			obj),ne,2,false);
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("ERROR_READING_NOOFCOLS_PROPERTY"),
			obj));
	}

	buildFormattingProperties(props);

	// Creating a new set of properties containing NOOFCOLS property.
	formatProp=new Properties();
	formatProp.put(NOOFCOLS,c.trim());
	//Common Object initialization for state independent attributes
	String nameKey=null,typeKey=null,sizeKey=null,precisionKey=null,scaleKey=null;
	String colName=null,colType=null,colSize=null,colPrecision=null,colScale=null;
	if (state == 0) {
		// If the proeprties contain multiple column names and types
		// then assign the parsed data to the hashtable
		// Else read the individual keys to correspond to the column properties
		if (props.getProperty(COL_NAMES) != null) {
			Properties newProps=schemaReader.readSchema(props,colNum);
			formatProp.putAll(newProps);
		} else {
			nameKey="COL"+colNum+"_NAME";
			typeKey="COL"+colNum+"_TYPE";
			colName=props.getProperty(nameKey);
			colType=props.getProperty(typeKey);
			if ((colName == null || colName.trim().equalsIgnoreCase("")) && (colType == null ||
				colType.trim().equalsIgnoreCase(""))) { // The last column has to be described
				String temp= messageBundle.getString("INVALID_NOOF_COLS");
				writeAgentMessage(temp,null,2,false);
				throw new DTComponentException(temp);
			}
			nameKey=null;
			colName=null;
			typeKey=null;
			colType=null;
			for (int i=1; i <= colNum; i++) {
				nameKey="COL"+i+"_NAME";
				typeKey="COL"+i+"_TYPE";
				sizeKey="COL"+i+"_SIZE";
				precisionKey="COL"+i+"_PRECISION";
				scaleKey="COL"+i+"_SCALE";
				colName=props.getProperty(nameKey);
				colType=props.getProperty(typeKey);
				colSize=props.getProperty(sizeKey);
				colPrecision=props.getProperty(precisionKey);
				colScale=props.getProperty(scaleKey);
				// CheckColumn Name and Type -
				// If they are not given, then the user has to specify the columns properly
				if (colType != null && !colType.equals("")) {
					if (colName != null && !colName.equals("")) {
						formatProp.put(nameKey,colName);
						formatProp.put(typeKey,colType);
						if (colPrecision != null) {
							formatProp.put(precisionKey,colPrecision);
							if (colScale != null) {
								formatProp.put(scaleKey,colScale);
							}
						}
						if (colSize != null) {
							formatProp.put(sizeKey,colSize);
						}
					} else {
						Object[] objArgs2= { nameKey };
						String temp= MessageFormat.format(messageBundle.getString("COLUMN_NAME_NOT_FOUND"),
							objArgs2);
						writeAgentMessage(temp,null,2,false);
						throw new DTComponentException(temp);
					}
				} else {
					Object[] objArgs1= { typeKey };
					String temp= MessageFormat.format(messageBundle.getString("COLUMN_TYPE_NOT_FOUND"),
						objArgs1);
					writeAgentMessage(temp,null,2,false);
					throw new DTComponentException(temp);
				}
			}
		}
	}
	//Setting the backtoback property
	String btb=props.getProperty(BACKTOBACK);
	setProperty(BACKTOBACK,btb);
	if (state == 0) {
		setFormatProperties(formatProp);
	}

	value=props.getProperty("PRE_COMPONENT_EXEC");
	setProperty("PRE_COMPONENT_EXEC",value);
	value=props.getProperty("POST_COMPONENT_EXEC");
	setProperty("POST_COMPONENT_EXEC",value);
	value=props.getProperty("IGNORE_PREPOST_ERRORS");
	setProperty("IGNORE_PREPOST_ERRORS",value);
	value=props.getProperty("URL");
	setProperty("URL",value);
	value=props.getProperty("DRIVER");
	setProperty("DRIVER",value);

}


private String validateTerminator(String terminator,int which) throws DTComponentException {
	String escFreeStr=stripEsc(terminator);
	Object[] obj={terminator};
	if (escFreeStr != null) {
		if (suppDatabase.equalsIgnoreCase("DB2_SERVER") &&
			which == ROWTERM) {
			if (escFreeStr.equals("\n")) {
				escFreeStr=new String(new char[] { '\r','\n' });
			}
			else {
				writeAgentMessage(MessageFormat.format(messageBundle.getString("INVALID_DB2_ROWTERMINATOR"),
					obj),
					null,2,false);
				throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_DB2_ROWTERMINATOR"),obj));
			}
		} else if (suppDatabase.equalsIgnoreCase("DB2_SERVER") &&
			which == COLTERM) {
			// The DB2 utility accepts only a single character column terminator
			// that is neither a line break nor a null character.
			if (escFreeStr.equals("\n") ||
				escFreeStr.equals("\r") ||
				escFreeStr.equals("\0") ||
				escFreeStr.length() > 1) {
				writeAgentMessage(MessageFormat.format(messageBundle.getString("INVALID_DB2_COLTERMINATOR"),obj),
					null,2,false);
				throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_DB2_COLTERMINATOR"),obj));
			}
		}
		// SQL Server expects \r\n where the user specifies \n
		else {
			if (escFreeStr.indexOf("\n") != -1) {
				if (suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
					escFreeStr=escFreeStr.replaceAll("\n","\r\n");
				}
			}
		}
		return escFreeStr;

	}
	if (which == ROWTERM) {
		writeAgentMessage(MessageFormat.format(messageBundle.getString("INVALID_ROW_TERMINATOR"),obj),
			null,2,false);
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_ROW_TERMINATOR"),obj));
	}
	writeAgentMessage(MessageFormat.format(messageBundle.getString("INVALID_COL_TERMINATOR"),obj),
		null,2,false);
	throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_COL_TERMINATOR"),obj));
}


private static char getEscapeChar(char ch) {
	switch (ch) {
		case 'r':
			return '\r';
		case 't':
			return '\t';
		case 'n':
			return '\n';
		case '\\':
			return '\\';
		case '0':
			return '\u0000';
		case '\'':
			return '\'';
		case '\"':
			return '\"'; //( a double quote )
		default:
			return ERROR_CHAR;
	}
}

private String stripEsc(String strWithEsc) throws DTComponentException {
	if (strWithEsc == null) {
		return null;
	}
	char[] strArr;
	strArr=strWithEsc.toCharArray();
	int len=strArr.length;
	if (len < 2) {
		return strWithEsc;
	} else if (len == 2) {
		if (strArr[0] == '\\') {
			char escCh=getEscapeChar(strArr[1]);
			if (escCh != ERROR_CHAR) {
				return ("" + escCh);
			}
			return null;
		} else {
			return strWithEsc;
		}
	} else if (len > 2) {
		boolean isEsc=false;
		StringBuffer sb=new StringBuffer(len);
		char c='\0';
		for (int cnt=0; cnt < len; cnt++) {
			if (isEsc) {
				c=getEscapeChar(strArr[cnt]);
				if (c == ERROR_CHAR) {
					break;
				}
				sb.append(c);
			} else if (strArr[cnt] != '\\') {
				sb.append(strArr[cnt]);
			}
			isEsc=((strArr[cnt] == '\\') && !isEsc);
		}
		if (isEsc) {
			return null;
		}
		return sb.toString();
	} else {
		return null;
	}
}

// Resolves the working files and fills the placeholders in the control data.
private void setRuntimeProperties() throws DTComponentException {
	setTempWorkingDir();
	dataFile=checkFileAvaialability(dataFile,TYPE_DATAFILE,EXTN_DATAFILE);
	if (errorLogFile == null) {
		errorLogFile=generateFileName(TYPE_ERRORLOGFILE,EXTN_ERRORLOGFILE);
	}
	errorLogFile=
	checkFileAvaialability(errorLogFile,TYPE_ERRORLOGFILE,EXTN_ERRORLOGFILE);

	if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER") && controlData.indexOf(BulkTransformer.dataFilePattern) != -1) {
		int index=controlData.indexOf(BulkTransformer.dataFilePattern);
		StringBuffer sb=new StringBuffer();
		sb=sb.append(controlData.substring(0,index)).append(dataFile).append(
			controlData.substring(
			index+BulkTransformer.dataFilePattern.length()));
		controlData=sb.toString();
	}
	if (suppDatabase.equalsIgnoreCase("INFORMIX_SERVER") ||
		suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		try {
			controlData=Util.replace(controlData,userPattern,user);
			controlData=Util.replace(controlData,pwdPattern,password);
			controlData=
			Util.replace(controlData,dataFilePattern,dataFile);
		} catch (Exception e) {
			throw new DTComponentException(e);
		}
	}

	if (suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
		try {

			setInputScriptFilePath();

		      File scriptFile = new File(inputScript);
		      controlData = FileUtil.readFile(scriptFile);

			controlData=Util.replace(controlData,userPattern,user);
			controlData=Util.replace(controlData,pwdPattern,password );
			controlData= Util.replace(controlData, dataFilePattern, dataFile);
		}catch (IOException e){
			throw new DTComponentException(e);
		}

	}

}

private void setTempWorkingDir() {
	String temp=null;
	File fTemp=null;

	// Get from Bulk Config file
	temp=(String) this.propManager.get("com.lanronia.dt.component.bulk.TempArea");
	if (temp != null && !temp.trim().equalsIgnoreCase("")) {
		temp=replaceFileSeparator(temp);
		fTemp=new File(temp);
		if (!(fTemp.exists()) || (fTemp.exists() && !fTemp.isDirectory())) {
			temp=null;
			fTemp=null;
		}
	}

	if (temp == null || temp.trim().equalsIgnoreCase("")) {
		temp=(String) this.propManager.get("com.lanronia.dt.component.tempArea");
	}

	if (temp != null && !temp.trim().equalsIgnoreCase("")) {
		temp=replaceFileSeparator(temp);
		fTemp=new File(temp);
		if (!(fTemp.exists()) || (fTemp.exists() && !fTemp.isDirectory())) {
			temp=null;
			fTemp=null;
		}
	}

	// Get from env temp dir
	if (temp == null || temp.trim().equalsIgnoreCase("")) {
		temp=System.getProperty("java.io.tmpdir");
	}

	// Get from env user.dir
	if (temp == null || temp.trim().equalsIgnoreCase("")) {
		temp=(String) System.getProperties().get("user.dir");
	}

	String fileSep=new String(new char[] { File.separatorChar });
	// Add the file separator to the path if required
	if (!temp.endsWith(fileSep)) {
		temp=temp.concat(fileSep);
	}
	fTemp=null;
	tempWorkingDir=temp;
}

private String formatPropsToLogDbgMsg() {
	StringBuffer dbgMsg=new StringBuffer();
	String temp=null;
	synchronized (dbgMsg) {
		dbgMsg.append("The properties of the transformer are....");
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.STATE);
		dbgMsg.append(" : ");
		dbgMsg.append(state);
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.SUPPDATABASE);
		dbgMsg.append(" : ");
		dbgMsg.append(suppDatabase);
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.USER);
		dbgMsg.append(" : ");
		dbgMsg.append(user);
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.PASSWORD);
		dbgMsg.append(" : ");
		dbgMsg.append("*****");
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.SERVER);
		dbgMsg.append(" : ");
		dbgMsg.append(server);
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.DATABASE);
		dbgMsg.append(" : ");
		dbgMsg.append(database);
		// The owner is only used for SQL Server and Sybase
		if (suppDatabase.equalsIgnoreCase("SQL_SERVER") ||
			suppDatabase.equalsIgnoreCase("SYBASE_SERVER")) {
			dbgMsg.append("\n");
			dbgMsg.append(BulkTransformer.OWNER);
			dbgMsg.append(" : ");
			dbgMsg.append(owner);
		}
		//Adding the Service Name for Oracle Servicenames
		if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
			dbgMsg.append("\n");
			dbgMsg.append(BulkTransformer.SERVICE);
			dbgMsg.append(" : ");
			dbgMsg.append(service);
		}
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.TABLE);
		dbgMsg.append(" : ");
		dbgMsg.append(table);
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.BULKCOMMAND);
		dbgMsg.append(" : ");
		dbgMsg.append(bulkCommand);
		if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER") ||
			suppDatabase.equalsIgnoreCase("DB2_SERVER") ||
			suppDatabase.equalsIgnoreCase("INFORMIX_SERVER")) {
			dbgMsg.append("\n");
			dbgMsg.append("CONTROLFILE");
			dbgMsg.append(" : ");
			dbgMsg.append(controlFileName);
			dbgMsg.append("\n");
			dbgMsg.append(CONTROLDATA);
			dbgMsg.append(" : ");
			// The control data may hold the password
			if (controlData != null && password != null && password.length() > 0) {
				dbgMsg.append(controlData.replace(password,"*****"));
			} else {
				dbgMsg.append(controlData);
			}
		}
		// Writing the Control File Name For Sybase
		if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
			dbgMsg.append("\n");
			dbgMsg.append("LOADTABLESCRIPTFILE");
			dbgMsg.append(" : ");
			dbgMsg.append(controlFileName);
			dbgMsg.append("\n");
			dbgMsg.append("LOADSCRIPT_TABLE");
			dbgMsg.append(" : ");
			dbgMsg.append(loadTableScript);
			dbgMsg.append("\n");
			dbgMsg.append("PORT");
			dbgMsg.append(" : ");
			dbgMsg.append(port);
		}
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.DATAFILE);
		dbgMsg.append(" : ");
		dbgMsg.append(dataFile);
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.BATCHSIZE);
		dbgMsg.append(" : ");
		dbgMsg.append(batchSize);
		dbgMsg.append("\n");
		dbgMsg.append(BulkTransformer.CHUNKSIZE);
		dbgMsg.append(" : ");
		dbgMsg.append(chunkSize);
		dbgMsg.append("\n");
		dbgMsg.append(BACKTOBACK);
		dbgMsg.append(" : ");
		dbgMsg.append(backToBack);
		dbgMsg.append("\n");
		dbgMsg.append("TEMPORARY WORKING DIR");
		dbgMsg.append(" : ");
		dbgMsg.append(tempWorkingDir);
		if (!suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
			dbgMsg.append("\n");
			dbgMsg.append(BulkTransformer.ERRORLOGFILE);
			dbgMsg.append(" : ");
			dbgMsg.append(errorLogFile);
		}
		dbgMsg.append("\n");
		dbgMsg.append(IGNORE_ERRONEOUS_RECORDS);
		dbgMsg.append(" : ");
		dbgMsg.append(ignoreErroneousRecords);
		dbgMsg.append("\n");
		dbgMsg.append(LOG_ERROR_RECORDS);
		dbgMsg.append(" : ");
		dbgMsg.append(logErrorRecords);
		dbgMsg.append("\n");
		dbgMsg.append(ROWTERMINATOR);
		dbgMsg.append(" : ");
		dbgMsg.append(rowTerminator);
		dbgMsg.append("\n");
		dbgMsg.append(COLTERMINATOR);
		dbgMsg.append(" : ");
		dbgMsg.append(colTerminator);
		dbgMsg.append("\n");
		dbgMsg.append("CHECKCONSTRAINTS");
		dbgMsg.append(" : ");
		dbgMsg.append(checkConstraints);
		dbgMsg.append("\n");
		dbgMsg.append(RETAINDATAFILE);
		dbgMsg.append(" : ");
		dbgMsg.append(retainDatafile);
		if (columnFormat != null) {
			Enumeration keys=columnFormat.keys();
			temp=null;
			while (keys.hasMoreElements()) {
				temp=(String) keys.nextElement();
				dbgMsg.append("\n");
				dbgMsg.append(temp);
				dbgMsg.append(" : ");
				dbgMsg.append(columnFormat.getProperty(temp));
			}
		}
	}
	return dbgMsg.toString();
}

/**
* This implementation helps users to make sure their components are connected in the correct sequence to avoid
* logical errors during runtime. This method is called automatically from RoutingEngine before it runs
* the DTComponent
* @param prevComponent DTComponent
* @throws DTComponentException
*/
public void validatePreceedingTaskComponent(DTComponent prevComponent) throws DTComponentException {
	if (Logger.isBasicDebug()) {
		logDbgMsg("BulkTransformer","validatePrecedingTaskComponent","Started...",1);
	}
	String errMessage= messageBundle.getString("BULK_COMPONENT_VALIDATION_FAILED");
	String rdrCmpName=null,rdrId=null;
	String wrId=getComponentInstanceName();
	if (prevComponent == null) {
		mlr.setMsgCode("BULK027");
		mlr.setMsgParam(new Object[] { this.getComponentName(),wrId });
		mlr.setTrace(null);
		logMessage(mlr);
		throw new DTComponentException(errMessage);
	} else {
		Properties readerProps=prevComponent.getProperties();
		String rdrPropBtb=readerProps.getProperty(BACKTOBACK,"");
		String rdrPropDataFile=readerProps.getProperty(DATAFILE,"");
		String rdrPropDataFileFormat=readerProps.getProperty(DATAFILEFORMAT);
		String rdrPropRowTerminator=readerProps.getProperty(ROWTERMINATOR,"");
		String rdrPropColTerminator=readerProps.getProperty(COLTERMINATOR,"");
		String rdrPropSuppDatabase=readerProps.getProperty(SUPPDATABASE,"");
		rdrCmpName=prevComponent.getComponentName();
		rdrId=prevComponent.getComponentInstanceName();

		Object[] obj;
		//Reader and writer have to agree on the back to back mode
		if (!rdrPropBtb.equalsIgnoreCase(this.getProperty(BACKTOBACK))) {
			obj=new Object[] { rdrCmpName,rdrId,rdrPropBtb,this.getComponentName(),wrId,
					   this.getProperty(BACKTOBACK) };
			mlr.setMsgCode("BULK028");
			mlr.setMsgParam(obj);
			mlr.setTrace(null);
			logMessage(mlr);
			throw new DTComponentException(errMessage);
		}
		//If reader and writer is not run in back to back mode then reader configuration data file should not be same as that of writer
		if (rdrPropBtb.equalsIgnoreCase("FALSE") && rdrPropDataFile.equalsIgnoreCase(dataFile)) {
			obj=new Object[] { rdrCmpName,rdrId,this.getComponentName(),wrId,dataFile };
			mlr.setMsgCode("BULK029");
			mlr.setMsgParam(obj);
			mlr.setTrace(null);
			logMessage(mlr);
			throw new DTComponentException(errMessage);
		}

		if (rdrPropBtb.equalsIgnoreCase("TRUE")) {
			//If reader and writer is run in back to back mode then reader configuration data file should same as that of writer
			if (!rdrPropDataFile.equalsIgnoreCase(dataFile)) {
				obj=new Object[] { rdrCmpName,rdrId,rdrPropDataFile,this.getComponentName(),wrId,
						   dataFile };
				mlr.setMsgCode("BULK030");
				mlr.setMsgParam(obj);
				mlr.setTrace(null);
				logMessage(mlr);
				throw new DTComponentException(errMessage);
			}
			// If reader and writer is run in back to back mode then reader configuration data file format should same as that of writer
			if (rdrPropDataFileFormat!=null) 
			{
				if (!rdrPropDataFileFormat.equalsIgnoreCase(this.getProperty(DATAFILEFORMAT))) {
					obj=new Object[] { rdrCmpName,rdrId,rdrPropDataFileFormat,this.getComponentName(),
							   wrId,this.getProperty(DATAFILEFORMAT) };
					mlr.setMsgCode("BULK031");
					mlr.setMsgParam(obj);
					mlr.setTrace(null);
					logMessage(mlr);
					throw new DTComponentException(errMessage);
				}
			}
			//If reader and writer is run in back to back mode then reader configuration column terminator should same as that of writer
			if (!rdrPropColTerminator.equalsIgnoreCase(colTerminator)) {
				obj=new Object[] { rdrCmpName,rdrId,rdrPropColTerminator,this.getComponentName(),wrId,
						   this.colTerminator };
				mlr.setMsgCode("BULK032");
				mlr.setMsgParam(obj);
				mlr.setTrace(null);
				logMessage(mlr);
				throw new DTComponentException(errMessage);
			}

			//If reader and writer is run in back to back mode then reader configuration row terminator should same as that of writer
			if (!rdrPropRowTerminator.equalsIgnoreCase(rowTerminator)) {
				obj=new Object[] { rdrCmpName,rdrId,rdrPropRowTerminator,this.getComponentName(),
						   wrId,this.rowTerminator };
				mlr.setMsgCode("BULK033");
				mlr.setMsgParam(obj);
				mlr.setTrace(null);
				logMessage(mlr);
				throw new DTComponentException(errMessage);
			}

			if (!rdrPropSuppDatabase.equalsIgnoreCase(suppDatabase)) {
				obj=new Object[] { rdrCmpName,rdrId,rdrPropSuppDatabase,wrId,this.getComponentName(),
						   this.suppDatabase };
				mlr.setMsgCode("BULK034");
				mlr.setMsgParam(obj);
				mlr.setTrace(null);
				logMessage(mlr);
				throw new DTComponentException(errMessage);
			}
		}
		if (Logger.isBasicDebug()) {
			logDbgMsg("NMSSQLBulkTransformer","validateBackToBackNativeBulk",
				"Returning... Successful Validation",1);
		}
	}
}

/**
* Get the total number of records processed to date. This includes the invalid records too- (records rejected due to parse error)
* @return int
*/

public int getNumberOfRecordsprocessed() {
	return this.totalNumberOfRows;
}

/**
* Get the total number of records written to date. This represents the total number of records that have been actually
* written by the Writer
* @return int
*/

public int getNumberOfRecordsWritten() {
	return this.totalNumberOfRowsWritten;
}

/**
* Get the total number of records failed to date.
* For the reader this is the number of records the rowset builder failed to parse,
* for the writer the number of invalid records logged.
*
* @return int
*/
public int getNumberOfRecordsFailed() {
	if (state == 0)
	{
		return (rowsetBuilder != null) ? rowsetBuilder.getTotalRecordsFailed() : 0;
	}
	return totalRowsFailed;

}

public int getNumberOfRecordsIgnored() {
	return totalRowsIgnored;
}

private boolean checkOptimizable()
{
	if ((state == 1) && !backToBack)
	{
		return true;
	}
	return false;
}

/**
* This method sets the optimization related properties for a component
* and stores the required key value pair to the argument properties
*/
private void setOptimizationProps(Properties properties) throws DTComponentException
{
	isOptimizable = checkOptimizable();
	properties.setProperty("IS_OPTIMIZABLE", String.valueOf(isOptimizable));
	if (!isOptimizable)
	{
		return;
	}
	runParallel = RouterPropertyValidator.setRunParallel(properties.getProperty(BulkTransformer.RUN_PARALLEL));
	if (runParallel)
	{
		parallelExecNum = RouterPropertyValidator.setParallelExecNum(properties.getProperty(BulkTransformer.PARALLEL_EXEC_NUM));
	}
	else
	{
		mlr.setMsgCode("PERF003");
		mlr.setTrace(null);
		logMessage(mlr);
	}
}

private String replaceFileSeparator(String value) {
	if (File.separatorChar == '/') {
		value=value.trim().replace('\\',File.separatorChar);
	} else if (File.separatorChar == '\\') {
		value=value.trim().replace('/',File.separatorChar);
	}
	return value;
}

private String getBulkCommandToLog(String[] command) {
	String cmd="";
	boolean passwordFound=false;
	if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {

		int index1=0;
		int index2=0;

		for (int i=0; i < command.length; i++) {
			if (command[i] != null && !command[i].trim().equals("")) {
				// Check for password , hashed inbetween user and server to prevent masking of filename containing @
				if (!passwordFound && ((index2=command[i].indexOf("@")) != -1)) {
					index1=command[i].indexOf("/");
					cmd+=command[i].substring(0,index1+1)+"*****"+command[i].substring(index2)+" ";
					passwordFound=true;
				} else {
					// Filename or other options
					cmd+=command[i]+" ";

				}
			}
		}
	} else {
		int pwdIndex=0;
		for (int i=0; i < command.length; i++) {
			// Checking if the password is found
			if (command[i] != null && !command[i].trim().equals("")) {
				// Check for password , marked with -P
				if (!passwordFound && (command[i].startsWith("-P"))) {
					cmd+="-P*****"+" ";
					passwordFound=true;
				} else if (!passwordFound && ((pwdIndex=command[i].indexOf(";pwd=")) != -1)) {
					// Sybase IQ connection string
					cmd+=command[i].substring(0,pwdIndex+5)+"*****\""+" ";
					passwordFound=true;
				} else {
					// Filename or other options
					cmd+=command[i]+" ";

				}
			}
		}
	}
	return cmd;
}

private String[] getOracleCommand() throws DTComponentException {
	int paramLength=4;


	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		paramLength+=addlBulkParamNames.length;
	}

	String[] command=new String[paramLength];
	command[0]=bulkCommand;
	LaunchApp versionLauncher=new LaunchApp(2,new String[] { bulkCommand },null,
		1);
	try {
		versionLauncher.execute();
	} catch (AppFailedException appExec) {
		throw new DTComponentException(appExec);
	}
	command[1]="userid="+user+"/"+password+"@"+service;

	if (versionLauncher != null && versionLauncher.getOutputMessage().indexOf("Release 7") != -1) {

		if (controlFileName != null && controlFileName.trim().indexOf(" ") != -1) {

			mlr.setMsgCode("BULK024");
			mlr.setMsgParam(new String[] { "DT_HOME",System.getProperty("DT_HOME") });
			mlr.setTrace(null);
			logMessage(mlr);
			throw new DTComponentException(messageBundle.getString("SQLLOADER_ERROR"));
		}
		command[2]="control="+"\""+controlFileName+"\"";
		if (errorLogFile != null) {
			if (errorLogFile.trim().indexOf(" ") != -1) {

				mlr.setMsgCode("BULK024");
				mlr.setMsgParam(new String[] { "ERRORLOGFILE",errorLogFile });
				mlr.setTrace(null);
				logMessage(mlr);
				throw new DTComponentException(messageBundle.getString("SQLLOADER_ERROR"));
			}
			command[3]="bad="+"\""+errorLogFile+"\"";
		} else {
			command[3]="";
		}
	} else {
		command[2]="control="+"'"+controlFileName+"'";
		if (errorLogFile != null) {
			command[3]="bad='"+errorLogFile+"'";
		} else {
			command[3]="";
		}
	}


	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		for (int i=command.length - addlBulkParamNames.length,j=0; i < command.length; i++,j++) {
			if (addlBulkParamValues != null && !addlBulkParamValues[j].trim().equals("")) {
				command[i]=addlBulkParamNames[j]+"="+addlBulkParamValues[j];
			} else {
				command[i]=addlBulkParamNames[j];
			}
		}
	}
	return command;
}

private String[] getSQLReaderCommand() {
	String[] command=null;
	int paramLength=12;

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		paramLength+=addlBulkParamNames.length;
	}

	if (isTestExecMode) {
		if (noOfRowsForTestExecMode > 0) {
			command=new String[paramLength + 1];
			command[12]="-L"+noOfRowsForTestExecMode;
		} else {
			command=new String[paramLength];
		}
	} else {
		command=new String[paramLength];
	}

	command[0]=bulkCommand;
	command[1]=database+"."+owner+"."+table;
	command[2]="out";
	command[3]=dataFile;
	command[4]="-S"+server;
	command[5]="-U"+user;
	command[6]="-P"+password;
	command[7]="-t"+colTerminator;
	command[8]="-r"+rowTerminator;
	//By Default the transformer is first configured to support ASC file.
	if (dataFileFormat == ASCII) {
		command[9]="-c";
	} else {
		command[9]="-w";
	}
	if (errorLogFile != null) {
		command[10]="-e"+errorLogFile;
	} else {
		command[10]="";
	}
	command[11]="-q";

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		for (int i=command.length - addlBulkParamNames.length,j=0; i < command.length; i++,j++) {
			if (addlBulkParamValues != null && !addlBulkParamValues[j].trim().equals("")) {
				command[i]=addlBulkParamNames[j]+addlBulkParamValues[j];
			} else {
				command[i]=addlBulkParamNames[j];
			}
		}
	}
	return command;
}

private String[] getSQLWriterCommand() {
	String[] command=null;
	int paramLength=14;

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		paramLength+=addlBulkParamNames.length;
	}

	if (batchSize == NEGLECT_BATCH_SIZE) {
		command=new String[paramLength + 1];
		if (!isDefaultNullCopyState) {
			command[14]="-k";
		} else
			command[14]="";
	} else {
		command=new String[paramLength + 2];
		command[14]="-b"+batchSize;
		if (!isDefaultNullCopyState) {
			command[15]="-k";
		} else
			command[15]="";
	}
	command[0]=bulkCommand;
	command[1]=database+"."+owner+"."+table;
	command[2]="in";
	command[3]=dataFile;
	command[4]="-S"+server;
	command[5]="-U"+user;
	command[6]="-P"+password;
	command[7]="-t"+colTerminator;
	command[8]="-r"+rowTerminator;
	//By Default the transformer is first configured to support ASC file.
	if (dataFileFormat == ASCII) {
		command[9]="-c";
	} else {
		command[9]="-w";
	}
	if (errorLogFile != null) {
		command[10]="-e"+errorLogFile;
	} else {
		command[10]="";
	}
	if (checkConstraints) {
		command[11]="-h"+"\"CHECK_CONSTRAINTS\"";
	} else {
		command[11]="";
	}
	if (insertIdentityColumn.equalsIgnoreCase("ON")) {
		command[12]="-E";
	} else {
		command[12]="";
	}
	command[13]="-q";

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		for (int i=command.length - addlBulkParamNames.length,j=0; i < command.length; i++,j++) {
			if (addlBulkParamValues != null && !addlBulkParamValues[j].trim().equals("")) {
				command[i]=addlBulkParamNames[j]+addlBulkParamValues[j];
			} else {
				command[i]=addlBulkParamNames[j];
			}
		}
	}
	return command;
}

private String[] getSybaseReaderCommand() {
	String[] command=null;
	int paramLength=11;

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		paramLength+=addlBulkParamNames.length;
	}

	if (isTestExecMode) {
		if (noOfRowsForTestExecMode > 0) {
			command=new String[paramLength + 1];
			command[11]="-L"+noOfRowsForTestExecMode;
		} else {
			command=new String[paramLength];
		}
	} else {
		command=new String[paramLength];
	}
	command[0]=bulkCommand;
	command[1]=database+"."+owner+"."+table;
	command[2]="out";
	command[3]=dataFile;
	command[4]="-S"+server;
	command[5]="-U"+user;
	command[6]="-P"+password;
	command[7]="-t"+colTerminator;
	command[8]="-r"+rowTerminator;
	//By Default the transformer is first configured to support ASC file.
	command[9]="-c";
	if (errorLogFile != null) {
		command[10]="-e"+errorLogFile;
	} else {
		command[10]="";
	}

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		for (int i=command.length - addlBulkParamNames.length,j=0; i < command.length; i++,j++) {
			if (addlBulkParamValues != null && !addlBulkParamValues[j].trim().equals("")) {
				command[i]=addlBulkParamNames[j]+addlBulkParamValues[j];
			} else {
				command[i]=addlBulkParamNames[j];
			}
		}
	}
	return command;
}

private String[] getSybaseWriterCommand() {
	String[] command=null;
	int paramLength=11;

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		paramLength+=addlBulkParamNames.length;
	}

	if (batchSize == NEGLECT_BATCH_SIZE) {
		command=new String[paramLength + 1];
		if (!isDefaultNullCopyState) {
			command[11]="-k";
		} else
			command[11]="";
	} else {
		command=new String[paramLength + 2];
		command[11]="-b"+batchSize;
		if (!isDefaultNullCopyState) {
			command[12]="-k";
		} else
			command[12]="";
	}
	command[0]=bulkCommand;
	command[1]=database+"."+owner+"."+table;
	command[2]="in";
	command[3]=dataFile;
	command[4]="-S"+server;
	command[5]="-U"+user;
	command[6]="-P"+password;
	command[7]="-t"+colTerminator;
	command[8]="-r"+rowTerminator;
	//By Default the transformer is first configured to support ASC file.
	command[9]="-c";
	if (errorLogFile != null) {
		command[10]="-e"+errorLogFile;
	} else {
		command[10]="";
	}

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		for (int i=command.length - addlBulkParamNames.length,j=0; i < command.length; i++,j++) {
			if (addlBulkParamValues != null && !addlBulkParamValues[j].trim().equals("")) {
				command[i]=addlBulkParamNames[j]+addlBulkParamValues[j];
			} else {
				command[i]=addlBulkParamNames[j];
			}
		}
	}
	return command;
}

private String[] getSybaseIQReaderCommand() {
	String[] command=null;
	int paramLength=11;

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		paramLength+=addlBulkParamNames.length;
	}

	if (isTestExecMode) {
		if (noOfRowsForTestExecMode > 0) {
			command=new String[paramLength + 1];
			command[11]="-L"+noOfRowsForTestExecMode;
		} else {
			command=new String[paramLength];
		}
	} else {
		command=new String[paramLength];
	}
	if (backToBack) {
		rowTerminator=colTerminator+rowTerminator;
	}
	command[0]=bulkCommand;
	command[1]=table;
	command[2]="out";
	command[3]=dataFile;
	command[4]="-S"+server;
	command[5]="-U"+user;
	command[6]="-P"+password;
	command[7]="-t"+colTerminator;
	command[8]="-r"+rowTerminator;
	//By Default the transformer is first configured to support ASC file.
	command[9]="-c";
	if (errorLogFile != null) {
		command[10]="-e"+errorLogFile;
	} else {
		command[10]="";
	}

	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		for (int i=command.length - addlBulkParamNames.length,j=0; i < command.length; i++,j++) {
			if (addlBulkParamValues != null && !addlBulkParamValues[j].trim().equals("")) {
				command[i]=addlBulkParamNames[j]+addlBulkParamValues[j];
			} else {
				command[i]=addlBulkParamNames[j];
			}
		}
	}
	return command;
}

private String[] getSybaseIQWriterCommand() {
	String[] command=null;
	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		command=new String[7 + addlBulkParamNames.length];
	} else {
		command=new String[7];
	}
	command[0]=bulkCommand;
	command[1]="-c";
	command[2]="\"uid="+user+";"+"pwd="+password+"\"";
	command[3]="-host "+server;
	command[4]="-port "+ port;
	command[5]=controlFileName;
	command[6]="-q";
	if (addlBulkParamNames != null && addlBulkParamNames.length > 0) {
		for (int i=command.length - addlBulkParamNames.length,j=0; i < command.length; i++,j++) {
			if (addlBulkParamValues != null && !addlBulkParamValues[j].trim().equals("")) {
				command[i]=addlBulkParamNames[j]+addlBulkParamValues[j];
			} else {
				command[i]=addlBulkParamNames[j];
			}
		}
	}
	return command;
}

private String[] getDB2Command() {
	String[] command=new String[6];
	command[0]="db2cmd";
	command[1]="/c";
	command[2]="/w";
	command[3]="/i";
	command[4]=bulkCommand;
	command[5]="-f"+"\"\\\""+controlFileName+"\\\"\"";
	return command;
}

private String[] getInformixCommand() {
	String[] command=new String[2];
	command[0]=bulkCommand;
	command[1]="-"+controlFileName;
	return command;
}

private String[] getTeraDataBulkCommand() {
	String[] command=new String[1];
	command[0]=bulkCommand;
	return command;
}

private void runReader() throws DTComponentException {
	String[] command=null;
	if (suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
		command=getSQLReaderCommand();
	} else if (suppDatabase.equalsIgnoreCase("SYBASE_SERVER")) {
		command=getSybaseReaderCommand();
	} else if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		command=getDB2Command();
	} else if (suppDatabase.equalsIgnoreCase("INFORMIX_SERVER")) {
		command=getInformixCommand();
	}else if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
		command=getSybaseIQReaderCommand();
	} else if (suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
		command=getTeraDataBulkCommand();
	}
	else
	{
		Object[] obj={suppDatabase,"Reader"};
		mlr.setMsgCode("BULK005");
		mlr.setMsgParam(obj);
		mlr.setTrace(null);
		logMessage(mlr);
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_DATABASE_ERROR"),obj));
	}

	if (Logger.isBasicDebug())
		logDbgMsg("BulkTransformer","runReader","Bulk extractor command to be run : "+getBulkCommandToLog(command),1);

	LaunchApp launchApp=new LaunchApp(2,command,null,controlFileName,1);
	try {
		launchApp.execute();
		mlr.setMsgCode("BULK013");
		mlr.setMsgParam("Reader");
		mlr.setTrace("\nOutput : "+launchApp.getOutputMessage(),null);
		logMessage(mlr);
	} catch (AppFailedException e) {
		boolean isError=true;
		if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
			int errCode=e.getErrorCode();
			// DB2 exit codes 1 and 2 are warnings, the process should not stop.
			if (errCode == 1 || errCode == 2) {
				isError=false;
			}
		}
		//isError false means it should be a warning, so ignore it
		if (isError) {
			mlr.setMsgCode("BULK007");
			mlr.setMsgParam("Reader");
			mlr.setTrace("\nOutput : "+launchApp.getOutputMessage()+"\n"+e.toString(),e);
			logMessage(mlr);
			throw new DTComponentException(e);
		}
	}
	if (!launchApp.getErrorMessage().trim().equals("")) {
		mlr.setMsgCode("BULK007");
		mlr.setMsgParam("Reader");
		mlr.setTrace("\nOutput : "+launchApp.getErrorMessage(),null);
		logMessage(mlr);
		throw new DTComponentException(messageBundle.getString("BCP_ERROR"));
	}
}

private void runWriter() throws DTComponentException {
	String[] command=null;
	if (suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
		command=getSQLWriterCommand();
	} else if (suppDatabase.equalsIgnoreCase("SYBASE_SERVER")) {
		command=getSybaseWriterCommand();
	} else if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
		command=getOracleCommand();
		// warn if direct path load was not requested in the user's command
		boolean flag=false;
		for (int i=0; i < command.length; i++) {
			if (command[i].equalsIgnoreCase("direct=true")) {
				flag=true;
				break;
			}
		}
		if (!flag) {
			mlr.setMsgCode("PERF010");
			mlr.setMsgParam(null);
			logMessage(mlr);
		}
	} else if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
		command=getDB2Command();
	} else if (suppDatabase.equalsIgnoreCase("INFORMIX_SERVER")) {
		command=getInformixCommand();
	}else if (suppDatabase.equalsIgnoreCase("SYBASEIQ_SERVER")) {
		command=getSybaseIQWriterCommand();
	} else if (suppDatabase.equalsIgnoreCase("TERADATA_SERVER")) {
		command=getTeraDataBulkCommand();
	}
	else
	{
		Object[] obj={suppDatabase,"Writer"};
		mlr.setMsgCode("BULK005");
		mlr.setMsgParam(obj);
		mlr.setTrace(null);
		logMessage(mlr);
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_DATABASE_ERROR"),obj));
	}

	if (Logger.isBasicDebug())
		logDbgMsg("BulkTransformer","runWriter","Bulk loader command to be run : "+getBulkCommandToLog(command),1);

	// If a Zero Length file exists then the Import should not be done.
	File file=new File(dataFile);
	if (file.length() == 0) {
		return;
	}

	LaunchApp launcher=new LaunchApp(2,command,null,controlFileName,1);
	try {
		launcher.execute();
		mlr.setMsgCode("BULK013");
		mlr.setMsgParam("Writer");
		mlr.setTrace("\nOutput : "+launcher.getOutputMessage(),null);
		logMessage(mlr);
	} catch (AppFailedException e) {
		boolean isError=true;
		if (suppDatabase.equalsIgnoreCase("DB2_SERVER")) {
			int errCode=e.getErrorCode();
			// DB2 exit codes 1 and 2 are warnings, the process should not stop
			// and the output is reported in the message log.
			if (errCode == 1 || errCode == 2) {
				mlr.setMsgCode("BULK013");
				mlr.setMsgParam("Writer");
				mlr.setTrace("\nOutput : "+launcher.getOutputMessage(),null);
				logMessage(mlr);
				isError=false;
			}
		}
		if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
			int errCode=e.getErrorCode();
			if (errCode == 2) {
				mlr.setMsgCode("BULK025");
				mlr.setMsgParam(new Object[] { errorLogFile });
				mlr.setTrace(null);
				logMessage(mlr);
				isError=false;
			}
		}
		if (isError) {
			Object[] ob={errorLogFile};
			if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
				mlr.setMsgCode("BULK015");
				mlr.setMsgParam(ob);
			} else {
				mlr.setMsgCode("BULK007");
				mlr.setMsgParam("Writer");
			}
			mlr.setTrace("\nOutput : "+launcher.getOutputMessage()+"\n"+e.toString(),e);
			logMessage(mlr);
			throw new DTComponentException(e);
		}
	}

	if (!launcher.getErrorMessage().trim().equals("")) {
		Object[] objs={errorLogFile};
		if (suppDatabase.equalsIgnoreCase("ORACLE_SERVER")) {
			mlr.setMsgCode("BULK015");
			mlr.setMsgParam(objs);
		} else {
			mlr.setMsgCode("BULK007");
			mlr.setMsgParam("Writer");
		}
		mlr.setTrace("\nOutput : "+launcher.getErrorMessage(),null);
		logMessage(mlr);
		throw new DTComponentException(messageBundle.getString("BCP_ERROR"));
	}


	if (suppDatabase.equalsIgnoreCase("SQL_SERVER")) {
		String outputMsg=launcher.getOutputMessage();
		if (checkSQLState(outputMsg)) {
			mlr.setMsgCode("BULK007");
			mlr.setMsgParam("Writer");
			mlr.setTrace("\nOutput : "+launcher.getOutputMessage(),null);
			logMessage(mlr);
			throw new DTComponentException(messageBundle.getString("BCP_ERROR"));
		}
	}
}

// Returns true if the output holds an SQLState that is not a warning (class 01)
private boolean checkSQLState(String msg) {
	String warningMsg="SQLState = 01";
	int length=warningMsg.length();
	for (int start=0; (start=msg.indexOf("SQLState",start)) != -1; start++) {
		if (!msg.regionMatches(start,warningMsg,0,length)) {
			return true;
		}
	}
	return false;
}

private void initErrorHandling() {

	errorLogFileName=ErrorLogHelper.getDirName() +File.separator+
		ErrorLogHelper.getFileName(getTaskId(),getTaskExecId(),getComponentInstanceName());

	writeSchema(colInfo);
	try {
		PrintWriter printWriter=ErrorLogHelper.getWriter(this.getTaskId(),this.getTaskExecId(),this.getComponentInstanceName(),true);
		errorDataStream=new BufferedWriter(printWriter);
	} catch (IOException ioe) {
		mlr.setMsgCode("BULK037");
		mlr.setMsgParam(new Object[] { errorLogFileName,ioe.getMessage() });
		mlr.setTrace(null);
		logMessage(mlr);
	}

}

private void setInputScriptFilePath() throws DTComponentException{
	String fileSystemRepositoryLocation = null;
	try {
		try {
			fileSystemRepositoryLocation = RepositoryManager.getInstance().getFileSystemRepositoryLocation();
		} catch (RepositoryException re) {
			throw new IOException (re.getMessage());
		}

		inputScript=fileSystemRepositoryLocation+File.separator+prevalidationPath+"task"+File.separator+"bulk"+File.separator+
			getOriginalTaskId()+"_$$"+inputScript;
		File teraInFile=new File(inputScript);
		if (!teraInFile.exists()) {
			throw new IOException();
		}
	} catch (IOException ioe) {

		mlr.setMsgCode("BULK007");
		mlr.setMsgParam("Reader");
		mlr.setTrace("\nOutput : "+ioe.toString(),ioe);
		logMessage(mlr);
		throw new DTComponentException(ioe);

	}

}

public void setProperties(Properties props) throws DTComponentException {
	if (props == null) {
		throw new DTComponentException( messageBundle.getString("NULL_PROPERTY"));
	}
	allProperties=props;
	setProperty (STATE, props.getProperty(STATE));
	setProperty (SUPPDATABASE, props.getProperty(SUPPDATABASE));
	if(props.getProperty(PASSWORD)==null)
	{
		setProperty(PASSWORD,"");
	}
	setOptimizationProps(props);
	Iterator allProps = props.keySet().iterator();
	while (allProps.hasNext())
	{
		String prop = (String) allProps.next();

		setProperty(prop, props.getProperty(prop));
	}
	buildFormattingProperties(props);
	if (state == 0)
	{
		Properties newProps = schemaReader.readSchema(props,colNum);
		newProps.put(NOOFCOLS,""+colNum);
		setFormatProperties(newProps);
		initializeRowidColumns(props.getProperty(BulkTransformer.INSERT_COLUMN_ROWIDS));
	}
	else if (state == 1)
	{
		setPropAcrossTransformers(props);
	}
}

// Registers the shared script execution flag of the key found in the properties.
private String putIntoHashtable(Properties properties,String keyPrefix,Object initialValue) {
	String key=returnKeyInProperties(properties,keyPrefix);
	if (key != null) {
		String keyEnd="_"+getTaskId()+"_"+getTaskExecId();
		new Boolean(properties.getProperty(key));
		key=key+keyEnd;
		keyPrefix=key;
		synchronized (holdPropAcrossTasksInstances) {
			if (!holdPropAcrossTasksInstances.containsKey(key)) {
				holdPropAcrossTasksInstances.put(key,initialValue);
			}
		}
	}
	return keyPrefix;
}

private String returnKeyInProperties(Properties properties,String keyPrefix) {
	Enumeration enu=properties.propertyNames();
	String key=null;
	while (enu.hasMoreElements()) {
		key=(String) enu.nextElement();
		if (key.startsWith(keyPrefix)) {
			return key;
		}
	}
	return null;
}

private void cleanupHashtable() {
	holdPropAcrossTasksInstances.remove(_PRE_COMPONENT_EXEC);
	holdPropAcrossTasksInstances.remove(_POST_COMPONENT_EXEC);
}

private void executeSqlScript(boolean preExecution) throws DTComponentException {
	String executionType=preExecution ? "pre" : "post";
	Object[] msgArgs={ executionType,getComponentInstanceName() };
	mlr.setMsgCode("BULK038");
	mlr.setMsgParam(msgArgs);
	logMessage(mlr);
	String script=preExecution ? preCompScript : postCompScript;
	try {
		executeScripts(script,executionType);
	} catch (DTComponentException dte) {
		if (!ignoreScriptError) {
			throw new DTComponentException(dte);
		}
		if (ignoreScriptError) {
			mlr.setMsgCode("BULK043");
			Object[] msArgs={ executionType,script,dte.getMessage() };
			mlr.setMsgParam(msArgs);
			logMessage(mlr);
		}
	}
}

private void setCatalog(Connection con,String database) throws SQLException {
	if (database != null && !database.equalsIgnoreCase("")) {
		con.setCatalog(database);
	}
}

private void executeScripts(String scripts,String executionType) throws DTComponentException {
	Connection con=null;
	try {
		con=getConnection();
		DatabaseMetaData dmeta=con.getMetaData();
		String databaseProductName=dmeta.getDatabaseProductName();
		String databaseProductVersion=dmeta.getDatabaseProductVersion();
		String driverName=dmeta.getDriverName();
		String driverVersion=dmeta.getDriverVersion();
		try {
			setCatalog(con,database);
			ScriptExecuter.execute(con,scripts);
			if (taskRestartMode != 0) {
				try {
					StatisticsManager.getInstance().updateScriptExecuted(getTaskId(),getTaskExecId(),
						getComponentInstanceName(),executionType);
				} catch (RepositoryException re) {
					mlr.setMsgCode("TRESTART001");
					mlr.setMsgParam(new Object[] { re.getMessage(),executionType,getComponentInstanceName() });
					logMessage(mlr);
				}
			}
		} catch (SQLException e) {
			mlr.setMsgCode("BULK041");
			mlr.setMsgParam(new Object[] { scripts,databaseProductName,databaseProductVersion,driverName,
				driverVersion,e.getSQLState(),String.valueOf(e.getErrorCode()) });
			mlr.setTrace(e);
			logMessage(mlr);
			throw new DTComponentException(MessageFormat.format(messageBundle.getString("SCRIPT_ERROR"),
				executionType,scripts,e.getMessage()));
		}
	} catch (SQLException sqle) {
		throw new DTComponentException(MessageFormat.format(messageBundle.getString("DATABASE_INFO_RETRIEVING_ERROR"),
			sqle.getMessage()));
	} catch (DTComponentException dtce) {
		throw dtce;
	} finally {
		callClose(con);
	}
}

public Connection getConnection() throws DTComponentException {
	if (dbDriver != null && dbURL != null && user != null) {
		Connection con=null;
		try {
			con=JDBCDriverManager.getConnection(dbDriver,dbURL,user,password);
		} catch (SQLException e) {
			throw new DTComponentException(e.getMessage());
		}
		Object[] obj={ dbDriver,dbURL,user };
		if (con == null) {
			throw new DTComponentException(MessageFormat.format(messageBundle.getString("CONNECTION_FAILURE"),obj));
		}
		return con;
	}
	throw new DTComponentException(messageBundle.getString("CONNECTION_PROPERTIES_NOT_SET"));
}

// Calls close() on the given object by reflection, ignoring any failure.
private void callClose(Object obj) {
	if (obj == null) {
		return;
	}
	try {
		Class cls=obj.getClass();
		Method method=cls.getMethod("close",(Class[]) null);
		method.invoke(obj,(Object[]) null);
	} catch (NoSuchMethodException nsme) {
	} catch (SecurityException se) {
	} catch (InvocationTargetException se) {
	} catch (IllegalAccessException se) {
	}
}

private void setPropAcrossTransformers(Properties properties) {
	if (isOptimizable && getTaskId() != null) {
		if (preCompScript != null) {
			_PRE_COMPONENT_EXEC=putIntoHashtable(properties,_PRE_COMPONENT_EXEC,new Boolean(false));
		}
		if (postCompScript != null) {
			_POST_COMPONENT_EXEC=putIntoHashtable(properties,_POST_COMPONENT_EXEC,new Boolean(false));
		}
		return;
	}
}

private void execPreCompScript() throws DTComponentException {
	if (preCompScript != null) {
		if (taskRestartMode == 2) {
			boolean wasScriptExecuted=false;
			try {
				wasScriptExecuted=StatisticsManager.getInstance().wasScriptExecuted(getTaskId(),getTaskExecId(),
					getComponentInstanceName(),"pre");
			} catch (RepositoryException re) {
				mlr.setMsgCode("TRESTART002");
				mlr.setMsgParam(new Object[] { re.getMessage(),"pre" });
				logMessage(mlr);
			}
			if (wasScriptExecuted) {
				preCompExecuted=true;
				return;
			}
		}
		execCompScript(_PRE_COMPONENT_EXEC,true);
	}
}

private void execPostCompScript() throws DTComponentException {
	if (postCompScript != null) {
		if (taskRestartMode == 2) {
			boolean wasScriptExecuted=false;
			try {
				wasScriptExecuted=StatisticsManager.getInstance().wasScriptExecuted(getTaskId(),getTaskExecId(),
					getComponentInstanceName(),"post");
			} catch (RepositoryException re) {
				mlr.setMsgCode("TRESTART002");
				mlr.setMsgParam(new Object[] { re.getMessage(),"post" });
				logMessage(mlr);
			}
			if (wasScriptExecuted) {
				postCompExecuted=true;
				return;
			}
		}
		execCompScript(_POST_COMPONENT_EXEC,false);
	}
}

// In parallel runs the script is executed only once across the transformer instances.
private void execCompScript(String key,boolean executionType) throws DTComponentException {
	if (runParallel) {
		synchronized (holdPropAcrossTasksInstances) {
			if (holdPropAcrossTasksInstances.containsKey(key)) {
				Boolean value=(Boolean) holdPropAcrossTasksInstances.get(key);
				if (value.equals(Boolean.FALSE)) {
					executeSqlScript(executionType);
					holdPropAcrossTasksInstances.put(key,new Boolean(true));
				}
			}
		}
	} else {
		executeSqlScript(executionType);
	}
}


// Specific Constants to each value - Advanced Options of the Bulk Targets
private static final String STATE="STATE";
private static final String SUPPDATABASE="SUPPDATABASE";
private static final String RETAINDATAFILE="RETAINDATAFILE";
private static final String BACKTOBACK="BACKTOBACK";
private static final String CHUNKSIZE="CHUNKSIZE";
private static final String FF_IS_FIXED_LEN="FF_IS_FIXED_LEN";
private static final String COL_NAMES="COL_NAMES";
private static final String COL_TYPES="COL_TYPES";
private static final String COL_PRECISIONS="COL_PRECISIONS";
private static final String COL_SCALES="COL_SCALES";
private static final String COL_SIZES="COL_SIZES";
private static final String FIELD_LENGTHS="FIELD_LENGTHS";
private static final String IGNORE_ERRONEOUS_RECORDS="IGNORE_ERRONEOUS_RECORDS";

private static final String BATCHSIZE="BATCHSIZE";
private static final String BULKCOMMAND="BULKCOMMAND";
private static final String DATAFILE="DATAFILE";
private static final String ROWTERMINATOR="ROWTERMINATOR";
private static final String COLTERMINATOR="COLTERMINATOR";
private static final String LOG_ERROR_RECORDS="LOG_ERROR_RECORDS";
private static final String NOOFCOLS="NOOFCOLS";
private static final String SERVER="SERVER";
private static final String OWNER="OWNER";
private static final String USER="USER";
private static final String PASSWORD="PASSWORD";
private static final String DATABASE="DATABASE";
private static final String TABLE="TABLE";
private static final String ERRORLOGFILE="ERRORLOGFILE";
private static final String CONTROLDATA="CONTROLDATA";
private static final String ADDL_BULK_PARAM_NAMES="ADDL_BULK_PARAM_NAMES";
private static final String ADDL_BULK_PARAM_VALUES="ADDL_BULK_PARAM_VALUES";
private static final String DATAFILEFORMAT="DATAFILEFORMAT";
private static final String CHECK_CONSTRAINTS="CHECK_CONSTRAINTS";
private static final String INSERT_IDENTITY_COLUMN="INSERT_IDENTITY_COLUMN";
private static final String NULLSTRING_AS_DEFAULT="NULLSTRING_AS_DEFAULT";
private static final String SERVICE="SERVICE";
private static final String PORT="PORT";
private static final String LOADTABLE_SCRIPT="LOADTABLE_SCRIPT";
private static final String CUSTOM_FORMATTER="CUSTOM_FORMATTER";
private static final String TRUNCATE_DATA="TRUNCATE_DATA";
private static final String IS_EXPONENTIAL_FORMAT="IS_EXPONENTIAL_FORMAT";
private static final String CURRENCY_SYMBOL="CURRENCY_SYMBOL";
private static final String THOUSAND_SEPARATOR="THOUSAND_SEPARATOR";
private static final String DECIMAL_SEPARATOR="DECIMAL_SEPARATOR";
private static final String STRING_DELIMITER="STRING_DELIMITER";
private static final String COL_FORMATS="COL_FORMATS";

private static final String TRUE="TRUE";
private static final String FALSE="FALSE";

private static final String INPUT_SCRIPT="INPUT_SCRIPT";

private static final String INSERT_COLUMN_ROWIDS="INSERT_COLUMN_ROWIDS";

private static final String SQL_DATETIME_FORMAT= (String) DBPropManager.getInstance().get("SQL_DATETIME_FORMAT","yyyy-MM-dd HH:mm:ss.SSS");
private static final String SQL_SMALLDATETIME_FORMAT= (String)DBPropManager.getInstance().get("SQL_SMALLDATETIME_FORMAT","yyyy-MM-dd HH:mm:ss");
private static final String SYBASE_DATETIME_FORMAT= (String) DBPropManager.getInstance().get("SYBASE_DATETIME_FORMAT","MMM dd yyyy hh:mm:ss:SSSaa");
private static final String ORACLE_DATE_FORMAT= (String) DBPropManager.getInstance().get("ORACLE_DATE_FORMAT","yyyy-MM-dd HH:mm:ss");
private static final String SYBASEIQ_READER_DATETIME_FORMAT =  (String) DBPropManager.getInstance().get("SYBASEIQ_READER_DATETIME_FORMAT", "MMM dd yyyy hh:mm:ss:SSSaa");
private static final String SYBASEIQ_WRITER_DATETIME_FORMAT =  (String) DBPropManager.getInstance().get("SYBASEIQ_WRITER_DATETIME_FORMAT", "yyyy-MM-dd HH:mm:ss.SSS");

private int parallelExecNum=0; // No of parallel execution
private boolean runParallel=false; // To decide whether to run in parallel or not
private boolean isOptimizable=false; // To decide isOptimizable

private static String RUN_PARALLEL="RUN_PARALLEL";
private static String PARALLEL_EXEC_NUM="PARALLEL_EXEC_NUM";
private String preCompScript=null;
private String postCompScript=null;
private boolean preCompExecuted=false;
private boolean postCompExecuted=false;
private boolean ignoreScriptError=false;
private String dbURL=null;
private String dbDriver=null;

// Keys of the shared script execution flags
private String _PRE_COMPONENT_EXEC="PRE_COMPONENT_EXEC";
private String _POST_COMPONENT_EXEC="POST_COMPONENT_EXEC";

//Hold all the properties used to call setProperties()
private Properties allProperties=null;

}
