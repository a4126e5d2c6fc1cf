/*
 * Fills the voice row holder's name text and selection image from the row layout, and unbind sets
 * both fields back to null. It runs when the holder's constructor calls ButterKnife.bind.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class NormalVoiceSetAdapter$BaByVoiceViewHolder$$ViewBinder<T extends NormalVoiceSetAdapter.BaByVoiceViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id voiceName fills voiceNameTv and selectView fills selectViewIv. A missing view fails
    // with the quoted field name.
    view = finder.findRequiredView(source, R.id.voiceName, "field 'voiceNameTv'");
    target.voiceNameTv = finder.castView(view, R.id.voiceName, "field 'voiceNameTv'");
    view = finder.findRequiredView(source, R.id.selectView, "field 'selectViewIv'");
    target.selectViewIv = finder.castView(view, R.id.selectView, "field 'selectViewIv'");
  }

  @Override
  public void unbind(T target) {
    target.voiceNameTv = null;
    target.selectViewIv = null;
  }
}
