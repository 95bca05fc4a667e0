/*
 * Independent static string helpers with no shared state, used to quote, join, split and normalise
 * setting text and to turn numeric text and hex-coded terminators into values.
 */
package com.lanronia.dt.shared.util;

public class ParserUtil {

    public static String getEscapedColumnName(String colName) {
        return new StringBuilder("[").append(colName).append("]").toString();
    }

    /**
     * Joins the elements' toString() values with '/', starting at index 1 when ignoreRoot is set,
     * so {"root","a","b"} gives "a/b"; elements must be non-null, and a null array gives null.
     */
    public static String getCleanCategory(Object[] lt, boolean ignoreRoot) {
        if(lt!=null){
            StringBuffer buffer=new StringBuffer();
            for (int i=(ignoreRoot?1:0);i<lt.length;i++) {
                buffer.append(lt[i].toString());
                if(i<lt.length-1)
                    buffer.append("/");
            }
            return buffer.toString();
        }
        return null;
    }

    public static String[] getHierarchy(String s,String delimiter) {
        if (s != null) {
            Tokenizer st=new Tokenizer(s,delimiter);
            st.setTrimTokens(true);
            return st.getTokens();
        }
        return new String[0];
    }
    
    public static String cleanExtraWhiteSpaces(String s) {
        if(s != null) {
            return s.replaceAll("\\s+", " ");
        }
        return null;
    }

    /**
     * Returns 0 for null or non-numeric input, so callers cannot tell a failed parse from a real
     * zero.
     */
    public static int parseInt(String value) {
        int n = 0;
        try {
            n = Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
        }
        return n;
    }
    
    /**
     * Each "0x"-prefixed group is read as a hex code and appended as one char, e.g. "0x0D0x0A"
     * becomes chars 13 and 10; input not starting with "0x" is returned as its own characters.
     * terminator must be non-null.
     */
    public static char[] parseTerminator(String terminator) {
        String result = ""; //$NON-NLS-1$
        if (terminator.startsWith("0x")) { //$NON-NLS-1$
            int index = terminator.indexOf("0x"); //$NON-NLS-1$
            int endIndex = 0;
            String tok = ""; //$NON-NLS-1$
            while (endIndex != -1) {
                endIndex = terminator.indexOf("0x", index + 2); //$NON-NLS-1$
                if (endIndex == -1) {
                    tok = terminator.substring(index + 2);
                } else {
                    tok = terminator.substring(index + 2, endIndex);
                    index = endIndex;
                }
                try {
                    char ch = (char) Integer.parseInt(tok, 16);
                    result += ch;
                } catch (NumberFormatException nfe) {
                    // Parsing stops at the first group that is not valid hex, keeping the
                    // characters already decoded.
                    break;
                }
            }
        }
        // If nothing was decoded, the raw text is used.
        return (result.length() == 0) ? terminator.toCharArray() : result.toCharArray();
    }

}
