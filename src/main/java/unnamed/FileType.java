/*
 * Pairs four image types with the uppercase hex of their leading header bytes, for matching
 * against a file's start.
 */
package unnamed;

/**
 * 文件类型及其文件头的十六进制签名（大写）
 */
public enum FileType {
    JPEG("FFD8FF"),
    PNG("89504E47"),
    GIF("47494638"),
    BMP("424D");

    private final String value;

    FileType(String value) {
        this.value = value;
    }

    /**
     * 获取文件头签名
     *
     * @return 十六进制大写签名
     */
    public String getValue() {
        return value;
    }
}
