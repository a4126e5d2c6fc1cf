/*
 * Shows an indeterminate progress dialog from onStart and removes it on onCompleted or onError.
 * When these callbacks arrive off the main thread, both steps are posted to it. The dialog appears
 * only when the context is an Activity that is not finishing, so a null or non-Activity context
 * runs with no dialog. Cancelling the dialog unsubscribes, which ends the request's callbacks.
 */
package com.torravel.health.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torravel.foreign.base.BasePresenter;
import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.domain.log.Logger;

import rx.Subscriber;

/**
 * A subscriber that shows a modal progress dialog while the request runs: shown in onStart (when
 * the context is a live Activity), dismissed on onCompleted or onError. Results and error messages
 * are left to the subclasses, which override onNext/onError and call super.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final Context context;
    private ProgressDialog dialog;
    /**
     * Bound to the main looper, so dialog work from a background thread can be posted there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressSubscriber(Context context) {
        this.context = context;
    }

    public ProgressSubscriber(ActivityHost host) {
        this(host == null ? null : host.getHostContext());
    }

    public ProgressSubscriber(BasePresenter.ViewContextProvider view) {
        this(view == null ? null : view.getCtx());
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onStart() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onCompleted() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("ProgressSubscriber", "request failed", e);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        });
    }

    private void showProgress() {
        // The dialog != null check stops a second dialog from being created if onStart runs again
        // before a dismiss.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || dialog != null) {
            return;
        }
        dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        // Outside touches are ignored, so only the back key cancels the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(d -> {
            // Backing out of the dialog drops the request.
            if (!isUnsubscribed()) {
                unsubscribe();
            }
        });
        dialog.show();
    }

    private void dismissProgress() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The field is cleared so that a later onStart can create a fresh dialog.
            dialog = null;
        }
    }

    private void runOnMain(Runnable r) {
        // On the main thread the work runs inline, so the dialog is already showing when onStart
        // returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
