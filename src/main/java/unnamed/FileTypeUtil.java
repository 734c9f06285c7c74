package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class FileTypeUtil {
    // Reads the first 20 bytes of the file and returns them as hex
    private static String readFileHeader(String filePath) throws IOException {
        FileInputStream inputStream = null;
        byte[] bytes = new byte[20];
        try {
            inputStream = new FileInputStream(filePath);
            // read may fill fewer than 20 bytes or return -1. Unfilled bytes stay 0, so the hex is
            // always 40 characters.
            int count = inputStream.read(bytes, 0, 20);
            Logger.getInstance().log("FileTypeUtil", "read count" + count);
        } catch (IOException e) {
            Logger.getInstance().log(e.getMessage());
            throw e;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.getInstance().log(e.getMessage());
                }
            }
        }
        return toHex(bytes);
    }

    private static String toHex(byte[] buffer) {
        StringBuilder hex = new StringBuilder();
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                int value = buffer[i] & 255;
                String hv = Integer.toHexString(value);
                // Pads single digits so every byte gives two characters; for example, 10 becomes
                // "0a".
                if (hv.length() < 2) {
                    hex.append(0);
                }
                hex.append(hv);
            }
            return hex.toString();
        }
        return null;
    }

    // Falls back to JPEG when the header cannot be read or matches no known type
    public static FileType getFileType(String filePath) {
        String headHex = null;
        try {
            headHex = readFileHeader(filePath);
        } catch (IOException e) {
            Logger.getInstance().log(e.getMessage());
        }
        if (headHex == null || headHex.length() == 0) {
            return FileType.JPEG;
        }
        // Signatures from getValue() are matched against upper case. The first match in
        // FileType.values() order wins, so a shorter prefix declared earlier shadows longer ones.
        String upperHex = headHex.toUpperCase(Locale.ROOT);
        FileType[] values = FileType.values();
        int length = values.length;
        for (int i = 0; i < length; i++) {
            FileType type = values[i];
            if (upperHex.startsWith(type.getValue())) {
                return type;
            }
        }
        return FileType.JPEG;
    }
}
