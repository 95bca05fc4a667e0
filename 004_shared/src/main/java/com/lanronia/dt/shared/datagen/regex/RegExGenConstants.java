package com.lanronia.dt.shared.datagen.regex;

/**
 * Token literal values and constants.
 */
public interface RegExGenConstants {

  /**
   * End of File.
   */
  int EOF = 0;
  /**
   * RegularExpression Id.
   */
  int L_BRACKET = 3;
  /**
   * RegularExpression Id.
   */
  int L_BRACE = 4;
  /**
   * RegularExpression Id.
   */
  int L_PARENTH = 5;
  /**
   * RegularExpression Id.
   */
  int R_PARENTH = 6;
  /**
   * RegularExpression Id.
   */
  int OPENQUOTE = 7;
  /**
   * RegularExpression Id.
   */
  int ZERO_PLUS = 8;
  /**
   * RegularExpression Id.
   */
  int ONE_PLUS = 9;
  /**
   * RegularExpression Id.
   */
  int ZERO_ONE = 10;
  /**
   * RegularExpression Id.
   */
  int DOT = 11;
  /**
   * RegularExpression Id.
   */
  int OR_OP = 12;
  /**
   * RegularExpression Id.
   */
  int ESCCHAR = 13;
  /**
   * RegularExpression Id.
   */
  int CHAR = 14;
  /**
   * RegularExpression Id.
   */
  int R_BRACKET = 15;
  /**
   * RegularExpression Id.
   */
  int HYPHEN = 16;
  /**
   * RegularExpression Id.
   */
  int LISTESCCHAR = 17;
  /**
   * RegularExpression Id.
   */
  int LISTCHAR = 18;
  /**
   * RegularExpression Id.
   */
  int R_BRACE = 21;
  /**
   * RegularExpression Id.
   */
  int COMMA = 22;
  /**
   * RegularExpression Id.
   */
  int INTEGER = 23;
  /**
   * RegularExpression Id.
   */
  int CLOSEQUOTE = 24;
  /**
   * RegularExpression Id.
   */
  int STRESCCHAR = 25;
  /**
   * RegularExpression Id.
   */
  int STRCHAR = 26;

  /**
   * Lexical State.
   */
  int STRING = 0;
  /**
   * Lexical State.
   */
  int NUMERATOR = 1;
  /**
   * Lexical State.
   */
  int VCHAR = 2;
  /**
   * Lexical State.
   */
  int DEFAULT = 3;

  /**
   * Literal token values.
   */
  String[] tokenImage = {
    "<EOF>",
    "\"\\n\"",
    "\"\\r\"",
    "\"[\"",
    "\"{\"",
    "\"(\"",
    "\")\"",
    "\"\\\"\"",
    "\"*\"",
    "\"+\"",
    "\"?\"",
    "\".\"",
    "\"|\"",
    "<ESCCHAR>",
    "<CHAR>",
    "\"]\"",
    "\"-\"",
    "<LISTESCCHAR>",
    "<LISTCHAR>",
    "\" \"",
    "\"\\t\"",
    "\"}\"",
    "\",\"",
    "<INTEGER>",
    "\"\\\"\"",
    "<STRESCCHAR>",
    "<STRCHAR>",
  };

}
