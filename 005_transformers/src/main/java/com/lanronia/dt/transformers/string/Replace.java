/*
 * Applies Perl5-style regular-expression substitution using the ORO library, either with a pattern
 * and replacement compiled once by the constructor and reused by replace(String), or compiled
 * afresh on each call of the four-argument replace.
 */
package com.lanronia.dt.transformers.string;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.PatternCompiler;
import org.apache.oro.text.regex.PatternMatcher;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;
import org.apache.oro.text.regex.Perl5Substitution;
import org.apache.oro.text.regex.Util;

public class Replace {

	private Pattern pattern = null;
	private PatternMatcher matcher = new Perl5Matcher();
	private PatternCompiler compiler = new Perl5Compiler();
	private Perl5Substitution perl5Sub = null;
	// a limit of -1 replaces every occurrence
	private int limit = -1;
	
	
	public Replace() {	
		super();
	}
	
	public Replace(String paramRegEx, String subst, int numOfOcurrencies) throws MalformedPatternException {
		this.pattern = compiler.compile(paramRegEx);
		// INTERPOLATE_ALL expands group references such as $1 in subst to the text captured by the
		// matching group.
		this.perl5Sub = new Perl5Substitution(subst,Perl5Substitution.INTERPOLATE_ALL);
		// Counts below 1, such as 0 or -5, are turned into -1, so they mean no limit instead of
		// reaching Util.substitute unchanged.
		if (numOfOcurrencies < 1) numOfOcurrencies = -1;       
		this.limit = numOfOcurrencies;  
	}
	
	public String replace(String paramInput){
		return Util.substitute(matcher, pattern, perl5Sub, paramInput, limit);
	}
	
	public String replace(String paramRegEx, String subst, String paramInput, int maxNumOcurrencies) throws MalformedPatternException {
		int limit = maxNumOcurrencies;
		if (maxNumOcurrencies < 1) limit = -1;
		// The local pattern and limit shadow the fields, so this call leaves the stored
		// configuration unchanged.
		Pattern pattern = compiler.compile(paramRegEx);
		String ret = Util.substitute(matcher, pattern, new Perl5Substitution(subst, Perl5Substitution.INTERPOLATE_ALL), paramInput, limit);
		return ret;	
	}
	
}
