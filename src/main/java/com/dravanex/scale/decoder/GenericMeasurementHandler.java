/*
 * Decodes notification frames from a scale into weight, record and state callbacks, and builds the
 * reply frames it passes back through the same callback. handleCharacteristic switches on the
 * first byte of each frame. A 0x12 frame reads capability bits and triggers the settings and clock
 * frames, 0x10 frames carry live and final weights, and 0x23 frames carry stored records that are
 * batched into a list. Fields such as protocolVersion, divisor and the capability flags are set by
 * earlier frames and read by later ones, so weights parsed before any 0x12 frame use divisor 100.
 * setUserInfo and setDeviceInfo must be called before measurement frames arrive, since record
 * building reads both objects.
 */
package com.dravanex.scale.decoder;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import com.dravanex.qnble.util.QnLogger;
import com.dravanex.scale.gatt.ScaleUuids;
import com.dravanex.scale.manager.DataStore;
import com.dravanex.scale.manager.ScaleListener;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleInfo;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.model.ScaleParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Every state change goes through setState, which notifies only on a real change. The values used
 * here are 1 at start, 5 after the first 0x12 frame, 6 while status-0 weights arrive, 7 once they
 * settle, 8 for a special-mode result and 9 once a measurement is reported.
 */
public class GenericMeasurementHandler implements ScaleListener {
    //单位转换
    private double divisor = 100;
    /**
     * These flags come from bits of byte 10 in a 0x12 frame. chargingFlag and specialFlag are
     * updated only when the protocol byte is 0xFF, so otherwise they keep their earlier values.
     */
    private boolean hasBodyFlag;
    private boolean specialFlag;
    private boolean chargingFlag;
    // state
    private int state = 1;
    /**
     * Holds the last weight from a status-0 frame and when it arrived. A final frame counts as a
     * full impedance measurement only if it carries the same weight at least 4500 ms later.
     */
    private double lastWeight;
    private long lastMeasureTime;
    /**
     * Set from byte 2 of every frame of at least 3 bytes, and written into the command slot of
     * every frame this class builds.
     */
    private int protocolVersion;
    protected Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;
    private boolean hasFatFlag;

    private BleUser deviceInfo;
    private int scaleType;
    private int deviceStatus;
    private ScaleInfo userInfo;
    protected MeasurementCallback listener;
    /**
     * Set to the arrival time of each 0x12 frame; the delayed clock frame reads it only after that
     * assignment.
     */
    private long lastTimestamp = 0;

    /**
     * Sets state 7 only if no nonzero status-0 weight has rescheduled this task within 1500 ms and
     * the state is still 6, so a final result that arrived meanwhile is not overwritten.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (lastWeight != 0 && listener != null && state == 6) {
                setState(7);
            }
        }
    };
    /**
     * Collects stored records across 0x23 frames until a frame whose bytes 3 and 4 are equal ends
     * the batch.
     */
    private List<ScaleMeasuredBean> measureList = new ArrayList<>();

    @SuppressWarnings("PointlessBooleanExpression")
    public GenericMeasurementHandler(MeasurementCallback listener) {
        this.listener = listener;
    }

    /**
     * True for protocol 0x21, or when a 0xFF-protocol 0x12 frame set bit 5 of byte 10. In that
     * mode status-1 frames are not acknowledged, every result goes to onMeasureResult, and stored
     * records may carry a heart-rate byte.
     */
    private boolean isSpecialState() {
        return protocolVersion == 0x21 || specialFlag == true;
    }

    protected void setState(int state) {
        if (this.state != state) {
            this.state = state;
            if (listener != null) {
                listener.onState(state);
            }
        }
    }

