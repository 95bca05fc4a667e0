/*
 * Builds job-management commands as XML, sends them to a server and turns the replies into
 * caller-specific job objects. Each public operation builds a CommandRequest through one of three
 * request builders, sends it with the shared RequestManager, then passes the reply to
 * parseResponse. Subclasses pick the caller-facing job type through the three conversion methods.
 * Add and edit start from convertToJobDefinition, and the get methods end with
 * convertFromJobDefinitions. Reply data is read back through the inherited dataObject, cast to
 * JobInfo.
 */
package com.lanronia.dt.console.communication.handler.job;

import com.lanronia.dt.console.communication.common.Constants;
import com.lanronia.dt.console.communication.common.DTConsoleException;
import com.lanronia.dt.console.communication.common.RequestException;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.common.XMLException;
import com.lanronia.dt.console.communication.common.XMLUtility;
import com.lanronia.dt.console.communication.dataobjects.job.JobDefinition;
import com.lanronia.dt.console.communication.dataobjects.job.JobInfo;
import com.lanronia.dt.console.communication.dataobjects.job.action.Action;
import com.lanronia.dt.console.communication.dataobjects.job.precondition.PreCondition;
import com.lanronia.dt.console.communication.handler.AbstractXMLHandler;
import com.lanronia.dt.console.communication.socket.CommandRequest;
import com.lanronia.dt.console.communication.socket.RequestManager;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.socket.ServerHandle;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract base whose subclasses supply the mapping between their own job representation and
 * JobDefinition.
 */
public abstract class JobHandler extends AbstractXMLHandler
{ 
	/**
	 * Used as the root element name and also as the command name passed to getCommandRequest.
	 */
	private static final String JOB          					= "Job";
	private static final String ADD 	  						= "Add";
	private static final String EDIT 	  						= "Edit";
	private static final String DELETE 	  						= "Delete";
	private static final String START 	  						= "Start";
	private static final String STOP 	  						= "Stop";
	private static final String GETSTATE 	  					= "GetState";
	private static final String GET 	  						= "Get";
	/**
	 * Protected so subclasses can issue the GetAll action themselves; nothing in this class sends
	 * it.
	 */
	protected static final String GETALL 	  					= "GetAll";

	private static final String JOBDEFINITION					= "JobDefinition";
	private static final String PRECONDITION 			  	 	= "PreCondition";
	private static final String ACTION						= "Action";
	private static final String DEPENDSON					= "DependsOn";
	private static final String PROPERTY						= "Property";

	private static final String ATTR_NAME						= "Name";
	private static final String ATTR_TYPE						= "Type";
	private static final String ATTR_VALUE						= "Value";
	private static final String ATTR_STARTONREBOOT				= "EnableOnReboot";
	private static final String ATTR_ISRECURSIVE				= "isRecursive";
	private static final String ATTR_PCS						= "PreConditions";
	private static final String ATTR_ACTIONS					= "Actions";
	private static final String ATTR_CONDITION					= "Condition";
	
	private static final String ATTR_STARTNOW					= "StartNow";
	private static final String ATTR_STOP						= "Stop";
	
	/**
	 * Written for the StartNow and Stop flags. The job definition's own boolean attributes use
	 * Boolean.toString, which gives lowercase "true"/"false", so both casings appear inside one
	 * request.
	 */
	private static final String TRUE                             = "True";
	private static final String FALSE                            = "False";
	private static final String ATTR_PROPTYPE					= "Type";
	
	/**
	 * Exposed to subclasses; not referenced in this class.
	 */
	protected static final String PROCESS_FILE 				= "Process File";
	protected static final String DIRECTORY_LISTENER			= "Directory Listener";
	
	public JobHandler(ServerHandle handle) throws DTConsoleException
	{
		super(handle);
	}	
	
	/**
	 * Turns a caller's job object into the JobDefinition that addJob and editJob serialize.
	 */
	public abstract JobDefinition convertToJobDefinition(Object jobObject);
	public abstract Object convertFromJobDefinition(JobDefinition job);
	/**
	 * Applied by getJobs to the definitions taken from the reply; getJob keeps only the first
	 * element of its result.
	 */
	public abstract Object[] convertFromJobDefinitions(JobDefinition[] jobs);	
		
	protected String getRulesPath()
	{
		return "com/lanronia/dt/console/communication/handler/rules/JobCommandRules.xml";
	}
	
	/**
	 * Casts the inherited dataObject without a check, so a value of another type raises
	 * ClassCastException. getState and getJobs read it only after parseResponse has handled their
	 * reply.
	 */
	protected JobInfo getJobInfo()
	{
		return (JobInfo)dataObject;
	}

