/*
 * Binds MineAdapter's header row: the three icon fields that get tinted, plus click handlers on
 * three containers for the question, setting and add-user actions. The container views are looked
 * up only to attach listeners and are never stored, which is why unbind clears just the icon
 * fields. Every lookup is required, so the header layout must contain all six ids.
 */
package com.torravel.foreign.user.view.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class MineAdapter$MineMainViewHolder$$ViewBinder<T extends MineAdapter.MineMainViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settingIv, "field 'settingIv'");
    target.settingIv = finder.castView(view, R.id.settingIv, "field 'settingIv'");
    view = finder.findRequiredView(source, R.id.addUserIv, "field 'addUserIv'");
    target.addUserIv = finder.castView(view, R.id.addUserIv, "field 'addUserIv'");
    view = finder.findRequiredView(source, R.id.questionIv, "field 'questionIv'");
    target.questionIv = finder.castView(view, R.id.questionIv, "field 'questionIv'");
    view = finder.findRequiredView(source, R.id.questionLly, "method 'questionOnClick'");
    // Taps that arrive before the first one is dispatched are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.questionOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.setLly, "method 'settingOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.settingOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.addUserLly, "method 'AddUserOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clickedView
      ) {
        target.AddUserOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.settingIv = null;
    target.addUserIv = null;
    target.questionIv = null;
  }
}
