/*
 * Connects UserEditActivity's seventeen view fields to the layout by id and attaches its click
 * handlers. For each view, bind finds the required view and casts it to the field's type. For
 * clickable views it also installs a DebouncingOnClickListener that forwards the click to the
 * matching activity method. unbind sets all seventeen fields back to null.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torravel.foreign.other.widget.imageview.CircleImageView;
import com.yolanda.foreign.R;

public class UserEditActivity$$ViewBinder<T extends UserEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that failure message.
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead' and method 'onClickUserHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been processed, so a quick double tap runs onClickUserHead once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickUserHead();
      }
    });
    // The avatar row itself gets no listener; only the circular image triggers the avatar picker.
    view = finder.findRequiredView(source, R.id.l_user_head, "field 'lUserHead'");
    target.lUserHead = finder.castView(view, R.id.l_user_head, "field 'lUserHead'");
    view = finder.findRequiredView(source, R.id.nameEt, "field 'nameEt'");
    target.nameEt = finder.castView(view, R.id.nameEt, "field 'nameEt'");
    view = finder.findRequiredView(source, R.id.nameLly, "field 'nameLly'");
    target.nameLly = finder.castView(view, R.id.nameLly, "field 'nameLly'");
    // The age text and, below, its whole row both forward to onClickChangeAge, so a tap anywhere
    // on the row opens the date picker.
    view = finder.findRequiredView(source, R.id.ageTv, "field 'ageTv' and method 'onClickChangeAge'");
    target.ageTv = finder.castView(view, R.id.ageTv, "field 'ageTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickChangeAge();
      }
    });
    view = finder.findRequiredView(source, R.id.l_age, "field 'lAge' and method 'onClickChangeAge'");
    target.lAge = finder.castView(view, R.id.l_age, "field 'lAge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickChangeAge();
      }
    });
    // As with age, the height text and its row both forward to onClickHeight.
    view = finder.findRequiredView(source, R.id.heightTv, "field 'heightTv' and method 'onClickHeight'");
    target.heightTv = finder.castView(view, R.id.heightTv, "field 'heightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.l_height, "field 'lHeight' and method 'onClickHeight'");
    target.lHeight = finder.castView(view, R.id.l_height, "field 'lHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickHeight();
      }
    });
    // The password and register rows are plain click targets; which of them is visible is decided
    // later by the activity, not here.
    view = finder.findRequiredView(source, R.id.l_pwd, "field 'lPwd' and method 'onClickChangePwd'");
    target.lPwd = finder.castView(view, R.id.l_pwd, "field 'lPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickChangePwd();
      }
    });
    view = finder.findRequiredView(source, R.id.l_reg, "field 'lReg' and method 'onClickRegister'");
    target.lReg = finder.castView(view, R.id.l_reg, "field 'lReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickRegister();
      }
    });
    // The confirm button forwards to onClickEdit, which validates and saves the profile.
    view = finder.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onClickEdit'");
    target.confirmBtn = finder.castView(view, R.id.confirmBtn, "field 'confirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickEdit();
      }
    });
    // The gender icons and labels are bound only so they can be restyled; taps on them are handled
    // by the enclosing manLy row.
    view = finder.findRequiredView(source, R.id.registerManIv, "field 'registerManIv'");
    target.registerManIv = finder.castView(view, R.id.registerManIv, "field 'registerManIv'");
    view = finder.findRequiredView(source, R.id.registerManTv, "field 'registerManTv'");
    target.registerManTv = finder.castView(view, R.id.registerManTv, "field 'registerManTv'");
    view = finder.findRequiredView(source, R.id.manLy, "field 'manLy' and method 'selectSexMan'");
    target.manLy = finder.castView(view, R.id.manLy, "field 'manLy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectSexMan();
      }
    });
    // Same pattern for the woman option: icon and label are bound for restyling, and womanLy
    // carries the click.
    view = finder.findRequiredView(source, R.id.registerWomanIv, "field 'registerWomanIv'");
    target.registerWomanIv = finder.castView(view, R.id.registerWomanIv, "field 'registerWomanIv'");
    view = finder.findRequiredView(source, R.id.registerWomanTv, "field 'registerWomanTv'");
    target.registerWomanTv = finder.castView(view, R.id.registerWomanTv, "field 'registerWomanTv'");
    view = finder.findRequiredView(source, R.id.womanLy, "field 'womanLy' and method 'selectSexWoman'");
    target.womanLy = finder.castView(view, R.id.womanLy, "field 'womanLy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.selectSexWoman();
      }
    });
  }

  /**
   * Listeners installed in bind stay on the views; only the activity's field references are
   * cleared here.
   */
  @Override public void unbind(T target) {
    target.userHead = null;
    target.lUserHead = null;
    target.nameEt = null;
    target.nameLly = null;
    target.ageTv = null;
    target.lAge = null;
    target.heightTv = null;
    target.lHeight = null;
    target.lPwd = null;
    target.lReg = null;
    target.confirmBtn = null;
    target.registerManIv = null;
    target.registerManTv = null;
    target.manLy = null;
    target.registerWomanIv = null;
    target.registerWomanTv = null;
    target.womanLy = null;
  }
}
