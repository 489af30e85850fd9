/*
 * Reports connectivity from the ConnectivityManager for the mobile (type 0) and Wi-Fi (type 1)
 * networks.
 */
package com.yr.cdread.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {
    public static boolean isNetworkAvailable(Context ctx) {
        if(ctx == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService("connectivity");
            NetworkInfo mobileNetInfo = cm.getNetworkInfo(0);
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(1);
            // A connecting network counts as available, so true can come before a link is fully
            // up; a null NetworkInfo for either type counts as not connected.
            return mobileNetInfo != null && mobileNetInfo.isConnectedOrConnecting() || wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting();
        }
    }

    public static boolean isWifiConnected(Context ctx) {
        if(ctx == null) {
            return false;
        } else {
            ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService("connectivity");
            NetworkInfo wifiNetInfo = cm.getNetworkInfo(1);
            return wifiNetInfo != null && wifiNetInfo.isConnectedOrConnecting();
        }
    }
}
