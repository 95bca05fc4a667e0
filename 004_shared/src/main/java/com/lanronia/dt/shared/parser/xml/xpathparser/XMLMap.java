/*
 * Describes where a parsed path's final value comes from: an attribute (ATTR_MAP) or a node
 * (NODE_MAP). It records that target's name, the column and schema ids handed to the parser, and
 * the conditions that must hold. isSameMap compares two maps by target. toString renders the map
 * as path text, marking attribute maps with a leading @.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser;

import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.ConditionHolder;

public class XMLMap
{
	public static final int ATTR_MAP = 1;
	public static final int NODE_MAP = 2;
	
	private int mapType;
	private int columnId;
	private int schemaId;
	private String name;
	private ConditionHolder conditions;
	
	
	public XMLMap(int mapType, int columnId, int schemaId, ConditionHolder conditions, String name)
	{
		this.mapType = mapType;
		this.columnId = columnId;
		this.schemaId = schemaId;
		this.conditions = conditions;
		this.name = name;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getType()
	{
		return mapType;
	}
	
	public int getSchemaId()
	{
		return schemaId;
	}
	
	public int getColumnId()
	{
		return columnId;
	}
	
	public ConditionHolder getConditions()
	{
		return conditions;
	}


	/**
	 * Compares schema id, map type, name and conditions, in that order; column id is not compared,
	 * so maps for different columns can match. This map's name and conditions must be non-null,
	 * because equals is called on them.
	 */
	public boolean isSameMap(XMLMap another)
	{
		if (this.schemaId != another.schemaId)
			return false;
		if (this.mapType != another.mapType)
			return false;
		if (!(this.name).equals(another.name))
			return false;
		if (!(this.conditions).equals(another.conditions))
			return false;
		return true;
	}

	
	public void printDetails()
	{
		System.out.println("\t\t Map Name : " + name);
		System.out.println("\t\t Map Type : " + mapType);
		System.out.println("\t\t Column Id : " + columnId);
		System.out.println("\t\t Schema Id : " + schemaId);
		System.out.println("\t\t\t Conditions of the map");
		if (conditions != null)
			conditions.printDetails();
		else
			System.out.println("\t\t\t\t Null Conditions for the Map");	
	}
	
	public String toString(){
		String ret="";
		if(getType()==ATTR_MAP){
			ret = ret+"@" +getName();
		}else{
			ret = ret+ getName();
		}
		if(conditions != null) {
			ret = ret + conditions ;
		}
		return ret;
	}


	/**
	 * Unlike printDetails, prints only the conditions and follows their precondition chain.
	 */
	public void printLinkDetails()
	{
		if (conditions != null)
			conditions.printLinkDetails();
		else
			System.out.println("\t\t\t\t Null Conditions for the Map");	
	}
}
