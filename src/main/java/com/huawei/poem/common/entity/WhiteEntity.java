/*
 * Data holder for three allow-lists returned by a request: apps, hosts and deep links. Each list
 * is null until set, and each setter stores the given list reference as it is.
 */
package com.huawei.poem.common.entity;

import java.util.List;

/**
 * 返回的白名单列表
 *
 */
public class WhiteEntity {
    // 白名单应用列表
    private List<String> whiteApps;
    // 白名单域名列表
    private List<String> whiteHosts;
    // 白名单DeepLink列表
    private List<String> whiteDeepLinks;

    public List<String> getWhiteApps() {
        return whiteApps;
    }

    public List<String> getWhiteDeepLinks() {
        return whiteDeepLinks;
    }

    public List<String> getWhiteHosts() {
        return whiteHosts;
    }

    public void setWhiteApps(List<String> whiteApps) {
        this.whiteApps = whiteApps;
    }

    public void setWhiteDeepLinks(List<String> whiteDeepLinks) {
        this.whiteDeepLinks = whiteDeepLinks;
    }

    public void setWhiteHosts(List<String> whiteHosts) {
        this.whiteHosts = whiteHosts;
    }
}
