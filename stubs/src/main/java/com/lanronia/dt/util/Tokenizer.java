package com.lanronia.dt.util;

/**
 * Stand-in for the DT engine's tokenizer (com.lanronia.dt.util.Tokenizer): the shared tokenizer of 004_shared does the
 * work; the engine's keeps empty tokens ("a,,b" gives three), so they are kept here as empty strings.
 */
public class Tokenizer extends com.lanronia.dt.shared.util.Tokenizer {

	public Tokenizer(String inputString, String delimiter, char escapeChar) {
		super(inputString, delimiter, escapeChar);
		setNullReplacement("");
	}
}
