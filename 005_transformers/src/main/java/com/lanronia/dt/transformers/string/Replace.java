package com.lanronia.dt.transformers.string;

import com.oroinc.text.regex.MalformedPatternException;
import com.oroinc.text.regex.Pattern;
import com.oroinc.text.regex.PatternCompiler;
import com.oroinc.text.regex.PatternMatcher;
import com.oroinc.text.regex.Perl5Compiler;
import com.oroinc.text.regex.Perl5Matcher;
import com.oroinc.text.regex.Perl5Substitution;
import com.oroinc.text.regex.Util;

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
		this.perl5Sub = new Perl5Substitution(subst,Perl5Substitution.INTERPOLATE_ALL);
		if (numOfOcurrencies < 1) numOfOcurrencies = -1;       
		this.limit = numOfOcurrencies;  
	}
	
	public String replace(String paramInput){
		return Util.substitute(matcher, pattern, perl5Sub, paramInput, limit);
	}
	
	public String replace(String paramRegEx, String subst, String paramInput, int maxNumOcurrencies) throws MalformedPatternException {
		int limit = maxNumOcurrencies;
		if (maxNumOcurrencies < 1) limit = -1;
		pattern = compiler.compile(paramRegEx);
		String ret = Util.substitute(matcher, pattern, new Perl5Substitution(subst, Perl5Substitution.INTERPOLATE_ALL), paramInput, limit);
		return ret;	
	}
	
}
