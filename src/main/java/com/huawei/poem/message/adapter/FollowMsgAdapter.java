/*
 * Binds a new-follower row with the follower's name and avatar, a fixed action text and a relative
 * time, and makes only the avatar clickable. Layout and load-more placeholder handling come from
 * PullLoadAdapter.
 */
package com.huawei.poem.message.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.message.entity.FollowMessage;

import unnamed.ImageLoader;
import unnamed.RelativeTimeFormatter;
import unnamed.ResourceUtils;

/**
 * 关注消息列表适配器：显示新关注消息
 */
public class FollowMsgAdapter extends PullLoadAdapter<FollowMessage> {
    public FollowMsgAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.adapter_follow_msg;
    }

    @Override
    protected FollowMessage newEntity() {
        return new FollowMessage();
    }

    @Override
    protected void bindItem(CommonViewHolder holder, FollowMessage item, int position) {
        holder.setText(R.id.tv_user_name, item.getNickName());
        ImageLoader.loadImage(
                getContext(),
                item.getAvatar(),
                R.drawable.ic_default_avatar,
                (ImageView) holder.findView(R.id.img_avatar));
        // The empty-string argument leaves the format placeholder blank, so only the template's
        // own words are shown.
        holder.setText(R.id.tv_action, ResourceUtils.getFormatString(R.string.follow_msg, new Object[]{""}));
        holder.setText(R.id.tv_time, RelativeTimeFormatter.formatTimeAgo(String.valueOf(item.getTime())));
        // No row-body region is wired here, so taps elsewhere in the row reach no listener from
        // this adapter.
        holder.setItemClick(R.id.img_avatar, position, 100, item, getListener());
    }
}
