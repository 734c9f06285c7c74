/*
 * Converts a string to UTF-8 bytes. For null or empty input, or an encoding failure, it logs a
 * message and returns an empty array.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * <p>
 * Common Utils
 * </p>
 */
public class CommonUtils {

    public static byte[] getUtf8Bytes(String str) {
        // The empty array serves as the result for both failure paths. errMsg is replaced inside
        // the catch, so the log shows which path was taken.
        byte[] bytes = new byte[0];
        String errMsg = "getUTF8Bytes, str is empty";
        if (!TextUtils.isEmpty(str)) {
            try {
                return str.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                errMsg = "getBytes error" + e.getClass().getSimpleName();
            }
        }
        Logger3.log("CommonUtils", errMsg, true);
        return bytes;
    }
}
