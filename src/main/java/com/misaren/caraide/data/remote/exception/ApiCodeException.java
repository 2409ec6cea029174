package com.misaren.caraide.data.remote.exception;

/**
 * The server answered with a failure status; the message is the server's msg.
 */
public class ApiCodeException extends Exception {
    private final int code;

    public ApiCodeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
