/*
 * Finds a language row's name label, check image and right-hand image by resource id and stores
 * them on the LanguageViewHolder; unbind sets the three fields back to null. Any id missing from
 * the row layout makes bind fail with the quoted field name.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class LanguageAdapter$LanguageViewHolder$$ViewBinder<T extends LanguageAdapter.LanguageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.<TextView>castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.chooseIv, "field 'chooseIv'");
    target.chooseIv = finder.<ImageView>castView(view, R.id.chooseIv, "field 'chooseIv'");
    view = finder.findRequiredView(source, R.id.rightImage, "field 'rightImage'");
    target.rightImage = finder.<ImageView>castView(view, R.id.rightImage, "field 'rightImage'");
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.chooseIv = null;
    target.rightImage = null;
  }
}
