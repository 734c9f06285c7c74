/*
 * Shows a searchable list of poems from the local search history and opens a tapped poem in
 * PoemInfoActivity. The history is reloaded from the preference store on resume and when the
 * history-update event arrives. Each search passes the current results, the history and the text
 * to PoemSearchUtils. It then either shows the empty view or refreshes the adapter with the
 * results in reversed order.
 */
package com.huawei.poem.main.ui;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.main.adapter.HistorySearchAdapter;
import com.huawei.poem.main.entity.PoemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.JsonUtils;
import unnamed.PoemSearchUtils;
import unnamed.SdkComponents;

/**
 * 历史查询页面
 *
 */
public class HistorySearchActivity extends SearchBaseActivity implements View.OnClickListener, View.OnTouchListener {

    private TextView emptyView;

    /**
     * Holds the list the adapter shows; filterPoems replaces its contents with each search result,
     * and it is passed back into the next search.
     */
    private List<PoemEntity> poemList = new ArrayList<>();

    /**
     * Cached history from the preference store, cleared and refilled by loadHistory.
     */
    private List<PoemEntity> historyList = new ArrayList<>();

    private RecyclerView recyclerView;

    private HistorySearchAdapter adapter;

    String keyword;

    /**
     * Handed to the base class through getTextWatcher.
     */
    private TextWatcher textWatcher = new HistoryTextWatcher(this);

    @Override
    public void onItemAction(String type, Object target, Object data) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_search;
    }

    private void startPoemInfo(PoemEntity poemEntity) {
        Intent intent = new Intent(this, PoemInfoActivity.class);
        intent.putExtra("poem_entity", JsonUtils.toJson(poemEntity));
        com.huawei.secure.android.common.intent.a.a(this, intent);
    }

    @Override
    protected void onSearchTextChanged(String s) {
        super.onSearchTextChanged(s);

        // This search only picks which view to show; filterPoems runs it again with the same
        // arguments, since poemList does not change between the two calls.
        List<PoemEntity> temp = PoemSearchUtils.search(poemList, historyList, s);
        if (temp.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            filterPoems(s);
        }
    }

    final void filterPoems(String keyword) {
        List<PoemEntity> temp = PoemSearchUtils.search(poemList, historyList, keyword);
        poemList.clear();
        poemList.addAll(temp);

        if (poemList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            // The reverse happens in place after the results are stored, so for results a, b, c
            // the adapter shows c, b, a, and that reversed list is also what the next search
            // receives.
            Collections.reverse(poemList);
            adapter.updateItems(poemList, true);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindViews() {
        editText = findViewById(R.id.search);
        emptyView = findViewById(R.id.empty_tv);
        setupSearchInput(editText);
        recyclerView = findViewById(R.id.search_result);
        TextView cancelText = findViewById(R.id.cancel);
        cancelText.setOnClickListener(this);
    }

    private void clearSearch() {
        // With no keyword the cancel button closes the page; otherwise it clears the input and
        // sets it up again, leaving the page open.
        if (keyword == null || keyword.isEmpty()) {
            finish();
        } else {
            editText.setText("");
            setupSearchInput(editText);
        }
    }

    private void loadHistory() {
        historyList.clear();
        List<PoemEntity> temp = SdkComponents.getInstance().getPreferenceStore().getLocalHistoryPoems();
        if (temp.isEmpty()) {
            return;
        }
        historyList.addAll(temp);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setChangeDuration(0);
        }

        // 设置Adapter
        adapter = new HistorySearchAdapter(this);

        // Only clicks whose payload is a PoemEntity open the detail page; other payloads are
        // ignored.
        adapter.setListener((view, objEvent, what, position, obj) -> {
            if (obj instanceof PoemEntity) {
                PoemEntity entity = (PoemEntity) obj;
                startPoemInfo(entity);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        // bindViews assigns recyclerView and editText, so it must run before the RecyclerView
        // setup and event binding.
        enableImmersiveMode();
        bindViews();
        initRecyclerView();
        bindSearchEvents();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                clearSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both lists are null after this point, so no method that uses them may run once the
        // activity is destroyed.
        poemList = null;
        historyList = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent eventBusEvent) {
        // 历史数据更新后重新加载
        if (20 == eventBusEvent.getType()) {
            loadHistory();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadHistory();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.setCursorVisible(true);
        }
        // Returning false leaves the touch unconsumed, so the view still handles it normally after
        // the cursor is shown.
        return false;
    }

    @Override
    protected TextWatcher getTextWatcher() {
        return textWatcher;
    }
}
