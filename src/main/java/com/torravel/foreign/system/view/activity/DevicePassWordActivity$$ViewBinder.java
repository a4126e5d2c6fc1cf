/*
 * Binds the view with id switchButton to switchBtn and nulls it on unbind; bind fails if that view
 * is missing or has another type.
 */
package com.torravel.foreign.system.view.activity;

import com.yolanda.foreign.R;

public class DevicePassWordActivity$$ViewBinder<T extends com.torravel.foreign.system.view.activity.DevicePassWordActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.switchBtn = finder.castView((android.view.View) finder.findRequiredView(source, R.id.switchButton, "field 'switchBtn'"), R.id.switchButton, "field 'switchBtn'");
  }

  @Override public void unbind(T target) {
    target.switchBtn = null;
  }
}
