/*
 * Connects AddRemoteFamilyActivity to its inflated layout: bind looks up the text field and the
 * confirm button, stores them in the activity's fields and routes button taps to
 * onClickConfirmBtn, while unbind clears both fields.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class AddRemoteFamilyActivity$$ViewBinder<T extends AddRemoteFamilyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // contain both views.
    view = finder.findRequiredView(source, R.id.add_user_remoteEt, "field 'addUserRemoteEt'");
    target.addUserRemoteEt = finder.castView(view, R.id.add_user_remoteEt, "field 'addUserRemoteEt'");
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClickConfirmBtn'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickConfirmBtn();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.addUserRemoteEt = null;
    target.confirmBtn = null;
  }
}
