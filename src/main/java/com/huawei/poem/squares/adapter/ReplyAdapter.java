/*
 * Binds a mixed list of MultItemObject rows, where type 0 carries a CommentEntity shown with the
 * head layout and type 1 carries a ReplyEntity shown with the content layout. getItemViewType
 * returns each item's type so that getLayoutId can pick the layout. convert checks both the type
 * and the payload class before binding; on a mismatch it logs and leaves the row as it was. Each
 * bind method sets texts and click codes, then applies fixed colors and drawables for its row
 * kind.
 */
package com.huawei.poem.squares.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.squares.entity.CommentEntity;
import com.huawei.poem.squares.entity.MultItemObject;
import com.huawei.poem.squares.entity.ReplyEntity;

import unnamed.Logger;
import unnamed.RelativeTimeFormatter;
import unnamed.ResourceUtils;

/**
 * Reply adapter
 *
 */
public class ReplyAdapter extends CommonAdapter<MultItemObject> {
    /**
     * Reply adapter.
     *
     * @param context context
     */
    public ReplyAdapter(Context context) {
        super(context);
    }

    /**
     * On the comment head, the row, text and reply targets use code 3, the avatar uses 5 and a
     * long-press on the text uses 7. tv_reply_count always gets the raw count, while tv_reply
     * shows the count only when it is positive and otherwise shows the reply label.
     */
    private void bindCommentItem(CommonViewHolder viewHolder, int position, CommentEntity entity) {
        viewHolder.setImageUrl(getContext(), R.id.iv_head, entity.getAvatar(), R.drawable.default_head);
        viewHolder.setText(R.id.tv_reply_count, Integer.toString(entity.getRepliesCount()));
        viewHolder.setText(R.id.tv_name, entity.getNickName());

        viewHolder.setItemClick(R.id.tv_comment, position, 3, entity, getListener());
        viewHolder.setItemClick(R.id.rl_comment, position, 3, entity, getListener());
        viewHolder.setItemClick(R.id.ll_reply, position, 3, entity, getListener());
        viewHolder.setItemClick(R.id.iv_head, position, 5, entity, getListener());
        viewHolder.setText(R.id.tv_reply, entity.getRepliesCount() > 0 ? Integer.toString(entity.getRepliesCount()) : getContext().getString(R.string.comment_text_reply));
        viewHolder.setText(R.id.tv_time, RelativeTimeFormatter.formatTimeAgo(entity.getCreateTime()));
        viewHolder.setText(R.id.tv_comment, entity.getComment());
        viewHolder.setItemLongClick(R.id.tv_comment, position, 7, entity, getListener());
        applyCommentColors(viewHolder);
    }

    /**
     * Reply rows use code 4 for the row, text and reply targets, 5 for the avatar and 8 for a
     * long-press on the text; tv_reply always shows the reply label.
     */
    private void bindReplyItem(CommonViewHolder viewHolder, int position, ReplyEntity reply) {
        viewHolder.setImageUrl(getContext(), R.id.iv_head, reply.getAvatar(), R.drawable.default_head);
        viewHolder.setText(R.id.tv_name, reply.getNickName());

        viewHolder.setItemClick(R.id.rl_reply, position, 4, reply, getListener());
        viewHolder.setItemClick(R.id.tv_comment, position, 4, reply, getListener());
        viewHolder.setItemClick(R.id.ll_reply, position, 4, reply, getListener());
        viewHolder.setItemClick(R.id.iv_head, position, 5, reply, getListener());
        viewHolder.setText(R.id.tv_reply, getContext().getString(R.string.comment_text_reply));

        // The quoted parent block is shown only when the reply names a parent author. A parent
        // status of 9 replaces the quoted text with the deleted-comment string, and empty parent
        // content is blanked. Every branch sets both texts, so recycled rows keep no stale values.
        if (!TextUtils.isEmpty(reply.getReplyNickName())) {
            viewHolder.setVisibility(R.id.ll_reply_reply, View.VISIBLE);
            viewHolder.setText(R.id.tv_reply_name, getContext().getString(R.string.comment_reply_name, reply.getReplyNickName()));
            if (reply.getParentStatus() == 9) {
                viewHolder.setText(R.id.tv_reply_content, getContext().getString(R.string.comment_delete));
            } else if (!TextUtils.isEmpty(reply.getReplyContent())) {
                viewHolder.setText(R.id.tv_reply_content, reply.getReplyContent());
            } else {
                viewHolder.setText(R.id.tv_reply_content, "");
            }
        } else {
            viewHolder.setVisibility(R.id.ll_reply_reply, View.GONE);
            viewHolder.setText(R.id.tv_reply_name, "");
            viewHolder.setText(R.id.tv_reply_content, "");
        }
        // The reply time is passed through String.valueOf before formatting, while comment rows
        // pass getCreateTime directly.
        viewHolder.setText(R.id.tv_time, RelativeTimeFormatter.formatTimeAgo(String.valueOf(reply.getReplyTime())));
        viewHolder.setText(R.id.tv_comment, reply.getContent());
        viewHolder.setItemLongClick(R.id.tv_comment, position, 8, reply, getListener());
        applyReplyColors(viewHolder);
    }

