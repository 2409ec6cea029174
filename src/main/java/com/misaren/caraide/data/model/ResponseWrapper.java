/*
 * Generic envelope deserialized from JSON, with the payload typed by T.
 */
package com.misaren.caraide.data.model;

/**
 * The main back end's reply: {"status":0,"msg":"...","data":...}; status 0 means success
 * (ExceptionFormatter.check).
 */
public class ResponseWrapper<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * The cast is unchecked: a wrong type is not caught here but surfaces as a ClassCastException
     * where getData's result is used as T.
     */
    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }
}
