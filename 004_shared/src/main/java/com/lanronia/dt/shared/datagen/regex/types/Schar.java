package com.lanronia.dt.shared.datagen.regex.types;

/*
 * one character of a pattern, as the token image
 * gives it: plain ("a") or escaped ("\a")
 */
public class Schar {
	private char c ;
	public Schar(String s) {
		this.c = s.charAt(s.length()-1) ;
	}
	public char getChar() {
		return this.c ;
	}
}
