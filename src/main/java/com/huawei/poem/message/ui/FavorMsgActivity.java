/*
 * Shows the signed-in user's like messages as a paged list, working like the comment screen but
 * with request type like. After sign-in, loadFirstPage sends an empty cursor. Each successful page
 * either replaces the list, when the cursor is empty, or appends to it, and its last row's id
 * becomes the cursor that the adapter's load-more callback sends next. A failure over an empty
 * list shows either the network-error view, which retries from the first page, or the empty view.
 * Row taps open the liked post by postId, and avatar taps open the profile given by likesId.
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
import com.huawei.poem.message.adapter.FavorMsgAdapter;
import com.huawei.poem.message.entity.CommentMsgEntity;
import com.huawei.poem.message.entity.MessageResponse;
import com.huawei.poem.message.entity.QueryMessageReq;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.squares.SquaresDetailActivity;
import com.huawei.secure.android.common.intent.a;

import unnamed.MessagePresenter;
import unnamed.ResourceUtils;

/**
 * 喜欢消息.
 */
public class FavorMsgActivity extends BaseMsgActivity {
    private RecyclerView favorRecycler;
    private FavorMsgAdapter favorAdapter;
    private MessagePresenter requestManager;

    private ConstraintLayout noDataLayout;
    private TextView noDataTitle;
    private ImageView noDataImage;
    private NetErrorView netErrorView;

    /**
     * Cursor for the like list: empty before the first page and after a retry, then the id of the
     * last row received.
     */
    private String lastMessageId = "";

    /**
     * Resets the cursor so the response replaces any rows shown instead of appending to them, and
     * hides the error view until the answer arrives.
     */
    private void loadFirstPage() {
        // 置空lastMessageId
        lastMessageId = "";
        netErrorView.setVisibility(View.GONE);
        requestManager.queryMessageList(new QueryMessageReq(lastMessageId, "like"));
    }

    @Override
    public void onFail(String methodName, String message, final int codeCd, boolean cache, boolean showToast) {
        super.onFail(methodName, message, codeCd, cache, showToast);
        // 判断消息列表接口失败
        if ("path_message_list".equals(methodName)) {
            // A failed page takes its load-more row away, so a later drag can ask for it again.
            favorAdapter.removeLoadMore();
            // With rows already shown a failure keeps them; only an empty list gets the
            // network-error or empty view.
            if (favorAdapter.getItems().size() <= 0) {
                // Only a message equal to the net_error string counts as a network failure;
                // anything else shows the empty view.
                if (ResourceUtils.getString(R.string.net_error).equals(message)) {
                    netErrorView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    netErrorView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSuccess(final String methodName, final Object resultObj, final Object resultDesc) {
        super.onSuccess(methodName, resultObj, resultDesc);
        if ("path_message_list".equals(methodName)) {
            // Example: with an empty cursor a page of 3 rows replaces the list and the cursor
            // becomes the 3rd row's id; the next page of 2 is appended, giving 5 rows.
            MessageResponse response = requestManager.getResponseParser().parse(resultObj, MessageResponse.class);
            // Codes other than 200 and unparsable results leave the screen unchanged.
            if (response != null && response.getResultCode() == 200) {
                // 判断列表是否为空
                if (response.getData() != null && !response.getData().isEmpty()) {
                    // 判断是否是第一页
                    favorAdapter.updateItems(response.getData(), TextUtils.isEmpty(lastMessageId));
                    // 记录最后一条消息id
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                }
                // 判断数据列表是否还有数据
                if (favorAdapter.getDataCount() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // An empty successful page still updates this flag, so isMore false switches
                // load-more off.
                favorAdapter.setLoadMoreEnabled(response.isMore());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favor_msg;
    }

    @Override
    public void initData() {
        requestManager = new MessagePresenter(this);
        // Back goes through backToMainTab, which reopens the main tabs only when no message_from
        // was given.
        findViewById(R.id.img_back).setOnClickListener(v -> backToMainTab());
        favorRecycler = findViewById(R.id.favor_recycler);
        // 网络异常
        netErrorView = findViewById(R.id.ne_net_error);
        netErrorView.setOnClickListener(v -> {
            // 重新加载第一页
            loadFirstPage();
        });
        noDataLayout = findViewById(R.id.no_data);
        noDataTitle = findViewById(R.id.no_data_title);
        noDataImage = findViewById(R.id.no_data_iv);

        noDataTitle.setText(R.string.no_favor_msg);
        noDataImage.setImageResource(R.drawable.no_likes);

        favorAdapter = new FavorMsgAdapter(this);
        favorRecycler.setLayoutManager(new LinearLayoutManager(this));
        favorRecycler.setAdapter(favorAdapter);
        favorAdapter.setListener(((view, type, position, typeVisibility, item) -> {
            // 点击评论的布局
            if (view.getId() == R.id.comment_layout && item instanceof CommentMsgEntity) {
                // Like rows open the post by postId, where the comment screen uses
                // commentedPostId; the id is sent as contentId inside the key_postId bundle.
                Intent intent = new Intent(this, SquaresDetailActivity.class);
                Bundle bundle = new Bundle();
                // 帖子唯一id
                bundle.putString("contentId", ((CommentMsgEntity) item).getPostId());
                intent.putExtra("key_postId", bundle);
                a.a(this, intent);
            }
            // 点击头像，跳转个人主页
            if (view.getId() == R.id.img_avatar && item instanceof CommentMsgEntity) {
                // Like rows take the profile id from likesId.
                PersonalPageActivity.start(this, ((CommentMsgEntity) item).getLikesId());
            }
        }));
        // 加载下一页
        favorAdapter.setLoadMoreListener(() -> {
            // Sends the stored cursor unchanged; the response's own last id then becomes the next
            // cursor.
            requestManager.queryMessageList(new QueryMessageReq(lastMessageId, "like"));
        });
    }

    /**
     * Signed in, on the first resume or after the sign-in this screen asked for: loads the list.
     */
    @Override
    protected void onLoginCompleted() {
        // Starts over from the first page, so any rows already shown are replaced by the response.
        loadFirstPage();
    }

}
