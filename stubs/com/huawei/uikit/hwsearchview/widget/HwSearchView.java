/*
 * Stand-in for the UI kit's HwSearchView: the AndroidX SearchView, whose search icon carries the
 * UI kit's id hwsearchview_search_src_icon.
 */
package com.huawei.uikit.hwsearchview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.huawei.poem.R;

/**
 * Search field.
 */
public class HwSearchView extends SearchView {
    public HwSearchView(Context context) {
        this(context, null);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View searchIcon = findViewById(R.id.search_mag_icon);
        if (searchIcon != null) {
            searchIcon.setId(R.id.hwsearchview_search_src_icon);
        }
    }
}
