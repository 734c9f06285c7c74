/*
 * Text listener for the history search screen that reacts only after each edit, ignoring the
 * before and during callbacks.
 */
package com.huawei.poem.main.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 历史查询页面的输入监听：记下当前关键字并刷新查询结果
 */
public class HistoryTextWatcher implements TextWatcher {
    private final HistorySearchActivity activity;

    public HistoryTextWatcher(HistorySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The keyword is stored on the activity before the search callback runs, so both see the
        // same text.
        activity.keyword = s.toString();
        activity.onSearchTextChanged(activity.keyword);
    }
}
