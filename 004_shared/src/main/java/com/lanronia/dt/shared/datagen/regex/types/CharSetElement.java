/*
 * Holds one list character or all of a range's characters; getChars returns a new copy of the
 * buffer on each call.
 */
package com.lanronia.dt.shared.datagen.regex.types;

public class CharSetElement implements CharProducer {
	private StringBuffer buffer = new StringBuffer() ;
	public CharSetElement(Lchar l) {
		this.buffer.append(l.getChar()) ;
	}
	public CharSetElement(Range r) {
		this.buffer.append(r.getChars()) ;
	}
	public char[] getChars() {
		char out[] = new char[this.buffer.length()] ;
		this.buffer.getChars(0, this.buffer.length(), out, 0) ;
		return out ;
	}
}
