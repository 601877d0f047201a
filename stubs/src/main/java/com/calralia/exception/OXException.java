package com.calralia.exception;

/**
 * Stand-in for the host server's OXException: a checked exception made from a cause or a message.
 */
public class OXException extends Exception {

    private static final long serialVersionUID = 1L;

    public OXException(String message) {
        super(message);
    }

    public OXException(Throwable cause) {
        super(cause);
    }
}
