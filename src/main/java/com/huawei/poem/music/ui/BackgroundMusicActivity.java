/*
 * Lets the user pick, preview and download background music. The list starts with two built-in
 * entries, a "not used" item and one bundled asset, followed by entries from the preference-store
 * cache or the network response, and MusicItemAdapter renders it. Tapping a preview plays the
 * track in a private looping MediaPlayer. Tapping the button either selects music for the shared
 * MusicPlayer, saving its name under "KEY_STATUS", or starts a download through ConfigService.
 * Download callbacks update the entity at the given list position and refresh that row. A finished
 * file is kept only if its digest matches the expected one. initData creates the player, adapter
 * and list, and the other methods rely on it having run.
 */
package com.huawei.poem.music.ui;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.service.ConfigService;
import com.huawei.poem.common.widget.DownloadHintDialog;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.poem.music.adapter.MusicItemAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.FileDigestUtils;
import unnamed.ConfigFetcher;
import unnamed.FileUtils;
import unnamed.Logger;
import unnamed.MediaInfoLoader;
import unnamed.MusicPlayer;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.ToastUtils;

/**
 * The Activity for background music.
 *
 */
public class BackgroundMusicActivity extends BaseActivity implements ConfigFetcher.FetchCallback {
    private static final String logTag = BackgroundMusicActivity.class.getSimpleName();

    /**
     * Preview-only player, separate from the MusicPlayer singleton that plays the chosen
     * background music; created in initData and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    /**
     * The list shown by the adapter; positions reported by row taps and by download callbacks
     * index straight into it.
     */
    private List<MediaEntity> entities;

    /**
     * Set when a download is started; onDownloadSuccess ignores results while it is still null.
     */
    private Intent configIntent;

    private MusicItemAdapter adapter;

    /**
     * Fetches the remote music list; the result arrives in onSuccess under the action
     * "action_get_music_info".
     */
    private MediaInfoLoader musicRequest;

    /**
     * 默认音频：音频更新时不需要替换默认项
     */
    private List<MediaEntity> defaultEntities = new ArrayList<>(3);

    /**
     * Row of the last preview tap, -1 before any; togglePreview uses it to decide between stopping
     * the same row and switching to another.
     */
    private int playingIndex = -1;

    /**
     * Builds the two fixed entries. The first has status -1, no file and the "not used" name. The
     * second has status 2 and points at the bundled asset music/music_bg.wav. Both are flagged
     * local, so their previews come from the assets and their pictures from drawables.
     */
    private void loadDefaultItems() {
        MediaEntity nouse = new MediaEntity();
        nouse.setFilePath(null);
        nouse.setName(ResourceUtils.getString(R.string.not_use_bg_music));
        nouse.setFileSize("0");
        nouse.setLocalPicUrl(R.drawable.no_music);
        nouse.setStatus(-1);
        nouse.setLocal(true);

        MediaEntity preselect = new MediaEntity();
        preselect.setFilePath("music/music_bg.wav");
        preselect.setName("花好月圆");
        preselect.setFileSize("5.9");
        preselect.setLocalPicUrl(R.drawable.default_music_bg);
        preselect.setStatus(2);
        preselect.setLocal(true);

        // Cleared before adding so repeated calls keep exactly two defaults.
        defaultEntities.clear();
        defaultEntities.add(nouse);
        defaultEntities.add(preselect);

        refreshItems();
    }

    private void setItemClickListener() {
        // Only action 0 with a MediaEntity payload is handled; the view id then picks between
        // preview and button handling.
        adapter.setListener((view, holder, position, action, data) -> {
            switch (action) {
                case 0:
                    if (!(data instanceof MediaEntity)) {
                        break;
                    }
                    MediaEntity entry = (MediaEntity) data;
                    switch (view.getId()) {
                        case R.id.ll_preview:
                            // Only status 2 entries are previewed; a tap on any other row is
                            // ignored and leaves playingIndex unchanged.
                            if (entry.getStatus() != 2) {
                                break;
                            }
                            togglePreview(entry, position);
                            // Recorded after togglePreview, which still needs the previous value
                            // to compare against.
                            playingIndex = position;
                            break;
                        case R.id.tv_download:
                            handleItemAction(entry, position);
                            break;
                        default:
                            // do nothing.
                    }
                    break;
                default:
                    // do nothing.
            }
        });
    }

