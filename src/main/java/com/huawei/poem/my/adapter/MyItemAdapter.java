/*
 * Binds plain title strings to menu rows in the default typeface, reports row taps with action 0
 * and the title as payload, and hides the divider line on the last row.
 */
package com.huawei.poem.my.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;

import unnamed.FontManager;

/**
 * My page item.
 *
 */
public class MyItemAdapter extends CommonAdapter<String> {

    public MyItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.my_item;
    }

    @Override
    public void convert(CommonViewHolder holder, String itemTitle, int position) {
        // Fetched on each bind rather than kept in a field.
        Typeface typeface = FontManager.getInstance().getDefaultTypeface();
        TextView title = (TextView) holder.findView(R.id.tv_item);
        title.setText(itemTitle);
        title.setTypeface(typeface);
        // The title string itself is the click payload, so the listener can tell rows apart by
        // text as well as by position.
        holder.setItemClick(R.id.ll_item, position, 0, itemTitle,
                getListener());
        // Hides the divider under the last row. Other rows show it.
        if (items != null && position == items.size() - 1) {
            holder.findView(R.id.line).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.line).setVisibility(View.VISIBLE);
        }
    }
}
