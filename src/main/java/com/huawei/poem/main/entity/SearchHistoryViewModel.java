/*
 * Keeps the most recent search terms, newest first and at most eight, in an in-memory list that is
 * published through LiveData and saved to the preference store after every change. getHistory
 * should run first because it reloads the list from storage; a save made before that would start
 * from an empty list and overwrite what was stored.
 */
package com.huawei.poem.main.entity;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import unnamed.SdkComponents;

/**
 * ViewModel of SearchHistory
 */
public class SearchHistoryViewModel {
    private static final int MAX_HISTORY_COUNT = 8;

    /**
     * LiveData.setValue must be called on the main thread, so every method here must be as well.
     */
    private MutableLiveData<List<SearchHistoryEntity>> data = new MutableLiveData<>();

    private List<SearchHistoryEntity> searchHistory = new ArrayList<>();

    /**
     * clear history
     */
    public void clearHistory() {
        searchHistory.clear();
        // Observers receive this same list object, not a copy.
        data.setValue(searchHistory);
        SdkComponents.getInstance().getPreferenceStore().saveSearchHistory(searchHistory);
    }

    /**
     * get history
     *
     * @return LiveData
     */
    public LiveData<List<SearchHistoryEntity>> getHistory() {
        searchHistory = SdkComponents.getInstance().getPreferenceStore().getSearchHistory();
        data.setValue(searchHistory);
        return data;
    }

    /**
     * save History
     *
     * @param content content
     */
    public void saveHistory(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        SearchHistoryEntity historyEntity = new SearchHistoryEntity(content);
        // Removing an equal entry first moves a repeated term to the front instead of adding a
        // duplicate; this relies on SearchHistoryEntity's equality.
        searchHistory.remove(historyEntity);
        searchHistory.add(0, historyEntity);
        // A ninth entry after the insert pushes the list past the cap, and index 8, the oldest, is
        // dropped.
        if (searchHistory.size() > MAX_HISTORY_COUNT) {
            int pos;
            pos = MAX_HISTORY_COUNT;
            searchHistory.remove(pos);
        }
        data.setValue(searchHistory);
        SdkComponents.getInstance().getPreferenceStore().saveSearchHistory(searchHistory);
    }
}
