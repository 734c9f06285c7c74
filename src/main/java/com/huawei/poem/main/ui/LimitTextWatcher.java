/*
 * Keeps an EditText trimmed and capped at maxLength by rewriting its text inside onTextChanged.
 * Each setText fires this watcher again, and that second pass finds text that is already trimmed
 * and short enough and leaves it.
 */
package com.huawei.poem.main.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import unnamed.Logger;

/**
 * 限制edittext输入字符数量
 */

public class LimitTextWatcher implements TextWatcher {

    private EditText editText;

    private int maxLength;

    public LimitTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String orig = s.toString();
            String newStr = s.toString().trim();
            // Trimming comes first. When whitespace was removed, the length is not checked in this
            // pass; the setText call triggers another pass that applies the limit.
            if (!newStr.equals(orig)) {
                editText.setText(newStr);
                editText.setSelection(Math.min(start + count, newStr.length()));
            } else if (newStr.length() > maxLength) {
                // The cut text is trimmed again in case the cut ends on a space. With maxLength 4,
                // "abc de" becomes "abc " and then "abc".
                newStr = newStr.substring(0, maxLength).trim();
                editText.setText(newStr);
                // The caret goes to the end of the inserted text, but never past the new length.
                editText.setSelection(Math.min(start + count, newStr.length()));
            }
        } catch (IndexOutOfBoundsException e) {
            Logger.getInstance().error("CoupletTextWatcher", e.getMessage());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
