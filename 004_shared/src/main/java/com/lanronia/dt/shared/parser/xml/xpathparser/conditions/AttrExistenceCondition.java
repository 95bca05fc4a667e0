/*
 * Condition that an element carries a named attribute, with no value test; it keeps no evaluation
 * state, so reset does nothing.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser.conditions;

public class AttrExistenceCondition implements ICondition
{
	private String attrName;

	public AttrExistenceCondition(String attrName)
	{
		this.attrName = attrName;
	}

	
	public void resetCondition()
	{
		return ;
	}

	public void printDetails()
	{
		System.out.println("\t\t Attr Existence Condition. Attribute name : " + this.attrName);
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof AttrExistenceCondition)
		{
			AttrExistenceCondition temp = (AttrExistenceCondition)obj;
			if (this.attrName.equals(temp.attrName))
				return true;
		}
		return false;
	}
	
	public String toString(){
		String retVal = null;
		if(attrName != null) {
			retVal = "["+"@"+attrName+"]";
		}
		return retVal;
	}


	/**
	 * The value reported is the attribute name alone.
	 */
	public String getValue()
	{
		return attrName;
	}
}