    /**
     * The list is rebuilt from the cache with the defaults prepended, so cached entries start at
     * index 2. When nothing is cached the list holds only the defaults.
     */
    private void refreshItems() {
        // Created lazily because loadDefaultItems can be the first caller.
        if (entities == null) {
            entities = new ArrayList<>(3);
        }
        List<MediaEntity> cache = SdkComponents.getInstance().getPreferenceStore().getMediaList("key_music_entity");
        entities.clear();
        if (cache != null) {
            entities.addAll(cache);
        }
        entities.addAll(0, defaultEntities);
        adapter.updateItems(entities, true);
        // Full refresh because the rebuilt list may differ at every position.
        adapter.notifyDataSetChanged();
    }

    /**
     * Acts on the status button. Status -1 stops background music and saves the "not used" name.
     * Status 0 reuses a file already on disk or starts a download. Status 2 makes the entry the
     * background music. Status 1, a download in progress, falls to default and does nothing.
     */
    private void handleItemAction(MediaEntity entry, int position) {
        String key = entry.getLink();
        switch (entry.getStatus()) {
            case -1:
                MusicPlayer.getInstance().setMusic(null);
                MusicPlayer.getInstance().stop();
                // Saving the name makes the adapter draw this row as selected after the refresh
                // below.
                SdkComponents.getInstance().getPreferenceStore().savePref("KEY_STATUS", entry.getName());
                refreshItems();
                break;
            case 0:
                // A file already present at the media path for this link is marked status 2 in the
                // cache with that path, so no network is needed.
                if (FileUtils.isExistingFile(FileUtils.getMediaFilePath(key))) {
                    SdkComponents.getInstance().getPreferenceStore().updateMediaEntity(key, FileUtils.getMediaFilePath(key),
                            2, "key_music_entity");
                    refreshItems();
                    break;
                }
                if (!NetworkUtils.isNetworkAvailable()) {
                    Toast.makeText(AppContext.getContext(),
                            AppContext.getContext().getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                // On mobile data the user sees a size hint first unless they turned it off; the
                // download then starts only from the confirm callback.
                if (NetworkUtils.isMobileNetwork() && !SdkComponents.getInstance().getPreferenceStore().isDownloadNoMoreHint()) {
                    DownloadHintDialog dialog = new DownloadHintDialog(this, entry.getFileSize(), false, 1);
                    dialog.setConfirmListener(() -> configIntent = ConfigService.startConfig(BackgroundMusicActivity.this,
                            entry.getLink(), position, this));
                    dialog.show();
                } else {
                    // The position is passed along so the callbacks can find the same row in
                    // entities.
                    configIntent = ConfigService.startConfig(this, entry.getLink(), position, this);
                }
                break;
            case 2:
                try {
                    // If prepare throws, the new choice has already been saved and shown.
                    MusicPlayer.getInstance().setMusic(entry);
                    SdkComponents.getInstance().getPreferenceStore().savePref("KEY_STATUS", entry.getName());
                    refreshItems();
                    MusicPlayer.getInstance().prepare();
                } catch (IOException e) {
                    Logger.getInstance().log(logTag, e.getMessage());
                }
                break;
            default:
                // do nothing.
        }
    }

    /**
     * Three cases. A tap on the playing row stops it. A tap on another row rebinds the old row and
     * plays the new track. A tap on the same row after it stopped plays it again from the start.
     * Example: row 3 playing, tap row 3 stops it; tap row 5 rebinds row 3 and starts row 5.
     */
    private void togglePreview(MediaEntity entity, int position) {
        if (mediaPlayer.isPlaying() && playingIndex == position) {
            mediaPlayer.stop();
            return;
        }

        if (playingIndex != position) {
            // flush playing state
            adapter.notifyItemChanged(playingIndex);
        }

        try {
            // MediaPlayer accepts a new source only from its idle state, so reset must come before
            // setDataSource whether the player was stopped or already loaded.
            mediaPlayer.reset();
            if (entity.isLocal()) {
                // Local entries are read from the app assets by relative path; try-with-resources
                // closes the descriptor once setDataSource has been given it.
                try (AssetFileDescriptor afd = AppContext.getContext().getAssets().openFd(entity.getFilePath())) {
                    mediaPlayer.setDataSource(afd);
                }
            } else {
                mediaPlayer.setDataSource(entity.getFilePath());
            }
        } catch (IOException e) {
            Logger.getInstance().log(logTag, e.getMessage());
            // On a source error nothing plays, but the caller still records this row in
            // playingIndex.
            return;
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener((MediaPlayer mp) -> mp.start());
        // Asynchronous preparation keeps the UI thread free; the listener above starts playback
        // once it is ready.
        mediaPlayer.prepareAsync();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Only the preview player is released here; the shared MusicPlayer is left as it is.
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Background music pauses while this screen is not in the foreground.
        MusicPlayer.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes unless the saved selection is the name of the "not used" entry.
        if (!ResourceUtils.getString(R.string.not_use_bg_music)
            .equals(SdkComponents.getInstance().getPreferenceStore().getBackgroundMusic("KEY_STATUS"))) {
            MusicPlayer.getInstance().resume();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_backgroud_music;
    }

    @Override
    public void initData() {
        // The click listener is set last, after loadDefaultItems has filled the list.
        mediaPlayer = new MediaPlayer();
        musicRequest = new MediaInfoLoader(this);
        musicRequest.loadMediaInfo("action_get_music_info");
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.rc_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // A zero change duration removes the change animation that would otherwise play on
            // every notifyItemChanged, which download progress triggers repeatedly.
            itemAnimator.setChangeDuration(0L);
        }
        adapter = new MusicItemAdapter(this);
        recyclerView.setAdapter(adapter);

        loadDefaultItems();
        setItemClickListener();
    }

    @Override
    public void initViews() {
        // do nothing.
    }

    @Override
    public void onDownloadStart(String fileName, int position) {
        // The position indexes entities directly, so it names the right row only while the list
        // keeps the order it had when the download started.
        entities.get(position).setStatus(1);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadProgress(String fileName, int progress, int position) {
        entities.get(position).setProgress(progress);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadSuccess(String fileName, File file, int position) {
        // Ignores the result when no download was started from this screen or the list is empty.
        if (configIntent == null || entities == null || entities.size() == 0) {
            Logger.getInstance().log(logTag, "ConfigService Intent is null");
            return;
        }
        String expectedDigest = entities.get(position).getDigest();
        String fileDigest = FileDigestUtils.getFileDigest(file);
        // An empty expected digest also counts as a mismatch. On a mismatch the file is deleted,
        // the row goes back to status 0 and a failure toast is shown.
        if (TextUtils.isEmpty(expectedDigest) || !expectedDigest.equals(fileDigest)) {
            entities.get(position).setStatus(0);
            showToast(ResourceUtils.getString(R.string.download_failure));
            Logger.getInstance().log(logTag, "Digest Failed");
            FileUtils.deleteFile(file);
            adapter.notifyItemChanged(position);
            return;
        }

        Logger.getInstance().log(logTag, "onDownloadSuccess");
        try {
            // Stores the canonical path with status 2 in the cache under the file name, then
            // redraws just this row.
            SdkComponents.getInstance().getPreferenceStore().updateMediaEntity(fileName,
                    file.getCanonicalPath(), 2, "key_music_entity");
        } catch (IOException e) {
            Logger.getInstance().log(e.getMessage());
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadFailure(String fileName, String error) {
        ToastUtils.showToast(AppContext.getContext().getString(R.string.download_failure));
        // Resets the cached entry to status 0 with an empty path; the whole list is redrawn
        // because no position is given.
        SdkComponents.getInstance().getPreferenceStore().updateMediaEntity(fileName, "",
                0, "key_music_entity");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String action, Object response, Object data) {
        // Replaces the list with the defaults plus the parsed entries and writes those entries to
        // the cache. A null parse result leaves both the list and the cache unchanged.
        if (action.equals("action_get_music_info")) {
            List musicEntityList = musicRequest.getResponseParser().parseList(response, MediaEntity.class);
            if (musicEntityList == null) {
                return;
            }
            SdkComponents.getInstance().getPreferenceStore().saveMediaList(musicEntityList, "key_music_entity");
            entities.clear();
            entities.addAll(0, defaultEntities);
            entities.addAll(musicEntityList);
            adapter.updateItems(entities, true);
            adapter.notifyDataSetChanged();
        }
    }
}
