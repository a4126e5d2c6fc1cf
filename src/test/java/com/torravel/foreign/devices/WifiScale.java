package com.torravel.foreign.devices;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * A Wi-Fi scale in configuration mode, on 127.0.0.1 (the WIFI_PAIR_HOST of runs): it reads the pairing
 * datagrams ('S' 'C' 1, ssid length, ssid, password length, password, sum8) and, once one carries the network
 * and password it is meant to join, answers the sender with its MAC (12 hex digits), as the scale does.
 */
final class WifiScale implements AutoCloseable {
    volatile String heardSsid, heardPassword;
    private final DatagramSocket socket;

    WifiScale(String ssid, String password, String mac) throws IOException {
        socket = new DatagramSocket(7001, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            byte[] buf = new byte[600];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    byte[] d = p.getData();
                    int sum = 0;
                    for (int i = 0; i < p.getLength() - 1; i++) sum += d[i] & 0xFF;
                    if (d[0] != 'S' || d[1] != 'C' || (sum & 0xFF) != (d[p.getLength() - 1] & 0xFF)) continue;
                    int n = d[3] & 0xFF;
                    heardSsid = new String(d, 4, n, StandardCharsets.UTF_8);
                    heardPassword = new String(d, 5 + n, d[4 + n] & 0xFF, StandardCharsets.UTF_8);
                    if (heardSsid.equals(ssid) && heardPassword.equals(password)) {
                        byte[] answer = mac.getBytes(StandardCharsets.US_ASCII);
                        socket.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
                    }
                } catch (IOException e) {
                    return;
                }
            }
        }, "wifi-scale");
        t.setDaemon(true);
        t.start();
    }

    @Override
    public void close() {
        socket.close();
    }
}
