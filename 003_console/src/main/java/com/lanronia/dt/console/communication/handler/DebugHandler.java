/*
 * Builds XML debug commands for a remote engine, sends each one through the RequestManager
 * singleton, and reads the XML reply back through SAX callbacks. Each public operation follows the
 * same path: a private generate method builds a document with a Debug root and one command
 * element, serializes it into a CommandRequest, and the request is sent with the inherited server
 * context and header. The reply then goes to the inherited parseResponse, and the method reads
 * whichever field the startElement and endElement callbacks filled. Those fields are shared by all
 * operations and are overwritten by each reply, so a result is only meaningful right after the
 * call that produced it. Rowset replies depend on tag order: metadata builds the Rowset, Column
 * text fills it, and the end of RowsetData attaches it to a debug, trace or error-context holder
 * chosen by two mode flags.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.Trace;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.BreakPoint;
import com.lanronia.dt.console.communication.dataobjects.BreakPointCondition;
import com.lanronia.dt.console.communication.dataobjects.BreakPointLocation;
import com.lanronia.dt.console.communication.dataobjects.DebugData;
import com.lanronia.dt.console.communication.dataobjects.ErrorContext;
import com.lanronia.dt.console.communication.dataobjects.Rowset;
import com.lanronia.dt.console.communication.dataobjects.TraceRecordData;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.shared.objects.ColumnInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import org.apache.xerces.impl.dv.util.Base64;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Relies on the BaseXMLHandler base for serverCtx, getRequestHeader, getCommandRequest,
 * parseResponse and the error fields (errorBuffer, errorResponse, isError, isErrorResponse) that
 * this class reads and writes.
 */
public class DebugHandler extends BaseXMLHandler {

  // XML TAG NAMES
  private static final String DEBUG            = "Debug";

  // XML TAG NAMES USED IN REQUEST AND RESPONSE XML DOCUMENTS
  private static final String CONNECT          = "Connect";
  /**
   * Reply element whose SessionId attribute is read back the same way as for Connect.
   */
  private static final String DISCONNECT       = "Disconnect";
  /**
   * Attribute written on every request except Connect, and read from Connect and Disconnect
   * replies into the sessionid field.
   */
  private static final String SESSION_ID       = "SessionId";
  private static final String LIST             = "List";
  private static final String ATTACH           = "AttachTask";
  private static final String DETACH           = "DetachTask";
  private static final String RUN              = "Run";
  private static final String RUN_TASK         = "RunTask";
  private static final String STATUS           = "Status";
  private static final String CONTINUE_TASK    = "ContinueTask";
  private static final String RESUME_TASK      = "ResumeTask";
  private static final String TASK_ID          = "TaskId";
  private static final String COMPONENT_ID     = "ComponentId";
  private static final String SRC_COMPONENT_ID = "SourceComponentId";
  private static final String TGT_COMPONENT_ID = "TargetComponentId";
  private static final String COMPONENT_TYPE   = "ComponentType";
  /**
   * Execution id attribute; attach requests only carry it when the caller's execId is zero or
   * more, and RunTask and AttachTask replies are read for it.
   */
  private static final String TASK_EXEC_ID     = "ExecutionId";
  /**
   * Reply element describing one breakpoint; it is appended to the current breakpoint list and
   * becomes the target of later Action and BreakPointCondition elements.
   */
  private static final String BREAKPOINT       = "BreakPoint";
  /**
   * Used both as the request element for a status query and as the reply element that replaces the
   * current breakpoint with a status-only copy.
   */
  private static final String BREAKPOINT_STATUS = "BreakPointStatus";
  /**
   * Serves as the request element for the supported-conditions query and as the reply element for
   * each condition, which then collects nested Property elements.
   */
  private static final String BREAKPOINT_CONDITION = "BreakPointCondition";
  /**
   * Reply element that opens a fresh list of supported conditions.
   */
  private static final String BREAKPOINT_CONDITION_LIST = "BreakPointConditionList";
  private static final String BREAKPOINT_STATUS_UPDATE = "BreakPointStatusUpdate";
  private static final String BREAKPOINT_ID    = "BreakPointId";
  /**
   * Request element for the breakpoint list and reply element that starts a new breakpoint list.
   */
  private static final String BREAKPOINT_LIST  = "BreakPointList";
  private static final String ROWSET           = "Rowset";
  private static final String CONDITION        = "Condition";
  /**
   * Attribute of the Error reply element whose value is looked up through MessageFormatter into
   * the error buffer.
   */
  private static final String ERROR_CODE       = "ErrorCode"; 
  /**
   * Reply element that marks the response as an error; its ErrorMessage attribute becomes
   * errorResponse.
   */
  private static final String ERROR_INFO       = "Error";
  private static final String ERROR_MESSAGE    = "ErrorMessage";
  private static final String RESPONSE_DATA    = "ResponseData";

  /**
   * Attribute of the Exception element copied into the error context message.
   */
  private static final String MESSAGE          = "Message";
  private static final String STAGE            = "Stage";
  /**
   * Attribute parsed as an integer for the breakpoint location; missing or non-numeric text gives
   * -1.
   */
  private static final String STREAM           = "Stream";
  private static final String DESCRIPTION      = "Description";

  private static final String PROPERTY         = "Property";
  private static final String NAME             = "Name";
  private static final String VALUE            = "Value";
  private static final String TYPE             = "Type";
  private static final String ACTION           = "Action";
  private static final String SET_BREAKPOINT   = "SetBreakPoint";
  /**
   * Request element for breakpoint data and reply element handled two ways: inside TraceRecords it
   * starts a trace record, otherwise it starts a new DebugData.
   */
  private static final String BREAKPOINT_DATA  = "BreakPointData";
  /**
   * Reply element whose ColumnMetadata children describe the columns; a Rowset is built only when
   * it closes.
   */
  private static final String ROWSET_METADATA  = "RowsetMetadata";
  /**
   * Reply element holding the rows of one rowset; when it closes the current Rowset is handed to
   * the active holder.
   */
  private static final String ROWSET_DATA      = "RowsetData";
  private static final String STATISTICS       = "Statistics";
  private static final String COLUMN_METADATA  = "ColumnMetadata";
  private static final String ROW              = "Row";
  /**
   * Leaf element whose text is Base64 and is decoded into the next column of the current row.
   */
  private static final String COLUMN           = "Column";
  private static final String HIT_COUNT        = "HitCount";
  private static final String ROWSETS_PROCESSED = "RowsetsProcessed";
  private static final String ROWS_PROCESSED   = "RowsProcessed";
  private static final String ROW_COUNT        = "RowCount";
  private static final String START_ROW_INDEX  = "StartRowIndex";
  private static final String ROWSET_INDEX     = "RowsetIndex";
  private static final String SET_TRACERECORDS = "SetTraceRecords";
  private static final String GET_TRACERECORDS = "GetTraceRecords";
  private static final String TRACERECORDS     = "TraceRecords";
  /**
   * Child element written once per record id in set and get trace-record requests, carrying the
   * id's toString in its Value attribute.
   */
  private static final String ROW_LABEL        = "RowLabel"; 
  private static final String RESET_BREAKPOINT = "ResetBreakPoint";   
  private static final String ABORT_TASK       = "AbortTask";    
  private static final String COMPONENT_WAITING= "ComponentWaiting";   
  /**
   * Request element for the traced rowset count and reply element whose Count attribute is read.
   */
  private static final String GET_TRACED_ROWSET_COUNT= "GetTracedRowsetCount";   
  private static final String COUNT            = "Count";      
  /**
   * Attribute that carries the caller's mode string unchanged in the debug option request.
   */
  private static final String MODE             = "Mode";   
  private static final String SET_TASK_DEBUG_OPTION = "SetTaskDebugOption";  
  private static final String GET_ERROR_CONTEXT  = "GetErrorContext";
  /**
   * Reply element read only while an error context reply is being parsed.
   */
  private static final String EXCEPTION          = "Exception";   
  /**
   * Server handle kept so the supported-conditions error message can name the server.
   */
  private ServerHandle currentEngine;

