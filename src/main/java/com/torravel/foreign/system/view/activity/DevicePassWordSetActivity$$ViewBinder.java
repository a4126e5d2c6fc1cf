/*
 * Binds the view with id lockPwdView to lockPwdView and nulls it on unbind; bind fails if that
 * view is missing or has another type.
 */
package com.torravel.foreign.system.view.activity;

import com.yolanda.foreign.R;

public class DevicePassWordSetActivity$$ViewBinder<T extends com.torravel.foreign.system.view.activity.DevicePassWordSetActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.lockPwdView = finder.castView((android.view.View) finder.findRequiredView(source, R.id.lockPwdView, "field 'lockPwdView'"), R.id.lockPwdView, "field 'lockPwdView'");
  }

  @Override public void unbind(T target) {
    target.lockPwdView = null;
  }
}
