/*
 * Checks a server reply's status and turns a failure into ApiCodeException carrying the server's
 * message.
 */
package com.misaren.caraide.dialog;

import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.remote.exception.ApiCodeException;

/**
 * Turns a failed server reply into an exception.
 */
public class ExceptionFormatter {

    /**
     * status 0 is success; any other status throws ApiCodeException with the server's msg.
     */
    public static void check(ResponseWrapper wrapper) throws Exception {
        // For example, status 1 with msg "x" throws ApiCodeException("x"), while status 0 returns
        // normally.
        if (wrapper.getStatus() != 0) {
            throw new ApiCodeException(wrapper.getMsg());
        }
    }
}
