/*
 * Picks one character uniformly from a bracket list. A list that starts with '^' is inverted
 * against the characters from space to 127.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Random;

public class CharSet implements StringProducer{
	public final static char MIN_CHAR = ' ' ;
	public final static int MAX_CHAR = 127;
	private char[] array = null ;
	public CharSet(CharSetList list) {
		char[] thechars = list.getChars() ;
		// For example [^a-z] keeps every character from space to 127 except the lowercase letters
		// and '^' itself, since the caret is also in thechars.
		if (thechars[0] == '^') {//exclude list
			StringBuffer buffer = new StringBuffer() ;
			for (char i = MIN_CHAR;i <= MAX_CHAR;i++) {
				if (!this.findInArray(i, thechars)) {
					buffer.append(i) ;
				}
				this.array = buffer.toString().toCharArray() ;
			}
		} else {
			this.array = thechars ;
		}
	}
	private boolean findInArray(char c, char[] thearray) {
		boolean result = false ;
		for (int i = 0; i < thearray.length;i++) {
			if (c == thearray[i]) {
				result = true ;
				break ;
			}
		}
		return result ;
	}
	@Override
	public String produceString(Random rand) {
		int n = rand.nextInt(this.array.length) ;
		return new String(new char[]{this.array[n]}) ;
	}

}
