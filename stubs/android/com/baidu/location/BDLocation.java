// Stand-in for the Baidu location SDK (com.baidu.location), which is not served; no location
// service is rebuilt here, so every request ends in a server-error answer.
package com.baidu.location;

/** One location answer. */
public class BDLocation {

    /** The location service could not give a position. */
    public static final int TypeServerError = 167;

    int locType;
    String city;

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }
}
