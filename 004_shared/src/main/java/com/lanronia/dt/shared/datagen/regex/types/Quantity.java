/*
 * Holds repeat bounds, clamping negative values to zero, and draws a count uniformly between low
 * and high inclusive.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Random;

public class Quantity {
	private int low ;
	private int high ;
	private int range ;
	public final static Quantity SINGLETON = new Quantity(1,1) ;
	public static final int MAX = 40 ;
	public Quantity(int low, int high) {
		this.low = low <= 0 ? 0 : low ;
		this.high = high <= 0 ? 0 : high ;
		this.range = this.high - this.low ;
	}
	public int getLow() {
		return this.low ;
	}
	public int getHigh() {
		return this.high ;
	}
	public int getRandom(Random rand) {
		int result ;
		if (this.low == this.high) {
			result = this.low ;
		} else {
			// For {2,5} the range is 3, so nextInt(4)+2 gives a count from 2 to 5.
			result = rand.nextInt(this.range +1) + low ;
		}
		return result ;
	}
}
