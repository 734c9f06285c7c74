/*
 * Message center tab with four entries, each opening its list screen, and their unread counts.
 * Counts refresh whenever the tab becomes visible and on sign-in or sign-out events; when signed
 * out they are cleared without a request. The presenter's reply lands in onSuccess, which fills
 * the badges and sender lines and posts an event for the main tab's dot.
 */
package com.huawei.poem.message.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.poem.R;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.foundation.view.EventBusFragment;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.message.entity.UnreadMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.MessagePresenter;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;

/**
 * 消息中心：评论、赞、新增关注和系统消息四个入口，显示各自的未读数
 */
public class MessageCenterFragment extends EventBusFragment implements View.OnClickListener {
    private MessagePresenter messagePresenter;

    private TextView commentNum;
    private TextView favorNum;
    private TextView followNum;
    private TextView systemNum;

    /**
     * Sender lines; the system entry has none.
     */
    private TextView commentDesc;
    private TextView favorDesc;
    private TextView followDesc;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_message_center;
    }

    @Override
    protected void initView(View view) {
        // The presenter reports back to this fragment through onSuccess.
        messagePresenter = new MessagePresenter(this);
        view.findViewById(R.id.ll_comment_msg).setOnClickListener(this);
        view.findViewById(R.id.ll_favor_msg).setOnClickListener(this);
        view.findViewById(R.id.ll_follow_msg).setOnClickListener(this);
        view.findViewById(R.id.ll_system_msg).setOnClickListener(this);
        commentNum = view.findViewById(R.id.tv_comment_num);
        favorNum = view.findViewById(R.id.tv_favor_num);
        followNum = view.findViewById(R.id.tv_follow_num);
        systemNum = view.findViewById(R.id.tv_system_num);
        commentDesc = view.findViewById(R.id.tv_comment_desc);
        favorDesc = view.findViewById(R.id.tv_favor_desc);
        followDesc = view.findViewById(R.id.tv_follow_desc);
    }

    /**
     * Runs each time the tab becomes visible, also on coming back from a message list, so the
     * counts follow what has been read.
     */
    @Override
    public void onReleaseData() {
        super.onReleaseData();
        queryUnread();
    }

    /**
     * 1: signed in, 3: signed out.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        // Other event types, including 1000 and 1001 that this class posts itself, are ignored
        // here.
        if (event.getType() == 1 || event.getType() == 3) {
            queryUnread();
        }
    }

    /**
     * 查询未读消息数；未登录时不显示未读数
     */
    private void queryUnread() {
        // No account code means signed out: every badge is hidden, the sender lines are cleared
        // and event 1001 is posted, all without a network call.
        if (TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            showUnread(null);
            return;
        }
        messagePresenter.queryUnreadMessage();
    }

    @Override
    public void onSuccess(String key, Object response, Object req) {
        // Other response keys are ignored; a null parse result is shown through a default
        // UnreadMessage, the same path as when signed out.
        if ("path_unread_message".equals(key)) {
            showUnread(messagePresenter.getResponseParser().parse(response, UnreadMessage.class));
        }
    }

    /**
     * Shows the count of each entry and the latest sender, and tells the main tab (events 1000 and
     * 1001) whether to show its unread dot.
     */
    private void showUnread(UnreadMessage unread) {
        UnreadMessage counts = unread == null ? new UnreadMessage() : unread;
        showCount(commentNum, counts.getUnReadCommentNum());
        showCount(favorNum, counts.getUnReadLikeNum());
        showCount(followNum, counts.getUnReadFollowNum());
        showCount(systemNum, counts.getUnReadSystemNum());
        showLastUser(commentDesc, R.string.msg_last_comment, counts.getUnReadCommentNum(),
                counts.getLastCommentUserNickName());
        showLastUser(favorDesc, R.string.msg_last_favor, counts.getUnReadLikeNum(),
                counts.getLastLikeUserNickName());
        showLastUser(followDesc, R.string.msg_last_follow, counts.getUnReadFollowNum(),
                counts.getLastFollowUserNickName());
        // Event 1000 when the total unread count is positive, otherwise 1001; the total comes from
        // its own field, not from summing the four shown counts.
        EventBus.getDefault().post(new EventBusEvent(counts.getUnReadTotalNum() > 0 ? 1000 : 1001));
    }

    private void showCount(TextView view, int count) {
        // A count of zero or less hides the badge.
        if (count <= 0) {
            view.setVisibility(View.GONE);
            return;
        }
        // Counts above 99 are capped in the text: 150 shows as 99+, while 99 shows as 99.
        view.setText(count > 99 ? "99+" : String.valueOf(count));
        view.setVisibility(View.VISIBLE);
    }

    private void showLastUser(TextView view, int formatId, int count, String nickName) {
        // The sender line is blanked when nothing is unread or the nickname is empty, so a stale
        // name never outlives its count.
        if (count <= 0 || TextUtils.isEmpty(nickName)) {
            view.setText("");
            return;
        }
        view.setText(ResourceUtils.getFormatString(formatId, nickName));
    }

    @Override
    public void onClick(View v) {
        // A click the base class judges a duplicate is ignored before any page is chosen.
        if (isDuplicateClick(v.getId())) {
            return;
        }
        // Maps each entry id to its list screen; any other id returns without opening anything.
        Class<?> page;
        int id = v.getId();
        if (id == R.id.ll_comment_msg) {
            page = CommentMsgActivity.class;
        } else if (id == R.id.ll_favor_msg) {
            page = FavorMsgActivity.class;
        } else if (id == R.id.ll_follow_msg) {
            page = FollowMsgActivity.class;
        } else if (id == R.id.ll_system_msg) {
            page = SystemMsgActivity.class;
        } else {
            return;
        }
        // As with the message links MainTabActivity opens, the lists need a signed-in account.
        if (getActivity() instanceof LoginActivity && !((LoginActivity) getActivity()).ensureLoggedIn()) {
            // Reached when the host is a LoginActivity and ensureLoggedIn returned false; any
            // other host skips the sign-in check and opens the list.
            return;
        }
        Intent intent = new Intent(getContext(), page);
        // Opened from this tab, so back only closes the list (see BaseMsgActivity.backToMainTab).
        intent.putExtra("message_from", "message_center");
        com.huawei.secure.android.common.intent.a.a(getContext(), intent);
    }
}
