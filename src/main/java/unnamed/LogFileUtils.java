/*
 * Helpers for log files under the app cache directory: building a file path while creating its
 * directory, appending UTF-8 text to a file, and trimming a file so only its newest bytes remain.
 * appendFile opens, writes and closes the file on every call and reports failure as false.
 * shrinkFile is synchronized and copies the tail into a sibling "_tmp" file before swapping it in
 * for the original. Failures are logged through Logger rather than thrown.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class LogFileUtils {

    private static final String TAG = "FileUtils";

    /**
     * 获取基本日志文件所在路径
     */
    public static String getLogPath() {
        return AppContext.getContext().getCacheDir() + "/found/log";
    }

    /**
     * 获取文件完整路径
     *
     * @param dirPath 文件目录的绝对路径
     * @param fileName 文件名称
     * @return 文件完整路径
     */
    public static String getFilePath(String dirPath, String fileName) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            // When the parent directory exists, one level is made with mkdir; otherwise mkdirs
            // builds the whole chain. A failure is only logged, and the path is still returned.
            boolean check = dirFile.getParentFile().exists() ? dirFile.mkdir() : dirFile.mkdirs();
            if (!check) {
                Logger.getInstance().error(TAG, "failed in make directory in getFilePath");
            }
        }

        // The result is plain concatenation, e.g. "/a/log" and "x.txt" give "/a/log/x.txt" where
        // the separator is "/".
        return dirPath + File.separator + fileName;
    }

    /**
     * 将指定的字符串追加到指定的文件后面
     *
     * @param content 待存放的字符串文本
     * @param filePath 文件存放目录的全路径
     * @return 是否成功
     */
    public static boolean appendFile(String content, String filePath) {
        // Null or empty content returns false, and so does a null or empty path, without touching
        // any file.
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        BufferedWriter out = null;
        try {
            // The true flag opens the stream in append mode, so existing content is kept and the
            // UTF-8 text is added at the end.
            OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(filePath, true), StandardCharsets.UTF_8);
            out = new BufferedWriter(w);
            out.write(content);
            out.flush();
            return true;
        } catch (IOException ex) {
            // IO errors are logged at info level, then the writer is closed in finally and the
            // method falls through to return false.
            Logger.getInstance().info(TAG, ex.getLocalizedMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger.getInstance().error(TAG, e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * 如果文件大于阈值大小，去除日志，保留日志的后面最新的一部分
     */
    public static synchronized void shrinkFile(String path, int amount2Shrink, int allowedCacheSize) {
        File origin = new File(path);
        // Files shorter than amount2Shrink are left alone; a missing file reports length 0 and
        // returns here whenever the threshold is positive.
        if (origin.length() < amount2Shrink) {
            return;
        }
        // A file longer than Integer.MAX_VALUE bytes is deleted outright instead of being trimmed.
        if (origin.length() > 0x7fffffff) {
            boolean check = origin.delete();
            if (!check) {
                Logger.getInstance().error(TAG, "file delete failed in shrink");
            }
            return;
        }

        Logger.getInstance().info(TAG, "success");

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        // The kept tail is written to a sibling named path plus "_tmp", which later takes the
        // original's place.
        File temp = new File(path + "_tmp");
        boolean copied = false;
        try {
            inputStream = new FileInputStream(origin);
            outputStream = new FileOutputStream(temp);
            // Reading starts allowedCacheSize bytes before the end, e.g. a 1000-byte file with
            // allowedCacheSize 300 is read from offset 700, so the newest 300 bytes are kept.
            inputStream.getChannel().position(origin.length() - allowedCacheSize);
            // transferFrom writes from offset 0 of the fresh temp file and copies at most
            // allowedCacheSize bytes from the input channel's current position.
            outputStream.getChannel().transferFrom(inputStream.getChannel(), 0, allowedCacheSize);
            copied = true;
        } catch (IOException e) {
            Logger.getInstance().info(TAG, "appendFile: " + e.getLocalizedMessage());
        } finally {
            // The nested finally makes sure the output stream is still closed when closing the
            // input stream throws.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.getInstance().error(TAG, "error : " + e.getMessage());
                } finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            Logger.getInstance().error(TAG, "error : " + e.getMessage());
                        }
                    }
                }
            } else if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Logger.getInstance().error(TAG, "error : " + e.getMessage());
                }
            }
        }

        // If the copy did not complete or no temp file exists, the original is kept unchanged.
        if (!copied || !temp.exists()) {
            return;
        }

        // The rename is attempted only after the original has been deleted; if deletion fails, the
        // original stays and the temp file is not renamed.
        if (origin.delete() && !temp.renameTo(origin)) {
            Logger.getInstance().error(TAG, "failed when rename");
        }
    }
}
