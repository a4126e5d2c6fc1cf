/*
 * Subscriber that, when a PageView is set, shows its loading state on start and hides it on
 * completion or error. For an ActivityHost view an error also shows a toast chosen by exception
 * type. onNext does nothing, so callers override it.
 */
package com.torravel.foreign.base;

import android.accounts.NetworkErrorException;

import com.torravel.foreign.base.view.ActivityHost;
import com.torravel.foreign.base.view.PageView;
import com.torravel.foreign.domain.exception.ApiException;
import com.torravel.foreign.domain.log.Logger;
import com.torravel.foreign.other.toast.ToastUtil;
import com.yolanda.foreign.R;

import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * 根据请求状态控制加载视图的订阅者
 */

public class LoadingSubscriber<T> extends Subscriber<T> {

    /**
     * Package-private and not assigned in this class; while it is null every callback except the
     * error logging does nothing.
     */
    PageView loadingView;

    @Override
    public void onStart() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
    }

    @Override
    public void onCompleted() {
        if (loadingView != null) {
            loadingView.hideLoading();
        }
    }

    @Override
    public void onError(Throwable e) {
        Logger.error("error", "", e);
        if (loadingView != null) {
            loadingView.hideLoading();
            loadingView.refresh();

            // ApiException shows its own message; an unknown host or network error shows the
            // bad_network string; any other error shows its raw message.
            if (loadingView instanceof ActivityHost) {
                if(e instanceof ApiException) {
                    ToastUtil.show((ActivityHost) loadingView, e.getMessage());
                }else if(e instanceof UnknownHostException || e instanceof NetworkErrorException){
                    ToastUtil.show((ActivityHost) loadingView, loadingView.getContext().getString(R.string.bad_network));
                }else {
                    ToastUtil.show(loadingView.getContext(), e.getMessage());
                }
            }


        }
    }

    @Override
    public void onNext(T t) {

    }

}
