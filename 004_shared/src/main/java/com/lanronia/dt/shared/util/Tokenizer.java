/*
 * Splits a string into tokens on a delimiter string, with an optional escape character that lets a
 * delimiter sit inside a token. The constructors set the input and delimiter, and the setters
 * choose trimming and how empty tokens are kept. getTokens walks the input and passes each piece
 * through addToken into the shared list, which getArray then copies out. With an escape character,
 * processEscapeChar removes the escapes that guarded a delimiter or another escape.
 */
package com.lanronia.dt.shared.util;

import java.util.ArrayList;

public class Tokenizer {
	private String inputString = null;
	private String delimiter = " ";
	private char escapeChar;
	/**
	 * -1 means no escape character was given; a char widens to 0 through 65535, so it can never
	 * equal -1.
	 */
	private int escValue = -1;
	private boolean trimTokens = false;
	private boolean allowNulls = false;
	private String nullReplacement;

    // collected tokens
    private ArrayList list;

    /**
     * Main Constructor
     */
    public Tokenizer (String inputString, String delimiter) {
        this.inputString = inputString;
        this.delimiter = delimiter;
        // Created once per instance and never cleared, so each getTokens call on the same instance
        // adds to the tokens already collected.
        list = new ArrayList(1);
    }



    public Tokenizer (String inputString, String delimiter, char escapeChar) {
        this(inputString, delimiter);
        this.escapeChar = escapeChar;
        escValue = escapeChar; // store the value so that fast lookup is possible;
    }

    public String[] getTokens ()
    {
        // A null input yields null rather than an empty array; an empty input goes through
        // addToken once, so it yields no token unless nulls are allowed.
        if (inputString == null) return null;

        int length = inputString.length();
        int start = 0;
        int starttemp = 0;

        int end = -1;
        if (length != 0) {
            if (escValue == -1) {
                // no escape char
                while (true) {

                    end = inputString.indexOf(delimiter, start);
                    if (end == -1) { // no more delimiters
                        addToken(inputString.substring(start, length));
                        break;
                    } else { // we have found the first
                        addToken(inputString.substring(start, end));
                    }
                    // A delimiter at the very end leaves start equal to length, so the next pass
                    // finds no delimiter and adds an empty token, which addToken drops unless
                    // nulls are allowed.
                    start = end + delimiter.length();
                    if (start > length) break;
                }
            } else { // there is an escape char
                while (true) {
                	BoyerMoore bm = new BoyerMoore(delimiter);
                    bm.setText(inputString);
                    // start marks where the current token begins and starttemp marks where the
                    // delimiter search resumes; they differ once an escaped delimiter has been
                    // skipped.
                    if (starttemp < length)
                    	end = bm.findFirst(starttemp, length);
                    else
                    	end = -1;
                    
                    if (end == -1) { // no more delimiters
                        addToken(processEscapeChar(inputString.substring(start, length)));
                        break;
                    } else {
                        int endtemp = end;
                        int escapeCharCount = 0;
                        // Counts the escape characters directly before the delimiter and stops at
                        // the start of the string. For the input a, two backslashes, =, b with
                        // backslash as the escape, the count is 2, so the = splits the input and
                        // processEscapeChar turns the first token into a followed by one
                        // backslash.
                        while (((endtemp-1) != -1) && inputString.charAt(endtemp-1) == escapeChar) {
                            endtemp--;
                            escapeCharCount++;
                        }
                        // an odd number of escape chars means the delimiter is escaped
                        if (escapeCharCount % 2 != 0) {
                            // Only the search position moves past the escaped delimiter; start
                            // stays where it is, so the delimiter becomes part of the current
                            // token.
                            starttemp = end + delimiter.length();
                            continue;
                        }
                        if (end == -1) { // no more delimiters
                            addToken(processEscapeChar(inputString.substring(start, length)));
                            break;
                        }
                        addToken(processEscapeChar(inputString.toString().substring(start, end)));
                        start = end + delimiter.length();
                        starttemp = end + delimiter.length();
                        if (start > length) break;
                    }
                }
            }
        } else {
            addToken(inputString);
        }

        return getArray();
    }

    public void setTrimTokens(boolean bool) {
        this.trimTokens = bool;
    }

    public void setAllowNulls(boolean bool) {
        this.allowNulls = bool;
    }

    public void setNullReplacement(String nullReplacement) {
        // Setting a replacement also turns on allowNulls; with allowNulls and no replacement,
        // empty tokens become null elements.
        this.allowNulls = true;
        this.nullReplacement = nullReplacement;
    }


    /**
     * Adds a token, optionally trimmed; empty tokens are replaced when nulls are allowed
     */
    private void addToken(String token) {
        // Trimming runs before the empty check, so a token of only whitespace counts as empty when
        // trimming is on.
        if (trimTokens)
            token = token.trim(); // remove leading and trailing WHITE space

        if (token.length() > 0)
            list.add(token);
        else if (allowNulls)
            list.add(nullReplacement);
    }


    private String[] getArray() {
        String[] s = new String[list.size()];
        return (String[])list.toArray(s);
    }

    /**
     * Since it is possible that the escape character has followed with a special character when not needed
     * this function checks for instances and removes the escape character.
     */
    private String processEscapeChar (String input) {
        StringBuffer temp = new StringBuffer(input);
        int end = temp.toString().indexOf(escapeChar, 0);
        if (end == -1)
            return temp.toString();

        // Each escape followed by another escape or by the delimiter is deleted, and end steps
        // back one so the search from end plus two skips the character it guarded; an escape
        // before any other character stays. For 1.CO, backslash, =L8 with = as the delimiter, the
        // backslash at index 4 is deleted, giving 1.CO=L8, and the next search from index 5 finds
        // none.
        while (end != -1 & end + 1 < temp.toString().length()) {
            if(temp.toString().charAt(end + 1) == escapeChar
                    || temp.toString().startsWith(delimiter, end + 1)) {
                temp = temp.deleteCharAt(end);
                end -= 1;
            }
            end = temp.toString().indexOf(escapeChar, end + 2);
            if (end == -1) break;
        }
        return temp.toString();
    }
    
    // Test method
    public static void main(String args[])
    {
    	String str = "1.CO\\=L8=(CS=TRUE)2.CO\\=L8";
    	String delim = "=";
    	char escape = '\\';
    	
    	Tokenizer t = new Tokenizer(str, delim, escape);
    	
    	String tokens[] = t.getTokens();
    	int length = tokens.length;
    	for (int i = 0; i < tokens.length; i++)
    	{
    		System.out.println(" token[" + (i+1) + "] = " + tokens[i]);
    	}
    }



}
