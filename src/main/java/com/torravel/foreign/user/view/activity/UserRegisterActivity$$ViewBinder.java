/*
 * Binds the sign-up screen's views to UserRegisterActivity's fields by id and routes clicks on the
 * next button, the login link and the feedback link to the activity's handlers. bind needs the
 * inflated layout, because each lookup is required and fails with the given description when the
 * id is absent. unbind clears the same six fields so the activity no longer holds the views.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emailEt, "field 'emailEt'");
    target.emailEt = finder.castView(view, R.id.emailEt, "field 'emailEt'");
    view = finder.findRequiredView(source, R.id.passwordEt, "field 'passwordEt'");
    target.passwordEt = finder.castView(view, R.id.passwordEt, "field 'passwordEt'");
    view = finder.findRequiredView(source, R.id.surePwdEt, "field 'surePwdEt'");
    target.surePwdEt = finder.castView(view, R.id.surePwdEt, "field 'surePwdEt'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onClickNext'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    // The debouncing listener drops repeated taps that arrive before the first one has been
    // dispatched. onClickNext adds its own one-second check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickNext();
      }
    });
    view = finder.findRequiredView(source, R.id.loginTv, "field 'loginTv' and method 'onClickLogin'");
    target.loginTv = finder.castView(view, R.id.loginTv, "field 'loginTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.feedBack, "field 'feedBack' and method 'onClickFeedBackTv'");
    target.feedBack = finder.castView(view, R.id.feedBack, "field 'feedBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.onClickFeedBackTv();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.emailEt = null;
    target.passwordEt = null;
    target.surePwdEt = null;
    target.nextBtn = null;
    target.loginTv = null;
    target.feedBack = null;
  }
}
