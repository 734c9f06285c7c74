/*
 * Shows one web page in a full-screen activity, reading the page address and display flags from
 * the intent on creation and again on every new intent. Each time, the activity resets its state,
 * inflates the layout and has WebViewManager attach a fresh WebView. It loads the address only
 * when the white-list check passes and finishes otherwise. The query string, minus two kinds of
 * parameter, is kept in protected fields, back presses walk the web history first, and lifecycle
 * callbacks are forwarded to the WebView.
 */
package com.huawei.poem.common.webview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.view.FoundActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.RegionProvider;

public class WebViewActivity extends FoundActivity {

    /**
     * Replaced on every initWithIntent; the lifecycle methods below dereference it without a null
     * check.
     */
    private WebView webView;

    private String url;

    private TextView leftText;

    LinearLayout leftLayout;

    ImageView backIcon;

    RelativeLayout headLayout;

    FrameLayout webViewContainer;

    ProgressBar progressBar;

    protected String query;

    /**
     * Query parameters that survive filtering, in their original order.
     */
    protected List<String> filteredParams = new ArrayList<>();

    @Override
    public void onSuccess(String requestId, Object successTag, Object dataTag) {

    }

    /**
     * 初始化参数，在onCreate和onNewIntent中调用时需要清除上次配置
     */
    private void initWithIntent(SafeIntent intent) {
        // 清除上次配置
        filteredParams.clear();
        // Reset first so an address without a query does not keep the previous intent's values.
        query = null;

        enableImmersiveMode();

        // Inflating the layout again gives initViews fresh views on a new intent too.
        setContentView(getLayoutId());

        url = intent.getStringExtra("key_url_rote");

        // A missing or empty extra falls back to the RegionProvider default address.
        if (TextUtils.isEmpty(url)) {
            url = RegionProvider.getDefaultUrl();
        }
        initViews(intent.getBooleanExtra("key_is_theme_light", true), intent);

        // Parsing happens before the check, so the query fields are filled even when the activity
        // then finishes.
        parseQuery(url);
        // Passes the address and the manager's white-list URLs to b.b; the page is loaded only
        // when that returns true.
        if (com.huawei.secure.android.common.webview.b.b(url, WebViewManager.getInstance().getWhiteListUrls())) {
            webView.loadUrl(url);
        } else {
            // URL 不在白名单中，关闭页面
            finish();
        }
    }

    /**
     * 解析URL参数，过滤掉 from=webview 和 entry= 开头的参数后重新构建查询字符串
     * @param url 页面地址
     */
    private void parseQuery(String url) {
        if (url == null) {
            return;
        }
        // An address with no '?', a trailing lone '?', or more than one '?' returns here, leaving
        // query null from initWithIntent.
        String[] split = url.split("\\?");
        if (split.length != 2) {
            return;
        }
        query = split[1];

        if (query == null) {
            return;
        }
        // For "x?&", split gives ["x", "&"], and "&".split("&") drops trailing empty strings and
        // gives an empty array.
        String[] splits = query.split("&");
        // 如果查询参数为空
        if (splits.length == 0) {
            query = null;
            filteredParams.clear();
            return;
        }
        filteredParams.clear();

        StringBuilder queryBuilder = new StringBuilder();
        // Prefix match, so "a=1&from=webviewX&b=2&entry=y" becomes query "a=1&b=2" and
        // filteredParams [a=1, b=2].
        for (int i = 0; i < splits.length; i++) {
            // 跳过不需要的参数
            if (splits[i].startsWith("from=webview")
                    || splits[i].startsWith("entry=")) {
                continue;
            }
            if (queryBuilder.length() == 0) {
                queryBuilder.append(splits[i]);
            } else {
                queryBuilder.append("&").append(splits[i]);
            }
            filteredParams.add(splits[i]);
        }
        // When every parameter is filtered out, query becomes "" rather than null.
        query = queryBuilder.toString();

    }

    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    protected void initViews(boolean isThemeLight, SafeIntent safeIntent) {
        leftText = findViewById(R.id.tv_left);
        headLayout = findViewById(R.id.rl_head);
        leftLayout = findViewById(R.id.ll_left);
        leftLayout.setOnClickListener(view -> onBackPressed());
        backIcon = findViewById(R.id.iv_left);
        webViewContainer = findViewById(R.id.fl_webview);
        progressBar = findViewById(R.id.progressBar);
        headLayout.setBackgroundColor(Color.TRANSPARENT);
        if (isThemeLight) {
            // Pushes web content down by 50dp, converted to pixels for the screen's density.
            webViewContainer.setPadding(0, DensityUtils.dipToPx(this, 50.0F), 0, 0);
        }
        boolean isLight = safeIntent.getBooleanExtra("key_is_light", true);
        boolean hasBack = safeIntent.getBooleanExtra("KEY_HAS_BACK", true);
        boolean hasProgress = safeIntent.getBooleanExtra("key_has_progress", true);
        String title = safeIntent.getStringExtra("key_title");
        // Without a title extra the text view is dropped, so initWebView passes null and page
        // titles are never written into it.
        if (title == null) {
            leftText = null;
        }
        if (isLight) {
            backIcon.setImageResource(R.drawable.ic_back);
        }
        leftLayout.setVisibility(hasBack ? View.VISIBLE : View.GONE);
        initWebView(isThemeLight, hasProgress);
    }

    /**
     * Four cases: light theme with progress gets bar and title, light without gets title only,
     * dark with progress gets bar only, dark without gets neither.
     */
    protected void initWebView(boolean isThemeLight, boolean hasProgress) {
        if (isThemeLight) {
            webView = hasProgress
                    ? WebViewManager.getInstance().attachWebView(webViewContainer, progressBar, leftText)
                    : WebViewManager.getInstance().attachWebView(webViewContainer, null, leftText);
        } else {
            webView = hasProgress
                    ? WebViewManager.getInstance().attachWebView(webViewContainer, progressBar, null)
                    : WebViewManager.getInstance().attachWebView(webViewContainer);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's own history before closing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWithIntent(new SafeIntent(getIntent()));
    }

    @Override
    protected void onDestroy() {
        // The manager detaches and destroys the view; the field is cleared afterwards.
        WebViewManager.getInstance().destroyWebView(webView);
        webView = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The old WebView is destroyed here because initWithIntent inflates the layout again and
        // attaches a new one.
        webView.clearHistory();
        webView.destroy();
        initWithIntent(new SafeIntent(intent));
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
        // Calls a page-defined onResume() function on every resume; the result is ignored because
        // the callback is null.
        webView.evaluateJavascript("javascript:onResume()", null);
    }
}
