/*
 * Wraps a BLE profile service so clients can bind to it, connect to a scale and write to its
 * characteristics, while every connection event and incoming notification is sent out as a local
 * broadcast. createConnectionManager builds the BleController that connect, disconnect and
 * writeData delegate to, and this service is that controller's event listener. connect stores the
 * MAC address and ScaleInfo, which the broadcasts and the scale queries read, and onDestroy clears
 * both.
 */
package com.torravel.foreign.measure.ble;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.service.BleConnectionManager;
import com.dravanex.qnble.service.BleProfileService;
import com.torravel.foreign.measure.model.ScaleInfo;

import java.util.UUID;

/**
 * 体重秤蓝牙连接服务
 */
public class ScaleBleService extends BleProfileService implements BleController.BleEventListener {

    BleController bleController;

    private String macAddress;

    private ScaleInfo scaleInfo;

    @Override
    public IBinder onBind(Intent intent) {

        return new ScaleBleBinder();
    }

    @Override
    protected BleConnectionManager createConnectionManager() {
        // The created controller is kept in a field, so connect, disconnect and writeData only
        // work once this factory has run; until then bleController is null.
        return bleController = new BleController(this);
    }

    public void connect(BluetoothDevice bluetoothDevice, ScaleInfo scaleInfo) {
        // The address is stored before connecting so that the connected, discovered and
        // disconnected broadcasts can carry it under "mac".
        macAddress = bluetoothDevice.getAddress();
        this.scaleInfo = scaleInfo;
        bleController.connect(bluetoothDevice);
    }

    public void disconnect() {
        bleController.disconnect();
    }

    public void writeData(UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        bleController.write(serviceUuid, characteristicUuid, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        macAddress = null;
        scaleInfo = null;
    }

    @Override
    public void onDataReceived(UUID characteristicUuid, byte[] data) {
        // Receivers get the characteristic UUID under "uuid" and the raw notification bytes under
        // "data".
        Intent intent = new Intent("action_ble_receive_data");
        intent.putExtra("uuid",characteristicUuid);
        intent.putExtra("uuid", characteristicUuid);
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDiscovered(boolean isSuccess) {
        // The broadcast carries only the MAC address; the isSuccess flag is not put into the
        // intent.
        Intent intent = new Intent("action_ble_discovered");
        intent.putExtra("mac", macAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDisconnected() {
        Intent intent = new Intent("action_ble_disconnected");
        intent.putExtra("mac", macAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onConnected() {
        Intent intent = new Intent("action_ble_connected");
        intent.putExtra("mac", macAddress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public class ScaleBleBinder extends Binder {
        public ScaleBleService getService() {
            return ScaleBleService.this;
        }
    }

    @Override
    public int getScaleType() {
        // Gives -1 when connect has not supplied a ScaleInfo, or after onDestroy cleared it.
        return scaleInfo == null ? -1 : scaleInfo.scaleType;
    }

    @Override
    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public boolean isUnknownScale() {
        // Without a ScaleInfo the scale is reported as not unknown, that is false.
        return scaleInfo == null
                ? false
                : "UNKNOW".equals(scaleInfo.deviceName);
    }

    @Override
    public boolean isQnScale() {
        // Both values must match; for example a device named "QN-Scale" with internal model "0001"
        // gives false.
        return scaleInfo == null
                ? false
                : "QN-Scale".equals(scaleInfo.deviceName)
                && "0000".equals(scaleInfo.internalModel);
    }
}
