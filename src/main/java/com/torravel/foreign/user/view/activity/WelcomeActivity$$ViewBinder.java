/*
 * Binds WelcomeActivity's register and login buttons by id and sends their clicks through
 * debouncing listeners to onClickRegister and onClickLogin. Both views are required, so a layout
 * missing either id makes bind fail with the field description. unbind clears only the two fields.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClickRegister'");
    target.registerBtn = finder.castView(view, R.id.registerBtn, "field 'registerBtn'");
    // Repeated taps that arrive before this click is dispatched are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClickLogin'");
    target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickLogin();
      }
    });
  }

  @Override public void unbind(T target) {
    target.registerBtn = null;
    target.loginBtn = null;
  }
}
