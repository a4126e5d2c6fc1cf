// Stand-in for the Wi-Fi scale pairing library the app imports as com.torravel.foreign.wifidevice.pair
// (a phone-side "smart config" SDK that no registry serves and the tree does not hold). Gives the one
// pairing manager.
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
