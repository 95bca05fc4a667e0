/*
 * Condition that selects the n-th occurrence: evaluate counts its own calls and is true only on
 * the call whose count equals the position.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser.conditions;

public class PositionalCondition implements ICondition
{
	private int positionValue;
	private int currentPositionCount;

	public PositionalCondition(int positionValue)
	{
		this.positionValue = positionValue;
	}


	/**
	 * Example: with position 2, the first call returns false and the second true. Later calls
	 * return false until resetCondition sets the count back to zero.
	 */
	public boolean evaluate()
	{
		currentPositionCount++;
		if (currentPositionCount == positionValue)
			return true;
		return false;
	}

	public void resetCondition()
	{
		currentPositionCount = 0;
	}

	public void printDetails()
	{
		System.out.println("\t\t Positional Condition. Position value : " + positionValue);
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof PositionalCondition)
			return true;
		return false;
	}
	
	/**
	 * Renders as [position()=n]; getValue gives the same number as text.
	 */
	public String toString(){
		return "[position()="+positionValue+"]";
	}


	public String getValue()
	{
		return String.valueOf(positionValue);
	}
}
