/*
 * Edit text that reports the back key to a listener before the input method handles it, so callers
 * learn of a back press while the keyboard is up.
 */
package com.huawei.poem.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 对BACK 事件进行处理
 */
public class KeyBackEditText extends AppCompatEditText {

    private KeyBackListener keyBackListener;

    public KeyBackEditText(Context context) {
        super(context);
    }

    public KeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Fires only on key up, so one press notifies once; returning false leaves the normal back
        // handling in place, such as hiding the keyboard.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && keyBackListener != null) {
            keyBackListener.onKeyBack();
        }
        return false;
    }

    public void setKeyBackListener(KeyBackListener keyBackListener) {
        this.keyBackListener = keyBackListener;
    }

    public interface KeyBackListener {
        void onKeyBack();
    }

}
