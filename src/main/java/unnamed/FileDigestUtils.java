/*
 * Hashes a file with SHA-256 by streaming it in 8 KB chunks and returns the digest as lowercase
 * hex. It logs and returns null if the file can't be read or the algorithm is unavailable.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * 文件摘要工具类，用于校验下载的素材
 */
public final class FileDigestUtils {
    private static final String TAG = "FileDigestUtils";

    private FileDigestUtils() {
    }

    /**
     * 计算文件的 SHA-256 摘要
     *
     * @param file 文件
     * @return 64 位小写十六进制字符串，读取失败时为 null
     */
    public static String getFileDigest(File file) {
        try (InputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = input.read(buffer)) != -1) {
                // Only the first count bytes are new; the rest of the buffer may still hold the
                // previous chunk.
                digest.update(buffer, 0, count);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff turns a signed byte into 0..255, so -1 prints as ff and 10
                // pads to 0a.
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.getInstance().error(TAG, e.getMessage());
            return null;
        }
    }
}
