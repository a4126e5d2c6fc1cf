/*
 * Binds the about screen's seven view fields and the version row's click handler to an inflated
 * layout, and clears those fields on unbind. bind looks up each id through the finder on the given
 * source, casts the view to the field's declared type, and attaches one click listener that
 * forwards to onVersionClick. unbind resets only the seven fields and leaves the listener on the
 * view.
 */
package com.torravel.foreign.system.view.activity;

import com.yolanda.foreign.R;

public class AboutActivity$$ViewBinder<T extends com.torravel.foreign.system.view.activity.AboutActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    android.view.View view;
    // findRequiredView fails with the quoted field text when the id is absent, and castView fails
    // with the same text when the view does not match the field type, so a layout change shows up
    // here at bind time.
    target.newVersionIv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.newVersionIv, "field 'newVersionIv'"), R.id.newVersionIv, "field 'newVersionIv'");
    target.versionTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.versionTv, "field 'versionTv'"), R.id.versionTv, "field 'versionTv'");
    target.l_aboutYolanda = finder.castView((android.view.View) finder.findRequiredView(source, R.id.l_aboutYolanda, "field 'l_aboutYolanda'"), R.id.l_aboutYolanda, "field 'l_aboutYolanda'");
    target.aboutSoftwareTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.aboutSoftwareTv, "field 'aboutSoftwareTv'"), R.id.aboutSoftwareTv, "field 'aboutSoftwareTv'");
    target.softwareDevelopTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.softwareDevelopTv, "field 'softwareDevelopTv'"), R.id.softwareDevelopTv, "field 'softwareDevelopTv'");
    target.companyNameTv = finder.castView((android.view.View) finder.findRequiredView(source, R.id.companyNameTv, "field 'companyNameTv'"), R.id.companyNameTv, "field 'companyNameTv'");
    target.certificateMultifun = finder.castView((android.view.View) finder.findRequiredView(source, R.id.certificate_multifun, "field 'certificateMultifun'"), R.id.certificate_multifun, "field 'certificateMultifun'");
    view = finder.findRequiredView(source, R.id.newVersionLy, "method 'onVersionClick'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onVersionClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.newVersionIv = null;
    target.versionTv = null;
    target.l_aboutYolanda = null;
    target.aboutSoftwareTv = null;
    target.softwareDevelopTv = null;
    target.companyNameTv = null;
    target.certificateMultifun = null;
  }
}
