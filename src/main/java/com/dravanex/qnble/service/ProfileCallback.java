package com.dravanex.qnble.service;

/**
 * Connection events that {@link BleConnectionManager} reports to its owner (in the pattern of the
 * Nordic nRF Toolbox BleManagerCallbacks). All are called on the main thread.
 */
public interface ProfileCallback {

    /** The GATT link is up; service discovery starts next. */
    void onConnected();

    /** A disconnect was asked for and is under way. */
    void onDisconnecting();

    /** The link is down (asked for, lost, or never made). */
    void onDisconnected();

    /** The link failed or was lost with an error status. */
    void onConnectionError();

    /** A GATT operation failed. */
    void onError(String message, int errorCode);

    /** The device's services were found and the required characteristics are there. */
    void onServicesDiscovered(boolean optionalServicesFound);

    /** The device lacks the required services or characteristics. */
    void onServicesDiscoveryFailed();

    /** The initial operations (notifications, first reads/writes) have all run. */
    void onDeviceReady();

    void onBondingStarted();

    void onBondBonded();
}
