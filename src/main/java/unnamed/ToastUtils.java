package unnamed;

import android.widget.Toast;

/**
 * Toast 提示工具类
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    /**
     * 显示短时 Toast
     *
     * @param msg 提示内容
     */
    public static void showToast(String msg) {
        Toast.makeText(AppContext.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
