/*
 * A SwipeRefreshLayout whose XML-inflated form sets a two-colour progress spinner.
 */
package com.huawei.poem.foundation.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huawei.poem.foundation.ColorResIds;

/**
 * Custom SwipeRefreshLayout
 *
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Constructor
     *
     * @param context Context
     */
    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor, which layout inflation uses, sets the colours; the
        // single-argument constructor keeps the default scheme. Passing a null Theme resolves the
        // colours without theme attributes.
        setColorSchemeColors(getResources().getColor(ColorResIds.common_dialog_sure, null),
                getResources().getColor(ColorResIds.black_10, null));
    }
}
