/*
 * Returns one character drawn uniformly from space through 127 inclusive, 96 possible values; a
 * draw of 33 gives 'A'.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Random;

public class OmniList implements StringProducer{
	public final static char MIN_CHAR = ' ' ;
	public final static int MAX_CHAR = 127;
	public OmniList() {
	}
	@Override
	public String produceString(Random rand) {
		int range = MAX_CHAR-MIN_CHAR+1 ;
		int result = rand.nextInt(range) + MIN_CHAR ;

		return new String(new char[]{(char)result}) ;
	}
}
