/*
 * Formats byte arrays, including the values of GATT characteristics and descriptors, as uppercase
 * hex pairs joined by dashes behind a "(0x) " prefix.
 */
package com.dravanex.qnble.util;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

public class HexUtils {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    public static String toHexString(BluetoothGattCharacteristic gattCharacteristic) {
        return toHexString(gattCharacteristic.getValue());
    }

    public static String toHexString(BluetoothGattDescriptor gattDescriptor) {
        return toHexString(gattDescriptor.getValue());
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        // The array needs two chars per byte plus one dash between neighbours: {0x0A, 0xFF} needs
        // 5 chars and gives "(0x) 0A-FF". Null or empty input returns "" with no prefix.
        char[] hexChars = new char[bytes.length * 3 - 1];
        for (int j = 0; j < bytes.length; j++) {
            // The 0xFF mask turns negative bytes into 0..255, so both nibble indexes stay within
            // 0..15.
            final int valueInt = bytes[j] & 0xFF;
            hexChars[j * 3] = HEX_CHARS[valueInt >>> 4];
            hexChars[j * 3 + 1] = HEX_CHARS[valueInt & 0x0F];
            if (j != (bytes.length - 1)) {
                hexChars[j * 3 + 2] = '-';
            }
        }

        return "(0x) " + new String(hexChars);
    }
}
