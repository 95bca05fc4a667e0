/*
 * Checked error raised when string generation cannot go on, carrying only a message.
 */
package com.lanronia.dt.shared.datagen.regex;

public class GenerationException extends Exception {
	public GenerationException(String msg) {
		super(msg) ;
	}
}
