/*
 * Binds NewLoginActivity's seven views by resource id and attaches debounced click listeners to
 * four of them, routing forgot-password, login, register and feedback taps to the matching
 * activity methods. unbind clears the same seven fields, while the listeners stay on the views
 * themselves.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class NewLoginActivity$$ViewBinder<T extends com.torravel.foreign.user.view.activity.NewLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // backgroundRly is only stored and gets no listener. castView casts each view to the field's
    // declared type, so useRegisterBtn, for example, must be a TextView or a subclass in the
    // layout.
    view = finder.findRequiredView(source, R.id.backgroundRly, "field 'backgroundRly'");
    target.backgroundRly = finder.castView(view, R.id.backgroundRly, "field 'backgroundRly'");
    view = finder.findRequiredView(source, R.id.loginEmailAddressEt, "field 'loginEmailAddressEt'");
    target.loginEmailAddressEt = finder.castView(view, R.id.loginEmailAddressEt, "field 'loginEmailAddressEt'");
    view = finder.findRequiredView(source, R.id.loginPasswordEt, "field 'loginPasswordEt'");
    target.loginPasswordEt = finder.castView(view, R.id.loginPasswordEt, "field 'loginPasswordEt'");
    view = finder.findRequiredView(source, R.id.forgetPwdTv, "field 'forgetPwdTv' and method 'onClickForgetPwdTv'");
    target.forgetPwdTv = finder.castView(view, R.id.forgetPwdTv, "field 'forgetPwdTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgetPwdTv();
      }
    });
    // Each listener captures the final target, so clicks always call methods on the activity this
    // bind received.
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClickLoginBtn'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLoginBtn();
      }
    });
    // The findRequiredView message names both the field and the method, so a missing id reports
    // which handler would be lost.
    view = finder.findRequiredView(source, R.id.useRegisterBtn, "field 'useRegisterBtn' and method 'onClickRegisterBtn'");
    target.useRegisterBtn = finder.castView(view, R.id.useRegisterBtn, "field 'useRegisterBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRegisterBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.feedBack, "field 'feedBack' and method 'onClickFeedBackTv'");
    target.feedBack = finder.castView(view, R.id.feedBack, "field 'feedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedBackTv();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to the views; the click listeners set in
   * bind are not removed here.
   */
  @Override
  public void unbind(T target) {
    target.backgroundRly = null;
    target.loginEmailAddressEt = null;
    target.loginPasswordEt = null;
    target.forgetPwdTv = null;
    target.loginBtn = null;
    target.useRegisterBtn = null;
    target.feedBack = null;
  }
}
