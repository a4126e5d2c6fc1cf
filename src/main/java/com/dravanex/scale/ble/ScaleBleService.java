/*
 * Runs a Bluetooth LE service that connects to a scale, passes raw characteristic values to a
 * measurement handler, and relays the handler's results to the app as local broadcasts. start
 * packs the scale and user into an Intent, and onStartCommand unpacks them and sets the device
 * address before the base class takes over. onConnected picks a handler by scale type and
 * registers it in ListenerRegistry, after which onCharacteristic feeds it incoming bytes. The
 * handler then calls back into onWeight, onMeasure, onMeasureList, onState and onBleValue, which
 * broadcast. onDestroy unregisters the handler, disconnects and broadcasts state 0.
 */
package com.dravanex.scale.ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.service.BleConnectionManager;
import com.dravanex.qnble.service.BleProfileService;
import com.dravanex.qnble.util.QnLogger;
import com.dravanex.scale.algorithm.BodyCalculator;
import com.dravanex.scale.algorithm.DefaultBodyCalculator;
import com.dravanex.scale.algorithm.ScaleAlgorithmManager;
import com.dravanex.scale.manager.DataListener;
import com.dravanex.scale.manager.ListenerRegistry;
import com.dravanex.scale.decoder.GenericMeasurementHandler;
import com.dravanex.scale.decoder.MeasurementCallback;
import com.dravanex.scale.decoder.MeasurementHandler;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 秤的蓝牙连接服务，数据解析交给测量处理器
 */
public class ScaleBleService extends BleProfileService implements ScaleGattManager.GattListener, MeasurementCallback {

    private GenericMeasurementHandler processor;
    private ScaleGattManager gattManager;
    private boolean serviceReady;
    private ScaleInfo scale;
    private BleUser user;
    private BodyCalculator calculator;

