/*
 * Static helpers that look up the system Bluetooth adapter and check whether it is on and whether
 * runtime permissions are granted, all for a given Context.
 */
package com.dravanex.qnble.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public final class BluetoothHelper {

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        BluetoothManager bluetoothManager = (BluetoothManager) context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        // Null is returned when the system has no Bluetooth service; getAdapter can also return
        // null on hardware without Bluetooth.
        if (bluetoothManager == null) {
            return null;
        }
        return bluetoothManager.getAdapter();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBluetoothEnabled(Context context) {
        BluetoothAdapter adapter = getBluetoothAdapter(context);
        // An adapter that is still turning on counts as enabled, so this can return true before
        // isEnabled does.
        return adapter != null && (adapter.isEnabled() || adapter.getState() == BluetoothAdapter.STATE_TURNING_ON);
    }

    public static boolean hasLocationPermission(Context context) {
        // Both coarse and fine location must be granted; either one alone gives false.
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) && hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
