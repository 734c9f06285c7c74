/*
 * Builds a one-button explanation dialog on top of CommonDialog, filling its parameters from the
 * given title and content.
 */
package unnamed;

import android.content.Context;

import com.huawei.poem.R;

/**
 * 权限说明弹框：用户拒绝权限后说明该权限的用途，只有一个“知道了”按钮
 */
public class PermissionDialog extends CommonDialog {
    /**
     * 构造方法
     *
     * @param context 上下文
     * @param title   权限名称
     * @param content 权限用途说明
     */
    public PermissionDialog(Context context, String title, String content) {
        super(context, null, createParams(context, title, content), true);
    }

    /**
     * Static because it runs inside the super() call, before the dialog instance exists; only
     * title, content and the single button text are set.
     */
    private static DialogParams createParams(Context context, String title, String content) {
        DialogParams params = new DialogParams();
        params.setTitle(title);
        params.setContent(content);
        params.setButtonText(context.getString(R.string.btn_knows_cancel));
        return params;
    }
}
