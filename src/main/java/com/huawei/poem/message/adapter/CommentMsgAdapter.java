/*
 * Binds one received-comment entry per row. The commented type decides which of the post title,
 * comment text and reply text go into the title and body views. After that, both avatars, the
 * sender's name and a relative time are set, and two click regions are wired to the shared
 * listener. Row creation and load-more handling come from PullLoadAdapter, which calls bindItem
 * only for data rows.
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
 * 评论列表适配器：用于显示收到的评论内容，包括评论我的和回复我的
 */
public class CommentMsgAdapter extends PullLoadAdapter<CommentMsgEntity> {
    public CommentMsgAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int position) {
        return R.layout.adapter_comment_msg;
    }

    @Override
    protected CommentMsgEntity newEntity() {
        return new CommentMsgEntity();
    }

    @Override
    protected void bindItem(CommonViewHolder holder, CommentMsgEntity item, int position) {
        // Any type other than 1 or 2 leaves the action, title and comment views untouched, so they
        // keep whatever the recycled holder last showed.
        if (item.getCommentedType() == 1) {
            // 1 表示帖子
            holder.setText(R.id.tv_action, ResourceUtils.getString(R.string.comment_you));
            holder.setText(R.id.tv_title, item.getPostTitle());
            holder.setText(R.id.tv_comment, item.getCommentContent());
        } else if (item.getCommentedType() == 2) {
            holder.setText(R.id.tv_action, ResourceUtils.getString(R.string.reply_you));
            holder.setText(R.id.tv_title, item.getCommentContent());
            holder.setText(R.id.tv_comment, item.getReplyContent());
        }

        ImageLoader.loadImage(
                getContext(),
                item.getAvatar(),
                R.drawable.ic_default_avatar,
                (ImageView) holder.findView(R.id.img_avatar));

        // This image is the signed-in account's avatar read from the preference store, not the
        // sender's, so every row shows the same picture here.
        ImageLoader.loadImage(
                getContext(),
                SdkComponents.getInstance().getPreferenceStore().getAccount().getAvatar(),
                R.drawable.ic_default_avatar,
                (ImageView) holder.findView(R.id.comment_icon));

        TextView userNameView = (TextView) holder.findView(R.id.tv_user_name);
        ResourceUtils.setText(userNameView, item.getNickName());

        // The time is converted to a string first, so formatTimeAgo receives the decimal digits of
        // whatever getTime returns.
        holder.setText(R.id.tv_time, RelativeTimeFormatter.formatTimeAgo(String.valueOf(item.getTime())));

        // Tapping the row body or the avatar passes the position, the value 100 and the item to
        // the listener held by the base adapter.
        holder.setItemClick(R.id.comment_layout, position, 100, item, getListener());
        holder.setItemClick(R.id.img_avatar, position, 100, item, getListener());
    }
}
