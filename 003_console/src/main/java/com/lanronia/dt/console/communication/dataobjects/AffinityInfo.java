package com.lanronia.dt.console.communication.dataobjects;

import java.io.Serializable;

/**
 * Abstract base class which represents an Affinity Information.
 */
public abstract class AffinityInfo implements Serializable
{

	/*
	 * Referenced from other classes so defined as public
	 */
	public static String TASK_TYPE_STRING="Task";
	/**
	 * These two names are public and not final, so reassigning them changes the strings used for
	 * type lookups here and in AffinityEntryInfo.
	 */
	public static String TASK_CHAIN_TYPE_STRING="TaskChain";



	/**
	 * defines constant value that identifies the Object as a task
	 */
	public static final int TASK_TYPE=1;

	/**
	 * defines constant value that identifies the Object as a task chain
	 */
	public static final int TASK_CHAIN_TYPE=2;


	/**
	 * defines constant value that identifies the Object as an unknown type
	 */
	public static final int UNKOWN_TYPE=-1;

	/**
	 * Defines a 'Set' Constant.
	 */
	public static final String SET = "Set";
	/*
	 * Defines a 'UnSet' Constant.
	 */
	public static final String UNSET = "UnSet";
	/*
	 * Defines a 'Get' Constant.
	 */
	public static final String GET = "Get";
	/**
	 * Defines Action belogs to this AffinityInfo.
	 */
	private String action;
	/**
	 * Defines Object Name.
	 */
	private  String objectName;
	/**
	 * Defines Object Type of this ObjectInfo.
	 */
	private int objectType;
	/*
	 * Defines logical node.
	 */
	private String logicalNode;
	/*
	 * Defines parent of this object.
	 */
	private String objectParent;



	/**
	 * Constructor will set the objectName with the given parameter.
	 * @param	objName		Object Name.
	 */
	public AffinityInfo(String objName)
	{
		// Only the name is set here. The action, logical node and parent stay null until their
		// setters run.
		this.objectName = objName;
	}
	/**
	 * Sets object Name.
	 * @param	objName		Object Name.
	 */
	public void setObjectName(String objName)
	{
		this.objectName = objName;
	}
	/**
	 * Sets the logical node name.
	 * @param	node		Logical Node.
	 */
	public void setLogicalNode(String node)
	{
		this.logicalNode = node;
	}
	/*
	 * Sets parent of this Object
	 */
	public void setObjectParent(String parent)
	{
		this.objectParent = parent;
	}
	

	/**
	 * Sets the action to Set.
	 */
	public void setSetAction()
	{
		this.action = SET;
	}
	/*
	 * Sets the action to UnSet.
	 */
	public void setUnSetAction()
	{
		this.action = UNSET;
	}
	/**
	 * Sets the action to Get.
	 */
	public void setGetAction()
	{
		this.action = GET;
	}

	/**
	 * @return	objectName
	 */
	public String getObjectName()
	{
		return this.objectName;
	}

	/**
	 * @return	objectType
	 */
	public abstract int getObjectType();
	
	/**
	 * @return	objectTypeAsString
	 */
	public abstract String getObjectTypeAsString();			
	

	/**
	 * Gets logicalNode
	 */
	public String getLogicalNode()
	{
		return this.logicalNode;
	}

	/*
	 * Gets parent of this object
	 */
	public String getObjectParent()
	{
		return this.objectParent;
	}

	/**
	 * @return	action
	 */
	public String getAction()
	{
		return this.action;
	}

	/**
	 * Get the corresponding object type integer for the given string object type.
	 * @param String type  - string representation of the object type
	 */
	private int getObjectType(String type)
	{
		int objType = UNKOWN_TYPE;

		if(type !=null)
		{
			if(type.equals(TASK_TYPE_STRING))
				objType = TASK_TYPE;
			else
			if(type.equals(TASK_CHAIN_TYPE_STRING))
				objType = TASK_CHAIN_TYPE;
		}
		return objType;

	}
	


	/**
	 * True only when the logical node has some non-whitespace text. A null, empty or blank node
	 * means no affinity.
	 */
	public boolean hasAffinity()
	{
		String node = getLogicalNode();
		if(node == null)
		{
			return false;		
		}
		node = node.trim();
		if(!"".equals(node))
		{
			return true;
		}
		
		return false;
	}
}
