package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>
 * Utility class for files &amp; bitmap operations
 */
public class FileUtils {
    /**
     * Get path of avatar image.
     *
     * @param context Context
     * @return avatar path
     */
    public static String getAvatarPath(Context context) {
        // Paths are plain concatenations under the app's private files directory.
        return context.getFilesDir() + "/avatar.jpg";
    }

    /**
     * Path of the avatar temp file.
     *
     * @param context context
     * @return path of temp file
     */
    public static String getAvatarTempPath(Context context) {
        return context.getFilesDir() + "/avatar_temp.jpg";
    }

    /**
     * The path of cover picture.
     *
     * @param poemId poem id
     * @return path
     */
    public static String getCoverPath(Context context, String poemId) {
        // poemId is joined to the name without a separator, so "42" gives ".../pic/42cover.jpg".
        // The pic directory must exist before writing.
        return context.getFilesDir() + "/pic/" + poemId + "cover.jpg";
    }

    /**
     * The path of poem.
     *
     * @param poemId poem id
     * @return path
     */
    public static String getPoemPicPath(Context context, String poemId) {
        return context.getFilesDir() + "/pic/" + poemId + "poem.jpg";
    }

    /**
     * The temp file.
     *
     * @param context context
     * @return path of temp file
     */
    public static String getBgTempPath(Context context) {
        return context.getFilesDir() + "/bg_temp.jpg";
    }

    /**
     * The directory of pictures.
     *
     * @param context context
     * @return path
     */
    public static String getPicDirPath(Context context) {
        return context.getFilesDir() + "/pic" + "/";
    }

    /**
     * 存储主目录
     *
     * @return 文件存储主目录
     */
    public static String getMediaDirPath() {
        return AppContext.getContext().getFilesDir() + File.separator + "poem" + File.separator + "media";
    }

    /**
     * Get path of local media file
     *
     * @param url media url
     * @return file path
     */
    public static String getMediaFilePath(String url) {
        return AppContext.getContext().getFilesDir() + File.separator
            + "poem" + File.separator + "media" + File.separator + getMediaFileName(url);
    }

    /**
     * Get name of local media file
     *
     * @param url media url
     * @return file name
     */
    public static String getMediaFileName(String url) {
        // The extension comes from the URL's ending. Any other ending, such as "a.png?x=1", gets
        // ".jpg".
        String name = Md5Util.md5OfString(url);
        if (url.endsWith("jpg")) {
            name = name + ".jpg";
        } else if (url.endsWith("png")) {
            name = name + ".png";
        } else if (url.endsWith("gif")) {
            name = name + ".gif";
        } else if (url.endsWith("mp3")) {
            name = name + ".mp3";
        } else if (url.endsWith("wav")) {
            name = name + ".wav";
        } else if (url.endsWith("mp4")) {
            name = name + ".mp4";
        } else if (url.endsWith("ttf")) {
            name = name + ".ttf";
        } else {
            name = name + ".jpg";
        }
        return name;
    }

    /**
     * Judging file's existence based on the path
     *
     * @param path path
     * @return true if it exists
     */
    public static boolean isExistingFile(String path) {
        // Returns false for null, empty and directory paths.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * To save bitmap file
     *
     * @param bitmap bitmap
     * @param path path
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // If an old file cannot be deleted, nothing is written.
        if (file.exists() && !file.delete()) {
            return;
        }
        FileOutputStream stream = null;
        try {
            if (file.createNewFile()) {
                stream = new FileOutputStream(file);
                // Output is always PNG, even for ".jpg" paths, and PNG ignores the quality value.
                // Errors are only logged.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
            }
        } catch (IOException e) {
            Logger.getInstance().error("FileUtil", e.getMessage());
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    Logger.getInstance().error("FileUtil", e.getMessage());
                }
            }
        }
    }

    /**
     * Deleting a file
     *
     * @param file file
     */
    public static void deleteFile(File file) {
        // Directories are skipped without any log entry.
        if (!file.isDirectory() && !file.delete()) {
            Logger.getInstance().error("FileUtil", "delete file failed");
        }
    }

    /**
     * deleteFilePath
     *
     * @param path path
     */
    public static void deleteFilePath(String path) {
        File file = new File(path);
        if (!file.isDirectory() && !file.delete()) {
            Logger.getInstance().error("FileUtil", "delete file failed");
        }
    }

    /**
     * Deleting the files in a directory
     *
     * @param path directory path
     */
    public static void deleteDirectory(String path) {
        // Only the direct children of the directory are deleted. Subdirectories and the directory
        // itself stay. A path that is not a directory does nothing.
        File dir = new File(path);
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                deleteFile(child);
            }
        }
    }
}
