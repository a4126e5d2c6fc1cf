/*
 * Looks up nine views of the login layout and assigns each to its LoginActivity field. Five of
 * them get debouncing click listeners that call the matching activity method: forgot password,
 * login, feedback, the remember-password row and the no-account link. The background layout, both
 * text fields and the check image are bound without a listener. unbind clears all nine fields.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

/**
 * Compiler-generated class to use as a ViewBinder.
 */
 public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with its description string when the id is missing, so all nine ids must
    // be present in the layout.
    view = finder.findRequiredView(source, R.id.backgroundRly, "field 'backgroundRly'");
    target.backgroundRly = finder.castView(view, R.id.backgroundRly, "field 'backgroundRly'");
    view = finder.findRequiredView(source, R.id.loginEmailAddressEt, "field 'loginEmailAddressEt'");
    target.loginEmailAddressEt = finder.castView(view, R.id.loginEmailAddressEt, "field 'loginEmailAddressEt'");
    view = finder.findRequiredView(source, R.id.loginPasswordEt, "field 'loginPasswordEt'");
    target.loginPasswordEt = finder.castView(view, R.id.loginPasswordEt, "field 'loginPasswordEt'");
    view = finder.findRequiredView(source, R.id.forgetPwdTv, "field 'forgetPwdTv' and method 'onClickForgetPwdTv'");
    target.forgetPwdTv = finder.castView(view, R.id.forgetPwdTv, "field 'forgetPwdTv'");
    // The listener attaches to the view just looked up, before the local variable is reused for
    // the next id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClickForgetPwdTv();
      }
    });
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClickLoginBtn'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClickLoginBtn();
      }
    });
    view = finder.findRequiredView(source, R.id.feedBack, "field 'feedBack' and method 'onClickFeedBackTv'");
    target.feedBack = finder.castView(view, R.id.feedBack, "field 'feedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClickFeedBackTv();
      }
    });
    // Tapping the whole row toggles the remember flag; the check image inside it has no listener
    // of its own.
    view = finder.findRequiredView(source, R.id.remindPsdLay, "field 'remindPsdLay' and method 'onClickRemindPsdLay'");
    target.remindPsdLay = finder.castView(view, R.id.remindPsdLay, "field 'remindPsdLay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClickRemindPsdLay();
      }
    });
    view = finder.findRequiredView(source, R.id.remindCheckIv, "field 'remindCheckIv'");
    target.remindCheckIv = finder.castView(view, R.id.remindCheckIv, "field 'remindCheckIv'");
    // The resource id differs in spelling from the field name loginNoAccount; the description
    // string names the field.
    view = finder.findRequiredView(source, R.id.login_no_account, "field 'loginNoAccount' and method 'onClickLoginNoAccount'");
    target.loginNoAccount = finder.castView(view, R.id.login_no_account, "field 'loginNoAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClickLoginNoAccount();
      }
    });
  }

  /**
   * Clears the same nine fields set in bind, so none keeps a view reference after unbinding.
   */
  @Override public void unbind(T target) {
    target.backgroundRly = null;
    target.loginEmailAddressEt = null;
    target.loginPasswordEt = null;
    target.forgetPwdTv = null;
    target.loginBtn = null;
    target.feedBack = null;
    target.remindPsdLay = null;
    target.remindCheckIv = null;
    target.loginNoAccount = null;
  }
}
