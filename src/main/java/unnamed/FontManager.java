/*
 * Eager singleton created at class load; its one method gives list text Typeface.DEFAULT, so every
 * caller shares one typeface.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * 应用字体管理
 */
public final class FontManager {
    private static final FontManager INSTANCE = new FontManager();

    private FontManager() {
    }

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /**
     * 列表文字使用的默认字体（应用未内置字体文件，使用系统默认字体）
     *
     * @return Typeface
     */
    public Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }
}
