/*
 * Connects the Wi-Fi settings screen's layout to the fields and click handlers of
 * SetWiFiPwdActivity. bind looks up each required view by id, casts it to its field type and
 * assigns it. nextBtn calls nextClick on a click, and the toBleDeviceLly view only gets a listener
 * that calls onClickToBleDevice. unbind nulls the eight stored fields; the listener-only view has
 * no field to clear.
 */
package com.torravel.foreign.wifidevice.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class SetWiFiPwdActivity$$ViewBinder<T extends SetWiFiPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.wifiNameEt = finder.castView((View) finder.findRequiredView(source, R.id.wifiNameEt, "field 'wifiNameEt'"), R.id.wifiNameEt, "field 'wifiNameEt'");
    target.wifiPasswordEt = finder.castView((View) finder.findRequiredView(source, R.id.wifiPasswordEt, "field 'wifiPasswordEt'"), R.id.wifiPasswordEt, "field 'wifiPasswordEt'");
    // The description names both the field and the click method, so a missing or mistyped view is
    // reported against both.
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'nextClick'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    // Debouncing drops repeat clicks in quick succession. This matters here because nextClick
    // changes state on its first tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextClick();
      }
    });
    target.wifiGuide = finder.castView((View) finder.findRequiredView(source, R.id.wifiGuide, "field 'wifiGuide'"), R.id.wifiGuide, "field 'wifiGuide'");
    target.connectWifi = finder.castView((View) finder.findRequiredView(source, R.id.connectWifi, "field 'connectWifi'"), R.id.connectWifi, "field 'connectWifi'");
    target.toBleDeviceTv = finder.castView((View) finder.findRequiredView(source, R.id.toBleDeviceTv, "field 'toBleDeviceTv'"), R.id.toBleDeviceTv, "field 'toBleDeviceTv'");
    target.guideOpenIv = finder.castView((View) finder.findRequiredView(source, R.id.guideOpenIv, "field 'guideOpenIv'"), R.id.guideOpenIv, "field 'guideOpenIv'");
    target.guideFlashIv = finder.castView((View) finder.findRequiredView(source, R.id.guideFlashIv, "field 'guideFlashIv'"), R.id.guideFlashIv, "field 'guideFlashIv'");
    // toBleDeviceLly is looked up only to attach a click listener; nothing keeps a reference to
    // it.
    view = finder.findRequiredView(source, R.id.toBleDeviceLly, "method 'onClickToBleDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToBleDevice();
      }
    });
  }

  @Override public void unbind(T target) {
    target.wifiNameEt = null;
    target.wifiPasswordEt = null;
    target.nextBtn = null;
    target.wifiGuide = null;
    target.connectWifi = null;
    target.toBleDeviceTv = null;
    target.guideOpenIv = null;
    target.guideFlashIv = null;
  }
}
