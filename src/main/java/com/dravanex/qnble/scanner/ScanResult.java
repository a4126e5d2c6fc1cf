/*
 * Wraps one sighting of a device as a Parcelable value. It keeps the raw advertising bytes and
 * parses them into a ScanRecord only when first asked for. getDeviceName prefers the name parsed
 * from those bytes and falls back to the device object.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One scanned device: the device, its signal strength, its advertisement and when it was seen.
 * Sent by {@link BleScanService} in the local broadcast {@link BleScanService#ACTION_DEVICE_APPEAR}
 * under {@link BleScanService#EXTRA_DATA}.
 */
public final class ScanResult implements Parcelable {

    public static final Parcelable.Creator<ScanResult> CREATOR = new Parcelable.Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecordBytes;
    private final long timestampNanos;
    /**
     * Cache of the parsed bytes. It is never written to the Parcel, so a copy rebuilt from one
     * parses the bytes again on first use.
     */
    private transient ScanRecord scanRecord;

    public ScanResult(BluetoothDevice device, int rssi, byte[] scanRecordBytes, long timestampNanos) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecordBytes = scanRecordBytes;
        this.timestampNanos = timestampNanos;
    }

    /**
     * Reads fields in the order writeToParcel writes them: device, rssi, bytes, timestamp.
     * Changing one order without the other shifts every later field.
     */
    private ScanResult(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
        scanRecordBytes = in.createByteArray();
        timestampNanos = in.readLong();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    /** The advertised local name, or else the device's name. */
    public String getDeviceName() {
        ScanRecord record = getScanRecord();
        if (record != null && record.getDeviceName() != null) {
            return record.getDeviceName();
        }
        try {
            return device == null ? null : device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public ScanRecord getScanRecord() {
        // Parses at most once while bytes exist. With null bytes it returns null on every call.
        if (scanRecord == null && scanRecordBytes != null) {
            scanRecord = ScanRecord.parseFromBytes(scanRecordBytes);
        }
        return scanRecord;
    }

    public long getTimestampNanos() {
        return timestampNanos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecordBytes);
        dest.writeLong(timestampNanos);
    }

    @Override
    public String toString() {
        return "ScanResult{device=" + (device == null ? null : device.getAddress()) + ", rssi=" + rssi
                + ", record=" + getScanRecord() + "}";
    }
}
