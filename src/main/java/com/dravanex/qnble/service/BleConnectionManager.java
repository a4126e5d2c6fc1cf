/*
 * Drives a single GATT client through connect, service discovery, an initial operation list and
 * later ad hoc reads and writes, reporting each stage to a ProfileCallback. connect creates the
 * client, and the state callback starts discovery. onServicesDiscovered then fills initQueue from
 * the GattHandler, and nextOperation issues one operation at a time; each read, write or
 * descriptor completion calls onOperationDone to release the next. initQueue drains before
 * taskQueue, with onDeviceReady sent once in between. A bond-state receiver, registered on connect
 * and removed on close, forwards bonding progress for the current device.
 */
package com.dravanex.qnble.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.util.QnLogger;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Connects one BLE device and runs GATT operations one at a time (in the pattern of the Nordic
 * Android BLE library's BleManager, BSD-3). A subclass supplies a {@link GattHandler} that finds
 * the characteristics after discovery and gives the initial operations (enable notifications,
 * first reads/writes); later reads and writes are queued with {@link #enqueueRead} and
 * {@link #enqueueWrite}. Every GATT callback is handed to the main thread before the callback
 * object or the handler sees it.
 */
public abstract class BleConnectionManager<T extends ProfileCallback> {

    private static final String TAG = "BleConnectionManager";
    /**
     * Descriptor a characteristic must have for ENABLE_NOTIFICATION or ENABLE_INDICATION to start.
     * Writing it is what turns delivery on at the device.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * onError receives either ERROR_DISCOVERY_SERVICE from this class or the raw status the stack
     * reported, so its codes mix both kinds.
     */
    public static final int ERROR_CONNECTION_STATE_CHANGE = 0x1001;
    public static final int ERROR_DISCOVERY_SERVICE = 0x1002;
    public static final int ERROR_WRITE_DESCRIPTOR = 0x1003;
    public static final int ERROR_READ_CHARACTERISTIC = 0x1004;
    public static final int ERROR_WRITE_CHARACTERISTIC = 0x1005;

    protected final Context context;
    protected T callback;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Operations from GattHandler.createOperationQueue, which run before any in taskQueue. Both
     * queues are emptied on each connect and close and when a disconnect completes, so queued work
     * never carries over to a new link.
     */
    private final Queue<Operation> initQueue = new LinkedList<>();
    private final Queue<Operation> taskQueue = new LinkedList<>();
    private GattHandler gattHandler;
    /**
     * The current client. It is set to null on close and on disconnect, and the event handlers
     * compare against it to ignore late callbacks from a client already replaced or closed.
     */
    private BluetoothGatt bluetoothGatt;
    private BluetoothDevice device;
    private boolean connected;
    /**
     * Set by disconnect so that the following STATE_DISCONNECTED with a failure status is not
     * reported as a connection error. It is reset once that event is handled.
     */
    private boolean userDisconnected;
    /**
     * True from service discovery until the init queue first runs dry, which is the moment
     * onDeviceReady is sent.
     */
    private boolean initInProgress;
    /**
     * Enforces the one-at-a-time rule. It is set when an operation is issued and cleared by that
     * operation's completion callback, or when issuing it fails.
     */
    private boolean operationInProgress;
    private boolean bondReceiverRegistered;

    public BleConnectionManager(Context context) {
        // Keeps the application context when there is one. It is used for connectGatt and for the
        // bond receiver, which stays registered until close.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The handler for this device type's GATT layout. Called once, on the first connect. */
    protected abstract GattHandler createGattHandler();

    public void setCallback(T callback) {
        this.callback = callback;
    }

    public boolean isConnected() {
        return connected;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /** Connects to the device; an earlier connection is closed first. */
    public void connect(BluetoothDevice device) {
        // The handler is created once and reused for every later connect.
        if (gattHandler == null) {
            gattHandler = createGattHandler();
        }
        // Closing the previous client here means its pending callbacks fail the gatt identity
        // check and are dropped.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        this.device = device;
        userDisconnected = false;
        connected = false;
        clearQueues();
        // Guarded by bondReceiverRegistered, so repeated connects register only once; only close
        // removes it.
        registerBondReceiver();
        QnLogger.debug(TAG, "connect " + device.getAddress());
        // From API 23 the LE transport is requested explicitly, since older versions only have the
        // overload without a transport argument. autoConnect is false in both, so this is a direct
        // connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, false, gattCallback);
        }
    }

    /**
     * Disconnects. When connected, onDisconnecting is reported now and onDisconnected once the link
     * is down; when not connected (still connecting, or never), the attempt is dropped and
     * onDisconnected is reported at once.
     */
    public void disconnect() {
        userDisconnected = true;
        // While connected, the teardown (queue clear, close, onDisconnected) is left to
        // onConnectionStateChange when STATE_DISCONNECTED arrives.
        if (bluetoothGatt != null && connected) {
            if (callback != null) {
                callback.onDisconnecting();
            }
            bluetoothGatt.disconnect();
            return;
        }
        // Not yet connected: the client is closed at once. Because bluetoothGatt is nulled, any
        // callback it still delivers is ignored, so the onDisconnected below is the only one sent.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        connected = false;
        clearQueues();
        if (gattHandler != null) {
            gattHandler.clearCharacteristics();
        }
        if (callback != null) {
            callback.onDisconnected();
        }
    }

    /** Releases the GATT client. No callback follows. */
    public void close() {
        // Unlike disconnect, this keeps the characteristics held by the GattHandler and invokes no
        // callback. A later connect registers the bond receiver again.
        unregisterBondReceiver();
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        connected = false;
        userDisconnected = false;
        clearQueues();
    }

    /** Queues a write of the characteristic's current value. */
    protected void enqueueWrite(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            return;
        }
        // The value is copied now, so later changes to the shared characteristic object do not
        // alter what this write sends. A null value becomes an empty write.
        byte[] value = characteristic.getValue();
        // There is no connection check here. A write queued while a connection attempt is under
        // way waits until the init operations are done, while one queued with no attempt is
        // cleared by the next connect.
        taskQueue.add(Operation.write(characteristic, value == null ? new byte[0] : value.clone()));
        nextOperation();
    }

    /** Queues a read; false when not connected or the characteristic cannot be read. */
    protected boolean enqueueRead(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null || !connected || characteristic == null
                || (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            return false;
        }
        taskQueue.add(Operation.read(characteristic));
        nextOperation();
        return true;
    }

    private void clearQueues() {
        initQueue.clear();
        taskQueue.clear();
        initInProgress = false;
        operationInProgress = false;
    }

    /** Runs the next queued operation if none is in flight. */
    private void nextOperation() {
        // Called after every enqueue and completion. It returns at once while an operation is in
        // flight, so calls from several paths cannot issue two at a time.
        if (operationInProgress || bluetoothGatt == null || !connected) {
            return;
        }
        // Init operations take priority. When none are left and initInProgress is still set, this
        // pass sends onDeviceReady before any queued task runs; with an empty init list that
        // happens straight from onServicesDiscovered.
        Operation op = initQueue.poll();
        if (op == null) {
            if (initInProgress) {
                initInProgress = false;
                if (callback != null) {
                    callback.onDeviceReady();
                }
            }
            op = taskQueue.poll();
            if (op == null) {
                return;
            }
        }
        operationInProgress = true;
        // A refused start gets no completion callback, so the flag is cleared and the next
        // operation is tried at once. For example, a notification enable on a characteristic
        // without the configuration descriptor is skipped silently, and if it was the last init
        // step, onDeviceReady follows immediately.
        if (!start(op)) {
            operationInProgress = false;
            nextOperation();
        }
    }

    @SuppressWarnings("deprecation")
    private boolean start(Operation op) {
        BluetoothGattCharacteristic c = op.characteristic;
        switch (op.type) {
            case Operation.ENABLE_NOTIFICATION:
            case Operation.ENABLE_INDICATION: {
                boolean notify = op.type == Operation.ENABLE_NOTIFICATION;
                // Enabling locally only lets the stack deliver onCharacteristicChanged. The
                // descriptor write below tells the device to send, and its completion arrives in
                // onDescriptorWrite.
                if (!bluetoothGatt.setCharacteristicNotification(c, true)) {
                    return false;
                }
                BluetoothGattDescriptor d = c.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (d == null) {
                    return false;
                }
                d.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                return bluetoothGatt.writeDescriptor(d);
            }
            case Operation.READ:
                return bluetoothGatt.readCharacteristic(c);
            case Operation.WRITE:
                // The value is set right before the write so that the queued bytes are sent, not
                // whatever the shared characteristic holds by now.
                c.setValue(op.data);
                return bluetoothGatt.writeCharacteristic(c);
            default:
                return false;
        }
    }

    private void onOperationDone() {
        operationInProgress = false;
        nextOperation();
    }

    private void runOnMain(Runnable r) {
        // Already on the main thread, the work runs inline; otherwise it is posted. Either way,
        // the callback-driven changes to the queues and flags happen on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Events from a client that connect or disconnect has since replaced or closed
                    // are dropped here. The same check opens every handler below.
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    QnLogger.debug(TAG, "onConnectionStateChange status=" + status + " newState=" + newState);
                    if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                        connected = true;
                        if (callback != null) {
                            callback.onConnected();
                        }
                        // If discovery cannot start, only onError is sent. The link stays up, and
                        // nothing further happens until the caller disconnects.
                        if (bluetoothGatt != null && !bluetoothGatt.discoverServices()) {
                            if (callback != null) {
                                callback.onError("Unable to start service discovery", ERROR_DISCOVERY_SERVICE);
                            }
                        }
                        return;
                    }
                    if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        // A failure status counts as a connection error only when the drop was not
                        // requested through disconnect.
                        boolean wasError = status != BluetoothGatt.GATT_SUCCESS && !userDisconnected;
                        connected = false;
                        clearQueues();
                        if (gattHandler != null) {
                            gattHandler.clearCharacteristics();
                        }
                        // The client is closed on every disconnect, so reconnecting always goes
                        // through connect with a new one.
                        if (bluetoothGatt != null) {
                            bluetoothGatt.close();
                            bluetoothGatt = null;
                        }
                        if (callback != null) {
                            if (wasError) {
                                callback.onConnectionError();
                            }
                            callback.onDisconnected();
                        }
                        userDisconnected = false;
                        return;
                    }
                    // Remaining cases, such as a change to a connecting state, are only reported
                    // when the status is a failure, with the raw status as the code.
                    if (status != BluetoothGatt.GATT_SUCCESS && callback != null) {
                        callback.onError("Error on connection state change", status);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Discovery results are also ignored once the link has dropped.
                    if (gatt != bluetoothGatt || !connected) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS) {
                        if (callback != null) {
                            callback.onError("Error on discovering services", status);
                        }
                        return;
                    }
                    // gattHandler is non-null here because connect creates it before the client
                    // that delivers this event.
                    if (gattHandler.discoverCharacteristics(gatt)) {
                        if (callback != null) {
                            callback.onServicesDiscovered(false);
                        }
                        Queue<Operation> ops = gattHandler.createOperationQueue(gatt);
                        if (ops != null) {
                            initQueue.addAll(ops);
                        }
                        // Set even when no operations were returned, so the next call sends
                        // onDeviceReady straight away.
                        initInProgress = true;
                        nextOperation();
                    } else {
                        if (callback != null) {
                            callback.onServicesDiscoveryFailed();
                        }
                        // This disconnect runs while connected, so onDisconnecting is sent now and
                        // onDisconnected follows when the link is down.
                        disconnect();
                    }
                }
            });
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            // The value is copied on the callback thread and put back on the main thread. The
            // handler therefore sees the bytes of this event even if the shared characteristic
            // object was overwritten before the posted work runs.
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        characteristic.setValue(value);
                        gattHandler.onCharacteristicRead(gatt, characteristic);
                    } else if (callback != null) {
                        callback.onError("Error on reading characteristic " + characteristic.getUuid(), status);
                    }
                    // Called on success and failure alike, so a failed read does not stall the
                    // queue.
                    onOperationDone();
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, final int status) {
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        characteristic.setValue(value);
                        gattHandler.onCharacteristicWrite(gatt, characteristic);
                    } else if (callback != null) {
                        callback.onError("Error on writing characteristic " + characteristic.getUuid(), status);
                    }
                    onOperationDone();
                }
            });
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    if (status != BluetoothGatt.GATT_SUCCESS && callback != null) {
                        callback.onError("Error on writing descriptor " + descriptor.getUuid(), status);
                    }
                    // A failed descriptor write is reported, but the queue still moves on to the
                    // next operation.
                    onOperationDone();
                }
            });
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] value = characteristic.getValue() == null ? null : characteristic.getValue().clone();
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (gatt != bluetoothGatt) {
                        return;
                    }
                    // Notifications are not queue operations, so no onOperationDone follows here.
                    characteristic.setValue(value);
                    gattHandler.onCharacteristicChanged(gatt, characteristic);
                }
            });
        }
    };

    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Bond events for other devices are ignored, and so are all events while no device or
            // callback is set. Devices are matched by address.
            if (d == null || device == null || !d.getAddress().equals(device.getAddress()) || callback == null) {
                return;
            }
            // Only BONDING and BONDED are forwarded. BOND_NONE, and the ERROR default for a
            // missing extra, are dropped.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            if (state == BluetoothDevice.BOND_BONDING) {
                callback.onBondingStarted();
            } else if (state == BluetoothDevice.BOND_BONDED) {
                callback.onBondBonded();
            }
        }
    };

    private void registerBondReceiver() {
        if (!bondReceiverRegistered) {
            context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
            bondReceiverRegistered = true;
        }
    }

    private void unregisterBondReceiver() {
        if (bondReceiverRegistered) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered; the flag is cleared either way.
                context.unregisterReceiver(bondReceiver);
            } catch (IllegalArgumentException ignored) {
                // already gone
            }
            bondReceiverRegistered = false;
        }
    }

    /**
     * The device-specific part: which characteristics to use and what to run first. Created by
     * {@link #createGattHandler()}.
     */
    protected abstract class GattHandler {

        /** Finds the characteristics; false when a required one is missing. */
        protected abstract boolean discoverCharacteristics(BluetoothGatt gatt);

        /** The operations to run once the characteristics are found. */
        protected abstract Queue<Operation> createOperationQueue(BluetoothGatt gatt);

        /** Forgets the characteristics after a disconnect. */
        protected abstract void clearCharacteristics();

        /**
         * Hooks for notification, read and write results. They are called on the main thread with
         * the value of that event and are empty by default.
         */
        protected void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        protected void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        }

        /** The characteristic of the given service, or null when either is missing. */
        protected BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID serviceUuid, UUID characteristicUuid) {
            BluetoothGattService service = gatt.getService(serviceUuid);
            return service == null ? null : service.getCharacteristic(characteristicUuid);
        }
    }

    /** One GATT operation. */
    public static final class Operation {
        /**
         * Type codes that start switches on; any other value makes start refuse the operation.
         */
        static final int ENABLE_NOTIFICATION = 0;
        static final int ENABLE_INDICATION = 1;
        static final int READ = 2;
        static final int WRITE = 3;

        final int type;
        final BluetoothGattCharacteristic characteristic;
        /**
         * Bytes to write; null for every type except WRITE.
         */
        final byte[] data;

        private Operation(int type, BluetoothGattCharacteristic characteristic, byte[] data) {
            this.type = type;
            this.characteristic = characteristic;
            this.data = data;
        }

        public static Operation enableNotification(BluetoothGattCharacteristic characteristic) {
            return new Operation(ENABLE_NOTIFICATION, characteristic, null);
        }

        public static Operation enableIndication(BluetoothGattCharacteristic characteristic) {
            return new Operation(ENABLE_INDICATION, characteristic, null);
        }

        public static Operation read(BluetoothGattCharacteristic characteristic) {
            return new Operation(READ, characteristic, null);
        }

        /**
         * data is stored as given, not copied; enqueueWrite passes in a fresh copy.
         */
        public static Operation write(BluetoothGattCharacteristic characteristic, byte[] data) {
            return new Operation(WRITE, characteristic, data);
        }
    }
}
