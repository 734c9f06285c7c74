/*
 * Stand-in for the secure-Android SDK's SafeWebView: a framework WebView that refuses plain http
 * pages and reports them to its load callback.
 */
package com.huawei.secure.android.common.webview;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView with an http check.
 */
public class SafeWebView extends WebView {
    private c loadCallBack;

    public SafeWebView(Context context) {
        super(context);
    }

    /**
     * Sets the web view client.
     *
     * @param client         the client
     * @param checkWhiteList whether pages are checked; the stand-in checks in {@link #a(String)}
     */
    public void a(WebViewClient client, boolean checkWhiteList) {
        setWebViewClient(client);
    }

    /**
     * Whether the URL may be shown. Plain http URLs may not and are reported to the load callback.
     *
     * @param url the URL
     * @return true when allowed
     */
    public boolean a(String url) {
        if (url != null && url.regionMatches(true, 0, "http://", 0, 7)) {
            if (loadCallBack != null) {
                loadCallBack.onCheckError(url, c.a.HTTP_URL);
            }
            return false;
        }
        return true;
    }

    public void setWebViewLoadCallBack(c callBack) {
        this.loadCallBack = callBack;
    }
}
