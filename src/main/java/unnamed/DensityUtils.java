package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * 屏幕密度与布局方向工具类
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    /**
     * dp 转 px，四舍五入
     *
     * @param context 上下文
     * @param dipValue dp 值
     * @return px 值
     */
    public static int dipToPx(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度 px，取不到时为 0
     */
    public static int getStatusBarHeight() {
        Context context = AppContext.getContext();
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 当前语言是否从右向左书写
     *
     * @return boolean
     */
    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
