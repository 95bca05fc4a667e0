/*
 * Represents one step of a parsed path: a node name, the predicate conditions attached to it, and
 * optionally an XMLMap giving the final value's target. The parser fills in conditions and map
 * info after it constructs the step. For the last step, the parser may move the conditions into
 * the map. toString rebuilds path-like text from these parts.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser;

import com.lanronia.dt.shared.parser.xml.xpathparser.conditions.ConditionHolder;

public class ExprNode
{	
	private String name;
	private ConditionHolder conditions;
	/**
	 * The parser sets this only on the last step of a path.
	 */
	private XMLMap mapInfo;

	public ExprNode(String name)
	{
		this.name = name;
	}


	public String getName()
	{
		return name;
	}

	
	public void setConditions(ConditionHolder conditions)
	{
		this.conditions = conditions;
	}

	public ConditionHolder getConditions()
	{
		return conditions;
	}


	public void setMapInfo(XMLMap mapInfo)
	{
		this.mapInfo = mapInfo;
	}

	public XMLMap getMapInfo()
	{
		return mapInfo;
	}


	/**
	 * This method will print the details of this ExprNode.
	 */
	public void printDetails()
	{
		System.out.println("The Expression Node Details : "+
											 "\n\t Name : " + name + 
											 "\n\t Condition Info of this node : ");
		if (conditions != null)
			conditions.printDetails();
		else
			System.out.println("\t\t NULL Condition Info");
		System.out.println("\t Map Infos of this node : ");
		if (mapInfo != null)
			mapInfo.printDetails();
		else
			System.out.println("\t\t NULL Map Info");
	}
	
	/**
	 * Appends the condition text and then the map text to the name; with both null the result is
	 * just the name.
	 */
	public String toString(){
		String ret = getName();
		if(conditions != null){
			ret = ret + conditions ;
		}
		
		if(mapInfo != null){
			ret = ret + mapInfo ;
		}
		
		return ret;
	}

}
