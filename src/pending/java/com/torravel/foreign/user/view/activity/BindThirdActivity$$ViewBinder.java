/*
 * Binds the login-and-bind screen's widgets to the activity's fields and wires four of them to
 * click handlers. Each view is looked up as required, cast to the field's type and assigned. The
 * back, forgot-password, login and register views get debounced listeners that forward to the
 * matching activity methods. unbind nulls every bound field again.
 */
package com.torravel.foreign.user.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yolanda.foreign.R;

public class BindThirdActivity$$ViewBinder<T extends BindThirdActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout; the description text is
        // used in that error.
        view = finder.findRequiredView(source, R.id.backgroundRly, "field 'backgroundRly'");
        target.backgroundRly = finder.castView(view, R.id.backgroundRly, "field 'backgroundRly'");
        view = finder.findRequiredView(source, R.id.backIv, "field 'backIv' and method 'onClickBackIv'");
        target.backIv = finder.castView(view, R.id.backIv, "field 'backIv'");
        // ButterKnife's debouncing listener drops clicks that arrive before the previous one has
        // been handled, so quick double taps do not run the handler twice.
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View p0) {
                        target.onClickBackIv();
                    }
                });
        view = finder.findRequiredView(source, R.id.loginEmailAddressEt, "field 'loginEmailAddressEt'");
        target.loginEmailAddressEt = finder.castView(view, R.id.loginEmailAddressEt, "field 'loginEmailAddressEt'");
        view = finder.findRequiredView(source, R.id.loginPasswordEt, "field 'loginPasswordEt'");
        target.loginPasswordEt = finder.castView(view, R.id.loginPasswordEt, "field 'loginPasswordEt'");
        view = finder.findRequiredView(source, R.id.forgetPwdTv, "field 'forgetPwdTv' and method 'onClickForgetPwdTv'");
        target.forgetPwdTv = finder.castView(view, R.id.forgetPwdTv, "field 'forgetPwdTv'");
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View p0) {
                        target.onClickForgetPwdTv();
                    }
                });
        view = finder.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'onClickLoginBtn'");
        target.loginBtn = finder.castView(view, R.id.loginBtn, "field 'loginBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View p0) {
                        target.onClickLoginBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.useRegisterBtn, "field 'useRegisterBtn' and method 'onClickRegisterBtn'");
        target.useRegisterBtn = finder.castView(view, R.id.useRegisterBtn, "field 'useRegisterBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener(){
                    @Override
                    public void doClick(View p0) {
                        target.onClickRegisterBtn();
                    }
                });
        view = finder.findRequiredView(source, R.id.thirdRly, "field 'thirdRly'");
        target.thirdRly = finder.castView(view, R.id.thirdRly, "field 'thirdRly'");
        // The id facebookBtn feeds the field faceBookBtn. This button and lineBtn get no listener
        // here.
        view = finder.findRequiredView(source, R.id.facebookBtn, "field 'faceBookBtn'");
        target.faceBookBtn = finder.castView(view, R.id.facebookBtn, "field 'faceBookBtn'");
        view = finder.findRequiredView(source, R.id.lineBtn, "field 'lineBtn'");
        target.lineBtn = finder.castView(view, R.id.lineBtn, "field 'lineBtn'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the listeners set in bind stay attached to their views.
        target.backgroundRly = null;
        target.backIv = null;
        target.loginEmailAddressEt = null;
        target.loginPasswordEt = null;
        target.forgetPwdTv = null;
        target.loginBtn = null;
        target.useRegisterBtn = null;
        target.thirdRly = null;
        target.faceBookBtn = null;
        target.lineBtn = null;
    }
}
