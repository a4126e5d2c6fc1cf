/*
 * Connects MeasureThreeRingClass's four ring fields and its body-type image to the views in the
 * inflated layout by id. A missing id fails with the quoted field text. The middle background ring
 * is both stored and given a click listener built from this binder and the target, which is the
 * one tap target in this layout. unbind sets all five fields back to null, so the target must not
 * touch them after unbinding.
 */
package com.torravel.foreign.measure.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torravel.foreign.measure.widget.circleseekbar.CircleSeekBar;
import com.yolanda.foreign.R;

public class MeasureThreeRingClass$$ViewBinder<T extends MeasureThreeRingClass> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.fatCircleSeekBar = (CircleSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.fatCircleSeekBar, "field 'fatCircleSeekBar'"), R.id.fatCircleSeekBar, "field 'fatCircleSeekBar'");
    target.waterCircleSeekBar = (CircleSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.waterCircleSeekBar, "field 'waterCircleSeekBar'"), R.id.waterCircleSeekBar, "field 'waterCircleSeekBar'");
    target.weightCircleSeekBar = (CircleSeekBar) finder.castView((View) finder.findRequiredView(source, R.id.weightCircleSeekBar, "field 'weightCircleSeekBar'"), R.id.weightCircleSeekBar, "field 'weightCircleSeekBar'");
    View view;
    // The same view is looked up once and used both for the field cast and for the listener, so
    // the click and the field always refer to one view.
    view = (View) finder.findRequiredView(source, R.id.middleBgSeekBar, "field 'middleBgSeekBar' and method 'onClickCenter'");
    target.middleBgSeekBar = (CircleSeekBar) finder.castView(view, R.id.middleBgSeekBar, "field 'middleBgSeekBar'");
    view.setOnClickListener(new RingClickListener(this,target));
    target.bodyTypeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.bodyTypeIv, "field 'bodyTypeIv'"), R.id.bodyTypeIv, "field 'bodyTypeIv'");
  }

  @Override public void unbind(T target) {
    target.fatCircleSeekBar = null;
    target.waterCircleSeekBar = null;
    target.weightCircleSeekBar = null;
    target.middleBgSeekBar = null;
    target.bodyTypeIv = null;
  }
}
