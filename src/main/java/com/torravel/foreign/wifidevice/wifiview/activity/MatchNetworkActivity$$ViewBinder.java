/*
 * Butter Knife binder that connects the seven view fields of MatchNetworkActivity to the views in
 * its layout and later releases them. bind looks up each view by resource id, fails with the
 * quoted field description if a required id is absent, and casts the view to the field's declared
 * type. unbind sets the same seven fields back to null, so the activity no longer holds its views.
 */
package com.torravel.foreign.wifidevice.wifiview.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class MatchNetworkActivity$$ViewBinder<T extends com.torravel.foreign.wifidevice.wifiview.activity.MatchNetworkActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The source is searched with the finder for each id in turn; the first missing view stops
   * binding, leaving later fields unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    // castView converts to the field's type, so a layout view of the wrong class fails here rather
    // than on first use.
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.native_checkout_bluetooch, "field 'mNativeCheckoutBluetooch'");
    target.mNativeCheckoutBluetooch = finder.castView(view, R.id.native_checkout_bluetooch, "field 'mNativeCheckoutBluetooch'");
    view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_frist, "field 'mNativeWifiElectronicGuideFrist'");
    target.mNativeWifiElectronicGuideFrist = finder.castView(view, R.id.native_wifi_electronic_guide_frist, "field 'mNativeWifiElectronicGuideFrist'");
    view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_second, "field 'mNativeWifiElectronicGuideSecond'");
    target.mNativeWifiElectronicGuideSecond = finder.castView(view, R.id.native_wifi_electronic_guide_second, "field 'mNativeWifiElectronicGuideSecond'");
    view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_third, "field 'mNativeWifiElectronicGuideThird'");
    target.mNativeWifiElectronicGuideThird = finder.castView(view, R.id.native_wifi_electronic_guide_third, "field 'mNativeWifiElectronicGuideThird'");
    view = finder.findRequiredView(source, R.id.native_wifi_electronic_guide_fourth, "field 'mNativeWifiElectronicGuideFourth'");
    target.mNativeWifiElectronicGuideFourth = finder.castView(view, R.id.native_wifi_electronic_guide_fourth, "field 'mNativeWifiElectronicGuideFourth'");
    view = finder.findRequiredView(source, R.id.match_network_btn, "field 'mMatchNetworkBtn'");
    target.mMatchNetworkBtn = finder.castView(view, R.id.match_network_btn, "field 'mMatchNetworkBtn'");
  }

  /**
   * The fields cleared here match those assigned in bind one for one; a field added to bind must
   * also be cleared here.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBar = null;
    target.mNativeCheckoutBluetooch = null;
    target.mNativeWifiElectronicGuideFrist = null;
    target.mNativeWifiElectronicGuideSecond = null;
    target.mNativeWifiElectronicGuideThird = null;
    target.mNativeWifiElectronicGuideFourth = null;
    target.mMatchNetworkBtn = null;
  }
}
