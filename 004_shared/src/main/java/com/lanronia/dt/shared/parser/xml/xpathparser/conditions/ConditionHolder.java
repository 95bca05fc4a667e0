/*
 * Groups the conditions attached to one path step or map, in predicate order. It may link to a
 * preceding holder through preCondition, forming a chain that equals and printLinkDetails follow.
 * A holder may wrap a null array, which the parser uses for a step or attribute without
 * predicates. resetConditions clears per-condition state such as positional counters.
 */
package com.lanronia.dt.shared.parser.xml.xpathparser.conditions;

public class ConditionHolder
{
	private ICondition[] conditions;
	private ConditionHolder preCondition;
	private boolean isValid;
	private boolean canEvaluate = true;
	
	public ConditionHolder(ICondition[] conditions)
	{
		this.conditions = conditions;
	}

	public void setPreCondition(ConditionHolder preCondition)
	{
		this.preCondition = preCondition;
	}

	/**
	 * Sets the canEvaluate flag of this ConditionHolder back to true.
	 */
	public void resetToEvaluate()
	{
		this.canEvaluate = true;
	}

	/**
	 * Calls resetCondition on each element; among the conditions shown, only PositionalCondition
	 * has a count to clear.
	 */
	public void resetConditions()
	{
		if (conditions == null) 
			return;
		for (int i = 0; i < conditions.length; i++)
		{
			conditions[i].resetCondition();
		}
	}
	


	/**
	 * If this holder has a precondition, the other must have an equal one. After that, the arrays
	 * must both be null, or have the same length with pairwise equal elements, so the same
	 * conditions in a different order do not match.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null || !(obj instanceof ConditionHolder))
			return false;
		ConditionHolder another = (ConditionHolder)obj;
		if (this.preCondition != null)
		{
			if (another.preCondition == null)
				return false;
			else if (!(this.preCondition).equals(another.preCondition))
				return false;
		}
		ICondition[] anotherArr = another.conditions;
		if (this.conditions == null && anotherArr == null)
			return true;
		if (this.conditions == null || anotherArr == null)
			return false;
		if (this.conditions.length != anotherArr.length)
			return false;
		for (int i = 0; i < this.conditions.length; i++)
		{
			if (! (this.conditions[i]).equals(anotherArr[i]))
				return false;
		}
		return true;
	}
	
	public ConditionHolder getPreConditition()
	{
		return this.preCondition;
	}
	
	public ICondition[] getConditions()
	{
		return this.conditions;
	}

	
	public void printDetails()
	{
			if (conditions != null)
			{
				System.out.println("\t\t Number of Sub Conditions : " + conditions.length);
				for (int i = 0; i < conditions.length; i++)
				{
					
						conditions[i].printDetails();
				}
			}
	}
	
	/**
	 * Concatenates each condition's text with no separator; a null array gives the empty string.
	 */
	public String toString(){
		String ret="";
		if(conditions != null){
			for(int i=0; i< conditions.length; i++){
				ret = ret+conditions[i].toString();
			}
			
		}
		return ret;
	}

	/**
	 * Prints this holder's conditions, then recurses along the precondition chain until it reaches
	 * a holder with none.
	 */
	public void printLinkDetails()
	{
		if (conditions != null)
		{
			System.out.println("\t\t Number of Sub Conditions : " + conditions.length);
			for (int i = 0; i < conditions.length; i++)
					conditions[i].printDetails();
		}
		if (preCondition != null)
		{
			System.out.println("\t\t Details of precondition for this condition : ");
			preCondition.printLinkDetails();
			return ;
		}
		else
		System.out.println("\t\tThere are no PreConditions for this condition");
		return;
	}
}
