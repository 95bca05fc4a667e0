/*
 * Bundles sample patterns for common data formats with static helpers that parse a pattern and
 * then print, return or check the generated data. Each helper builds its own StringGenerator or
 * parser, so no state is shared between calls.
 */
package com.lanronia.dt.shared.datagen.regex;

import java.io.StringReader;

public class genRegexData {
	
	private final static String CANADIAN_POSTAL_CODE = "[A-Z][0-9][A-Z] [0-9][A-Z][0-9]" ;

	/**
	 * Equal bounds make Quantity skip the random draw, giving exactly five digits such as 04213.
	 */
	private final static String UNITED_STATES_ZIP_CODE = "[0-9]{5,5}" ;
	
	/*
	 * single word
	 * uppercase followed by between 1-10 lowercase letters
	 */
	private final static String RANDOM_STRING = "[A-Z][a-z]{1,10}" ;
	
	private final static String STREET_ADDRESS = "[0-9]{1, 4} [A-Z][a-z]{1,10} (Ave)|(Blvd)|(Ct)|(St)\\. ((Apt)|(Unit) [0-9]{1,4})?" ;
	
	/*
	 * format: (xxx) xxx-xxxx
	 */
	private final static String NORTH_AMERICAN_TELEPHONE = "\\(([0-9]){3,3}\\) ([0-9]){3,3}\\-([0-9]){4,4}" ;
	
	/*
	 * 8 digits broken into 4 pairs
	 */
	private final static String DANISH_TELEPHONE = "[0-9][0-9] [0-9][0-9] [0-9][0-9] [0-9][0-9]" ;
	
	/*
	 * 10 digits broken into 5 pairs starting with 0
	 */
	private final static String FRENCH_TELEPHONE = "0[0-9] [0-9][0-9] [0-9][0-9] [0-9][0-9] [0-9][0-9]" ;

	private final static String GERMAN_TELEPHONE = "0[0-9][0-9][0-9] [0-9][0-9][0-9][0-9][0-9][0-9]" ;
	
	private final static String NORWAY_TELEPHONE = "([0-9]{2,2} ){4,4}|([0-9]{3,3} [0-9]{2,2} [0-9]{3,3})" ;
	
	/*
	 * 0xxxx xxxxxx
	 */
	private final static String UNITED_KINGDOM_TELEPHONE = "0([0-9]){4,4} ([0-9]){6,6}" ;
	
	private final static String EMAIL = "([a-z]{1,10}\\.)?[a-z]{1,10}@(([a-z]{1,10})|(gmail)|(hotmail)|(live)|(yahoo)|(aol)|(rogers))\\.(org)|(net)|(com)|(ca)|(co\\.uk)|(edu)" ;
	
	private final static String DOLLAR_PRICE = "$[1-9][0-9]{0,5}\\.[0-9]{2,2}" ;
	/**
	 * Builds the currency symbol from its code point and joins it to the same digit pattern that
	 * DOLLAR_PRICE uses.
	 */
	private final static String POUND_PRICE = ""+((char)163)+"[1-9][0-9]{0,5}\\.[0-9]{2,2}" ;
	private final static String EURO_PRICE = ""+((char)8364)+"[1-9][0-9]{0,5}\\.[0-9]{2,2}" ;
	
	/*
	 * needs to produce either 'YES' or 'NO'
	 */
	private final static String YES_NO = "(YES)|(NO)" ;
	
	/*
	 * needs to produce either 'TRUE' or 'FALSE'
	 */
	private final static String TRUE_FALSE = "(TRUE)|(FALSE)" ;
	
	/**
	 * Reads the pattern from args[0] and the count from args[1], then prints each string on its
	 * own line; any failure, including missing arguments, only prints a stack trace.
	 */
	public static void main(String args[]) {
		try {
			StringGenerator gen = new StringGenerator(args[0]) ;
			String[] s = gen.generateStringArray(Integer.parseInt(args[1])) ;
			for (String ss:s) {
				System.out.println(ss);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	/**
	 * Returns count strings that may repeat, or null after printing the trace if anything throws.
	 */
	public static String[] genData(String regex, int count){
		try {
			StringGenerator gen = new StringGenerator(regex) ;
			return gen.generateStringArray(count) ;
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return null ;
		
	}
	/**
	 * Only ParseException maps to false; any other throwable from the parser reaches the caller.
	 */
	public static boolean validateRegex(String regex) {
		try {
			// validate it by parsing it
			RegExGen parser = new RegExGen(new StringReader(regex));
			// this may throw an error
			parser.input();
			return true ;
		} catch (ParseException exception) {
			return false ;
		}
	} 
}
