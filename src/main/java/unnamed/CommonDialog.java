/*
 * AlertDialog whose title, content and single positive button are filled from DialogParams in
 * onCreate; with null params it sets no layout, so a subclass can supply its own. The constructors
 * only store the listener and params and pick a theme, so params must be set before the dialog is
 * first shown.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.poem.R;

/**
 * 单按钮提示弹框，也是其它自定义弹框的基类
 */
public class CommonDialog extends AlertDialog {
    /**
     * 主题样式: 0：系统默认样式 1：应用自定义弹框样式
     */
    private static final int THEME_CUSTOM = 1;

    private ButtonClickListener listener;

    /**
     * 弹框展示的数据，为空时由子类自行设置布局
     */
    private DialogParams params;

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param listener   按钮监听
     * @param params     弹框展示的数据
     * @param cancelable 是否可以取消
     */
    public CommonDialog(Context context, ButtonClickListener listener, DialogParams params, boolean cancelable) {
        this(context, listener, params, cancelable, THEME_CUSTOM);
    }

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param listener   按钮监听
     * @param params     弹框展示的数据
     * @param cancelable 是否可以取消
     * @param theme      主题样式: 0：系统默认样式 1：应用自定义弹框样式
     */
    public CommonDialog(Context context, ButtonClickListener listener, DialogParams params, boolean cancelable,
        int theme) {
        // Theme 1 uses the app's KickOutDialog style; any other value passes 0, for which
        // AlertDialog falls back to the context's default alert dialog theme.
        super(context, theme == THEME_CUSTOM ? R.style.KickOutDialog : 0);
        this.listener = listener;
        this.params = params;
        // With false, back and outside touches do not close the dialog, so in the built-in layout
        // only the button does.
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after super.onCreate leaves the content view to the subclass.
        if (params == null) {
            return;
        }
        setContentView(R.layout.common_dialog_layout);
        TextView title = findViewById(R.id.tv_title);
        // An empty title hides the title view, so the content sits at the top.
        if (TextUtils.isEmpty(params.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(params.getTitle());
        }
        TextView content = findViewById(R.id.tv_content);
        content.setText(params.getContent());
        TextView button = findViewById(R.id.tv_positive);
        // Empty button text or a color of 0 keeps the layout's own text and color, so 0 cannot
        // stand for a fully transparent color here.
        if (!TextUtils.isEmpty(params.getButtonText())) {
            button.setText(params.getButtonText());
        }
        if (params.getButtonColor() != 0) {
            button.setTextColor(params.getButtonColor());
        }
        button.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the callback runs while the
            // dialog is already closing.
            dismiss();
            if (listener != null) {
                listener.onPositive(v);
            }
        });
    }

    /**
     * 弹框按钮点击监听
     */
    public interface ButtonClickListener {
        /**
         * 确定按钮点击
         *
         * @param view 按钮
         */
        void onPositive(View view);

        /**
         * 取消按钮点击
         *
         * @param view 按钮
         */
        void onNegative(View view);
    }
}
