// Stand-in for the Baidu location SDK (com.baidu.location), which is not served. The device's
// position is the place set in the system property baidu.location ("latitude,longitude"), its
// city named by Baidu's reverse geocoding (the stand-in server); with no place set, every request
// ends in a server-error answer.
package com.baidu.location;

/** Request settings: a fix names its city only when the address is asked for. */
public class LocationClientOption {

    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
