/*
 * Connects ChangePwdActivity to its layout: bind finds the two password fields and the confirm
 * button, assigns them to the activity and sends button taps to onClickForgetPwdConfirm through a
 * debouncing listener; unbind nulls all three fields.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newPwdEt, "field 'newPwdEt'");
    target.newPwdEt = finder.castView(view, R.id.newPwdEt, "field 'newPwdEt'");
    view = finder.findRequiredView(source, R.id.sureNewPwdEt, "field 'sureNewPwdEt'");
    target.sureNewPwdEt = finder.castView(view, R.id.sureNewPwdEt, "field 'sureNewPwdEt'");
    view = finder.findRequiredView(source, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn' and method 'onClickForgetPwdConfirm'");
    target.forgetPwdConfirmBtn = finder.castView(view, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn'");
    // Only the button gets a listener; the two fields are bound as plain references that the click
    // handler reads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickForgetPwdConfirm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's view references once it is unbound.
    target.newPwdEt = null;
    target.sureNewPwdEt = null;
    target.forgetPwdConfirmBtn = null;
  }
}
