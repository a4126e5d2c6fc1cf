/*
 * Connects the measure screen's layout to MeasureFragment: bind finds each required view by id in
 * source, casts it to the field's type and stores it on the target, then gives the goal view a
 * debounced click listener that calls onClickGoalView. unbind clears the same nine fields, so it
 * belongs after bind, once the views are no longer needed.
 */
package com.torravel.foreign.measure.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class MeasureFragment$$ViewBinder<T extends com.torravel.foreign.measure.view.fragment.MeasureFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted description in its message when the id is missing,
    // so every id listed here has to exist in the layout held by source.
    view = finder.findRequiredView(source, R.id.measureTopPartRly, "field 'measureTopPartRly'");
    target.measureTopPartRly = finder.castView(view, R.id.measureTopPartRly, "field 'measureTopPartRly'");
    view = finder.findRequiredView(source, R.id.measureWeightClass, "field 'measureWeightClass'");
    target.measureWeightClass = finder.castView(view, R.id.measureWeightClass, "field 'measureWeightClass'");
    view = finder.findRequiredView(source, R.id.animationIv, "field 'animationIv'");
    target.animationIv = finder.castView(view, R.id.animationIv, "field 'animationIv'");
    view = finder.findRequiredView(source, R.id.blueToothStateIv, "field 'blueToothStateIv'");
    target.blueToothStateIv = finder.castView(view, R.id.blueToothStateIv, "field 'blueToothStateIv'");
    view = finder.findRequiredView(source, R.id.networkStateIv, "field 'networkStateIv'");
    target.networkStateIv = finder.castView(view, R.id.networkStateIv, "field 'networkStateIv'");
    view = finder.findRequiredView(source, R.id.waterValueView, "field 'waterValueView'");
    target.waterValueView = finder.castView(view, R.id.waterValueView, "field 'waterValueView'");
    view = finder.findRequiredView(source, R.id.bodyFatValueView, "field 'bodyFatValueView'");
    target.bodyFatValueView = finder.castView(view, R.id.bodyFatValueView, "field 'bodyFatValueView'");
    view = finder.findRequiredView(source, R.id.bottomTv, "field 'bottomTv'");
    target.bottomTv = finder.castView(view, R.id.bottomTv, "field 'bottomTv'");
    view = finder.findRequiredView(source, R.id.goalView, "field 'goalView' and method 'onClickGoalView'");
    target.goalView = finder.castView(view, R.id.goalView, "field 'goalView'");
    // The debouncing listener ignores further clicks until the current one has been dispatched, so
    // a burst of taps on the goal view runs onClickGoalView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGoalView();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Each bound field is set to null so the target stops referring to views from the discarded
    // hierarchy.
    target.measureTopPartRly = null;
    target.measureWeightClass = null;
    target.animationIv = null;
    target.blueToothStateIv = null;
    target.networkStateIv = null;
    target.waterValueView = null;
    target.bodyFatValueView = null;
    target.bottomTv = null;
    target.goalView = null;
  }
}
