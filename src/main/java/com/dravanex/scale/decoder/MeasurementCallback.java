/*
 * Receives what the decoder produces and carries what it sends: weights, state numbers, single and
 * batched records, single-byte values, and outgoing frames through onSend or onSendCommand.
 * isConnected gates the clock frames.
 */
package com.dravanex.scale.decoder;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;

public interface MeasurementCallback {
    void onWeight(double mWeight);

    void onState(int state);

    void onMeasure(ScaleMeasuredBean scaleMeasuredBean);

    void onMeasureList(List<ScaleMeasuredBean> measureInfoList);

    void onSend(byte[] value);

    void onBleValue(int value);

    boolean isConnected();

    void onMeasureResult(ScaleMeasuredBean scaleMeasuredBean);

    void requestRead();

    void onSendCommand(byte[] timeCommand);
}
