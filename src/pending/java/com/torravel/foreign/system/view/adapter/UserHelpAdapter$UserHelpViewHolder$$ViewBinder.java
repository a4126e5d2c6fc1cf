/*
 * Fills the help row holder's question text, expand/collapse icon and answer text from the row
 * layout, and unbind sets all three fields back to null.
 */
package com.torravel.foreign.system.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class UserHelpAdapter$UserHelpViewHolder$$ViewBinder<T extends UserHelpAdapter.UserHelpViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the row layout lacks that id.
    view = finder.findRequiredView(source, R.id.questionTv, "field 'questionTv'");
    target.questionTv = finder.castView(view, R.id.questionTv, "field 'questionTv'");
    view = finder.findRequiredView(source, R.id.questionIv, "field 'questionIv'");
    target.questionIv = finder.castView(view, R.id.questionIv, "field 'questionIv'");
    view = finder.findRequiredView(source, R.id.answerTv, "field 'answerTv'");
    target.answerTv = finder.castView(view, R.id.answerTv, "field 'answerTv'");
  }

  @Override
  public void unbind(T target) {
    target.questionTv = null;
    target.questionIv = null;
    target.answerTv = null;
  }
}
