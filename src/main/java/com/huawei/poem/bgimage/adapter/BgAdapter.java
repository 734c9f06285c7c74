/*
 * Binds one background option per row. Each row gets a selection state and, on the first row only,
 * an image the user picked. It also gets an icon, taken either from a drawable resource id or from
 * a loaded address, and a download indicator chosen by the entity's status. The base adapter calls
 * convert for each row with a recycled holder, and getLayoutId supplies the row layout. The
 * spinner view's tag holds the rotation animator last built for it, so a reused row can cancel
 * that animator before creating a new one. Row clicks go back through the base adapter's listener.
 */
package com.huawei.poem.bgimage.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;

import unnamed.ImageLoader;

/**
 * 背景item的Adapter
 *
 */
public class BgAdapter extends CommonAdapter<MediaEntity> {
    /**
     * Kept for the image loader calls in convert.
     */
    private Context context;

    public BgAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder holder, MediaEntity mediaEntity, int position) {
        ImageView ivIcon = (ImageView) holder.findView(R.id.iv_icon);
        ImageView ivBg = (ImageView) holder.findView(R.id.iv_bg);
        RelativeLayout rlGroup = (RelativeLayout) holder.findView(R.id.ll_group);
        TextView tvChange = (TextView) holder.findView(R.id.tv_change);
        rlGroup.setSelected(mediaEntity.isSelected());
        // Only row 0 with an image Uri shows the picked background and the change label. Every
        // other row also clears the bitmap so a recycled view does not keep an earlier image.
        if ((position == 0) && (mediaEntity.getImageUri() != null)) {
            ivBg.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.VISIBLE);
            ImageLoader.load(context, mediaEntity.getImageUri().toString(), ivBg);
        } else {
            ivBg.setVisibility(View.GONE);
            tvChange.setVisibility(View.GONE);
            ivBg.setImageBitmap(null);
        }
        if (mediaEntity.isLocal()) {
            // Local entries hold a drawable resource id as a string, in picUrl or else in
            // filePath. Integer.parseInt throws NumberFormatException if the chosen value is not
            // an integer.
            int drawableId = Integer.parseInt(TextUtils.isEmpty(mediaEntity.getPicUrl()) ? mediaEntity.getFilePath() : mediaEntity.getPicUrl());
            ivIcon.setImageResource(drawableId);
        } else {
            String icon = TextUtils.isEmpty(mediaEntity.getPicUrl()) ? mediaEntity.getFilePath() : mediaEntity.getPicUrl();
            // Remote icons fall back from picUrl to filePath to link, skipping each empty or null
            // value in turn.
            icon = TextUtils.isEmpty(icon) ? mediaEntity.getLink() : icon;
            ImageLoader.load(context, icon, ivIcon);
        }
        ImageView ivDownloading = (ImageView) holder.findView(R.id.iv_downloading);
        // The tag holds the animator from this view's previous binding, if any; cancelling it
        // stops an old spin on a reused row.
        Object previousAnimator = ivDownloading.getTag();
        if (previousAnimator instanceof ObjectAnimator) {
            ((ObjectAnimator) previousAnimator).cancel();
        }
        // One full turn from 0 to 360 degrees, repeated endlessly (a repeat count of -1 is
        // ValueAnimator.INFINITE), at a linear rate so each loop joins the next without easing.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivDownloading, "rotation", 0f,
            180f, 360f);
        ivDownloading.setTag(objectAnimator);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setDuration(2020);
        objectAnimator.setInterpolator(new LinearInterpolator());
        ImageView ivDownload = (ImageView) holder.findView(R.id.iv_download);
        ImageView ivDownloadBg = (ImageView) holder.findView(R.id.iv_download_bg);
        // All three indicators start hidden, so a reused row shows only what its status turns on
        // below; statuses not listed leave them all hidden.
        ivDownload.setVisibility(View.GONE);
        ivDownloadBg.setVisibility(View.GONE);
        ivDownloading.setVisibility(View.GONE);
        switch (mediaEntity.getStatus()) {
            case MediaEntity.NOT_DOWNLOAD_STATUS:
                ivDownload.setVisibility(View.VISIBLE);
                ivDownloadBg.setVisibility(View.VISIBLE);
                break;
            case MediaEntity.DOWNLOADING_STATUS:
                ivDownloading.setVisibility(View.VISIBLE);
                ivDownloadBg.setVisibility(View.VISIBLE);
                objectAnimator.start();
                break;
            case MediaEntity.DOWNLOAD_NOT_USED_STATUS:
                objectAnimator.pause();
                objectAnimator.cancel();
                ivDownloading.setVisibility(View.GONE);
                ivDownloadBg.setVisibility(View.GONE);
                break;
            default:
        }
        // Clicks on the row group report this position and entity to the adapter's listener.
        holder.setItemClick(R.id.ll_group, position, 0,
            mediaEntity, getListener());
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.adapter_bg_item;
    }
}
