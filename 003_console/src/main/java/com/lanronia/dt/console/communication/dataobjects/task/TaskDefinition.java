/*
 * Holds an editable task: a list of ComponentInfo nodes joined by LinkInfo edges, logical
 * datasources, task properties and attachments keyed by lowercased name. The mutators
 * addComponentInfo, removeComponentInfo, replaceComponentInfo, addLogicalDatasource and
 * deleteLogicalDatasource pass each change to saveForUndoRedo. It records the change in the
 * current UndoRedoTag only while undo/redo is enabled and a tag is open. Callers open a tag with
 * initUndoTag, make their changes, then commit it with pushUndoStack; undoAction and redoAction
 * replay a tag in reverse and move it between the two stacks. getAsTaskSegment copies a chosen
 * subset into a new task and can insert TaskSegmentData boundary components where links cross that
 * subset.
 */
package com.lanronia.dt.console.communication.dataobjects.task;

import com.lanronia.dt.console.communication.util.Util;
import com.lanronia.dt.shared.objects.LinkInfo;
import com.lanronia.dt.shared.parser.property.validation.Message;
import com.lanronia.dt.shared.util.DESUtil;
import com.lanronia.dt.shared.util.SharedUIMessages;
import com.lanronia.dt.shared.util.Timer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Stack;
import java.util.TreeSet;

public class TaskDefinition
{
	private String              taskName;
	private boolean             isTaskSegment;
	private String              description;
	private String userId = null;
	/**
	 * Task-level settings such as DEPLOY_MODE; setTaskProperties replaces this object as a whole.
	 */
	private Properties          properties                  = new Properties();
	private ArrayList<LogicalDatasource> LogicalDatasourceList =  new ArrayList<LogicalDatasource>();
	private ArrayList<ComponentInfo>    componentInfoList         	 = new ArrayList<ComponentInfo>();
	/**
	 * Keys are attachment names lowercased by addAttachmentInfo, so lookups through
	 * getAttachmentInfo ignore case.
	 */
	private Map                attachmentInfoList          = new HashMap();
	/**
	 * Change kinds, used both when recording into an UndoRedoTag and when reading its lists back;
	 * REPLACE applies only to components.
	 */
	private final static int ADD = 0;
	private final static int DELETE = 1;
	private final static int REPLACE = 2;
	/**
	 * Set by doAction while it replays a tag, so the mutators it calls do not record themselves
	 * into the current tag.
	 */
	private boolean undoInProgress = false;
	private boolean enableUndoRedo = false;
	/**
	 * Static, so the counter behind TSD_n names is shared by every TaskDefinition and keeps rising
	 * across getAsTaskSegment calls; the first boundary component is TSD_1.
	 */
	private static int tsdIndex = 1;
	
	/**
	 * One recorded user operation: the components and datasources it added, deleted or replaced,
	 * plus a timestamp, scope and operation label for display.
	 */
	public class UndoRedoTag
	{
		private Timestamp timeStamp;
		private String scope;
		private String operation;
		private int tagIndex;
		private List<ComponentInfo> addedComponents = new ArrayList<ComponentInfo>();
		private List<ComponentInfo> deletedComponents = new ArrayList<ComponentInfo>();
		private List<ComponentInfo> replacedComponents = new ArrayList<ComponentInfo>();
		private List<LogicalDatasource> addedDatasources = new ArrayList<LogicalDatasource>();
		private List<LogicalDatasource> deletedDatasources = new ArrayList<LogicalDatasource>();
		
		/**
		 * The timestamp is taken when the tag is created; the scope is filled in later through
		 * setScope, by saveForUndoRedo from the first object it records.
		 */
		public UndoRedoTag(String scope, String op)
		{
			this.timeStamp = Timer.getTimestamp();
			this.operation = op;
		}
		public String getScope()
		{
			return scope;
		}
		public void setScope(String scope)
		{
			this.scope = scope;
		}
		public String getOperation()
		{
			return operation;
		}
		/**
		 * Builds a label of the form [timestamp][scope][operation]; an unset scope prints as null.
		 */
		public String getRedoUndoTag()
		{
			return "[" + timeStamp + "][" + this.scope  + "][" + this.operation + "]";
		}
		/**
		 * Files obj into the list for its kind; any other object type is ignored, as is REPLACE
		 * for a datasource.
		 */
		public void setComponent( Object obj, int type)
		{
			ComponentInfo comp;
			if ((obj instanceof ComponentInfo))
			{
				comp = (ComponentInfo)obj;
				if (type == ADD)
				{
					addedComponents.add(comp);
				}
				if (type == DELETE)
				{
					deletedComponents.add(comp);
				}
				if (type == REPLACE)
				{
					replacedComponents.add(comp);
				}
			}
			if ((obj instanceof LogicalDatasource))
			{
				if (type == ADD)
				{
					addedDatasources.add((LogicalDatasource)obj);
				}
				if (type == DELETE)
				{
					deletedDatasources.add((LogicalDatasource)obj);
				}
			}
		}
		