  /**
   * Session id from the last Connect or Disconnect reply; -1 when the attribute is missing or not
   * a number.
   */
  private int          sessionid;
  /**
   * Task id echoed by most replies; overwritten by each one and not returned by any public method.
   */
  private String       taskId;
  /**
   * Breakpoint id echoed by ResetBreakPoint, GetTracedRowsetCount and GetErrorContext replies.
   */
  private int          bpId;
  /**
   * Execution id; RunTask replies always overwrite it, AttachTask replies only when the attribute
   * is present, and other replies leave the previous value, starting at 0.
   */
  private int          execId;
  /**
   * Most recent breakpoint from a BreakPoint or status reply element; nested Action and
   * BreakPointCondition elements attach to it.
   */
  private BreakPoint   breakpoint;
  /**
   * Most recent condition; Property elements that follow add their name and value pair to it.
   */
  private BreakPointCondition condition;
  private Vector       breakpointList;       // list specifically used for BreakPointList call
  private Vector       supportedConditions;   // list specifically used for BreakPointCondition call
  private int          currentColumnIndex;
  /**
   * Reset at every start tag, so for a leaf element such as Column it holds exactly that element's
   * text when the element ends.
   */
  private StringBuffer charContents;
  /**
   * Rows seen in the current RowsetData; reset at each RowsetData start and incremented per Row.
   */
  private int          rowCount;
  /**
   * RowsetData elements seen since the last non-trace BreakPointData start.
   */
  private int          rowSetCount;
  /**
   * getDebugData sets this to null before sending, so a null value after parsing means the reply
   * held no non-trace BreakPointData.
   */
  private DebugData    debugData;
  private ErrorContext errorContext;
  /**
   * Built when RowsetMetadata closes, filled by Column elements and attached when RowsetData
   * closes, so metadata must come before row data in a reply.
   */
  private Rowset       currentRowset;
  private Vector       columnInfoList;
  /**
   * Pre-incremented per condition and never reset, so ids start at 1 and stay unique across all
   * replies parsed by this instance.
   */
  private int          bpConditionId = 0;// auto generate ids used internally to get/set conditions
  /**
   * Created when a TraceRecords element starts; each BreakPointData inside it adds one record.
   */
  private ArrayList    traceRecList;
  /**
   * True from the TraceRecords start tag to its end tag; while set, BreakPointData and RowsetData
   * go to trace records instead of debugData.
   */
  private boolean      isTraceRecData = false;
  /**
   * True from the GetErrorContext start tag to its end tag; while set, Exception and RowsetData go
   * to the error context, unless trace mode is also active.
   */
  private boolean      isErrorContextData = false;
  /**
   * Trace record currently receiving a rowset; it is already in traceRecList when filled.
   */
  private TraceRecordData traceRecData;
  /**
   * Count from the last GetTracedRowsetCount reply; -1 when the attribute is missing or not
   * numeric.
   */
  private int          tracedRowsetCount;

  /**
   * Parses an attribute as a decimal int, mapping null and unparsable text to -1; for example "12"
   * gives 12 while "abc" and null give -1, and "-1" itself also gives -1, so callers cannot tell
   * it apart from a missing value.
   */
  private int getValue(String attributeValue) {
    int value = -1;
    if (attributeValue == null) {
      return value;
    }
    try {
      value = Integer.parseInt(attributeValue);
    }
    catch (NumberFormatException e) {
      value = -1;
    }
    return value;
  }

  /**
   * Passes the handle to the base class, which may throw DTConsoleException, and keeps it for
   * server-name lookups.
   */
  public DebugHandler(ServerHandle handle) throws DTConsoleException {
    super(handle);
    currentEngine = handle;
  }

