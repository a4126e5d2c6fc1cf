package com.torravel.foreign.wifidevice.pair;

/**
 * Gives the one pairing manager of the app.
 */
public final class WifiDeviceProvider {

    private static WifiPairManager pairManager;

    private WifiDeviceProvider() {
    }

    public static synchronized WifiPairManager getPairManager() {
        if (pairManager == null) {
            pairManager = new WifiPairManager();
        }
        return pairManager;
    }
}
