/*
 * Stand-in for the secure-Android SDK's SafeIntent: an Intent copied from the one it wraps.
 */
package com.huawei.secure.android.common.intent;

import android.content.Intent;

/**
 * Intent read through the inherited getters.
 */
public class SafeIntent extends Intent {
    /**
     * Copies the given intent.
     *
     * @param intent the intent to wrap, not null
     */
    public SafeIntent(Intent intent) {
        super(intent);
    }
}
