/*
 * Constant holder exposing two color resource ids under plain names; the private constructor
 * prevents instances.
 */
package com.huawei.poem.foundation;

import com.huawei.poem.R;

/**
 * 颜色资源id
 */
public final class ColorResIds {
    public static final int common_dialog_sure = R.color.common_dialog_sure;
    public static final int black_10 = R.color.black_10;

    private ColorResIds() {
    }
}
