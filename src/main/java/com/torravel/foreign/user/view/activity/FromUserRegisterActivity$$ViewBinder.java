/*
 * Binds the registration screen's four text fields and its register button from the layout source
 * onto FromUserRegisterActivity's fields, and routes register taps to onClickRegister. unbind
 * clears the same five fields so the activity stops holding the views.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

/**
 * Compiler-generated class to use as a ViewBinder.
 */
 public class FromUserRegisterActivity$$ViewBinder<T extends FromUserRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // every bound view here must exist in it.
    view = finder.findRequiredView(source, R.id.emailAddressEt, "field 'emailAddressEt'");
    target.emailAddressEt = finder.castView(view, R.id.emailAddressEt, "field 'emailAddressEt'");
    view = finder.findRequiredView(source, R.id.registerPwdEt, "field 'registerPwdEt'");
    target.registerPwdEt = finder.castView(view, R.id.registerPwdEt, "field 'registerPwdEt'");
    view = finder.findRequiredView(source, R.id.confirmPassword, "field 'confirmPassword'");
    target.confirmPassword = finder.castView(view, R.id.confirmPassword, "field 'confirmPassword'");
    view = finder.findRequiredView(source, R.id.registerUsernameEt, "field 'registerUsernameEt'");
    target.registerUsernameEt = finder.castView(view, R.id.registerUsernameEt, "field 'registerUsernameEt'");
    view = finder.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClickRegister'");
    target.registerBtn = finder.castView(view, R.id.registerBtn, "field 'registerBtn'");
    // Taps go through a debouncing listener so a quick double tap does not start two
    // registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View v) {
        target.onClickRegister();
      }
    });
  }

  /**
   * Nulls every field assigned in bind.
   */
  @Override public void unbind(T target) {
    target.emailAddressEt = null;
    target.registerPwdEt = null;
    target.confirmPassword = null;
    target.registerUsernameEt = null;
    target.registerBtn = null;
  }
}
