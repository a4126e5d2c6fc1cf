/*
 * Builds outgoing frames laid out as header, length, command, argument bytes and checksum; every
 * int is cut to its low byte, and the length counts all bytes. A timestamp becomes four
 * little-endian bytes of seconds minus a fixed offset.
 */
package com.dravanex.scale.decoder;

/**
 * 构建发送的指令
 */
public class CommandBuilder {

    public static byte[] buildFrame(int header, int cmd, int... args) {
        int len = 4 + args.length;
        byte[] data = new byte[args.length + 4];
        data[0] = (byte) header;
        data[1] = (byte) len;
        data[2] = (byte) cmd;
        for (int i = 0; i < args.length; i++) {
            data[i + 3] = (byte) args[i];
        }
        // 最后一个字节为校验和
        for (int i = 0, l = data.length - 1; i < l; i++) {
            // Byte sums wrap, so the checksum is the sum of all earlier bytes modulo 256. For
            // example, buildCommand(0x10, 0x10) gives 1F 05 10 10, so the checksum is 0x44.
            data[l] += data[i];
        }
        return data;
    }

    public static byte[] buildCommand(int cmd, int data) {
        return buildFrame(0x1F, cmd, data);
    }

    public static byte[] buildTimeCommand(int cmd, long timestamp) {
        return buildFrame(0x20, cmd, encodeTime(timestamp));
    }

    public static int[] encodeTime(long millis) {
        long T1 = millis / 1000;
        long T = T1 - 946656000;
        int[] t0 = new int[4];
        for (int i = 0, l = t0.length; i < l; i++) {
            t0[i] = (int) (T >> (i * 8));
        }
        return t0;
    }
}
