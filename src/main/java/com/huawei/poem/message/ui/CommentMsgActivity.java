/*
 * Shows the signed-in user's comment messages as a paged list. After sign-in completes,
 * loadFirstPage asks the presenter for the first page of type comment with an empty cursor.
 * onSuccess replaces or appends rows and saves the last row's id as the cursor, which the
 * adapter's load-more callback sends for the next page. onFail and onSuccess switch between the
 * list, the empty view and the network-error view, and tapping the error view restarts from the
 * first page. Tapping a row opens the commented post; tapping the avatar opens the commenter's
 * profile.
 */
package com.huawei.poem.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.common.widget.NetErrorView;
import com.huawei.poem.message.adapter.CommentMsgAdapter;
import com.huawei.poem.message.entity.CommentMsgEntity;
import com.huawei.poem.message.entity.MessageResponse;
import com.huawei.poem.message.entity.QueryMessageReq;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.SquaresDetailActivity;
import com.huawei.secure.android.common.intent.a;

import unnamed.MessagePresenter;
import unnamed.ResourceUtils;

/**
 * 消息 评论消息.
 */
public class CommentMsgActivity extends BaseMsgActivity {
    private CommentMsgAdapter commentAdapter;
    private RecyclerView messageRecycler;

    private ImageView noDataImage;
    private ConstraintLayout noDataLayout;
    private TextView noDataTitle;
    private NetErrorView netErrorView;

    private MessagePresenter requestManager;

    /**
     * Paging cursor: empty means the next response is the first page and replaces the list;
     * otherwise it holds the id of the last row shown and is sent with the next request.
     */
    private String lastMessageId = "";

    /**
     * 展示整个的错误信息
     *
     * @param methodName
     * @param message
     * @param codeCd
     */
    @Override
    public void onFail(String methodName, String message, final int codeCd, boolean cache, boolean showToast) {
        super.onFail(methodName, message, codeCd, cache, showToast);
        if ("path_message_list".equals(methodName)) {
            // A failed page takes its load-more row away, so a later drag can ask for it again.
            commentAdapter.removeLoadMore();
            // The error views appear only over an empty list; with rows already shown, a failed
            // page leaves them in place.
            if (commentAdapter.getDataCount() <= 0) {
                // The network-error view is chosen only when the message equals the net_error
                // string; any other failure shows the empty view.
                if (ResourceUtils.getString(R.string.net_error).equals(message)) {
                    noDataLayout.setVisibility(View.GONE);
                    netErrorView.setVisibility(View.VISIBLE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    netErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 展示数据
     *
     * @param methodName
     * @param resultObj
     * @param resultDesc
     */
    @Override
    public void onSuccess(final String methodName, final Object resultObj, final Object resultDesc) {
        super.onSuccess(methodName, resultObj, resultDesc);
        if ("path_message_list".equals(methodName)) {
            // Example: with an empty cursor a page of 10 rows replaces the list and the cursor
            // becomes the 10th row's id; a later page of 4 is appended, giving 14 rows, and an
            // empty page leaves rows and cursor unchanged.
            MessageResponse response = requestManager.getResponseParser().parse(resultObj, MessageResponse.class);
            // Only result code 200 is handled; other codes and unparsable results change nothing
            // on screen.
            if (response != null && response.getResultCode() == 200) {
                // 判断列表是否为空
                if (response != null && response.getData() != null && !response.getData().isEmpty()) {
                    // 判断是否是第一页
                    commentAdapter.updateItems(response.getData(), TextUtils.isEmpty(lastMessageId));
                    // 记录最后一条消息id
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                }

                // 判断数据列表是否还有数据
                if (commentAdapter.getDataCount() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }

                // Updated on every successful response, including an empty page, so a false isMore
                // stops further load-more requests.
                commentAdapter.setLoadMoreEnabled(response.isMore());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_msg;
    }

    @Override
    public void initData() {
        requestManager = new MessagePresenter(this);

        // Back goes through backToMainTab, so a screen opened without message_from returns to the
        // main tabs.
        findViewById(R.id.img_back).setOnClickListener(v -> backToMainTab());
        messageRecycler = findViewById(R.id.message_recycler);
        // 没有数据的页面
        noDataLayout = findViewById(R.id.no_data);
        netErrorView = findViewById(R.id.ne_net_error);
        // 重新加载
        netErrorView.setOnClickListener(v -> {
            // 重新从头开始加载
            loadFirstPage();
        });
        noDataTitle = findViewById(R.id.no_data_title);
        noDataImage = findViewById(R.id.no_data_iv);

        noDataTitle.setText(R.string.no_comment_msg);
        noDataImage.setImageResource(R.drawable.no_comment_content);

        // 评论列表
        commentAdapter = new CommentMsgAdapter(this);
        messageRecycler.setLayoutManager(new LinearLayoutManager(this));
        messageRecycler.setAdapter(commentAdapter);
        // The adapter calls loadNextPage when it wants more rows; that call sends the current
        // lastMessageId unchanged.
        commentAdapter.setLoadMoreListener(this::loadNextPage);
        commentAdapter.setListener(((view, type, position, typeVisibility, item) -> {
            // 点击评论的布局
            if (view.getId() == R.id.comment_layout && item instanceof CommentMsgEntity) {
                // The post id travels inside a Bundle stored under key_postId, with the key
                // contentId.
                Intent intent = new Intent(this, SquaresDetailActivity.class);
                Bundle bundle = new Bundle();
                // 帖子唯一id
                bundle.putString("contentId", ((CommentMsgEntity) item).getCommentedPostId());
                intent.putExtra("key_postId", bundle);
                a.a(this, intent);
            }
            // 点击头像，跳转个人主页
            if (view.getId() == R.id.img_avatar && item instanceof CommentMsgEntity) {
                // Comment rows use commentatorsId as the profile to open.
                PersonalPageActivity.start(this, ((CommentMsgEntity) item).getCommentatorsId());
            }
        }));
    }

    /**
     * 加载第一页.
     */
    private void loadFirstPage() {
        // 置空之前的最后一个id
        lastMessageId = "";
        // Hides the error view before the request so a retry does not keep showing it; the empty
        // view stays as it was until the response arrives.
        netErrorView.setVisibility(View.GONE);
        // 加载评论列表
        requestManager.queryMessageList(new QueryMessageReq(lastMessageId, "comment"));
    }

    /**
     * 加载下一页.
     */
    private void loadNextPage() {
        // 加载评论列表
        requestManager.queryMessageList(new QueryMessageReq(lastMessageId, "comment"));
    }


    /**
     * Left empty: a failed sign-in loads nothing and leaves the views as they are.
     */
    @Override
    protected void onHwAuthFailed() {

    }

    /**
     * Starts the list from the first page once sign-in is reported complete.
     */
    @Override
    protected void onLoginCompleted() {
        // 加载第一页（已登录时）
        loadFirstPage();
    }
}
