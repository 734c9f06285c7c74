/*
 * Constant holder exposing one layout resource id; it cannot be instantiated.
 */
package com.huawei.poem.foundation;

import com.huawei.poem.R;

/**
 * 布局资源id
 */
public final class LayoutResIds {
    public static final int found_dialog_layout = R.layout.found_dialog_layout;

    private LayoutResIds() {
    }
}
