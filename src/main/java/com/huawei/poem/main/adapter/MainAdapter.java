/*
 * Binds each post of the dynamics feed to one list row, filling in the avatar, nickname, title,
 * formatted poem text, cover image, comment and like counts and a relative publish time. Each
 * tappable area reports to the listener from getListener with the row position, the item and an
 * integer action code, so one listener decides what each tap means. Taps on the avatar, the row
 * and the comment icon and count are wired through the holder's setItemClick. The like and share
 * views get their own listeners, which drop any tap that ClickThrottle reports as too fast.
 */
package com.huawei.poem.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.main.entity.BaseDynamicsEntity;

import unnamed.ClickThrottle;
import unnamed.ImageLoader;
import unnamed.PoemFormatter;
import unnamed.RelativeTimeFormatter;

/**
 * 动态列表adapter
 */
public class MainAdapter extends CommonAdapter<BaseDynamicsEntity> {
    private Context context;

    public MainAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder holder, BaseDynamicsEntity item, final int position) {
        ImageView ivAvatar = holder.findView(R.id.iv_avatar);
        ImageLoader.loadImage(context, item.getAvatar(),
            R.drawable.default_head, ivAvatar);
        holder.setItemClick(R.id.iv_avatar, position, 103, item, getListener());
        String name = item.getNickName();
        // A null or empty nickname shows as an empty string.
        holder.setText(R.id.tv_name, TextUtils.isEmpty(name) ? "" : name);
        holder.setText(R.id.title, item.getTitle());
        // worksContent is split on the platform line separator, so "line one\nline two" gives two
        // entries, which are passed with the item to PoemFormatter.
        String[] contents = item.getWorksContent().split(System.lineSeparator());
        holder.setText(R.id.content, PoemFormatter.formatContent(contents, item).toString());
        ImageView ivCover = holder.findView(R.id.bg_image);
        String coverPic = item.getCoverPic();
        // The cover view is hidden when coverPic is null or empty, but the image load below still
        // runs either way, with the shape_edit_image placeholder.
        if (!TextUtils.isEmpty(coverPic)) {
            ivCover.setVisibility(View.VISIBLE);
        } else {
            ivCover.setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_commented, String.valueOf(item.getCommentsCount()));
        ImageLoader.loadRoundedImage(context, coverPic, R.drawable.shape_edit_image, ivCover, 24);
        // String.valueOf turns a null createTime into the text "null" before it reaches the
        // formatter.
        holder.setText(R.id.publish_time, RelativeTimeFormatter.formatTimeAgo(String.valueOf(item.getCreateTime())));
        holder.setItemClick(R.id.item_main, position, 100, item, getListener());
        // The comment icon and the count use the same code, 104, so the listener gets identical
        // calls from either one.
        holder.setItemClick(R.id.iv_commented, position, 104, item, getListener());
        holder.setItemClick(R.id.tv_commented, position, 104, item, getListener());

        ImageView ivLike = holder.findView(R.id.iv_like);
        TextView tvLike = holder.findView(R.id.tv_like);
        tvLike.setText(String.valueOf(item.getLikesCount()));
        // Only a likeStatus of exactly 1 shows the liked state; 0 or any other value shows not
        // liked.
        ivLike.setSelected(item.getLikeStatus() == 1);
        final LinearLayout layout = holder.findView(R.id.ll_like);
        layout.setOnClickListener(view -> {
            if (ClickThrottle.isFastTap()) {
                return;
            }
            getListener().onItemAction(layout, holder, position, 101, item);
        });
        final ImageView shareView = holder.findView(R.id.iv_share);
        shareView.setOnClickListener(view -> {
            if (ClickThrottle.isFastTap()) {
                return;
            }
            getListener().onItemAction(shareView, holder, position, 102, item);

        });
        TextView tvShare = holder.findView(R.id.tv_share);
        tvShare.setOnClickListener(view -> {
            if (ClickThrottle.isFastTap()) {
                return;
            }
            getListener().onItemAction(shareView, holder, position, 102, item);

        });
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.adapter_main_image_item;
    }
}
