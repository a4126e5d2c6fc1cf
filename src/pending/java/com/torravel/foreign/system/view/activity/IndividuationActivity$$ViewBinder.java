/*
 * Binds the five text fields and five clickable rows of IndividuationActivity's layout, and clears
 * the fields on unbind. Each row gets its own click listener built from this binder and the
 * target. The theme colour row, the three sound rows and the weight unit row each look up their
 * view once and reuse it for both the field and the listener.
 */
package com.torravel.foreign.system.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class IndividuationActivity$$ViewBinder<T extends IndividuationActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.themeColorTv = finder.castView((View) finder.findRequiredView(source, R.id.themeColorTv, "field 'themeColorTv'"), R.id.themeColorTv, "field 'themeColorTv'");
        // btn is reused for each clickable row, and each assignment replaces it only after the
        // previous row's listener has been set.
        View btn;
        btn = (View) finder.findRequiredView(source, R.id.themeColorLy, "field 'themeColorLy' and method 'onClickColor'");
        target.themeColorLy = finder.castView(btn, R.id.themeColorLy, "field 'themeColorLy'");
        ((View) btn).setOnClickListener(
                new ThemeColorClickListener(this, target));
        target.addWeightTv = finder.castView((View) finder.findRequiredView(source, R.id.addWeightTv, "field 'addWeightTv'"), R.id.addWeightTv, "field 'addWeightTv'");
        // The add, reduce and steady rows all name onClickSound in their messages, but each one
        // gets a separate listener class.
        btn = (View) finder.findRequiredView(source, R.id.addWeightFy, "field 'addWeightFy' and method 'onClickSound'");
        target.addWeightFy = finder.castView(btn, R.id.addWeightFy, "field 'addWeightFy'");
        ((View) btn).setOnClickListener(
                new AddWeightClickListener(this, target));
        target.reduceWeightTv = finder.castView((View) finder.findRequiredView(source, R.id.reduceWeightTv, "field 'reduceWeightTv'"), R.id.reduceWeightTv, "field 'reduceWeightTv'");
        btn = (View) finder.findRequiredView(source, R.id.reduceWeightFy, "field 'reduceWeightFy' and method 'onClickSound'");
        target.reduceWeightFy = finder.castView(btn, R.id.reduceWeightFy, "field 'reduceWeightFy'");
        ((View) btn).setOnClickListener(
                new ReduceWeightClickListener(this, target));
        target.steadyWeightTv = finder.castView((View) finder.findRequiredView(source, R.id.steadyWeightTv, "field 'steadyWeightTv'"), R.id.steadyWeightTv, "field 'steadyWeightTv'");
        btn = (View) finder.findRequiredView(source, R.id.steadyWeightFy, "field 'steadyWeightFy' and method 'onClickSound'");
        target.steadyWeightFy = finder.castView(btn, R.id.steadyWeightFy, "field 'steadyWeightFy'");
        ((View) btn).setOnClickListener(
                new SteadyWeightClickListener(this, target));
        // weightLy must be a FrameLayout to match the field's declared type, because castView
        // casts to it.
        target.weightTv = finder.castView((View) finder.findRequiredView(source, R.id.weightTv, "field 'weightTv'"), R.id.weightTv, "field 'weightTv'");
        btn = (View) finder.findRequiredView(source, R.id.weightLy, "field 'weightLy' and method 'onClickWeight'");
        target.weightLy = finder.castView(btn, R.id.weightLy, "field 'weightLy'");
        ((View) btn).setOnClickListener(
                new WeightUnitClickListener(this, target));
    }

    /**
     * Nulls all ten fields; the listeners placed on the row views in bind stay in place.
     */
    @Override
    public void unbind(T target) {
        target.themeColorTv = null;
        target.themeColorLy = null;
        target.addWeightTv = null;
        target.addWeightFy = null;
        target.reduceWeightTv = null;
        target.reduceWeightFy = null;
        target.steadyWeightTv = null;
        target.steadyWeightFy = null;
        target.weightTv = null;
        target.weightLy = null;
    }
}
