package com.dravanex.qnble.scanner;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.dravanex.qnble.util.BluetoothHelper;
import com.dravanex.qnble.util.QnLogger;

import java.util.HashSet;
import java.util.Set;

/**
 * Scans for BLE devices while at least one client asks for it. {@link #start}/{@link #stop} run
 * the service; {@link #registerReceiver}/{@link #unregisterReceiver} register a client (by id) and
 * its receiver for results, and scanning runs while any client is registered.
 * Every advertisement seen is sent as the local broadcast {@link #ACTION_DEVICE_APPEAR} with the
 * {@link ScanResult} under {@link #EXTRA_DATA}; a scan that cannot run is reported as the local
 * broadcast {@link #ACTION_SCAN_FAIL} with the reason under {@link #EXTRA_SCAN_FAIL_TYPE}.
 */
public class BleScanService extends Service {

    public static final String ACTION_DEVICE_APPEAR = "action_device_appear";
    public static final String EXTRA_DATA = "data";
    public static final String ACTION_SCAN_FAIL = "action_scan_fail";
    public static final String EXTRA_SCAN_FAIL_TYPE = "extra_scan_fail_type";

    /** Bluetooth is off (or there is no adapter). */
    public static final int SCAN_FAIL_BLUETOOTH_DISABLED = 1;
    /** The location permissions a BLE scan needs are not granted. */
    public static final int SCAN_FAIL_NO_LOCATION_PERMISSION = 5;
    /** The system refused or aborted the scan. */
    public static final int SCAN_FAIL_SYSTEM = 6;

    private static final String ACTION_START_SCAN = "com.dravanex.qnble.scanner.START_SCAN";
    private static final String ACTION_STOP_SCAN = "com.dravanex.qnble.scanner.STOP_SCAN";
    private static final String EXTRA_SCAN_ID = "com.dravanex.qnble.scanner.EXTRA_SCAN_ID";

    private static volatile boolean running;

    private final Set<String> scanIds = new HashSet<>();
    private BluetoothLeScanner scanner;
    private boolean scanning;

    /** Starts the service (it scans only once a client registers). */
    public static void start(Context context) {
        context.startService(new Intent(context, BleScanService.class));
    }

    /** Stops the service and any scan. */
    public static void stop(Context context) {
        context.stopService(new Intent(context, BleScanService.class));
    }

    /** Registers the receiver for scan results and starts scanning for this client. */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String scanId) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_DEVICE_APPEAR));
        }
        Intent intent = new Intent(context, BleScanService.class);
        intent.setAction(ACTION_START_SCAN);
        intent.putExtra(EXTRA_SCAN_ID, scanId);
        context.startService(intent);
    }

    /** Unregisters the receiver; the scan stops when no client is left. */
    public static void unregisterReceiver(Context context, BroadcastReceiver receiver, String scanId) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
        if (!running) {
            return;
        }
        Intent intent = new Intent(context, BleScanService.class);
        intent.setAction(ACTION_STOP_SCAN);
        intent.putExtra(EXTRA_SCAN_ID, scanId);
        context.startService(intent);
    }

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        String id = intent == null ? null : intent.getStringExtra(EXTRA_SCAN_ID);
        if (ACTION_START_SCAN.equals(action)) {
            scanIds.add(String.valueOf(id));
            startScanning();
        } else if (ACTION_STOP_SCAN.equals(action)) {
            scanIds.remove(String.valueOf(id));
            if (scanIds.isEmpty()) {
                stopScanning();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopScanning();
        scanIds.clear();
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isScanning() {
        return scanning;
    }

    private void startScanning() {
        if (scanning) {
            return;
        }
        BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(this);
        if (adapter == null || !adapter.isEnabled()) {
            fail(SCAN_FAIL_BLUETOOTH_DISABLED);
            return;
        }
        if (!BluetoothHelper.hasLocationPermission(this)) {
            fail(SCAN_FAIL_NO_LOCATION_PERMISSION);
            return;
        }
        scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) {
            fail(SCAN_FAIL_BLUETOOTH_DISABLED);
            return;
        }
        try {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            scanner.startScan(null, settings, scanCallback);
            scanning = true;
            QnLogger.debug("BleScanService", "scan started");
        } catch (RuntimeException e) {
            QnLogger.errorWithThrowable("BleScanService", "startScan failed", e);
            fail(SCAN_FAIL_SYSTEM);
        }
    }

    private void stopScanning() {
        if (!scanning) {
            return;
        }
        scanning = false;
        try {
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        } catch (RuntimeException e) {
            QnLogger.errorWithThrowable("BleScanService", "stopScan failed", e);
        }
        QnLogger.debug("BleScanService", "scan stopped");
    }

    private void fail(int type) {
        Intent intent = new Intent(ACTION_SCAN_FAIL);
        intent.putExtra(EXTRA_SCAN_FAIL_TYPE, type);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void deliver(android.bluetooth.le.ScanResult result) {
        byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        ScanResult scanResult = new ScanResult(result.getDevice(), result.getRssi(), record, result.getTimestampNanos());
        Intent intent = new Intent(ACTION_DEVICE_APPEAR);
        intent.putExtra(EXTRA_DATA, scanResult);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            deliver(result);
        }

        @Override
        public void onBatchScanResults(java.util.List<android.bluetooth.le.ScanResult> results) {
            for (android.bluetooth.le.ScanResult r : results) {
                deliver(r);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            QnLogger.logErrorToFile("BleScanService", "onScanFailed " + errorCode);
            scanning = false;
            fail(SCAN_FAIL_SYSTEM);
        }
    };
}