  /**
   * Sends a Connect request, which carries no session id (the -1 argument is ignored on this
   * branch), and returns the SessionId read from the Connect reply, or -1 if it was missing.
   */
  public int startDebugSession() throws RequestException, ResponseException {

    Trace.log("DebugHandler: startDebugSession() is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDebugSessionRequest(true, -1));

    Trace.log("DebugHandler: The response to startDebugSession:");
    Trace.log(response.getData());
    parseResponse(response);

    return sessionid;

  }

  /**
   * Sends Disconnect with the given session id; any SessionId in the reply only updates the
   * sessionid field.
   */
  public void endDebugSession(int sessionId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: endDebugSession(" + sessionId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDebugSessionRequest(false, sessionId));

    Trace.log("DebugHandler: The response to endDebugSession:");
    Trace.log(response.getData());
    parseResponse(response);

  }

  /**
   * Sends DetachTask with the session and task ids; the reply is parsed before it is logged, so a
   * parse failure skips the log lines.
   */
  public void detachTask(int sessionid, String taskId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: detachTask(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDebuggeeTaskRequest(false, sessionid, taskId, -1));

    parseResponse(response);
    Trace.log("DebugHandler: The response to detachTask:");
    Trace.log(response.getData());

  }

  /**
   * Sends AttachTask for a specific execution; a negative execId leaves out the ExecutionId
   * attribute, which makes the request identical to the two-argument overload.
   */
  public void attachTask(int sessionid, String taskId, int execId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: attachTask(" + taskId + ", " + execId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDebuggeeTaskRequest(true, sessionid, taskId, execId));

    Trace.log("DebugHandler: The response to attachTask:");
    Trace.log(response.getData());
    parseResponse(response);

  }

  /**
   * Sends AttachTask without an execution id; an ExecutionId in the reply still updates the execId
   * field.
   */
  public void attachTask(int sessionid, String taskId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: attachTask(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDebuggeeTaskRequest(true, sessionid, taskId, -1));

    Trace.log("DebugHandler: The response to attachTask:");
    Trace.log(response.getData());
    parseResponse(response);

  }

  /**
   * Sends ResumeTask with no ComponentId, the same request as resumeComponent with a null
   * component.
   */
  public void resumeTask(int sessionid, String taskId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: resumeTask(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateResumeTaskRequest(false, sessionid, taskId, null));

    Trace.log("DebugHandler: The response to resumeTask:");
    Trace.log(response.getData());
    parseResponse(response);

  }

  /**
   * Sends RunTask and returns the ExecutionId from the RunTask reply; it is -1 when that attribute
   * is missing or not a number.
   */
  public int startTask(int sessionid, String taskId) throws RequestException, ResponseException {
    Trace.log("DebugHandler: startTask(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateRunTaskRequest(sessionid, taskId));

    Trace.log("DebugHandler: The response to startTask:");
    Trace.log(response.getData());
    parseResponse(response);

    return execId;

  }
  
  /**
   * Sends AbortTask and returns the execId field, which an AbortTask reply does not change, so the
   * value is whatever the last RunTask or AttachTask reply left there.
   */
  public int abortTask(int sessionid, String taskId) throws RequestException, ResponseException {
    Trace.log("DebugHandler: abortTask(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateAbortTaskRequest(sessionid, taskId));

    Trace.log("DebugHandler: The response to abortTask:");
    Trace.log(response.getData());
    parseResponse(response);

    return execId;

  }

  /**
   * Sends ResumeTask carrying the component name as ComponentId, naming the component to resume
   * within the task.
   */
  public void resumeComponent(int sessionid, String taskId, String componentName) throws RequestException, ResponseException {

    Trace.log("DebugHandler: resumeComponent(" + taskId + ", " + componentName + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateResumeTaskRequest(false, sessionid, taskId, componentName));

    Trace.log("DebugHandler: The response to resumeComponent:");
    Trace.log(response.getData());
    parseResponse(response);
  }

  /**
   * Sends ContinueTask, the toComplete branch of the resume request builder, which never carries a
   * component.
   */
  public void continueTask(int sessionid, String taskId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: continueTask(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateResumeTaskRequest(true, sessionid, taskId, null));

    Trace.log("DebugHandler: The response to continueTask:");
    Trace.log(response.getData());
    parseResponse(response);
  }

  /**
   * Returns the breakpoints collected from the reply's BreakPointList, in reply order, and throws
   * ResponseException with the NULL_BPS message naming the task when none were collected.
   */
  public BreakPoint[] getBreakPoints(int sessionid, String taskId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getBreakPoints(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateBreakPointListRequest(sessionid, taskId));

    Trace.log("DebugHandler: The response to getBreakPoints:");
    Trace.log(response.getData());
    parseResponse(response);

    // A null list means no BreakPointList tag has been seen yet by this handler; an empty list
    // means the tag held no BreakPoint children.
    if (breakpointList == null || breakpointList.size() < 1) {
      throw new ResponseException(MessageFormatter.getMessage("NULL_BPS", new String[] { taskId }));
    }

    BreakPoint[] bpArray = new BreakPoint[breakpointList.size()];
    breakpointList.toArray(bpArray);
    return bpArray;

  }

  /**
   * Fetches all breakpoints, then keeps those whose ids appear in breakPointIds, in the order of
   * that array; for ids {5, 2, 9} and breakpoints 2 and 5, the result is [5, 2], unknown ids are
   * dropped and repeated ids give repeated entries.
   */
  public BreakPoint[] getBreakPoints(int sessionid, String taskId, int[] breakPointIds) throws RequestException, ResponseException {

    BreakPoint[] bpArray = getBreakPoints(sessionid, taskId);

    // filter Ids
    ArrayList bpList = new ArrayList();

    // breakPointIds must not be null; the inner break stops at the first breakpoint with a
    // matching id.
    for (int i = 0; i < breakPointIds.length; i++) {
      for (int j = 0; j < bpArray.length; j++) {
        if (breakPointIds[i] == bpArray[j].getBreakPointId()) {
          bpList.add(bpArray[j]);
          break;
        }
      }
    }

    Trace.log("DebugHandler: The response to getBreakPoints:");
    BreakPoint[] bpArr = new BreakPoint[bpList.size()];
    bpList.toArray(bpArr);
    return bpArr;
  }

  /**
   * Requests breakpoint data for one rowset and returns the DebugData built from the reply; a
   * rowsetIndex below 0 sends no RowsetIndex, and when no DebugData was produced the error buffer
   * is logged and the inherited errorResponse becomes the exception message.
   */
  public DebugData getDebugData(int sessionid, String taskId, int bpId, int rowsetIndex) throws RequestException, ResponseException {

    long startime = 0, endtime = 0;
    Trace.log("DebugHandler: getDebugData(" + taskId + " , " + bpId + ") is invoked");
    String index = null;
    // Only indexes of 0 or more are sent; for example 3 becomes "3", while -1 leaves index null so
    // the attribute is left out.
    if (rowsetIndex > -1) {
      index = "" + rowsetIndex;
    }

    startime = System.currentTimeMillis();
    // Cleared before sending so that a reply without BreakPointData can be detected by the null
    // check after parsing.
    debugData = null;
    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDebugDataRequest(sessionid, taskId, bpId, index, null, null));
    endtime = System.currentTimeMillis();
    Trace.log("Time taken to get the response : " + (endtime - startime));
    startime = System.currentTimeMillis();
    parseResponse(response);
    endtime = System.currentTimeMillis();
    Trace.log("Time taken to parse the response : " + (endtime - startime));
    if (debugData == null) {
      Trace.log("ERROR BUFFER:");
      Trace.log(errorBuffer.toString());
      throw new ResponseException(errorResponse);
    }
    return debugData;
  }

  /**
   * Paged form of getDebugData: startRowIndex and rowCount are always sent as decimal strings, and
   * the parameter rowCount hides the field of the same name inside this method.
   */
  public DebugData getDebugData(int sessionid, String taskId, int bpId, int rowsetIndex, int startRowIndex, int rowCount) throws RequestException, ResponseException {

    long startime = 0, endtime = 0;
    Trace.log("DebugHandler: getDebugData(" + taskId + " , " + bpId + ") is invoked");
    String index = null;
    if (rowsetIndex > -1) {
      index = "" + rowsetIndex;
    }
    startime = System.currentTimeMillis();
    debugData = null;
    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDebugDataRequest(sessionid, taskId, bpId, index, "" + startRowIndex, "" + rowCount));
    endtime = System.currentTimeMillis();
    Trace.log("DebugHandler: The response to getDebugData:");
    Trace.log(response.getData());
    Trace.log("Time taken to get the response : " + (endtime - startime));
    startime = System.currentTimeMillis();
    parseResponse(response);
    endtime = System.currentTimeMillis();
    Trace.log("Time taken to parse the response : " + (endtime - startime));
    // Unlike the other overload, a missing DebugData raises the NULL_DATA message with the
    // breakpoint id and task id.
    if (debugData == null) {
      throw new ResponseException(MessageFormatter.getMessage("NULL_DATA", new Object[] { new Integer(bpId), taskId }));
    }
    return debugData;
  }

  /**
   * Returns the conditions the server lists in its BreakPointConditionList, each with an id
   * assigned during parsing, and throws ResponseException naming the server when none were
   * collected.
   */
  public BreakPointCondition[] getSupportedBreakPointConditions(int sessionid) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getSupportedBreakPointConditions() is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateBreakPointConditionRequest(sessionid));

    Trace.log("DebugHandler: The response to getSupportedBreakPointConditions:");
    Trace.log(response.getData());
    parseResponse(response);

    if (supportedConditions == null || supportedConditions.size() < 1) {
      throw new ResponseException(MessageFormatter.getMessage("NULL_CONDITIONS", new String[] { currentEngine.getServerName() }));
    }

    BreakPointCondition[] conditionArray = new BreakPointCondition[supportedConditions.size()];
    supportedConditions.toArray(conditionArray);
    return conditionArray;
  }

  /**
   * Sends SetBreakPoint to change a breakpoint's status, its action and optionally its condition;
   * a negative breakpointId leaves out BreakPointId, and a null action or condition leaves those
   * parts out.
   */
  public void updateBreakPoint(int sessionid, String taskId, int breakpointId, String action, String newStatus, BreakPointCondition condition) throws RequestException, ResponseException {

    Trace.log("DebugHandler: updateBreakPoint(" + taskId + ", " + breakpointId + " , " + action + " , " + newStatus + " , " + " ) is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
      generateBreakPointStatusRequest(true, sessionid, taskId, breakpointId, action, newStatus, condition));

    Trace.log("DebugHandler: The response to updateBreakPoint:");
    Trace.log(response.getData());
    parseResponse(response);

  }

  /**
   * Sends a BreakPointStatus query and returns the status of the breakpoint built from the reply's
   * BreakPointStatus element, true only when that status reads ENABLED in any case.
   */
  public boolean getBreakPointStatus(int sessionid, String taskId, int breakpointId) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getBreakPointStatus(" + taskId + ", " + breakpointId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),
        generateBreakPointStatusRequest(false, sessionid, taskId, breakpointId, null, null, null));

    Trace.log("DebugHandler: The response to getBreakPointStatus:");
    Trace.log(response.getData());
    parseResponse(response);

    // Reads the shared breakpoint field, which the BreakPointStatus start tag replaces with a
    // fresh status-only BreakPoint.
    return breakpoint.getStatus();

  }
  
