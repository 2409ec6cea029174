package com.misaren.caraide.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's own address, sent with a WeChat pay request as the client IP.
 */
public class NetworkUtils {

    /** The first IPv4 address that is not loopback; "127.0.0.1" when there is none. */
    public static String getClientIp() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.errorWithThrowable("NetworkUtils", e);
        }
        return "127.0.0.1";
    }
}