	public void addJob(Object jobObject, boolean startNow) 
	throws RequestException, ResponseException
	{
		JobDefinition job = convertToJobDefinition(jobObject);
		// RequestManager throws ResponseException itself when the parsed reply is flagged as an
		// error, so parseResponse only receives non-error replies.
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateRequest(ADD, job, startNow));
		parseResponse(response);
	}
	
	public void editJob(Object jobObject, boolean startNow) 
	throws RequestException, ResponseException
	{
		JobDefinition job = convertToJobDefinition(jobObject);
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateRequest(EDIT, job, startNow));
		parseResponse(response);
	}
		
	/**
	 * stopFirst goes out as the Stop attribute of the Delete element, spelled True or False.
	 */
	public void deleteJob(String jobName, boolean stopFirst) throws RequestException, ResponseException 
	{		
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateDeleteRequest(jobName, stopFirst));
		parseResponse(response);				
	}
		
	public void startJob(String jobName) throws RequestException, ResponseException 
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateRequest(START, ATTR_NAME, jobName));
		parseResponse(response);			
	}
			
	public void stopJob(String jobName) throws RequestException, ResponseException 
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateRequest(STOP, ATTR_NAME, jobName));
		parseResponse(response);						
	}
		
	/**
	 * The state is read from the JobInfo only after parseResponse has handled the GetState reply.
	 */
	public String getState(String jobName) throws RequestException, ResponseException 
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateRequest(GETSTATE, ATTR_NAME, jobName));
		parseResponse(response);		
		return getJobInfo().getState();
	}
		
	public Object getJob(String jobName) throws RequestException, ResponseException
	{
		Object jobs[] = getJobs(jobName);
		// An empty result yields null rather than an exception; with several matches, all but the
		// first are dropped.
		return jobs.length > 0 ? jobs[0] : null;
	}
	
	public Object[] getJobs(String jobName) throws RequestException, ResponseException
	{
		Response response = RequestManager.getInstance().sendRequest(serverCtx, getRequestHeader(), generateRequest(GET, ATTR_NAME, jobName));
		parseResponse(response);
		return convertFromJobDefinitions(getJobInfo().getJobDefinitions());
	}
		
	/**
	 * Produces <Job><action StartNow="True|False"><JobDefinition .../></action></Job>. The action
	 * string is used verbatim as an element name, so it must be a valid XML name such as Add or
	 * Edit, or createElement throws a DOMException.
	 */
	public CommandRequest generateRequest(String action, JobDefinition job, boolean startNow)
	throws RequestException
	{
		Document doc = null;
	
		CommandRequest req = getCommandRequest(JOB, Constants.COMMAND_VERSION, "Xml");
		try
		{
			doc = XMLUtility.getDocument(req.getCmdName(), "file:/" + "/" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		}
		catch (XMLException de)
		{
			// Keeps the detailed message of the XML failure; a serialization failure below carries
			// only the plain message.
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}
		Element root = doc.createElement(JOB);
		doc.appendChild(root);	
		Element actionElement = doc.createElement(action);
		actionElement.setAttribute(ATTR_STARTNOW, startNow?TRUE:FALSE);
		root.appendChild(actionElement);	
		// The job definition is nested inside the action element, not placed directly under Job.
		actionElement.appendChild(getJobDefinitionAsElement(doc, job));				
		
		String data = null;
		try
		{
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e)
		{
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}
	
	/**
	 * Serializes one job: its name and two boolean flags as attributes, then a PreCondition child
	 * per precondition, then an Action child per action, each in array order. Null or empty arrays
	 * add no children.
	 */
	private Element getJobDefinitionAsElement(Document doc, JobDefinition job)
	{
		Element jobDefinition = doc.createElement(JOBDEFINITION);
		jobDefinition.setAttribute(ATTR_NAME, job.getName());
		jobDefinition.setAttribute(ATTR_STARTONREBOOT, Boolean.toString(job.isStartOnReboot()));
		jobDefinition.setAttribute(ATTR_ISRECURSIVE, Boolean.toString(job.isRecursive()));
		PreCondition[] preconditions = job.getPreConditions();
		if (preconditions != null && preconditions.length > 0)
		{
			for (int i = 0; i < preconditions.length; i++)
			{
				PreCondition pc = preconditions[i];
				
				Element preCondition = doc.createElement(PRECONDITION);
				jobDefinition.appendChild(preCondition);
				
				preCondition.setAttribute(ATTR_TYPE, pc.getType());
				preCondition.setAttribute(ATTR_NAME, pc.getName());
				pc.getProperties();
				// Property children for the precondition are added by the inherited
				// appendPropertiesAsElements.
				appendPropertiesAsElements(doc, preCondition, pc.getProperties());							
			}
		}
		
		Action[] actions = job.getActions();
		if (actions != null && actions.length > 0)
		{
			for (int i = 0; i < actions.length; i++)
			{				
				Action ac = actions[i];
	
				Element action = doc.createElement(ACTION);
				jobDefinition.appendChild(action);
				
				action.setAttribute(ATTR_TYPE, ac.getType());
				action.setAttribute(ATTR_NAME, ac.getName());
				
				// Every action gets a DependsOn child, even when it names no dependencies. It
				// carries the dependent-preconditions and dependent-actions strings as given.
				Element dependsOn = doc.createElement(DEPENDSON);
				action.appendChild(dependsOn);
				dependsOn.setAttribute(ATTR_PCS, ac.getDependantPreConditions());
				dependsOn.setAttribute(ATTR_ACTIONS, ac.getDependantActions());
				// Condition is written only when the action reports one as specified; otherwise
				// the attribute is left out entirely.
				if (ac.isConditionSpecified())
				{
					dependsOn.setAttribute(ATTR_CONDITION, ac.getCondition());
				}			
				
				appendPropertiesAsElements(doc, action, ac.getProperties());
				// Runtime properties are appended after the ordinary properties of the same
				// action.
				appendRuntimePropertiesAsElements(doc, action, ac.getRuntimeProperties());
			}
		}
		
		return jobDefinition;				
	}
	
	/**
	 * Builds the one-level request <Job><action attrName="attrValue"/></Job>. It is used here for
	 * Start, Stop, GetState and Get with the job name, and unlike the job variant it writes no
	 * StartNow attribute.
	 */
	public CommandRequest generateRequest(String action, String attrName, String attrValue)
	throws RequestException
	{
		Document doc = null;
		

		
		CommandRequest req = getCommandRequest(JOB, Constants.COMMAND_VERSION, "Xml");
		try
		{
			doc = XMLUtility.getDocument(req.getCmdName(), "file:/" + "/" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		}
		catch (XMLException de)
		{
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		
		
		Element root = doc.createElement(JOB);
		doc.appendChild(root);	
		Element actionElement = doc.createElement(action);
		root.appendChild(actionElement);	
		actionElement.setAttribute(attrName, attrValue);				
		
		String data = null;
		try
		{
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e)
		{
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}

	/**
	 * Builds <Job><Delete Name="..." Stop="True|False"/></Job>, with the same DTD lookup and error
	 * mapping as the other builders.
	 */
	public CommandRequest generateDeleteRequest(String jobName, boolean stopFirst)
	throws RequestException
	{
		Document doc = null;
		
		CommandRequest req = getCommandRequest(JOB, Constants.COMMAND_VERSION, "Xml");
		
		try
		{
			doc = XMLUtility.getDocument(req.getCmdName(), "file:/" + "/" + serverCtx.getDTDFilePath(req.getCmdName(), req.getCmdType()));
		}
		catch (XMLException de)
		{
			throw new RequestException(de.getMessage(), de.getDetailedMessage());
		}

		
		Element root = doc.createElement(JOB);
		doc.appendChild(root);	
		Element actionElement = doc.createElement(DELETE);
		actionElement.setAttribute(ATTR_NAME, jobName);	
		actionElement.setAttribute(ATTR_STOP, stopFirst?TRUE:FALSE);
		root.appendChild(actionElement);	
				
		String data = null;
		try
		{
			data = XMLUtility.documentToString(doc);
		}
		catch(Exception e)
		{
			throw new RequestException(e.getMessage());
		}
		req.setData(data);
		return req;
	}
	
	/**
	 * Flattens a table that maps each type to a Properties set into Property elements tagged with
	 * that type. For example, {"Env": {a=1}} appends <Property Name="a" Value="1" Type="Env"/> to
	 * parent.
	 */
	private void appendRuntimePropertiesAsElements(Document doc, Element parent, Hashtable runtimeProperties)
	{
		if (runtimeProperties != null)
		{
			// Hashtable and Properties iteration order is unspecified, so the Property elements
			// come out in no guaranteed order.
			Iterator it = runtimeProperties.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry entry = (Map.Entry)it.next();  
				String type = (String)entry.getKey();
				Properties props = (Properties)entry.getValue();
				// A null or empty property set adds nothing, and a null table adds nothing at all.
				if (props != null && props.size() > 0)
				{
					// keys() lists only entries stored directly in props, so values reachable only
					// through a defaults table are not written. getProperty below, however, does
					// consult defaults.
					Enumeration keys = props.keys();
					while (keys.hasMoreElements())
					{
						String key = (String)keys.nextElement();
						Element property = doc.createElement(PROPERTY);
						parent.appendChild(property);
						property.setAttribute(ATTR_NAME, key);
						property.setAttribute(ATTR_VALUE, props.getProperty(key));
						property.setAttribute(ATTR_TYPE, type);
					}	
				}			
			}
		}
	}
}