  /**
   * Sends SetTraceRecords with one RowLabel per entry of recids, each holding the entry's
   * toString; a null array sends no labels.
   */
  public void setTraceRecords(int sessionid, String taskId, Object[] recids) throws RequestException, ResponseException {

    Trace.log("DebugHandler: setTraceRecords(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateSetTraceRecordsRequest(sessionid, taskId, recids));

    Trace.log("DebugHandler: The response to setTraceRecords request:");
    Trace.log(response.getData());
    parseResponse(response);

  }
  
  /**
   * Requests every trace record of the task and returns the records built from the reply's
   * TraceRecords element, one per BreakPointData inside it.
   */
  public TraceRecordData[] getTraceRecords(int sessionid, String taskId ) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getTraceRecords(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateGetTraceRecordsRequest(sessionid, taskId, null, null));

    Trace.log("DebugHandler: The response to getTraceRecords request:");
    Trace.log(response.getData());
    parseResponse(response);

    // traceRecList is only created by a TraceRecords start tag, so the reply must contain that
    // element for this array to be built.
    TraceRecordData[] traceRecData = new TraceRecordData[traceRecList.size()];
    traceRecList.toArray(traceRecData);
    return traceRecData;
    
  }
  
  /**
   * Same as the task-wide request but limited to one breakpoint, whose id is sent as a decimal
   * string in BreakPointId.
   */
  public TraceRecordData[] getTraceRecords(int sessionid, String taskId, int bpId ) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getTraceRecords(" + taskId + ", "+bpId+ ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), 
      generateGetTraceRecordsRequest(sessionid, taskId, ""+bpId, null));

    Trace.log("DebugHandler: The response to getTraceRecords request:");
    Trace.log(response.getData());
    parseResponse(response);

