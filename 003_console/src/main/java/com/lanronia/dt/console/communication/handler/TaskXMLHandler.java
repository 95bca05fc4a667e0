/*
 * Builds the XML command requests a console sends for task operations and reads the matching XML
 * replies through the SAX callbacks startElement, characters and endElement. Most public
 * operations come as a generate/parse pair. The generate method resets the field the reply will
 * fill and returns a CommandRequest whose XML is a DTTask, TaskInfo or TaskSegmentInfo root
 * holding one command element. The parse method runs parseResponse on the stored response and
 * returns what the callbacks gathered in instance fields. Because these fields are shared and
 * overwritten on each call, one instance has to finish a generate/parse pair before starting the
 * next. Some list replies marked as unchanged are served from the BaseHandler cache, and fresh
 * ones are stored there.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.ComponentExecutionInfo;
import com.lanronia.dt.console.communication.dataobjects.ComponentMemoryInfo;
import com.lanronia.dt.console.communication.dataobjects.LinkMemoryInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskExecutionInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskExecutionSummary;
import com.lanronia.dt.console.communication.dataobjects.TaskInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskInfoFilter;
import com.lanronia.dt.console.communication.dataobjects.TaskMemoryInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskProfileInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskSegmentInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskVersionInfo;
import com.lanronia.dt.console.communication.dataobjects.TransformerRuntimeProperties;
import com.lanronia.dt.console.communication.dataobjects.TransformerSummary;
import com.lanronia.dt.console.communication.dataobjects.task.ComponentInfo;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles task related XML requests and responses.
 */
public class TaskXMLHandler extends BaseXMLHandler {

  /**
   * Element and attribute names used both when building requests and when matching reply elements
   * in startElement and endElement. Several constants share one string; COMPONENT_INSTANCE_NAME
   * and TRANSFORMER_INSTANCE_NAME are an example, so branches keyed by different constants can
   * match the same element or attribute.
   */
  private static final String DTTASK = "DTTask";
  private static final String DELETE = "Delete";
  private static final String START = "Start";
  private static final String EXECUTE = "Execute";
  private static final String RESTART = "Restart";
  private static final String EDIT = "Edit";
  private static final String PROFILE = "Profile";
  private static final String ABORT = "Abort";
  private static final String DEPLOY = "Deploy";
  private static final String IS_TASK_RUNNING = "IsTaskRunning";
  private static final String IS_TASK_RESTARTABLE = "IsRestartable";
  private static final String TASK_PRIORITY = "Priority";
  private static final String GET_TASK_SUMMARY = "GetTaskSummary";
  private static final String TASK_SUMMARY = "TaskSummary";
  private static final String SET_ACTIVE_VERSION = "SetActiveVersion";
  private static final String TASK_VERSION_DIFF = "VersionDiff";
  private static final String ROLLBACK = "Rollback";
  private static final String TASKVERSIONS = "TaskVersions";
  private static final String TASKVERSIONSDATA = "TaskVersionsData";
  /**
   * Same text as TASKVERSIONS, so the TaskVersions request element and the TaskVersions reply
   * element handled in startElement carry one name.
   */
  private static final String LIST_VERSIONS = "TaskVersions";
  private static final String IS_VERSIONING_ENABLED = "IsVersioningEnabled";
  private static final String PROPERTY_DETAILS = "PropertyDetails";
  private static final String FILTER_DETAILS = "FilterDetails";
  private static final String TRANSFORMER_NAME = "TransformerName";
  private static final String PROPERTY_NAME = "PropertyName";
  private static final String DETAILS = "Details";
  private static final String PROPERTY_DISPLAY_NAME = "PropertyDisplayName";
  private static final String LOCALE = "Locale";
  private static final String LANGUAGE = "Language";
  private static final String COUNTRY = "Country";
  private static final String VARIANT = "Variant";

  private static final String IS_VERSIONED = "IsVersioned";
  private static final String TASK_ID = "TaskId";
  private static final String TASK_TYPE = "TaskType";
  private static final String AFFINITY = "Affinity";
  private static final String TASK_SEGMENT_ID = "TaskSegmentId";
  private static final String IS_REFERENCED = "IsReferenced";
  private static final String VERSION = "Version";

  private static final String VERSION1 = "Version1";
  private static final String VERSION2 = "Version2";
  private static final String TYPE = "Type";
  private static final String TASKLISTDATA = "TaskListData";
  private static final String TASKINFO = "TaskInfo";
  private static final String TASK_SEGMENT_INFO = "TaskSegmentInfo";
  private static final String TASKLIST = "TaskList";
  private static final String TASK_DATA = "TaskData";
  private static final String TASKINFOLIST = "TaskInfoList";
  private static final String TASK_DEFINITION_LIST = "TaskDefinitionList";
  private static final String TASK_DEFINITION_FILTER = "TaskDefinitionFilter";
  private static final String ATTR_IGNORE_ATTACHMENTS = "IgnoreAttachments";
  private static final String ATTR_IGNORE_COMPONENTINFO = "IgnoreComponentInfo";
  private static final String TASKCOMPONENTS = "ComponentInfos";
  private static final String TASKCOMPONENT = "CompInfo";

  private static final String TASK_SEGMENT_LIST = "TaskSegmentList";
  private static final String TASK_SEGMENT_LIST_DATA = "TaskSegmentListData";
  private static final String TASKDETAILS = "TaskDetails";
  private static final String TASK_SEGMENT_REFERENCES = "TaskSegmentReferences";
  private static final String DEPENDENT_TASKS = "DependentTasks";
  private static final String LIST = "List";
  private static final String ATTR_NAME = "Name";
  private static final String TASKINFOFILTER = "TaskInfoFilter";
  private static final String TASKDETAILSDATA = "TaskDetailsData";
  private static final String SCHEDULENAME = "ScheduleName";
  private static final String STARTTIME_FROM = "StartTimeFrom";
  private static final String STARTTIME_TO = "StartTimeTo";
  private static final String ENDTIME_FROM = "EndTimeFrom";
  private static final String ENDTIME_TO = "EndTimeTo";
  private static final String EXECUTED_BY = "ExecutedBy";
  private static final String RUN_INFO = "RunInfo";
  private static final String IS_RUNNING = "IsRunning";
  private static final String IS_RUNNING_IN_EXCLUSIVE_MODE = "IsRunningInExclusiveMode";
  private static final String TASK_PROFILE_FILE = "TaskProfileFile";
  private static final String TASK_EXISTS = "TaskExists";
  private static final String EXIST_INFO = "ExistInfo";
  private static final String DOES_EXIST = "DoesExist";
  private static final String TASK_DIFF = "TaskDiff";
  private static final String RESPONSE_DATA = "ResponseData";
  private static final String RESPONSE_MESSAGE = "Message";
//////////<TaskSummary>
  private static final String ERROR_CODE = "ErrorCode";
  private static final String ERROR_INFO = "ErrorInfo";
  private static final String ERROR_MESSAGE = "ErrorMessage";
  private static final String STATUS = "Status";
  private static final String STATE = "State";
  private static final String START_TIME = "StartTime";
  private static final String END_TIME = "EndTime";
  private static final String TIME_ELAPSED = "TimeElapsed";
  private static final String EXECUTION_ID = "ExecutionId";
  private static final String TASK_PARAMS = "TaskParams";
  private static final String COMPONENT_PARAMS = "ComponentParams";
  private static final String RUNTIME_PROPERTIES = "RuntimeProperties";
  private static String TASK_GETRUNTIMEPROPS = "TaskGetRuntimeProps";
  private static final String RUNTIME_PROPERTY_GROUP = "RuntimePropertyGroup";
  private static final String TASKPROPERTIES = "TaskProperties";
  private static final String PERSIST = "Persist";
  private static final String PROPERTY = "Property";
  private static final String NAME = "name";
  private static final String VALUE = "value";
  private static final String TRANSFORMER_INSTANCE_NAME = "ComponentInstanceName";
  private static final String COMPONENT_SUMMARY = "ComponentSummary";
  private static final String COMPONENT_TYPE = "ComponentType";
  private static final String COMPONENT_INSTANCE_NAME = "ComponentInstanceName";
  private static final String COMPONENT_PRE_CONDITION = "PreCondition";
  private static final String COMPONENT_DESCRIPTION = "Description";

  private static final String ROWS_READ = "RowsRead";
  private static final String ROWS_WRITTEN = "RowsWritten";
  private static final String ROWS_FAILED = "RowsFailed";
  private static final String ROWS_UPDATED = "RowsUpdated";
  private static final String ROWS_IGNORED = "RowsIgnored";
  
  private static final String INPUT_ROWS = "InputRows";
  private static final String OUTPUT_ROWS = "OutputRows";
  
  private static final String TIME_TAKEN = "TimeTaken";
  private static final String IDLE_TIME = "IdleTime";
  private static final String PROCESS_RATE = "ProcessRate";
  private static final String LIVE_ROWSET_COUNT = "LiveRowsetCount";
  private static final String QUEUE_SIZE = "QueueSize";
  private static final String CHUNK_SIZE = "ChunkSize";
  private static final String READER = "READER";
  private static final String READER_WRITER = "READER_WRITER";
  private static final String WRITER = "WRITER";
  private static final String LAST_ERROR = "LastError";
///   </TaskSummary> 
  /// TaskRollback
  private static final String VERSION_TO_ACTIVATE = "Version";
  private static final String VERSION_TO_ROLLBACK_TO = "VersionToRollbackTo";
  
  private static final String IS_ACTIVE = "IsActive";
  private static final String DESCRIPTION = "Description";
  private static final String CREATION_TIME = "CreationTime";
  private static final String UPDATED_TIME = "UpdatedTime";
  
  private static final String INFILE = "InFile";
  private static final String OUTFILE = "OutFile";
  private static final String PFDFILE = "PFDFile";
  private static final String NODE_NAME = "NodeName";
  private static final String ISDT1FILEAVAILABLE = "IsDT1Available";
  private static final String REQUEST_STREAM = "RequestStream";
  private static final String TASK_EXECUTION = "TaskExecution";
  /* 
  	<TaskMemorySnapShot ... >
  		<ComponentMemorySnapShot ...>
  			<LinkMemorySnapShot ... >
  	
  */
  
  private static final String TASK_MEMORY_SNAP_SHOT = "TaskMemorySnapShot";
  private static final String COMP_MEMORY_SNAP_SHOT = "ComponentMemorySnapShot";
  private static final String COMP_INSATANCE_NAME = "ComponentInstanceName";
  private static final String COMP_NAME = "ComponentName";
  private static final String COMP_TYPE = "ComponentType";
  private static final String COMP_MEMORY = "ComponentMemory";
  private static final String LINK_MEMORY_SNAP_SHOT = "LinkMemorySnapShot";
  private static final String LINK_TARGET_COMP = "LinkTargetComponent";
  private static final String LINK_MEMORY = "LinkMemory";
  
  /*
	   	<TaskExecutionSnapShot ...>
	   		<ComponentExecutionSnapShot...>
  
  */
  private static final String TASK_EXECUTION_SNAPSHOT = "TaskExecutionSnapShot";
  private static final String COMPONENT_EXECUTION_SNAPSHOT = "ComponentExecutionSnapShot";
  private static final String COMPONENT_NAME = "ComponentName";
  private static final String COMPONENT_ACTIVITY = "Activity";
  private static final String COMPONENT_ACTIVITY_DESCRIPTION = "ActivityDescription";
  private static final String ROWSET_COUNT = "RowsetCount";
	   
  private static final String SOURCE_COMPONENT = "RowsetSourceComponent";
  private static final String TARGET_COMPONENT = "RowsetTargetComponent";
  
  // Task Profile Info
  private static final String PROFILE_INFO = "ProfileInfo";
  private static final String IS_ENABLED = "IsEnabled";
  private static final String PROFILE_FILE = "ProfileFile";
	   	    	
	   
  /**
   * Values of responseType; characters collects text only when the field holds one of the two set
   * values.
   */
  private static final int RESPONSE_TYPE_NOT_SET = -1;
  private static final int RESPONSE_TYPE_TASK_DIFF = 1;
  private static final int RESPONSE_TYPE_TASK_RUNTIMEPROPS = 2;
  
  /**
   * Set when a TaskDiff or TaskGetRuntimeProps element opens and put back to RESPONSE_TYPE_NOT_SET
   * when it closes, so characters appends only text found inside one of those elements.
   */
  private int responseType = RESPONSE_TYPE_NOT_SET;
  /**
   * Buffer for TaskDiff text, created at the start tag; at the end tag it becomes responseMessage
   * and is dropped.
   */
  private StringBuffer responseTaskDiff  = null;
  /**
   * Buffer for TaskGetRuntimeProps text; its content becomes responseMessage when that element
   * closes, and the next start tag replaces it with a new buffer.
   */
  private StringBuffer runTimeProps  = null;
  
