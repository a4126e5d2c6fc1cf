/*
 * Connects MeasureWeightClass's two view fields to the views in its inflated layout by id, failing
 * with the quoted field text when an id is missing. The weightValue view also gets a click
 * listener built from this binder and the target. unbind sets both fields back to null.
 */
package com.torravel.foreign.measure.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.torravel.foreign.measure.widget.circleseekbar.CircleSeekBar;
import com.yolanda.foreign.R;

public class MeasureWeightClass$$ViewBinder<T extends MeasureWeightClass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.weightScore = (CircleSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.weightScore, "field 'weightScore'"), R.id.weightScore, "field 'weightScore'");
    View view;
    view = (View) finder.findRequiredView(source, R.id.weightValue, "field 'weightValue' and method 'onClickCenter'");
    target.weightValue = (MeasureShowValueView) finder.castView(view, R.id.weightValue, "field 'weightValue'");
    view.setOnClickListener(new WeightClickListener(this,target));
  }

  @Override public void unbind(T target) {
    target.weightScore = null;
    target.weightValue = null;
  }
}
