/*
 * Picks one added alternative uniformly on each call and returns its output. At least one
 * alternative must be added, because Random.nextInt rejects a bound of zero.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OrExpression implements StringProducer {
	private List<StringProducer> list = new ArrayList<StringProducer>() ;
	public OrExpression() {}
	public void addObject(StringProducer o) {
		this.list.add(o) ;
	}
	@Override
	public String produceString(Random rand) {
		int n = rand.nextInt(this.list.size()) ;//0 -> n-1 inc
		StringProducer sp = list.get(n) ;
		return sp.produceString(rand) ;
	}
	
}
