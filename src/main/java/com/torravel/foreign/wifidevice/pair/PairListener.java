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
