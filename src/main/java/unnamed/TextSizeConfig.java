package unnamed;

/**
 * 诗词展示的默认字号（单位 sp）
 */
public final class TextSizeConfig {
    private static final TextSizeConfig INSTANCE = new TextSizeConfig();

    /**
     * 默认正文字号
     */
    private static final float CONTENT_TEXT_SIZE = 16f;

    /**
     * 默认标题字号
     */
    private static final float TITLE_TEXT_SIZE = 20f;

    private TextSizeConfig() {
    }

    public static TextSizeConfig getInstance() {
        return INSTANCE;
    }

    public float getContentTextSize() {
        return CONTENT_TEXT_SIZE;
    }

    public float getTitleTextSize() {
        return TITLE_TEXT_SIZE;
    }
}
