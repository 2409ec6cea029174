/*
 * Parses the licence-scan reply into a status, a message and a nested DataBean of three strings,
 * all read-only. data stays null when the reply has no data object, so check the status before
 * reading it.
 */
package com.misaren.caraide.data.model.scanning;

/**
 * Reply of ai/driving.ashx: status 0 = read; data holds plate (c), VIN (c2) and engine no (c3),
 * "" when not recognised.
 */
public class Identify {
    private int status;
    private String msg;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an outer Identify instance.
     */
    public static class DataBean {
        private String c;
        private String c2;
        private String c3;

        public String getC() {
            return c;
        }

        public String getC2() {
            return c2;
        }

        public String getC3() {
            return c3;
        }
    }
}
