/*
 * Gives the default poem title and body sizes and derives a larger or smaller size from a size
 * level, by adding or subtracting one fixed step.
 */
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

    /**
     * 字号档位：大、中、小
     */
    private static final int LARGE = 1008;

    /**
     * Medium, 1009, has no constant of its own: like any other value it gets no step and so keeps
     * the default size.
     */
    private static final int SMALL = 1010;

    /**
     * 大、小档相对默认字号的增减
     */
    private static final float STEP = 2f;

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

    /**
     * 按档位取正文字号，未知档位为默认字号
     *
     * @param sizeIndex 1008 大、1009 中、1010 小
     * @return 字号
     */
    public float getContentTextSize(int sizeIndex) {
        return CONTENT_TEXT_SIZE + getStep(sizeIndex);
    }

    /**
     * 按档位取标题字号，未知档位为默认字号
     *
     * @param sizeIndex 1008 大、1009 中、1010 小
     * @return 字号
     */
    public float getTitleTextSize(int sizeIndex) {
        return TITLE_TEXT_SIZE + getStep(sizeIndex);
    }

    /**
     * Large adds 2 and small subtracts 2, so the large body size is 18, the small title size is
     * 18, and medium or unknown levels stay at 16 and 20.
     */
    private float getStep(int sizeIndex) {
        if (sizeIndex == LARGE) {
            return STEP;
        }
        return sizeIndex == SMALL ? -STEP : 0f;
    }
}
