/*
 * Wraps an ExpressionList and returns exactly the string that the list produces.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Random;

public class Expression implements StringProducer{
	private ExpressionList list ;
	public Expression(ExpressionList list) {
		this.list = list ;
	}
	@Override
	public String produceString(Random rand) {
		return this.list.produceString(rand) ;
	}
}
