/*
 * Encodes bytes as standard Base64 text, using a 64-character alphabet plus '=' for padding. A
 * lookup table from each alphabet character back to its 6-bit value is also built once, when the
 * class loads.
 */
package unnamed;

/**
 * BASE-64编码
 *
 */

public final class Base64 {

    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
            .toCharArray();

    private static byte[] decodeTable = new byte[256];

    static {
        for (int i = 0; i < 256; i++) {
            // Every byte starts at -1, so any character outside the alphabet, including '=', maps
            // to -1.
            decodeTable[i] = -1;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            decodeTable[i] = (byte) (i - 'A');
        }

        for (int i = 'a'; i <= 'z'; i++) {
            decodeTable[i] = (byte) (i + 26 - 'a');
        }

        for (int i = '0'; i <= '9'; i++) {
            decodeTable[i] = (byte) (i + 52 - '0');
        }

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
    }

    /**
     * 将字节数组转换为BASE-64编码。
     *
     * @param in 输入字节数组
     * @return BASE-64编码的字节数组
     */
    public static byte[] encode(byte[] in) {
        // Each group of up to three input bytes becomes four characters, rounded up. For example,
        // 4 input bytes give (4 + 2) / 3 * 4 = 8 output bytes.
        byte[] out = new byte[(in.length + 2) / 3 * 4];
        for (int source = 0, destination = 0; source < in.length; source += 3, destination += 4) {
            // Packs up to three bytes into one 24-bit number, with the first byte highest; any
            // byte missing at the end stays zero.
            int number = (in[source] & 0xFF) << 8;
            boolean moreInfo1 = (source + 1 < in.length);
            if (moreInfo1) {
                number |= (in[source + 1] & 0xFF);
            }
            number = number << 8;
            boolean moreInfo2 = (source + 2 < in.length);
            if (moreInfo2) {
                number |= (in[source + 2] & 0xFF);
            }

            // Index 64 is '=', so absent input bytes become padding. One trailing byte yields two
            // characters followed by "==".
            out[destination + 3] = (byte) alphabet[moreInfo2 ? (number & 0x3F) : 64];
            number = number >> 6;
            out[destination + 2] = (byte) alphabet[moreInfo1 ? (number & 0x3F) : 64];
            number = number >> 6;
            out[destination + 1] = (byte) alphabet[number & 0x3F];
            number = number >> 6;
            out[destination + 0] = (byte) alphabet[number & 0x3F];
        }
        return out;
    }
}
