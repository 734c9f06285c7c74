/*
 * Stand-in for the secure-Android SDK's web view load callback (kept under the short names the
 * code uses): c is the callback, c.a the reason a URL failed the check.
 */
package com.huawei.secure.android.common.webview;

/**
 * Told when SafeWebView refuses a URL.
 */
public interface c {
    /**
     * Why a URL was refused.
     */
    enum a {
        /**
         * Plain http URL.
         */
        HTTP_URL,

        /**
         * Host outside the white list.
         */
        URL_NOT_IN_WHITE_LIST
    }

    /**
     * Called for a refused URL.
     *
     * @param url   the URL
     * @param error the reason
     */
    void onCheckError(String url, a error);
}
