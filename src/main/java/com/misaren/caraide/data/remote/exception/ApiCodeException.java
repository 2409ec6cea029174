/*
 * Checked exception that carries only a message string. It has no code field, so callers can tell
 * failures apart only by their message.
 */
package com.misaren.caraide.data.remote.exception;

/**
 * The server answered with a failure status; the message is the server's msg.
 */
public class ApiCodeException extends Exception {

    public ApiCodeException(String message) {
        super(message);
    }
}
