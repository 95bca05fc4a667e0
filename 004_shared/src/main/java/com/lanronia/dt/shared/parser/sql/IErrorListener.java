package com.lanronia.dt.shared.parser.sql;

public interface IErrorListener extends IPort {
    /**
     * Receive error messages generated during lexing and parsing
     *
     * @param msg Error message
     * @return true to continue processing; false if parser should terminate
     */
    boolean onError(String msg);
    /**
     * ErrorListenerImpl returns null when nothing was collected, and empties its buffer on each
     * read.
     */
    String getErrorMessages();
}
