package com.lanronia.dt.shared.parser.xml;

/**
 * This exception denotes that the element you tried to find,
 * while using a path string to search for it, does not exist.
 */

class UnknownElementException extends RuntimeException {

  /**
   * Unchecked, and it carries only a message.
   */
  public UnknownElementException(String m) {
    super(m);
  }

}
