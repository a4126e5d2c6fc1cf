/*
 * Connects the pairing activity's annotated view fields and its retry click handler to views in
 * the inflated layout, and clears those fields again. bind fills every field from the source;
 * unbind nulls the same fields, so the activity drops its view references once unbound.
 */
package com.torravel.foreign.wifidevice.wifiview.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class PairNetWifiActivity$$ViewBinder<T extends PairNetWifiActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Finds each view by id, casts it to the field's type and assigns it. findRequiredView fails
   * with an error naming the described field if the id is missing from the layout. The quoted
   * string only feeds that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.titleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.wifiStatusTv, "field 'mWifiStatusTv'");
    target.mWifiStatusTv = finder.castView(view, R.id.wifiStatusTv, "field 'mWifiStatusTv'");
    view = finder.findRequiredView(source, R.id.curwifiName, "field 'mCurWifiName'");
    target.mCurWifiName = finder.castView(view, R.id.curwifiName, "field 'mCurWifiName'");
    view = finder.findRequiredView(source, R.id.resetConnectLy, "field 'mResetConnectLy'");
    target.mResetConnectLy = finder.castView(view, R.id.resetConnectLy, "field 'mResetConnectLy'");
    view = finder.findRequiredView(source, R.id.check_now, "field 'mCheckNow'");
    target.mCheckNow = finder.castView(view, R.id.check_now, "field 'mCheckNow'");
    view = finder.findRequiredView(source, R.id.pair_net_failed_hint, "field 'mPairNetFailedHint'");
    target.mPairNetFailedHint = finder.castView(view, R.id.pair_net_failed_hint, "field 'mPairNetFailedHint'");
    view = finder.findRequiredView(source, R.id.pair_net_again, "field 'mPairNetAgain' and method 'onViewClicked'");
    target.mPairNetAgain = finder.castView(view, R.id.pair_net_again, "field 'mPairNetAgain'");
    // The retry button is the only view given a listener. DebouncingOnClickListener drops rapid
    // repeat clicks, so a double tap cannot start pairing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.progressBarThree, "field 'mProgressWheel'");
    target.mProgressWheel = finder.castView(view, R.id.progressBarThree, "field 'mProgressWheel'");
    view = finder.findRequiredView(source, R.id.wifi_pair_fail_iv, "field 'mWifiPairFailIv'");
    target.mWifiPairFailIv = finder.castView(view, R.id.wifi_pair_fail_iv, "field 'mWifiPairFailIv'");
    view = finder.findRequiredView(source, R.id.progress_text, "field 'mProgressText'");
    target.mProgressText = finder.castView(view, R.id.progress_text, "field 'mProgressText'");
  }

  /**
   * Nulls exactly the ten fields bind assigned. The click listener on the retry button is not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.mTitleBar = null;
    target.mWifiStatusTv = null;
    target.mCurWifiName = null;
    target.mResetConnectLy = null;
    target.mCheckNow = null;
    target.mPairNetFailedHint = null;
    target.mPairNetAgain = null;
    target.mProgressWheel = null;
    target.mWifiPairFailIv = null;
    target.mProgressText = null;
  }
}
