/*
 * Constant holder exposing one style resource id; not instantiable.
 */
package com.huawei.poem.foundation;

import com.huawei.poem.R;

/**
 * 样式资源id
 */
public final class StyleResIds {
    public static final int FoundProgressDialog = R.style.FoundProgressDialog;

    private StyleResIds() {
    }
}
