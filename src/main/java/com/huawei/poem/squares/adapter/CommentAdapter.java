/*
 * Binds each comment in a list to a row showing the avatar, name, like count and state, relative
 * time, up to two reply previews with a total count, and text folded to five lines with a
 * tap-to-expand label. convert drives each row and delegates to bindReplySection, which fills
 * previews through bindReplies, and to bindContent, which sizes the text through measureLines.
 * Clicks go to the adapter's listener with an integer code per target. The expanded state lives on
 * the CommentEntity, so a recycled row shows the right state on rebind.
 */
package com.huawei.poem.squares.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.squares.entity.CommentEntity;
import com.huawei.poem.squares.entity.ReplyEntity;

import unnamed.AppContext;
import unnamed.OnViewClickListener;
import unnamed.DensityUtils;
import unnamed.RelativeTimeFormatter;
import unnamed.ResourceUtils;

/**
 * comment adapter
 *
 */
public class CommentAdapter extends CommonAdapter<CommentEntity> {
    /**
     * 80dp in pixels, subtracted from the screen width to estimate the width left for comment
     * text.
     */
    private int horizontalPadding;

    /**
     * Comment adapter.
     *
     * @param context context
     */
    public CommentAdapter(Context context) {
        super(context);
        horizontalPadding = DensityUtils.dipToPx(context, 80f);
    }

    /**
     * Estimates the needed lines as measured text width over available width, plus 10% of the
     * whole-line count, rounded up. Example: 2600px of text over 1000px gives 2.6, plus 0.2 is
     * 2.8, so 3 lines.
     */
    private int measureLines(TextView textView, String comment) {
        double maxTextWidth = AppContext.getScreenWidth() - horizontalPadding;
        double lines = textView.getPaint().measureText(comment) / maxTextWidth;
        return (int) Math.ceil(lines + (int) lines * 0.1f);
    }

    /**
     * A null reply blanks both its name and its content, so a recycled row shows no text from an
     * earlier item.
     */
    private String bindReplies(CommonViewHolder viewHolder, ReplyEntity firstReply, ReplyEntity secondReply) {
        if (firstReply != null) {
            viewHolder.setText(R.id.tv_reply_first_name,
                getContext().getString(R.string.comment_reply_name, firstReply.getNickName()));
            viewHolder.setText(R.id.tv_reply_first_content, firstReply.getContent());
        } else {
            viewHolder.setText(R.id.tv_reply_first_name, "");
            viewHolder.setText(R.id.tv_reply_first_content, "");
        }
        if (secondReply != null) {
            viewHolder.setText(R.id.tv_reply_second_name,
                getContext().getString(R.string.comment_reply_name, secondReply.getNickName()));
            viewHolder.setText(R.id.tv_reply_second_content, secondReply.getContent());
        } else {
            viewHolder.setText(R.id.tv_reply_second_name, "");
            viewHolder.setText(R.id.tv_reply_second_content, "");
        }

        return "";
    }

    /**
     * Expanded comments get up to 20 lines. Others get 5, and the expand label appears only when
     * the estimate is above 5. Every other case hides the label and clears its listener, so a
     * recycled row keeps no expand action from a previous item.
     */
    private void bindContent(CommonViewHolder viewHolder, CommentEntity comment) {
        TextView textView = (TextView) viewHolder.findView(R.id.tv_content);
        textView.setText(comment.getComment());
        if (comment.isEllipsize()) {
            textView.setMaxLines(20);
        } else {
            textView.setMaxLines(5);
            if (measureLines(textView, comment.getComment()) > 5) {
                viewHolder.setVisibility(R.id.tv_content_ellipsize, View.VISIBLE);
                viewHolder.setOnClickListener(R.id.tv_content_ellipsize,
                    new EllipsizeClickListener(textView, comment, viewHolder));
                return;
            }
        }
        viewHolder.setVisibility(R.id.tv_content_ellipsize, View.GONE);
        viewHolder.setOnClickListener(R.id.tv_content_ellipsize, (OnViewClickListener) null);
    }

