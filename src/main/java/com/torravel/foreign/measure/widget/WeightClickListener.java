package com.torravel.foreign.measure.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The ButterKnife click binding of MeasureWeightClass's value view: a tap calls onClickCenter.
 */
class WeightClickListener extends DebouncingOnClickListener {
    private final MeasureWeightClass target;

    WeightClickListener(Object binder, MeasureWeightClass target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onClickCenter();
    }
}
