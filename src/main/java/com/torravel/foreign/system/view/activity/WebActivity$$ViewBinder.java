/*
 * Connects WebActivity to its layout: bind finds the required view with id webView in the source
 * and stores it in the webView field, and unbind clears that field again.
 */
package com.torravel.foreign.system.view.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.yolanda.foreign.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    }

    @Override public void unbind(T target) {
        target.webView = null;
    }
}
