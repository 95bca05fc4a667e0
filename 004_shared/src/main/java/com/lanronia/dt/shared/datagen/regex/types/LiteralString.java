/*
 * Accumulates Strchar characters and returns the same fixed text on every produceString call,
 * ignoring the random source.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Random;

public class LiteralString implements StringProducer {
	private StringBuffer buffer = new StringBuffer() ;
	
	public void add(Strchar sc) {
		this.buffer.append(sc.getChar()) ;
	}
	@Override
	public String produceString(Random rand) {
		return this.buffer.toString() ;
	}
}
