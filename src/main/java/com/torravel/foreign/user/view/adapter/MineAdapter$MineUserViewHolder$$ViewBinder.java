/*
 * Binds the six views of a member row in MineAdapter, which onBindViewHolder then fills for each
 * user. The view with id relativeLayout is stored as userLayout, the area that receives the
 * selection highlight. No click listeners are set here, because row clicks are handled by the
 * SwipeLayout wrapper the adapter builds. unbind nulls all six fields.
 */
package com.torravel.foreign.user.view.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class MineAdapter$MineUserViewHolder$$ViewBinder<T extends MineAdapter.MineUserViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.relativeLayout, "field 'userLayout'");
    target.userLayout = finder.castView(view, R.id.relativeLayout, "field 'userLayout'");
    view = finder.findRequiredView(source, R.id.userAvatarIv, "field 'userAvatarIv'");
    target.userAvatarIv = finder.castView(view, R.id.userAvatarIv, "field 'userAvatarIv'");
    view = finder.findRequiredView(source, R.id.isFamily, "field 'isFamily'");
    target.isFamily = finder.castView(view, R.id.isFamily, "field 'isFamily'");
    view = finder.findRequiredView(source, R.id.accountNameTv, "field 'accountNameTv'");
    target.accountNameTv = finder.castView(view, R.id.accountNameTv, "field 'accountNameTv'");
    view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.measureWeightTv, "field 'measureWeightTv'");
    target.measureWeightTv = finder.castView(view, R.id.measureWeightTv, "field 'measureWeightTv'");
  }

  @Override public void unbind(T target) {
    target.userLayout = null;
    target.userAvatarIv = null;
    target.isFamily = null;
    target.accountNameTv = null;
    target.timeTv = null;
    target.measureWeightTv = null;
  }
}
