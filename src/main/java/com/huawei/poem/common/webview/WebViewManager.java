/*
 * Process-wide singleton that creates, configures, attaches and tears down SafeWebView instances.
 * attachWebView builds a view with createWebView, swaps it into the given container, and installs
 * a WebViewClient that screens each navigation plus an optional chrome client for progress and
 * title. Screening stops empty addresses. It hands addresses on the safe e-mail list, or ones
 * matching a configured app scheme that also pass the host check, to an external app as an intent.
 * Any other address loads only if it passes the white-list URL check. White lists come from
 * WhiteListConfig; the e-mail list comes from a resource array read when the singleton is built.
 */
package com.huawei.poem.common.webview;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.secure.android.common.intent.a;
import com.huawei.secure.android.common.webview.SafeWebView;

import java.net.URISyntaxException;

import unnamed.AppContext;
import unnamed.Logger;
import unnamed.WhiteListConfig;

/**
 * Webview初始化与管理
 *
 */
public class WebViewManager {
    /**
     * Double-checked lazy creation; volatile makes the fully constructed instance visible to other
     * threads.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile WebViewManager INSTANCE = null;

    /**
     * Must be set through setApplication before attachWebView, since createWebView calls
     * application.getDir and would throw NullPointerException otherwise.
     */
    private Application application;

    /**
     * 是否要清除 webview 的历史记录
     * 清除时机为当 doUpdateVisitedHistory 被回调时
     */
    private boolean isHistoryOffset = false;

    /**
     * Read once, during the first getInstance call, so AppContext must already be ready at that
     * point.
     */
    private final String[] safeWhiteEmails = AppContext.getContext().getResources()
            .getStringArray(R.array.safe_white_emails);

    private WebViewManager() {

    }

