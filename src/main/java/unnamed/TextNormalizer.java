package unnamed;

/**
 * 文本比较前的规整
 */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    /**
     * 去掉文本中的所有空白字符（空格、换行等），null 视为空串
     *
     * @param text 文本
     * @return 规整后的文本
     */
    public static String normalize(String text) {
        return text == null ? "" : text.replaceAll("\\s", "");
    }
}
