/*
 * Concatenates the outputs of its OrExpression entries in insertion order, each entry drawing its
 * own random branch.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class ExpressionList implements StringProducer {
	
	private LinkedList<StringProducer> list = new LinkedList<StringProducer>() ;
	
	
	public ExpressionList() {}
	
	
	public ExpressionList(OrExpression or) {
		this() ;
		this.addOr(or) ;
	}
	
	
	public void addOr(OrExpression or) {
		this.list.add(or) ;
	}
	
	
	/**
	 * An empty list yields the empty string, and every call draws again, so repeated calls can
	 * differ.
	 */
	@Override
	public String produceString(Random rand) {
		StringBuffer buffer = new StringBuffer() ;
		Iterator<StringProducer> it = this.list.iterator() ;
		while (it.hasNext()) {
			StringProducer sp = it.next() ;
			buffer.append(sp.produceString(rand)) ;
		}
		return buffer.toString() ;
	}
}
