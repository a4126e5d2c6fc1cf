/*
 * Binds ModifyUserPwdActivity's three password inputs and its confirm button by resource id, and
 * routes debounced clicks on the button to onConfirmClick; unbind nulls all four fields. Field
 * names don't all match their ids: oldPwdEd comes from R.id.oldPwd and newPwdEd from R.id.newPwd.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class ModifyUserPwdActivity$$ViewBinder<T extends com.torravel.foreign.user.view.activity.ModifyUserPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.oldPwd, "field 'oldPwdEd'");
    target.oldPwdEd = finder.castView(view, R.id.oldPwd, "field 'oldPwdEd'");
    view = finder.findRequiredView(source, R.id.newPwd, "field 'newPwdEd'");
    target.newPwdEd = finder.castView(view, R.id.newPwd, "field 'newPwdEd'");
    view = finder.findRequiredView(source, R.id.confirmNewPwd, "field 'confirmNewPwd'");
    target.confirmNewPwd = finder.castView(view, R.id.confirmNewPwd, "field 'confirmNewPwd'");
    view = finder.findRequiredView(source, R.id.upDatePwdBtn, "field 'upDatePwdBtn' and method 'onConfirmClick'");
    target.upDatePwdBtn = finder.castView(view, R.id.upDatePwdBtn, "field 'upDatePwdBtn'");
    // onConfirmClick is package-private, which this binder can call because it sits in the same
    // package.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.oldPwdEd = null;
    target.newPwdEd = null;
    target.confirmNewPwd = null;
    target.upDatePwdBtn = null;
  }
}
