/*
 * Condition that an element's own text equals a given literal; it has no evaluation state to
 * reset.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser.conditions;

public class NodeValueCondition implements ICondition
{
	private String nodeValue;

	public NodeValueCondition(String value)
	{
		nodeValue = value;
	}
	
	
	public void resetCondition()
	{
		return ;
	}

	public void printDetails()
	{
		System.out.println("\t\t Node Value Condition. Node value : " + nodeValue);
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof NodeValueCondition)
			return true;
		return false;
	}
	
	/**
	 * Renders as [.='value']; a null value yields null.
	 */
	public String toString(){
		String retVal = null;
		if(nodeValue != null){
			retVal = "["+".="+"'"+nodeValue+"'"+"]";
		}
		return retVal;
	}

	/**
	 * Reports the literal exactly as the parser stored it.
	 */
	public String getValue()
	{
		return this.nodeValue;
	}
}
