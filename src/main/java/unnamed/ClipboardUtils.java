/*
 * Copies plain text to the system clipboard and shows a toast confirming it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具类
 */
public final class ClipboardUtils {
    private ClipboardUtils() {
    }

    /**
     * 复制文本到剪贴板并提示
     *
     * @param label 剪贴内容标签
     * @param text 文本
     * @param toast 复制成功的提示
     */
    public static void copyToClipboard(String label, String text, String toast) {
        ClipboardManager manager =
                (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service nothing is copied and no toast is shown, so the toast appears
        // only after setPrimaryClip.
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
            ToastUtils.showToast(toast);
        }
    }
}
