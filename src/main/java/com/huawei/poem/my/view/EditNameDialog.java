/*
 * Bottom-anchored dialog for editing one account text field. Mode 0 edits the display name with a
 * 16-character limit; any other mode edits the signature with a 40-character limit. The field is
 * prefilled from the account in the preference store. Confirm hands the mode and text to the
 * listener without dismissing, and cancel only dismisses. The mode must be set before the first
 * show, because onCreate reads it then.
 */
package com.huawei.poem.my.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.poem.R;

import unnamed.ResourceUtils;
import unnamed.SdkComponents;

public class EditNameDialog extends AlertDialog {
    private OnConfirmListener listener;
    private int mode;
    private EditText editText;
    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;

    public EditNameDialog(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the inflated layout draw its own shape.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.getWindow().setContentView(R.layout.edit_name_dialog);
        // Clearing this flag lets the soft keyboard appear for the EditText inside this
        // AlertDialog.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.getWindow().setGravity(Gravity.BOTTOM);
        // Back presses and outside taps do not close the dialog; only the cancel button dismisses
        // it.
        this.setCancelable(false);
        cancelButton = (TextView) this.findViewById(R.id.dialog_btn_cancel);
        confirmButton = (TextView) this.findViewById(R.id.dialog_btn_confirm);
        titleView = (TextView) this.findViewById(R.id.dialog_title);
        editText = (EditText) this.findViewById(R.id.dialog_edit);
        this.cancelButton.setOnClickListener(v -> this.dismiss());
        this.confirmButton.setOnClickListener(v -> {
            // The dialog stays open after confirm, and closing it is left to the listener.
            if (listener != null && editText != null) {
                listener.onConfirm(mode, editText.getText().toString());
            }
        });
        // onCreate runs once, on the first show, so changing the mode later does not update the
        // title, limit or text.
        if (mode == 0) {
            this.titleView.setText(R.string.my_base_info_name);
            this.editText.setHint(ResourceUtils.getFormatString(R.string.my_base_info_hint, 16));
            // The filter cuts typed and pasted text at 16 characters, and the hint is formatted
            // with the same number.
            this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            this.editText.setText(SdkComponents.getInstance().getPreferenceStore().getAccount().getDisplayName());
        } else {
            this.titleView.setText(R.string.my_base_info_sign);
            this.editText.setHint(ResourceUtils.getFormatString(R.string.my_base_info_hint, 40));
            this.editText
                    .setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
            this.editText.setText(SdkComponents.getInstance().getPreferenceStore().getAccount().getEditSignature());
        }
    }

    @Override
    public void show() {
        Context context = getContext();
        // Showing a dialog for a finishing activity fails because its window is going away, so
        // show does nothing in that case.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        super.show();
    }

    public interface OnConfirmListener {
        void onConfirm(int mode, String editText);
    }

    public static class EditBuilder {
        private EditNameDialog dialog;
        private OnConfirmListener listener;
        private Context context;

        public EditBuilder(Context context) {
            this.context = context;
            // The dialog is created here, so build returns the same instance each time. There is
            // no mode setter, so the mode stays 0 unless setMode is called on the result.
            dialog = new EditNameDialog(this.context);

        }

        public EditBuilder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Create an EditNameDialog instance.
         *
         * @return EditNameDialog
         */
        public EditNameDialog build() {
            dialog.setListener(listener);
            return dialog;
        }
    }
}
