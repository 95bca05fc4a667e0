/*
 * Character from a bracket list; all of its behaviour is inherited from Schar.
 */
package com.lanronia.dt.shared.datagen.regex.types;

public class Lchar extends Schar{
	public Lchar(String s) {
		super(s) ;
	}
}
