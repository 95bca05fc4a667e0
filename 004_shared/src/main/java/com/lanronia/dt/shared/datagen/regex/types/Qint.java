/*
 * Parses an integer from its token text; UNDEFINED holds -1 as a marker.
 */
package com.lanronia.dt.shared.datagen.regex.types;

public class Qint {
	public final static Qint UNDEFINED = new Qint("-1") ;
	private int value ;
	public Qint(String s) {
		this.value = Integer.parseInt(s) ;
	}
	public int getValue() {
		return value ;
	}
}
