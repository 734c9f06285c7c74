/*
 * An AlertDialog with a custom layout that shows one line of text, defaulting to the loading
 * string. setMessage may be called before or after the view exists. It stores the text and updates
 * the TextView once that is present, and onCreate applies the stored text. A dialog built from an
 * Activity remembers it, and show does nothing while that activity is finishing.
 */
package com.huawei.poem.foundation.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.poem.foundation.LayoutResIds;
import com.huawei.poem.foundation.StringResIds;
import com.huawei.poem.foundation.StyleResIds;
import com.huawei.poem.foundation.ViewIds;

public class ProgressDialog extends AlertDialog {
    private CharSequence message;
    private TextView tv;

    protected ProgressDialog(Context context) {
        super(context, StyleResIds.FoundProgressDialog);
        // Non-Activity contexts leave no owner, so the finishing check in show is skipped for
        // them.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public static ProgressDialog create(Context context) {
        return new ProgressDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.found_dialog_layout);
        tv = findViewById(ViewIds.tvContent);
        // An empty or unset message falls back to the loading string when the view is first built.
        if (TextUtils.isEmpty(message)) {
            message = getContext().getString(StringResIds.loading);
        }
        tv.setText(message);
    }

    @Override
    public void show() {
        Context context = getOwnerActivity();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }
        super.show();
    }

    @Override
    public void setMessage(CharSequence message) {
        // Text longer than 16 characters is replaced by the loading string. For example, a
        // 20-character message shows "loading" instead, while 16 characters or fewer are kept.
        if (!TextUtils.isEmpty(message) && message.length() > 16) {
            this.message = getContext().getString(StringResIds.loading);
        } else {
            this.message = message;
        }
        if (tv != null) {
            tv.setText(TextUtils.isEmpty(this.message) ? getContext().getString(StringResIds.loading) : this.message);
        }
    }
}
