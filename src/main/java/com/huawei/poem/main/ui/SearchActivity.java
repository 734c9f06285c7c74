/*
 * Search screen: a HwSearchView with a submit button, over a list of past searches. Queries sent
 * from the keyboard or the button are trimmed and checked by search, which saves accepted ones to
 * SearchHistoryViewModel and opens SearchResultActivity with them. The view model's live history
 * fills a flexbox list, and the whole history area is hidden when the list is null or empty.
 * Tapping an entry only fills the query box without searching, and the clear button empties the
 * history through the view model.
 */
package com.huawei.poem.main.ui;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.main.adapter.SearchHistoryAdapter;
import com.huawei.poem.main.entity.SearchHistoryEntity;
import com.huawei.poem.main.entity.SearchHistoryViewModel;
import com.huawei.uikit.hwsearchview.widget.HwSearchView;

import java.util.List;

import unnamed.ResourceUtils;
import unnamed.ToastUtils;

/**
 * 搜索页面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView historyRecycler;

    private TextView clearView;

    private HwSearchView searchView;

    private ConstraintLayout historyLayout;

    private TextView searchButton;

    private SearchHistoryViewModel historyViewModel;

    private SearchHistoryAdapter historyAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        enableImmersiveMode();
        getWindow().setStatusBarColor(Color.WHITE);
        bindViews();
        initHistory();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.tv_clear) {
            historyViewModel.clearHistory();
        }
    }

    private void bindViews() {
        historyRecycler = findViewById(R.id.search_history_recycler);
        clearView = findViewById(R.id.tv_clear);
        searchView = findViewById(R.id.main_search);
        historyLayout = findViewById(R.id.history_layout);
        searchButton = (TextView) findViewById(R.id.search_btn);
        ImageView backButton = findViewById(R.id.img_back);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                search(text.trim());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        searchButton.setOnClickListener((View v) -> {
            // Checks the raw query; a query of only spaces passes this check and is stopped by the
            // empty check in search after trimming.
            if (!TextUtils.isEmpty(searchView.getQuery())) {
                search(String.valueOf(searchView.getQuery()).trim());
            }
        });

        searchView.findViewById(R.id.hwsearchview_search_src_icon).setVisibility(View.GONE);

        backButton.setOnClickListener(this);
        clearView.setOnClickListener(this);
    }

    private void initHistory() {
        MaxLinesFlexboxLayoutManager layoutManager = new MaxLinesFlexboxLayoutManager(this);
        layoutManager.setFlexDirection(0);
        layoutManager.setMaxLine(2);
        historyRecycler.setLayoutManager(layoutManager);
        historyAdapter = new SearchHistoryAdapter(this);
        historyRecycler.setAdapter(historyAdapter);
        // Setting the query with submit false fills the box without starting a search.
        historyAdapter.setListener((view, holder, position, viewType, item) -> {
            if (item instanceof SearchHistoryEntity) {
                SearchHistoryEntity entity = (SearchHistoryEntity) item;
                searchView.setQuery(entity.getContent(), false);
            }
        });
        historyViewModel = new SearchHistoryViewModel();
        historyViewModel.getHistory().observe(this, (List<SearchHistoryEntity> historyEntities) -> {
            // The history area is hidden when the list is null or empty and shown otherwise; the
            // adapter gets the new list before it is redrawn.
            historyLayout.setVisibility(historyEntities != null && historyEntities.size() > 0 ? View.VISIBLE : View.GONE);
            historyAdapter.updateItems(historyEntities, true);
            historyAdapter.notifyDataSetChanged();
        });
        searchView.requestFocus();
        searchView.findViewById(R.id.search_src_text)
                .requestFocus();
    }

    private void search(String viewQuery) {
        if (TextUtils.isEmpty(viewQuery)) {
            return;
        }

        // Queries containing "%" or "_" are refused with a toast and neither saved nor searched:
        // "tang%" is rejected, "tang poems" is saved and opened.
        if (viewQuery.contains("%") || viewQuery.contains("_")) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.cant_input_illegal_text));
        } else {
            historyViewModel.saveHistory(viewQuery);
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("search_word", viewQuery);
            com.huawei.secure.android.common.intent.a.a(this, intent);
        }
    }

    @Override
    public void onSuccess(String taskUniqueName, Object responseData, Object request) {
    }
}
