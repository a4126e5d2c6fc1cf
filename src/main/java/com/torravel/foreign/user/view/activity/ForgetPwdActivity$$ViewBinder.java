/*
 * Connects ForgetPwdActivity to its layout. bind finds eleven views by id and stores each in the
 * matching activity field. It also attaches debounced click listeners to three of them: the
 * get-code button, the confirm button and the no-code text, which call onClickGetCode,
 * onClickForgetPwdConfirm and onClickNoCode. unbind sets every one of those fields back to null.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout missing any of these ids fails during bind with the
    // quoted field name in the message.
    view = finder.findRequiredView(source, R.id.emailAddressEt, "field 'emailAddressEt'");
    target.emailAddressEt = finder.castView(view, R.id.emailAddressEt, "field 'emailAddressEt'");
    view = finder.findRequiredView(source, R.id.authCodeEt, "field 'authCodeEt'");
    target.authCodeEt = finder.castView(view, R.id.authCodeEt, "field 'authCodeEt'");
    view = finder.findRequiredView(source, R.id.getCodeBtn, "field 'getCodeBtn' and method 'onClickGetCode'");
    // castView assigns into a CodeButton field, so the view under getCodeBtn must be of that type.
    target.getCodeBtn = finder.castView(view, R.id.getCodeBtn, "field 'getCodeBtn'");
    // The view variable is reused, so each listener is attached right after its lookup while view
    // still points at that button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickGetCode();
      }
    });
    view = finder.findRequiredView(source, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn' and method 'onClickForgetPwdConfirm'");
    target.forgetPwdConfirmBtn = finder.castView(view, R.id.forgetPwdConfirmBtn, "field 'forgetPwdConfirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickForgetPwdConfirm();
      }
    });
    // The status icon and the five notice texts get no listeners; the activity only changes their
    // content and visibility.
    view = finder.findRequiredView(source, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'");
    target.verificationCodeStatusIv = finder.castView(view, R.id.verificationCodeStatusIv, "field 'verificationCodeStatusIv'");
    view = finder.findRequiredView(source, R.id.no_code_click, "field 'noCodeClick' and method 'onClickNoCode'");
    target.noCodeClick = finder.castView(view, R.id.no_code_click, "field 'noCodeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNoCode();
      }
    });
    // The five notice rows are bound one by one so that initView can prefix each with a bullet.
    view = finder.findRequiredView(source, R.id.forgot_code_notice1, "field 'codeNotice1'");
    target.codeNotice1 = finder.castView(view, R.id.forgot_code_notice1, "field 'codeNotice1'");
    view = finder.findRequiredView(source, R.id.forgot_code_notice2, "field 'codeNotice2'");
    target.codeNotice2 = finder.castView(view, R.id.forgot_code_notice2, "field 'codeNotice2'");
    view = finder.findRequiredView(source, R.id.forgot_code_notice3, "field 'codeNotice3'");
    target.codeNotice3 = finder.castView(view, R.id.forgot_code_notice3, "field 'codeNotice3'");
    view = finder.findRequiredView(source, R.id.forgot_code_notice4, "field 'codeNotice4'");
    target.codeNotice4 = finder.castView(view, R.id.forgot_code_notice4, "field 'codeNotice4'");
    view = finder.findRequiredView(source, R.id.forgot_code_notice5, "field 'codeNotice5'");
    target.codeNotice5 = finder.castView(view, R.id.forgot_code_notice5, "field 'codeNotice5'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field after unbind drops the references taken in bind.
    target.emailAddressEt = null;
    target.authCodeEt = null;
    target.getCodeBtn = null;
    target.forgetPwdConfirmBtn = null;
    target.verificationCodeStatusIv = null;
    target.noCodeClick = null;
    target.codeNotice1 = null;
    target.codeNotice2 = null;
    target.codeNotice3 = null;
    target.codeNotice4 = null;
    target.codeNotice5 = null;
  }
}
