/*
 * Binds each media entry to a row of the background-music list: name and author text, a preview
 * picture loaded with Glide, and a status button whose text, colour and background follow the
 * entry's status. The progress bar and the author text are reset on every bind, because recycled
 * rows keep whatever a previous entry set on them. Both the preview and the button report taps
 * through the shared listener with action 0, so the host decides what a tap does. A row gets the
 * "in use" look when its name equals the name stored in the preference store under "KEY_STATUS".
 */
package com.huawei.poem.music.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.common.adapter.CommonViewHolder;

import unnamed.FontManager;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;

/**
 * Music item adapter.
 *
 */
public class MusicItemAdapter extends CommonAdapter<MediaEntity> {
    /**
     * Used for string lookups and as the Glide request context.
     */
    private Context hostContext;

    /**
     * Filled lazily on the first bind and then kept for later binds.
     */
    private Typeface typeface;

    public MusicItemAdapter(Context context) {
        super(context);
        hostContext = context;
    }

    /**
     * Maps the status to the button's look. Status -1 and 2 compare the entry name with the saved
     * selection: a match gets white text on the use background, otherwise gray text on the
     * download background. Status 0 shows the download label. Status 1 also shows the progress bar
     * with the entry's progress. Any other status leaves the button as the recycled row had it,
     * apart from hiding the bar.
     */
    private void updateDownloadButton(CommonViewHolder holder, MediaEntity musicEntity) {
        TextView downloadBtn = (TextView) holder.findView(R.id.tv_download);
        ProgressBar progress = (ProgressBar) holder.findView(R.id.tv_download_progress);
        // Hidden first so only status 1 shows it; otherwise a row recycled from a downloading
        // entry would keep a visible bar.
        progress.setVisibility(View.GONE);
        switch (musicEntity.getStatus()) {
            case -1:
                downloadBtn.setText(hostContext.getString(R.string.not_use));
                if (musicEntity.getName().equals(SdkComponents.getInstance().getPreferenceStore().getBackgroundMusic("KEY_STATUS"))) {
                    downloadBtn.setText(hostContext.getString(R.string.not_use_selected));
                    downloadBtn.setTextColor(ResourceUtils.getColor(R.color.white));
                    downloadBtn.setBackgroundResource(R.drawable.use_music_tv_bg);
                } else {
                    downloadBtn.setText(hostContext.getString(R.string.not_use));
                    downloadBtn.setTextColor(ResourceUtils.getColor(R.color.gray_999999));
                    downloadBtn.setBackgroundResource(R.drawable.download_music_tv_bg);
                }
                break;
            case 0:
                downloadBtn.setText(hostContext.getString(R.string.download_res));
                downloadBtn.setTextColor(ResourceUtils.getColor(R.color.gray_999999));
                downloadBtn.setBackgroundResource(R.drawable.download_music_tv_bg);
                break;
            case 1:
                downloadBtn.setText(hostContext.getString(R.string.downloading_res));
                downloadBtn.setTextColor(ResourceUtils.getColor(R.color.gray_999999));
                downloadBtn.setBackgroundResource(R.drawable.download_music_tv_bg);
                progress.setVisibility(View.VISIBLE);
                progress.setProgress(musicEntity.getProgress());
                break;
            case 2:
                if (musicEntity.getName().equals(SdkComponents.getInstance().getPreferenceStore().getBackgroundMusic("KEY_STATUS"))) {
                    downloadBtn.setText(hostContext.getString(R.string.in_use));
                    downloadBtn.setTextColor(ResourceUtils.getColor(R.color.white));
                    downloadBtn.setBackgroundResource(R.drawable.use_music_tv_bg);
                } else {
                    downloadBtn.setText(hostContext.getString(R.string.use_res));
                    downloadBtn.setTextColor(ResourceUtils.getColor(R.color.gray_999999));
                    downloadBtn.setBackgroundResource(R.drawable.download_music_tv_bg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.bcakgroud_music_item;
    }

    @Override
    public void convert(CommonViewHolder holder, MediaEntity musicEntity, int position) {
        // A null entry leaves the row's previous content in place.
        if (musicEntity == null) {
            return;
        }
        if (typeface == null) {
            typeface = FontManager.getInstance().getDefaultTypeface();
        }
        TextView name = (TextView) holder.findView(R.id.tv_name);
        TextView author = (TextView) holder.findView(R.id.tv_author);
        name.setText(musicEntity.getName());
        if (!TextUtils.isEmpty(musicEntity.getAuthor())) {
            author.setText(musicEntity.getAuthor());
        } else {
            // Cleared explicitly so a recycled row does not show the previous entry's author.
            author.setText("");
        }

        ImageView picUrl = (ImageView) holder.findView(R.id.ll_preview);
        Object preview;
        // Local entries load the drawable id from getLocalPicUrl and remote ones load getPicUrl;
        // Glide takes either through the Object-typed load.
        if (musicEntity.isLocal()) {
            preview = musicEntity.getLocalPicUrl();
            picUrl.setBackgroundResource(R.drawable.download_music_iv_bg);
        } else {
            preview = musicEntity.getPicUrl();
        }
        // The same drawable serves as placeholder while loading and as fallback on error, so a
        // failing preview still shows a picture.
        Glide.with(hostContext)
            .load(preview)
            .apply(new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.download_music_iv_bg)
                .error(R.drawable.download_music_iv_bg))
            .into(picUrl);
        updateDownloadButton(holder, musicEntity);
        // Both targets use action 0; the listener tells them apart by view id.
        holder.setItemClick(R.id.ll_preview, position, 0, musicEntity, getListener());
        holder.setItemClick(R.id.tv_download, position, 0, musicEntity,
            getListener());
    }
}
