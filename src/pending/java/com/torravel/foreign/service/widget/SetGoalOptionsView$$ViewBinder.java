/*
 * Looks up six child views of the inflated options row by id and stores them in
 * SetGoalOptionsView's fields: one ImageView, three TextViews and two plain Views. unbind nulls
 * all six. Each lookup goes through findRequiredView, so a layout missing any of these ids fails
 * during bind instead of leaving a null field.
 */
package com.torravel.foreign.service.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class SetGoalOptionsView$$ViewBinder<T extends SetGoalOptionsView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goalsSetOptionsIv, "field 'goalsSetOptionsIv'");
    target.goalsSetOptionsIv = (ImageView) finder.castView(view, R.id.goalsSetOptionsIv, "field 'goalsSetOptionsIv'");
    view = finder.findRequiredView(source, R.id.goalsSetNameTv, "field 'goalsSetNameTv'");
    target.goalsSetNameTv = (TextView) finder.castView(view, R.id.goalsSetNameTv, "field 'goalsSetNameTv'");
    view = finder.findRequiredView(source, R.id.goalsTitleTv, "field 'goalsTitleTv'");
    target.goalsTitleTv = (TextView) finder.castView(view, R.id.goalsTitleTv, "field 'goalsTitleTv'");
    view = finder.findRequiredView(source, R.id.goalsSetDateTv, "field 'goalsSetDateTv'");
    target.goalsSetDateTv = (TextView) finder.castView(view, R.id.goalsSetDateTv, "field 'goalsSetDateTv'");
    view = finder.findRequiredView(source, R.id.goalsLineShort, "field 'goalsLineShort'");
    // The two line views are stored as plain View, so they need no cast step.
    target.goalsLineShort = view;
    view = finder.findRequiredView(source, R.id.goalsLineLong, "field 'goalsLineLong'");
    target.goalsLineLong = view;
  }

  @Override
  public void unbind(T target) {
    target.goalsSetOptionsIv = null;
    target.goalsSetNameTv = null;
    target.goalsTitleTv = null;
    target.goalsSetDateTv = null;
    target.goalsLineShort = null;
    target.goalsLineLong = null;
  }
}
