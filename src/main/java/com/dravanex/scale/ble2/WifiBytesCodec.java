package com.dravanex.scale.ble2;

/**
 * Byte helpers for the Wi-Fi provisioning frames.
 */
public class WifiBytesCodec {

    /** Each byte as an unsigned int (0..255), in order. */
    public static int[] toInts(byte[] bytes) {
        if (bytes == null) {
            return new int[0];
        }
        int[] out = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            out[i] = bytes[i] & 0xFF;
        }
        return out;
    }
}
