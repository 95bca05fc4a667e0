/*
 * Parses a pattern once with RegExGen and then produces random strings from the parsed form,
 * either freely or without repeats. Repeats are avoided by remembering every unique string handed
 * out. After threshhold consecutive duplicate draws the generator marks itself exhausted, and both
 * array methods then return empty arrays until reset is called.
 */
package com.lanronia.dt.shared.datagen.regex;

import java.io.StringReader;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public class StringGenerator {
	private static Random rand = new Random() ;
	private RegExGen parser ;
	private Set set ;
	private int rejects ;//number or rejects:  not found in set
	private int threshhold = 100 ;//100 consecutive rejects -> give up
	private boolean noMoreDataAvailable = false ;
	/**
	 * Parsing the whole pattern here means a bad pattern fails at construction, as a
	 * SyntaxException holding the parser's token position, rather than during generation.
	 */
	private StringGenerator(String regex, Random rand) throws SyntaxException{
		try {

			this.parser = new RegExGen(new StringReader(regex));
			this.parser.input();
			this.set = new TreeSet() ;
		} catch (ParseException exception) {
			throw new SyntaxException(exception) ;
		}
	}
	public StringGenerator(String regex) throws SyntaxException{
		this(regex, new Random()) ;
	}
	/**
	 * Clears the history, the reject count and the exhausted flag, so strings returned earlier may
	 * be produced again.
	 */
	public void reset() {
		this.set = null ;
		this.set = new TreeSet() ;
		this.rejects = 0 ;
		this.noMoreDataAvailable = false ;
	}
	public int getRejects() {
		return this.rejects ;
	}
	/*
	 * consecutive samples to reject before
	 * giving up
	 */
	public void setThreshhold(int t) {
		this.threshhold = t ;
	}
	public String generateString() {
		return parser.produceString(this.rand) ;
	}
	/**
	 * Stops at the first GenerationException and returns only what was made, so asking for 10
	 * strings when 4 remain yields an array of length 4.
	 */
	public String[] generateUniqueStringArray(int numberOfStrings){
		if (this.noMoreDataAvailable) {
			return new String[0] ;
		}
		String[] strings = new String[numberOfStrings] ;
		int j = 0 ;
		for (;j < numberOfStrings;j++) {
			String s = null ;
			try {
				s = generateUniqueString();
				strings[j] = s ;
			} catch (GenerationException exception) {
				break ;
			}
		}
		return this.shorten(strings, j) ;
	}
	public String[] generateStringArray(int numberOfStrings){
		if (this.noMoreDataAvailable) {
			return new String[0] ;
		}
		String[] strings = new String[numberOfStrings] ;
		int j = 0 ;
		for (;j < numberOfStrings;j++) {
			String s = null ;
			s = generateString();
			strings[j] = s ;
		}
		return this.shorten(strings, j) ;
	}
	/**
	 * Returns the same array when it is full, otherwise a copy of its first firstUnusedPosition
	 * entries.
	 */
	private String[] shorten(String []strings, int firstUnusedPosition) {
		if (firstUnusedPosition == strings.length) {
			return strings ;
		}
		String[] newArray = new String[firstUnusedPosition] ;
		System.arraycopy(strings, 0, newArray, 0, firstUnusedPosition);
		return newArray ;
	}
	/**
	 * Only duplicates drawn within this call count toward threshhold: with threshhold 3, the draws
	 * dup, dup, new succeed and rejects grows by 2.
	 */
	public String generateUniqueString() throws GenerationException{
		String s = null ;
		int counter = 0 ;
		boolean found = false ;
		while (!found && counter < this.threshhold) {
			s = parser.produceString(this.rand) ;
			if (!this.set.contains(s)) {
				this.set.add(s) ;
				found = true ;
			} else {
				this.rejects++ ;
				counter++ ;
			}
		}
		if (!found) {
			this.noMoreDataAvailable = true ;
			throw new GenerationException("no more unique string appears to be available after "+this.threshhold+" attempts") ;
		}
		return s ;
	}
	public static void main(String args[]) {
		try {
			StringGenerator sg = new StringGenerator(args[0]) ;
			int count = Integer.parseInt(args[1]) ;
			String[] array = sg.generateUniqueStringArray(count) ;
			for (int i = 0;i < array.length;i++) {
				System.out.println(i+": "+array[i]) ;
			}
		} catch (SyntaxException exception) {
			System.out.println("syntax error on line "+exception.lineno+", position"+exception.position+" after "+exception.token+": "+exception.getMessage()) ;
		}
	}
}