		/**
		 * Returns the live list rather than a copy; doAction writes displaced components back into
		 * the REPLACE list through it. Any unknown type gives null.
		 */
		public List<ComponentInfo> getComponents(int type)
		{
			if (type == ADD)
			{
				return this.addedComponents;
			}
			if (type == DELETE)
			{
				return this.deletedComponents;
			}
			if (type == REPLACE)
			{
				return this.replacedComponents;
			}
			return null;
		}
		
		public List<LogicalDatasource> getDatasource(int type)
		{
			if (type == ADD)
			{
				return this.addedDatasources;
			}
			if (type == DELETE)
			{
				return this.deletedDatasources;
			}
			return null;
		}
		/**
		 * Swapping the added and deleted lists turns an applied tag into its own inverse: after
		 * undoing an add, those components sit in the deleted list, so replaying the tag for redo
		 * adds them back. The REPLACE list is not swapped because doAction has already stored the
		 * displaced components in it.
		 */
		public void switchUndoRedo()
		{
			List<ComponentInfo> saveComps = addedComponents;
			
			addedComponents = deletedComponents;
			deletedComponents = saveComps;
			
			List<LogicalDatasource> saveDS = addedDatasources;
					
			addedDatasources = deletedDatasources;
			deletedDatasources = saveDS;
		}
	}
	
	
	/**
	 * A null mode removes the key, because Properties, being a Hashtable, rejects null values.
	 */
	public void setDeployMode(String mode)
	{
		if (mode == null)
			properties.remove("DEPLOY_MODE");
		else
			properties.setProperty("DEPLOY_MODE", mode);
	}
	
	/**
	 * Commits the open tag as the newest undo step and clears the redo history, since redo entries
	 * no longer follow from the new state. When no tag is open, nothing is committed.
	 */
	public void pushUndoStack()
	{
		// The current scope is reset to null for the next operation
		if (!enableUndoRedo) return;
		if (currentUndoTag != null)
		{
			undoStack.push(currentUndoTag);
			redoStack.clear();
		}
		currentUndoTag = null;
	}
	
	/**
	 * Pops the newest step (Stack.pop throws EmptyStackException when empty), reverses it, then
	 * flips it so the redo stack holds its inverse. When undo/redo is disabled doAction does
	 * nothing, but the tag still moves between the stacks.
	 */
	public void undoAction()
	{
		UndoRedoTag undo = (UndoRedoTag)undoStack.pop();
		doAction(undo);
		undo.switchUndoRedo();
		redoStack.push(undo);
	}

	/**
	 * Mirror of undoAction: because the tag was flipped after the undo, replaying it reapplies the
	 * original change, and flipping it again readies it for the next undo.
	 */
	public void redoAction()
	{
		UndoRedoTag redo = (UndoRedoTag)redoStack.pop();
		doAction(redo);
		redo.switchUndoRedo();
		undoStack.push(redo);
	}
	
	/**
	 * Reverses a tag in order: added components are removed, deleted ones re-added, each replaced
	 * component is swapped back in by key tag, then added datasources are deleted and deleted ones
	 * re-added. undoInProgress keeps these calls from recording into currentUndoTag.
	 */
	private void doAction(UndoRedoTag undo)
	{
		if (!enableUndoRedo) return;
		undoInProgress = true;
		int i;
		for (i = 0; i < undo.getComponents(ADD).size(); i++)
		{
			removeComponentInfo(undo.getComponents(ADD).get(i));
		}
		for (i = 0; i < undo.getComponents(DELETE).size(); i++)
		{
			addComponentInfo(undo.getComponents(DELETE).get(i));
		}
		for (i = 0; i < undo.getComponents(REPLACE).size(); i++)
		{
			// replaceComponentInfo returns the component it displaced; storing that back in the
			// list means the next replay swaps the two again.
			ComponentInfo previous = replaceComponentInfo(undo.getComponents(REPLACE).get(i));
			if (previous != null)
				undo.getComponents(REPLACE).set(i, previous);
		}
		for (i = 0; i < undo.getDatasource(ADD).size(); i++)
		{
			// Datasources are removed by DS key tag, so the stored entry with that tag is removed,
			// not the recorded object by identity.
			deleteLogicalDatasource(undo.getDatasource(ADD).get(i).getDSKeyTag());
		}
		for (i = 0; i < undo.getDatasource(DELETE).size(); i++)
		{
			addLogicalDatasource(undo.getDatasource(DELETE).get(i));
		}
		undoInProgress = false;
	}
	/**
	 * A task with no name and undo/redo off; getAsTaskSegment uses it, so building a segment
	 * records nothing.
	 */
	public TaskDefinition()
	{
		this(null, false);
	}

	
	public TaskDefinition(String name, boolean enableUndoRedo)
	{
		this.taskName = name;
		this.enableUndoRedo = enableUndoRedo;
	}
	
