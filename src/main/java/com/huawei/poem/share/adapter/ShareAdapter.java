package com.huawei.poem.share.adapter;

import android.content.Context;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.share.entity.BaseShareMode;

public class ShareAdapter extends CommonAdapter<BaseShareMode> {

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.dialog_share_item;
    }

    /**
     * Only the icon is bound here. Taps are handled on the item's text view by
     * ShareItemClickListener, which receives the mode, holder and position.
     */
    @Override
    public void convert(CommonViewHolder holder, BaseShareMode baseShareMode, int position) {
        holder.setImageDrawable(R.id.dialog_share_item_icon, baseShareMode.getIcon());
        holder.setOnClickListener(R.id.dialog_share_item_text,
            new ShareItemClickListener(this, baseShareMode, holder, position));
    }
}