    /**
     * Each branch checks its own minimum length before indexing, so short frames are dropped
     * without a callback.
     */
    public void handleCharacteristic(BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (value == null) return;
        // A single-byte value on this characteristic is reported unsigned through onBleValue and
        // is not parsed as a frame.
        if (characteristic.getUuid().equals(ScaleUuids.CHARACTERISTIC_2A19) && value.length == 1) {
            listener.onBleValue(value[0] & 0xff);
            return;
        }
        if (value.length < 3) return;
        protocolVersion = value[2] & 0xFF;
        switch (value[0]) {
            case 0x10: {
                if (value.length < 6) break;
                double weight = parseWeight(value[3], value[4]);
                // Status 0 is reported on every frame and restarts the 1500 ms settle timer; the
                // timer is not started for a zero weight.
                if (value[5] == 0) {
                    setState(6);
                    lastWeight = weight;
                    lastMeasureTime = System.currentTimeMillis();
                    listener.onWeight(weight);

                    handler.removeCallbacks(timeoutTask);
                    if (weight > 0) {
                        handler.postDelayed(timeoutTask, 1500);
                    }
                } else if (value[5] == 1 && value.length >= 10) {
                    if (!isSpecialState()) {
                        byte[] data = CommandBuilder.buildCommand(protocolVersion, 0x10);
                        listener.onSend(data);
                    }

                    int resist50 = parseInt16(value[6], value[7]);
                    int resist500 = parseInt16(value[8], value[9]);

                    // Example: a status-0 weight of 70.5 at t and this frame at 70.5 at t+5000 ms
                    // gives true; 70.4, or t+3000 ms, gives false.
                    boolean result = lastWeight == weight && (System.currentTimeMillis() - lastMeasureTime >= 4500);

                    QnLogger.logErrorToFile("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + result);
                    BleScaleData scaleData = buildScaleData(weight, System.currentTimeMillis(), resist50,
                            resist500, result);

                    ScaleMeasuredBean bean = buildMeasureRecord(scaleData, buildDeviceInfo(value));

                    if (!isSpecialState()) {
                        // The state-9 guard reports a repeated final frame once; only a new
                        // status-0 weight (state 6) opens it again.
                        if (state != 9) {
                            setState(9);
                            listener.onMeasure(bean);
                        }
                    } else {
                        setState(8);
                        listener.onMeasureResult(bean);
                    }
                } else if (value[5] == 2 && value.length >= 11) {
                    byte[] data = CommandBuilder.buildCommand(protocolVersion, 0x10);
                    listener.onSend(data);

                    int resist50 = parseInt16(value[6], value[7]);
                    int resist500 = parseInt16(value[8], value[9]);

                    boolean result = lastWeight == weight && (System.currentTimeMillis() - lastMeasureTime >= 4500);

                    QnLogger.logErrorToFile("QNDecoderImpl", "本次测量时是否有完整的阻抗测量：" + result);

                    BleScaleData scaleData = buildScaleData(weight, System.currentTimeMillis(), resist50, resist500, result);
                    scaleData.setHeartRate(0xFF & value[10]);
                    ScaleMeasuredBean bean = buildMeasureRecord(scaleData, buildDeviceInfo(value));

                    if (state != 9) {
                        setState(9);
                        listener.onMeasure(bean);
                    }
                }
                break;
            }
            case 0x12: {
                protocolVersion = value[2] & 0xFF;

                if (value.length >= 15) {
                    // started is never cleared, so state 5 is entered at most once per instance
                    // and only from state 1.
                    if (!started && state == 1) {
                        started = true;
                        setState(5);
                    }

                    scaleType = value[9];
                    deviceStatus = value[11];
                    divisor = (value[10] & 0x01) == 0x01 ? 100 : 10;
                    ScaleParams params = DataStore.getInstance().getData();
                    // Without stored params, the settings frame uses unit 1 and bit width 0x10.
                    int unit = params == null ? 0x01 : params.getUnit();
                    int bitWidth = params == null ? 0x10 : params.getBitWidth();

                    hasFatFlag = ((value[10] >> 1) & 1) == 0x01;
                    hasBodyFlag = ((value[10] >> 2) & 1) == 0x01;
                    // 充电秤、特殊状态
                    if (this.protocolVersion == 0xFF) {
                        this.chargingFlag = ((value[10] >> 4) & 1) == 0x01;
                        this.specialFlag = ((value[10] >> 5) & 1) == 0x01;
                    }
                    // 设置测量参数
                    sendSettings(unit, bitWidth);

                    // Protocol 0x20, or the charging flag, asks the listener for a read 100 ms
                    // later.
                    if (protocolVersion == 0x20 || chargingFlag) {
                        QnLogger.debug("QNDecoderImpl", "充电款秤");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                QnLogger.debug("QNDecoderImpl", "发送读取命令");
                                listener.requestRead();
                            }
                        }, 100);
                    }

                    // 设置当前时间
                    if (listener.isConnected()) {
                        // The runnable reads lastTimestamp 300 ms later, after the assignment
                        // below has stored this frame's arrival time, so the clock sent is current
                        // rather than from the previous 0x12 frame.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                byte[] data = CommandBuilder.buildTimeCommand(protocolVersion, lastTimestamp);
                                listener.onSendCommand(data);
                            }
                        }, 300);
                    }
                    lastTimestamp = System.currentTimeMillis();
                }
                break;
            }
            case 0x14: {
                if (listener.isConnected()) {
                    byte[] data = CommandBuilder.buildTimeCommand(protocolVersion, System.currentTimeMillis());
                    listener.onSendCommand(data);
                }
                break;
            }
            case 0x21: {
                // With no arguments this is a 4-byte frame: 0x22, length 4, protocol, checksum.
                byte[] data = CommandBuilder.buildFrame(0x22, protocolVersion);
                listener.onSendCommand(data);
                break;
            }
            case 0x23: {
                if (value.length < 15) return;
                // A stored record holds little-endian seconds in bytes 5 to 8, weight in bytes 9
                // and 10, and resistances in bytes 11 to 14; a record with zero weight is skipped.
                double weight = parseWeight(value[9], value[10]);
                if (weight == 0) return;
                long time = 0;
                for (int i = 0; i < 4; i++) {
                    time |= ((long) (value[i + 5] & 0xFF)) << (i * 8);
                }
                long currentime = System.currentTimeMillis();
                // Adds back the offset that encodeTime subtracts, then converts seconds to
                // milliseconds.
                time = (time + 946656000L) * 1000;
                // 设备时间错误，丢弃
                if (currentime < time || (currentime - time) > 31536000000L) {
                    return;
                }
                int resist50 = parseInt16(value[11], value[12]);
                int resist500 = parseInt16(value[13], value[14]);
                // Stored records never count as full impedance measurements, and they use
                // deviceInfo as is, without frame overrides.
                BleScaleData scaleData = buildScaleData(weight, time, resist50, resist500, false);
                if (isSpecialState() && value.length > 15) {
                    scaleData.setHeartRate(0xFF & value[15]);
                }
                ScaleMeasuredBean bean = buildMeasureRecord(scaleData, deviceInfo);
                measureList.add(bean);
                QnLogger.debug("QNDecoderImpl", "storeList:" + measureList.size());
                // Equal bytes 3 and 4 mark the last record. The list given to the listener is
                // replaced, not cleared, so the listener keeps its own list.
                if (value[3] == value[4]) {
                    // 结束
                    if (measureList.size() > 0) {
                        listener.onMeasureList(measureList);
                        measureList = new ArrayList<>();
                    }
                }
                break;
            }
            case (byte) 0x41: {
                if (value.length < 8) break;
                // Bytes 4 then 3 are formatted as hex. Only model 0002 with byte 7 zero is logged;
                // nothing else is done.
                String typeName = String.format("%02X%02X", value[4], value[3]);
                if (typeName.equalsIgnoreCase("0002")) {
                    if (value[7] == 0) {
                        QnLogger.debug("获取型号:" + typeName);
                    }
                }
                break;
            }
            default:
                break;
        }


    }

    /**
     * Copies deviceInfo, which must be set or a NullPointerException follows. For frames longer
     * than 18 bytes it then overrides fields from bytes 11 to 18: gender byte 1 maps to 0 and
     * anything else to 1, and the two weights are in tenths.
     */
    private BleUser buildDeviceInfo(byte[] value) {
        BleUser user = new BleUser();
        user.setAthleteType(deviceInfo.getAthleteType());
        user.setBirthday(deviceInfo.getBirthday());
        user.setHeight(deviceInfo.getHeight());
        user.setGender(deviceInfo.getGender());
        user.setUserId(deviceInfo.getUserId());
        if (value.length > 18) {
            user.setNickname(value[11] + "");
            user.setGender((value[12] & 0xFF) == 0x01 ? 0 : 1);
            user.setHeight(value[13] & 0xFF);
            user.setBirthday(deviceInfo.birthdayFromAge((value[14] & 0xFF)));
            user.setWeight(parseInt16(value[15], value[16]) * 0.1);
            user.setTargetWeight(parseInt16(value[17], value[18]) * 0.1);
        }
        return user;
    }

    private ScaleMeasuredBean buildMeasureRecord(BleScaleData data, BleUser user) {
        ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
        scaleMeasuredBean.setData(data);
        scaleMeasuredBean.setUser(user);
        return scaleMeasuredBean;
    }

    /**
     * userInfo must be set. The raw and true resistances get the same values.
     */
    private BleScaleData buildScaleData(double weight, long time, int resist50,
                                        int resist500, boolean haveImpedance) {
        BleScaleData data = new BleScaleData();
        data.setHasMeasured(haveImpedance);
        data.setWeight(weight);
        data.setMeasureTime(new Date(time));
        data.setResistance50(resist50);
        data.setResistance500(resist500);
        data.setTrueResistance50(resist50);
        data.setTrueResistance500(resist500);
        data.setMac(userInfo.getName());
        data.setMethod(userInfo.getMode());
        return data;
    }

    /**
     * Downgrades units the scale lacks: 4 needs the fat flag or becomes 1, 8 needs the body flag
     * or becomes 2, and anything but 2, 4 or 8 becomes 1. Gender is inverted as in buildDeviceInfo
     * (1 becomes 0).
     */
    private void sendSettings(int unit, int bitWidth) {
        // 根据设备能力处理unit值
        switch (unit) {
            case 2:
                unit = 2;
                break;
            case 4:
                unit = hasFatFlag ? 4 : 1;
                break;
            case 8:
                unit = hasBodyFlag ? 8 : 2;
                break;
            default:
                unit = 1;
        }
        // buildFrame keeps only the low byte of height and age.
        byte[] data = CommandBuilder.buildFrame(0x13, protocolVersion,
                unit, bitWidth, deviceInfo.getHeight(), deviceInfo.getAge(),
                deviceInfo.getGender() == 1 ? 0 : 1);

        listener.onSend(data);
    }

    /**
     * Weight and fat are sent as truncated tenths split into high and low bytes. For example,
     * 72.35 gives 723, sent as 0x02, 0xD3; fatGradeIndex and fatCoolingTime keep only their low
     * byte.
     */
    public void sendResult(double weight, int fatGradeIndex, double fatValue, int fatCoolingTime) {
        int weightInt = (int) (weight * 10);
        int unit = 0x10;

        int fatInt = (int) (fatValue * 10);

        byte[] data = CommandBuilder.buildFrame(0x1F, protocolVersion, unit, weightInt >> 8,
                weightInt & 0xFF, fatGradeIndex, fatInt >> 8, fatInt & 0xFF, fatCoolingTime);

        listener.onSend(data);
    }


    /**
     * Reads a big-endian unsigned value in the range 0 to 65535.
     */
    private int parseInt16(byte high, byte low) {
        return ((high & 0xFF) << 8) + (low & 0xFF);
    }

    /**
     * Example: bytes 0x1F 0x40 give 8000. Divisor 100 yields 80.0; divisor 10 yields 800, which
     * the loop divides down to at most 250, again 80.0.
     */
    private double parseWeight(byte high, byte low) {
        double weight = parseInt16(high, low) / divisor;
        while (weight > 250) {
            weight /= 10.0;
        }
        return weight;
    }

    /**
     * Sends the body composition worked out by the app to the scale's display (special protocol):
     * frame 1F, protocol, unit 0x10, then body fat %, muscle kg, BMI and bone kg, each in truncated
     * tenths, high byte first.
     */
    public void updateBodyComposition(double fat, double muscle, double bmi, double bone) {
        int fatInt = (int) (fat * 10);
        int muscleInt = (int) (muscle * 10);
        int bmiInt = (int) (bmi * 10);
        int boneInt = (int) (bone * 10);
        byte[] data = CommandBuilder.buildFrame(0x1F, protocolVersion, 0x10, fatInt >> 8, fatInt & 0xFF,
                muscleInt >> 8, muscleInt & 0xFF, bmiInt >> 8, bmiInt & 0xFF, boneInt >> 8, boneInt & 0xFF);
        listener.onSend(data);
    }

    /**
     * Must be called before any measurement frame, because buildScaleData reads its name and mode.
     */
    public void setUserInfo(ScaleInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Must be set before a 0x12 frame, since sendSettings reads height, age and gender, and before
     * any record is built.
     */
    public void setDeviceInfo(BleUser deviceInfo) {
        this.deviceInfo = deviceInfo;
    }


}
