package unnamed;

import android.graphics.drawable.Drawable;
import android.text.BidiFormatter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 资源读取工具类
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * 获取字符串
     *
     * @param resId 字符串资源 id
     * @return 字符串
     */
    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    /**
     * 获取格式化后的字符串
     *
     * @param resId 字符串资源 id
     * @param formatArgs 格式化参数
     * @return 字符串
     */
    public static String getFormatString(int resId, Object... formatArgs) {
        return AppContext.getContext().getString(resId, formatArgs);
    }

    /**
     * 获取颜色值
     *
     * @param resId 颜色资源 id
     * @return 颜色值
     */
    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getContext(), resId);
    }

    /**
     * 获取图片
     *
     * @param resId 图片资源 id
     * @return Drawable
     */
    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(AppContext.getContext(), resId);
    }

    /**
     * 获取复数字符串，数量同时作为格式化参数
     *
     * @param resId 复数资源 id
     * @param quantity 数量
     * @return 字符串
     */
    public static String getQuantityString(int resId, int quantity) {
        return AppContext.getContext().getResources().getQuantityString(resId, quantity, quantity);
    }

    /**
     * 获取复数字符串，数量以文本给出并原样填入
     *
     * @param resId 复数资源 id
     * @param count 数量文本，例如 "2.5"
     * @return 字符串
     */
    public static String getPluralString(int resId, String count) {
        int quantity = 0;
        try {
            quantity = (int) Float.parseFloat(count);
        } catch (NumberFormatException | NullPointerException e) {
            Logger.getInstance().warn("ResourceUtils", "count is not a number");
        }
        return AppContext.getContext().getResources().getQuantityString(resId, quantity, count);
    }

    /**
     * 显示用户输入的文本（昵称、签名），按文本自身方向显示
     *
     * @param view 文本控件
     * @param text 文本
     */
    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : BidiFormatter.getInstance().unicodeWrap(text));
    }
}
