/*
 * Starts media downloads after network checks and routes the download service's callbacks to one
 * listener. Starting a download records the entity under its link and the target path under its
 * digest. Each callback finds the entity by the url it receives, then finds the path through the
 * entity's digest. A finished file is kept only if its digest matches the entity's, and it is then
 * recorded in the preference store. A completed digest check or a failure removes both map
 * entries.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.poem.R;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.service.ConfigService;
import com.huawei.poem.common.widget.DownloadHintDialog;
import com.huawei.poem.foundation.http.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 下载管理器
 */
public class MediaDownloader implements ConfigFetcher.FetchCallback {
    // 存放Digest与下载路径映射关系
    private HashMap<String, String> mDigestPathMap;
    /**
     * Keyed by link, which is the url passed to startConfig and so the key the callbacks look up.
     */
    private HashMap<String, MediaEntity> mDownloadMediaList;
    private DownloadListener mDownloadListener;

    public MediaDownloader() {
        mDigestPathMap = new HashMap<>(16);
        mDownloadMediaList = new HashMap<>(16);
    }

    /**
     * INSTANCE is created on the first call through the holder class. The public constructor still
     * allows separate instances with their own maps.
     */
    public static MediaDownloader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private void startDownload(Context context, MediaEntity entity, String downloadPath, int mediaType) {
        String digest = entity.getDigest();
        // Both maps and status 1 are set before startConfig so callbacks for this link find the
        // entity. Entities with the same digest share one path entry, and the later path wins.
        mDigestPathMap.put(digest, downloadPath);
        mDownloadMediaList.put(entity.getLink(), entity);
        entity.setStatus(1);
        ConfigService.startConfig(context, entity.getLink(), mediaType, this);
    }

    public void download(Context context, MediaEntity entity, String downloadPath, int mediaType) {
        // Repeat taps are dropped before anything else, including the null check. The tile's own
        // click listener has just run isRepeatTap, so the quick-tap check is used here.
        if (ClickThrottle.isFastTap()) {
            return;
        }

        if (entity == null) {
            return;
        }

        // With no network, only a toast is shown and nothing is recorded.
        if (!NetworkUtils.isNetworkAvailable()) {
            String message = AppContext.getContext().getString(R.string.net_error);
            Toast.makeText(AppContext.getContext(), message, Toast.LENGTH_SHORT).show();
            return;
        } else if (NetworkUtils.isMobileNetwork()
                && !SdkComponents.getInstance().getPreferenceStore().isDownloadNoMoreHint()) {
            // On a mobile network, unless the hint was switched off, the download waits for the
            // dialog's confirm action. Without confirmation nothing is recorded.
            DownloadHintDialog mobileDownloadDialog = new DownloadHintDialog(context, entity.getFileSize(), false,
                            1);
            mobileDownloadDialog.setConfirmListener(() -> {
                startDownload(context, entity, downloadPath, mediaType);
            });

            mobileDownloadDialog.show();
            return;
        }

        startDownload(context, entity, downloadPath, mediaType);
    }

    public void setListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    @Override
    public void onDownloadStart(String url, int errorCode) {
        // Unknown urls are ignored. The errorCode and recorded path go to onError, and neither map
        // is changed.
        MediaEntity entity = mDownloadMediaList.get(url);
        if (entity == null) {
            return;
        }
        String digest = entity.getDigest();
        if (mDownloadListener != null) {
            mDownloadListener.onError(errorCode, mDigestPathMap.get(digest));
        }
    }

    @Override
    public void onDownloadProgress(String url, int total, int percent) {
        MediaEntity entity = mDownloadMediaList.get(url);
        if (entity == null) {
            return;
        }
        String digest = entity.getDigest();

        if (mDownloadListener != null) {
            mDownloadListener.onProgress(total, percent, mDigestPathMap.get(digest));
        }
    }

    @Override
    public void onDownloadSuccess(String url, File newFile, int mediaType) {
        // Each early return below leaves both map entries in place.
        if (!newFile.exists()) {
            return;
        }

        MediaEntity entity = mDownloadMediaList.get(url);
        if (entity == null) {
            return;
        }
        String digest = entity.getDigest();
        String downloadPath = mDigestPathMap.get(digest);
        if (TextUtils.isEmpty(downloadPath)) {
            return;
        }

        String fileDigest = FileDigestUtils.getFileDigest(newFile);
        // A mismatch deletes the file and makes no listener call.
        if (entity.getDigest().equals(fileDigest)) {
            try {
                // getCanonicalPath may throw IOException, which is only logged, and the listener
                // is still notified.
                SdkComponents.getInstance().getPreferenceStore().updateMediaEntity(url,
                    newFile.getCanonicalPath(), 2, downloadPath);
            } catch (IOException e) {
                Logger.getInstance().error(e.getMessage());
            }
            if (mDownloadListener != null) {
                mDownloadListener.onDownloaded(mediaType, downloadPath);
            }
        } else {
            // 如果文件MD值校验未通过，删除文件
            FileUtils.deleteFile(newFile);
        }
        // 删除map
        mDigestPathMap.remove(digest);
        mDownloadMediaList.remove(entity.getLink());
    }

    @Override
    public void onDownloadFailure(String url, String reason) {
        MediaEntity entity = mDownloadMediaList.get(url);
        if (entity == null) {
            return;
        }

        String digest = entity.getDigest();
        // The planned path is read before its map entry is removed, and is stored with an empty
        // file path and status 0.
        SdkComponents.getInstance().getPreferenceStore().updateMediaEntity(url, "",
                0, mDigestPathMap.get(digest));
        mDigestPathMap.remove(digest);
        mDownloadMediaList.remove(entity.getLink());

        if (mDownloadListener != null) {
            mDownloadListener.onFailed(url, reason);
        }
    }

    private static class SingletonHolder {
        private static final MediaDownloader INSTANCE = new MediaDownloader();
    }

    /**
     * Path arguments are the download path recorded for the entity's digest; onFailed receives the
     * url instead.
     */
    public interface DownloadListener {
        void onError(int errorType, String filePath);
        void onFailed(String url, String reason);
        void onProgress(int total, int percent, String filePath);
        void onDownloaded(int mediaType, String filePath);
    }
}
