// Stand-in for the Baidu location SDK (com.baidu.location), which is not served. The device's
// position is the place set in the system property baidu.location ("latitude,longitude"), its
// city named by Baidu's reverse geocoding (the stand-in server); with no place set, every request
// ends in a server-error answer.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
