/*
 * Stand-in for the BLE body-composition scale (a "QN-Scale"), which cannot be had here. Built on
 * Robolectric's Bluetooth shadows (ShadowBluetoothAdapter, ShadowBluetoothLeScanner, ShadowBluetoothDevice,
 * ShadowBluetoothGatt): it advertises (name, service FFF0 and manufacturer data starting with its internal
 * model, as ScaleBleUtils reads them), accepts the app's GATT connection, offers the GATT layout the app's
 * ScaleGattManager looks for (FFF0 {FFF1 notify, FFF2 write} + 180F {2A19 battery}), keeps every frame the app
 * writes, and notifies the frames the decoders in com.dravanex.scale.decoder read (maps/devices.md §6):
 * the info frame once notifications are on, its stored records once the app has sent its settings, then the
 * live and final weight frames of a weighing it is given. Test-side only.
 */
package stubscale;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public final class FakeScale {
    public static final UUID SERVICE = uuid(0xFFF0);
    public static final UUID NOTIFY = uuid(0xFFF1);
    public static final UUID WRITE = uuid(0xFFF2);
    public static final UUID BATTERY_SERVICE = uuid(0x180F);
    public static final UUID BATTERY_LEVEL = uuid(0x2A19);
    public static final UUID CCCD = uuid(0x2902);
    /** Seconds between 1970-01-01 UTC and the scale's epoch, 2000-01-01 00:00 at UTC+8. */
    public static final long EPOCH_OFFSET = 946656000L;

    /** One measurement the scale kept while no phone was connected. */
    public static final class Stored {
        public final double weight;
        public final int r50;
        public final int r500;
        public final long timeMillis;

        public Stored(double weight, int r50, int r500, long timeMillis) {
            this.weight = weight;
            this.r50 = r50;
            this.r500 = r500;
            this.timeMillis = timeMillis;
        }
    }

    public final String name;
    public final String mac;
    public final int model;
    public int protocol = 0x01;
    public int battery = 80;
    /** The frames the app wrote to the scale, in order. */
    public final List<byte[]> received = new ArrayList<>();
    /** Measurements kept on the scale; sent (and forgotten) once a phone has sent its settings. */
    public final List<Stored> stored = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private boolean subscribed;

    /** A scale advertising as name, at the MAC address mac, whose internal model is model (e.g. 0x0001). */
    public FakeScale(String name, String mac, int model) {
        this.name = name;
        this.mac = mac;
        this.model = model;
    }

    public FakeScale() {
        this("QN-Scale", "C4:7C:8D:6A:3B:01", 0x0001);
    }

    /** Turns the scale on: it advertises to scans running now and to those started later. */
    public FakeScale powerOn() {
        Context ctx = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        device = adapter.getRemoteDevice(mac);
        ShadowBluetoothDevice sd = shadowOf(device);
        sd.setName(name);
        sd.setGattConnectionInterceptor(this::accept);
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -55, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner ss = shadowOf(scanner);
        ss.addScanResult(result);
        for (ScanCallback cb : ss.getScanCallbacks()) cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        return this;
    }

    /** The advertisement: flags, the FFF0 service, the name, manufacturer data = model (2 bytes) + 4 more. */
    public byte[] advertisement() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(2); b.write(0x01); b.write(0x06);
        b.write(3); b.write(0x03); b.write(SERVICE_16 & 0xFF); b.write(SERVICE_16 >> 8);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        b.write(n.length + 1); b.write(0x09); b.write(n, 0, n.length);
        b.write(9); b.write(0xFF); b.write(0xFF); b.write(0xFF);
        b.write(model >> 8); b.write(model & 0xFF); b.write(0); b.write(0); b.write(0); b.write(0);
        return b.toByteArray();
    }

    private static final int SERVICE_16 = 0xFFF0;

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The last frame the app wrote whose first byte is cmd, or null. */
    public byte[] lastReceived(int cmd) {
        for (int i = received.size() - 1; i >= 0; i--) if ((received.get(i)[0] & 0xFF) == cmd) return received.get(i);
        return null;
    }

    /** A person steps on: live frames rising to kg (the first at once), then, once steady, none. */
    public void stepOn(double kg) {
        notifyFrame(frame(0x10, raw(kg) >> 8, raw(kg) & 0xFF, 0));
    }

    /** The final frame of a weighing with the impedances at 50 and 500 kHz (0 = not measured). */
    public void finish(double kg, int r50, int r500) {
        notifyFrame(frame(0x10, raw(kg) >> 8, raw(kg) & 0xFF, 1, r50 >> 8, r50 & 0xFF, r500 >> 8, r500 & 0xFF));
    }

    /** The person steps off: a live frame of 0. */
    public void stepOff() {
        notifyFrame(frame(0x10, 0, 0, 0));
    }

    /** Builds [cmd][len][proto][args...][sum], len counting every byte, sum the low byte of all before it. */
    public byte[] frame(int cmd, int... args) {
        byte[] f = new byte[args.length + 4];
        f[0] = (byte) cmd;
        f[1] = (byte) f.length;
        f[2] = (byte) protocol;
        for (int i = 0; i < args.length; i++) f[3 + i] = (byte) args[i];
        int sum = 0;
        for (int i = 0; i < f.length - 1; i++) sum += f[i];
        f[f.length - 1] = (byte) sum;
        return f;
    }

    /** The 0x23 frame of stored record index (1-based) of total. */
    public byte[] storedFrame(Stored s, int index, int total) {
        long t = s.timeMillis / 1000 - EPOCH_OFFSET;
        int w = raw(s.weight);
        return frame(0x23, index, total, (int) t, (int) (t >> 8), (int) (t >> 16), (int) (t >> 24),
                w >> 8, w & 0xFF, s.r50 >> 8, s.r50 & 0xFF, s.r500 >> 8, s.r500 & 0xFF);
    }

    /** Weights go out in hundredths of a kg (the info frame says so). */
    private static int raw(double kg) {
        return (int) Math.round(kg * 100);
    }

    /** Sends a notification on FFF1 as the Bluetooth stack would deliver it. */
    public void notifyFrame(byte[] f) {
        if (!subscribed) throw new IllegalStateException("the app has not enabled notifications");
        notify.setValue(f);
        app.onCharacteristicChanged(gatt, notify);
    }

    // ---- the GATT side

    /** Called by ShadowBluetoothDevice when the app calls connectGatt: offer the services, then connect. */
    private void accept(BluetoothGatt g) {
        gatt = g;
        subscribed = false;
        ShadowBluetoothGatt sg = shadowOf(g);
        app = sg.getGattCallback();
        BluetoothGattService s = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0);
        s.addCharacteristic(notify);
        s.addCharacteristic(write);
        BluetoothGattService bs = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BATTERY_LEVEL,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[]{(byte) battery});
        bs.addCharacteristic(level);
        sg.addDiscoverableService(s);
        sg.addDiscoverableService(bs);
        sg.allowCharacteristicNotification(notify);
        sg.setGattCallback(new Link());
        // The link comes up a moment later, as over the air.
        main.post(() -> sg.notifyConnection(mac));
    }

    /** Sits between the GATT client and the app's callback: sees what the app writes, answers like the scale. */
    private final class Link extends BluetoothGattCallback {
        @Override public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            app.onConnectionStateChange(g, status, state);
        }

        @Override public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            boolean on = d.getUuid().equals(CCCD) && d.getCharacteristic() == notify
                    && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            app.onDescriptorWrite(g, d, status);
            if (on && !subscribed) {
                subscribed = true;
                // Flags 0x07: weights in hundredths, has fat, has body data.
                main.post(() -> notifyFrame(frame(0x12, 0, 0, 0, 0, 0, 0, 0x01, 0x07, 0, 0, 0)));
            }
        }

        @Override public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] v = c.getValue() == null ? new byte[0] : c.getValue().clone();
            received.add(v);
            app.onCharacteristicWrite(g, c, status);
            if (v.length > 0 && (v[0] & 0xFF) == 0x13 && !stored.isEmpty()) {
                final List<Stored> batch = new ArrayList<>(stored);
                stored.clear();
                main.post(() -> {
                    for (int i = 0; i < batch.size(); i++) notifyFrame(storedFrame(batch.get(i), i + 1, batch.size()));
                });
            }
        }

        @Override public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }
    }

    private static UUID uuid(int short16) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", short16));
    }
}
