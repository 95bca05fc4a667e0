/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.lanronia.dt.shared.parser.xml;

class MissingRootElementException extends RuntimeException {

  public MissingRootElementException(String m) {
    super(m);
  }

}
