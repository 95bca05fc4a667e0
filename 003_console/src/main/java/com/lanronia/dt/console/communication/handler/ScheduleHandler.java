/*
 * Builds XML requests for the schedule command of the console protocol and turns the server's XML
 * replies back into ScheduleData and ScheduledJob objects. Each public operation checks its
 * arguments, builds a Schedule document with an Add, Edit, Delete or Get action, sends it through
 * the RequestManager singleton with the inherited server context and request header, and then
 * calls parseResponse. The startElement and endElement callbacks rebuild shared instance fields
 * from the reply: scheduleData holds the current Job, schDataList holds the jobs of one
 * ScheduleInfo block, and scheduledJobList holds all finished blocks, which the get methods read
 * afterwards. Because these fields live on the instance, each call overwrites what the previous
 * one left.
 */
package com.lanronia.dt.console.communication.handler;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.ScheduleData;
import com.lanronia.dt.console.communication.dataobjects.ScheduledJob;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 
 * In this class, an object-oriented interpretation of the schedule portion of the console XML protocol is provided.
 * 
 * 
 */
public class ScheduleHandler extends BaseXMLHandler {

	/**
	 * Element and attribute names of the schedule protocol; the same constants name the nodes
	 * written into requests and the nodes matched in startElement and endElement, so renaming one
	 * changes both directions.
	 */
	private static final String SCHEDULE = "Schedule";

	private static final String TARGETID = "TargetId";

	private static final String TARGETTYPE = "TargetType";

	private static final String RUNTIMEPGNAME = "RuntimePGName";

	private static final String ADD = "Add";

	private static final String EDIT = "Edit";

	private static final String DELETE = "Delete";

	private static final String JOBNAME = "JobName";

	private static final String USERNAME = "UserName";

	private static final String GET = "Get";

	private static final String JOB = "Job";

	private static final String JOBTIMEOUT = "timeout";

	/**
	 * Every Add and Edit request sends this fixed value as the job's timeout attribute; no caller
	 * can override it.
	 */
	private static final String DEFAULTTIMEOUT = "5";

	private static final String SCHEDULEDATA = "ScheduleData";

	private static final String STARTDATE = "startdate";

	private static final String ENDDATE = "enddate";

	private static final String PROPERTY = "Property";

	private static final String NAME = "name";

	private static final String VALUE = "value";

	private static final String SPECIFIC = "Specific";

	private static final String VALUES = "Values";

	private static final String ENUMVALUES = "enumValues";

	private static final String RANGE = "Range";

	private static final String FROM = "from";

	private static final String TO = "to";

	private static final String STEP = "step";

	private static final String SCHEDULEINFO = "ScheduleInfo";

	private static final String OPTION = "Option";

	private static final String TYPE = "type";

	private static final String USERID = "userid";

	private static final String SINGLETIME = "SingleTime";

	private static final String MANYTIMES = "ManyTimes";

	private static final String INTERVAL = "Interval";

	private static final String MININTERVAL = "MinInterval";

	private static final String HOURINTERVAL = "HourInterval";

	private static final String DAYSINTERVAL = "DaysInterval";

	private static final String MONTHINTERVAL = "MonthInterval";

	private static final String RESPONSEDATA = "ResponseData";

	private static final String MESSAGE = "Message";

	private static final String ERRORINFO = "ErrorInfo";

	private static final String ERRORCODE = "ErrorCode";

	private static final String ERRORMSG = "ErrorMessage";

	/**
	 * Pattern used both to write and to read dates: hh is the 12-hour clock and a is the AM/PM
	 * marker, so the marker alone tells morning from evening and must be present when parsing.
	 */
	private static final String DEFAULTDATEFORMAT = "MM/dd/yyyy hh:mm:ss a";

	/**
	 * Job currently being filled while a reply is parsed; a new one is created at each Job start
	 * tag and the ScheduleData, interval, Specific and Property tags that follow modify it.
	 */
	private ScheduleData scheduleData = null;

	private ScheduledJob scheduledJob = null;

	/**
	 * Jobs of the ScheduleInfo block being parsed; replaced at each ScheduleInfo start tag and
	 * turned into an array at its end tag.
	 */
	private ArrayList schDataList = null;

