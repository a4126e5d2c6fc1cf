/*
 * Finds the scale's GATT characteristics after service discovery, builds the setup operations the
 * base connection manager runs, and forwards every characteristic change, read and write result to
 * its GattListener. A device that exposes SCALE_SERVICE_UUID uses that service's notify and
 * scan-end characteristics. Any other device uses the ISSC proprietary characteristics plus up to
 * two alternates. writeData, writeFallbackData and readBattery enqueue through the base class only
 * while the needed characteristics are known. Before discovery, or after clearCharacteristics,
 * they do nothing or return false.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.service.BleConnectionManager;
import com.dravanex.qnble.service.BleConnectionManager.Operation;
import com.dravanex.qnble.service.ProfileCallback;
import com.dravanex.scale.gatt.ScaleUuids;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 秤的GATT连接管理
 */
public class ScaleGattManager extends BleConnectionManager<ScaleGattManager.GattListener> {
    /**
     * 特征值写入
     */
    BluetoothGattCharacteristic writeCharacteristic;
    /**
     * 测量数据通知
     */
    BluetoothGattCharacteristic measureCharacteristic;
    /**
     * 特征值指示
     */
    BluetoothGattCharacteristic extraCharacteristic;
    /**
     * 电池读取特征值
     */
    BluetoothGattCharacteristic batteryCharacteristic;
    /**
     * 回退方案写数据到秤
     */
    BluetoothGattCharacteristic fallbackWriteCharacteristic;

    /**
     * During setup this one is read if it was found; the next one is written only when this one is
     * missing.
     */
    BluetoothGattCharacteristic altCharacteristic1;

    BluetoothGattCharacteristic altCharacteristic2;



    /**
     * The base class calls these hooks; callback is the inherited GattListener, which is
     * ScaleBleService in this program.
     */
    private final GattHandler handler = new GattHandler() {

        @Override
        protected boolean discoverCharacteristics(final BluetoothGatt gatt) {

            BluetoothGattService service = gatt.getService(ScaleUuids.SCALE_SERVICE_UUID);
            // Whether the scale service is present chooses between the two layouts; the battery
            // characteristic is looked up in both cases.
            boolean isSplitPeripheral = service != null;
            batteryCharacteristic = findCharacteristic(gatt, ScaleUuids.BATTERY_SERVICE_UUID, ScaleUuids.BATTERY_SERVICE_CHAR_UUID);
            if (isSplitPeripheral) {
                // Only this layout signals service ready, so ScaleBleService.isConnected becomes
                // true only for such scales.
                callback.onServiceReady();
                measureCharacteristic = findCharacteristic(gatt, ScaleUuids.SCALE_SERVICE_UUID, ScaleUuids.SCALE_NOTIFY_CHAR_UUID);
                writeCharacteristic = findCharacteristic(gatt, ScaleUuids.SCALE_SERVICE_UUID, ScaleUuids.SCAN_END_CHAR_UUID);
            } else {
                measureCharacteristic = findCharacteristic(gatt, ScaleUuids.UUID_SERVICE_ISSC_PROPRIETARY, ScaleUuids.UUID_PROPRIETARY_MEASUREMENT_CHAR);
                writeCharacteristic = findCharacteristic(gatt, ScaleUuids.UUID_SERVICE_ISSC_PROPRIETARY, ScaleUuids.UUID_PROPRIETARY_WRITE_CHAR);
                extraCharacteristic = findCharacteristic(gatt, ScaleUuids.UUID_SERVICE_ISSC_PROPRIETARY, ScaleUuids.UUID_PROPRIETARY_ACCEL_CTRL_CHAR);
                fallbackWriteCharacteristic = findCharacteristic(gatt, ScaleUuids.UUID_SERVICE_ISSC_PROPRIETARY, ScaleUuids.UUID_PROPRIETARY_SPEED_WRITE_CHAR);
                altCharacteristic1 = findCharacteristic(gatt, ScaleUuids.UUID_EXTRA_SERVICE, ScaleUuids.UUID_EXTRA_READ_CHAR);
                altCharacteristic2 = findCharacteristic(gatt, ScaleUuids.UUID_SERVICE_ISSC_PROPRIETARY, ScaleUuids.UUID_PROPRIETARY_STATUS_CHAR);
            }
            // 缺少测量或写入特征值时返回false
            return !(measureCharacteristic == null || writeCharacteristic == null);
        }

        @Override
        protected Queue<Operation> createOperationQueue(final BluetoothGatt gatt) {
            // The operations run in this order: measurement notification, then indication on the
            // extra characteristic if one was found, then at most one alternate step.
            final Queue<Operation> operations = new LinkedList<>();
            // 第一个操作是启用测量特征的通知。
            operations.add(Operation.enableNotification(measureCharacteristic));
            if (extraCharacteristic != null)
                operations.add(Operation.enableIndication(extraCharacteristic));
            // When both alternates exist, only the read is queued; the two-byte write is used only
            // when the read characteristic is absent.
            if (altCharacteristic1 != null)
                operations.add(Operation.read(altCharacteristic1));
            else if (altCharacteristic2 != null)
                operations.add(Operation.write(altCharacteristic2, new byte[] {(byte) 'B', 4}));
            return operations;
        }

        @Override
        protected void clearCharacteristics() {
            // All seven are cleared, so writes and battery reads do nothing until discovery runs
            // again.
            measureCharacteristic = writeCharacteristic = extraCharacteristic = fallbackWriteCharacteristic = altCharacteristic1 = altCharacteristic2 = batteryCharacteristic = null;
        }

        @Override
        protected void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Notifications, read results and write results all go to the same callback, so the
            // measurement handler also sees read and write echoes.
            callback.onCharacteristic(characteristic);
        }

        @Override
        protected void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            callback.onCharacteristic(characteristic);
        }

        @Override
        protected void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            callback.onCharacteristic(characteristic);
        }
    };

    public ScaleGattManager(final Context context) {
        super(context);
    }

    @Override
    protected GattHandler createGattHandler() {
        return handler;
    }

    /**
     * Adds the two events this manager raises on top of the base profile callbacks.
     */
    public interface GattListener extends ProfileCallback {

        void onServiceReady();

        void onCharacteristic(BluetoothGattCharacteristic characteristic);

    }

    public void writeData(final byte[] bytes) {
        // Bytes are dropped silently when no write characteristic was found.
        if (writeCharacteristic != null) {
            writeCharacteristic.setValue(bytes);
            enqueueWrite(writeCharacteristic);
        }
    }

    public void writeFallbackData(byte[] bytes) {
        // The scale-service layout never assigns the fallback, so on those scales this method
        // writes to the scan-end characteristic, the same one writeData uses.
        BluetoothGattCharacteristic characteristic = fallbackWriteCharacteristic;
        if (characteristic == null) {
            characteristic = writeCharacteristic;
        }
        if (characteristic != null) {
            characteristic.setValue(bytes);
            enqueueWrite(characteristic);
        }
    }
    public boolean readBattery() {
        // Returns false when the battery characteristic is missing or when the base class refuses
        // the read.
        return batteryCharacteristic != null && enqueueRead(batteryCharacteristic);
    }
}
