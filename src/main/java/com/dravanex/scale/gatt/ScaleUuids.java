package com.dravanex.scale.gatt;

import java.util.UUID;

/**
 * All entries are 16-bit identifiers placed into the Bluetooth base UUID,
 * 0000xxxx-0000-1000-8000-00805f9b34fb.
 */
public interface ScaleUuids {
    UUID SERVICE_FFE0 = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_FFE1 = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_FFE3 = UUID.fromString("0000ffe3-0000-1000-8000-00805f9b34fb");

    UUID SERVICE_FFF0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_FFF1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_FFF2 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * 180F and 2A19 are the standard Battery Service and Battery Level; 1800 and 2A00 are Generic
     * Access and Device Name.
     */
    UUID SERVICE_180F = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_2A19 = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    UUID SERVICE_1800 = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_2A00 = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");

    UUID CHARACTERISTIC_FFE4 = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_FFE2 = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    UUID CHARACTERISTIC_FFE5 = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
}
