/*
 * Holds the text of up to four conditions on one step of a map path and turns them into one suffix
 * string. XMLMap.setExpr fills one instance per step name, and XMLMap.getExpr appends its toString
 * output right after that name.
 */
package com.lanronia.dt.shared.parser.xml;

public class XMLConditionData 
	implements Cloneable
{
	private String occurance;
	private String attributeExists;
	private String attributeEquality;
	private String contentEquality;
	
	public String getAttributeEquality() {
		return attributeEquality;
	}
	public void setAttributeEquality(String attributeEquality) {
		this.attributeEquality = attributeEquality;
	}
	public String getAttributeExists() {
		return attributeExists;
	}
	public void setAttributeExists(String attributeExists) {
		this.attributeExists = attributeExists;
	}
	public String getContentEquality() {
		return contentEquality;
	}
	public void setContentEquality(String contentEquality) {
		this.contentEquality = contentEquality;
	}
	public String getOccurance() {
		return occurance;
	}
	public void setOccurance(String occurance) {
		this.occurance = occurance;
	}
	
	/**
	 * Joins the non-null parts with no separator, always in the order occurance, attributeExists,
	 * attributeEquality, contentEquality. When all four are null the result is empty, so getExpr
	 * adds nothing to the step name.
	 */
	public String toString()
	{
		String retVal = "";
		
		if( occurance != null )
			retVal += occurance;
		
		if( attributeExists != null )
			retVal += attributeExists;
		
		if( attributeEquality != null )
			retVal += attributeEquality;
		
		if( contentEquality != null )
			retVal += contentEquality;
		
		return retVal;
	}
	
	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone()
	{
		XMLConditionData data = new XMLConditionData();
		
		data.setAttributeEquality(getAttributeEquality());
		data.setAttributeExists(getAttributeExists());
		data.setContentEquality(getContentEquality());
		data.setOccurance(getOccurance());
		
		return data;
	}
}
