/*
 * Condition that a named attribute has a given value. The parser builds it both for predicates on
 * an element's attribute and for a predicate on a mapped attribute's own value. It holds no
 * evaluation state.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser.conditions;

public class AttrValueCondition implements ICondition
{
	private String attrName;
	private String attrValue;

	public AttrValueCondition(String attrName, String attrValue)
	{
		this.attrName = attrName;
		this.attrValue = attrValue;
	}

	
	public void resetCondition()
	{
		return ;
	}

	public void printDetails()
	{
		System.out.println("\t\t Attr Value Condition. " + 
											 "Attr Name : " + this.attrName +"   Attr value : "+this.attrValue);
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof AttrValueCondition)
		{
			AttrValueCondition temp = (AttrValueCondition)obj;
			if (this.attrName.equals(temp.attrName))
				return true;
		}
		return false;
	}

	public String toString(){
		String retVal = null;
		if(attrName != null){
			retVal = "["+"@"+attrName+ "=" + "'"+attrValue+"'" +"]";
		}
		
		return retVal;
	}
	

	/**
	 * Joins name and value with =, so x and 1 give "x=1".
	 */
	public String getValue()
	{
		return attrName + "=" + attrValue;
	}
}
