// Stand-in for the Wi-Fi scale pairing library the app imports as com.torravel.foreign.wifidevice.pair
// (a phone-side "smart config" SDK that no registry serves and the tree does not hold). It sends the
// network name and password as UDP datagrams to the pairing host (WIFI_PAIR_HOST / WIFI_PAIR_PORT meta-data)
// and reports the MAC a scale answers with, or a timeout after 60 s.
package com.torravel.foreign.wifidevice.pair;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Puts a Wi-Fi scale in configuration mode on the phone's network ("smart config"): while pairing,
 * the phone broadcasts the network name and password as UDP datagrams; a scale that picks them up
 * joins the network and answers to the sender with its MAC. One run lasts at most
 * {@link #PAIR_TIME_MS}.
 *
 * Datagram (to the pairing host and port, by default 255.255.255.255:7001):
 * 'S' 'C' 0x01 ssidLength ssid... passwordLength password... sum8, names in UTF-8 and the last
 * byte the low 8 bits of the sum of the bytes before it. Answer: the 12 hex digits of the MAC in
 * ASCII, colons allowed. The host and port can be set with the manifest meta-data
 * WIFI_PAIR_HOST / WIFI_PAIR_PORT.
 */
public class WifiPairManager {

    private static final String TAG = "WifiPairManager";
    public static final long PAIR_TIME_MS = 60000;
    public static final String DEFAULT_HOST = "255.255.255.255";
    public static final int DEFAULT_PORT = 7001;
    private static final long SEND_INTERVAL_MS = 200;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile PairListener pairListener;
    private volatile PairRun currentRun;

    WifiPairManager() {
    }

    public void setPairListener(PairListener listener) {
        this.pairListener = listener;
    }

    public boolean isPairing() {
        return currentRun != null;
    }

    /**
     * Starts pairing; a run in progress is stopped first.
     *
     * @throws IllegalArgumentException without a network name
     */
    public synchronized void startPair(Context context, String password, String ssid) {
        if (ssid == null || ssid.isEmpty()) {
            throw new IllegalArgumentException("No Wi-Fi network name to pair with");
        }
        stopRun();
        String host = DEFAULT_HOST;
        int port = DEFAULT_PORT;
        Bundle meta = readMetaData(context);
        if (meta != null) {
            host = meta.getString("WIFI_PAIR_HOST", DEFAULT_HOST);
            port = meta.getInt("WIFI_PAIR_PORT", DEFAULT_PORT);
        }
        PairRun run = new PairRun(buildConfigFrame(ssid, password == null ? "" : password), host, port);
        currentRun = run;
        run.start();
    }

    /** Stops a run; its listener hears onPairSkipped. */
    public synchronized void stopPair() {
        if (stopRun()) {
            final PairListener l = pairListener;
            if (l != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onPairSkipped();
                    }
                });
            }
        }
    }

    private boolean stopRun() {
        PairRun run = currentRun;
        currentRun = null;
        if (run != null) {
            run.cancel();
            return true;
        }
        return false;
    }

    /** The configuration datagram for a network name and password. */
    public static byte[] buildConfigFrame(String ssid, String password) {
        byte[] s = ssid.getBytes(UTF8);
        byte[] p = password.getBytes(UTF8);
        if (s.length > 255 || p.length > 255) {
            throw new IllegalArgumentException("Network name or password too long");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write('S');
        out.write('C');
        out.write(0x01);
        out.write(s.length);
        out.write(s, 0, s.length);
        out.write(p.length);
        out.write(p, 0, p.length);
        byte[] body = out.toByteArray();
        int sum = 0;
        for (byte b : body) {
            sum += b & 0xFF;
        }
        out.write(sum & 0xFF);
        return out.toByteArray();
    }

    /** The MAC in an answer (12 hex digits, separators dropped, upper case), or null. */
    public static String parseMac(byte[] data, int length) {
        String text = new String(data, 0, length, UTF8).trim().replace(":", "").replace("-", "");
        if (text.length() != 12) {
            return null;
        }
        for (int i = 0; i < 12; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return null;
            }
        }
        return text.toUpperCase(Locale.US);
    }

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    private void finish(final PairRun run, final ScanResult result) {
        synchronized (this) {
            if (currentRun != run) {
                return;
            }
            currentRun = null;
        }
        final PairListener l = pairListener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    l.onMacReceived(result);
                } else {
                    l.onPairTimeout();
                }
            }
        });
    }

    /** One pairing run on its own thread: send, listen, until an answer, the time limit or cancel. */
    private class PairRun extends Thread {
        private final byte[] frame;
        private final String host;
        private final int port;
        private volatile boolean cancelled;
        private DatagramSocket socket;

        PairRun(byte[] frame, String host, int port) {
            super("wifi-pair");
            this.frame = frame;
            this.host = host;
            this.port = port;
        }

        void cancel() {
            cancelled = true;
            DatagramSocket s = socket;
            if (s != null) {
                s.close();
            }
        }

        @Override
        public void run() {
            long deadline = System.currentTimeMillis() + PAIR_TIME_MS;
            ScanResult result = null;
            try {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
                socket.setSoTimeout((int) SEND_INTERVAL_MS);
                InetAddress target = InetAddress.getByName(host);
                byte[] buffer = new byte[64];
                while (!cancelled && result == null && System.currentTimeMillis() < deadline) {
                    try {
                        socket.send(new DatagramPacket(frame, frame.length, target, port));
                    } catch (IOException e) {
                        if (cancelled) {
                            break;
                        }
                        Log.w(TAG, "send failed: " + e.getMessage());
                    }
                    long until = System.currentTimeMillis() + SEND_INTERVAL_MS;
                    while (!cancelled && result == null && System.currentTimeMillis() < until) {
                        DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                        try {
                            socket.receive(answer);
                            String mac = parseMac(answer.getData(), answer.getLength());
                            if (mac != null) {
                                result = new ScanResult(mac, answer.getAddress().getHostAddress());
                            }
                        } catch (SocketTimeoutException e) {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                if (!cancelled) {
                    Log.w(TAG, "pairing socket failed: " + e.getMessage());
                    // Without a socket nothing can answer; wait out the pairing time.
                    while (!cancelled && System.currentTimeMillis() < deadline) {
                        try {
                            Thread.sleep(SEND_INTERVAL_MS);
                        } catch (InterruptedException ie) {
                            break;
                        }
                    }
                }
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
            if (!cancelled) {
                finish(this, result);
            }
        }
    }
}
