package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.huawei.poem.foundation.http.HttpClientManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into a directory over the app's HTTP client. The callback hears on the main
 * thread of the start, the progress in whole percents, the saved file or the failure; the url and
 * the type given to fetch come back with each call.
 */
public final class ConfigFetcher {
    private static final String TAG = "ConfigFetcher";

    private ConfigFetcher() {
    }

    /**
     * 下载文件
     *
     * @param type     handed back to the callback, e.g. the list position of the entry
     * @param url      file url
     * @param dir      directory to save in, created when missing
     * @param fileName name to save under
     * @param callback receives the results
     */
    public static void fetch(int type, String url, String dir, String fileName, FetchCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            handler.post(() -> callback.onDownloadFailure(url, e.getMessage()));
            return;
        }
        handler.post(() -> callback.onDownloadStart(url, type));
        HttpClientManager.getInstance().getConfig().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onDownloadFailure(url, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        String reason = "HTTP " + response.code();
                        handler.post(() -> callback.onDownloadFailure(url, reason));
                        return;
                    }
                    File file = save(body, new File(dir, fileName), percent ->
                            handler.post(() -> callback.onDownloadProgress(url, percent, type)));
                    handler.post(() -> callback.onDownloadSuccess(url, file, type));
                } catch (IOException e) {
                    Logger.getInstance().error(TAG, "download failed: " + e.getMessage());
                    handler.post(() -> callback.onDownloadFailure(url, e.getMessage()));
                }
            }
        });
    }

    /**
     * Writes the body to the file; the listener gets each new whole percent when the length is
     * known.
     */
    private static File save(ResponseBody body, File file, ProgressListener listener) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream input = body.byteStream(); OutputStream output = new FileOutputStream(file)) {
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                done += count;
                int percent = total > 0 ? (int) (done * 100 / total) : lastPercent;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(percent);
                }
            }
        }
        return file;
    }

    private interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * 下载回调，均在主线程调用
     */
    public interface FetchCallback {
        void onDownloadStart(String url, int type);

        void onDownloadProgress(String url, int percent, int type);

        void onDownloadSuccess(String url, File file, int type);

        void onDownloadFailure(String url, String reason);
    }
}
