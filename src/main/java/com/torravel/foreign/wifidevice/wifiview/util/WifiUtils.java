/*
 * Static helpers that query the system WifiManager. isWifiConnected is true only when the Wi-Fi
 * radio reports the enabled state, which says nothing about whether a network is joined.
 * getConnectedSsid returns the current SSID with quote characters removed, or an empty string when
 * Wi-Fi is not enabled or no manager is available.
 */
package com.torravel.foreign.wifidevice.wifiview.util;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WifiUtils {
    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            switch (wifiManager.getWifiState()) {
                case WifiManager.WIFI_STATE_DISABLED:
                    isConnected = false;
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    isConnected = true;
                    break;
                // Enabling, disabling and unknown states also leave the result false.
                default:
                    break;
            }
        }
        return isConnected;
    }

    public static String getConnectedSsid(Context context) {
        String wifiName = "";
        WifiManager wifiManager = getWifiManager(context);
        if (wifiManager != null) {
            if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                // getSSID wraps UTF-8 names in double quotes, so "\"Home\"" becomes Home; every
                // quote character in the name is removed.
                wifiName = wifiManager.getConnectionInfo().getSSID().
                        toString().replaceAll("\"", "");
            }
        }
        return wifiName;
    }


}