	public void setUndoRedoStatus(boolean val)
	{
		this.enableUndoRedo = val;
	}
	public String getUserId()
	{
		return userId;
	}
	public void setUserId(String uid)
	{
		this.userId = uid;
	}
	

	/**
	 * undoStack holds committed tags with the newest on top; redoStack holds tags reversed by
	 * undoAction; currentUndoTag collects changes until pushUndoStack.
	 */
	Stack undoStack = new Stack();
	Stack redoStack = new Stack();
	UndoRedoTag currentUndoTag = null;
	
	/**
	 * Opens a new tag and drops any uncommitted one; when undo/redo is off it opens nothing and
	 * returns null, so saveForUndoRedo then ignores changes.
	 */
	public UndoRedoTag initUndoTag(String scope, String op)
	{
		if (!enableUndoRedo) return null;
		currentUndoTag = new UndoRedoTag(scope, op);
		return currentUndoTag;
	}
	
	private static final String TASK_PROP_IS_ENCRYPTED = "IS_ENCRYPTED";
	private static final String COMP_PROP_PASSWORD     = "PASSWORD";
	private static final String COMP_PROP_DATAFILE     = "DATAFILE";
	/**
	 * Reverses encryptProperties, but changes the given object in place instead of working on a
	 * copy. A blank PASSWORD is left as it is.
	 */
	private static void decryptProperties( Properties props )
	{
		if( props == null )
		{
			return;
		}
		
		if( props.containsKey( COMP_PROP_PASSWORD ) )
		{
			String pswdVal = props.getProperty( COMP_PROP_PASSWORD );
			if( !pswdVal.trim().equals( "" ) )
			{	
				pswdVal = DESUtil.decrypt( (byte) 4, 19991011, pswdVal );
				props.put( COMP_PROP_PASSWORD, pswdVal );
			}
		}
		
		if( props.containsKey( COMP_PROP_DATAFILE ) )
		{
			String dataVal = props.getProperty( COMP_PROP_DATAFILE );
			
			// ftp: scheme - need to decrypt a password that is embedded in the URL
			if( dataVal.startsWith( "ftp:" ) )
			{
				int index1 = dataVal.indexOf( ":", dataVal.indexOf( ":" ) + 1);
				int index2 = dataVal.indexOf( "@", index1 + 1);
				String encpwd = dataVal.substring( index1 + 1, index2 );
 				String pwd = DESUtil.decrypt( (byte) 4, 19991011, encpwd );
 				String dfile = dataVal.substring( 0, index1 + 1 ) + pwd + dataVal.substring( index2 );
 				dataVal = dfile;
 				
 				props.put( COMP_PROP_DATAFILE, dataVal);
			}
		}
	}
	
	
	/**
	 * Builds a new task from clones of the named components and of the datasources named by DS key
	 * tag, plus any attachment named by a component's JSCLASSNAME. Each name must match an
	 * existing entry, and comps must be non-null when createTSDs is true. With createTSDs, each
	 * link with exactly one end in comps gets a TaskSegmentData component standing in for the
	 * missing end.
	 */
	public TaskDefinition getAsTaskSegment(String[] ds, String[] comps, boolean createTSDs)
	{
		TaskDefinition ts = new TaskDefinition();
		if (createTSDs)
			ts.setTaskSegment(true);
		if (comps != null)
		{
			for (int i = 0; i < comps.length; i++)
			{
				ComponentInfo compInfo = this.getComponentInfo(comps[i]);
				ts.addComponentInfo((ComponentInfo)compInfo.clone());
				Properties props = compInfo.getProperties();
				if (props != null)
				{
					String jsClass = props.getProperty("JSCLASSNAME");
					if (jsClass != null)
					{
						DTTaskAttachmentInfo attInfo = this.getAttachmentInfo(jsClass);
						if ( attInfo != null)
						{
							ts.addAttachmentInfo(attInfo);
						}
					}
				}
			}

		}
		if (ds != null)
		{
			for (int i = 0; i < ds.length; i++)
			{
				ts.addLogicalDatasource((LogicalDatasource)this.getLogicalDatasourceByDSKeyTag(ds[i]).clone());
			}
		}
		
		// Links are gathered from every component of this task, not just the selected ones, so
		// links entering the selection from outside are seen too.
		ArrayList<LinkInfo> linksList = new ArrayList<LinkInfo>();
		ComponentInfo[] allcomps = this.getComponentInfoList();
		if (allcomps != null)
		{
			for (int i = 0; i < allcomps.length ; i++)
			{
				LinkInfo[] links = allcomps[i].getLinkList();
				for (int j = 0; j < links.length; j++)
				{
					linksList.add(links[j]);
				}
			}
		}

		
		
		if (createTSDs)
		{
			for (int i = 0; i < linksList.size(); i++)
			{
				boolean headInTS = false;
				boolean tailInTS = false;
				LinkInfo link = linksList.get(i);
				// Link ends are compared with the selected names by exact, case-sensitive
				// equality.
				for (int j = 0; j < comps.length ; j++)
				{
					if (comps[j].equals(link.getFromComponent()))
						headInTS = true;
					if (comps[j].equals(link.getComponentId()))
						tailInTS = true;
				}
				// Example: comps is {"A"} with links A to B and C to A. A to B has only its head
				// inside and yields an OUTPUT TSD; C to A has only its tail inside and yields an
				// INPUT TSD. A link with both ends, or neither end, inside gets none.
				if (headInTS && !tailInTS || (!headInTS && tailInTS))
				{
					ComponentInfo tsd = new ComponentInfo("TaskSegmentData");
					String tsdName = "TSD_" + tsdIndex ;
					tsd.setComponentName(tsdName);
					tsd.setParentTask(ts);
					tsd.addProperty("TSD_INDEX", tsdIndex + "");
					tsdIndex ++;
					String oldCompId = null;
					if (headInTS)
					{
						/* The tsd is converted to an output tsd */

						oldCompId = link.getComponentId();
						// The redirect is made on the copy held by ts, so A in this task still
						// points at B, while A in the segment now points at TSD_n.
						LinkInfo ln = ts.getComponentInfo(link.getFromComponent()).getLink(link.getComponentId());
						ln.setComponentId(tsdName);
						tsd.addProperty("TSD_TYPE", "OUTPUT");
						
					}
					if (tailInTS)
					{
						/* The tsd is converted to an input tsd */
						
						oldCompId = link.getFromComponent();
						// The TSD gets a cloned link to the inside component, so the original link
						// object stays unchanged.
						LinkInfo ln = (LinkInfo) link.clone();
						ln.setFromComponent(tsdName);
						tsd.addLinkInfo(ln, true, true, oldCompId, true);
						tsd.addProperty("TSD_TYPE", "INPUT");
					}
					if (oldCompId != null)
					{
						// Looked up in this task, because the outside component was not copied
						// into ts; the TSD takes its LOCATION_X and LOCATION_Y so it appears where
						// that component was.
						ComponentInfo oldCompInfo = getComponentInfo(oldCompId);
						/* Set the TSD's position to that of the old component. */
						if (oldCompInfo != null)
						{
							Properties props = oldCompInfo.getProperties();
							if (props != null)
							{
								String x = props.getProperty("LOCATION_X");
								if (x != null)
									tsd.addProperty("LOCATION_X", x);
								String y = props.getProperty("LOCATION_Y");
								if (y != null)
									tsd.addProperty("LOCATION_Y", y);
							}
						}
					}
					ts.addComponentInfo(tsd);
				}
			}
		}
		return ts;
	}
	
	
	/**
	 * Returns an encrypted copy and leaves the caller's properties unchanged; null in gives null
	 * out. PASSWORD and ftp: DATAFILE values are handled as in decryptProperties, but through
	 * DESUtil.encryptForTDF.
	 */
	public static Properties encryptProperties( Properties pProps )
	{
		if( pProps == null )
		{
			return null;
		}
		
		Properties props = (Properties)pProps.clone();
		if( props.containsKey( COMP_PROP_PASSWORD ) )
		{
			String pswdVal = (String)props.getProperty( COMP_PROP_PASSWORD );
			if( !pswdVal.trim().equals( "" ) )
			{	
				pswdVal = DESUtil.encryptForTDF(pswdVal );
				props.put( COMP_PROP_PASSWORD, pswdVal );
			}
			
		}
		
		if( props.containsKey( COMP_PROP_DATAFILE ) )
		{
			String dataVal = props.getProperty( COMP_PROP_DATAFILE );
		
			// ftp: scheme - need to encrypt a password that is embedded in the URL
			if( dataVal.startsWith( "ftp:" ) )
			{
				// Same position rule as in decryptProperties: the text between the second ':' and
				// the next '@'.
				int index1 = dataVal.indexOf( ":", dataVal.indexOf( ":" ) + 1);
				int index2 = dataVal.indexOf( "@", index1 + 1);
				String encpwd = dataVal.substring( index1 + 1, index2 );
 				String pwd = DESUtil.encryptForTDF( encpwd );
 				String dfile = dataVal.substring( 0, index1 + 1 ) + pwd + dataVal.substring( index2 );
 				dataVal = dfile;
 				
 				props.put( COMP_PROP_DATAFILE, dataVal);
			}
		}
		return props ;
	}

