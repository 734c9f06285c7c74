/*
 * Screen listing follow notifications with cursor paging. The first page is requested after
 * sign-in or from the network error view, and later pages from the adapter's load-more callback,
 * each using the last shown id. Results arrive through the presenter in onSuccess and onFail,
 * which set the list, the load-more state and the empty or error views.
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
import com.huawei.poem.message.adapter.FollowMsgAdapter;
import com.huawei.poem.message.entity.FollowMessage;
import com.huawei.poem.message.entity.FollowMessageResponse;
import com.huawei.poem.message.entity.QueryMessageReq;
import com.huawei.poem.my.ui.PersonalPageActivity;

import unnamed.MessagePresenter;
import unnamed.ResourceUtils;

/**
 * 关注消息.
 */
public class FollowMsgActivity extends BaseMsgActivity {
    private RecyclerView followRecycler;
    private FollowMsgAdapter followAdapter;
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
        // Clearing the cursor first makes the request ask for the first page and makes the next
        // success replace the list.
        lastMessageId = "";
        // The error view is hidden while the retry is under way.
        netErrorView.setVisibility(View.GONE);
        requestManager.queryFollowMessages(new QueryMessageReq(lastMessageId, "follow"));
    }

    @Override
    public void onFail(String methodName, String message, final int codeCd, boolean cache, boolean showToast) {
        super.onFail(methodName, message, codeCd, cache, showToast);
        // Only the message list path is handled here; other failures go to the base class alone.
        if ("path_message_list".equals(methodName)) {
            // A failed page takes its load-more row away, so a later drag can ask for it again.
            followAdapter.removeLoadMore();
        }
        // Only an empty list changes to the network error view or the no-data layout.
        if ("path_message_list".equals(methodName) && followAdapter.getDataCount() <= 0) {
            // A failure whose message equals the net_error string shows the retry view; any other
            // message shows the no-data layout, so the two are never shown together.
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
            FollowMessageResponse response =
                    requestManager.getResponseParser().parse(resultObj, FollowMessageResponse.class);
            // A response that does not parse, or carries a code other than 200, changes nothing
            // and leaves the load-more row as it was.
            if (response != null && response.getResultCode() == 200) {
                // An empty page leaves both the list and the cursor unchanged, so the next
                // load-more repeats the same cursor.
                if (response.getData() != null && !response.getData().isEmpty()) {
                    followAdapter.updateItems(response.getData(), TextUtils.isEmpty(lastMessageId));
                    // The cursor advances to the id of this page's last item; a page ending in id
                    // 42 makes the next request start from 42.
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                }
                // Checked after every parsed 200 response, so an empty first page shows the
                // no-data layout.
                noDataLayout.setVisibility(followAdapter.getDataCount() > 0 ? View.GONE : View.VISIBLE);
                // The server's more flag decides whether another page can be requested.
                followAdapter.setLoadMoreEnabled(response.isMore());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_msg;
    }

    @Override
    public void initData() {
        requestManager = new MessagePresenter(this);
        findViewById(R.id.img_back).setOnClickListener(v -> backToMainTab());
        followRecycler = findViewById(R.id.follow_recycler);
        netErrorView = findViewById(R.id.ne_net_error);
        netErrorView.setOnClickListener(v -> loadFirstPage());
        noDataLayout = findViewById(R.id.no_data);
        noDataTitle = findViewById(R.id.no_data_title);
        noDataImage = findViewById(R.id.no_data_iv);

        noDataTitle.setText(R.string.no_follow_msg);
        noDataImage.setImageResource(R.drawable.no_fans);

        followAdapter = new FollowMsgAdapter(this);
        followRecycler.setLayoutManager(new LinearLayoutManager(this));
        followRecycler.setAdapter(followAdapter);
        followAdapter.setListener(((view, type, position, typeVisibility, item) -> {
            // 点击头像，跳转关注者的个人主页
            if (view.getId() == R.id.img_avatar && item instanceof FollowMessage) {
                PersonalPageActivity.start(this, ((FollowMessage) item).getFollowerId());
            }
        }));
        // Load-more reads the cursor when it fires, so it continues from the last page received.
        followAdapter.setLoadMoreListener(
            () -> requestManager.queryFollowMessages(new QueryMessageReq(lastMessageId, "follow")));
    }

    /**
     * Signed in, on the first resume or after the sign-in this screen asked for: loads the list.
     */
    @Override
    protected void onLoginCompleted() {
        loadFirstPage();
    }
}
