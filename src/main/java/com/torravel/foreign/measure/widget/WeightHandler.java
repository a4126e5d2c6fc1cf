package com.torravel.foreign.measure.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler of a MeasureWeightClass: a message carries a score (arg1) to show on the
 * ring. The view is held weakly so a pending message does not keep it alive.
 */
class WeightHandler extends Handler {
    private final WeakReference<MeasureWeightClass> owner;

    WeightHandler(MeasureWeightClass owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        MeasureWeightClass view = owner.get();
        if (view != null && view.weightScore != null) {
            view.weightScore.setCurProcess(msg.arg1);
        }
    }
}
