/*
 * Generated ButterKnife binder that connects NativeWifiSacleActivity's eleven view fields to their
 * layout views. The bind method runs first: for each field it looks up a required view by id in
 * the source, casts it to the field's declared type and stores it on the target. The unbind method
 * later sets the same eleven fields back to null. The quoted field descriptions only label the
 * lookup and cast calls, so each one should name the field it feeds.
 */
package com.torravel.foreign.wifidevice.wifiview.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class NativeWifiSacleActivity$$ViewBinder<T extends NativeWifiSacleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local view is reused for every lookup. findRequiredView fails when the id is absent
    // from the source, so the activity's layout must contain all eleven ids before any of its code
    // runs. castView turns the found view into the field's type, for example LVCircularRing for
    // progressBar.
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.titleBar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.native_wifi_close_text, "field 'nativeWifiCloseText'");
    target.nativeWifiCloseText = finder.castView(view, R.id.native_wifi_close_text, "field 'nativeWifiCloseText'");
    view = finder.findRequiredView(source, R.id.native_wifi_close, "field 'nativeWifiClose'");
    target.nativeWifiClose = finder.castView(view, R.id.native_wifi_close, "field 'nativeWifiClose'");
    view = finder.findRequiredView(source, R.id.native_small_wifi, "field 'nativeSmallWifi'");
    target.nativeSmallWifi = finder.castView(view, R.id.native_small_wifi, "field 'nativeSmallWifi'");
    view = finder.findRequiredView(source, R.id.native_wifi_name, "field 'nativeWifiName'");
    target.nativeWifiName = finder.castView(view, R.id.native_wifi_name, "field 'nativeWifiName'");
    view = finder.findRequiredView(source, R.id.native_wifi_checkout, "field 'nativeWifiCheckout'");
    target.nativeWifiCheckout = finder.castView(view, R.id.native_wifi_checkout, "field 'nativeWifiCheckout'");
    view = finder.findRequiredView(source, R.id.native_wifi_password, "field 'nativeWifiPassword'");
    target.nativeWifiPassword = finder.castView(view, R.id.native_wifi_password, "field 'nativeWifiPassword'");
    view = finder.findRequiredView(source, R.id.native_wifi_open, "field 'nativeWifiOpen'");
    target.nativeWifiOpen = finder.castView(view, R.id.native_wifi_open, "field 'nativeWifiOpen'");
    view = finder.findRequiredView(source, R.id.wifi_btn, "field 'wifiBtn'");
    target.wifiBtn = finder.castView(view, R.id.wifi_btn, "field 'wifiBtn'");
    view = finder.findRequiredView(source, R.id.native_wifi_progressbar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.native_wifi_progressbar, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.native_wifi_nonsupport_5g, "field 'nonSupport5G'");
    target.nonSupport5G = finder.castView(view, R.id.native_wifi_nonsupport_5g, "field 'nonSupport5G'");
  }

  /**
   * Unbind clears the same eleven fields that bind set, in the same order, so the target no longer
   * holds references to its views; any field added to bind also needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.nativeWifiCloseText = null;
    target.nativeWifiClose = null;
    target.nativeSmallWifi = null;
    target.nativeWifiName = null;
    target.nativeWifiCheckout = null;
    target.nativeWifiPassword = null;
    target.nativeWifiOpen = null;
    target.wifiBtn = null;
    target.progressBar = null;
    target.nonSupport5G = null;
  }
}
