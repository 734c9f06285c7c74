/*
 * Screen where the user types a poem title in a search view, with saved history chips (at most two
 * lines) and four fixed suggestion chips. Tapping either kind of chip copies its text into the
 * query. Submitting accepts only characters in a fixed range, saves the title at the front of the
 * history, deduplicated and capped at 8, and returns it as the "title" extra with RESULT_OK.
 * initData binds the views before building the lists, because refreshHistory and the chip handlers
 * use historyLayout and searchView.
 */
package com.huawei.poem.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.main.adapter.SearchHistoryAdapter;
import com.huawei.poem.main.entity.SearchHistoryEntity;
import com.huawei.uikit.hwsearchview.widget.HwSearchView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SdkComponents;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;

/**
 * 写标题页面
 */

public class TitleEditActivity extends BaseActivity {

    private ImageView backButton;
    private TextView nextButton;
    private RecyclerView historyRecycler;
    private RecyclerView hotRecycler;
    private TextView clearButton;
    private HwSearchView searchView;
    private ConstraintLayout historyLayout;
    private SearchHistoryAdapter historyAdapter;
    private SearchHistoryAdapter hotAdapter;

    private void bindViews() {
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(view -> finish());
        nextButton = findViewById(R.id.tv_next);
        historyRecycler = findViewById(R.id.rv_history);
        hotRecycler = findViewById(R.id.rv_hot);
        clearButton = findViewById(R.id.tv_clear);
        // After clearing, refreshHistory hides the history block because the list is now empty.
        clearButton.setOnClickListener(view -> {
            SdkComponents.getInstance().getPreferenceStore().clearTitleHistory();
            refreshHistory();
        });
        searchView = findViewById(R.id.hw_search_view);
        historyLayout = findViewById(R.id.cl_history);
        nextButton.setOnClickListener(view -> submitSearch());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Next is only clickable and highlighted while the query is non-empty.
                setNextEnabled(!TextUtils.isEmpty(query));
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                submitSearch();
                return true;
            }
        });
        // Hides the search view's built-in icon.
        searchView.findViewById(R.id.hwsearchview_search_src_icon).setVisibility(View.GONE);
        setNextEnabled(false);
    }

    private void refreshHistory() {
        List<SearchHistoryEntity> historyEntityList = SdkComponents.getInstance()
            .getPreferenceStore().getTitleHistory();

        // The history block shows only when the stored list has at least one entry.
        historyLayout.setVisibility(historyEntityList != null && historyEntityList.size() > 0
            ? View.VISIBLE : View.GONE);
        historyAdapter.updateItems(historyEntityList, true);
        historyAdapter.notifyDataSetChanged();

        // The suggestion list is rebuilt from the same four fixed entries on every refresh.
        hotAdapter.updateItems(createDefaultHistory(), true);
        hotAdapter.notifyDataSetChanged();
    }

    private void initRecyclerViews() {
        MaxLinesFlexboxLayoutManager layoutManager = new MaxLinesFlexboxLayoutManager(this);
        // In FlexboxLayoutManager, 0 is the row direction, so chips wrap left to right across
        // lines.
        layoutManager.setFlexDirection(0);
        // History chips are limited to two lines.
        layoutManager.setMaxLine(2);
        historyRecycler.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter(this);
        hotAdapter = new SearchHistoryAdapter(this);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setListener((view, holder, position, type, entity) -> {
            if (entity instanceof SearchHistoryEntity) {
                SearchHistoryEntity temp = (SearchHistoryEntity) entity;
                searchView.setQuery(temp.getContent(), false);
            }
        });

        FlexboxLayoutManager hotLayoutManager = new FlexboxLayoutManager(this);
        hotLayoutManager.setFlexDirection(0);
        hotRecycler.setLayoutManager(hotLayoutManager);
        hotRecycler.setAdapter(hotAdapter);
        hotAdapter.setListener((view, holder, position, type, entity) -> {
            if (entity instanceof SearchHistoryEntity) {
                SearchHistoryEntity temp = (SearchHistoryEntity) entity;
                searchView.setQuery(temp.getContent(), false);
            }
        });

        refreshHistory();

        searchView.requestFocus();
        // Puts the focus into the text field itself so the user can start typing at once.
        searchView.findViewById(R.id.search_src_text).requestFocus();
    }

    private List<SearchHistoryEntity> createDefaultHistory() {
        List<SearchHistoryEntity> list = new ArrayList<>();
        SearchHistoryEntity entity = new SearchHistoryEntity("咏梅");
        list.add(entity);
        entity = new SearchHistoryEntity("青梅竹马");
        list.add(entity);
        entity = new SearchHistoryEntity("春江");
        list.add(entity);
        entity = new SearchHistoryEntity("瑞雪");
        list.add(entity);
        return list;
    }

    private void submitSearch() {
        // Queries that are empty or only whitespace are ignored, including a keyboard submit.
        if (TextUtils.isEmpty(searchView.getQuery().toString().trim())) {
            return;
        }
        String searchContent = searchView.getQuery().toString().trim();
        // 仅允许输入汉字
        for (int i = 0; i < searchContent.length(); i++) {
            char temp = searchContent.charAt(i);
            // Each character must be at least 0x4e00 and below 0x9fa5 (upper bound excluded). "春江"
            // passes, while a Latin letter or digit shows the hint toast and stops the submit.
            if (temp < 0x4e00 || temp >= 0x9fa5) {
                ToastUtils.showToast(getString(R.string.input_hint));
                return;
            }
        }
        Intent data = new Intent();
        data.putExtra("title", searchView.getQuery().toString().trim());
        List<SearchHistoryEntity> list = SdkComponents.getInstance().getPreferenceStore().getTitleHistory();
        SearchHistoryEntity temp = new SearchHistoryEntity(searchView.getQuery().toString().trim());
        list = addToHistory(list, temp);
        SdkComponents.getInstance().getPreferenceStore().saveTitleHistory(list);
        setResult(RESULT_OK, data);
        finish();
    }

    private List<SearchHistoryEntity> addToHistory(List<SearchHistoryEntity> list,
                                                   SearchHistoryEntity entity) {
        // The new entry goes in front, then the first older entry with the same text is removed
        // and the list returned without a cap. For ["春江","瑞雪"] plus "瑞雪", this gives
        // ["瑞雪","春江","瑞雪"] and then ["瑞雪","春江"].
        list.add(0, entity);
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).getContent().equals(entity.getContent())) {
                list.remove(i);
                return list;
            }
        }
        // Without a duplicate, only the 8 newest entries are kept.
        if (list.size() > 8) {
            return list.subList(0, 8);
        } else {
            return list;
        }
    }

    /**
     * Sets both the click state and the color, so a disabled Next looks gray and ignores taps.
     */
    private void setNextEnabled(boolean enable) {
        nextButton.setClickable(enable);
        nextButton.setTextColor(enable
            ? ResourceUtils.getColor(R.color.blue_00_7DFF)
            : ResourceUtils.getColor(R.color.gray_666666));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode is turned on before super.onCreate; initData turns it on again.
        enableImmersiveMode();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_title_edit;
    }

    @Override
    public void onSuccess(String requestId, Object result, Object params) {
    }

    @Override
    public void initData() {
        enableImmersiveMode();
        bindViews();
        initRecyclerViews();
    }
}
