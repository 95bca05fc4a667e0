package com.lanronia.dt.console.communication.dataobjects;

import java.io.Serializable;

/**
 * Represents an Affinity Information of an entry of readable object type.
 */
public class AffinityEntryInfo implements Serializable
{

	/*
	 * Defines a 'Get' Constant.
	 */
	public static final String GET = "Get";
	/*
	 * Defines a 'UnSet' Constant.
	 */
	public static final String UNSET = "UnSet";

	/**
	 * Defines Action belogs to this AffinityInfo.
	 */
	protected String action;

	/**
	 * Defines Object Name.
	 */
	private String objectName;

	/**
	 * Defines Object Type of this ObjectInfo.
	 */
	private int objectType;

	/**
	 * Defines logical node.
	 */
	private String logicalNode;

	/*
	 * Defines parent of this object.
	 */
	private String objectParent;


 	/**
	* Defines boolean value cascade this affinity to readable objects
	* such as map, source, target etc
	*/
	private boolean cascade = false;

	/**
	 * Defines an empty constructor.
	 */
	public AffinityEntryInfo()
	{
	}

	/**
	 * Constructor will set objectName and objectType with the given parameters.
	 * @param	objName		Object Name.
	 * @param	objType		Object Type.
	 */
	public AffinityEntryInfo(String objName, int objType)
	{
		this.objectName = objName;
		this.objectType = objType;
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
	 * Sets parent of this entry
	 */
	public void setObjectParent(String parent)
	{
		this.objectParent = parent;
	}
	
	/**
	 * Sets the string objectType.
	 * @param	type		Object Type.
	 */
	public void setObjectType(String type)
	{
		// Any name other than TASK_TYPE_STRING or TASK_CHAIN_TYPE_STRING, including null, gives
		// -1, and getObjectTypeAsString then returns null.
		this.objectType = getObjectType(type);
	}

	/**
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
	 * Sets cascade
	 */
	public void setCascade(boolean cascade)
	{
		this.cascade = cascade;
	}
	/**
	 * @return	boolean cascade
	 */
	public boolean isCascade()
	{
		return this.cascade;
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
	public int getObjectType()
	{
		return this.objectType;
	}
	/**
	 * @return	objectTypeAsString
	 */
	public String getObjectTypeAsString()
	{
		// Any value other than TASK_TYPE or TASK_CHAIN_TYPE maps to null. That includes the 0 left
		// by the empty constructor and the -1 from an unknown name.
		switch(objectType)
		{
			case AffinityInfo.TASK_TYPE	: return AffinityInfo.TASK_TYPE_STRING;
			case AffinityInfo.TASK_CHAIN_TYPE	: return AffinityInfo.TASK_CHAIN_TYPE_STRING;
		}
		return null;
	}

	/**
	 * Gets logicalNode
	 */
	public String getLogicalNode()
	{
		return this.logicalNode;
	}

	/*
	 * Gets parent of this entry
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
		// The action is null until setGetAction or setUnSetAction runs. This class has no Set
		// action.
		return this.action;
	}

	/**
	 * Get the corresponding object type integer for the given string object type.
	 * @param String type  - string representation of the object type
	 */
	private int getObjectType(String type)
	{
		int objectType = -1;

		if(type !=null)
		{
			// The comparison is exact and case-sensitive, and it uses the current values of the
			// non-final AffinityInfo strings.
			if(type.equals(AffinityInfo.TASK_TYPE_STRING))
			{
				objectType = AffinityInfo.TASK_TYPE;
			}
			else if(type.equals(AffinityInfo.TASK_CHAIN_TYPE_STRING))
			{
				objectType = AffinityInfo.TASK_CHAIN_TYPE;
			}
		}
		return objectType;

	}
}
