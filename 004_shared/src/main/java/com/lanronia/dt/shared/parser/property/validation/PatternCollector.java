package com.lanronia.dt.shared.parser.property.validation;

import com.lanronia.dt.shared.constants.SharedConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Class that will load the patterns store (user editable) that will be an 
 * Dynamic content and will resolve the token ($xyz...$) used in the file 
 * and will load the token in memory (Properties). The token actual ex...
 * ^([A-Z][A-Z,0-9])+ will be stored in the Map.
 *  
 *
 */
public class PatternCollector {

	private static final String PATTERN_FILE="pattern.properties";
	private static final String CONFIG="config";
	private static PatternCollector sm_instance = null;	
	private Properties patternStore = null;
	
	//Private constructor
	private PatternCollector() throws IOException{
		patternStore = new Properties();
		String file = SharedConstants.getDefaultEngineDir()+File.separator+
			CONFIG+File.separator+PATTERN_FILE;
		loadPatterns(file);
	}
	
	//Singleton
	public static PatternCollector getInstance()throws IOException{
		if(sm_instance==null){
			synchronized(PatternCollector.class){
				if(sm_instance==null){
					sm_instance = new PatternCollector();
				}
			}
		}
		return sm_instance;
	}	
	
	//Function to load patterns in memory (Properties).
	private void loadPatterns(String file)throws IOException{		
		BufferedReader br = new BufferedReader(new FileReader(file));		
		String line = null;
		// Tokens are resolved as lines are read, so a line may only reference tokens defined on
		// earlier lines.
		while((line = br.readLine())!=null){
			line=line.trim();
			if(line.length()==0||line.charAt(0)=='#')
				continue;
			// Splits at the first '=', so the pattern itself may contain '='.
			int eqInd = line.indexOf('=');
			if(eqInd==-1)
				continue;
			String token = line.substring(0,eqInd);
			String pattern = line.substring(eqInd+1, line.length());
			token = token.trim();
			pattern = pattern.trim();
			try{
			pattern=resolvePattern(pattern);
			}catch(Exception e){
				continue;
			}
			patternStore.setProperty(token, pattern);
		}		
	}
	
	//This function will resolve the pattern inside pattern.properties file
	//Ex: ^([A-Z]+[a-z]+[A-Z]+[a-z])* . This is pattern in pattern.properties
	// is broken down into:
	//a = [A-Z]
	//b = [a-z]
	//c = $a$+$b$+$a$+$b$
	//d = ^($c$)*
	//This string will convert to ^([A-Z]+[a-z]+[A-Z]+[a-z])*
	//and will be stored in the Map.
	private String resolvePattern(String pattern){
		// Every $ is read as a token delimiter. With a=[A-Z] stored, $a$+ becomes [A-Z]+, and the
		// result is rescanned until no $ remains.
		int dollerInd1 = pattern.indexOf('$');
		if(dollerInd1 ==-1)
			return pattern;
		int dollerInd2 = pattern.indexOf('$',dollerInd1+1);
		if(dollerInd2 == -1){
			//The pattern can not ends with an unmatched $ sign.
			throw new IllegalArgumentException("Closing $ not found..");
		}
		String token = pattern.substring(dollerInd1+1, dollerInd2);
		String replaceToken = patternStore.getProperty(token);
		if(replaceToken == null){
			//The token is not in the store, so the pattern can not be resolved.
			throw new IllegalArgumentException("Token not found..");
		}
		String temp = pattern.substring(0, dollerInd1)+replaceToken+
			pattern.substring(dollerInd2+1,pattern.length());		
		return resolvePattern(temp);
	}
	
	//Function to fetch the value for an pattern from the store.
	public Pattern getPattern(String token){
		String pattern = patternStore.getProperty(token);
		if(pattern==null)
			return null;
		return Pattern.compile(pattern);
	}
}
