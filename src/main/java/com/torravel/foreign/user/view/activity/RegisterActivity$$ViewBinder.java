/*
 * Connects RegisterActivity's layout to its fields and click handlers. bind looks up each view by
 * id in the source, casts it to the field's type and stores it on the target. For clickable views
 * it also attaches a listener that calls the matching handler method. unbind clears the same
 * twelve fields so the target no longer holds the views. bind must run after the layout is set,
 * because every lookup is required.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class RegisterActivity$$ViewBinder<T extends com.torravel.foreign.user.view.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field and method when the id is absent, so
    // a layout missing any of these views stops binding here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.registerIv, "field 'registerIv' and method 'onClickPhoto'");
    target.registerIv = finder.castView(view, R.id.registerIv, "field 'registerIv'");
    // The debouncing listener suppresses rapid repeat clicks, so a fast double tap on the avatar
    // reaches onClickPhoto once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPhoto();
      }
    });
    // usernameEt has no click handler, so the found view is cast and stored directly without
    // keeping it in the shared variable.
    target.usernameEt = finder.castView((View) finder.findRequiredView(source, R.id.usernameEt, "field 'usernameEt'"), R.id.usernameEt, "field 'usernameEt'");
    view = finder.findRequiredView(source, R.id.birthdayEt, "field 'birthdayEt' and method 'onClickBirthday'");
    target.birthdayEt = finder.castView(view, R.id.birthdayEt, "field 'birthdayEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.heightEt, "field 'heightEt' and method 'onClickHeight'");
    target.heightEt = finder.castView(view, R.id.heightEt, "field 'heightEt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickHeight();
      }
    });
    target.registerManIv = finder.castView((View) finder.findRequiredView(source, R.id.registerManIv, "field 'registerManIv'"), R.id.registerManIv, "field 'registerManIv'");
    target.registerManTv = finder.castView((View) finder.findRequiredView(source, R.id.registerManTv, "field 'registerManTv'"), R.id.registerManTv, "field 'registerManTv'");
    // A tap anywhere on the man row triggers selection, not just on its icon or label. The icon
    // and label are bound only so the handlers can restyle them.
    view = finder.findRequiredView(source, R.id.manLy, "field 'manLy' and method 'selectSexMan'");
    target.manLy = finder.castView(view, R.id.manLy, "field 'manLy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectSexMan();
      }
    });
    target.registerWomanIv = finder.castView((View) finder.findRequiredView(source, R.id.registerWomanIv, "field 'registerWomanIv'"), R.id.registerWomanIv, "field 'registerWomanIv'");
    target.registerWomanTv = finder.castView((View) finder.findRequiredView(source, R.id.registerWomanTv, "field 'registerWomanTv'"), R.id.registerWomanTv, "field 'registerWomanTv'");
    view = finder.findRequiredView(source, R.id.womanLy, "field 'womanLy' and method 'selectSexWoman'");
    target.womanLy = finder.castView(view, R.id.womanLy, "field 'womanLy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectSexWoman();
      }
    });
    // The register button is bound both as a field, so the activity can restyle its background,
    // and as the trigger for onClickRegister.
    view = finder.findRequiredView(source, R.id.registerBtn, "field 'registerBtn' and method 'onClickRegister'");
    target.registerBtn = finder.castView(view, R.id.registerBtn, "field 'registerBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickRegister();
      }
    });
    target.registerLy = finder.castView((View) finder.findRequiredView(source, R.id.registerLy, "field 'registerLy'"), R.id.registerLy, "field 'registerLy'");
  }

  /**
   * Sets every field that bind assigned back to null. The click listeners attached in bind stay on
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.registerIv = null;
    target.usernameEt = null;
    target.birthdayEt = null;
    target.heightEt = null;
    target.registerManIv = null;
    target.registerManTv = null;
    target.manLy = null;
    target.registerWomanIv = null;
    target.registerWomanTv = null;
    target.womanLy = null;
    target.registerBtn = null;
    target.registerLy = null;
  }
}
