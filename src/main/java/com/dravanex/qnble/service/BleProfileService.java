/*
 * Runs a BLE connection to one device as an Android service and reports each step as a local
 * broadcast. A subclass supplies the connection manager through createConnectionManager, and
 * onCreate registers this service as its callback. onStartCommand reads mDeviceAddress, removes
 * any existing bond, arms a connect timeout and asks the manager to connect. The manager's
 * callbacks update mConnected, cancel the timeout once the attempt has ended, and send
 * ACTION_CONNECTION_STATE and related intents. onError, the timeout and, by default, a disconnect
 * end in stopSelf, and onDestroy closes the manager.
 */
package com.dravanex.qnble.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanManager;
import com.dravanex.qnble.util.QnLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BleProfileService extends Service implements ProfileCallback {

    /**
     * Created in onCreate and set to null in onDestroy; onStartCommand and onError call into it,
     * so it is usable only between those two.
     */
    private BleConnectionManager<ProfileCallback> mConnectionManager;
    /**
     * Filled from BluetoothDevice.getName in onStartCommand and sent with the connected and
     * timeout broadcasts; it can be null when the system has no name for the device, and it is
     * cleared on disconnect and destroy.
     */
    private String mDeviceName;//当前连接的设备名
    /** BLE 连接结果广播 */
    public final static String ACTION_CONNECTION_STATE = "com.dravanex.ble.BROADCAST_CONNECTION_STATE";
    /** 错误信息广播 */
    public final static String ACTION_ERROR = "com.dravanex.ble.BROADCAST_ERROR";
    public static final String EXTRA_DEVICE_ADDRESS = "com.dravanex.ble.EXTRA_DEVICE_ADDRESS";
    public static final String EXTRA_CONNECTION_STATE = "com.dravanex.ble.EXTRA_CONNECTION_STATE";
    /** 连接超时广播 */
    public static final String ACTION_CONNECT_OUTTIME =  "com.dravanex.ble.BROADCAST_CONNECT_OUTTIME";

    /**
     * Values carried in EXTRA_CONNECTION_STATE of ACTION_CONNECTION_STATE broadcasts:
     * onConnectionError sends STATE_ERROR, while onStartCommand, onConnected, onDisconnecting and
     * onDisconnected send the other four.
     */
    public static final int STATE_ERROR          = -1;
    public static final int STATE_DISCONNECTED   = 0;
    public static final int STATE_CONNECTED      = 1;
    public static final int STATE_CONNECTING     = 2;
    public static final int STATE_DISCONNECTING  = 3;

    /**
     * Must be non-empty before the service is started, because onStartCommand reads this field
     * rather than the intent's extra and throws when it is empty; it is cleared after the
     * disconnected broadcast.
     */
    protected String mDeviceAddress;

    /**
     * While true, unbinding calls onUnbindPending and rebinding calls onRebindReady; a rebind
     * clears it only if mConnected is true.
     */
    protected boolean mWaitingRebind;

    protected boolean mConnected;
    protected boolean mBound;
    /**
     * Created in onCreate on the thread running it, and used only to post and cancel
     * mConnectTimeoutTask.
     */
    protected Handler mHandler;

    /**
     * 调用 createConnectionManager() 以获取 {@link BleConnectionManager} 实例。
     *
     * @return {@link BleConnectionManager}的实现类
     */
    protected abstract BleConnectionManager createConnectionManager();

    @Override
    public void onConnected() {
        mConnected = true;
        Intent intent = new Intent(ACTION_CONNECTION_STATE);
        intent.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTED);
        //连接成功回调，发送广播，告诉外部连接成功
        intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", mDeviceName);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onError(String message, int errorCode) {
         Intent intent = new Intent(ACTION_ERROR);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_MESSAGE", message);
        intent.putExtra("com.dravanex.ble.EXTRA_ERROR_CODE", errorCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // The timeout is cancelled first, so no timeout broadcast can follow this error broadcast.
        mHandler.removeCallbacks(mConnectTimeoutTask);
        mConnectionManager.disconnect();
        stopSelf();
    }


    @Override
    public void onServicesDiscovered(boolean optionalServicesFound) {
        //连接成功，停止连接超时广播
        mHandler.removeCallbacks(mConnectTimeoutTask);
        // PRIMARY is true only on this path; onServicesDiscoveryFailed sends the same action with
        // both flags false, so receivers tell success from failure by this extra.
        final Intent intent = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        intent.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", true);
        intent.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", optionalServicesFound);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    /**
     * Posted by onStartCommand and removed by every callback that ends the attempt. If it runs, it
     * broadcasts ACTION_CONNECT_OUTTIME with the address and name and then stops the service,
     * whose onDestroy closes the connection manager.
     */
    private Runnable mConnectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            final Intent intent = new Intent(ACTION_CONNECT_OUTTIME);
            intent.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
            intent.putExtra("com.dravanex.ble.EXTRA_DEVICE_NAME", mDeviceName);
            LocalBroadcastManager.getInstance(BleProfileService.this).sendBroadcast(intent);//发送超时广播
            QnLogger.logErrorToFile("BleProfileService", "连接超时，断开连接");
            stopSelf();
        }
    };

    //去绑定
    protected boolean removeDeviceBond(BluetoothDevice device) {

        // Calls removeBond through reflection. The result is false when the method cannot be
        // found, invoked or accessed, because each of those exceptions is printed and swallowed;
        // otherwise it is the boolean that removeBond returns.
        boolean value = false;
        try {
            Method m = device.getClass().getMethod("removeBond");
            if (m != null) {
                value = (boolean) m.invoke(device);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return value;

    }

    @Override
    public void onDisconnecting() {
        final Intent broadcast = new Intent(ACTION_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTING);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }


    @Override
    public void onDisconnected() {
        mConnected = false;
        mDeviceName = null;
        mHandler.removeCallbacks(mConnectTimeoutTask);
        final Intent broadcast = new Intent(ACTION_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_DISCONNECTED);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        // Cleared only after the broadcast, so the broadcast still carries the address; terminate
        // then runs only if shouldStopOnDisconnect allows it.
        mDeviceAddress = null;
        if (shouldStopOnDisconnect()) {
            terminate();
        }
    }

    @Override
    public void onConnectionError() {
        // Unlike onError, this neither disconnects nor stops the service; it cancels the timeout,
        // reports STATE_ERROR and leaves mDeviceAddress set.
        mConnected = false;
        mHandler.removeCallbacks(mConnectTimeoutTask);
        final Intent broadcast = new Intent(ACTION_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_ERROR);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    /**
     * 设备准备完毕时调用，发送设备准备完毕广播。
     */
    @Override
    public void onDeviceReady() {
        final Intent broadcast = new Intent("com.dravanex.ble.DEVICE_READY");
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
            }

    @Override
    public void onBondingStarted() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDING);
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
            }

    @Override
    public void onBondBonded() {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_BOND_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_BOND_STATE", BluetoothDevice.BOND_BONDED);
                LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
            }

    @Override
    public void onServicesDiscoveryFailed() {
        final Intent intent = new Intent("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        intent.putExtra("com.dravanex.ble.EXTRA_SERVICE_PRIMARY", false);
        intent.putExtra("com.dravanex.ble.EXTRA_SERVICE_SECONDARY", false);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
    /**
     * 创建在 {@link #onBind} 中返回的 Binder。
     **/
    protected LocalBinder createBinder() {
        return new LocalBinder();
    }

    /**
     * 客户端重新绑定且 mWaitingRebind 为 true 时调用。
     * 默认情况下，它是空的。
     */
    protected void onRebindReady() {
        // Do nothing
    }

    /**
     * 客户端解绑且 mWaitingRebind 为 true 时调用。
     * 默认情况下，它是空的。
     */
    protected void onUnbindPending() {
        // Do nothing
    }

    /**
     * 在开始连接过程之前调用。默认情况下，此方法不执行任何操作。
     */
    protected void onBeforeConnect() {

    }

    /**
     * 断开连接后调用。如果返回 true，{@link #terminate} 将在此回调返回后被调用。
     *
     * @return true 如果服务应该在断开连接后停止。
     */
    protected boolean shouldStopOnDisconnect() {
        // The default is true, so every disconnect stops the service unless a subclass overrides
        // this.
        return true;
    }

    /**
     * 停止服务。
     */
    protected void terminate() {
        stopSelf();
    }

    /**
     * 用于客户端与服务的Binder类
     */
    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(final Intent intent) {
        mBound = true;
        return createBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        // The manager must exist and have its callback set before onStartCommand calls connect, or
        // no state changes reach this service.
        mConnectionManager = createConnectionManager();
        mConnectionManager.setCallback(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout before closing the manager keeps it from broadcasting or
        // calling stopSelf after teardown.
        mHandler.removeCallbacks(mConnectTimeoutTask);
        mConnectionManager.close();
        mConnectionManager = null;
        mDeviceAddress = null;
        mDeviceName = null;
        mConnected = false;

    }


    @Override
    public final void onRebind(final Intent intent) {
        mBound = true;
        // The rebind hook runs whenever a rebind is awaited, but the flag is cleared only if a
        // connection is up, so a later rebind made while disconnected calls the hook again.
        if (mWaitingRebind)
            onRebindReady();
        if (mWaitingRebind && mConnected)
            mWaitingRebind = false;
    }


    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // A null intent, such as one from a system restart, or an unset mDeviceAddress throws
        // instead of starting a connection.
        if (intent == null || TextUtils.isEmpty(mDeviceAddress)) {
            throw new UnsupportedOperationException(
                    "No device address at EXTRA_DEVICE_ADDRESS key");
        }

        // STATE_CONNECTING is broadcast before any Bluetooth call, so receivers see it even if a
        // later step fails.
        final Intent broadcast = new Intent(ACTION_CONNECTION_STATE);
        broadcast.putExtra(EXTRA_CONNECTION_STATE, STATE_CONNECTING);
        broadcast.putExtra(EXTRA_DEVICE_ADDRESS, mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);

        final BluetoothAdapter bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE))
                .getAdapter();
        // getRemoteDevice throws IllegalArgumentException when mDeviceAddress is not a valid
        // Bluetooth address string.
        final BluetoothDevice bluetoothDevice = bluetoothAdapter
                .getRemoteDevice(mDeviceAddress);
        mDeviceName = bluetoothDevice.getName();
        onBeforeConnect();
        QnLogger.debug("BleProfileService", "开始连接设备时，设备绑定状态:" + bluetoothDevice.getBondState());
        // Any bonded or bonding state is removed before connecting, and the removal result is only
        // logged.
        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_NONE) {//已绑定 去绑定
            QnLogger.logErrorToFile("BleProfileService", "开始连接设备时，设备是绑定状态:" + removeDeviceBond(bluetoothDevice));
        }
        // The timeout defaults to 10000 ms; a ScanConfig overrides it, for example 15000 gives a
        // 15 s limit, and zero or a negative value posts no timeout at all.
        long overtime = 10000;
        ScanConfig config = ScanManager.getInstance().getScanConfig();
        if (config != null) {
            overtime = config.getConnectOutTime();
        }
        if (overtime > 0) {
            mHandler.postDelayed(mConnectTimeoutTask, overtime);
        }
        mConnectionManager.connect(bluetoothDevice);

        // On Android 8.0 and later the system does not restart the service after killing it;
        // earlier versions restart it and resend the last intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            return START_NOT_STICKY;
        else return START_REDELIVER_INTENT;
    }


    @Override
    public final boolean onUnbind(final Intent intent) {
        mBound = false;
        if (mWaitingRebind) {
            onUnbindPending();
        }
        // Returning true makes Android call onRebind, not onBind, when a client binds again.
        return true;
    }

}
