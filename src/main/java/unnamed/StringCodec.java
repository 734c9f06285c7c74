package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地存储值的编码：编码与解码互逆，解码不能识别的值原样返回
 */
public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Keys and values written before encoding, or by other code, are not encoded: they come back as they are.
     */
    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    public static String encodeInt(int value) {
        return encode(String.valueOf(value));
    }

    /**
     * A value that does not decode to a number gives 0.
     */
    public static int decodeInt(String value) {
        try {
            return Integer.parseInt(decode(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String encodeBoolean(boolean value) {
        return encode(String.valueOf(value));
    }

    public static boolean decodeBoolean(String value) {
        return Boolean.parseBoolean(decode(value));
    }
}
