/*
 * Checked exception this package throws for wrapped component, remote and XML failures, carrying a
 * message, a cause, or both.
 */
package com.lanronia.dt.shared.jca;

public class LibradosException extends JCAMetaDataException {

    public LibradosException() {
        super();
    }

    public LibradosException(String message) {
        super(message);
    }
    public LibradosException(String mesg, Exception e) {
        super(mesg, e);
    }
    public LibradosException(Exception e) {
        super(e);
    }

}
