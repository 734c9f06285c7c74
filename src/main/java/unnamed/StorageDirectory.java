/*
 * Lazily created singleton that prepares the app's private storage folder: init resolves a base
 * path from the canonical files directory plus the package name, deletes a plain file sitting at
 * that path, and creates the log subdirectory below it. Failures are logged, not thrown, and init
 * returns true regardless.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class StorageDirectory {
    private static StorageDirectory instance = null;

    private String dirPath = null;

    private static final String separator = File.separator;

    private StorageDirectory() {
    }

    /**
     * Takes the files directory from AppContext and only the package name from the given context;
     * on IOException dirPath stays unset.
     */
    private void initBasePath(Context context) {
        try {
            dirPath = AppContext.getContext().getFilesDir().getCanonicalPath()
                + separator + context.getPackageName() + separator;
        } catch (IOException e) {
            Logger.getInstance().warn("ExternalStorage", "获取目录失败");
        }
    }

    /**
     * True when the path already exists or mkdirs created it together with missing parents such as
     * the base folder.
     */
    private boolean ensureDirectory(String path) {
        File dir = new File(path);
        boolean isExist = dir.exists();
        if (!isExist) {
            return dir.mkdirs();
        }
        return isExist;
    }

    private void initDirectories() {
        if (TextUtils.isEmpty(dirPath)) {
            initBasePath(AppContext.getContext());
        }
        File file = new File(dirPath);
        // A file at the base path would stop mkdirs from creating the log folder beneath it, so it
        // is deleted first.
        if (file.exists() && !file.isDirectory()) {
            if (!file.delete()) {
                Logger.getInstance().error("ExternalStorage", "delete failed");
            }
        }
        if (!ensureDirectory(dirPath + "log" + separator)) {
            Logger.getInstance().warn("ExternalStorage", "创建日志文件目录失败");
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized StorageDirectory getInstance() {
        if (instance == null) {
            instance = new StorageDirectory();
        }
        return instance;
    }

    public boolean init() {
        initDirectories();
        return true;
    }
}