  /**
   * TaskInfo objects built from TaskListData and TaskDetailsData elements. The generate methods
   * for list, details, execute and restart requests replace it with an empty list, so each parse
   * starts fresh; startElement adds to it without a null check, so one of those methods has to run
   * first.
   */
  private ArrayList taskInfoList = null;
  /**
   * Filled from TaskSegmentListData elements; only generateGetTaskSegmentsListRequest creates it,
   * so that method has to run before the segment list reply is parsed.
   */
  private ArrayList taskSegmentInfoList = null;
  /**
   * Created when a TaskVersions element opens; each TaskVersionsData element that follows adds one
   * version entry to it, so the version entries need an enclosing TaskVersions element.
   */
  private TaskVersionInfo taskVersionInfo = null;

  
  /**
   * Display names collected from Details elements in the order received;
   * generateGetPropertyDisplayNamesRequest clears it before each request.
   */
  private ArrayList PropertyDisplayNames = new ArrayList();
  /**
   * Flags filled from RunInfo, IsRestartable and ExistInfo elements. The matching generate methods
   * set them to false first, so a reply without the element or attribute reads as false.
   */
  private boolean isTaskRunning;
  private boolean isTaskRunningInExclusiveMode;
  private boolean isTaskRestartable;
  private boolean taskExists;
  private String responseMessage = null;
  /**
   * Created when a TaskSummary element opens; the component summaries collected inside it are
   * attached when that element closes.
   */
  private TaskExecutionSummary taskExecutionSummary = null;
  /**
   * Created by a TaskExecutionSnapShot element; each ComponentExecutionSnapShot inside it is added
   * to this object.
   */
  private TaskExecutionInfo taskExecutionInfo = null;
  
  /**
   * Memory snapshot under construction. compMemoryInfo and linkMemoryInfo hold the component and
   * link opened most recently, so nested LinkMemorySnapShot elements join the enclosing
   * ComponentMemorySnapShot.
   */
  private TaskMemoryInfo taskMemoryInfo = null;
  private ComponentMemoryInfo compMemoryInfo = null;
  private LinkMemoryInfo linkMemoryInfo = null;
  
  /**
   * ComponentSummary results collected until the enclosing TaskSummary closes. They are then
   * handed to taskExecutionSummary, and the field gets a new list so the next summary starts
   * empty.
   */
  private ArrayList transformerSummaryList = new ArrayList();
  
 private static final int LIST_UNDEFINED = 0;
  private static final int LIST_TASK_SEGMENT_REFERENCES = 1;
  private static final int LIST_DEPENDENT_TASKS = 2;
  
  private int listType = LIST_UNDEFINED;
  
  /**
   * Names read from List elements inside a DependentTasks or TaskSegmentReferences element. It is
   * created at the start tag if absent and set back to null once the end tag has turned it into an
   * array.
   */
  private ArrayList dataList = null;
  /**
   * CompInfo entries for the ComponentInfos reply. generateGetTaskComponentsRequest creates it,
   * and it is turned into taskComponentInfos when ComponentInfos closes.
   */
  private ArrayList componentsList = null;
  
  /**
   * Results of the two reference queries, built from dataList when the wrapping element closes;
   * they keep their last value until another reply of the same kind replaces them.
   */
  private String[] dependentTasks = null;
  private String[] taskSegmentReferences = null;
  
  private ComponentInfo[] taskComponentInfos = null;
  
  /**
   * Created by getTaskProfileInfo and parseGetTaskProfileInfoResponse before parsing, so that a
   * ProfileInfo element has an object to fill.
   */
  private TaskProfileInfo profileInfo = null;
  
  /**
   * Component entries for the current TaskMemorySnapShot and link entries for the current
   * ComponentMemorySnapShot; each new parent element starts a fresh list.
   */
  private ArrayList compMemoryInfoList = null;
  private ArrayList linkMemoryInfoList = null;

  /**
   * Holds the cache that the list parse methods read for unchanged replies and write for changed
   * ones.
   */
  private BaseHandler baseHandler;
  
  /**
   * Constructor for TaskXMLHandler.
   * @param handle - ServerHandle
   * @param baseHandler - BaseHandler
   *
   * @throws DTConsoleException Super class may throw this exception.
   */
  public TaskXMLHandler(ServerHandle handle, BaseHandler baseHandler) throws DTConsoleException {
    super(handle);
    this.baseHandler = baseHandler;
  }

