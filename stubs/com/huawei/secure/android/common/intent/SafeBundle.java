/*
 * Stand-in for the secure-Android SDK's SafeBundle: a Bundle wrapper that treats null as empty.
 */
package com.huawei.secure.android.common.intent;

import android.os.Bundle;

import java.util.Set;

/**
 * Read-only view of a bundle.
 */
public class SafeBundle {
    private final Bundle bundle;

    /**
     * Wraps the bundle; null reads as an empty bundle.
     *
     * @param bundle the bundle or null
     */
    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Set<String> keySet() {
        return bundle.keySet();
    }

    public String getString(String key) {
        return bundle.getString(key);
    }
}
