package com.huawei.poem.share.adapter;

import android.content.Context;
import android.view.View;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.share.entity.BaseShareMode;

import unnamed.OnViewClickListener;

public class ShareAdapter extends CommonAdapter<BaseShareMode> {

    public ShareAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.dialog_share_item;
    }

    /**
     * The icon and the title are bound here. Taps are handled on the item's text view by
     * ShareItemClickListener, which receives the mode, holder and position.
     */
    @Override
    public void convert(CommonViewHolder holder, BaseShareMode baseShareMode, int position) {
        holder.setImageDrawable(R.id.dialog_share_item_icon, baseShareMode.getIcon());
        holder.setText(R.id.dialog_share_item_text, baseShareMode.getTitle());
        holder.setOnClickListener(R.id.dialog_share_item_text,
            new ShareItemClickListener(this, baseShareMode, holder, position));
    }

    /**
     * Hands a tap on a share entry to the adapter's listener: the position as action id, the share
     * way as its value and the mode as tag.
     */
    static class ShareItemClickListener extends OnViewClickListener {
        private final ShareAdapter adapter;

        private final BaseShareMode shareMode;

        private final CommonViewHolder holder;

        private final int position;

        ShareItemClickListener(ShareAdapter adapter, BaseShareMode shareMode, CommonViewHolder holder, int position) {
            this.adapter = adapter;
            this.shareMode = shareMode;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onViewClick(View view) {
            if (adapter.getListener() != null) {
                adapter.getListener().onItemAction(view, holder, position, shareMode.getShareWay(), shareMode);
            }
        }
    }
}
