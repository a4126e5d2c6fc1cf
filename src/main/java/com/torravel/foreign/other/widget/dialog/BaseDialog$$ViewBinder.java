/*
 * Connects a BaseDialog to its button bar: bind looks up the required dialog_btn_bar view in the
 * source and assigns it to dialogBtnBar, and unbind clears that reference.
 */
package com.torravel.foreign.other.widget.dialog;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class BaseDialog$$ViewBinder<T extends BaseDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.dialogBtnBar = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dialog_btn_bar, "field 'dialogBtnBar'"), R.id.dialog_btn_bar, "field 'dialogBtnBar'");
  }

  @Override public void unbind(T target) {
    target.dialogBtnBar = null;
  }
}
