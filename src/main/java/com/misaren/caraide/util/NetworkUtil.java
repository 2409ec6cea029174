/*
 * Reports whether an active network is connected, and finds a local IPv4 address for the device.
 * isNetworkAvailable returns false when there is no connectivity service or no active network.
 */
package com.misaren.caraide.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state, and the device's own address (sent with a WeChat pay request as the client IP).
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The first IPv4 address that is not loopback; "127.0.0.1" when there is none. */
    public static String getClientIp() {
        try {
            // Interfaces and their addresses are tried in the order the system lists them, and the
            // first match wins. If no interfaces are listed, Collections.list gets null, and the
            // resulting NullPointerException is caught, so the fallback address is returned.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.errorWithThrowable("NetworkUtil", e);
        }
        return "127.0.0.1";
    }
}
