/*
 * Shows each saved search term as one text row. Tapping the text sends code 100, the row position
 * and the entry to the adapter's listener, and every view type uses the same layout.
 */
package com.huawei.poem.main.adapter;

import android.content.Context;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.main.entity.SearchHistoryEntity;

/**
 * 搜索历史adapter
 */
public class SearchHistoryAdapter extends CommonAdapter<SearchHistoryEntity> {
    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(CommonViewHolder holder, SearchHistoryEntity item, final int position) {
        holder.setText(R.id.tv_content, item.getContent());
        holder.setItemClick(R.id.tv_content, position, 100, item, getListener());
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.adapter_search_history;
    }
}
