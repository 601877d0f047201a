package com.calralia.outlook.updater.external;

import com.calralia.exception.OXException;

/**
 * Stand-in for the host updater's error codes.
 */
public enum UpdaterExceptionCodes {

    NO_FILES_AVAILABLE("No installer files available."),
    SERVICE_NOT_RESPONSIBLE("Service is not responsible for file %s.");

    private final String message;

    private UpdaterExceptionCodes(String message) {
        this.message = message;
    }

    /**
     * @return an exception whose message is the code's name and its message, filled with the arguments
     */
    public OXException create(Object... args) {
        return new OXException(name() + ": " + String.format(message, args));
    }
}
