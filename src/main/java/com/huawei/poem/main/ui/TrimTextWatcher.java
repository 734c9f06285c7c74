/*
 * Removes leading and trailing whitespace from an EditText as the user types, rewrites the text
 * and places the caret. The setText call fires this watcher again, and that pass sees already
 * trimmed text and returns at once.
 */
package com.huawei.poem.main.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import unnamed.Logger;

/**
 * 去除输入内容首尾空白
 */

public class TrimTextWatcher implements TextWatcher {

    private EditText editText = null;

    public TrimTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String orig = s.toString();
            String newStr = s.toString().trim();
            // Returning early on unchanged text stops the endless loop setText would otherwise
            // cause.
            if (newStr.equals(orig)) {
                return;
            }
            editText.setText(newStr);
            if (newStr.length() == 0) {
                // If the text was all whitespace, the field is now empty and the caret goes to 0.
                editText.setSelection(0);
            } else {
                // A caret past the trimmed end goes to the end. Typing a space after "ab" gives
                // start 2, so the caret lands at 2.
                if (start >= newStr.length()) {
                    editText.setSelection(newStr.length());
                } else {
                    // Otherwise the caret goes to where the change began. Typing a space before
                    // "ab" gives " ab" with start 0, which trims to "ab" with the caret at 0.
                    editText.setSelection(start);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // A caret position the trimmed text cannot hold is logged instead of crashing.
            Logger.getInstance().error("CoupletTextWatcher", e.getMessage());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
