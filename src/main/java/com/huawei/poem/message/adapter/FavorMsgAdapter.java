/*
 * Binds one received-like entry per row: the sender's avatar and name, the current account's
 * avatar, a fixed action text, a title chosen by the like type, and a relative time. The avatar
 * and the row body are wired as click targets. It reuses CommentMsgEntity and inherits row
 * creation and load-more handling from PullLoadAdapter.
 */
package com.huawei.poem.message.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.message.entity.CommentMsgEntity;

import unnamed.ImageLoader;
import unnamed.RelativeTimeFormatter;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;

/**
 * 赞消息列表适配器：显示收到的赞
 */
public class FavorMsgAdapter extends PullLoadAdapter<CommentMsgEntity> {
    public FavorMsgAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.adapter_favor_msg;
    }

    @Override
    protected CommentMsgEntity newEntity() {
        return new CommentMsgEntity();
    }

    @Override
    protected void bindItem(CommonViewHolder holder, CommentMsgEntity item, int position) {
        ImageLoader.loadImage(
                getContext(),
                item.getAvatar(),
                R.drawable.ic_default_avatar,
                (ImageView) holder.findView(R.id.img_avatar));

        ImageLoader.loadImage(
                getContext(),
                SdkComponents.getInstance().getPreferenceStore().getAccount().getAvatar(),
                R.drawable.ic_default_avatar,
                (ImageView) holder.findView(R.id.comment_icon));

        TextView userNameView = (TextView) holder.findView(R.id.tv_user_name);
        ResourceUtils.setText(userNameView, item.getNickName());

        // The format string's single argument is filled with an empty string, so only the
        // template's own fixed text remains.
        holder.setText(R.id.tv_action, ResourceUtils.getFormatString(R.string.favor_msg, new Object[]{""}));

        // A like type of 1 shows the post title, and every other value, including unknown types,
        // falls back to the content field.
        holder.setText(R.id.tv_title,
                (item.getLikeType() == 1 ? item.getPostTitle() : item.getContent()));

        holder.setText(R.id.tv_time, RelativeTimeFormatter.formatTimeAgo(String.valueOf(item.getTime())));

        // Both targets pass the position, the value 100 and the item to the base adapter's
        // listener.
        holder.setItemClick(R.id.img_avatar, position, 100, item, getListener());
        holder.setItemClick(R.id.comment_layout, position, 100, item, getListener());
    }
}
