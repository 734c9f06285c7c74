/*
 * Binds a user's posts to cards: formatted poem text, title, relative time, comment and like
 * counts, and a cover picture loaded with rounded corners. The card, like, comment and share views
 * each report taps through the shared listener. The card uses 1001, like 1002, comment 1003, and
 * both share views 1004.
 */
package com.huawei.poem.my.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;
import com.huawei.poem.main.entity.BaseDynamicsEntity;

import unnamed.ImageLoader;
import unnamed.RelativeTimeFormatter;
import unnamed.PoemFormatter;

/**
 * 个人页适配器
 *
 */
public class PersonalPageAdapter extends CommonAdapter<BaseDynamicsEntity> {
    private Context hostContext;

    public PersonalPageAdapter(Context context) {
        super(context);
        hostContext = context;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.adapter_personal_item;
    }

    @Override
    public void convert(CommonViewHolder holder, BaseDynamicsEntity dynamicsEntity, int position) {
        // The content is split on the platform line separator, and the resulting lines are handed
        // to PoemFormatter together with the entity.
        holder.setText(R.id.personal_works_content,
                PoemFormatter.formatContent(dynamicsEntity.getWorksContent().split(System.lineSeparator()), dynamicsEntity));
        holder.setText(R.id.personal_poem_title, dynamicsEntity.getTitle());

        //图片加载
        String bgImage = dynamicsEntity.getCoverPic();
        ImageView personalBg = (ImageView) holder.findView(R.id.personal_bg);
        // The cover view is hidden when there is no image URL; the load below still runs with the
        // placeholder drawable.
        if (!TextUtils.isEmpty(bgImage)) {
            personalBg.setVisibility(View.VISIBLE);
        } else {
            personalBg.setVisibility(View.GONE);
        }

        //时间转换
        String createTime = String.valueOf(dynamicsEntity.getCreateTime());
        holder.setText(R.id.personal_tv_time, RelativeTimeFormatter.formatTimeAgo(createTime));
        holder.setText(R.id.personal_tv_commenting, String.valueOf(dynamicsEntity.getCommentsCount()));

        //加载图片，可圆角处理
        ImageLoader.loadRoundedImage(hostContext, bgImage, R.drawable.shape_edit_image, personalBg, 24);
        //点击事件
        holder.setItemClick(R.id.personal_item, position, 1001, dynamicsEntity, getListener());

        //点赞
        ImageView likeIcon = (ImageView) holder.findView(R.id.personal_iv_likes);
        TextView likeNumber = (TextView) holder.findView(R.id.personal_tv_likes);
        likeNumber.setText(String.valueOf(dynamicsEntity.getLikesCount()));
        // Only like status 1 marks the icon selected, so the selector drawable shows the liked
        // state.
        if (dynamicsEntity.getLikeStatus() == 1) {
            likeIcon.setSelected(true);
        } else {
            likeIcon.setSelected(false);
        }
        holder.setItemClick(R.id.personal_iv_likes, position, 1002, dynamicsEntity,
                getListener());

        //评论
        holder.setItemClick(R.id.personal_iv_commenting, position, 1003,
                dynamicsEntity, getListener());

        //分享
        holder.setItemClick(R.id.personal_iv_share, position, 1004, dynamicsEntity,
                getListener());
        // The second share view sends the same action 1004, so both views trigger the same
        // handling.
        holder.setItemClick(R.id.tv_share, position, 1004, dynamicsEntity,
                getListener());
    }
}