	/**
	 * First match ignoring case, or null; a null name matches nothing, because
	 * equalsIgnoreCase(null) is false.
	 */
	public ComponentInfo getComponentInfo(String componentName)
	{
		Iterator iter = componentInfoList.iterator();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			if( compInfo.getComponentName().equalsIgnoreCase(componentName) )
			{
				return compInfo;
			}
		}
		return null;
	}

	/**
	 * Key tags are also compared ignoring case; the first match wins.
	 */
	public ComponentInfo getComponentInfoByKeyTag(String keyTag)
	{
		Iterator iter = componentInfoList.iterator();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			if( compInfo.getKeyTag().equalsIgnoreCase( keyTag ) )
			{
				return compInfo;
			}
		}
		return null;
	}

	/**
	 * The TreeSet gives each distinct type once, in sorted order.
	 */
	public String[] getComponentTypes()
	{
		Iterator iter = componentInfoList.iterator();
		TreeSet set = new TreeSet();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			set.add( compInfo.getComponentType() );
		}
		return (String[])set.toArray(new String[0]);
	}

	/**
	 * Unlike getComponentInfo, the name must match exactly, case included; null when none matches.
	 */
	public String getComponentType(String componentName)
	{
		Iterator iter = componentInfoList.iterator();
		TreeSet set = new TreeSet();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			if( compInfo.getComponentName().equals( componentName ) )
			{
				return compInfo.getComponentType();
			}
		}
		return null;
	}

	/**
	 * Exact, case-sensitive name match; returns whatever getProperties gives for the first match,
	 * or null.
	 */
	public Properties getComponentProperties(String componentName)
	{
		Iterator iter = componentInfoList.iterator();
		TreeSet set = new TreeSet();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			if( compInfo.getComponentName().equals( componentName ) )
			{
				return compInfo.getProperties();
			}
		}
		return null;
	}

	/**
	 * Names come back sorted, and equal names appear once.
	 */
	public String[] getComponentNames()
	{
		Iterator iter = componentInfoList.iterator();
		TreeSet set = new TreeSet();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			set.add( compInfo.getComponentName() );
		}
		return (String[])set.toArray(new String[0]);
	}

	public String[] getComponentPropertyNames(String componentName)
	{
		Iterator iter = componentInfoList.iterator();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			if( compInfo.getComponentName().equals( componentName ) )
			{
				return compInfo.getPropertyNames();
			}
		}
		return null;
	}

	/**
	 * The type is compared ignoring case; the names come back sorted and distinct.
	 */
	public String[] getComponentNames(String componentType)
	{
		Iterator iter = componentInfoList.iterator();
		TreeSet set = new TreeSet();
		while( iter.hasNext() )
		{
			ComponentInfo compInfo = (ComponentInfo)iter.next();
			if( componentType.equalsIgnoreCase( compInfo.getComponentType() ) )
			{
				set.add( compInfo.getComponentName() );
			}
		}
		return (String[])set.toArray(new String[0]);
	}

	public boolean isTaskSegment()
	{
		return isTaskSegment;
	}

	public void setTaskSegment(boolean isTaskSegment)
	{
		this.isTaskSegment = isTaskSegment;
	}

	public String getTaskName()
	{
		return taskName;
	}

	public void setTaskName(String taskName)
	{
		this.taskName = taskName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	/**
	 * A new array each call, so resizing it does not touch the list, though the elements are the
	 * stored objects.
	 */
	public ComponentInfo[] getComponentInfoList()
	{
		return componentInfoList.toArray(new ComponentInfo[0]);
	}
	
	public LogicalDatasource[] getLogicalDatasourcesList( )
	{
		return LogicalDatasourceList.toArray(new LogicalDatasource[0]);
	}

	/**
	 * The caller's list becomes the stored list, and this change is not recorded for undo.
	 */
	public void setComponentInfoList(ArrayList<ComponentInfo> componentInfoList)
	{
		this.componentInfoList = componentInfoList;
	}

	/**
	 * The component is added, then updateTDFAttachment runs on it, then the add is recorded as ADD
	 * in any open tag.
	 */
	public void addComponentInfo( ComponentInfo componentInfo )
	{
		componentInfoList.add( componentInfo );
		componentInfo.updateTDFAttachment();
		saveForUndoRedo(componentInfo, ADD);
		
	}
	
	public void addLogicalDatasource(LogicalDatasource ds)
	{
		LogicalDatasourceList.add( ds );
		saveForUndoRedo(ds, ADD);
	}

	/**
	 * Removes the first entry whose DS key tag matches ignoring case, records it as DELETE and
	 * returns a clone. Returning right after remove keeps the iterator from being used on the
	 * changed list. null when none matches.
	 */
	public LogicalDatasource deleteLogicalDatasource(String dsTag)
	{
		Iterator iter = LogicalDatasourceList.iterator();
		while( iter.hasNext() )
		{
			LogicalDatasource lds = (LogicalDatasource)iter.next();
			if( lds.getDSKeyTag().equalsIgnoreCase( dsTag ) )
			{
				LogicalDatasourceList.remove(lds);
				saveForUndoRedo(lds, DELETE);
				return (LogicalDatasource)lds.clone();
			}
		}
		return null;
	}
	
	/**
	 * Matches on getKeyTag, while getLogicalDatasourceByDSKeyTag matches on getDSKeyTag; both
	 * return a clone rather than the stored object.
	 */
	public LogicalDatasource getLogicalDatasourceByKeyTag(String dsTag)
	{
		Iterator iter = LogicalDatasourceList.iterator();
		while( iter.hasNext() )
		{
			LogicalDatasource lds = (LogicalDatasource)iter.next();
			if( lds.getKeyTag().equalsIgnoreCase( dsTag ) )
			{
				return (LogicalDatasource)lds.clone();
			}
		}
		return null;
	}
	
	public LogicalDatasource getLogicalDatasourceByDSKeyTag(String dsTag)
	{
		Iterator iter = LogicalDatasourceList.iterator();
		while( iter.hasNext() )
		{
			LogicalDatasource lds = (LogicalDatasource)iter.next();
			if( lds.getDSKeyTag().equalsIgnoreCase( dsTag ) )
			{
				return (LogicalDatasource)lds.clone();
			}
		}
		return null;
	}
	public void addTaskProperty(String name, String value)
	{
		properties.setProperty(name,value);
	}
	
	/**
	 * The stored Properties object itself, so changes to it change the task.
	 */
	public Properties getTaskProperties()
	{
		return properties;
	}
	
	public void setTaskProperties(Properties properties)
	{
		this.properties = properties;
	}


     /**
      * Dumps the name, segment flag, description, a properties table from Util.getTable, each
      * component, and each attachment in HashMap iteration order.
      */
     @Override
     public String toString()
     {
          StringWriter   sw = new StringWriter();
          PrintWriter    pw = new PrintWriter( sw );

          pw.print( "TaskName: " + taskName + " " );
          pw.print( "isTaskSegment: " + isTaskSegment() + " " );
          pw.println( "Description: " + description + " " );
          pw.println();
          pw.println( "Task Properties" );
          pw.println( "---------------" );
          pw.println();
          pw.print( Util.getTable( properties) );

          pw.println( "Component Details" );
          pw.println( "------------------" );
          pw.println();

          ComponentInfo[] al = this.getComponentInfoList();

          for( int i = 0; i < al.length; i++ )
          {
               pw.println( al[i] );
          }

		pw.println( "AttachmentDetails" );
		pw.println( "------------------" );
		pw.println();
		DTTaskAttachmentInfo[] attachments = this.getAttachmentInfoList();
          for( int i = 0; i < attachments.length; i++ )
          {
               pw.println( attachments[i] );
          }

          return sw.toString();
     }


     public void addAttachmentInfo( DTTaskAttachmentInfo attachmentInfo )
     {
          // The key is lowercased, so a later attachment with the same name in any case replaces
          // the earlier one.
          attachmentInfoList.put( attachmentInfo.getAttachmentName().toLowerCase(), attachmentInfo );
     }

     /**
      * The entry is removed first and put back only when content is non-null, so null content
      * deletes the attachment, which cleanupAttachments relies on. Returns true only when the
      * content was updated.
      */
     public boolean updateAttachment( String name, String content )
     {
          DTTaskAttachmentInfo attach = (DTTaskAttachmentInfo)attachmentInfoList.remove( name.toLowerCase() );

          if( attach != null && content != null )
          {
               attach.setContent( content );
               attachmentInfoList.put(name.toLowerCase(), attach );
               return true;
          }

          return false;
     }

     /**
      * The stored name becomes newName lowercased; an unknown oldName changes nothing.
      */
     public void setAttachmentName( String oldName, String newName )
     {
          DTTaskAttachmentInfo attach = (DTTaskAttachmentInfo)attachmentInfoList.remove( oldName.toLowerCase() );
          if( attach == null )
          {
               return;
          }

          attach.setAttachmentName( newName.toLowerCase() );
          addAttachmentInfo( attach );
     }

     public DTTaskAttachmentInfo getAttachmentInfo( String name )
     {
          return (DTTaskAttachmentInfo)attachmentInfoList.get( name.toLowerCase() );
     }
     public String getAttachment( String name )
     {
          return getAttachment( name, null );
     }

     /**
      * Scans the values so that the name can be compared ignoring case; the type must match
      * exactly, and a null type matches any. The first match in map iteration order is returned.
      */
     public String getAttachment( String name, String type )
     {
          Iterator iter = attachmentInfoList.values().iterator();
          while( iter.hasNext() )
          {
               DTTaskAttachmentInfo attach = (DTTaskAttachmentInfo)iter.next();
               if( attach.getAttachmentName().equalsIgnoreCase( name ) )
               {
                    if( type == null || attach.getAttachmentType().equals( type ) )
                    {
                         return new String( attach.getContent() );
                    }
               }
          }
          return null;
     }

     public DTTaskAttachmentInfo[] getAttachmentInfoList()
     {
          return  (DTTaskAttachmentInfo[])attachmentInfoList.values().toArray( new DTTaskAttachmentInfo[0] );
     }

     /**
	*  Get the InLinks to this component. This first gets the previous 
	*  components and then looks for LinkInfo that points to this component.
	*/
	public LinkInfo[] getInLinks( String name )
	{
		// Slot i holds the first link of prevComps[i] that targets name. getPreviousComps lists a
		// component once per such link, so a component with two links to name fills two slots with
		// the same first link. Returns null, not an empty array, when there are no predecessors.
		ComponentInfo[] prevComps = this.getPreviousComps( name );
		if( prevComps == null || prevComps.length <= 0 )
		{ 
			return null;
		}

		LinkInfo[] inLinks = new LinkInfo[prevComps.length];
		for( int i = 0; i < prevComps.length; i++ )
		{
			LinkInfo[] links = prevComps[i].getLinkList();
			for( int j = 0; j < links.length; j++ )
			{
				if( links[j].getComponentId() != null &&
					links[j].getComponentId().equals( name ) )
				{
					inLinks[i] = links[j];
					break;
				} 
			}
		}

		return inLinks;
	}

     /**
      * The name must belong to a component of this task, or getLinkList is called on null.
      */
     public LinkInfo[] getOutLinks( String name )
     {
          ComponentInfo compInfo = this.getComponentInfo( name );
          return compInfo.getLinkList();
     }
     
     /**
      * Checks every link of every component, skipping null entries; a link target must equal name
      * exactly, case included.
      */
     public ComponentInfo[] getPreviousComps( String name )
     {
          ArrayList            complist = new ArrayList();
          
          Iterator iter = componentInfoList.iterator();
          while( iter.hasNext() )
          {
               ComponentInfo comp = (ComponentInfo)iter.next();
               LinkInfo[] links = comp.getLinkList();
               for( int i = 0; i < links.length; i++ )
               {
                    if( links[i] != null )
                    {
                         String compId = links[i].getComponentId();
                         if( compId != null && compId.equals( name ) )
                         {
                              complist.add( comp );
                         }
                    }
               }
          }

          return (ComponentInfo[])complist.toArray(new ComponentInfo[0]);
     }

     /**
      * Starts from a key tag but follows links by component name; a target not found by
      * getComponentInfo is added as null. An unknown key tag gives an empty array.
      */
     public ComponentInfo[] getNextComps( String keyTag )
     {
          ArrayList            complist = new ArrayList();
		ComponentInfo comp = TaskDefinition.this.getComponentInfoByKeyTag(keyTag);
		if( comp != null )
		{
			LinkInfo[] links = comp.getLinkList();
			for( int i = 0; i < links.length; i++ )
			{
				if( links[i].getComponentId() != null )
				{
     				complist.add( TaskDefinition.this.getComponentInfo(links[i].getComponentId()) );
     			}
     		}
     	}

          return (ComponentInfo[])complist.toArray(new ComponentInfo[0]);
     }

    /**
     * Returns true as soon as any component is a segment instance.
     */
    public boolean containsTaskSegmentInstances()
    {
        Iterator iter = componentInfoList.iterator();
        ComponentInfo comp = null;
        while(iter.hasNext())
        {
           comp = (ComponentInfo)iter.next();
           if(comp.isSegmentInstance())
            return true;
        }
        return false;
    }
    
    /**
     * Matches by exact name, not by identity; records the stored object as DELETE before removing
     * it, then drops the attachments it used. Returns the removed component, or null.
     */
    public ComponentInfo removeComponentInfo(ComponentInfo cinfo)
    {
        Iterator iter = componentInfoList.iterator();
        ComponentInfo comp = null;
        boolean remove = false;
        while(iter.hasNext())
        {
            comp = (ComponentInfo)iter.next();
            if(comp.getComponentName().equals(cinfo.getComponentName()))
            {
                remove = true;
                break;
            }
        }
        if(remove)
        {
        	saveForUndoRedo(comp, DELETE);
            componentInfoList.remove(comp );
            cleanupAttachments(comp);
            return comp;
        }
        return null;	
    }
    
    /**
     * Only ColumnMapTransformer, through JSCLASSNAME, and XMLTransformer, through XMLGRAMMAR, own
     * attachments here; updateAttachment with null content deletes them.
     */
    public void cleanupAttachments(ComponentInfo comp)
    {
    	if (comp.getComponentType().equals("ColumnMapTransformer"))
    	{
    		String jsAttachment = comp.getProperties().getProperty("JSCLASSNAME");
    		if (jsAttachment != null)
    			updateAttachment(jsAttachment, null);
    	}
    	if (comp.getComponentType().equals("XMLTransformer"))
    	{
    		String xmlAttachment = comp.getProperties().getProperty("XMLGRAMMAR");
    		if (xmlAttachment != null)
    			updateAttachment(xmlAttachment, null);
    	}
    }

	/**
	 * Matches the key tag exactly; the new component is appended at the end, so list order
	 * changes. The displaced component is recorded so undo can swap it back. With no match, cinfo
	 * is not added and null is returned.
	 */
	public ComponentInfo replaceComponentInfo(ComponentInfo cinfo)
	{
		Iterator iter = componentInfoList.iterator();
		ComponentInfo comp = null;
		boolean replace = false;
		while(iter.hasNext())
		{
			comp = (ComponentInfo)iter.next();
			if(comp.getKeyTag().equals(cinfo.getKeyTag()))
			{
				replace = true;
				break;
			}
		}
		if(replace)
		{
			saveForUndoRedo(comp, REPLACE);
			componentInfoList.remove(comp );
			componentInfoList.add(cinfo);
			return comp;
		}
		return null;	
	}
    /**
     * Records only when undo/redo is enabled, the object is non-null, no replay is running and a
     * tag is open. The first recorded object names the tag's scope: its component name or
     * datasource name.
     */
    private void saveForUndoRedo(Object comp, int type) 
    {
    	if (!enableUndoRedo) return;
    	if (comp == null)
    		return;
    	if (undoInProgress) return;
    	if (currentUndoTag == null)
    	{
    		return;
    	}
    	else
    	{
    		if (currentUndoTag.getScope() == null)
    		{
    			if (comp instanceof ComponentInfo)
    				currentUndoTag.setScope(((ComponentInfo)comp).getComponentName());
    			if (comp instanceof LogicalDatasource)
    				currentUndoTag.setScope(((LogicalDatasource)comp).getDataSourceName());
    		}
    		currentUndoTag.setComponent(comp, type);
    	}
	}
    
	/**
	 * The result starts with one type 1 header naming the task, then a type 4 message for each
	 * component with no links in or out; these ignore the filter. Messages from each component's
	 * validate(true) follow: all of them when filter is -1, else only those of that type.
	 */
	public Message[] validateTask(int filter)
	{
		Iterator iter = componentInfoList.iterator();
		ComponentInfo comp = null;
	    List<Message> allmsg = new ArrayList<Message>();
	    
	    Object[] params = new Object[] {this.getTaskName(), this.getTaskName() } ;
	    allmsg.add(new Message(1,
	    		SharedUIMessages.getString("message.validate.task", params)));
	    
	    // Flag any components that have no in/out links
	    for( int i = 0; i < componentInfoList.size(); i++ )
	    {
	    	ComponentInfo info = componentInfoList.get( i );
			ComponentInfo[] nextComps = this.getNextComps( info.getKeyTag() );
			ComponentInfo[] prevComps = this.getPreviousComps( info.getComponentName() );
			
			if( ( nextComps == null || nextComps.length == 0 ) && ( prevComps == null || prevComps.length == 0 ) )
			{
				Object[] parms = new Object[] { info.getComponentType(), info.getComponentName() };
				if( prevComps == null || prevComps.length == 0 )
				{ 
			    		allmsg.add(new Message(4,
			    				SharedUIMessages.getString("message.validate.noinlinks", parms)));
			    }
			    else
			    {
			    	allmsg.add(new Message(4,
			    			SharedUIMessages.getString("message.validate.nooutlinks", parms)));
			    }
			}
	    }

	    
	    
		// iter was created before the link check, which does not change the list, so it is still
		// valid here.
		while(iter.hasNext())
		{
			comp = (ComponentInfo)iter.next();
			Message[] msg = comp.validate(true);
			if(msg.length > 0)
			{
				for(int i = 0 ; i < msg.length ; i++)
				{
					if (filter == -1 || msg[i].getType() == filter)
						allmsg.add(msg[i]);
				}
			}
		}
		Message[] msgs = new Message[allmsg.size()];
		return allmsg.toArray(msgs);	    
	}

	/**
	 * State is compared ignoring case; components with a null state are skipped, and results keep
	 * list order.
	 */
	public ComponentInfo[] getComponentsOfState(String state) 
	{
		Iterator iter = componentInfoList.iterator();
		ComponentInfo comp = null;
		List<ComponentInfo> comps = new ArrayList<ComponentInfo>();
		while(iter.hasNext())
		{
			comp = (ComponentInfo)iter.next();
			if (comp != null && comp.getState() != null)
			{
				
				if (comp.getState().equalsIgnoreCase(state))
				{
					comps.add(comp);
				}
			}
		}
		return comps.toArray(new ComponentInfo[0]);
		
	}
	
}
