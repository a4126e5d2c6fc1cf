/*
 * Binds the view with id lockPwdView to lockpwdView and nulls it on unbind; bind fails if that
 * view is missing or has another type.
 */
package com.torravel.foreign.system.view.activity;

import com.yolanda.foreign.R;

public class DeviceLockActivity$$ViewBinder<T extends com.torravel.foreign.system.view.activity.DeviceLockActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.lockpwdView = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lockPwdView, "field 'lockpwdView'"), R.id.lockPwdView, "field 'lockpwdView'");
  }

  @Override public void unbind(T target) {
    target.lockpwdView = null;
  }
}
