// Stand-in for the Baidu location SDK (com.baidu.location), which is not served; no location
// service is rebuilt here, so every request ends in a server-error answer.
package com.baidu.location;

/** Request settings; kept, as no service reads them. */
public class LocationClientOption {

    boolean isNeedAddress;

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
