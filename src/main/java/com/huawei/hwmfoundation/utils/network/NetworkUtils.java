/*
 * Reads network facts for logs and listeners: a local IPv4 address, that address with its middle
 * parts hidden, and the kind of active network reported by ConnectivityManager.
 */
package com.huawei.hwmfoundation.utils.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * The first IPv4 address of an interface that is up and not loopback; "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces are visited in the order the system lists them, and the first match wins.
            // A null interface list makes Collections.list throw NullPointerException, which is
            // caught and gives "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            return "";
        }
        return "";
    }

    /**
     * The address for logs, with the middle parts hidden: "10.1.2.3" becomes "10.*.*.3".
     */
    public static String processIPV4Addr(String ip) {
        if (ip == null) {
            return "";
        }
        String[] parts = ip.split("\\.");
        // Anything without four dot-separated parts, such as an IPv6 address, is returned
        // unchanged.
        if (parts.length != 4) {
            return ip;
        }
        return parts[0] + ".*.*." + parts[3];
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as NETWORK_NO, which
        // NetworkChangeReceiver turns into a disconnect.
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.NETWORK_MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.NETWORK_ETHERNET;
            // Other transports, such as VPN or Bluetooth, give NETWORK_UNKNOWN.
            default:
                return NetworkType.NETWORK_UNKNOWN;
        }
    }
}
