/*
 * Binds the five views of BindDeviceActivity's layout to its fields and attaches a click listener
 * to the bind button. unbind clears the fields.
 */
package com.torravel.foreign.system.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.torravel.foreign.system.view.widget.BleWaveView;
import com.yolanda.foreign.R;

public class BindDeviceActivity$$ViewBinder<T extends BindDeviceActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.titleTv = finder.castView((View) finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'"), R.id.titleTv, "field 'titleTv'");
        // bleWaveView must be a BleWaveView at this id, because castView casts to the field's
        // type.
        target.bleWaveView = finder.castView((View) finder.findRequiredView(source, R.id.bleWaveView, "field 'bleWaveView'"), R.id.bleWaveView, "field 'bleWaveView'");
        // The button view is looked up once and used both for the field and for the listener,
        // which is built from this binder and the target.
        View btn;
        btn = (View) finder.findRequiredView(source, R.id.bindBtn, "field 'bindBtn' and method 'onClickBindBtn'");
        target.bindBtn = finder.castView(btn, R.id.bindBtn, "field 'bindBtn'");
        ((View) btn).setOnClickListener(
                new BindButtonClickListener(this, target));
        target.howToBindTv = finder.castView((View) finder.findRequiredView(source, R.id.howToBindTv, "field 'howToBindTv'"), R.id.howToBindTv, "field 'howToBindTv'");
        target.bottomDescTv = finder.castView((View) finder.findRequiredView(source, R.id.bottomDescTv, "field 'bottomDescTv'"), R.id.bottomDescTv, "field 'bottomDescTv'");
    }

    /**
     * Only the fields are nulled; the click listener set in bind stays on the button view.
     */
    @Override
    public void unbind(T target) {
        target.titleTv = null;
        target.bleWaveView = null;
        target.bindBtn = null;
        target.howToBindTv = null;
        target.bottomDescTv = null;
    }
}
