/*
 * Wraps a BLE connection manager for a scale. After service discovery it keeps the BluetoothGatt
 * and queues a notification or indication subscription for each characteristic that supports one.
 * Every changed value is passed to the listener together with its characteristic UUID. write looks
 * up a characteristic on the kept BluetoothGatt and queues a write, so it only works between
 * discovery and clearCharacteristics, which drops the reference. The listener serves as both the
 * callback and the Context the base class is built with.
 */
package com.torravel.foreign.measure.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.dravanex.qnble.service.BleConnectionManager;
import com.dravanex.qnble.service.ProfileCallback;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * The GATT connection of {@link ScaleBleService}: connects to a scale, subscribes to every
 * characteristic that notifies or indicates, reports what they send, and writes bytes to a given
 * service/characteristic.
 */
public class BleController extends BleConnectionManager<BleController.BleEventListener> {

    /** The service side of the connection. */
    public interface BleEventListener extends ProfileCallback {
        void onDataReceived(UUID characteristicUuid, byte[] data);

        void onDiscovered(boolean isSuccess);

        void onDisconnected();

        void onConnected();

        int getScaleType();

        String getMacAddress();

        boolean isUnknownScale();

        boolean isQnScale();
    }

    /**
     * Set on discovery and cleared in clearCharacteristics. While it is null, write returns false
     * without touching anything.
     */
    private BluetoothGatt gatt;

    public BleController(BleEventListener listener) {
        // The listener must also be a Context, otherwise this cast throws ClassCastException.
        super((Context) listener);
        setCallback(listener);
    }

    /** Writes the bytes to the characteristic of the service; false when it is not there. */
    public boolean write(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        if (gatt == null) {
            return false;
        }
        BluetoothGattService service = gatt.getService(serviceUuid);
        // A missing service and a missing characteristic both end up as null, so either case makes
        // write return false.
        BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(characteristicUuid);
        if (characteristic == null) {
            return false;
        }
        // The bytes are stored on the characteristic before it is queued, so the queued write
        // carries this data.
        characteristic.setValue(data);
        enqueueWrite(characteristic);
        return true;
    }

    @Override
    protected GattHandler createGattHandler() {
        return new GattHandler() {
            @Override
            protected boolean discoverCharacteristics(BluetoothGatt discovered) {
                gatt = discovered;
                // Discovery counts as a success when at least one service was found. That result
                // goes both to the listener and back to the handler.
                boolean found = !discovered.getServices().isEmpty();
                if (callback != null) {
                    callback.onDiscovered(found);
                }
                return found;
            }

            @Override
            protected Queue<Operation> createOperationQueue(BluetoothGatt discovered) {
                Queue<Operation> operations = new LinkedList<>();
                for (BluetoothGattService service : discovered.getServices()) {
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        int properties = characteristic.getProperties();
                        // A characteristic with both properties gets only a notification
                        // subscription, and one with neither gets no operation.
                        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                            operations.add(Operation.enableNotification(characteristic));
                        } else if ((properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                            operations.add(Operation.enableIndication(characteristic));
                        }
                    }
                }
                return operations;
            }

            @Override
            protected void clearCharacteristics() {
                gatt = null;
            }

            @Override
            protected void onCharacteristicChanged(BluetoothGatt changed, BluetoothGattCharacteristic characteristic) {
                if (callback != null) {
                    // The listener gets the characteristic's current value together with its UUID,
                    // so it can tell apart data from different characteristics.
                    callback.onDataReceived(characteristic.getUuid(), characteristic.getValue());
                }
            }
        };
    }
}
