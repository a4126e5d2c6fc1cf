/*
 * Binds a WebProgress dialog's logo image, loading text and cancel button. Cancel-button clicks go
 * through a debouncing listener to onCancelBtnClick. unbind clears the three references but leaves
 * the click listener on the view.
 */
package com.torravel.foreign.other.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.foreign.other.widget.custombtntextview.HasBgButton;
import com.yolanda.foreign.R;

public class WebProgress$$ViewBinder<T extends WebProgress> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mProgressLogoIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ProgressLogoIv, "field 'mProgressLogoIv'"), R.id.ProgressLogoIv, "field 'mProgressLogoIv'");
    target.mLoadingTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.LoadingTv, "field 'mLoadingTv'"), R.id.LoadingTv, "field 'mLoadingTv'");
    // One lookup serves both the field and the click handler, so a missing cancelBtn fails binding
    // for both.
    View view = (View) finder.findRequiredView(source, R.id.cancelBtn, "field 'mCancelBtn' and method 'onCancelBtnClick'");
    target.mCancelBtn = (HasBgButton) finder.castView(view, R.id.cancelBtn, "field 'mCancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCancelBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mProgressLogoIv = null;
    target.mLoadingTv = null;
    target.mCancelBtn = null;
  }
}
