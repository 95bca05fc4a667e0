package com.lanronia.dt.shared.datagen.regex.types;

/*
 * list can be a positive OR negative list,
 * whihch means that an uparrow (^) that is
 * first in the list negates the users list.
 */
public class CharSetList implements CharProducer{
	private StringBuffer buffer = new StringBuffer() ;
	/**
	 * Appends in parse order, so the first element's first character decides negation in CharSet.
	 */
	public void add(CharSetElement element) {
		this.buffer.append(element.getChars()) ;
	}
	public char[] getChars() {
		char out[] = new char[this.buffer.length()] ;
		this.buffer.getChars(0, this.buffer.length(), out, 0) ;
		return out ;
	}
}
