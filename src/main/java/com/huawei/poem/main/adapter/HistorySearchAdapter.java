/*
 * Binds poems from the search history to rows of the main list item layout, showing each title and
 * its timestamp formatted by TimeUtils. A tap on a row's container goes to the adapter's listener
 * with the action code 100, the row position and that poem.
 */
package com.huawei.poem.main.adapter;

import android.content.Context;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.main.entity.PoemEntity;

import unnamed.TimeUtils;

public class HistorySearchAdapter extends CommonAdapter<PoemEntity> {
    public HistorySearchAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int i) {
        return R.layout.recycler_item_main;
    }

    @Override
    public void convert(CommonViewHolder commonViewHolder, PoemEntity poemEntity, int position) {
        commonViewHolder.setText(R.id.poemTitle, poemEntity.getPoemTitle());
        commonViewHolder.setText(R.id.poemTime, TimeUtils.formatTime(Long.valueOf(poemEntity.getTimestamp())));
        commonViewHolder.setItemClick(R.id.recycler_item_container, position, 100, poemEntity, getListener());
    }
}
