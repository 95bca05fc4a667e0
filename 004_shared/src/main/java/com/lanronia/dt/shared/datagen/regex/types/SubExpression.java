/*
 * Repeats its inner producer a random number of times chosen by its Quantity, defaulting to
 * exactly once.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Random;

public class SubExpression implements StringProducer{
	private StringProducer o ;
	private Quantity quantity ;
	public SubExpression(StringProducer o) {
		this(o, Quantity.SINGLETON) ;
	}
	public SubExpression(StringProducer o, Quantity quantity) {
		this.o = o ;
		this.quantity = quantity ;
	}
	@Override
	public String produceString(Random rand) {
		StringBuffer buffer = new StringBuffer() ;
		// Each repeat draws afresh, so [a-z]{3,3} can give qxa, and a count of zero yields an
		// empty string.
		int n = this.quantity.getRandom(rand) ;  
		for (int i = 0; i < n; i++) {
			buffer.append(this.o.produceString(rand)) ;
		}
		return buffer.toString() ;
	}
}
