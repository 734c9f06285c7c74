/*
 * Constant holder exposing one view id; not instantiable.
 */
package com.huawei.poem.foundation;

import com.huawei.poem.R;

/**
 * 控件id
 */
public final class ViewIds {
    public static final int tvContent = R.id.tvContent;

    private ViewIds() {
    }
}
