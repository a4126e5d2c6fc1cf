/*
 * Parses a raw BLE advertising payload into flags, service UUIDs, local name, TX power and
 * manufacturer data, walking the length/type/data structures once from the start. parseFromBytes
 * is the only way to build an instance. It fills local collections and hands them to the private
 * constructor, while parseUuids expands 16-, 32- and 128-bit UUID lists into full UUIDs. The raw
 * bytes are kept as given, and the getters return the stored fields directly.
 */
package com.dravanex.qnble.scanner;

import android.os.ParcelUuid;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * A BLE advertisement (with its scan response) parsed from the raw bytes: a list of
 * length / type / data structures (Bluetooth Core Specification, Supplement part A).
 */
public final class ScanRecord {

    private static final int DATA_TYPE_FLAGS = 0x01;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL = 0x02;
    private static final int DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE = 0x03;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL = 0x04;
    private static final int DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE = 0x05;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL = 0x06;
    private static final int DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE = 0x07;
    private static final int DATA_TYPE_LOCAL_NAME_SHORT = 0x08;
    private static final int DATA_TYPE_LOCAL_NAME_COMPLETE = 0x09;
    private static final int DATA_TYPE_TX_POWER_LEVEL = 0x0A;
    private static final int DATA_TYPE_MANUFACTURER_SPECIFIC_DATA = 0xFF;

    /**
     * 16- and 32-bit UUIDs are widened onto this suffix. parseUuids prints the value as eight hex
     * digits and appends the suffix, giving a full 36-character UUID string.
     */
    private static final String BASE_UUID_SUFFIX = "-0000-1000-8000-00805f9b34fb";

    private final byte[] bytes;
    private final int advertiseFlags;
    private final List<ParcelUuid> serviceUuids;
    private final SparseArray<byte[]> manufacturerSpecificData;
    private final String deviceName;
    private final int txPowerLevel;

    private ScanRecord(byte[] bytes, int advertiseFlags, List<ParcelUuid> serviceUuids,
                       SparseArray<byte[]> manufacturerSpecificData, String deviceName, int txPowerLevel) {
        this.bytes = bytes;
        this.advertiseFlags = advertiseFlags;
        this.serviceUuids = serviceUuids;
        this.manufacturerSpecificData = manufacturerSpecificData;
        this.deviceName = deviceName;
        this.txPowerLevel = txPowerLevel;
    }

    /** Parses the record; a malformed tail is ignored. Returns null for null input. */
    public static ScanRecord parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int pos = 0;
        // Absent fields keep these sentinels: flags stays -1 and txPower Integer.MIN_VALUE.
        // Neither can come from a real field, since flags are read unsigned (0 to 255) and TX
        // power signed (-128 to 127).
        int flags = -1;
        List<ParcelUuid> uuids = new ArrayList<>();
        SparseArray<byte[]> manufacturerData = new SparseArray<>();
        String name = null;
        int txPower = Integer.MIN_VALUE;
        // Each structure is one length byte, then that many bytes of type plus data. Example:
        // bytes 02 01 06 give length 2, type 0x01 and data 06, so flags becomes 6 and pos moves
        // from 1 to 3, the start of the next structure.
        while (pos < scanRecord.length) {
            int length = scanRecord[pos++] & 0xFF;
            // A zero length marks the padding after the last structure, and a length running past
            // the array means a truncated tail. Either one ends the loop, and everything parsed
            // before it is kept.
            if (length == 0 || pos + length > scanRecord.length) {
                break;
            }
            int type = scanRecord[pos] & 0xFF;
            int dataStart = pos + 1;
            int dataLength = length - 1;
            switch (type) {
                case DATA_TYPE_FLAGS:
                    if (dataLength >= 1) {
                        flags = scanRecord[dataStart] & 0xFF;
                    }
                    break;
                case DATA_TYPE_SERVICE_UUIDS_16_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_16_BIT_COMPLETE:
                    parseUuids(scanRecord, dataStart, dataLength, 2, uuids);
                    break;
                case DATA_TYPE_SERVICE_UUIDS_32_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_32_BIT_COMPLETE:
                    parseUuids(scanRecord, dataStart, dataLength, 4, uuids);
                    break;
                case DATA_TYPE_SERVICE_UUIDS_128_BIT_PARTIAL:
                case DATA_TYPE_SERVICE_UUIDS_128_BIT_COMPLETE:
                    parseUuids(scanRecord, dataStart, dataLength, 16, uuids);
                    break;
                // A later name structure overwrites an earlier one, so when both a short and a
                // complete name appear, the one further along in the bytes wins.
                case DATA_TYPE_LOCAL_NAME_SHORT:
                case DATA_TYPE_LOCAL_NAME_COMPLETE:
                    name = new String(Arrays.copyOfRange(scanRecord, dataStart, dataStart + dataLength));
                    break;
                case DATA_TYPE_TX_POWER_LEVEL:
                    if (dataLength >= 1) {
                        // Read without the 0xFF mask so the byte sign-extends: 0xF4 becomes -12.
                        txPower = scanRecord[dataStart];
                    }
                    break;
                case DATA_TYPE_MANUFACTURER_SPECIFIC_DATA:
                    if (dataLength >= 2) {
                        // The company id is little-endian; the rest is the payload.
                        int company = ((scanRecord[dataStart + 1] & 0xFF) << 8) + (scanRecord[dataStart] & 0xFF);
                        // Bytes 34 12 give company 0x1234, and the payload is everything after
                        // those two bytes. A second structure with the same company id replaces
                        // the first in the SparseArray.
                        manufacturerData.put(company, Arrays.copyOfRange(scanRecord, dataStart + 2, dataStart + dataLength));
                    }
                    break;
                default:
                    break;
            }
            pos += length;
        }
        return new ScanRecord(scanRecord, flags, uuids.isEmpty() ? null : uuids, manufacturerData, name, txPower);
    }

    private static void parseUuids(byte[] record, int start, int length, int width, List<ParcelUuid> out) {
        // Steps through the field in width-sized slices and drops a trailing partial slice. A
        // 5-byte list of 16-bit UUIDs yields two UUIDs and ignores the fifth byte.
        for (int i = start; i + width <= start + length; i += width) {
            // 128-bit UUIDs are stored least significant byte first. The first eight bytes build
            // the low half and the next eight the high half, each byte shifted in by its index.
            if (width == 16) {
                long lsb = 0;
                long msb = 0;
                for (int b = 0; b < 8; b++) {
                    lsb |= ((long) (record[i + b] & 0xFF)) << (8 * b);
                    msb |= ((long) (record[i + 8 + b] & 0xFF)) << (8 * b);
                }
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                // Short UUIDs are little-endian too: bytes 34 12 give v = 0x1234, formatted as
                // 00001234 before the suffix is added.
                long v = 0;
                for (int b = 0; b < width; b++) {
                    v |= ((long) (record[i + b] & 0xFF)) << (8 * b);
                }
                out.add(ParcelUuid.fromString(String.format("%08x", v) + BASE_UUID_SUFFIX));
            }
        }
    }

    public int getAdvertiseFlags() {
        return advertiseFlags;
    }

    /** The advertised service UUIDs, or null when none are advertised. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /** Manufacturer data by company id (never null). */
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return manufacturerSpecificData;
    }

    /**
     * Looks up one company id and returns null when that id was not advertised.
     */
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return manufacturerSpecificData.get(manufacturerId);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getTxPowerLevel() {
        return txPowerLevel;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        return "ScanRecord{name=" + deviceName + ", uuids=" + serviceUuids + ", manufacturerData="
                + manufacturerSpecificData.size() + "}";
    }
}
