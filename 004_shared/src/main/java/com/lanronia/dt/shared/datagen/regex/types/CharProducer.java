/*
 * Supplies the characters that one piece of a character list contributes.
 */
package com.lanronia.dt.shared.datagen.regex.types;

public interface CharProducer {
	public char[] getChars() ;
}