  /**
   * Builds a DTTask/Rollback request. VersionToRollbackTo is written only for a positive version,
   * so 0 or a negative number sends the request with TaskId alone; for example, version 4 gives
   * VersionToRollbackTo="4".
   */
  private CommandRequest generateRollbackRequest(String taskId, final int version) throws RequestException {
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element rollbackElement = doc.createElement(ROLLBACK);
	    
	    rollbackElement.setAttribute(TASK_ID, taskId);
	    if(version > 0) {
	    	rollbackElement.setAttribute(VERSION_TO_ROLLBACK_TO, version + "");
	    }
	    rootElement.appendChild(rollbackElement);
	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }	    	    
  	return req;	
  }
  
  /**
   * Requests a task's runtime properties as a DTTask/TaskGetRuntimeProps element. The reply uses
   * the same element name; characters collects its text and endElement turns it into
   * responseMessage.
   */
  private CommandRequest generateRuntimePropsRequest(String taskId) throws RequestException {

    CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    } catch (XMLException de) {
        throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DTTASK);
    doc.appendChild(rootElement);
    Element runpropsElement = doc.createElement(TASK_GETRUNTIMEPROPS);
    
    runpropsElement.setAttribute(TASK_ID, taskId);
    rootElement.appendChild(runpropsElement);
    try {
        req.setData(XMLUtility.documentToString(doc));
    } catch (XMLException e) {
        throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    return req;
  }

  /**
   * Parses an optional integer attribute and returns -1 when the value is null or not a number:
   * "42" gives 42, while "abc" and null give -1. Callers treat -1 as not reported, and getSum
   * skips it.
   */
  private int parseIntValue(String value) {
	  int iVal = -1;  
	   if (value != null) {
		   try {
		      iVal = Integer.parseInt(value);				      
		   } catch (NumberFormatException e) {
			   // Nothing to do.
		   }
			 
		}
	   return iVal;
  }

  /**
   * This method handles startElement event.
   * @param uri - String
   * @param name - String
   * @param qName - String
   * @param attributes - Attributes
   *
   * @throws SAXException Super class method may throw this exception.
   */
  @Override
  public void startElement(String uri, String name, String qName, Attributes attributes)
      throws SAXException {

	  // Dispatches on the element name; each branch copies attributes into a data object or a
	  // flag. Many number parses sit in try blocks that set isValid to false and append the
	  // exception message to errorBuffer. Parses outside such blocks let a NumberFormatException
	  // leave the method. The memory snapshot, TaskListData Version and IdleTime/ProcessRate
	  // parses are examples.
	  if (name.equals(TASKLISTDATA)) {

    	  String taskId = attributes.getValue(TASK_ID);
  		  String status = attributes.getValue(STATUS);
  		  String version = attributes.getValue(VERSION);
  		  String tasktype = attributes.getValue(TASK_TYPE);
  	      // A list entry has no execution id, so -1 is used.
  	      TaskInfo tInfo = new TaskInfo(taskId, -1, status);
  	      int versionInt = 0;
  	      // A missing Version leaves the TaskInfo version unset; a non-numeric one throws from
  	      // parseInt here.
  	      if (version != null) {
  		    versionInt = Integer.parseInt(version);
  		    tInfo.setVersion(versionInt);
  		  }
  	      if(tasktype != null){
  	    	  // TaskType is compared without regard to case: System maps to 0, User to 1, and any
  	    	  // other value leaves the type unset.
  	    	  if(tasktype.equalsIgnoreCase("System")) {
  	          	tInfo.setTaskType(0);
  	          }
  	    	  if(tasktype.equalsIgnoreCase("User")) {
  	          	tInfo.setTaskType(1);
  	          }
  	      }
    	  String isDT1Available = attributes.getValue(ISDT1FILEAVAILABLE);
          // Boolean.valueOf gives false for a missing attribute and for any value other than a
          // case-insensitive true.
          tInfo.setDT1Available(Boolean.valueOf(isDT1Available));
  		  	      
  		  taskInfoList.add(tInfo);
  		  
  	  } else if(name.equals(TASKCOMPONENT)){
  		  
  		  // Each CompInfo appends one entry, read from the ComponentType and ComponentInstanceName
  		  // attributes.
  		  ComponentInfo cInfo = new ComponentInfo(attributes.getValue(COMPONENT_TYPE));
  		  cInfo.setComponentName(attributes.getValue(COMPONENT_INSTANCE_NAME));
  		  componentsList.add(cInfo);
  		  
  	  } else if (name.equals(TASK_SEGMENT_REFERENCES)) {

  		  	// A reference list starts. List elements up to the matching end tag add their Name
  		  	// values to dataList.
  		  	listType = LIST_TASK_SEGMENT_REFERENCES;
  		  	if (dataList == null) {
          dataList = new ArrayList();
        }

      } else if (name.equals(DEPENDENT_TASKS)) {

  		  	listType = LIST_DEPENDENT_TASKS;
  		  	if (dataList == null) {
          dataList = new ArrayList();
        }

      } else if (name.equals(LIST)) {

      	// Depends on dataList having been created by an enclosing DependentTasks or
      	// TaskSegmentReferences element. A List element without Name adds null.
      	dataList.add(attributes.getValue(ATTR_NAME));

      } else if(name.equals(TASKDETAILSDATA)) {
      	
    	  // TaskDetailsData carries the record of one task run. The only attribute whose absence
    	  // is treated as an error is ExecutionId.
    	  String taskId = attributes.getValue(TASK_ID);
    	  String executionId = attributes.getValue(EXECUTION_ID);
    	  String version = attributes.getValue(TaskXMLHandler.VERSION);
    	  String isVersioned = attributes.getValue(IS_VERSIONED);
      	  String state = attributes.getValue(STATE);
          String startTime = attributes.getValue(START_TIME);
          String endTime = attributes.getValue(END_TIME);
          String scheduleName = attributes.getValue(SCHEDULENAME);
          String executedBy = attributes.getValue(EXECUTED_BY);
          String exclusive = attributes.getValue(IS_RUNNING_IN_EXCLUSIVE_MODE);
          String inFile = attributes.getValue(INFILE);
          String outFile = attributes.getValue(OUTFILE);
          String pfdFile = attributes.getValue(PFDFILE);
          String nodeName = attributes.getValue(NODE_NAME);
          String isRestartable = attributes.getValue(IS_TASK_RESTARTABLE);
          String priority = attributes.getValue(TASK_PRIORITY);
          
          // Integer.parseInt throws NumberFormatException for null or text. Either case marks the
          // reply invalid, records the message and keeps the id at -1, while the entry is still
          // built and added.
          int execId = -1;
          try {
        	  execId = Integer.parseInt(executionId);
          } catch (Exception e) {
        	  isValid = false;
        	  errorBuffer.append(e.getMessage());
          }
          
          TaskInfo tInfo = new TaskInfo(taskId, execId, state);
          
          int versionInt = 0;
          if(version != null && !version.equals("")) {
        	  versionInt = Integer.parseInt(version);
          }
          tInfo.setIsVersioned(Boolean.valueOf(isVersioned).booleanValue());
          // Version is parsed only when non-empty, then raised to at least 1: missing, "" and "0"
          // all give 1, and "3" stays 3.
          versionInt = (versionInt <= 0) ? 1:versionInt;
          tInfo.setVersion(versionInt);
          
          // Times must use the JDBC format yyyy-mm-dd hh:mm:ss[.f...]. Timestamp.valueOf throws
          // IllegalArgumentException for anything else, and this branch does not catch it. Empty
          // strings are skipped.
          if(startTime != null && !startTime.equals("")) {
        	  tInfo.setStartTime(Timestamp.valueOf(startTime));
          }
          if(endTime != null && !endTime.equals("")) {
        	  tInfo.setEndTime(Timestamp.valueOf(endTime));
          }
          if (scheduleName != null && !scheduleName.equals("")) {
        	  tInfo.setScheduleName(scheduleName);
          }
          tInfo.setExecutedBy(executedBy);
          if(exclusive != null) {
        	  tInfo.setRunningInExclusiveMode(Boolean.valueOf(exclusive).booleanValue());
          }
          // The three file flags are set only for a case-insensitive true; anything else leaves
          // the TaskInfo default.
          if(inFile != null && inFile.equalsIgnoreCase("true")) {
        	  tInfo.setInFile(true);
          }
          if(outFile != null && outFile.equalsIgnoreCase("true")) {
        	  tInfo.setOutFile(true);
          }
          if(pfdFile != null && pfdFile.equalsIgnoreCase("true")) {
        	  tInfo.setPFDFile(true);
          }
          // The entry is added before the last setters run. They change the same instance, so the
          // list still sees NodeName, restartability and priority.
          taskInfoList.add(tInfo);
          
          if(nodeName != null && !nodeName.equals("")) {
        	  tInfo.setNodeName(nodeName);
          }
          if (isRestartable != null && !isRestartable.equals("")) {
  		     tInfo.setAsRestartable(Boolean.valueOf(isRestartable));
  		  }
          if (priority != null) {
  		     tInfo.setTaskPriority(priority);
  		  }
          
      } else if (name.equals(TASK_SEGMENT_LIST_DATA)) {
    	  
    	  // One task segment entry. A missing IsReferenced reads as false, and Version follows the
    	  // same rule as task details, so a missing or non-positive value becomes 1.
    	  String taskSegId = attributes.getValue(TASK_SEGMENT_ID);
    	  TaskSegmentInfo tsInfo = new TaskSegmentInfo(taskSegId);
    	  
    	  String attrValue = attributes.getValue(IS_REFERENCED);
    	  boolean isReferenced = Boolean.valueOf(attrValue).booleanValue();
    	  tsInfo.setIsReferenced(isReferenced);
    	  attrValue = attributes.getValue(VERSION);
          
          int versionInt = 0;
          if(attrValue != null && !attrValue.equals("")) {
        	  versionInt = Integer.parseInt(attrValue);
          }
          versionInt = (versionInt <= 0) ? 1:versionInt;
          tsInfo.setVersion(versionInt);
          String isDT1Available = attributes.getValue(ISDT1FILEAVAILABLE);
          tsInfo.setDT1Available(Boolean.valueOf(isDT1Available));
          
          taskSegmentInfoList.add(tsInfo);
          
      }  else if (name.equals(IS_TASK_RESTARTABLE)) {
		  // The restartable answer is an attribute on an element of the same name. Without the
		  // attribute, the false set by generateIsTaskRestartableRequest remains.
		  String isRestartable = attributes.getValue(IS_TASK_RESTARTABLE);
		  if (isRestartable != null) {
		     isTaskRestartable = Boolean.valueOf(isRestartable).booleanValue();
		  }
	  } else if (name.equals(RUN_INFO)) {
		  // Exclusive mode is read only when IsRunning is present, so a RunInfo without IsRunning
		  // changes neither flag.
		  String runningInfo = attributes.getValue(IS_RUNNING);
		  String modeInfo = attributes.getValue(IS_RUNNING_IN_EXCLUSIVE_MODE);
		  if (runningInfo != null) {
		     isTaskRunning = Boolean.valueOf(runningInfo).booleanValue();		  
		     if (modeInfo != null) {
		        isTaskRunningInExclusiveMode = Boolean.valueOf(modeInfo).booleanValue();			  
		     }
		  }
	  } else if (name.equals(EXIST_INFO)) {
		  // DoesExist updates taskExists only when present; otherwise the false set before the
		  // request remains.
		  String existInfo = attributes.getValue(DOES_EXIST);
		  if (existInfo != null) {
		     taskExists = Boolean.valueOf(existInfo).booleanValue();
		  }
	  } else if (name.equals(TASK_GETRUNTIMEPROPS)) {
		  // Starts collecting runtime property text into a fresh buffer.
		  responseType = RESPONSE_TYPE_TASK_RUNTIMEPROPS;
		  runTimeProps = new StringBuffer();
	  } else if (name.equals(TASK_SUMMARY)) { 		  
		  // TaskId, ExecutionId, Status, RowsRead, RowsWritten, RowsFailed and StartTime are read
		  // without checks. RowsUpdated, EndTime and ScheduleName are optional. A missing numeric
		  // value reaches parseInt or parseLong as null and lands in the NumberFormatException
		  // handler, leaving the summary partly filled.
		  try {
			  taskExecutionSummary = new TaskExecutionSummary();			  
              taskExecutionSummary.setTaskId(attributes.getValue(TASK_ID));
              taskExecutionSummary.setExecutionId(Integer.parseInt(attributes.getValue(EXECUTION_ID)));
			  taskExecutionSummary.setStatus(attributes.getValue(STATUS));
			  taskExecutionSummary.setRecordsRead(Long.parseLong(attributes.getValue(ROWS_READ)));			 
			  taskExecutionSummary.setRecordsWritten(Long.parseLong(attributes.getValue(ROWS_WRITTEN)));
			  String value = attributes.getValue(ROWS_UPDATED);
			  if (value != null) {
			     taskExecutionSummary.setRecordsUpdated(Long.parseLong(value));
			  }
			  taskExecutionSummary.setRecordsFailed(Long.parseLong(attributes.getValue(ROWS_FAILED)));
			  taskExecutionSummary.setStartTime(Timestamp.valueOf(attributes.getValue(START_TIME)));
			  String endTime = attributes.getValue(END_TIME);
			  if (endTime != null && !endTime.equals("")) {
			     taskExecutionSummary.setEndTime(Timestamp.valueOf(endTime));
			  }
			  taskExecutionSummary.setLastErrorMsg(attributes.getValue(LAST_ERROR));
			  String scheduleName = attributes.getValue(SCHEDULENAME);
			  if(scheduleName != null && !scheduleName.equals("")){
				  taskExecutionSummary.setScheduleName(scheduleName);
			  }
		  } catch (NumberFormatException _nfe) {
			  this.isValid = false;
			  this.errorBuffer.append(_nfe.getMessage());
		  }
	  } else if (name.equals(COMPONENT_SUMMARY)) {
		  // One component line of a task summary. The counters read depend on ComponentType:
		  // READER reports read and failed rows, READER_WRITER input and output rows, and WRITER
		  // written, failed, updated and ignored rows. A missing counter is stored as -1, and any
		  // other type keeps only the timing values.
		  String compInstanceName = attributes.getValue(TRANSFORMER_INSTANCE_NAME);			  
		  String compType = attributes.getValue(COMPONENT_TYPE);
		  TransformerSummary tSummary = new TransformerSummary(compInstanceName, compType);
		  String temp = null;
		  if (compType.equals(READER)) {			  
			  try {
				  temp = attributes.getValue(ROWS_READ);				  
				  int rowsRead = (temp == null) ? -1 : Integer.parseInt(temp);
				  
				  temp = attributes.getValue(ROWS_FAILED);
				  int rowsFailed = (temp == null) ? -1 : Integer.parseInt(temp);
	
				  tSummary.setRowsRead(rowsRead);
				  tSummary.setRowsFailed(rowsFailed);				  
			  } catch (NumberFormatException _nfe) {
				  isValid = false;
				  errorBuffer.append(_nfe.getMessage());
			  }
		  } else if (compType.equals(READER_WRITER)) {
			  try {
				  temp = attributes.getValue(TaskXMLHandler.INPUT_ROWS);
				  int inputRows = (temp == null) ? -1 : Integer.parseInt(temp);
				  tSummary.setInputRows(inputRows);
				  temp = attributes.getValue(OUTPUT_ROWS);
				  int outputRows = (temp == null) ? -1 : Integer.parseInt(temp);
				  tSummary.setOutputRows(outputRows);
				} catch(NumberFormatException _nfe) {
					  isValid = false;
					  errorBuffer.append(_nfe.getMessage());
				}		  
		  } else if (compType.equals(WRITER)) {
	
			  try {
				  temp = attributes.getValue(ROWS_WRITTEN);
				  int rowsWritten = (temp == null) ? -1 : Integer.parseInt(temp);
				  tSummary.setRowsWritten(rowsWritten);
				  temp = attributes.getValue(ROWS_FAILED);
				  int rowsFailed = (temp == null) ? -1 : Integer.parseInt(temp);
				  tSummary.setRowsFailed(rowsFailed);
				  temp = attributes.getValue(ROWS_UPDATED);
				  if (temp != null) {
				     int rowsUpdated = (temp == null) ? -1 : Integer.parseInt(temp);
				     tSummary.setRowsUpdated(rowsUpdated);
				  }
				  temp = attributes.getValue(ROWS_IGNORED);
				  int rowsIgnored = (temp == null) ? -1 : Integer.parseInt(temp);
				  tSummary.setRowsIgnored(rowsIgnored);
			  } catch (NumberFormatException _nfe) {
				 isValid = false;
				 errorBuffer.append(_nfe.getMessage());				 
			  }
		  } 
		  // Timing values are read for every component type. A missing TimeTaken becomes the text
		  // N/A, while IdleTime (trimmed of spaces) and ProcessRate are set only when present.
		  temp = (String) attributes.getValue(TIME_TAKEN);
		  tSummary.setExecutionTime((temp == null) ? "N/A" : temp);		  
		  
		  temp = (String) attributes.getValue(IDLE_TIME);
		  
		  if (temp != null) {
		     tSummary.setIdleTime((temp == null) ? 0 : Long.parseLong(temp.trim()));
		  }
		  
		  temp = (String) attributes.getValue(PROCESS_RATE);

          if (temp != null) {
             tSummary.setProcessRate((temp == null) ? -1 : Long.parseLong(temp));
		  }
		  
		  transformerSummaryList.add(tSummary);
		  
	  } else if (name.equals(TASK_EXECUTION_SNAPSHOT)) {
          
		  // Starts an execution snapshot, and component snapshots that follow are added to this
		  // object. EndTime, TimeElapsed and RowsUpdated are optional. The ExecutionId and the
		  // read, written and failed counts are required, and a missing or bad value marks the
		  // reply invalid.
		  try {
			     taskExecutionInfo = new TaskExecutionInfo(attributes.getValue(TASK_ID), Integer.parseInt(attributes.getValue(EXECUTION_ID)));
			     taskExecutionInfo.setTaskStatus(attributes.getValue(STATUS));					     
			     taskExecutionInfo.setStartTime(Timestamp.valueOf(attributes.getValue(START_TIME)));
				  
			     String value = attributes.getValue(END_TIME);
			
			     if (value != null) {
			        taskExecutionInfo.setEndTime(Timestamp.valueOf(value));
			     }
			     value = attributes.getValue(TIME_ELAPSED);
			     if (value != null) {
			        taskExecutionInfo.setTimeElapsed(Long.parseLong(value));
			     }			  
				   
			     taskExecutionInfo.setTotalReadCount(Long.parseLong(attributes.getValue(ROWS_READ)));
			     taskExecutionInfo.setTotalWrittenCount(Long.parseLong(attributes.getValue(ROWS_WRITTEN)));
			     value = attributes.getValue(ROWS_UPDATED);
			  
			     if (value != null) {
			        taskExecutionInfo.setTotalUpdatedCount(Long.parseLong(value));
			     }
			  
			     taskExecutionInfo.setTotalFailedCount(Long.parseLong(attributes.getValue(ROWS_FAILED)));			
			  } catch (NumberFormatException nfe) {
				  isValid = false;
				  errorBuffer.append(nfe.getMessage());
			  }
	  } else if(name.equals(TASK_MEMORY_SNAP_SHOT)){			  
		  // A memory snapshot starts with a new component list. A non-numeric ExecutionId leaves
		  // startElement as a NumberFormatException because no try block surrounds it.
		  taskMemoryInfo = new TaskMemoryInfo();
		  taskMemoryInfo.setTaskId(attributes.getValue(TASK_ID));
		  taskMemoryInfo.setExecId(Integer.parseInt(attributes.getValue(EXECUTION_ID)));
		  compMemoryInfoList = new ArrayList();
	  } else if(name.equals(COMP_MEMORY_SNAP_SHOT)){
		  // Each component gets its own link list, created here so that the LinkMemorySnapShot
		  // elements nested inside attach to this component when it closes. ComponentMemory has to
		  // be a number.
		  compMemoryInfo = new ComponentMemoryInfo();
		  compMemoryInfo.setCompInstanceName(attributes.getValue(COMP_INSATANCE_NAME));
		  compMemoryInfo.setCompMemory(Long.parseLong(attributes.getValue(COMP_MEMORY)));
		  compMemoryInfo.setCompName(attributes.getValue(COMP_NAME));  
		  compMemoryInfo.setCompType(attributes.getValue(COMP_TYPE));
		  compMemoryInfoList.add(compMemoryInfo);
		  linkMemoryInfoList = new ArrayList();
	  } else if(name.equals(LINK_MEMORY_SNAP_SHOT)){
		  // Adds a link to the list of the component that is currently open.
		  linkMemoryInfo = new LinkMemoryInfo();
		  linkMemoryInfo.setLinkMemorySize(Long.parseLong(attributes.getValue(LINK_MEMORY)));
		  linkMemoryInfo.setLinkTargetComponent(attributes.getValue(LINK_TARGET_COMP));		
		  linkMemoryInfoList.add(linkMemoryInfo);
	  } else if (name.equals(TASKVERSIONS)){	
		  
		  // The versioning flag is set only when its attribute is present; the version entries
		  // arrive afterwards in TaskVersionsData elements.
		  String taskId = attributes.getValue(TASK_ID);
		  String isVersioningEnabled = attributes.getValue(IS_VERSIONING_ENABLED);
		  
		  taskVersionInfo = new TaskVersionInfo();
	      taskVersionInfo.setTaskId(taskId);
	      
	      if(isVersioningEnabled != null){
	    	  taskVersionInfo.setIsVersioningEnabled(Boolean.valueOf(isVersioningEnabled));
	      }
	      
	  } else if(name.equals(DETAILS)){
		  // One display name per Details element, kept in the order received; a missing attribute
		  // adds null.
		  PropertyDisplayNames.add(attributes.getValue(TaskXMLHandler.PROPERTY_DISPLAY_NAME));	  
	  } else if(name.equals(TASKVERSIONSDATA)){
		  
		    // One stored version of a task. Version follows the usual rule, so a missing or
		    // non-positive value becomes 1. A missing IsActive reads as false.
		    String version = attributes.getValue(TaskXMLHandler.VERSION);
	   		String isActive = attributes.getValue(TaskXMLHandler.IS_ACTIVE); 
	    	String state = attributes.getValue(TaskXMLHandler.STATE);
	    	String description = attributes.getValue(TaskXMLHandler.DESCRIPTION);
	        String creationTime = attributes.getValue(TaskXMLHandler.CREATION_TIME);
	    	String updatedTime = attributes.getValue(TaskXMLHandler.UPDATED_TIME);
	    	String status = attributes.getValue(TaskXMLHandler.STATUS);
	    		    	
	        TaskVersionInfo.VersionData versionData = new TaskVersionInfo.VersionData();
	        
	        int versionInt = 0;
	        if(version != null && !version.equals("")) {
	      	  versionInt = Integer.parseInt(version);
	        }
	        versionInt = (versionInt <= 0) ? 1:versionInt;
	        versionData.setVersion(versionInt);
	        
	        versionData.setIsActive(Boolean.valueOf(isActive));
	        versionData.setDescription(description);
	        // CreationTime and UpdatedTime go straight to Timestamp.valueOf, so both must be
	        // present and in JDBC timestamp format.
	        versionData.setCreationTime(Timestamp.valueOf(creationTime));
    		versionData.setUpdatedTime(Timestamp.valueOf(updatedTime));
    		versionData.setStatus(status);
	    	    		  
	    	taskVersionInfo.addVersionData(versionData);
	  } else if (name.equals(COMPONENT_EXECUTION_SNAPSHOT)){
		  
		  // Progress of one component inside an execution snapshot. Counters go through
		  // parseIntValue, so missing or bad values become -1 instead of failing. Only TimeTaken
		  // and IdleTime use Long.parseLong and can raise the caught NumberFormatException.
		  ComponentExecutionInfo ceInfo = new ComponentExecutionInfo(attributes.getValue(COMPONENT_INSTANCE_NAME),
				  													 attributes.getValue(COMPONENT_NAME),
				  													 attributes.getValue(COMPONENT_TYPE));            
		  ceInfo.setCurrentActivity(parseIntValue(attributes.getValue(COMPONENT_ACTIVITY)));
		  String value = attributes.getValue(COMPONENT_ACTIVITY_DESCRIPTION);
		
		  if (value != null) {
		     ceInfo.setStateDescription(value);
		  }
		  
		  String compType = ceInfo.getComponentType();
		  
		  try {

			  // The component type decides which counters and neighbours apply. A reader reports
			  // rows read and a target. A reader-writer reports input and output with both source
			  // and target. A writer reports a source plus write, fail, ignore and update counts.
			  if (compType.equals(READER)) {
				  ceInfo.setRecordsRead(parseIntValue(attributes.getValue(ROWS_READ)));
				  ceInfo.setOutputRecords(parseIntValue(attributes.getValue(OUTPUT_ROWS)));
				  ceInfo.setTargetComponent(attributes.getValue(TARGET_COMPONENT));
			  } else if (compType.equals(READER_WRITER)) {
				  ceInfo.setInputRecords(parseIntValue(attributes.getValue(INPUT_ROWS)));
				  ceInfo.setOutputRecords(parseIntValue(attributes.getValue(OUTPUT_ROWS)));
				  ceInfo.setSourceComponent(attributes.getValue(SOURCE_COMPONENT));
				  ceInfo.setTargetComponent(attributes.getValue(TARGET_COMPONENT));
			} else if (compType.equals(WRITER)) {
				ceInfo.setInputRecords(parseIntValue(attributes.getValue(INPUT_ROWS)));				  
				ceInfo.setRecordsWritten(parseIntValue(attributes.getValue(ROWS_WRITTEN)));
				ceInfo.setRecordsFailed(parseIntValue(attributes.getValue(ROWS_FAILED)));
				ceInfo.setRecordsIgnored(parseIntValue(attributes.getValue(ROWS_IGNORED)));				  
				value = attributes.getValue(ROWS_UPDATED);
				  if (value != null) {
				     ceInfo.setRecordsUpdated(parseIntValue(value));
				  }				  		  
				ceInfo.setSourceComponent(attributes.getValue(SOURCE_COMPONENT));
	
			  } else {
				  // An unknown type marks the reply invalid, but the shared fields below are still
				  // read and the entry is still added.
				  isValid = false;
				  errorBuffer.append("Invalid component type: " + compType);
			  }
			  value = attributes.getValue(LIVE_ROWSET_COUNT);
			  
			  if (value != null) {
				  ceInfo.setLiveRowsetCount(parseIntValue(value));
			  }
				  
			  value = attributes.getValue(QUEUE_SIZE);
			  
			  if (value != null) {
				  ceInfo.setQueueSize(parseIntValue(value));
			  }
				  
			  value = attributes.getValue(CHUNK_SIZE);
			  
			  if (value != null) {
				  ceInfo.setChunkSize(parseIntValue(value));
			  }
				  
			  // TimeTaken is required. A missing value makes parseLong throw, and the handler then
			  // skips adding this entry.
			  ceInfo.setRowsetCount(parseIntValue(attributes.getValue(ROWSET_COUNT)));
			  ceInfo.setTimeTaken(Long.parseLong(attributes.getValue(TIME_TAKEN)));
			  String temp = attributes.getValue(IDLE_TIME);
			  if (temp != null) {
				  ceInfo.setIdleTime(Long.parseLong(attributes.getValue(IDLE_TIME)));
			  }
	
			  // taskExecutionInfo has to exist already, so this element has to be nested inside a
			  // TaskExecutionSnapShot.
			  taskExecutionInfo.add(ceInfo);
		  } catch (NumberFormatException nfe) {
			  this.isValid = false;
			  this.errorBuffer.append(nfe.getMessage());
		  }
	  } else if (name.equals(PROFILE_INFO)) {	  
		  // Fills the profileInfo created before the parse, reading IsEnabled (false when absent)
		  // and the profile file path.
		  profileInfo.setProfilingEnabled(Boolean.valueOf(attributes.getValue(IS_ENABLED)));
		  profileInfo.setProfileFilePath(attributes.getValue(PROFILE_FILE));
	  } else if (name.equals(ERROR_INFO)) {
        // Marks the reply as an error. The message text, or an empty string when absent, goes to
        // errorResponse, and the ErrorCode attribute is appended to errorBuffer.
        isErrorResponse = true;
        String errMsg = attributes.getValue(ERROR_MESSAGE);
        if (errMsg != null && errMsg.length() > 0) {
            errorResponse = errMsg;
        } else {
            this.errorResponse = "";
        }
        this.errorBuffer.append(attributes.getValue(ERROR_CODE));
       } else if (name.equals(RESPONSE_DATA)) {
      	// The general reply text. Most parse methods return responseMessage. It is not cleared
      	// between calls, so it holds the value from the latest ResponseData, TaskDiff or
      	// TaskGetRuntimeProps element.
      	String resMsg = attributes.getValue(RESPONSE_MESSAGE);
      	if (resMsg != null && resMsg.length() > 0) {
      		this.responseMessage = resMsg;
          } else {
              this.responseMessage = "";
          }      	
      } else if (name.equals(TASK_DIFF)) {
    	  // Starts collecting the diff, which the server sends as character data.
    	  responseType = RESPONSE_TYPE_TASK_DIFF;
    	  responseTaskDiff  = new StringBuffer();
      }      
  }

  /**
   * This method handles characters event.
   * @param ch - char[]
   * @param start - int
   * @param length - int
   *
   * @throws SAXException Super class method may throw this exception.
   */
  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
	  // SAX may deliver one text node in several chunks, so each call appends. Text outside the
	  // two collecting elements is ignored.
	  if (responseType == RESPONSE_TYPE_TASK_DIFF) {
		  responseTaskDiff.append(new String(ch, start, length));
	  } else if (responseType == RESPONSE_TYPE_TASK_RUNTIMEPROPS) {
		  runTimeProps.append(new String(ch, start, length));
	  }
  }

  /**
   * This method returns the XML string from the file.
   * This method will be used by deployTask method, to read from TDF and
   * include in the deploy request xml.
   * @param path - String
   *
   * @return String Returns XML String
   *
   * @throws IOException
   * 		  Thrown when IO error occurs.
   */ 
  public String getBytes(String path) throws IOException {

	  // Reads a whole file into a String decoded with the platform default charset. A missing file
	  // raises IOException with the path in the message.
	  File f = new File(path);
	  
	  if (!f.exists()) {
	      throw new IOException("File not found " + path);
	  }
      
	  // Get the size of the file
      int length = (int)f.length();
      // The length comes from File.length and is cast to int before the buffer is allocated.
      // readFully fills the buffer completely or throws EOFException. The finally block closes the
      // stream after success or failure.
      FileInputStream fin = new FileInputStream(f);
      DataInputStream in = new DataInputStream(fin);
      try {
          byte[] bytecodes = new byte[length];
          in.readFully(bytecodes);
          String str = new String(bytecodes);
          return str;
      } finally {
          in.close();
      }
    }

  /**
   * This method handles endElement event.
   * @param namespaceURI - String
   * @param name - String
   * @param qName - String
   *
   * @throws SAXException Super class method may throw this exception.
   */
  @Override
  public void endElement(String namespaceURI, String name, String qName) throws SAXException {
	 // End tags complete the structures that startElement opened. Text buffers become
	 // responseMessage, name lists become arrays, and collected child lists are attached to their
	 // parent objects.
	 if (name.equals(TASK_SUMMARY)) {
		taskExecutionSummary.setTransformersSummary(transformerSummaryList);
		transformerSummaryList = new ArrayList();	  
	 } else if (name.equals(TASK_DIFF)) {
		 // The diff text becomes the reply, and collection stops.
		 responseMessage = responseTaskDiff.toString();		
		 responseTaskDiff = null;
		 responseType = RESPONSE_TYPE_NOT_SET;
	 } else if (name.equals(TASK_GETRUNTIMEPROPS)) {
		 // Runtime property text becomes the reply; the buffer stays until the next
		 // TaskGetRuntimeProps start replaces it.
		 responseMessage = runTimeProps.toString();
		 responseType = RESPONSE_TYPE_NOT_SET;
	 } else if (name.equals(DEPENDENT_TASKS)) {
		 // Both toArray calls give an array of exactly the list's length, since toArray allocates
		 // a new one when the array passed in is too small.
		 dependentTasks = 
			 (String[])dataList.toArray(new String[0]);
		 dataList = null;
		 listType = LIST_UNDEFINED;
	 } else if (name.equals(TASK_SEGMENT_REFERENCES)) {
		 taskSegmentReferences = 
			 (String[])dataList.toArray(new String[dataList.size()]);
		 dataList = null;
		 listType = LIST_UNDEFINED;
	 } else if (name.equals(TASKCOMPONENTS)) {
		 // The component list stays after conversion, unlike dataList, which is dropped.
		 taskComponentInfos =
			 (ComponentInfo[])componentsList.toArray(new ComponentInfo[componentsList.size()]);
	 } else if (name.equals(COMP_MEMORY_SNAP_SHOT)){
		 // Attaches the link list of the component that is closing. The next component gets a new
		 // list, so the one attached here is not changed later.
		 compMemoryInfo.setLinkMemoryInfo(linkMemoryInfoList);
	 } else if (name.equals(TASK_MEMORY_SNAP_SHOT)){
		 // Attaches all component entries, each already holding its links, when the task snapshot
		 // closes.
		 taskMemoryInfo.setCompMemoryInfo(compMemoryInfoList);
	 }
  }

  /**
   * Builds a DTTask request for a named action. In the Deploy and Edit branches, taskId is a file
   * path: the file is read, and its content from the first <DTTaskDefinition onward replaces the
   * empty Add or Edit element of the serialized envelope. For other actions the element carries
   * TaskId and, if given, Affinity.
   */
  private CommandRequest generateTaskActionRequest(final String action, final String taskId,
		  final String affinity) throws RequestException {
    CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    } catch (XMLException de) {
        throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DTTASK);
    doc.appendChild(rootElement);
    Element startElement;
    String data = null;

    if (action == DEPLOY) {
    	String taskdata = "";
    	try {
    		// taskId holds a file path here; a read failure becomes a RequestException carrying
    		// the IOException message.
    		taskdata = getBytes(taskId);
    	} catch (IOException ie) {
          throw new RequestException(ie.getMessage());
    	}
        startElement = doc.createElement("Add");
        rootElement.appendChild(startElement);
        String data1 = null;
        try {
        	data1 = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
            throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
        try {
        	// Splices text instead of adding DOM nodes. For an envelope ending in
        	// <DTTask><Add/></DTTask>, the result joins the text before <Add/>, then <Add>, the
        	// definition, </Add>, and whatever follows the six characters of <Add/>. Text before
        	// <DTTaskDefinition, such as an XML declaration, is dropped. If either marker is
        	// missing, indexOf gives -1, substring throws, and the INVALID_XML message is raised.
        	data = data1.substring(0, data1.indexOf("<Add/>")) + "<Add>" +
        	taskdata.substring(taskdata.indexOf("<DTTaskDefinition")) + "</Add>" +
        	data1.substring(data1.indexOf("<Add/>") + 6);
        }
        catch (Exception e) {
        	throw new RequestException(MessageFormatter.getMessage("INVALID_XML"));
        }

    } else if (action == EDIT) {
    	String taskdata = "";
    	try {
    		taskdata = getBytes(taskId);
    	} catch (IOException ie) {
          throw new RequestException(ie.getMessage());
    	}
        startElement = doc.createElement("Edit");
        rootElement.appendChild(startElement);
        String data1 = null;
        try {
        	data1 = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
            throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
        try {
        	// Same splice as for Add, skipping the seven characters of <Edit/> after the marker.
        	data = data1.substring(0, data1.indexOf("<Edit/>")) + "<Edit>" +
        	taskdata.substring(taskdata.indexOf("<DTTaskDefinition")) + "</Edit>" +
        	data1.substring(data1.indexOf("<Edit/>") + 7);
        }
        catch (Exception e) {
        	throw new RequestException(MessageFormatter.getMessage("INVALID_XML"));
        }

    } else {
        // For every other action the element name is the action string itself.
        startElement = doc.createElement(action);
        startElement.setAttribute(TASK_ID, taskId);
        rootElement.appendChild(startElement);
        if( affinity != null) {
      	  startElement.setAttribute(AFFINITY, affinity);
        }
        try {
            data = XMLUtility.documentToString(doc);
        } catch (XMLException e) {
            throw new RequestException(e.getMessage(), e.getDetailedMessage());
        }
    }

    req.setData(data);
    return req;
  }

  /**
   * Variant for actions on one run. ExecutionId is written only for a positive id, so callers pass
   * -1 to send the request without it; for example, 12 gives ExecutionId="12".
   */
  private CommandRequest generateTaskActionRequest(final String command, final String taskId,
		  final int executionId) throws RequestException {
	    CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    // getDocument and convertDocToString wrap the same DTD lookup and serialization as the
	    // other builders.
	    Document doc = getDocument(req);
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element startElement;
	    String data = null;
	    
        startElement = doc.createElement(command);
        startElement.setAttribute(TASK_ID, taskId);
        if (executionId > 0) {
            startElement.setAttribute("ExecutionId", String.valueOf(executionId));
        }
        rootElement.appendChild(startElement);       
	    data = convertDocToString(doc, data);	    
	    req.setData(data);
	    return req;
	  }


  /**
   * The data argument is overwritten and serves only as the slot for the return value.
   */
  private String convertDocToString(Document doc, String data)
			throws RequestException {
		try {
            data = XMLUtility.documentToString(doc);
        } catch (XMLException e) {
            throw new RequestException(e.getMessage(), e.getDetailedMessage());
        }
		return data;
	}

/**
 * Builds an action request from a name and positional attributes. Only Profile is built here, with
 * attributes[0] as the TaskProfileFile, written only when non-null.
 */
private CommandRequest generateActionRequest(final String action, final String taskId,
		  final String[] attributes) throws RequestException {
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
    try {
        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    } catch (XMLException de) {
        throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DTTASK);
    doc.appendChild(rootElement);
    Element actionElement = null;

    if (action.equals(PROFILE)) {
      actionElement = doc.createElement(PROFILE);
      String fName = attributes[0];
      if (fName != null) {
          actionElement.setAttribute(TASK_PROFILE_FILE, fName);
      }
    }
    

    actionElement.setAttribute(TASK_ID, taskId);

    rootElement.appendChild(actionElement);

    String data = null;
    try {
        data = XMLUtility.documentToString(doc);
    } catch (XMLException e) {
        throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    req.setData(data);
        return req;
  }

  /**
   * Builds a start or execute request carrying runtime overrides. The rootCommand element holds
   * TaskId, an optional Affinity and a RuntimeProperties element, which holds one TaskParams block
   * followed by one ComponentParams block per transformer.
   */
  private CommandRequest generateStartTaskRequest(final String taskId, final Properties taskProps,
                                                  final TransformerRuntimeProperties[] transProps,
                                                  final boolean persist, final String affinity, final String rootCommand)
      throws RequestException {
	  
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element startElement = doc.createElement(rootCommand);
	    startElement.setAttribute(TASK_ID, taskId);
	    if(affinity != null) {
	    	startElement.setAttribute(AFFINITY, affinity);
	    }	    
	    // Persist is written as the text true or false.
	    Element runtimePropsElement = doc.createElement(RUNTIME_PROPERTIES);
	    runtimePropsElement.setAttribute(PERSIST, persist + "");
	    startElement.appendChild(runtimePropsElement);
	    rootElement.appendChild(startElement);
	    // Task parameters are appended before component parameters, so TaskParams always precedes
	    // the ComponentParams elements.
	    appendTaskParams(doc, runtimePropsElement, taskProps);
	    appendTransformerParams(doc, runtimePropsElement, transProps);
	    
	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }   
	    return req;
  }
  
  /**
   * Execute request that names a stored runtime property group instead of listing properties. The
   * group goes in the Name attribute of RuntimePropertyGroup.
   */
  private CommandRequest generateStartTaskRequest(final String taskId,
          final String runtimePGName, final String affinity) throws RequestException {
 	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
 	    Document doc = null;
 	    try {
 	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
 	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
 	    } catch (XMLException de) {
 	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
 	    }
 	    Element rootElement = doc.createElement(DTTASK);
 	    doc.appendChild(rootElement);
 	    Element startElement = doc.createElement(EXECUTE);
 	    startElement.setAttribute(TASK_ID, taskId);
 	    if(affinity != null) {
 	    	startElement.setAttribute(AFFINITY, affinity);
 	    }	    
 	    Element runtimePropsElement = doc.createElement(RUNTIME_PROPERTY_GROUP);
 	    runtimePropsElement.setAttribute(ATTR_NAME, runtimePGName);
 	    startElement.appendChild(runtimePropsElement);
 	    rootElement.appendChild(startElement);
 	        
 	    try {
 	        req.setData(XMLUtility.documentToString(doc));
 	    } catch (XMLException e) {
 	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
 	    }   
 	    return req;
  }

  /**
   * Edit request in which TaskProperties, not the Edit element, carries TaskId; the same parameter
   * helpers fill it.
   */
  private CommandRequest generateEditTaskRequest(final String taskId, final Properties taskProps,
                                                 final TransformerRuntimeProperties[] transProps)
      throws RequestException {

	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element startElement = doc.createElement(EDIT);
	    
	    Element taskPropsElement = doc.createElement(TASKPROPERTIES);
	    taskPropsElement.setAttribute(TASK_ID, taskId);
	    startElement.appendChild(taskPropsElement);
	    rootElement.appendChild(startElement);
	    appendTaskParams(doc, taskPropsElement, taskProps);
	    appendTransformerParams(doc, taskPropsElement, transProps);

	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }
	    return req;
  }
  
  /**
   * Asks for a run summary. The execution id is always written as text, including 0 or negative
   * values.
   */
  private CommandRequest generateTaskSummaryRequest(final String taskId, final int executionId) throws RequestException {
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element summaryElement = doc.createElement(GET_TASK_SUMMARY);
	    
	    summaryElement.setAttribute(TASK_ID, taskId);
	    summaryElement.setAttribute(EXECUTION_ID, executionId + "");	    
	    rootElement.appendChild(summaryElement);	    

	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }	    	    
    	return req;    
  }
  
