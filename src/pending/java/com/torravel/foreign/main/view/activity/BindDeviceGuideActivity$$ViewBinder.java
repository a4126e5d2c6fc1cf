/*
 * Binds the two guide text views, the two guide images and the next button of
 * BindDeviceGuideActivity from its layout, sends next-button clicks to onClickNextBtn through a
 * debouncing listener, and nulls every bound field on unbind.
 */
package com.torravel.foreign.main.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class BindDeviceGuideActivity$$ViewBinder<T extends BindDeviceGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws if its id is missing from the layout, and the field name in the message
    // identifies the broken binding.
    view = finder.findRequiredView(source, R.id.putBateriesTv, "field 'putBateriesTv'");
    target.putBateriesTv = finder.castView(view, R.id.putBateriesTv, "field 'putBateriesTv'");
    view = finder.findRequiredView(source, R.id.putBateriesIv, "field 'putBateriesIv'");
    target.putBateriesIv = finder.castView(view, R.id.putBateriesIv, "field 'putBateriesIv'");
    view = finder.findRequiredView(source, R.id.ledOnTv, "field 'ledOnTv'");
    target.ledOnTv = finder.castView(view, R.id.ledOnTv, "field 'ledOnTv'");
    view = finder.findRequiredView(source, R.id.ledOnIv, "field 'ledOnIv'");
    target.ledOnIv = finder.castView(view, R.id.ledOnIv, "field 'ledOnIv'");
    view = finder.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onClickNextBtn'");
    target.nextBtn = finder.castView(view, R.id.nextBtn, "field 'nextBtn'");
    // DebouncingOnClickListener ignores a second click that arrives before it re-enables, so the
    // next screen is not opened twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickNextBtn();
      }
    });
  }

  @Override public void unbind(T target) {
    target.putBateriesTv = null;
    target.putBateriesIv = null;
    target.ledOnTv = null;
    target.ledOnIv = null;
    target.nextBtn = null;
  }
}
