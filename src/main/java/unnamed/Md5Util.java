/*
 * Computes an MD5 digest of a string or byte array and renders it as 32 lowercase hex characters.
 * Any exception is printed and turns into a null result.
 */
package unnamed;

import java.security.MessageDigest;

/**
 * md5加密工具类
 *
 */
public class Md5Util {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5OfString(String content) {
        String result = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // across charsets. Null content throws here and yields null.
            result = md5OfBytes(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String md5OfBytes(byte[] bytes) {
        String result = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            byte[] newBytes = messageDigest.digest();

            // 把密文转换成十六进制的字符串形式
            char[] resultChars = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = newBytes[i];
                // The high nibble comes first. For example, byte 0xA5 (-91) sign-extends to
                // 0xFFFFFFA5, and >>>4 followed by &0xf gives 'a', then &0xf gives '5'.
                resultChars[k++] = HEX_DIGITS[(byte0 >>> 4) & 0xf];
                resultChars[k++] = HEX_DIGITS[byte0 & 0xf];
            }
            result = new String(resultChars);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
