/*
 * Expands an inclusive character span into an array, so 'a' to 'e' gives five characters; a
 * reversed span is rejected at construction.
 */
package com.lanronia.dt.shared.datagen.regex.types;

public class Range implements CharProducer {
	private char[] list = null ;
	public Range(char c1, char c2) {
		if (c1 > c2) {
			throw new RuntimeException("first character is higher than second in Range '"+c1+"','"+c2+"'") ;
		}
		int size = c2 - c1+1 ;
		this.list = new char[size] ;
		for (char i = 0;i < size;) {
			this.list[i++] = c1++ ;
		}
	}
	public char[] getChars() {
		return this.list ;
	}
}
