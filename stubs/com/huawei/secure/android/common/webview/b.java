/*
 * Stand-in for the secure-Android SDK's URI white-list helper (kept under the short name the code
 * calls).
 */
package com.huawei.secure.android.common.webview;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Host checks of a URL against a white list.
 */
public class b {
    /**
     * Whether the URL's host is a white-listed host or a subdomain of one. Entries may be URLs or
     * bare host names.
     *
     * @param url       the URL
     * @param whiteList the white list
     * @return true when the host matches an entry
     */
    public static boolean b(String url, String[] whiteList) {
        String host = getHost(url);
        if (TextUtils.isEmpty(host) || whiteList == null) {
            return false;
        }
        for (String entry : whiteList) {
            String entryHost = getHost(entry);
            if (TextUtils.isEmpty(entryHost)) {
                entryHost = entry;
            }
            if (TextUtils.isEmpty(entryHost)) {
                continue;
            }
            if (host.equalsIgnoreCase(entryHost) || host.toLowerCase().endsWith("." + entryHost.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the URL's host equals one of the given hosts.
     *
     * @param url   the URL
     * @param hosts the hosts
     * @return true when the host is one of them
     */
    public static boolean a(String url, String[] hosts) {
        String host = getHost(url);
        if (TextUtils.isEmpty(host) || hosts == null) {
            return false;
        }
        for (String entry : hosts) {
            if (host.equalsIgnoreCase(entry)) {
                return true;
            }
        }
        return false;
    }

    private static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url.trim()).getHost();
    }
}