/**
 * Asks for a live execution snapshot; ExecutionId is always written.
 */
private CommandRequest generateTaskExecutionRequest(final String taskId, final int executionId, final String requestStream) throws RequestException {
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element summaryElement = doc.createElement(TASK_EXECUTION);
	    
	    summaryElement.setAttribute(TASK_ID, taskId);
	    summaryElement.setAttribute(EXECUTION_ID, executionId + "");
	    // RequestStream is included only when non-null.
	    if(requestStream != null)
	    	summaryElement.setAttribute(REQUEST_STREAM, requestStream);
	    
	    rootElement.appendChild(summaryElement);	   

	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }	    
    return req;    

  }

  /**
   * The request uses the same TaskMemorySnapShot element name as the reply, whose nested elements
   * startElement handles.
   */
  private CommandRequest generateTaskMemoryRequest(final String taskId, final int executionId) throws RequestException {
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element summaryElement = doc.createElement(TASK_MEMORY_SNAP_SHOT);
	    
	    summaryElement.setAttribute(TASK_ID, taskId);
	    summaryElement.setAttribute(EXECUTION_ID, executionId + "");	    
	    rootElement.appendChild(summaryElement);	    

	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }	    	    
  	return req;    
}

  /**
   * The version is written as given, without the positive check that rollback uses.
   */
  private CommandRequest generateSetActiveVersionRequest(final String taskId, final int version) throws RequestException {
	  	CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element setActiveVerElement = doc.createElement(SET_ACTIVE_VERSION);
	    
	    setActiveVerElement.setAttribute(TASK_ID, taskId);
	    setActiveVerElement.setAttribute(VERSION, version + "");	        
	    rootElement.appendChild(setActiveVerElement);

	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }	    
    return req;    
}

  /**
   * Both version numbers and the diff type are sent as given; the reply text comes back inside a
   * TaskDiff element.
   */
  private CommandRequest generateTaskVersionDiffRequest(final String taskId, final int v1, final int v2, final String diffType) throws RequestException {
	  	CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element taskVersionDiff = doc.createElement(TASK_VERSION_DIFF);
	    
	    taskVersionDiff.setAttribute(TASK_ID, taskId);
	    taskVersionDiff.setAttribute(VERSION1, v1 + "");
	    taskVersionDiff.setAttribute(VERSION2, v2 + "");
	    taskVersionDiff.setAttribute(TYPE, diffType);
	    rootElement.appendChild(taskVersionDiff);

	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }	    	    	    
	    return req;    

}
  				
	   /**
	    * Adds a TaskParams element only when there is at least one property, so null or empty
	    * Properties leave nothing in the request.
	    */
	   private void appendTaskParams(Document doc, Element startElement,
                                 Properties taskProps) {
		if (taskProps != null && !taskProps.isEmpty()) {
            Element taskPropElement = doc.createElement(TASK_PARAMS);
            startElement.appendChild(taskPropElement);
            appendParams(doc, taskPropElement, taskProps);
		}
	  }
	
	  /**
	   * A null array adds nothing. Each entry becomes one ComponentParams element named by its
	   * component instance, and it is appended once its properties are filled.
	   */
	  private void appendTransformerParams(Document doc, Element startElement,
                                           TransformerRuntimeProperties[] transProps) {
		for (int i = 0; transProps != null && i < transProps.length; i++) {
	        Element transformerPropElement = doc.createElement(COMPONENT_PARAMS);
            transformerPropElement.setAttribute(TRANSFORMER_INSTANCE_NAME,
                    transProps[i].getComponentInstanceName());
            Properties props = transProps[i].getRuntimeProperties();
            appendParams(doc, transformerPropElement, props);
            startElement.appendChild(transformerPropElement);
		}
	  }

	  private void appendParams(Document doc, Element element,
                                Properties props) {
		// propertyNames also includes keys from the Properties defaults, and getProperty resolves
		// them the same way. Each key becomes one Property element with name and value attributes,
		// in the order the enumeration gives.
		Enumeration keys = props.propertyNames();
	    while (keys.hasMoreElements()) {
	        String key = (String) keys.nextElement();
	        Element propElement = doc.createElement(PROPERTY);
            propElement.setAttribute(NAME, key);
            propElement.setAttribute(VALUE, props.getProperty(key));
            element.appendChild(propElement);
	    }
	  }

  /**
   * Requests the list of all tasks under a TaskInfo root; the reply fills taskInfoList from
   * TaskListData elements.
   */
  private CommandRequest generateTaskListRequest() throws RequestException {

    CommandRequest req =
        getCommandRequest(TASKINFO, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    } catch (XMLException de) {
        throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(TASKINFO);
    doc.appendChild(rootElement);

    Element listElement;
    listElement = doc.createElement(TASKLIST);
    rootElement.appendChild(listElement);

    String data = null;
    try {
        data = XMLUtility.documentToString(doc);
    } catch (XMLException e) {
        throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }

    req.setData(data);
    return req;
  }

  /**
   * Requests information for chosen tasks, writing one TaskData element per id in array order. An
   * empty array sends an empty TaskInfoList.
   */
  private CommandRequest generateTaskListRequest(final String[] taskid) throws RequestException {

    CommandRequest req =
        getCommandRequest(TASKINFO, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    } catch (XMLException de) {
        throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(TASKINFO);
    doc.appendChild(rootElement);

    Element listElement;
    listElement = doc.createElement(TASKINFOLIST);
    rootElement.appendChild(listElement);

    for (int i = 0; i < taskid.length; i++) {
        Element task = doc.createElement(TASK_DATA);
        task.setAttribute(TASK_ID, taskid[i]);
        listElement.appendChild(task);
    }

    String data = null;
    try {
        data = XMLUtility.documentToString(doc);
    } catch (XMLException e) {
        throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }

    req.setData(data);
    return req;
  }
  
  /**
   * Requests the components of one task; each CompInfo in the reply becomes a ComponentInfo.
   */
  private CommandRequest generateTaskComponentsRequest(final String taskID) throws RequestException {

	  CommandRequest req =
	        getCommandRequest(TASKINFO, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(TASKINFO);
	    doc.appendChild(rootElement);

	    Element namesElement;
	    namesElement = doc.createElement(TASKCOMPONENTS);
	    namesElement.setAttribute(TASK_ID, taskID);
	    rootElement.appendChild(namesElement);

	    String data = null;
	    try {
	        data = XMLUtility.documentToString(doc);
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }

	    req.setData(data);
	    return req;
  }
  
  /**
   * Requests all task segments under a TaskSegmentInfo root.
   */
  private CommandRequest generateTaskSegmentListRequest() throws RequestException {

    CommandRequest req = getCommandRequest(TASK_SEGMENT_INFO,
        Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    } catch (XMLException de) {
        throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(TASK_SEGMENT_INFO);
    doc.appendChild(rootElement);

    Element listElement;
    listElement = doc.createElement(TASK_SEGMENT_LIST);
    rootElement.appendChild(listElement);

    String data = null;
    try {
        data = XMLUtility.documentToString(doc);
    } catch (XMLException e) {
        throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }

    req.setData(data);
    return req;
  }
  
  /**
   * Requests task run details, which come back as TaskDetailsData elements.
   */
  private CommandRequest generateTaskDetailsRequest(TaskInfoFilter filter) throws RequestException {
	  CommandRequest req =
	        getCommandRequest(TASKINFO, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(TASKINFO);
	    doc.appendChild(rootElement);
	    Element detailsElement = doc.createElement(TASKDETAILS);
	    rootElement.appendChild(detailsElement);
	    // Only the non-null fields of a filter become attributes, with timestamps in
	    // Timestamp.toString form. A null filter sends TaskDetails without a filter element.
	    if(filter != null) {
	    	Element filterElement = doc.createElement(TASKINFOFILTER);
	    	if(filter.getTaskId() != null) {
	    		filterElement.setAttribute(TASK_ID, filter.getTaskId());
	    	}
	    	if(filter.getScheduleName() != null) {
	    		filterElement.setAttribute(SCHEDULENAME, filter.getScheduleName());
	    	}
	    	if(filter.getStartTimeFrom() != null) {
	    		filterElement.setAttribute(STARTTIME_FROM, filter.getStartTimeFrom().toString());
	    	}
	    	if(filter.getStartTimeTo() != null) {
	    		filterElement.setAttribute(STARTTIME_TO, filter.getStartTimeTo().toString());
	    	}
	    	if(filter.getEndTimeFrom() != null) {
	    		filterElement.setAttribute(ENDTIME_FROM, filter.getEndTimeFrom().toString());
	    	}
	    	if(filter.getEndTimeTo() != null) {
	    		filterElement.setAttribute(ENDTIME_TO, filter.getEndTimeTo().toString());
	    	}
	    	if(filter.getNodeName() != null) {
	    		filterElement.setAttribute(NODE_NAME, filter.getNodeName());
	    	}
	    	detailsElement.appendChild(filterElement);
	    }
	    String data = null;
	    try {
	        data = XMLUtility.documentToString(doc);
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }

      req.setData(data);
      return req;
  }
  
  /**
   * Deploys task XML passed as a string instead of a file path. It uses the same splice as the
   * Deploy branch of generateTaskActionRequest: everything from <DTTaskDefinition onward replaces
   * <Add/>, and a missing marker raises INVALID_XML.
   */
  private CommandRequest generateTaskDeployRequest(final String taskData) throws RequestException {

    CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    } catch (XMLException de) {
        throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DTTASK);
    doc.appendChild(rootElement);
    Element startElement;
    String data = null;

  	startElement = doc.createElement("Add");
      rootElement.appendChild(startElement);
      String data1 = null;
      try {
      	data1 = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
          throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}
      try {
      	data = data1.substring(0, data1.indexOf("<Add/>")) + "<Add>" +
      	taskData.substring(taskData.indexOf("<DTTaskDefinition")) + "</Add>" +
      	data1.substring(data1.indexOf("<Add/>") + 6);
      }
      catch (Exception e) {
      	throw new RequestException(MessageFormatter.getMessage("INVALID_XML"));
      }
      req.setData(data);
      return req;
  }
  
  /**
   * Requests the stored versions of a task; the reply fills taskVersionInfo.
   */
  private CommandRequest generateTaskVersionsRequest(final String taskId) throws RequestException {
	  	CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element listVersionsElement = doc.createElement(LIST_VERSIONS);
	    
	    listVersionsElement.setAttribute(TASK_ID, taskId);	        
	    rootElement.appendChild(listVersionsElement);

	    String data = null;
	    try {
	        data = XMLUtility.documentToString(doc);
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }

	    req.setData(data);
	    return req;
}

  /**
   * Shared DTD lookup: the command name and type select the DTD file that XMLUtility uses for the
   * new document.
   */
  @Override
  public Document getDocument(CommandRequest req) throws RequestException {
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	        return doc;
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	  }
  
  /**
   * Serializes a DOM and rethrows XMLException as RequestException with both messages.
   */
  public String documentToString(Document doc) throws RequestException {
	  String data = null;
	  try {
          data = XMLUtility.documentToString(doc);
          return data;
      } catch (XMLException e) {
          throw new RequestException(e.getMessage(), e.getDetailedMessage());
      }  
  }

  /**
   * Requests display names for the properties of one transformer. It writes one FilterDetails per
   * property name, all with the same TransformerName, then an optional Locale element.
   */
  private CommandRequest generatePropertyDisplayNameRequest(Locale locale, String transformerName,
	      String[] propNames) throws RequestException {
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
      Document doc = getDocument(req);
	  
	  Element rootElement = doc.createElement(DTTASK);
	  doc.appendChild(rootElement);
	  Element propertyDetailsElement = doc.createElement(PROPERTY_DETAILS);
	  for (int i = 0; i < propNames.length; i++) {
		Element filterDetailsElement = doc.createElement(FILTER_DETAILS);
		filterDetailsElement.setAttribute(TRANSFORMER_NAME, transformerName);
		filterDetailsElement.setAttribute(PROPERTY_NAME, propNames[i]);
		propertyDetailsElement.appendChild(filterDetailsElement);
	  }
	  // Locale getters return empty strings for unset parts, so a locale with only a language
	  // sends empty Country and Variant.
	  if (locale != null) {
	    Element localeElement = doc.createElement(LOCALE);
	    localeElement.setAttribute(LANGUAGE, locale.getLanguage());
	    localeElement.setAttribute(COUNTRY, locale.getCountry());
	    localeElement.setAttribute(VARIANT, locale.getVariant());
	    propertyDetailsElement.appendChild(localeElement);
	  }
	  rootElement.appendChild(propertyDetailsElement);

	  String data = documentToString(doc);
	  
	  req.setData(data);
	  return req;
  
  }
  
  /**
   * Asks which task segments a task references; the answer arrives as List elements under
   * TaskSegmentReferences.
   */
  private CommandRequest generateTaskSegmentsInTaskRequest(final String taskId) throws RequestException {
	  
	  CommandRequest req =
		    getCommandRequest(TASKINFO, Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
		    doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
		        + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		} catch (XMLException de) {
		    throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}
		
		Element rootElement = doc.createElement(TASKINFO);
		doc.appendChild(rootElement);
		Element refElement;
		refElement = doc.createElement(TASK_SEGMENT_REFERENCES);
		refElement.setAttribute(TASK_ID, taskId);
		rootElement.appendChild(refElement);

		String data = null;
		try {
		    data = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
		    throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}

		req.setData(data);
		return req;

}
  
  /**
   * Asks which tasks use a task segment; the answer arrives as List elements under DependentTasks.
   */
  private CommandRequest generateTasksUsingTaskSegmentRequest(final String taskSegId) throws RequestException {
	  CommandRequest req =
		    getCommandRequest(TASK_SEGMENT_INFO, Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
		    doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
		        + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		} catch (XMLException de) {
		    throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}
		
		Element rootElement = doc.createElement(TASK_SEGMENT_INFO);
		doc.appendChild(rootElement);
		Element childElement;
		childElement = doc.createElement(DEPENDENT_TASKS);
		childElement.setAttribute(TASK_SEGMENT_ID, taskSegId);
		rootElement.appendChild(childElement);

		String data = null;
		try {
		    data = XMLUtility.documentToString(doc);
		} catch (XMLException e) {
		    throw new RequestException(e.getMessage(), e.getDetailedMessage());
		}

		req.setData(data);
		return req;
}
  
  /**
   * Unlike the generate/parse pairs, this method sends the request itself through RequestManager
   * and parses the Response it gets back. profileInfo is created after sending but before parsing,
   * so the ProfileInfo element fills an object for this task.
   */
  public TaskProfileInfo getTaskProfileInfo(String taskId) throws RequestException, ResponseException {
	  Response response  = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
              generateTaskProfileInfoRequest(taskId));
	  
	  profileInfo = new TaskProfileInfo(taskId);
	  this.parseResponse(response);
	  
	  return profileInfo;
  }
  
  /**
   * Sends ProfileInfo with only TaskId; the reply uses the same element name with IsEnabled and
   * ProfileFile.
   */
  private CommandRequest generateTaskProfileInfoRequest(final String taskId) throws RequestException {
	  CommandRequest req = getCommandRequest(DTTASK, Constants.COMMAND_VERSION, "Xml");
	    Document doc = null;
	    try {
	        doc = XMLUtility.getDocument(req.getCmdName(), "file:///"
	            + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
	    } catch (XMLException de) {
	        throw new RequestException(de.getMessage(), de.getDetailedMessage());
	    }
	    Element rootElement = doc.createElement(DTTASK);
	    doc.appendChild(rootElement);
	    Element profileInfoElement = doc.createElement(PROFILE_INFO);
	    
	    profileInfoElement.setAttribute(TASK_ID, taskId);	    
	    rootElement.appendChild(profileInfoElement);	    

	    try {
	        req.setData(XMLUtility.documentToString(doc));
	    } catch (XMLException e) {
	        throw new RequestException(e.getMessage(), e.getDetailedMessage());
	    }	    	    
    	return req;    
  }
  
  /**
   * This method generates getTasksDetails request.
   * 
   * @param handle - ServerHandle
   * @param filter - TaskInfoFilter
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTasksDetailsRequest(ServerHandle handle, TaskInfoFilter filter)
      throws RequestException {
	  // Resets the list so the details reply starts empty.
	  taskInfoList = new ArrayList();
	  return generateTaskDetailsRequest(filter);
  }

  /**
   * This method parses getTasksDetailsResponse and returns TaskInfo[].
   * 
   * @param handle - ServerHandle
   * @param filter - TaskInfoFilter
   *
   * @return TaskInfo[] Returns TaskInfo[]
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public TaskInfo[] parseGetTasksDetailsResponse(ServerHandle handle, TaskInfoFilter filter)
      throws ResponseException {
	  parseResponse(response);
	  TaskInfo[] taskInfos = null;
	  // Only an unfiltered query uses the cache. An unchanged reply returns the array stored under
	  // TaskDetails and flags the result as cached, and a changed reply stores the new array
	  // there. Filtered results are returned without touching the cache, so they do not replace
	  // the full list.
	  if(filter == null) {
		  if(response.isNoValueChangeResponse())
		  {
			  taskInfos = (TaskInfo[])baseHandler.getCachedObject(TaskXMLHandler.TASKDETAILS);
			  baseHandler.setIsCachedObject(true);
		  } else {
			  taskInfos = (TaskInfo[])taskInfoList.toArray(new TaskInfo[taskInfoList.size()]);
			  baseHandler.putCachedObject(TaskXMLHandler.TASKDETAILS, taskInfos); 
		  }
	  } else {
		  taskInfos = (TaskInfo[])taskInfoList.toArray(new TaskInfo[taskInfoList.size()]);		  
	  }
	  return taskInfos;
  }

  /**
   * This method generates getTasksList request.
   * @param handle - ServerHandle
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTasksListRequest(ServerHandle handle) throws RequestException {
	  taskInfoList = new ArrayList();
	  return generateTaskListRequest();
  }

  /**
   * This method parses getTasksListResponse and returns TaskInfo[].
   * @param handle - ServerHandle
   *
   * @return TaskInfo[] Returns TaskInfo[]
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public TaskInfo[] parseGetTasksListResponse(ServerHandle handle) throws ResponseException {
	  // An unchanged reply returns the cached TaskList array and flags it as cached; otherwise the
	  // parsed list is converted and stored under TaskList.
	  parseResponse(response);
	  TaskInfo[] taskInfo = null;
	  if(response.isNoValueChangeResponse())
	  {
		  taskInfo = (TaskInfo[])baseHandler.getCachedObject(TaskXMLHandler.TASKLIST);
		  baseHandler.setIsCachedObject(true);
	  } else {
		  taskInfo = (TaskInfo[])taskInfoList.toArray(new TaskInfo[taskInfoList.size()]);
		  baseHandler.putCachedObject(TaskXMLHandler.TASKLIST, taskInfo);  
	  }
	  return taskInfo;
  }
  
  /**
   * This method generates getTasksList request.
   * @param handle - ServerHandle
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTasksListRequest(ServerHandle handle, String[] taskids) throws RequestException {
	  taskInfoList = new ArrayList();
	  return generateTaskListRequest(taskids);
  }

  /**
   * This method parses getTasksListResponse and returns TaskInfo[].
   * @param handle - ServerHandle
   *
   * @return TaskInfo[] Returns TaskInfo[]
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public TaskInfo[] parseGetTasksListResponse(ServerHandle handle, String[] taskids) throws ResponseException {
	  // Shares the TaskList cache key with the full list. For an unchanged reply with ids, entries
	  // are picked from the cached array by case-insensitive TaskId, in the order of taskids. For
	  // example, ids [b, a] against cached [A, B] give [B, A], and an id listed twice appears
	  // twice. A changed reply returns the parsed list without updating the cache.
	  TaskInfo[] taskInfos = null;
	  parseResponse(response);
	  if (response.isNoValueChangeResponse()) {
		  taskInfos = (TaskInfo[])baseHandler.getCachedObject(TaskXMLHandler.TASKLIST);
		  baseHandler.setIsCachedObject(true);
		  if (taskids != null) {
			  ArrayList tempList = new ArrayList();
			  for(int i = 0; i < taskids.length; i++){
				  for (int j = 0; j < taskInfos.length; j++) {
					  if (taskInfos[j].getTaskId().equalsIgnoreCase(taskids[i])) {
						  tempList.add(taskInfos[j]);
					  }
				  }
			  }
			  return (TaskInfo[])tempList.toArray(new TaskInfo[tempList.size()]);
		  }		  
		  		  
		  return taskInfos;
	  }
	  return(TaskInfo[])taskInfoList.toArray(new TaskInfo[taskInfoList.size()]);
  }


  /**
   * This method generates getTaskSegmentsList request.
   * @param handle - ServerHandle
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTaskSegmentsListRequest(ServerHandle handle)
      throws RequestException {

	  // Creates the list that TaskSegmentListData elements are added to.
	  taskSegmentInfoList = new ArrayList();
	  return generateTaskSegmentListRequest();
  }

  /**
   * This method parses getTaskSegmentsListResponse and returns TaskSegmentInfo[].
   * @param handle - ServerHandle
   *
   * @return TaskSegmentInfo[] Returns TaskSegmentInfo[]
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public TaskSegmentInfo[] parseGetTaskSegmentsListResponse(ServerHandle handle)
      throws ResponseException {
	  // Same cache pattern as the task list, under the TaskSegmentList key.
	  parseResponse(response);
	  TaskSegmentInfo[] taskSegementInfos = null;	 
	  if (response.isNoValueChangeResponse()) {
		  taskSegementInfos = (TaskSegmentInfo[])baseHandler.getCachedObject(TaskXMLHandler.TASK_SEGMENT_LIST);
		  baseHandler.setIsCachedObject(true);
	  } else {
		  taskSegementInfos =
	       (TaskSegmentInfo[]) taskSegmentInfoList.toArray(new TaskSegmentInfo[taskSegmentInfoList.size()]);  
		  baseHandler.putCachedObject(TaskXMLHandler.TASK_SEGMENT_LIST, taskSegementInfos); 
	  }
	  
	  return taskSegementInfos;
  }
  
  /**
   * This method generates getTasksUsingTaskSegment request.
   * @param handle - ServerHandle
   * @param taskSegId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTasksUsingTaskSegmentRequest(ServerHandle handle,
		  String taskSegId) throws RequestException {

	  return generateTasksUsingTaskSegmentRequest(taskSegId);
  }

  /**
   * This method parses getTasksUsingTaskSegmentResponse and returns String[].
   * @param handle - ServerHandle
   * @param taskSegId - String
   *
   * @return String[] Returns String[]
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public String[] parseGetTasksUsingTaskSegmentResponse(ServerHandle handle, String taskSegId)
      throws ResponseException {
	  // Returns the array built when DependentTasks closed. If the reply had no such element, the
	  // field keeps an earlier value or null.
	  parseResponse(response);
	  return dependentTasks;
  }

  /**
   * This method generates getTaskSegmentsInTask request.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTaskSegmentsInTaskRequest(ServerHandle handle, String taskId)
      throws RequestException {

	  return generateTaskSegmentsInTaskRequest(taskId);
  }

  /**
   * This method parses getTaskSegmentsInTaskResponse and returns String[].
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return String[] Returns String[]
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public String[] parseGetTaskSegmentsInTaskResponse(ServerHandle handle, String taskId)
      throws ResponseException {
	  // Returns the array built when TaskSegmentReferences closed; like dependentTasks, it is not
	  // reset before the parse.
	  parseResponse(response);
	  return taskSegmentReferences;
  }

  /**
   * This method generates startTask request.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateStartTaskRequest(ServerHandle handle, String taskId)
      throws RequestException {

	  // Start without overrides or affinity.
	  return generateTaskActionRequest(START, taskId, null);
  }

  /**
   * This method parses startTaskResponse and returns String.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return String Returns String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public String parseStartTaskResponse(ServerHandle handle, String taskId) throws 
  ResponseException {
	  // Returns the ResponseData message text.
	  parseResponse(response);
	  return responseMessage;
  }
  
  public CommandRequest generateExecuteTaskRequest(ServerHandle handle, String taskId, String affinity)
	      throws RequestException {

	  // The execute reply carries a TaskInfo for the new run, so the list is reset before the
	  // request is sent.
	  taskInfoList = new ArrayList();
		  return generateTaskActionRequest(EXECUTE, taskId, affinity);
  }
  
  public CommandRequest generateExecuteTaskRequest(ServerHandle handle, String taskId,
          String runtimePGName, String affinity) throws RequestException {

	  taskInfoList = new ArrayList();
	  return generateStartTaskRequest(taskId, runtimePGName, affinity);
  }

  public TaskInfo parseExecuteTaskResponse(ServerHandle handle, String taskId,
          String runtimePGName, String affinity) throws ResponseException {

	  parseResponse(response);
	  // Returns the first TaskInfo of the reply; get(0) throws IndexOutOfBoundsException if the
	  // reply held none.
	  return (TaskInfo)taskInfoList.get(0);
  }

  public TaskInfo parseExecuteTaskResponse(ServerHandle handle, String taskId, String affinity) 
	  throws ResponseException {

		  parseResponse(response);
		  return (TaskInfo)taskInfoList.get(0);
  }  
  
  public CommandRequest generateProfileTaskRequest(ServerHandle handle, String taskId, String name) throws RequestException {
	  // The profile file name is passed as the first positional attribute.
	  String[] cmdAttributes = {name};
	  
	  return generateActionRequest(PROFILE, taskId, cmdAttributes);
  }

  /**
   * This method generates startTask request.
   * 
   * @param handle - ServerHandle
   * @param taskId - String
   * @param taskProps - Properties
   * @param transProps - TransformerRuntimeProperties[]
   * @param persist - boolean
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateStartTaskRequest(ServerHandle handle, String taskId, Properties taskProps,
                                                 TransformerRuntimeProperties[] transProps,
                                                 boolean persist) throws RequestException {
	  // Delegates with no affinity and with Start as the command element.
	  return generateStartTaskRequest(taskId, taskProps, transProps, persist, null, START);
  }

  /**
   * This method parses startTaskResponse and returns String.
   *
   * @param handle - ServerHandle
   * @param taskId - String
   * @param taskProps - Properties
   * @param transProps - TransformerRuntimeProperties[]
   * @param persist - boolean
   *
   * @return String Returns String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public String parseStartTaskResponse(ServerHandle handle, String taskId, Properties taskProps,
                                       TransformerRuntimeProperties[] transProps, boolean persist)
      throws ResponseException {
	  parseResponse(response);
	  return responseMessage;
  }
  
  public CommandRequest generateExecuteTaskRequest(ServerHandle handle, String taskId, Properties taskProps,
	  TransformerRuntimeProperties[] transProps,
	  boolean persist, String affinity) throws RequestException {

	  taskInfoList = new ArrayList();		  
	  // Same builder as start, with Execute as the command element and an affinity.
	  return generateStartTaskRequest(taskId, taskProps, transProps, persist, affinity, EXECUTE);
  }
  
  public TaskInfo parseExecuteTaskResponse(ServerHandle handle, String taskId, Properties taskProps,
	  TransformerRuntimeProperties[] transProps, boolean persist, String affinity)
	  throws ResponseException {
	  
	  parseResponse(response);
	  return (TaskInfo)taskInfoList.get(0);
  }

  /**
   * This method generates isTaskRestartable request.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param execId - int
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateIsTaskRestartableRequest(ServerHandle handle, String taskId,
		  int execId) throws RequestException {
	  // Cleared first, so a reply without the IsRestartable attribute reads as false.
	  isTaskRestartable = false;
	  return generateTaskActionRequest(IS_TASK_RESTARTABLE, taskId, execId);
  }

  /**
   * This method parses isTaskRestartableResponse and returns boolean.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param execId - int
   *
   * @return boolean Returns boolean
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public boolean parseIsTaskRestartableResponse(ServerHandle handle, String taskId, int execId) 
  throws ResponseException {
	  parseResponse(response);
	  return isTaskRestartable;
  }
  
  /**
   * This method generates restartTask request.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param execId - int
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateRestartTaskRequest(ServerHandle handle, String taskId, int execId) 
	  throws RequestException {
	  // Restart replies with a TaskInfo like execute, so the list is reset here.
	  taskInfoList = new ArrayList();
	  return generateTaskActionRequest(RESTART, taskId, execId);
  }

  /**
   * This method parses restartTaskResponse and returns TaskInfo.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param execId - int
   *
   * @return TaskInfo Returns TaskInfo
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public TaskInfo parseRestartTaskResponse(ServerHandle handle, String taskId, int execId) 
	  throws ResponseException {
	  
	  parseResponse(response);
	  return (TaskInfo)taskInfoList.get(0);
  }

  /**
   * This method generates deployTask request.
   * @param handle - ServerHandle
   * @param taskfile - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateDeployTaskRequest(ServerHandle handle, String taskfile)
      throws RequestException {

	  // taskfile is a path; the builder reads it and splices its task definition into an Add
	  // element.
	  return generateTaskActionRequest(DEPLOY, taskfile, null);
  }

  /**
   * This method parses deployTaskResponse.
   * @param handle - ServerHandle
   * @param taskfile - String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public void parseDeployTaskResponse(ServerHandle handle, String taskfile)
      throws ResponseException {
	  parseResponse(response);
  }
  
  /**
   * This method generates deployTask request.
   * @param handle - ServerHandle
   * @param taskXML - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateDeployTaskTDFRequest(ServerHandle handle, String taskXML)
      throws RequestException {

	  return generateTaskDeployRequest(taskXML);
  }

  /**
   * This method parses deployTaskResponse.
   * @param handle - ServerHandle
   * @param taskXML - String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public String parseDeployTaskTDFResponse(ServerHandle handle, String taskXML)
      throws ResponseException {
	  parseResponse(response);
	  return responseMessage;
  }

  /**
   * This method generates abortTask request.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateAbortTaskRequest(ServerHandle handle, String taskId,
      int executionId) throws RequestException {

	  // Only a positive execution id is written into the request.
	  return generateTaskActionRequest(ABORT, taskId, executionId);
  }

  /**
   * This method parses abortTaskResponse and returns int.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return int Returns int
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public int parseAbortTaskResponse(ServerHandle handle, String taskId, int executionId)
      throws ResponseException {
	  parseResponse(response);
	  // The reply message is a number. Surrounding whitespace is removed before Integer.parseInt,
	  // and a message that is not a number throws NumberFormatException.
	  return Integer.parseInt(responseMessage.trim());
  }
  
  /**
   * This method generates abortTask request.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateAbortTaskRequest(ServerHandle handle, String taskId)
      throws RequestException {

	  // -1 leaves ExecutionId out of the request.
	  return generateTaskActionRequest(ABORT, taskId, -1);
  }

  /**
   * This method parses abortTaskResponse.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public void parseAbortTaskResponse(ServerHandle handle, String taskId)
      throws ResponseException {
	  parseResponse(response);
  }

  /**
   * This method generates deleteTask request.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateDeleteTaskRequest(ServerHandle handle, String taskId)
      throws RequestException {

	  // Delete request carrying just TaskId.
	  return generateTaskActionRequest(DELETE, taskId, null);
  }

  /**
   * This method parses deleteTaskResponse.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public void parseDeleteTaskResponse(ServerHandle handle, String taskId)
      throws ResponseException {
	  parseResponse(response);
  }

  /**
   * This method generates getRuntimeProps request.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetRuntimePropsRequest(ServerHandle handle, String taskId)
      throws RequestException {

	  return generateRuntimePropsRequest(taskId);
  }

  /**
   * This method parses getRuntimePropsResponse and returns String.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return String Returns String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public String parseGetRuntimePropsResponse(ServerHandle handle, String taskId)
      throws ResponseException {
	  parseResponse(response);
	  return responseMessage;
  }

  /**
   * This method generates isTaskRunning request.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateIsTaskRunningRequest(ServerHandle handle, String taskId,
		  int executionId) throws RequestException {
	  // IsTaskRunning for one run; the id is written only if positive.
	  isTaskRunning = false;
	  return generateTaskActionRequest(IS_TASK_RUNNING, taskId, executionId);
	  
  }

  /**
   * This method parses isTaskRunningResponse and returns boolean.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return boolean Returns boolean
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public boolean parseIsTaskRunningResponse(ServerHandle handle, String taskId,
		  int executionId) throws ResponseException {
	  parseResponse(response);
	  return isTaskRunning;
  }
  
  /**
   * This method generates isTaskRunning request.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateIsTaskRunningRequest(ServerHandle handle, String taskId)
      throws RequestException {
	  // IsTaskRunning for the task without an execution id.
	  isTaskRunning = false;
	  return generateTaskActionRequest(IS_TASK_RUNNING, taskId, -1);
  }

  /**
   * This method parses isTaskRunningResponse and returns boolean.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return boolean Returns boolean
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public boolean parseIsTaskRunningResponse(ServerHandle handle, String taskId)
      throws ResponseException {
	  parseResponse(response);
	  return isTaskRunning;
  }

  /**
   * This method generates isTaskRunningInExclusiveMode request.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param taskExecId - int
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateIsTaskRunnningInExclusiveModeRequest(
      ServerHandle handle, String taskId, int taskExecId) throws RequestException {
	  // Uses the same IsTaskRunning request; both flags are cleared, so the exclusive-mode answer
	  // defaults to false.
	  isTaskRunning = false;
	  isTaskRunningInExclusiveMode = false;
	  return generateTaskActionRequest(IS_TASK_RUNNING, taskId, taskExecId);
  }

  /**
   * This method parses isTaskRunnningInExclusiveModeResponse and returns boolean.
   *
   * @param handle - ServerHandle
   * @param taskId - String
   * @param taskExecId - int
   *
   * @return boolean Returns boolean
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public boolean parseIsTaskRunnningInExclusiveModeResponse(
      ServerHandle handle, String taskId, int taskExecId) throws ResponseException {
	  parseResponse(response);
	  // The flag is set only if the RunInfo in the reply also contained IsRunning.
	  return isTaskRunningInExclusiveMode;
  }

  /**
   * This method generates doesTaskExist request.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateDoesTaskExistRequest(ServerHandle handle, String taskId) 
  throws RequestException {
	  // TaskExists request with TaskId and no affinity.
	  taskExists = false;
	  return generateTaskActionRequest(TASK_EXISTS, taskId, null);
  }

  /**
   * This method parses doesTaskExistResponse and returns boolean.
   * @param handle - ServerHandle
   * @param taskId - String
   *
   * @return boolean Returns boolean
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public boolean parseDoesTaskExistResponse(ServerHandle handle, String taskId)
      throws ResponseException {
	  parseResponse(response);
	  return taskExists;
  }

/**
 * This method generates editTaskProperties request.
 * @param handle - ServerHandle
 * @param taskId - String
 * @param taskProps - Properties
 * @param transProps - TransformerRuntimeProperties[]
 *
 * @return CommandRequest Returns CommandRequest
 *
 * @throws RequestException
 * 		  Thrown when failed to generate the request.
 */
  public CommandRequest generateEditTaskPropertiesRequest(ServerHandle handle, String taskId,
                                                          Properties taskProps,
                                                          TransformerRuntimeProperties[] transProps)
      throws RequestException {

	  return generateEditTaskRequest(taskId, taskProps, transProps);
  }

  /**
   * This method parses editTaskPropertiesResponse and returns boolean.
   *
   * @param handle - ServerHandle
   * @param taskId - String
   * @param taskProps - Properties
   * @param transProps - TransformerRuntimeProperties[]
   *
   * @return boolean Returns boolean
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public boolean parseEditTaskPropertiesResponse(ServerHandle handle, String taskId,
                                                 Properties taskProps,
                                                 TransformerRuntimeProperties[] transProps)
      throws ResponseException {
	  parseResponse(response);
	  // Returns true whenever parseResponse completes without throwing.
	  return true;
  }

  /**
   * This method generates EditTaskTDF request.
   * @param handle - ServerHandle
   * @param taskfile - String
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateEditTaskTDFRequest(ServerHandle handle, String taskfile)
      throws RequestException {

	  // taskfile is a path whose task definition replaces the empty Edit element.
	  return generateTaskActionRequest(EDIT, taskfile, null);
  }

  /**
   * This method parses editTaskTDFResponse.
   * @param handle - ServerHandle
   * @param taskfile - String
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public void parseEditTaskTDFResponse(ServerHandle handle, String taskfile)
      throws ResponseException {
	  parseResponse(response);
  }

  /**
   * This method generates getTaskExecutionSummary request.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTaskExecutionSummaryRequest(ServerHandle handle, String taskId,
                                                               int executionId)
      throws RequestException {

	  // Summary request for one run; the reply fills taskExecutionSummary.
	  return generateTaskSummaryRequest(taskId, executionId);
  }

  /**
   * This method parses getTaskExecutionSummaryResponse and returns TaskExecutionSummary.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return TaskExecutionSummary Returns TaskExecutionSummary
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public TaskExecutionSummary parseGetTaskExecutionSummaryResponse(ServerHandle handle,
                                                                   String taskId, int executionId)
      throws ResponseException {

	  parseResponse(response);
	  return taskExecutionSummary;
  }
  
  /**
   * This method generates getTaskExecutionInfo request.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return CommandRequest Returns CommandRequest
   *
   * @throws RequestException
   * 		  Thrown when failed to generate the request.
   */
  public CommandRequest generateGetTaskExecutionInfoRequest(ServerHandle handle, String taskId, int executionId, String requestStreams)
	      throws RequestException {

	  // The reply fills taskExecutionInfo through the TaskExecutionSnapShot elements.
	  return generateTaskExecutionRequest(taskId, executionId, requestStreams);  
  }
  
  /**
   * This method parses getTaskExecutionInfoResponse and returns TaskExecutionInfo.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return TaskExecutionInfo Returns TaskExecutionInfo
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */
  public TaskExecutionInfo parseGetTaskExecutionInfoResponse(ServerHandle handle,
          														 String taskId, int executionId, String requestStreams)
  														  throws ResponseException {

	  parseResponse(response);
	  return taskExecutionInfo;
  }
  
  public CommandRequest generateGetTaskExecutionInfoRequest(ServerHandle handle, String taskId, int executionId, String requestStreams, boolean compressMode)
  throws RequestException {
		// compressMode does not change the request; it only affects how the reply is processed
		// after parsing.
		return generateTaskExecutionRequest(taskId, executionId, requestStreams);  
  }

  /**
   * This method parses getTaskExecutionInfoResponse and returns TaskExecutionInfo.
   * @param handle - ServerHandle
   * @param taskId - String
   * @param executionId - int
   *
   * @return TaskExecutionInfo Returns TaskExecutionInfo
   *
   * @throws ResponseException
   * 		  Thrown when failed to parse response.
   */  
  public TaskExecutionInfo parseGetTaskExecutionInfoResponse(ServerHandle handle,
          														 String taskId, int executionId, String requestStreams, boolean compressMode)
  														  throws ResponseException {

	  // Parses as the four-argument overload, then merges component entries when compressMode is
	  // true.
	  TaskExecutionInfo teInfo = parseGetTaskExecutionInfoResponse(handle, taskId, executionId, requestStreams);
	  if(compressMode){
		  compress(teInfo);
	  }
	  return teInfo;
  }
  
  /**
   * Merges component execution entries that share a name, keyed by instance name or, when that is
   * null, by component name. The first entry for a key is kept, and getSum adds the counters of
   * later entries to it. Other fields keep the first entry's values. The output follows HashMap
   * iteration order, not the original order.
   */
  private void compress(TaskExecutionInfo teInfo) {
	  List outputList = new ArrayList();
	  Map hashMap = new HashMap();
	  List compList = teInfo.getComponetExecutionInfo();
	  Iterator ite = compList.iterator();
	  while (ite.hasNext()) {
		  ComponentExecutionInfo ceInfo = (ComponentExecutionInfo)ite.next();
		  String compName = ceInfo.getComponentInstanceName() == null ? ceInfo.getComponentName() : ceInfo.getComponentInstanceName();
		  // The kept entry is the original object from the list, so its counters are changed in
		  // place.
		  ComponentExecutionInfo temp = (ComponentExecutionInfo)hashMap.get(compName);
		  if(temp != null){
			  temp.setInputRecords(getSum(ceInfo.getInputRecords(), temp.getInputRecords()));
			  temp.setOutputRecords(getSum(ceInfo.getOutputRecords(), temp.getOutputRecords()));
			  temp.setLiveRowsetCount(getSum(ceInfo.getLiveRowsetCount(), temp.getLiveRowsetCount()));
			  temp.setRecordsRead(getSum(ceInfo.getRecordsRead(), temp.getRecordsRead()));
			  temp.setRecordsWritten(getSum(ceInfo.getRecordsWritten(), temp.getRecordsWritten()));
			  temp.setRecordsFailed(getSum(ceInfo.getRecordsFailed(), temp.getRecordsFailed()));
			  temp.setRecordsIgnored(getSum(ceInfo.getRecordsIgnored(), temp.getRecordsIgnored()));
			  temp.setQueueSize(getSum(ceInfo.getQueueSize(), temp.getQueueSize()));
			  temp.setInputRowsetCount(getSum(ceInfo.getInputRowsetCount(), temp.getInputRowsetCount()));
			  temp.setOutputRowsetCount(getSum(ceInfo.getOutputRowsetCount(), temp.getOutputRowsetCount()));
		  }else{
			  temp = ceInfo;
		  }
		  hashMap.put(compName, temp);
	  }
	  
	  for(ite = hashMap.keySet().iterator(); ite.hasNext();){
		  outputList.add(hashMap.get(ite.next()));
	  }
	  teInfo.setComponentExecutionInfo(outputList);
	 
  }

/**
 * Adds two counters where -1 means not reported: getSum(5, 3) is 8, getSum(-1, 4) is 4, getSum(5,
 * -1) is 5, and getSum(-1, -1) stays -1.
 */
private int getSum(int value1, int value2) {
	if(value1 > -1 && value2 >-1) {
		return value1 + value2;
	} else if(value1 > -1) {
		return value1;
	} else if(value2 > -1) {
		return value2;
	}
	return -1;
}
  public CommandRequest generateGetTaskMemoryInfoRequest(ServerHandle handle, String taskId,
                                                         int execId) throws RequestException {

	  // Memory snapshot request for one run.
	  return generateTaskMemoryRequest(taskId, execId);
  }

  public TaskMemoryInfo parseGetTaskMemoryInfoResponse(ServerHandle handle, String taskId,
                                                      int execId) throws ResponseException {
	  // Returns the snapshot, whose component and link lists were attached at their end tags.
	  parseResponse(response);
	  return taskMemoryInfo;
  }

  public CommandRequest generateSetActiveVersionRequest(ServerHandle handle, String taskId, int version) throws RequestException {
	  return generateSetActiveVersionRequest(taskId, version);
  }

  public String parseSetActiveVersionResponse(ServerHandle handle, String taskId, int version) throws ResponseException {
	  parseResponse(response);
	  return responseMessage;
  }

  public CommandRequest generateGetTaskVersionDiffRequest(ServerHandle handle, String taskId, int version1, int version2, String responseType) throws RequestException {
	  // responseType here is the diff type string sent in the Type attribute, not the responseType
	  // field.
	  return generateTaskVersionDiffRequest(taskId, version1, version2, responseType);
  }
  
  public String parseGetTaskVersionDiffResponse(ServerHandle handle, String taskId, int version1, int version2, String responseType) throws ResponseException {
	  parseResponse(response);
	  return responseMessage;  
  }
  
  public CommandRequest generateRollbackTaskRequest(ServerHandle handle, String taskId) {
	  return null;
  }

  public CommandRequest generateRollbackTaskRequest(ServerHandle handle, String taskId, int version) throws RequestException {
	  // Only a positive version is written as the rollback target.
	  return generateRollbackRequest(taskId, version);
  }
  
  public String parseRollbackTaskResponse(ServerHandle handle, String taskId, int version) throws ResponseException {
	  parseResponse(response);
	  return responseMessage;  
  }
  
  public CommandRequest generateGetTaskVersionsRequest(ServerHandle handle, String taskId) throws RequestException {
	  taskInfoList = new ArrayList();
	  return generateTaskVersionsRequest(taskId);
  }
  
  public TaskVersionInfo parseGetTaskVersionsResponse(ServerHandle handle, String taskId) throws ResponseException {
	  parseResponse(response);
	  return taskVersionInfo;
  }
  
  public CommandRequest generateGetPropertyDisplayNamesRequest(ServerHandle handle, Locale locale, String transformerType, String[] propNames) throws RequestException {
	  // Clears the previous names, so the parse returns only this reply's names.
	  PropertyDisplayNames.clear();
	  return generatePropertyDisplayNameRequest(locale, transformerType, propNames);
  }
  
  public String[] parseGetPropertyDisplayNamesResponse(ServerHandle handle, Locale locale, String transformerType, String[] propNames) throws ResponseException {
	  parseResponse(response);
	  // Copies the collected names into an array in reply order.
	  String[] resultNames = new String[PropertyDisplayNames.size()];
	  for(int i = 0; i < PropertyDisplayNames.size(); i++){
		  resultNames[i] = (String)PropertyDisplayNames.get(i);
	  }
	  return resultNames;
  }

  public CommandRequest generateGetPropertyDisplayNameRequest(ServerHandle handle, Locale locale,	String transformerType, String propName) throws RequestException {
	  // Single-name variant that wraps the name in a one-element array.
	  return generateGetPropertyDisplayNamesRequest(handle, locale, transformerType, new String[] {propName});
  }
  
  public String parseGetPropertyDisplayNameResponse(ServerHandle handle, Locale locale, String transformerType, String propName) throws ResponseException {
	  String[] displayNames = parseGetPropertyDisplayNamesResponse(handle, locale, transformerType,  new String[] {propName});
	  // Returns the first display name; a reply without Details elements makes this index throw
	  // ArrayIndexOutOfBoundsException.
	  return displayNames[0];
  }
  
  
  public CommandRequest generateGetTaskComponentsRequest(ServerHandle handle, String taskId) throws RequestException {
	  // Creates the list that CompInfo elements are added to.
	  componentsList = new ArrayList();
	  return generateTaskComponentsRequest(taskId);
  }
 
  public ComponentInfo[] parseGetTaskComponentsResponse(ServerHandle handle, String taskId) throws ResponseException {
	  parseResponse(response);
	  // taskComponentInfos is set when ComponentInfos closes.
	  return taskComponentInfos;
  }
  
  public CommandRequest generateGetTaskProfileInfoRequest(ServerHandle handle, String taskId) throws RequestException {
	  
	  return generateTaskProfileInfoRequest(taskId);
  }
  
  public TaskProfileInfo parseGetTaskProfileInfoResponse(ServerHandle handle, String taskId) throws ResponseException {
	  // A new TaskProfileInfo is created before parsing, so the ProfileInfo element fills an
	  // object for this task.
	  profileInfo = new TaskProfileInfo(taskId);
	  parseResponse(response);
	  return profileInfo;
  }

  public void parseProfileTaskResponse(ServerHandle handle, String taskId, String name) throws ResponseException {
	  // Only runs the parse, so error handling applies; nothing is returned.
	  parseResponse(response);
  }
}
