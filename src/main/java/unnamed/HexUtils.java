/*
 * Converts byte arrays to lowercase hex strings and hex text back to bytes. Both directions return
 * an empty result for null or empty input, and hexToBytes also returns an empty array when a digit
 * cannot be parsed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

public final class HexUtils {

    /**
     * bytes to hex string
     *
     * @param bytes bytes
     * @return hex str
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns the signed byte into 0–255. For example, -1 becomes 255 and
            // prints "ff", not "ffffffff".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            // Values below 16 give only one digit (10 gives "a"), so a '0' is added first to keep
            // two characters per byte.
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * hex string to bytes
     *
     * @param hex hex
     * @return byte[]
     */
    public static byte[] hexToBytes(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return new byte[0];
        }
        try {
            // Locale.ENGLISH keeps the case mapping the same in every default locale.
            hex = hex.toUpperCase(Locale.ENGLISH);
        } catch (Throwable e) {
            LogUtils.error("HexUtil", "hex string toUpperCase exception : " + e.getMessage());
            return new byte[0];
        }
        // For odd-length input the last character is dropped. For example, "ABC" gives the single
        // byte 0xAB.
        int len = hex.length() / 2;
        byte[] result = new byte[len];
        try {
            byte[] bytes = hex.getBytes("UTF-8");
            for (int i = 0; i < len; i++) {
                // 左前 固定4bit
                byte highDegit = (byte) (Byte.decode("0x" + new String(new byte[] {bytes[i * 2]}, "UTF-8"))
                        .byteValue() << 4);
                // 右后 固定4bit
                byte lowDegit = Byte.decode("0x" + new String(new byte[] {bytes[i * 2 + 1]}, "UTF-8"))
                        .byteValue();

                // 合并
                // 左4bit拼 右4bit
                result[i] = (byte) (highDegit ^ lowDegit);
            }
        } catch (UnsupportedEncodingException | NumberFormatException e) {
            LogUtils.error("HexUtil", "hex string 2 byte array exception : " + e.getMessage());
            return new byte[0];
        }
        return result;
    }
}