    /**
     * With no replies, the previews and count are hidden and the reply label is shown. One reply
     * shows only the first preview, two show both with no count, and three or more add a plural
     * count. tv_reply and the count use getRepliesCount, not the list size.
     */
    private void bindReplySection(CommonViewHolder viewHolder, CommentEntity comment) {
        if (comment.getReplies().size() <= 0) {
            viewHolder.setVisibility(R.id.ll_more_reply, View.GONE);
            viewHolder.setVisibility(R.id.ll_reply_first, View.GONE);
            viewHolder.setVisibility(R.id.ll_reply_second, View.GONE);
            viewHolder.setVisibility(R.id.tv_reply_count, View.GONE);
            viewHolder.setText(R.id.tv_reply, getContext().getString(R.string.comment_text_reply));
            bindReplies(viewHolder, null, null);
        } else {
            viewHolder.setVisibility(R.id.ll_more_reply, View.VISIBLE);
            viewHolder.setVisibility(R.id.ll_reply_first, View.VISIBLE);
            viewHolder.setText(R.id.tv_reply, Integer.toString(comment.getRepliesCount()));
            if (comment.getReplies().size() == 1) {
                viewHolder.setVisibility(R.id.ll_reply_second, View.GONE);
                viewHolder.setVisibility(R.id.tv_reply_count, View.GONE);
                viewHolder.setText(R.id.tv_reply_count, "");
                bindReplies(viewHolder, comment.getReplies().get(0), null);
            } else {
                int replySize = comment.getReplies().size();
                viewHolder.setVisibility(R.id.ll_reply_second, View.VISIBLE);
                if (replySize == 2) {
                    viewHolder.setVisibility(R.id.tv_reply_count, View.GONE);
                    viewHolder.setText(R.id.tv_reply_count, "");
                } else {
                    viewHolder.setVisibility(R.id.tv_reply_count, View.VISIBLE);
                    viewHolder.setText(R.id.tv_reply_count,
                        ResourceUtils.getQuantityString(R.plurals.comment_text_reply_count, comment.getRepliesCount()));
                }
                bindReplies(viewHolder, comment.getReplies().get(0), comment.getReplies().get(1));
            }
        }
    }

    @Override
    public void convert(CommonViewHolder viewHolder, CommentEntity item, int position) {
        // The last row keeps its divider's space but hides it. The first row drops its top spacer
        // entirely.
        if (position == getItemCount() - 1) {
            viewHolder.setVisibility(R.id.line, View.INVISIBLE);
        } else {
            viewHolder.setVisibility(R.id.line, View.VISIBLE);
        }

        if (position == 0) {
            viewHolder.setVisibility(R.id.v_top, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.v_top, View.VISIBLE);
        }

        viewHolder.setImageUrl(getContext(), R.id.iv_head, item.getAvatar(), R.drawable.default_head);
        viewHolder.setText(R.id.tv_name, item.getNickName());

        // Codes passed to setItemClick are 3 for the row and text, 2 for the reply button and 4
        // for like. The avatar uses 5, and the more-replies block uses 3 when there are replies
        // and 2 otherwise.
        viewHolder.setItemClick(R.id.rl_comment, position, 3, item, getListener());
        viewHolder.setItemClick(R.id.tv_content, position, 3, item, getListener());
        viewHolder.setItemClick(R.id.ll_reply, position, 2, item, getListener());
        viewHolder.setItemClick(R.id.ll_more_reply, position, item.getRepliesCount() > 0 ? 3 : 2, item, getListener());

        viewHolder.setText(R.id.tv_like,
            item.getLikesCount() > 0 ? Integer.toString(item.getLikesCount()) : getContext().getString(R.string.comment_text_like));
        ImageView imageViewLike = (ImageView) viewHolder.findView(R.id.iv_like);
        // The like icon is selected only when getLikeStatus equals 1.
        imageViewLike.setSelected(1 == item.getLikeStatus());
        viewHolder.setItemClick(R.id.ll_like, position, 4, item, getListener());

        viewHolder.setItemClick(R.id.iv_head, position, 5, item, getListener());
        bindReplySection(viewHolder, item);
        viewHolder.setText(R.id.tv_time, RelativeTimeFormatter.formatTimeAgo(item.getCreateTime()));

        // The long-press code here is the text view's own id rather than a small integer.
        viewHolder.setItemLongClick(R.id.tv_content, position, R.id.tv_content, item, getListener());
        bindContent(viewHolder, item);
    }

    @Override
    protected int getLayoutId(int layoutType) {
        return R.layout.adapter_video_comment_item;
    }

    /**
     * Expands one row in place: it marks the entity expanded so later binds show 20 lines, raises
     * the limit on the current TextView, and hides the label. It acts on the view and holder it
     * was created with.
     */
    private static class EllipsizeClickListener extends OnViewClickListener {
        private TextView contentView;
        private CommentEntity entity;
        private CommonViewHolder holder;

        EllipsizeClickListener(TextView contentView, CommentEntity entity, CommonViewHolder holder) {
            this.contentView = contentView;
            this.entity = entity;
            this.holder = holder;
        }

        @Override
        public void onViewClick(View v) {
            entity.setEllipsize(true);
            contentView.setMaxLines(20);
            holder.setVisibility(R.id.tv_content_ellipsize, View.GONE);
        }
    }
}
