/*
 * Shows one web page inside the app. newIntent packs a title and a URL into extras. initView reads
 * them back, puts the title on the title bar, sets up the WebView and loads the URL. While there
 * is page history, finish steps back one page instead of closing.
 */
package com.torravel.foreign.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.torravel.foreign.base.activity.BaseActivity;
import com.yolanda.foreign.R;

public class WebActivity extends BaseActivity {

    /**
     * webView
     */
    @Bind(R.id.webView)
    WebView webView;


    protected void initInjector() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_view_activity;
    }

    @Override
    protected void initView() {
        // These keys must match the ones newIntent writes; a missing extra comes back as null.
        String title = getIntent().getStringExtra("key_title_text");
        String url = getIntent().getStringExtra("key_web_url");
        getTitleBar().setCaptionText(title);

        WebSettings settings = webView.getSettings();
        settings.setSaveFormData(false);
        settings.setSupportZoom(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
            }
        });

        webView.loadUrl(url);
    }

    @Override
    protected void initData() {
        getTitleBar().applyThemeColor(getSavedVersion());
    }

    @Override
    public void finish() {
        // Closing goes back one page at a time: after visiting page A then page B, the first
        // finish call shows A, and only the next call closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finish();
        }
    }

    public static Intent newIntent(Context context, String title, String url) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("key_title_text", title).putExtra("key_web_url", url);
        return i;
    }
}
