// Stand-in for the Baidu location SDK (com.baidu.location), which is not served. The device's
// position is the place set in the system property baidu.location ("latitude,longitude"), its
// city named by Baidu's reverse geocoding (the stand-in server); with no place set, every request
// ends in a server-error answer.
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
