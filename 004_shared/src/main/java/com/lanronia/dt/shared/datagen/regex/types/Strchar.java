/*
 * Character from a quoted string; all of its behaviour is inherited from Schar.
 */
package com.lanronia.dt.shared.datagen.regex.types;

public class Strchar extends Schar{
	public Strchar(String s) {
		super(s) ;
	}
}
