/*
 * Adds a Wi-Fi setup exchange to the measurement decoder, driven step by step by the scale's
 * acknowledgements. Each incoming frame goes through the parent first, then through the switch
 * here. The order is a 0x60 announcement with the SSID chunk count, SSID chunks as 0x62 frames
 * after each positive ack, a 0x64 frame with key count, security type and channel, key chunks as
 * 0x66 frames, then a 0x68 or 0x6C result. sendIndex is shared by the SSID and key phases and
 * reset to 0 between them. A status other than 0x01 in any ack sets state 21, and a positive
 * result sets state 22.
 */
package com.dravanex.scale.decoder;

import android.bluetooth.BluetoothGattCharacteristic;

import com.dravanex.qnble.util.QnLogger;
import com.dravanex.scale.ble2.WifiBytesCodec;
import com.dravanex.scale.gatt.ScaleUuids;
import com.dravanex.scale.manager.DataListener;

import java.util.ArrayList;

public class MeasurementHandler extends GenericMeasurementHandler implements DataListener {
    /**
     * Each run with retries left resends 0x60 and reposts itself after 400 ms. Starting from
     * retryCount 3, it sends at 0, 400 and 800 ms and sets state 21 at 1200 ms unless a 0x61 reply
     * cancels it.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            if (retryCount <= 0) {
                QnLogger.errorWithThrowable("已经发送了三次启动wifi配网的命令了");
                setState(21);
            } else {
                // Restarting the announcement restarts the SSID chunks from the first.
                sendIndex = 0;
                byte[] data = CommandBuilder.buildFrame(0x60, wifiSsidList.size());
                listener.onSend(data);
                retryCount--;
                handler.postDelayed(retryTask, 400);
            }
        }
    };

    private ArrayList<byte[]> wifiSsidList;
    private ArrayList<byte[]> wifiKeyList;
    private int sendIndex;
    private int retryCount = 3;
    private int wifiSecurityType;
    private int wifiChannel;

    public MeasurementHandler(MeasurementCallback listener) {
        super(listener);
    }

    @Override
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        // The parent runs first so weights and states are still handled. The same guards are
        // repeated because the parent returns nothing to say whether it used the frame.
        super.handleCharacteristic(characteristic);
        byte[] value = characteristic.getValue();
        if (value == null) return;
        if (characteristic.getUuid().equals(ScaleUuids.CHARACTERISTIC_2A19) && value.length == 1) {
            return;
        }
        if (value.length < 3) return;

        switch (value[0]) {
            case 0x61:
                // A reply to the announcement stops the retries and restores the retry budget;
                // status 1 sends the first SSID chunk.
                retryCount = 3;
                handler.removeCallbacks(retryTask);
                switch (value[2]) {
                    case 0x01:
                        sendWifiItem(true);
                        break;
                    default:
                        setState(21);
                        break;
                }
                break;
            case 0x63: {
                switch (value[2]) {
                    case 0x01:
                        // An ack that arrives before any chunk was sent is ignored.
                        if (wifiSsidList == null || sendIndex == 0) {
                            return;
                        } else if (sendIndex == wifiSsidList.size()) {
                            QnLogger.debug("DoubleDecoderImpl", "发送所有设置wifi名字的命令");
                            if (wifiKeyList == null || wifiKeyList.isEmpty()) {
                                setState(21);
                                return;
                            }
                            // Reset so that key chunks are numbered from 1 again.
                            sendIndex = 0;
                            byte[] data = CommandBuilder.buildFrame(0x64, wifiKeyList.size(), wifiSecurityType, wifiChannel);
                            listener.onSend(data);
                        } else {
                            sendWifiItem(true);
                        }
                        break;
                    default:
                        setState(21);
                        break;
                }
                break;
            }
            case 0x65: {
                switch (value[2]) {
                    case 0x01:
                        sendWifiItem(false);
                        break;
                    default:
                        setState(21);
                        break;
                }
                break;
            }
            case 0x67: {
                switch (value[2]) {
                    case 0x01:
                        if (wifiKeyList == null || sendIndex == 0) {
                            return;
                        } else if (sendIndex == wifiKeyList.size()) {
                            // After the last key chunk nothing is sent; only the 0x68 and 0x6C
                            // branches set the final state.
                            QnLogger.debug("DoubleDecoderImpl", "发送所有设置wifi秘钥的命令");
                        } else {
                            sendWifiItem(false);
                        }
                        break;
                    default:
                        setState(21);
                        break;
                }
                break;
            }
            case 0x68: {
                switch (value[2]) {
                    case 0x01:
                        setState(22);
                        break;
                    default:
                        setState(21);
                        break;
                }
                // The status byte is echoed back in a 0x69 frame for both outcomes.
                byte[] data = CommandBuilder.buildFrame(0x69, value[2]);
                listener.onSend(data);
                break;
            }
            case 0x6C: {
                switch (value[2]) {
                    case 0x01:
                        setState(22);
                        break;
                    default:
                        setState(21);
                        break;
                }
                break;
            }
            case 0x12:
                if (value.length < 15) return;
                // Reads bit 7 of byte 10 in the capability frame; when it is clear, state 23 is
                // set after the parent has handled the same frame.
                boolean wifiFlag = ((value[10] >> 7) & 1) == 0x01;
                if (!wifiFlag) {
                    setState(23);
                }
                break;
            default:
                break;
        }
    }

    /**
     * sendIndex is raised before framing, so chunk numbers start at 1 and, after the last chunk,
     * equal the list size that the ack branches compare against. For example, with 3 SSID chunks
     * the frames are numbered 1, 2 and 3, and the ack after chunk 3 moves on to 0x64. An empty
     * list or an index past the end only writes a log.
     */
    private void sendWifiItem(boolean isWifiName) {
        ArrayList<byte[]> wifiList;
        int header;
        if (isWifiName) {
            header = 0x62;
            wifiList = wifiSsidList;
        } else {
            header = 0x66;
            wifiList = wifiKeyList;
        }
        if (wifiList == null || wifiList.isEmpty()) {
            QnLogger.logErrorToFile("DoubleDecoderImpl", "构建WIFI配网命令数据异常");
            return;
        }
        if (sendIndex > wifiList.size() - 1) {
            QnLogger.logErrorToFile("DoubleDecoderImpl", "构建WIFI配网命令条数异常");
            return;
        }
        // The chunk bytes become the frame arguments, so the frame length is 4 plus the chunk
        // length.
        int[] data = WifiBytesCodec.toInts(wifiList.get(sendIndex));
        sendIndex++;
        byte[] datas = CommandBuilder.buildFrame(header, sendIndex, data);
        listener.onSend(datas);
    }
}