    public static WebViewManager getInstance() {
        if (INSTANCE == null) {
            synchronized (WebViewManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebViewManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 是否在安全邮箱白名单中
     *
     * @param url，邮箱地址
     * @return 返回true，表示在白名单中。
     */
    private boolean isSafeWhiteEmail(String url) {
        // Whole-string, case-sensitive equality with each entry; prefixes do not match.
        for (String safeWhiteEmail : safeWhiteEmails) {
            if (url.equals(safeWhiteEmail)) {
                return true;
            }
        }
        return false;
    }

    public WebView attachWebView(FrameLayout frameLayout) {
        return attachWebView(frameLayout, null, null);
    }

    public WebView attachWebView(FrameLayout frameLayout, ProgressBar progressBar,
            TextView titleView) {
        // Every call builds a new view; removeAllViews drops whatever the container held before.
        SafeWebView webView = createWebView();
        frameLayout.removeAllViews();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.addView(webView, layoutParams);
        webView.a(new WebViewClient() {
            /**
             * 需要清除历史时，在历史记录更新回调中清除 webview 的返回历史。
             */
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The flag is consumed once: history is cleared on the first history update after
                // it is set.
                if (isHistoryOffset) {
                    isHistoryOffset = false;
                    view.clearHistory();
                }
            }

            /**
             * 在网页开始加载时调用
             */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // When the check on webView fails, the method only logs and skips the super call.
                if (!webView.a(url)) {
                    Logger.getInstance().warn("WebviewManager", "url is not in white list");
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 在加载新的网页前执行，用于控制网页中是否通过超链接跳转应用访问其他地址
             * @param view          The WebView that is initiating the callback.
             * @param request       Object containing the details of the request.
             * @return Returns a boolean indicating whether the host application should cancel the load
             * (true) or not cancel the load (false). (true: 将终止访问，false：将继续正常的访问流程)
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A request without a URL is stopped, and returning true keeps the WebView from
                // loading it.
                if (request == null || request.getUrl() == null) {
                    view.stopLoading();
                    return true;
                }
                // Returning true cancels the WebView's own load, both when the URL went to an
                // external app and when it was blocked.
                if (handleResourceRequest(view, request)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        }, false);
        setChromeClient(progressBar, titleView, webView);
        return webView;
    }

    private void setChromeClient(ProgressBar progressBar, TextView titleView, WebView webView) {
        if (titleView != null) {
            // A title view gives a client that updates bar and title, a bar alone gives a
            // progress-only client, and with neither no chrome client is set.
            webView.setWebChromeClient(new ProgressChromeClient(progressBar, titleView));
        } else if (progressBar != null) {
            webView.setWebChromeClient(new ProgressChromeClient(progressBar));
        }
    }

    /**
     * 处理资源请求（拦截和外部应用跳转）
     */
    private boolean handleResourceRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url)) {
            view.stopLoading();
            return true;
        }
        // A non-empty URL is first offered to handleUrl; if that declines, the white-list check
        // decides, and a failing URL is logged and cancelled, while false lets the WebView load
        // it.
        if (!TextUtils.isEmpty(url)) {
            if (handleUrl(view, url)) {
                return true;
            }
            if (!com.huawei.secure.android.common.webview.b.b(url, getWhiteListUrls())) {
                Logger.getInstance().warn("WebviewManager", "Page error");
                return true;
            }
        }
        return false;
    }

    /**
     * 处理URL（外部应用URL或特殊情况URL）
     */
    private boolean handleUrl(WebView view, String url) {
        if (isSafeWhiteEmail(url)) {
            // If parsing fails this returns false, and the caller goes on to the white-list check.
            return openInExternalApp(url);
        }

        if (matchesAppScheme(url)) {
            // A scheme URL that fails the check against the white-list hosts is stopped and
            // consumed without opening anything.
            if (!com.huawei.secure.android.common.webview.b.a(url, WhiteListConfig.getInstance().getWhiteListHosts())) {
                view.stopLoading();
                return true;
            }
            return openInExternalApp(url);
        }
        return false;
    }

    /**
     * 检查URL是否符合应用URL的Scheme
     */
    private boolean matchesAppScheme(String url) {
        String[] configs = WhiteListConfig.getInstance().getAppSchemes();
        for (String config : configs) {
            if (url.startsWith(config)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开外部应用（处理URL启动）
     */
    private boolean openInExternalApp(String url) {
        try {
            Intent intent = null;
            // With URI_INTENT_SCHEME, an "intent:" URI becomes its embedded intent, and any other
            // URI becomes an ACTION_VIEW intent carrying that URI as data.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory("android.intent.category.BROWSABLE");
            // Clearing component and selector, and requiring BROWSABLE, leaves resolution to
            // action, data and category only.
            intent.setComponent(null);
            intent.setSelector(null);
            // NEW_TASK is required because the start uses the application context rather than an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            a.a(AppContext.getContext(), intent);
            return true; // 成功处理
        } catch (URISyntaxException e) {
            Logger.getInstance().warn("WebviewManager", "gotoTargetApp URISyntaxException");
            return false;
        }
    }


    public void setApplication(Application application) {
        this.application = application;
    }

    public void destroyWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Teardown order: stop, detach from the parent, drop children, blank the page, clear
        // history, unset both clients so no callbacks reach old views, then destroy.
        webView.stopLoading();
        if (webView.getParent() != null && webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.loadUrl("about:blank");
        webView.clearHistory();
        webView.setWebViewClient(null);
        webView.setWebChromeClient(null);
        webView.destroy();
    }

    public String[] getWhiteListUrls() {
        return WhiteListConfig.getInstance().getWhiteListUrls();
    }

    private SafeWebView createWebView() {
        // The view is built on the application context inside a MutableContextWrapper rather than
        // on an activity.
        MutableContextWrapper mutableContextWrapper = new MutableContextWrapper(application);
        SafeWebView webView = new SafeWebView(mutableContextWrapper);
        // Only logs a warning chosen by the error value; the URL itself is not logged.
        webView.setWebViewLoadCallBack((url, error) -> {
            if (error == com.huawei.secure.android.common.webview.c.a.HTTP_URL) {
                Logger.getInstance().warn("WebviewManager", "onCheckError: url is http-->");
            } else if (error == com.huawei.secure.android.common.webview.c.a.URL_NOT_IN_WHITE_LIST) {
                Logger.getInstance().warn(
                        "WebviewManager", "onCheckError: url not in white list-->");
            } else {
                Logger.getInstance().warn("WebviewManager", "onCheckError: other-->");
            }
        });
        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the onResume() call WebViewActivity makes into the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 设置应用缓存
        webSettings.setAppCacheEnabled(true);
        // 设置应用缓存路径
        webSettings.setAppCachePath(application.getDir("cache", Context.MODE_PRIVATE).getPath());
        // 设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕大小
        webSettings.setLoadWithOverviewMode(true);
        // 缩放操作
        webSettings.setSupportZoom(true);
        // 隐藏缩放按钮
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // 设置适应宽度
        webSettings.setUseWideViewPort(true);
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 不允许存密码
        webSettings.setSavePassword(false);
        // 设置文字的大小
        webSettings.setTextZoom(100);
        // 设置是否允许 WebView 使用 File 协议 true/false --> WebView 可以/不可以访问文件
        webSettings.setAllowFileAccess(false);
        // 设置是否允许 WebView 使用 ContentProvider true/false --> WebView 可以/不可以访问文件
        webSettings.setAllowContentAccess(false);
        // 设置地理定位是否可用 true/false --> 开启/关闭
        webSettings.setGeolocationEnabled(false);
        return webView;
    }

    /**
     * Drives an optional progress bar and optional title view from page load events.
     */
    private static class ProgressChromeClient extends WebChromeClient {
        private final ProgressBar progressBar;

        private final TextView titleView;

        ProgressChromeClient(ProgressBar progressBar) {
            this.progressBar = progressBar;
            this.titleView = null;
        }

        ProgressChromeClient(ProgressBar progressBar, TextView tvTitle) {
            this.progressBar = progressBar;
            this.titleView = tvTitle;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            if (progressBar != null) {
                // At 100 the bar hides; any lower value re-shows a hidden bar and sets it, so a
                // new load shows it again.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
            }
            super.onProgressChanged(webView, progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Titles that are empty or contain "html" or "/", such as "index.html" or a URL, leave
            // the text unchanged.
            if (titleView != null && !TextUtils.isEmpty(title) && !title.contains("html") && !title
                    .contains("/")) {
                titleView.setText(title);
            }
        }
    }
}
