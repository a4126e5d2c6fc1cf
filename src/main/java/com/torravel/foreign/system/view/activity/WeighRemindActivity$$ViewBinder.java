/*
 * Connects WeighRemindActivity to its layout. bind finds the three time labels and the three
 * switch buttons by resource id, casts each to its field type and stores it on the activity. It
 * then attaches debounced click listeners to three click areas, each calling the matching
 * onClickTime method. unbind clears the six view fields, while the click listeners stay attached
 * to their views.
 */
package com.torravel.foreign.system.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.foreign.other.widget.switchbutton.SwitchButton;
import com.yolanda.foreign.R;

public class WeighRemindActivity$$ViewBinder<T extends WeighRemindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error carrying the quoted description if the id is absent
    // from the source, so every id here must exist in the layout the activity inflates.
    view = finder.findRequiredView(source, R.id.showTimeTv1, "field 'timeOne'");
    target.timeOne = finder.<TextView>castView(view, R.id.showTimeTv1, "field 'timeOne'");
    view = finder.findRequiredView(source, R.id.showTimeTv2, "field 'timeTwo'");
    target.timeTwo = finder.<TextView>castView(view, R.id.showTimeTv2, "field 'timeTwo'");
    view = finder.findRequiredView(source, R.id.showTimeTv3, "field 'timeThree'");
    target.timeThree = finder.<TextView>castView(view, R.id.showTimeTv3, "field 'timeThree'");
    view = finder.findRequiredView(source, R.id.switchButton1, "field 'switchOne'");
    target.switchOne = finder.<SwitchButton>castView(view, R.id.switchButton1, "field 'switchOne'");
    view = finder.findRequiredView(source, R.id.switchButton2, "field 'switchTwo'");
    target.switchTwo = finder.<SwitchButton>castView(view, R.id.switchButton2, "field 'switchTwo'");
    view = finder.findRequiredView(source, R.id.switchButton3, "field 'switchThree'");
    target.switchThree = finder.<SwitchButton>castView(view, R.id.switchButton3, "field 'switchThree'");
    view = finder.findRequiredView(source, R.id.onClickOne, "method 'onClickTimeOne'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession after one is handled,
    // so a fast double tap calls onClickTimeOne only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTimeOne();
      }
    });
    view = finder.findRequiredView(source, R.id.onClickTwo, "method 'onClickTimeTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTimeTwo();
      }
    });
    view = finder.findRequiredView(source, R.id.onClickThree, "method 'onClickTimeThree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickTimeThree();
      }
    });
  }

  @Override public void unbind(T target) {
    target.timeOne = null;
    target.timeTwo = null;
    target.timeThree = null;
    target.switchOne = null;
    target.switchTwo = null;
    target.switchThree = null;
  }
}
