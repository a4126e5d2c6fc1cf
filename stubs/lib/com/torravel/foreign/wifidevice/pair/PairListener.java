// Stand-in for the Wi-Fi scale pairing library the app imports as com.torravel.foreign.wifidevice.pair
// (a phone-side "smart config" SDK that no registry serves and the tree does not hold). The callbacks of a
// pairing run, as PairNetWifiActivity implements them.
package com.torravel.foreign.wifidevice.pair;

/**
 * Results of a Wi-Fi pairing run, delivered on the main thread.
 */
public interface PairListener {

    /** A scale joined the network and answered with its MAC. */
    void onMacReceived(ScanResult scanResult);

    /** Pairing was stopped before any scale answered. */
    void onPairSkipped();

    /** No scale answered within the pairing time. */
    void onPairTimeout();
}
