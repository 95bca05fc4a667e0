/*
 * Collects SubExpressions by inserting each one at the front, so the list ends up in reverse order
 * of addition.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.LinkedList;
import java.util.List;

public class ExpressionUnit {
	private List<SubExpression> list = new LinkedList<SubExpression>() ;
	public ExpressionUnit(SubExpression sub) {
		this.list.add(0, sub) ;
	}
	public void addSubExpression(SubExpression sub) {
		this.list.add(0, sub) ;
	}
}
