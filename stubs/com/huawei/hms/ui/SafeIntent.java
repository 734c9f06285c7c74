/*
 * Stand-in for the HMS base SDK's SafeIntent: an Intent copied from the one it wraps.
 */
package com.huawei.hms.ui;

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