    /**
     * Reapplied on every bind; it also styles the quoted-parent block background and texts, which
     * only reply rows fill.
     */
    private void applyReplyColors(CommonViewHolder viewHolder) {
        viewHolder.setTextColor(R.id.tv_name, ResourceUtils.getColor(R.color.black_E6));
        viewHolder.setTextColor(R.id.tv_time, ResourceUtils.getColor(R.color.content_tag));
        viewHolder.setImageRes(R.id.iv_reply, R.drawable.icon_comment_new);
        viewHolder.setTextColor(R.id.tv_reply, ResourceUtils.getColor(R.color.content_tag));
        viewHolder.setBackgroundRes(R.id.ll_reply_reply, R.drawable.comment_reply_bg);
        viewHolder.setTextColor(R.id.tv_reply_name, ResourceUtils.getColor(R.color.content_tag));
        viewHolder.setTextColor(R.id.tv_reply_content, ResourceUtils.getColor(R.color.reply_black_99));
        viewHolder.setTextColor(R.id.tv_comment, ResourceUtils.getColor(R.color.black_E6));
    }

    /**
     * Unlike the reply styling, this also styles tv_reply_title and the reply count badge.
     */
    private void applyCommentColors(CommonViewHolder viewHolder) {
        viewHolder.setTextColor(R.id.tv_name, ResourceUtils.getColor(R.color.black_E6));
        viewHolder.setTextColor(R.id.tv_time, ResourceUtils.getColor(R.color.content_tag));
        viewHolder.setImageRes(R.id.iv_reply, R.drawable.icon_comment_new);
        viewHolder.setTextColor(R.id.tv_reply, ResourceUtils.getColor(R.color.content_tag));
        viewHolder.setTextColor(R.id.tv_comment, ResourceUtils.getColor(R.color.black_E6));
        viewHolder.setTextColor(R.id.tv_reply_title, ResourceUtils.getColor(R.color.black_E0));
        viewHolder.setBackgroundRes(R.id.tv_reply_count, R.drawable.reply_count_bg);
        viewHolder.setTextColor(R.id.tv_reply_count, ResourceUtils.getColor(R.color.white));
    }

    @Override
    public void convert(CommonViewHolder viewHolder, MultItemObject item, int position) {
        // Type and payload class must agree: for example, a type 0 item holding a ReplyEntity
        // falls through to the log branch.
        if (item.getItemType() == 0 && item.getData() != null && item.getData() instanceof CommentEntity) {
            bindCommentItem(viewHolder, position, (CommentEntity) item.getData());
        } else if (item.getItemType() == 1 && item.getData() != null && item.getData() instanceof ReplyEntity) {
            bindReplyItem(viewHolder, position, (ReplyEntity) item.getData());
        } else {
            Logger.getInstance().log("ReplyAdapter", "type not match");
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItems().get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int layoutType) {
        // Any type other than 0 gets the reply content layout.
        if (layoutType == 0) {
            return R.layout.adapter_reply_head_layout;
        }

        return R.layout.adapter_reply_content_layout;
    }
}