    /**
     * Returns true only when startService returned a component; any exception is printed and
     * reported as false.
     */
    public static boolean start(final Context context, final ScaleInfo scale, final BleUser user) {
        try {
            final Intent service = new Intent(context, ScaleBleService.class);
            service.putExtra("com.dravanex.ble.EXTRA_SCALE", scale);
            service.putExtra("com.dravanex.ble.EXTRA_USER", user);
            return context.startService(service) != null;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected BleConnectionManager createConnectionManager() {
        // Created on the first call and reused, so writeData, writeFallbackData and readBattery
        // act on the same manager this method hands to the base class.
        if (gattManager == null) {
            gattManager = new ScaleGattManager(getApplicationContext());
        }
        return gattManager;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final BleUser user = intent.getParcelableExtra("com.dravanex.ble.EXTRA_USER");
        final ScaleInfo scale = intent.getParcelableExtra("com.dravanex.ble.EXTRA_SCALE");
        // A start without both extras acts as a stop request: the service stops itself if no GATT
        // manager exists yet, otherwise it only disconnects. START_NOT_STICKY asks the system not
        // to recreate the service after it is killed.
        if (user == null || scale == null) {
            if (gattManager == null) {
                stopSelf();
            } else {
                gattManager.disconnect();
            }
            return START_NOT_STICKY;
        }
        this.user = user;
        this.scale = scale;
        // The scale's name is stored as mDeviceAddress, and every broadcast here that carries a
        // device address reports this value.
        mDeviceAddress = scale.getName();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConnected() {
        super.onConnected();
        // 设置delegate

        if (scale.getType() == 1) {
            processor = new MeasurementHandler(this);
            DataListener dataManager = (MeasurementHandler) processor;
            ListenerRegistry.getInstance().setManager(dataManager);
        } else {
            processor = new GenericMeasurementHandler(this);
        }

        ListenerRegistry.getInstance().setListener(processor);
        processor.setUserInfo(scale);
        processor.setDeviceInfo(user);
    }

    @Override
    public void onCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Values that arrive before onConnected creates the handler, or after onDestroy clears it,
        // are dropped without logging.
        if (processor != null) {
            QnLogger.logErrorToFile("收到 " + QnLogger.formatBytes(characteristic.getValue()));
            processor.handleCharacteristic(characteristic);
        }
    }

    @Override
    public void onServiceReady() {
        // Set only when ScaleGattManager finds the scale service layout; isConnected reports this
        // flag, not mConnected.
        serviceReady = true;
    }

    @Override
    public void onDestroy() {
        // Clearing the handler first turns any late characteristic callbacks during teardown into
        // no-ops.
        processor = null;
        ListenerRegistry.getInstance().setListener(null);
        if (scale != null && scale.getType() == 1) {
            ListenerRegistry.getInstance().setManager(null);
        }
        if (mConnected) {
            gattManager.disconnect();
        }
        mConnected = false;
        // State 0 is broadcast on every destroy, whether or not a connection was open.
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 0);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        // Cleared only after the broadcast above has carried it.
        mDeviceAddress = null;
        QnLogger.logErrorToFile("秤连接服务onDestroy");
        super.onDestroy();
    }

    @Override
    public void onSend(final byte[] values) {
        QnLogger.logErrorToFile("发送 " + QnLogger.formatBytes(values));
        // Goes to the primary write characteristic; onSendCommand instead prefers the fallback
        // characteristic.
        gattManager.writeData(values);
    }

    @Override
    public boolean isConnected() {
        return serviceReady;
    }

    @Override
    public void onSendCommand(final byte[] values) {
        QnLogger.logErrorToFile("发送 " + QnLogger.formatBytes(values));
        gattManager.writeFallbackData(values);
    }

    @Override
    public void onWeight(final double weight) {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_GET_REAL_TIME_WEIGHT");
        broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", 1);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        broadcast.putExtra("com.dravanex.ble.EXTRA_WEIGHT", weight);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onMeasure(final ScaleMeasuredBean scaleMeasuredBean) {
        BleScaleData bleScaleData = scaleMeasuredBean.getData();
        // A reading of exactly 0 ends here with only a debug log, so no real-time data broadcast
        // is sent for it.
        if (bleScaleData.getWeight() == 0) {
            QnLogger.debug("过滤掉为0的那些体重数据");
            return;
        }
        // When generateMeasuredData returns null, nothing is broadcast.
        final ScaleMeasuredBean measuredData = scaleMeasuredBean.generateMeasuredData();
        if (measuredData != null) {
            final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_GET_REAL_TIME_DATA");
            broadcast.putExtra("com.dravanex.ble.EXTRA_MEASURED_DATA", measuredData);
            broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }

    @Override
    public void onMeasureResult(final ScaleMeasuredBean scaleMeasuredBean) {
        final ScaleMeasuredBean measuredData = scaleMeasuredBean.generateMeasuredData();
        if (processor != null) {
            // The calculator is fetched again on every result. Body fat and BMI are passed through
            // from the data, while muscle and bone mass are computed by the calculator. The values
            // go back into the handler, and no broadcast is sent from here.
            calculator = ScaleAlgorithmManager.getInstance().getCalculator();
            if (calculator == null) {
                calculator = new DefaultBodyCalculator();
            }
            if (measuredData != null) {
                //   测量后的身体数据数据
                BleScaleData bleScaleData = measuredData.getData();
                // 更新身体指标
                processor.updateBodyComposition(bleScaleData.getBodyfat(), calculator.calculateMuscleMass(bleScaleData),
                        bleScaleData.getBmi(), calculator.calculateBoneMass(bleScaleData));

            }
        }
    }

    @Override
    public void onMeasureList(final List<ScaleMeasuredBean> newData) {
        // A null or empty list produces no broadcast.
        if (newData == null || newData.isEmpty()) {
            return;
        }
        QnLogger.debug("ScaleBleService", "BROADCAST_GET_STORE_DATA--onGetStoreData:" + newData.size());
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_GET_STORE_DATA");
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        broadcast.putParcelableArrayListExtra("com.dravanex.ble.EXTRA_STORE_DATA", (ArrayList<? extends Parcelable>) newData);
        broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

    @Override
    public void onState(int newState) {
        QnLogger.debug("ScaleBleService", "onMeasureStateChange--newState:" + newState);
        // State changes are broadcast only while the base class reports a connection.
        if (mConnected) {
            final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
            broadcast.putExtra("com.dravanex.ble.EXTRA_CONNECTION_STATE", newState);
            broadcast.putExtra("com.dravanex.ble.EXTRA_DEVICE_ADDRESS", mDeviceAddress);
            LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        }
    }

    @Override
    public void requestRead() {
        // The short-circuit makes a call with no GATT manager log false instead of throwing.
        final boolean result = gattManager != null && gattManager.readBattery();
        QnLogger.debug("ScaleBleService", "readBattery:" + result);
    }

    @Override
    public void onBleValue(int battery) {
        final Intent broadcast = new Intent("com.dravanex.ble.BROADCAST_GET_BATTERY_DATA");
        broadcast.putExtra("com.dravanex.ble.EXTRA_BATTERY_DATA", battery);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
    }

}