    TraceRecordData[] traceRecData = new TraceRecordData[traceRecList.size()];
    traceRecList.toArray(traceRecData);
    return traceRecData;
    
  }
  
  /**
   * Requests the trace records selected by recids, each sent as a RowLabel, without a breakpoint
   * filter.
   */
  public TraceRecordData[] getTraceRecords(int sessionid, String taskId, Object[] recids ) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getTraceRecords(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), 
      generateGetTraceRecordsRequest(sessionid, taskId, null, recids));

    Trace.log("DebugHandler: The response to getTraceRecords request:");
    Trace.log(response.getData());
    parseResponse(response);

    TraceRecordData[] traceRecData = new TraceRecordData[traceRecList.size()];
    traceRecList.toArray(traceRecData);
    return traceRecData;
    
  }
  
  /**
   * Combines both filters: the breakpoint id as BreakPointId and each record id as a RowLabel
   * child.
   */
  public TraceRecordData[] getTraceRecords(int sessionid, String taskId, int bpId, Object[] recids ) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getTraceRecords(" + taskId + ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), 
      generateGetTraceRecordsRequest(sessionid, taskId, ""+bpId, recids));

    Trace.log("DebugHandler: The response to getTraceRecords request:");
    Trace.log(response.getData());
    parseResponse(response);

    TraceRecordData[] traceRecData = new TraceRecordData[traceRecList.size()];
    traceRecList.toArray(traceRecData);
    return traceRecData;
    
  }
  
  /**
   * Sends ResetBreakPoint for one breakpoint; the echoed task and breakpoint ids only update the
   * shared fields.
   */
  public void resetBreakPoint(int sessionid, String taskId, int bpId ) throws RequestException, ResponseException {

    Trace.log("DebugHandler: resetBreakPoint(" + taskId +" , "+bpId+ ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),  generateResetBreakPointRequest(sessionid, taskId, bpId));

    Trace.log("DebugHandler: The response to resetBreakPoint request:");
    Trace.log(response.getData());
    parseResponse(response);

  }
  
  /**
   * Sends GetTracedRowsetCount and returns the Count attribute from the reply, or -1 when it is
   * missing or not numeric.
   */
  public int getTracedRowsetCount(int sessionid, String taskId, int bpId ) throws RequestException, ResponseException {

    Trace.log("DebugHandler: getTracedRowsetCount(" + taskId +" , "+bpId+ ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),  generateGetTracedRowsetCountRequest(sessionid, taskId, bpId));

    Trace.log("DebugHandler: The response to GetTraceRecordsRequest request:");
    Trace.log(response.getData());
    parseResponse(response);

    return tracedRowsetCount;
  }
  
  /**
   * Sends SetTaskDebugOption with the caller's mode string as the Mode attribute.
   */
  public void setTaskDebugOption(int sessionid, String taskId, String mode ) throws RequestException, ResponseException {

    Trace.log("DebugHandler: setTaskDebugOption(" + taskId +" , "+mode+ ") is invoked");

    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),  generateSetTaskDebugOptionRequest(sessionid, taskId, mode));

    Trace.log("DebugHandler: The response to SetTaskDebugOption request:");
    Trace.log(response.getData());
    parseResponse(response);

  }
  
  /**
   * Sends GetErrorContext and returns the ErrorContext built from the reply; it holds the
   * Exception message and the rowset read while that element was open.
   */
  public ErrorContext getErrorContext(int sessionid, String taskId, int bpId ) throws RequestException, ResponseException {
    Trace.log("DebugHandler: getErrorContext(" + taskId +" , "+bpId+ ") is invoked");
    Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(),  generateErrorContextRequest(sessionid, taskId, bpId));
    Trace.log("DebugHandler: The response to getErrorContext request:");
    Trace.log(response.getData());
    parseResponse(response);
    // Returns the field as the last parse left it; a reply without GetErrorContext leaves any
    // earlier context, or null, in place.
    return errorContext;
  }

  /**
   * Dispatches on the local name argument, not qName, and records attribute values into the shared
   * fields that the public methods read after parsing.
   */
  @Override
  public void startElement(String uri, String name, String qName, Attributes attributes) throws SAXException {

    // A fresh buffer per start tag means characters collects only text after the most recent start
    // tag.
    charContents = new StringBuffer();

    if (name.equals(CONNECT)) {
      sessionid = getValue(attributes.getValue(SESSION_ID));
    }
    else if (name.equals(DISCONNECT)) {
      sessionid = getValue(attributes.getValue(SESSION_ID));
    }
    else if (name.equals(ATTACH)) {
      taskId = attributes.getValue(TASK_ID);
      String execId = attributes.getValue(TASK_EXEC_ID);
      // An AttachTask reply without ExecutionId leaves execId at its previous value instead of
      // setting -1.
      if (execId != null) {
        this.execId = getValue(execId);
      }
    }
    else if (name.equals(DETACH)) {
      taskId = attributes.getValue(TASK_ID);
    }
    else if (name.equals(BREAKPOINT_LIST)) {
      // A new list per BreakPointList start, so BreakPoint elements must appear inside it to have
      // a list to join.
      breakpointList = new Vector();
      taskId = attributes.getValue(TASK_ID);
    }
    else if (name.equals(BREAKPOINT_CONDITION_LIST)) {
      supportedConditions = new Vector();
    }
    else if (name.equals(BREAKPOINT_CONDITION)) {
      try {
        condition = new BreakPointCondition();
        condition.setType(attributes.getValue(TYPE));
        // Pre-increment makes the first condition id 1; for example three conditions in one reply
        // get 1, 2 and 3 if this handler saw none before.
        condition.setId(++bpConditionId);
        // add to the supported list and to the current breakpoint
        if (supportedConditions != null) {
          supportedConditions.add(condition);
        }
        if (breakpoint != null) {
          breakpoint.setCondition(condition);
        }
      }
      catch (Exception e) {
        Trace.log("BP CND ERROR IN startElement::::");
        Trace.log(e.getMessage());
      }
    }
    else if (name.equals(PROPERTY)) {
      try {
        String key = attributes.getValue(NAME);
        String value = attributes.getValue(VALUE);
        // A Property without Value is stored with an empty string rather than null.
        if (value == null) {
          value = "";
        }
        // Attaches the pair to the most recent BreakPointCondition; an exception here is logged
        // and parsing goes on.
        condition.setCondition(key, value);
      }
      catch (Exception e) {
        Trace.log("BP CND PORP ERROR IN startElement::::");
        Trace.log(e.getMessage());
      }
    }
    else if (name.equals(BREAKPOINT)) {
      breakpoint = new BreakPoint();
      // Ids and stream numbers go through getValue, so missing or malformed numbers become -1.
      breakpoint.setBreakPointId(getValue(attributes.getValue(BREAKPOINT_ID)));
      breakpoint.setComponentName(attributes.getValue(COMPONENT_ID));
      breakpoint.setComponentType(attributes.getValue(COMPONENT_TYPE));
      breakpoint.setSourceComponentName(attributes.getValue(SRC_COMPONENT_ID));
      breakpoint.setTargetComponentName(attributes.getValue(TGT_COMPONENT_ID));
      breakpoint.setDescription(attributes.getValue(DESCRIPTION));
      breakpoint.setStatus(getBreakPointStatusValue(attributes.getValue(STATUS)));
      breakpoint.setLocation(new BreakPointLocation(attributes.getValue(STAGE), getValue(attributes.getValue(STREAM))));
      // Boolean from a String is true only for "true" in any case; a missing ComponentWaiting
      // attribute gives false.
      Boolean compWaitStatus = new Boolean( attributes.getValue(COMPONENT_WAITING) );
      breakpoint.setComponentWaitingStatus( compWaitStatus );
      // Requires breakpointList to have been created by an enclosing BreakPointList element.
      breakpointList.add(breakpoint);
      // Clears the inherited isError flag once a breakpoint has been read.
      isError = false;
    }
    else if (name.equals(ACTION)) {
      // Maps the action name to a code through getBreakPointActionValue and adds it to the current
      // breakpoint, for example TRACE becomes 1.
      breakpoint.addAction(getBreakPointActionValue(attributes.getValue(NAME)));
    }
    else if (name.equals(RESUME_TASK)) {
      taskId = attributes.getValue(TASK_ID);
    }
    else if (name.equals(RUN_TASK)) {
      taskId = attributes.getValue(TASK_ID);
      // Unlike AttachTask, RunTask always overwrites execId, giving -1 when the attribute is
      // missing.
      execId = getValue(attributes.getValue(TASK_EXEC_ID));
    }
    else if (name.equals(CONTINUE_TASK)) {
      taskId = attributes.getValue(TASK_ID);
    }
    else if (name.equals(BREAKPOINT_STATUS)) {
      // A status reply builds a standalone breakpoint holding only id and status; it is not added
      // to breakpointList.
      BreakPoint bp = new BreakPoint();
      bp.setBreakPointId(getValue(attributes.getValue(BREAKPOINT_ID)));
      bp.setStatus(getBreakPointStatusValue(attributes.getValue(STATUS)));
      taskId = attributes.getValue(TASK_ID);
      breakpoint = bp;
    }
    else if (name.equals(BREAKPOINT_STATUS_UPDATE)) {
      // Status updates are recorded the same way as status queries, replacing the current
      // breakpoint.
      BreakPoint bp = new BreakPoint();
      bp.setBreakPointId(getValue(attributes.getValue(BREAKPOINT_ID)));
      bp.setStatus(getBreakPointStatusValue(attributes.getValue(STATUS)));
      taskId = attributes.getValue(TASK_ID);
      breakpoint = bp;
    }
    else if (name.equals(BREAKPOINT_DATA)) {
      // Inside TraceRecords each BreakPointData starts a trace record that is added to the list at
      // once; otherwise it starts a new DebugData and restarts the rowset count.
      if(isTraceRecData == true){
        traceRecData = new TraceRecordData();
        taskId = attributes.getValue(TASK_ID);
        traceRecData.setBreakPointId(getValue(attributes.getValue(BREAKPOINT_ID)));
        traceRecList.add(traceRecData);
      }else {
        debugData = new DebugData();
        rowSetCount = 0;
      }
    }
    else if (name.equals(ROWSET_METADATA)) {
      // Each RowsetMetadata starts a fresh column list for the next Rowset.
      columnInfoList = new Vector();
    }
    else if (name.equals(COLUMN_METADATA)) {
      // Columns are collected in document order, which fixes the index each Column value is stored
      // at.
      ColumnInfo colInfo = new ColumnInfo();
      colInfo.setColumnName(attributes.getValue(NAME));
      colInfo.setType(attributes.getValue(TYPE));
      columnInfoList.add(colInfo);
    }
    else if (name.equals(ROWSET_DATA)) {
      // Starts a new rowset's rows and counts it; for example a BreakPointData with two RowsetData
      // elements ends with rowSetCount at 2.
      rowCount = 0;
      rowSetCount++;
    }
    else if (name.equals(ROW)) {
      rowCount++;
      // Column values of each row are stored from index 0 upward.
      currentColumnIndex = 0;
    }
    else if (name.equals(STATISTICS)) {
      // Writes to debugData, so Statistics is expected inside a non-trace BreakPointData; missing
      // counts become -1.
      debugData.setBreakPointHitCount(getValue(attributes.getValue(HIT_COUNT)));
      debugData.setRowsetCount(getValue(attributes.getValue(ROWSETS_PROCESSED)));
      debugData.setRowsCount(getValue(attributes.getValue(ROWS_PROCESSED)));
    }
    else if (name.equals(SET_TRACERECORDS)) {
      taskId = attributes.getValue(TASK_ID); 
    }
    else if (name.equals(TRACERECORDS)) {
      // Switches BreakPointData and RowsetData handling to trace records until the matching end
      // tag.
      isTraceRecData = true;
      traceRecList = new ArrayList();
    }
    else if(name.equals(RESET_BREAKPOINT))
    {
      taskId = attributes.getValue(TASK_ID);
      bpId = getValue(attributes.getValue(BREAKPOINT_ID));
    }
    else if (name.equals(ABORT_TASK))
    {
      taskId = attributes.getValue(TASK_ID);
    }else if (name.equals(GET_TRACED_ROWSET_COUNT))
    {
      taskId = attributes.getValue(TASK_ID);
      bpId = getValue(attributes.getValue(BREAKPOINT_ID));
      // The count arrives on the same element as the echoed ids; a missing Count gives -1.
      tracedRowsetCount = getValue(attributes.getValue(COUNT));
    }else if(name.equals(GET_ERROR_CONTEXT)){ 
      taskId = attributes.getValue(TASK_ID);
      bpId = getValue(attributes.getValue(BREAKPOINT_ID));
      // A new ErrorContext per reply; the flag routes Exception and RowsetData to it until
      // GetErrorContext ends.
      errorContext = new ErrorContext();
      isErrorContextData = true;
    }else if(name.equals(EXCEPTION)) {
      // Exception elements outside an error context reply are ignored here.
      if(isErrorContextData) {
      errorContext.setErrorMessage(attributes.getValue(MESSAGE));
      }
    }else if (name.equals(ERROR_INFO)) {
      // Marks the response as an error; an empty or missing ErrorMessage becomes an empty
      // errorResponse.
      isErrorResponse = true;
      String errMsg = attributes.getValue(ERROR_MESSAGE);
      if (errMsg != null && errMsg.length() > 0) {
        errorResponse = errMsg;
      }else {
        errorResponse = "";
      }
      // The code is turned into a formatted message and appended, so several Error elements
      // accumulate in the buffer.
      this.errorBuffer.append(MessageFormatter.getMessage(attributes.getValue(ERROR_CODE)));
    }

  }

  @Override
  public void characters(char[] ch, int start, int length) throws SAXException {
    try {
      charContents.append(new String(ch, start, length));
    }
    catch (Exception e) {
      Trace.log(e.getMessage());
    }
  }

  @Override
  public void endElement(String namespaceURI, String name, String qName) throws SAXException {
    if (name.equals(COLUMN)) {
      // Decodes the Base64 text and builds a String with the platform default charset, then stores
      // it at the current column index of the current Rowset.
      byte[] ba = Base64.decode(charContents.toString());
      currentRowset.storeColumnValue(currentColumnIndex, new String(ba));
      currentColumnIndex++;
    }
    else if (name.equals(ROWSET_METADATA)) {
      // The column list is complete only at the end tag, so the Rowset is created here with all
      // column descriptions.
      ColumnInfo[] colInfoArray = new ColumnInfo[columnInfoList.size()];
      columnInfoList.toArray(colInfoArray);
      currentRowset = new Rowset(colInfoArray);
    }
    else if (name.equals(ROWSET_DATA)) {
      // Trace mode is checked before error-context mode, and only when neither is active does the
      // rowset go to debugData.
      if(isTraceRecData){
        traceRecData.setRowset(currentRowset);
      }else if(isErrorContextData){
        errorContext.setRowset(currentRowset);
      }else {
        debugData.setRowset(currentRowset);
      }
      
    }
    else if (name.equals(TRACERECORDS)) {
      // Ends trace-record routing so later BreakPointData elements build DebugData again.
      isTraceRecData = false;
    }
    else if (name.equals(GET_ERROR_CONTEXT)) {
      // Ends error-context routing so later rowsets are no longer sent to errorContext.
      isErrorContextData = false;
    }
   
  }

  /**
   * Builds either Connect or Disconnect under the Debug root; like every builder here, it loads
   * the document with the DTD path from serverCtx as a file URL, serializes it, and wraps any
   * XMLException in a RequestException with the same message and detail.
   */
  private CommandRequest generateDebugSessionRequest(boolean start, int sessionid) throws RequestException {
    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      // The command name and type pick which DTD the new document refers to.
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }

    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    // Connect carries no attributes; only Disconnect sends the session id.
    if (start) {
      Element connectElement = doc.createElement(CONNECT);
      rootElement.appendChild(connectElement);
    }
    else {
      Element disconnectElement = doc.createElement(DISCONNECT);
      disconnectElement.setAttribute(SESSION_ID, "" + sessionid);
      rootElement.appendChild((disconnectElement));
    }

    String data = null;

    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The DebugSession Request:");
    Trace.log(data);
    req.setData(data);
    return req;
  }

  /**
   * Builds AttachTask or DetachTask with session and task ids; only the attach branch can carry
   * ExecutionId, and only for a value of zero or more.
   */
  private CommandRequest generateDebuggeeTaskRequest(boolean attach, int sessionid, String taskId, int execId) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;

    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }

    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    if (attach) {

      Element attachElement = doc.createElement(ATTACH);
      attachElement.setAttribute(SESSION_ID, "" + sessionid);
      attachElement.setAttribute(TASK_ID, taskId);
      if (execId >= 0) {
        attachElement.setAttribute(TASK_EXEC_ID, "" + execId);
      }
      rootElement.appendChild((attachElement));

    }
    else {

      Element detachElement = doc.createElement(DETACH);
      detachElement.setAttribute(SESSION_ID, "" + sessionid);
      detachElement.setAttribute(TASK_ID, taskId);
      rootElement.appendChild((detachElement));

    }

    String data = null;

    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The DebugTask(attach/detach) Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }

  /**
   * Builds a RunTask element with the session and task ids.
   */
  private CommandRequest generateRunTaskRequest(int sessionid, String taskId) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;

    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }

    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element runTaskElement = doc.createElement(RUN_TASK);
    runTaskElement.setAttribute(SESSION_ID, "" + sessionid);
    runTaskElement.setAttribute(TASK_ID, taskId);
    rootElement.appendChild((runTaskElement));

    String data = null;

    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The Run Task Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  
  /**
   * Builds an AbortTask element with the session and task ids.
   */
  private CommandRequest generateAbortTaskRequest(int sessionid, String taskId) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;

    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }

    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element abortTaskElement = doc.createElement(ABORT_TASK);
    abortTaskElement.setAttribute(SESSION_ID, "" + sessionid);
    abortTaskElement.setAttribute(TASK_ID, taskId);
    rootElement.appendChild((abortTaskElement));

    String data = null;

    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The Abort Task Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }

  /**
   * toComplete selects ContinueTask; otherwise it builds ResumeTask, which carries ComponentId
   * only when compName is not null.
   */
  private CommandRequest generateResumeTaskRequest(boolean toComplete, int sessionid, String taskId, String compName) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;

    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }

    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    if (toComplete) {

      Element continueElement = doc.createElement(CONTINUE_TASK);
      continueElement.setAttribute(SESSION_ID, "" + sessionid);
      continueElement.setAttribute(TASK_ID, taskId);
      rootElement.appendChild((continueElement));

    }
    else {

      Element resumeElement = doc.createElement(RESUME_TASK);
      resumeElement.setAttribute(SESSION_ID, "" + sessionid);
      resumeElement.setAttribute(TASK_ID, taskId);
      if (compName != null) {
        resumeElement.setAttribute(COMPONENT_ID, compName);
      }
      rootElement.appendChild((resumeElement));

    }

    String data = null;

    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The Resume/Continue Task Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }

  /**
   * Builds a BreakPointList element asking for the task's breakpoints.
   */
  private CommandRequest generateBreakPointListRequest(int sessionid, String taskId) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;

    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }

    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element bpListElement = doc.createElement(BREAKPOINT_LIST);
    bpListElement.setAttribute(SESSION_ID, "" + sessionid);
    bpListElement.setAttribute(TASK_ID, taskId);
    rootElement.appendChild((bpListElement));

    String data = null;

    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The BreakPointList Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }

  /**
   * update selects SetBreakPoint with status, optional action and optional Condition; otherwise a
   * BreakPointStatus query; on both branches a negative breakpointid leaves out BreakPointId.
   */
  private CommandRequest generateBreakPointStatusRequest(boolean update, int sessionid, String taskId, int breakpointid, String action, String newStatus, BreakPointCondition condition)
      throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;

    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }

    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    if (update) {
      Element bpSetElement = doc.createElement(SET_BREAKPOINT);
      bpSetElement.setAttribute(SESSION_ID, "" + sessionid);
      bpSetElement.setAttribute(TASK_ID, taskId);
      if (breakpointid >= 0) {
        bpSetElement.setAttribute(BREAKPOINT_ID, "" + breakpointid);
      }
      bpSetElement.setAttribute(STATUS, newStatus);
      if (action != null) {
        bpSetElement.setAttribute(ACTION, action);
      }
      if (condition != null) {
        // Set the condition here
        Element conditionElement = doc.createElement(CONDITION);
        conditionElement.setAttribute(TYPE, condition.getType());
        bpSetElement.appendChild(conditionElement);

        // Walks every name the condition reports and looks up its value by name.
        for (Enumeration types = condition.getConditionTypes(); types.hasMoreElements();) {
          String name = (String) types.nextElement();
          String value = condition.getValue(name);
          // script conditions go as CDATA; other empty values are not sent
          Element propElement = null;
          // A JAVA_SCRIPT property, matched in any case, always sends an empty Value attribute and
          // places the script text in a CDATA child, so characters such as < need no escaping.
          if (name.equalsIgnoreCase("JAVA_SCRIPT")) {
            propElement = doc.createElement(PROPERTY);
            propElement.setAttribute(NAME, name);
            propElement.setAttribute(VALUE, "");
            conditionElement.appendChild(propElement);
            CDATASection cdataSec = doc.createCDATASection(value);
            propElement.appendChild(cdataSec);
          }
          else if (value != null && !value.equals("")) {
            propElement = doc.createElement(PROPERTY);
            propElement.setAttribute(NAME, name);
            propElement.setAttribute(VALUE, value);
            conditionElement.appendChild(propElement);
          }

        }
      }
      rootElement.appendChild((bpSetElement));
    }
    else {
      Element bpStatusElement = doc.createElement(BREAKPOINT_STATUS);
      bpStatusElement.setAttribute(SESSION_ID, "" + sessionid);
      bpStatusElement.setAttribute(TASK_ID, taskId);
      if (breakpointid >= 0) {
        bpStatusElement.setAttribute(BREAKPOINT_ID, "" + breakpointid);
      }
      rootElement.appendChild((bpStatusElement));
    }

    String data = null;

    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The BreakPointStatus Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }

  /**
   * Builds a BreakPointCondition element carrying only the session id, asking the server for its
   * supported conditions.
   */
  private CommandRequest generateBreakPointConditionRequest(int sessionid) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element conditionElement = doc.createElement(BREAKPOINT_CONDITION);
    conditionElement.setAttribute(SESSION_ID, "" + sessionid);
    rootElement.appendChild((conditionElement));

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The BreakPointCondition Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }

  /**
   * Builds a BreakPointData request; rowsetIndex, startRow and rowCount arrive as strings and each
   * is written only when not null.
   */
  private CommandRequest generateDebugDataRequest(int sessionid, String taskId, int breakpointid, String rowsetIndex, String startRow, String rowCount) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element bpdataElement = doc.createElement(BREAKPOINT_DATA);
    bpdataElement.setAttribute(SESSION_ID, "" + sessionid);
    bpdataElement.setAttribute(TASK_ID, taskId);
    bpdataElement.setAttribute(BREAKPOINT_ID, "" + breakpointid);
    if (rowsetIndex != null)
      bpdataElement.setAttribute(ROWSET_INDEX, rowsetIndex);
    if (startRow != null)
      bpdataElement.setAttribute(START_ROW_INDEX, startRow);
    if (rowCount != null)
      bpdataElement.setAttribute(ROW_COUNT, rowCount);
    rootElement.appendChild((bpdataElement));

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The BreakPointData Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  
  /**
   * Builds SetTraceRecords with one RowLabel child per record id; a null recids array adds none.
   */
  private CommandRequest generateSetTraceRecordsRequest(int sessionid, String taskId, Object[] recids) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element setTraceRecElement = doc.createElement(SET_TRACERECORDS);
    setTraceRecElement.setAttribute(SESSION_ID, "" + sessionid);
    setTraceRecElement.setAttribute(TASK_ID, taskId);
    rootElement.appendChild((setTraceRecElement));

    for(int i=0; (recids != null && i<recids.length); i++){
      Element rowLabelElement = doc.createElement(ROW_LABEL);
      rowLabelElement.setAttribute(VALUE, recids[i].toString());
      setTraceRecElement.appendChild(rowLabelElement);
    }

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The SetTraceRecords Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  
  /**
   * Builds GetTraceRecords; bpId is written only when not null, and each record id becomes a
   * RowLabel child.
   */
  private CommandRequest generateGetTraceRecordsRequest(int sessionid, String taskId, String bpId, Object[] recids) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element getTraceRecElement = doc.createElement(GET_TRACERECORDS);
    getTraceRecElement.setAttribute(SESSION_ID, "" + sessionid);
    getTraceRecElement.setAttribute(TASK_ID, taskId);
    if(bpId != null) {
      getTraceRecElement.setAttribute(BREAKPOINT_ID, bpId);
    }
    rootElement.appendChild((getTraceRecElement));

    // The null test is part of the loop condition, so a null array ends the loop before any
    // element is read.
    for(int i=0; (recids != null && i<recids.length); i++){
      Element rowLabelElement = doc.createElement(ROW_LABEL);
      rowLabelElement.setAttribute(VALUE, recids[i].toString());
      getTraceRecElement.appendChild(rowLabelElement);
    }

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The GetTraceRecords Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  
  /**
   * Builds a ResetBreakPoint element with the session, task and breakpoint ids.
   */
  private CommandRequest generateResetBreakPointRequest(int sessionid, String taskId, int bpId) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element resetBpElement = doc.createElement(RESET_BREAKPOINT);
    resetBpElement.setAttribute(SESSION_ID, "" + sessionid);
    resetBpElement.setAttribute(TASK_ID, taskId);
    resetBpElement.setAttribute(BREAKPOINT_ID,  ""+bpId);
    rootElement.appendChild((resetBpElement));

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The ResetBreakPoint Request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  
  /**
   * Builds a GetTracedRowsetCount element with the session, task and breakpoint ids.
   */
  private CommandRequest generateGetTracedRowsetCountRequest(int sessionid, String taskId, int bpId) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element tracedRowsetCountElement = doc.createElement(GET_TRACED_ROWSET_COUNT);
    tracedRowsetCountElement.setAttribute(SESSION_ID, "" + sessionid);
    tracedRowsetCountElement.setAttribute(TASK_ID, taskId);
    tracedRowsetCountElement.setAttribute(BREAKPOINT_ID,  ""+bpId);
    rootElement.appendChild((tracedRowsetCountElement));

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The GetTracedRowsetCountRequest:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  
  /**
   * Builds a SetTaskDebugOption element with the session id, task id and mode.
   */
  private CommandRequest generateSetTaskDebugOptionRequest(int sessionid, String taskId, String mode) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element setTaskDebugOptionElement = doc.createElement(SET_TASK_DEBUG_OPTION);
    setTaskDebugOptionElement.setAttribute(SESSION_ID, "" + sessionid);
    setTaskDebugOptionElement.setAttribute(TASK_ID, taskId);
    setTaskDebugOptionElement.setAttribute(MODE,  mode);
    rootElement.appendChild((setTaskDebugOptionElement));

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The SetTaskDebugOptionRequest:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  
  /**
   * Builds a GetErrorContext element with the session, task and breakpoint ids.
   */
  private CommandRequest generateErrorContextRequest(int sessionid, String taskId, int bpId) throws RequestException {

    CommandRequest req = getCommandRequest(DEBUG, Constants.COMMAND_VERSION, "Xml");
    Document doc = null;
    try {
      doc = XMLUtility.getDocument(req.getCmdName(), "file:///" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
    }
    catch (XMLException de) {
      throw new RequestException(de.getMessage(), de.getDetailedMessage());
    }
    Element rootElement = doc.createElement(DEBUG);
    doc.appendChild(rootElement);

    Element getErrorContextElement = doc.createElement(GET_ERROR_CONTEXT);
    getErrorContextElement.setAttribute(SESSION_ID, "" + sessionid);
    getErrorContextElement.setAttribute(TASK_ID, taskId);
    getErrorContextElement.setAttribute(BREAKPOINT_ID,  ""+bpId);
    rootElement.appendChild((getErrorContextElement));

    String data = null;
    try {
      data = XMLUtility.documentToString(doc);
    }
    catch (XMLException e) {
      throw new RequestException(e.getMessage(), e.getDetailedMessage());
    }
    Trace.log("DebugHandler: The GetErrorContext request:");
    Trace.log(data);
    req.setData(data);
    return req;

  }
  

  /**
   * Maps true to "ENABLE" and false to "DISABLE".
   */
  private String getBreakPointStatusString(boolean status) {
    if (status)
      return new String("ENABLE");
    return new String("DISABLE");
  }

  /**
   * Returns true only for "ENABLED" in any case; every other text gives false, and status must not
   * be null because equalsIgnoreCase is called on it.
   */
  private boolean getBreakPointStatusValue(String status) {
    if (status.equalsIgnoreCase("ENABLED"))
      return true;
    return false;
  }

  /**
   * Maps action names, in any case, to codes: SUSPEND 0, TRACE 1, TRACEROW 2, STOPATERROR 3, and
   * anything else -1; action must not be null.
   */
  private int getBreakPointActionValue(String action) {
    if (action.equalsIgnoreCase("SUSPEND"))
      return 0;
    else if (action.equalsIgnoreCase("TRACE"))
      return 1;
    else if (action.equalsIgnoreCase("TRACEROW"))
      return 2;
    else if (action.equalsIgnoreCase("STOPATERROR"))
      return 3;
    else
      return -1;
  }
  
  /**
   * Empty entry point; running the class does nothing.
   */
  public static void main(String[] args) {
  }

}