	/**
	 * ScheduledJob objects collected from the last reply; the get methods read it after
	 * parseResponse returns.
	 */
	private ArrayList scheduledJobList = null;

	/**
	 * Name of the last interval element seen, which tells a following Specific element which field
	 * of scheduleData its value belongs to.
	 */
	private String typeOfInterval;

	private String targetType = null;

	/**
	 * Loaded once when the class is loaded; supplies the INVALID_PARAMETER text used by every
	 * argument check.
	 */
	private static ResourceBundle messageBundle = ResourceBundle
			.getBundle("com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle");

	public ScheduleHandler(ServerHandle handle) throws DTConsoleException {
		super(handle);
	}

	/**
	 * Rejects a null or empty target type or id and a null schedule before anything is sent;
	 * runtimePGName may be null and is then left out of the Job element.
	 */
	public void addSchedule(String targetType, String targetId,
			ScheduleData scheduleData, String runtimePGName)
			throws RequestException, ResponseException {

		if (targetType == null || targetType.equals("") || targetId == null
				|| targetId.equals("") || scheduleData == null) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(),
				generateAddScheduleRequest(targetType, targetId, scheduleData,
						runtimePGName));
		parseResponse(response);
	}

	/**
	 * Same checks and flow as addSchedule; only the action element of the request is Edit instead
	 * of Add.
	 */
	public void editSchedule(String targetType, String targetId,
			ScheduleData scheduleData, String runtimePGName)
			throws RequestException, ResponseException {

		if (targetType == null || targetType.equals("") || targetId == null
				|| targetId.equals("") || scheduleData == null) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(),
				generateEditScheduleRequest(targetType, targetId, scheduleData,
						runtimePGName));
		parseResponse(response);
	}

	/**
	 * Removes the schedules of one target: the Delete element carries TargetType and TargetId and
	 * no JobName.
	 */
	public void deleteSchedules(String targetType, String targetId)
			throws RequestException, ResponseException {

		if (targetType == null || targetType.equals("") || targetId == null
				|| targetId.equals("")) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		schDataList = new ArrayList();

		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(),
				generateDeleteScheduleRequest(null, targetType, targetId));
		parseResponse(response);
	}

	/**
	 * Removes one job by name; since jobName takes precedence in generateDeleteScheduleRequest, no
	 * target attributes are sent.
	 */
	public void deleteSchedule(String jobName) throws RequestException,
			ResponseException {

		if (jobName == null || jobName.equals("")) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		scheduledJobList = new ArrayList();
		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(), generateDeleteScheduleRequest(jobName, null,
						null));
		parseResponse(response);
	}

	/**
	 * Sends a Delete carrying only TargetType, covering every job of that target type.
	 */
	public void deleteAllSchedules(String targetType) throws RequestException,
			ResponseException {

		if (targetType == null || targetType.equals("")) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		scheduledJobList = new ArrayList();
		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(), generateDeleteScheduleRequest(null,
						targetType, null));
		parseResponse(response);
	}

	/**
	 * No argument checks here: all three selectors are null, so the Delete element goes out with
	 * no attributes.
	 */
	public void deleteAllSchedules() throws RequestException,
			ResponseException {

		scheduledJobList = new ArrayList();
		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(), generateDeleteScheduleRequest(null, null,
						null));
		parseResponse(response);
	}

	/**
	 * Returns the ScheduleData array of the first ScheduleInfo block in the reply, or an empty
	 * array when the reply has none; further blocks are ignored.
	 */
	public ScheduleData[] getSchedules(String targetType, String targetId)
			throws RequestException, ResponseException {

		if (targetType == null || targetType.equals("") || targetId == null
				|| targetId.equals("")) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		schDataList = new ArrayList();

		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(),
				generateGetScheduleRequest(null, targetType, targetId));
		parseResponse(response);
		if (scheduledJobList.size() > 0)
			return ((ScheduledJob) scheduledJobList.get(0)).getScheduleData();
		else {
			return new ScheduleData[0];
		}

	}

	/**
	 * Looks up one job by name and throws ResponseException with NO_SUCH_JOB_ERROR when the reply
	 * holds no ScheduleInfo block; if several come back, only the first is returned.
	 */
	public ScheduledJob getSchedule(String jobName) throws RequestException,
			ResponseException {

		if (jobName == null || jobName.equals("")) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		scheduledJobList = new ArrayList();
		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(),
				generateGetScheduleRequest(jobName, null, null));
		parseResponse(response);
		ScheduledJob[] sTask = (ScheduledJob[]) scheduledJobList
				.toArray(new ScheduledJob[scheduledJobList.size()]);
		if (sTask.length == 0) {
			Object[] obj = { jobName };
			throw new ResponseException(MessageFormatter.getMessage(
					"NO_SUCH_JOB_ERROR", obj));
		}

		return sTask[0];
	}

	/**
	 * Returns one ScheduledJob per ScheduleInfo block for the given target type, in reply order;
	 * an empty reply gives an empty array.
	 */
	public ScheduledJob[] getAllSchedules(String targetType)
			throws RequestException, ResponseException {

		if (targetType == null || targetType.equals("")) {
			throw new RequestException(messageBundle
					.getString("INVALID_PARAMETER"));
		}

		scheduledJobList = new ArrayList();

		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(),
				generateGetScheduleRequest(null, targetType, null));
		parseResponse(response);
		return (ScheduledJob[]) scheduledJobList.toArray(new ScheduledJob[scheduledJobList.size()]);
	}

	/**
	 * Same as the one-argument form but with no selector, so the Get element has no attributes.
	 */
	public ScheduledJob[] getAllSchedules() throws RequestException,
			ResponseException {

		scheduledJobList = new ArrayList();

		Response response = RequestManager.getInstance().sendRequest(serverCtx,
				getRequestHeader(),
				generateGetScheduleRequest(null, null, null));
		parseResponse(response);
		return (ScheduledJob[]) scheduledJobList.toArray(new ScheduledJob[scheduledJobList.size()]);
	}

	public void startElement(String uri, String name, String qName,
			Attributes attributes) throws SAXException {

		// A Get element starts a fresh result list, so the list reflects only the reply now being
		// parsed.
		if (name.equals(GET)) {
			scheduledJobList = new ArrayList();
		} else if (name.equals(SCHEDULEINFO)) {
			// Each ScheduleInfo gets its own job list and ScheduledJob, which keeps the target
			// attributes read here.
			schDataList = new ArrayList();
			scheduledJob = new ScheduledJob();
			scheduledJob.setTargetId(attributes.getValue(TARGETID));
			scheduledJob.setTargetType(attributes.getValue(TARGETTYPE));
		} else if (name.equals(JOB)) {
			// The Job attributes are copied at once; nested tags then add dates, recurrence,
			// intervals and properties to this same object.
			scheduleData = new ScheduleData();
			scheduleData.setJobName(attributes.getValue(JOBNAME));
			scheduleData.setOwnerName(attributes.getValue(USERNAME));
			scheduleData.setRuntimePropertyGroup(attributes
					.getValue(RUNTIMEPGNAME));
		} else if (name.equals(SCHEDULEDATA)) {
			// Both dates are parsed in one try block: if the start date fails, the end date is not
			// set either, and the error is dropped so the rest of the reply is still read.
			try {
				scheduleData.setStartDate(getDate(attributes
						.getValue(STARTDATE)));
				scheduleData.setEndDate(getDate(attributes.getValue(ENDDATE)));
			} catch (Exception excp) {
			}
		} else if (name.equals(SINGLETIME)) {
			scheduleData.setRecurringValue(false);
		} else if (name.equals(MANYTIMES)) {
			scheduleData.setRecurringValue(true);
		} else if (name.equals(MININTERVAL)) {
			// Minute and hour intervals only record the interval kind; days and months also set
			// intervalType to 2 and 3, the codes getScheduleElement tests when writing.
			setTypeOfInterval(MININTERVAL);
		} else if (name.equals(HOURINTERVAL)) {
			setTypeOfInterval(HOURINTERVAL);
		} else if (name.equals(DAYSINTERVAL)) {
			scheduleData.setIntervalType(2);
			setTypeOfInterval(DAYSINTERVAL);
		} else if (name.equals(MONTHINTERVAL)) {
			scheduleData.setIntervalType(3);
			setTypeOfInterval(MONTHINTERVAL);
		} else if (name.equals(SPECIFIC)) {
			// Routes the value by the last interval element, e.g. MinInterval followed by Specific
			// with value 15 sets minutes to 15; a non-numeric value becomes 0 through getValue.
			if (typeOfInterval.equals(MININTERVAL)) {
				scheduleData.setMinutes(getValue(attributes.getValue(VALUE)));
			} else if (typeOfInterval.equals(HOURINTERVAL)) {
				scheduleData.setHours(getValue(attributes.getValue(VALUE)));
			} else if (typeOfInterval.equals(DAYSINTERVAL)) {
				scheduleData.setDays(getValue(attributes.getValue(VALUE)));
			} else if (typeOfInterval.equals(MONTHINTERVAL)) {
				scheduleData.setMonths(getValue(attributes.getValue(VALUE)));
			}
		} else if (name.equals(PROPERTY)) {
			scheduleData.addProperty(attributes.getValue(NAME), attributes
					.getValue(VALUE));
		} else if (name.equals(ERRORINFO)) {
			// Marks the reply as an error for the inherited handling and keeps ErrorMessage, or an
			// empty string when it is missing.
			isErrorResponse = true;
			String errMsg = attributes.getValue(ERRORMSG);
			if (errMsg != null && errMsg.length() > 0) {
				errorResponse = errMsg;
			} else {
				errorResponse = "";
			}

			// The localized text for ErrorCode is appended, so several ErrorInfo elements add up
			// in errorBuffer while errorResponse keeps only the last message.
			errorBuffer.append(MessageFormatter.getMessage(attributes
					.getValue(ERRORCODE)));
		}
	}

	public void endElement(String uri, String name, String qName)
			throws SAXException {

		// A Job is stored only at its end tag, after all nested tags have filled it, and it goes
		// into the list of the enclosing ScheduleInfo.
		if (name.equals(JOB)) {
			schDataList.add(scheduleData);
		} else if (name.equals(SCHEDULEINFO)) {
			// Closing a ScheduleInfo freezes its jobs into an array and adds the job to the result
			// list; a Job outside any ScheduleInfo has no list to join.
			scheduledJob
					.setScheduleData((ScheduleData[]) schDataList
							.toArray(new ScheduleData[schDataList.size()]));
			scheduledJobList.add(scheduledJob);
		}
	}

	/**
	 * All protocol data travels in attributes, so element text is ignored.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {

	}

	// request generation methods
	private CommandRequest generateAddScheduleRequest(String targetType,
			String targetId, ScheduleData schedule, String runtimePGName)
			throws RequestException {

		// Every request starts from a Schedule command of type Xml; the command name and type also
		// select the DTD file for the new document.
		CommandRequest req = getCommandRequest(SCHEDULE,
				Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
			// The DTD path is turned into a file URI; a failure becomes a RequestException that
			// keeps the detailed message.
			doc = XMLUtility
					.getDocument(req.getCmdName(), "file:///"
							+ serverCtx.getDTDFilePath(req.getCmdName(), req
									.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(SCHEDULE);
		doc.appendChild(rootElement);
		// Create the add element
		Element actionElement = doc.createElement(ADD);
		rootElement.appendChild(actionElement);
		// create the scheduleInfo element.
		Element schInfoElement = doc.createElement(SCHEDULEINFO);
		schInfoElement.setAttribute(TARGETTYPE, targetType);
		schInfoElement.setAttribute(TARGETID, targetId);
		actionElement.appendChild(schInfoElement);

		// create the job element
		Element jobElement = doc.createElement(JOB);
		// Only the job name is taken from the schedule here; dates, recurrence and intervals go
		// into the nested ScheduleData element.
		jobElement.setAttribute(JOBNAME, schedule.getJobName());
		if (runtimePGName != null) {
			jobElement.setAttribute(RUNTIMEPGNAME, runtimePGName);
		}
		jobElement.setAttribute(JOBTIMEOUT, DEFAULTTIMEOUT);
		jobElement.appendChild(getScheduleElement(doc, schedule));
		schInfoElement.appendChild(jobElement);
		String data = null;
		try {
			// The finished tree is serialized to a string, which becomes the request body; any
			// serialization failure is reported as RequestException.
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;

	}

	/**
	 * Builds the same tree as generateAddScheduleRequest with Edit as the action element, so a
	 * change to one usually belongs in both.
	 */
	private CommandRequest generateEditScheduleRequest(String targetType,
			String targetId, ScheduleData schedule, String runtimePGName)
			throws RequestException {

		CommandRequest req = getCommandRequest(SCHEDULE,
				Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
			doc = XMLUtility
					.getDocument(req.getCmdName(), "file:///"
							+ serverCtx.getDTDFilePath(req.getCmdName(), req
									.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(SCHEDULE);
		doc.appendChild(rootElement);
		// Create the edit element
		Element actionElement = doc.createElement(EDIT);
		rootElement.appendChild(actionElement);
		// create the scheduleInfo element.
		Element schInfoElement = doc.createElement(SCHEDULEINFO);
		schInfoElement.setAttribute(TARGETTYPE, targetType);
		schInfoElement.setAttribute(TARGETID, targetId);
		actionElement.appendChild(schInfoElement);

		// create the job element
		Element jobElement = doc.createElement(JOB);
		jobElement.setAttribute(JOBNAME, schedule.getJobName());
		if (runtimePGName != null) {
			jobElement.setAttribute(RUNTIMEPGNAME, runtimePGName);
		}
		jobElement.setAttribute(JOBTIMEOUT, DEFAULTTIMEOUT);
		jobElement.appendChild(getScheduleElement(doc, schedule));
		schInfoElement.appendChild(jobElement);
		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;

	}

	/**
	 * Selectors are applied by priority: jobName alone, else TargetType with an optional TargetId,
	 * else nothing. E.g. (null, "T", null) yields a Delete with only TargetType="T", and all nulls
	 * yield an empty Delete element.
	 */
	private CommandRequest generateDeleteScheduleRequest(String jobName,
			String targetType, String targetId) throws RequestException {

		CommandRequest req = getCommandRequest(SCHEDULE,
				Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
			doc = XMLUtility
					.getDocument(req.getCmdName(), "file:///"
							+ serverCtx.getDTDFilePath(req.getCmdName(), req
									.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(SCHEDULE);
		doc.appendChild(rootElement);
		// Create the delete element
		Element actionElement = doc.createElement(DELETE);
		if (jobName != null)
			actionElement.setAttribute(JOBNAME, jobName);
		else if (targetType != null) {
			actionElement.setAttribute(TARGETTYPE, targetType);
			// TargetId is written only together with TargetType; an id passed without a type is
			// dropped.
			if (targetId != null) {
				actionElement.setAttribute(TARGETID, targetId);
			}
		}
		rootElement.appendChild(actionElement);
		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;

	}

	/**
	 * Same selector priority as generateDeleteScheduleRequest, with Get as the action element.
	 */
	private CommandRequest generateGetScheduleRequest(String jobName,
			String targetType, String targetId) throws RequestException {

		CommandRequest req = getCommandRequest(SCHEDULE,
				Constants.COMMAND_VERSION, "Xml");
		Document doc = null;
		try {
			doc = XMLUtility
					.getDocument(req.getCmdName(), "file:///"
							+ serverCtx.getDTDFilePath(req.getCmdName(), req
									.getCmdType()));
		} catch (XMLException de) {
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		Element rootElement = doc.createElement(SCHEDULE);
		doc.appendChild(rootElement);
		// Create the get element
		Element actionElement = doc.createElement(GET);
		if (jobName != null)
			actionElement.setAttribute(JOBNAME, jobName);
		else if (targetType != null) {
			actionElement.setAttribute(TARGETTYPE, targetType);
			if (targetId != null) {
				actionElement.setAttribute(TARGETID, targetId);
			}
		}
		rootElement.appendChild(actionElement);
		String data = null;
		try {
			data = XMLUtility.documentToString(doc);
		} catch (Exception e) {
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;

	}

	/**
	 * Writes the ScheduleData element: optional start and end dates as attributes, then SingleTime
	 * or ManyTimes with an Interval block.
	 */
	private Element getScheduleElement(Document doc, ScheduleData sInfo) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULTDATEFORMAT);
		Date startDate = sInfo.getStartDate();
		Date endDate = sInfo.getEndDate();
		int minInterval = sInfo.getMinutes();
		int hourInterval = sInfo.getHours();
		int daysInterval = sInfo.getDays();
		int monthInterval = sInfo.getMonths();

		Element scheduleElement = doc.createElement(SCHEDULEDATA);
		// A null date leaves the attribute out; getDate on the reading side turns a missing
		// attribute back into null.
		if (startDate != null) {
			scheduleElement.setAttribute(STARTDATE, dateFormat
					.format(startDate));
		}
		if (endDate != null) {
			scheduleElement.setAttribute(ENDDATE, dateFormat.format(endDate));
		}

		// A one-time schedule sends an empty SingleTime element, so no interval values are sent
		// for it.
		if (!sInfo.isRecurring()) {
			Element singleTime = doc.createElement(SINGLETIME);
			scheduleElement.appendChild(singleTime);
		} else {
			Element manyTimes = doc.createElement(MANYTIMES);
			Element intervalElement = doc.createElement(INTERVAL);
			// intervalType 3 sends only MonthInterval; any other type sends MinInterval and
			// HourInterval, and type 2 adds DaysInterval. E.g. type 2 with 30 minutes, 1 hour and
			// 2 days writes three elements with values 30, 1 and 2.
			if (sInfo.getIntervalType() == 3) {
				Element monthElement = doc.createElement(MONTHINTERVAL);
				Element monthValueElement = doc.createElement(SPECIFIC);
				monthValueElement.setAttribute(VALUE, Integer
						.toString(monthInterval));
				monthElement.appendChild(monthValueElement);
				intervalElement.appendChild(monthElement);
			} else {
				Element minElement = doc.createElement(MININTERVAL);
				Element minValueElement = doc.createElement(SPECIFIC);
				minValueElement.setAttribute(VALUE, Integer
						.toString(minInterval));
				minElement.appendChild(minValueElement);
				intervalElement.appendChild(minElement);

				Element hrElement = doc.createElement(HOURINTERVAL);
				Element hrValueElement = doc.createElement(SPECIFIC);
				hrValueElement.setAttribute(VALUE, Integer
						.toString(hourInterval));
				hrElement.appendChild((hrValueElement));
				intervalElement.appendChild(hrElement);

				if (sInfo.getIntervalType() == 2) {
					Element daysElement = doc.createElement(DAYSINTERVAL);
					Element daysValueElement = doc.createElement(SPECIFIC);
					daysValueElement.setAttribute(VALUE, Integer
							.toString(daysInterval));
					daysElement.appendChild((daysValueElement));
					intervalElement.appendChild(daysElement);
				}
			}
			manyTimes.appendChild(intervalElement);
			scheduleElement.appendChild(manyTimes);
		}
		return scheduleElement;
	}

	/**
	 * Parses an interval value, e.g. "15" gives 15 while null or "abc" give 0, so a missing value
	 * cannot be told apart from zero.
	 */
	private int getValue(String attributeValue) {
		int value = 0;
		try {
			value = Integer.parseInt(attributeValue);
		} catch (NumberFormatException exp) {
			value = 0;
		}
		return value;
	}

	/**
	 * Returns null for a null or empty string; otherwise parses strictly with DEFAULTDATEFORMAT,
	 * so a month field of 13 is rejected instead of being rolled into the next year.
	 */
	private Date getDate(String dateString) throws ResponseException {

		SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULTDATEFORMAT);
		dateFormat.setLenient(false);
		Date date = null;
		if (dateString == null || dateString.length() == 0) {
			return date;
		}

		try {
			date = dateFormat.parse(dateString);
		} catch (ParseException pe) {
			// A parse failure becomes a DATE_FORMAT_ERROR message naming the text that failed; any
			// other exception is passed on with its own message.
			throw new ResponseException(MessageFormatter.getMessage(
					"DATE_FORMAT_ERROR", new String[] { dateString }));
		} catch (Exception ex) {
			throw new ResponseException(ex.getMessage());
		}

		return date;
	}

	/**
	 * Called from startElement when an interval element opens; the value stays until the next
	 * interval element replaces it.
	 */
	private void setTypeOfInterval(String type) {
		typeOfInterval = type;
	}
}
