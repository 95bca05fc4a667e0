package com.lanronia.dt.shared.util;

import com.lanronia.dt.shared.util.crypt.Password;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This is a static utility to give easy access to encryption and an isolated API to encrypt and decrypt passwords throughout the product.
 */

public class DESUtil {
	public static final byte ENCRYPTION_NONE = 0;
		
	/**
	 * Octal literals; these equal 1 to 4.
	 */
	public static final byte ENCRYPTION_DES = 001;
	public static final byte ENCRYPTION_3DES = 002;

	public static final byte ENCRYPTION_DES_TIME = 003;
	public static final byte ENCRYPTION_3DES_TIME = 004;

	private static final String ENCRYPT_PREFIX = "$ENCRYPTED";
	/**
	 * Anchored and case-insensitive, so "$encrypted(x)" matches but surrounding text does not.
	 */
	private static final String ENCRYPTED_PROPERTY_PATTERN = "^\\" + ENCRYPT_PREFIX + "\\(.*\\)$"; // match every encrypted property key
	private static final Pattern encryptedPropertyPattern = Pattern.compile(ENCRYPTED_PROPERTY_PATTERN, Pattern.CASE_INSENSITIVE);

	/**
	 * Encrypt text with nType type encryption and iTimeStamp as the "time" epoch.
	 * 
	 * @param nType - encryption type
	 * @param iTimeStamp - time stamp
	 * @param text - cleartext input to encrypt
	 * @return Returns a String of encrypted text
	 */
	public static String encrypt(byte nType, int iTimeStamp, String text) {
		Password pass = new Password();
		pass.SetEncryptionType(nType, iTimeStamp);
		StringBuffer buffer = new StringBuffer("");
		pass.Encrypt(buffer, text);
		return new String(buffer);
	}

	/**
	 * Decrypt text with nType type encryption and iTimeStamp as the "time" epoch.
	 * 
	 * @param nType - encryption type
	 * @param iTimeStamp - time stamp
	 * @param text - encrypted text input to decrypt
	 * @return Returns a String of decrypted text
	 */
	public static String decrypt(byte nType, int iTimeStamp, String text) {
		Password pass = new Password();
		pass.SetEncryptionType(nType, iTimeStamp);
		StringBuffer buffer = new StringBuffer("");
		pass.Decrypt(buffer, text);
		return new String(buffer);
	}

	/**
	 * Search for an encrypted pattern within a property value, and if present
	 * decrypt it. Then retrieve a simple cleartext string.
	 * 
	 * @param value	property value possibly containing encrypted pattern
	 * @return		cleartext string
	 */
	public static String decryptPropertyValue( String value ) {
		
		// return original value if null
		if(value==null) return value;
		
		// return original value if no prefix present
		if(!value.trim().startsWith("$")) return value;
		
		// The cheap "$" check keeps plain values away from the regex. Whitespace around the tag is
		// tolerated.
		String matchValue = value.trim();
		
		Matcher m = encryptedPropertyPattern.matcher(matchValue);
		if(m.matches()) {
			// First "(" and last ")" are used, so parentheses inside the ciphertext survive. The
			// regex guarantees both exist here.
			int startIndex = matchValue.indexOf("(");
			int endIndex = matchValue.lastIndexOf(")");
			String propValue = null;
			if(startIndex != -1 && endIndex != -1) {
				propValue = matchValue.substring(startIndex + 1, endIndex);
			}
			if(propValue==null) return value;
			// Type and epoch must stay identical to encryptPropertyValue and the TDF helpers, or
			// stored values can no longer be read.
			propValue = decrypt(ENCRYPTION_3DES_TIME, 19991011, propValue);
			return propValue;
		}
		else {
			return value;
		}
	}

	/**
	 * Encrypt the cleartext value and wrap it with an encryption tag ('$ENCRYPTED(...)').
	 * 
	 * @param value		cleartext value
	 * @return			encrypted value, null if value is null
	 */
	public static String encryptPropertyValue( String value ) {
		String returnVal = null;
		if(value != null) {
			returnVal = encrypt(ENCRYPTION_3DES_TIME, 19991011, value);
			returnVal = ENCRYPT_PREFIX + "(" + returnVal + ")";
		}
		return returnVal;
	}
	
	
	/**
	 * Determine if the string is an encrypted string value. The string 
	 * is considered an encrypted string only if it has the form '$ENCRYPTED(...)' (case-insensitive)
	 * 
	 * @param value		string to examine
	 * @return			true if string represents an encrypted value
	 */
	public static boolean isEncryptedProperty( String value ) {
		// A null value throws NullPointerException from the matcher.
		return encryptedPropertyPattern.matcher(value).matches();
	}
	
	/**
	 * Convenience method to encrypt strings for scheduler TDF files.  Must always use
	 * this same encryption type (the same as for property encryption)
	 */

	public static String encryptForTDF( String value ) {
		return encrypt(ENCRYPTION_3DES_TIME, 19991011, value);
	}
	
	/**
	 * Convenience method to decrypt strings for scheduler TDF files.  Must always use
	 * this same encryption type (the same as for property encryption)
	 */

	public static String decryptForTDF( String value ) {
		return decrypt(ENCRYPTION_3DES_TIME, 19991011, value);
	}

	
}
