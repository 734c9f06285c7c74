/*
 * Shows the system message list as a paged RecyclerView. initData creates the presenter, binds the
 * views and wires the adapter's load-more listener. It must run before any request, because every
 * other method uses requestManager, systemAdapter and the views it sets. onLoginCompleted and a
 * tap on the error view both call loadFirstPage. Results come back through onSuccess and onFail,
 * filtered by the "path_message_list" method name. Success fills or extends the list and moves the
 * lastMessageId cursor forward; failure drops the load-more row and, only for an empty list, picks
 * the error view or the no-data layout.
 */
package com.huawei.poem.message.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.widget.NetErrorView;
import com.huawei.poem.message.adapter.SystemMsgAdapter;
import com.huawei.poem.message.entity.QueryMessageReq;
import com.huawei.poem.message.entity.SystemMessageResponse;

import unnamed.MessagePresenter;
import unnamed.ResourceUtils;

/**
 * 系统消息.
 */
public class SystemMsgActivity extends BaseMsgActivity {
    private RecyclerView systemRecycler;
    private SystemMsgAdapter systemAdapter;
    private MessagePresenter requestManager;

    private ConstraintLayout noDataLayout;
    private TextView noDataTitle;
    private ImageView noDataImage;
    private NetErrorView netErrorView;

    /**
     * Paging cursor holding the id of the last entry shown. While it is empty, the next successful
     * page replaces the list instead of being appended.
     */
    private String lastMessageId = "";

    /**
     * 加载第一页.
     */
    private void loadFirstPage() {
        // Clearing the cursor makes TextUtils.isEmpty(lastMessageId) true in the next onSuccess,
        // so that page replaces any items already shown.
        lastMessageId = "";
        // The error view stays hidden while the retry runs; onFail shows it again only if the list
        // is still empty.
        netErrorView.setVisibility(View.GONE);
        requestManager.querySystemMessages(new QueryMessageReq(lastMessageId, "system"));
    }

    @Override
    public void onFail(String methodName, String message, final int codeCd, boolean cache, boolean showToast) {
        super.onFail(methodName, message, codeCd, cache, showToast);
        if ("path_message_list".equals(methodName)) {
            // A failed page takes its load-more row away, so a later drag can ask for it again.
            systemAdapter.removeLoadMore();
        }
        // Only an empty list changes to the network error view or the no-data layout.
        if ("path_message_list".equals(methodName) && systemAdapter.getItems().isEmpty()) {
            // A network failure is told apart from other failures only by comparing the message
            // text with the net_error string resource.
            if (ResourceUtils.getString(R.string.net_error).equals(message)) {
                netErrorView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                netErrorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSuccess(final String methodName, final Object resultObj, final Object resultDesc) {
        super.onSuccess(methodName, resultObj, resultDesc);
        if ("path_message_list".equals(methodName)) {
            SystemMessageResponse response =
                    requestManager.getResponseParser().parse(resultObj, SystemMessageResponse.class);
            // A null parse or any result code other than 200 leaves the items, the cursor, the
            // no-data layout and the load-more state as they were.
            if (response != null && response.getResultCode() == 200) {
                if (response.getData() != null && !response.getData().isEmpty()) {
                    // Example: the first page has 20 entries and the cursor is "", so the list is
                    // replaced. The cursor then becomes the 20th entry's id, and the next page of
                    // 20 is appended to make 40.
                    systemAdapter.updateItems(response.getData(), TextUtils.isEmpty(lastMessageId));
                    // The last entry's id becomes the cursor sent by the load-more listener's next
                    // QueryMessageReq.
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                }
                // This runs even when the page had no data. An empty first page shows the no-data
                // layout; an empty later page keeps the existing items, so the layout stays
                // hidden.
                noDataLayout.setVisibility(systemAdapter.getItems().isEmpty() ? View.VISIBLE : View.GONE);
                // The response's isMore flag decides whether scrolling keeps calling the load-more
                // listener.
                systemAdapter.setLoadMoreEnabled(response.isMore());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    public void initData() {
        requestManager = new MessagePresenter(this);
        findViewById(R.id.img_back).setOnClickListener(v -> backToMainTab());
        systemRecycler = findViewById(R.id.system_recycler);
        netErrorView = findViewById(R.id.ne_net_error);
        // Tapping the error view retries from the first page rather than from the current cursor.
        netErrorView.setOnClickListener(v -> loadFirstPage());
        noDataLayout = findViewById(R.id.no_data);
        noDataTitle = findViewById(R.id.no_data_title);
        noDataImage = findViewById(R.id.no_data_iv);

        // The no-data layout is shared markup, so this screen sets its own title and image.
        noDataTitle.setText(R.string.no_system_msg);
        noDataImage.setImageResource(R.drawable.no_comment_content);

        systemAdapter = new SystemMsgAdapter(this);
        systemRecycler.setLayoutManager(new LinearLayoutManager(this));
        systemRecycler.setAdapter(systemAdapter);
        // Each load-more request sends the current cursor, so it asks for the entries after the
        // last one shown.
        systemAdapter.setLoadMoreListener(
            () -> requestManager.querySystemMessages(new QueryMessageReq(lastMessageId, "system")));
    }

    /**
     * Signed in, on the first resume or after the sign-in this screen asked for: loads the list.
     */
    @Override
    protected void onLoginCompleted() {
        loadFirstPage();
    }
}
