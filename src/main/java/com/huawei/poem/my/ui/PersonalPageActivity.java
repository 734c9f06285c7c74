/*
 * Shows another user's profile page: a collapsing header with avatar, cover, follow counts and a
 * follow button, above a paged list of that user's posts. initData finds the views, builds the
 * list, loads the profile passed in the intent and then attaches the app bar listener. Network
 * replies come back through onSuccess, keyed by request name: profile info fills followInfo and
 * the header, post pages fill the adapter and hasMore, and follow and like replies flip local
 * state. Every follow or like change is written into one shared bundle and set as result 5000, so
 * the launching screen can sync. clickedPosition remembers which list item a pending detail screen
 * or like reply belongs to.
 */
package com.huawei.poem.my.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.huawei.poem.R;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.entity.BaseDynamicsEntity;
import com.huawei.poem.main.entity.DynamicsResponseEntity;
import com.huawei.poem.my.adapter.PersonalPageAdapter;
import com.huawei.poem.my.entity.FollowInfoData;
import com.huawei.poem.my.entity.FollowReq;
import com.huawei.poem.my.entity.PersonalInfoResponseEntity;
import com.huawei.poem.my.entity.QueryOtherProduceReq;
import com.huawei.poem.squares.SquaresDetailActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.AccountUtils;
import unnamed.AppUtils;
import unnamed.ClickThrottle;
import unnamed.DynamicsPresenter;
import unnamed.ImageLoader;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.ToastUtils;
import unnamed.UserRelationModel;

/**
 * 个人主页
 *
 */

public class PersonalPageActivity extends LoginActivity implements View.OnClickListener {
    private TextView titleText;
    private TextView subtitleText;
    private TextView concernsNumText;
    private TextView fansNumText;
    private TextView createNumText;
    private LinearLayout concernsNumLayout;
    private LinearLayout fansNumLayout;
    private TextView concernsButton;
    private RecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView headViewBg;
    private ImageView avatarImage;
    private ConstraintLayout headView;
    private MaterialToolbar toolbar;
    private DynamicsPresenter likeRequester;
    private UserRelationModel userRelationModel;
    private PersonalPageAdapter adapter;
    private FollowInfoData followInfo;
    /**
     * Starts true so that the first offset callback with the bar expanded counts as a change and
     * applies the expanded look.
     */
    private boolean isTitleCollapsed = true;
    /**
     * False until the first page arrives, so the scroll listener requests nothing before then; an
     * empty page also sets it false.
     */
    private boolean hasMore;
    /**
     * Passed to the adapter with each page; it turns false once the scroll listener asks for a
     * later page and is never reset.
     */
    private boolean isFirstPage = true;
    /**
     * Adapter position of the item last opened or liked; both the detail result and the like reply
     * update whatever item sits here when they arrive.
     */
    private int clickedPosition = 0;
    /**
     * Posts whose like or comment state changed on this screen; the whole set is serialized on
     * every like result, and a repeated change to a post is not added twice as long as
     * BaseDynamicsEntity's equals treats them as equal.
     */
    private Set<BaseDynamicsEntity> changedEntities = new HashSet<>();
    /**
     * resultIntent and forResult are reused for every result, so follow and like data pile up in
     * one bundle instead of replacing each other.
     */
    private Intent resultIntent = new Intent();
    private Bundle forResult = new Bundle();

    @Override
    public void initViews() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only the detail screen opened by openSquaresDetail uses request code 1000, and its
        // updated counts are read only when it returned 1001; missing keys read as 0.
        if (requestCode == 1000 && 1001 == resultCode) {
            Bundle forComment = data.getBundleExtra("forResult");
            if (forComment == null) {
                return;
            }
            int likeStatus = forComment.getInt("likes_status");
            int commentCount = forComment.getInt("comment_count");
            int likeCount = forComment.getInt("likes_count");
            // Uses the position stored when the detail screen was opened, so the counts land on
            // the item that was tapped.
            BaseDynamicsEntity changedEntity = adapter.getItem(clickedPosition);
            changedEntity.setLikeStatus(likeStatus);
            changedEntity.setCommentsCount(commentCount);
            changedEntity.setLikesCount(likeCount);
            changedEntities.add(changedEntity);
            // 通知动态列表点赞的状态
            sendLikeResult();
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    @Override
    public void onClick(View view) {
        // All three click targets need a known account id, so clicks do nothing until profile data
        // has loaded.
        if (followInfo == null) {
            return;
        }
        String acctId = followInfo.getAcctId();
        if (TextUtils.isEmpty(acctId)) {
            return;
        }
        if (!ensureLoggedIn()) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.btn_concerns) {
            // Status 1 means already followed, so the button cancels; any other value sends a
            // follow request. The local status changes only when the reply succeeds.
            if (followInfo.getFollowingStatus() == 1) {
                userRelationModel.follow(new FollowReq(followInfo.getAcctId(), FollowReq.CANCEL_FOLLOWS), -1);
            } else {
                userRelationModel.follow(new FollowReq(followInfo.getAcctId(), FollowReq.FOLLOW), -1);
            }
        } else if (viewId == R.id.personal_concerns_num) {
            Intent intent = new Intent(PersonalPageActivity.this, MyConcernsActivity.class);
            intent.putExtra("personal_acct_id", acctId);
            com.huawei.secure.android.common.intent.a.a(this, intent);
        } else if (viewId == R.id.personal_fans_num) {
            Intent intent = new Intent(PersonalPageActivity.this, MyFansActivity.class);
            intent.putExtra("personal_acct_id", acctId);
            com.huawei.secure.android.common.intent.a.a(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        changedEntities.clear();
    }

    @Override
    public void onSuccess(String url, Object object, Object tag) {
        super.onSuccess(url, object, tag);
        // Each request name is tested on its own, so a reply only runs the branch whose name
        // equals its URL.
        if ("action_query_other_produce".equals(url)) {
            DynamicsResponseEntity response = userRelationModel.getResponseParser().parse(object, DynamicsResponseEntity.class);
            if (response == null) {
                return;
            }
            // The creation count comes from the reply's total, and it is updated even when the
            // page itself is empty.
            createNumText.setText(ResourceUtils.getQuantityString(R.plurals.number_of_creations, response.getTotal()));
            List<BaseDynamicsEntity> dynamicsList = response.getData();
            // An empty page ends paging.
            if (dynamicsList == null || dynamicsList.size() == 0) {
                hasMore = false;
                return;
            }
            hasMore = response.isMore();
            adapter.updateItems(dynamicsList, isFirstPage);
            adapter.notifyDataSetChanged();
        }
        if ("action_get_personal_Info".equals(url)) {
            PersonalInfoResponseEntity personalInfoResponseEntity = userRelationModel.getResponseParser().parse(object, PersonalInfoResponseEntity.class);
            if (personalInfoResponseEntity == null) {
                return;
            }
            // followInfo is still null when the page was opened with only an account id, so it is
            // created here before being filled.
            if (followInfo == null) {
                followInfo = new FollowInfoData();
            }
            followInfo.setAcctId(personalInfoResponseEntity.getAcctId());
            followInfo.setAvatar(personalInfoResponseEntity.getAvatar());
            followInfo.setNickName(personalInfoResponseEntity.getNickName());
            followInfo.setSignature(personalInfoResponseEntity.getSignature());
            // The post count is set to 0 here rather than copied from the reply; the header shows
            // the total from the posts query instead.
            followInfo.setPostCount(0);
            followInfo.setFollowingCount(personalInfoResponseEntity.getFollowingsCount());
            followInfo.setFollowerCount(personalInfoResponseEntity.getFollowersCount());
            followInfo.setCoverPic(personalInfoResponseEntity.getEditCover());
            followInfo.setFollowingStatus(personalInfoResponseEntity.getFollowStatus());
            bindUserInfo();
        }
        if ("action_follow".equals(url)) {
            HttpBaseResponse httpBaseResponse = likeRequester.getResponseParser().parse(object, HttpBaseResponse.class);
            // Result 50003 shows the frequent-operation toast and changes nothing; any other code
            // besides 200 is ignored with no message.
            if (httpBaseResponse.getResultCode() == 50003) {
                ToastUtils.showToast(getString(R.string.frequent_operation));
                return;
            }
            if (httpBaseResponse.getResultCode() != 200) {
                return;
            }
            // 服务端反馈成功，更新UI
            if (followInfo.getFollowingStatus() == 1) {
                followInfo.setFollowingStatus(0);
                updateConcernButton(false);
            } else {
                followInfo.setFollowingStatus(1);
                updateConcernButton(true);
            }

            // 通知原界面
            sendFollowResult();
        }

        if ("key_send_like".equals(url)) {
            HttpBaseResponse base = likeRequester.getResponseParser().parse(object, HttpBaseResponse.class);
            if (base == null) {
                return;
            }
            // Only 200 applies the like toggle; 50003 shows the frequent-operation toast, and
            // other codes are ignored.
            if (base.getResultCode() != 50003) {
                if (base.getResultCode() == 200) {
                    updateLikeState();
                }
            } else {
                ToastUtils.showToast(getString(R.string.frequent_operation));
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_page;
    }

    private void initAdapterListener() {
        // Item action ids: 1001 opens the detail, 1003 opens it scrolled, 1004 opens it with
        // share, and 1002 toggles the like.
        adapter.setListener((itemView, itemViewType, position, id, data) -> {
            if (PersonalPageActivity.this.isFastClick()) {
                return;
            }
            BaseDynamicsEntity changedEntity = null;
            if (data instanceof BaseDynamicsEntity) {
                changedEntity = (BaseDynamicsEntity) data;
            }
            if (changedEntity == null) {
                return;
            }
            switch (id) {
                case 1001:
                    openSquaresDetail(changedEntity, false, false);
                    clickedPosition = position;
                    break;
                case 1002:
                    // An empty account code means no signed-in user, so sign-in is started and the
                    // like is not sent.
                    if (TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
                        PersonalPageActivity.this.startHwSignIn();
                        return;
                    }
                    if (ClickThrottle.isFastTap()) {
                        return;
                    }
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToast(ResourceUtils.getString(R.string.str_no_net_tip));
                        return;
                    }
                    clickedPosition = position;
                    // Requests the opposite of the current state (1 becomes 0, anything else
                    // becomes 1); the entity itself changes only in updateLikeState after a 200
                    // reply.
                    likeRequester.sendLike(changedEntity.getLikeStatus() == 1 ? 0 : 1, "post",
                            changedEntity.getPostId(), position);
                    break;
                case 1003:
                    openSquaresDetail(changedEntity, true, false);
                    clickedPosition = position;
                    break;
                case 1004:
                    openSquaresDetail(changedEntity, false, true);
                    clickedPosition = position;
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 处理collapsing toolbar折叠时的标题、背景和头部视图
     */
    private void setupAppBar() {
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayoutParam, verticalOffset) -> {
            // 计算已完成折叠效果的高度
            final int scrolledHeight = Math.abs(verticalOffset);
            final boolean isCollapsed = scrolledHeight >= appBarLayoutParam.getTotalScrollRange();
            // Before profile data exists nothing is applied and isTitleCollapsed is left as it is,
            // so the first callback after loading still applies the current state.
            if (followInfo == null) {
                Logger.getInstance().log("PersonalPageActivity", "mContactItemEntity is null");
                return;
            }
            // Work is done only when the state changes, not on every pixel of scrolling.
            if (isCollapsed == isTitleCollapsed) {
                return;
            }
            isTitleCollapsed = isCollapsed;
            collapsingToolbar.setTitle(isCollapsed ? followInfo.getNickName() : "");
            // For Uyghur, which is written right to left, the collapsed title sits on the right.
            if (AppUtils.isUyghurLanguage()) {
                collapsingToolbar.setCollapsedTitleGravity(Gravity.RIGHT);
            } else {
                collapsingToolbar.setCollapsedTitleGravity(Gravity.LEFT);
            }
            // Collapsed shows a white scrim with the nickname as title; expanded returns to
            // immersive mode and shows the cover image, or the default background when there is no
            // cover.
            if (isCollapsed) {
                applySystemUiFlags(true);
                collapsingToolbar.setContentScrim(ResourceUtils.getDrawable(R.color.white));
            } else {
                enableImmersiveMode();
                if (!TextUtils.isEmpty(followInfo.getCoverPic())) {
                    ImageLoader.loadImage(this, followInfo.getCoverPic(), R.drawable.default_bg, collapsingToolbar);
                } else {
                    collapsingToolbar.setContentScrim(ResourceUtils.getDrawable(R.drawable.default_bg));
                }
            }
            headView.setVisibility(isCollapsed ? View.GONE : View.VISIBLE);
        });
    }

    /**
     * 将个人信息展示到界面
     */
    private void bindUserInfo() {
        // Can be reached from a network reply after the screen has started finishing, so view
        // updates are skipped then.
        if (isFinishing()) {
            return;
        }
        // The follow button is hidden on the user's own page and nothing here shows it again.
        if (AccountUtils.isCurrentUser(followInfo.getAcctId())) {
            concernsButton.setVisibility(View.GONE); // 本人不能关注自己
        }
        ImageLoader.loadAvatar(this, followInfo.getAvatar(), R.drawable.default_head, avatarImage);
        titleText.setText(followInfo.getNickName());
        subtitleText.setText(followInfo.getSignature());
        concernsNumText.setText(String.valueOf(followInfo.getFollowingCount()));
        fansNumText.setText(String.valueOf(followInfo.getFollowerCount()));
        ImageLoader.loadImage(this, followInfo.getCoverPic(), R.drawable.default_bg, collapsingToolbar);
        ImageLoader.loadBlurImage(this, followInfo.getCoverPic(), R.drawable.default_bg, headViewBg);
        updateConcernButton((1 == followInfo.getFollowingStatus()));
    }

    private void loadInitialData() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String userInfoForStr = safeIntent.getStringExtra("personal_page_word");
        // The intent may carry a full profile as JSON; if it is absent or fails to parse,
        // followInfo stays null and the account-id path below is used.
        followInfo = JsonUtils.fromJson(userInfoForStr, FollowInfoData.class);

        // Shows zero creations until the first page's total arrives.
        createNumText.setText(ResourceUtils.getQuantityString(R.plurals.number_of_creations, 0));

        // With a full profile the header is bound at once and only posts are fetched; with just an
        // account id, profile info and the first page are requested together.
        if (followInfo != null && !TextUtils.isEmpty(followInfo.getAcctId())) {
            bindUserInfo();
            // The first argument is the post id to page after; an empty string asks for the first
            // page, and the scroll listener passes the last item's id.
            userRelationModel.queryOtherProduce(new QueryOtherProduceReq("", followInfo.getAcctId()));
        } else { // 只有账号ID时，先请求个人信息
            String acctId = safeIntent.getStringExtra("acct_id");
            if (!TextUtils.isEmpty(acctId)) {
                userRelationModel.getPersonalInfo(acctId);
                userRelationModel.queryOtherProduce(new QueryOtherProduceReq("", acctId));
            }
        }

    }


    @Override
    public void initData() {
        // The models are created first because loadInitialData sends requests through
        // userRelationModel.
        userRelationModel = new UserRelationModel(this);
        likeRequester = new DynamicsPresenter(this);
        avatarImage = findViewById(R.id.personal_avatar_iv);
        titleText = findViewById(R.id.personal_title_tv);
        subtitleText = findViewById(R.id.personal_subtitle_tv);
        concernsNumText = findViewById(R.id.personal_concerns_num_tv);
        fansNumText = findViewById(R.id.personal_fans_num_tv);
        concernsNumLayout = findViewById(R.id.personal_concerns_num);
        fansNumLayout = findViewById(R.id.personal_fans_num);
        createNumText = findViewById(R.id.personal_create_num);
        recyclerView = findViewById(R.id.personal_rv);
        appBarLayout = findViewById(R.id.personal_appbar_layout);
        collapsingToolbar = findViewById(R.id.personal_collapsing);
        headView = findViewById(R.id.personal_head_view);
        headViewBg = findViewById(R.id.personal_head_view_bg);
        concernsButton = findViewById(R.id.btn_concerns);
        concernsButton.setOnClickListener(this);
        toolbar = findViewById(R.id.personal_toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());
        concernsNumLayout.setOnClickListener(this);
        fansNumLayout.setOnClickListener(this);
        // The list and adapter must exist before loadInitialData, because its replies write into
        // the adapter; the app bar listener is added last, after followInfo may be set.
        initRecyclerView();
        loadInitialData();
        setupAppBar();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // A change duration of zero lets notifyItemChanged redraw liked items without a
        // cross-fade.
        if (animator != null) {
            animator.setChangeDuration(0L);
        }
        adapter = new PersonalPageAdapter(this);
        recyclerView.setAdapter(adapter);
        // The listener is set on the adapter, so the adapter must be created first.
        initAdapterListener();
        recyclerView.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (!hasMore) {
                return;
            }
            if (adapter != null && adapter.getItems() != null) {
                int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                // Index of the last item; with 10 items this is 9, and the next page loads when
                // that item is fully visible during an upward swipe.
                int totalItemCount = adapter.getItems().size() - 1;
                // 上滑至列表倒数第一个时触发加载分页数据请求 oldScrollY - scrollY < 0表示上滑
                if (oldScrollY - scrollY < 0 && lastVisibleItem == totalItemCount) {
                    isFirstPage = false;
                    // Falls back to the account id from the intent when profile data has not
                    // arrived.
                    String acctId = followInfo != null ? followInfo.getAcctId()
                            : new SafeIntent(getIntent()).getStringExtra("acct_id");
                    userRelationModel.queryOtherProduce(new QueryOtherProduceReq(
                            ((BaseDynamicsEntity) adapter.getItem(lastVisibleItem)).getPostId(), acctId));
                }
            }
        });
    }

    private void updateLikeState() {
        // The stored position may no longer match an item, in which case the reply is dropped.
        if (adapter.getItem(clickedPosition) == null) {
            return;
        }
        BaseDynamicsEntity changedEntity = adapter.getItem(clickedPosition);
        if (changedEntity.getLikeStatus() != 1) {
            // Toggles locally: unliked with 5 likes becomes liked with 6, and liked with 0 becomes
            // unliked with 0 because of the max.
            int likesCount = changedEntity.getLikesCount() + 1;
            changedEntity.setLikeStatus(1);
            changedEntity.setLikesCount(likesCount);
        } else {
            int likesCount = Math.max(changedEntity.getLikesCount() - 1, 0);
            changedEntity.setLikeStatus(0);
            changedEntity.setLikesCount(likesCount);
        }
        // The updated post is recorded and the full result is resent before the row is redrawn.
        changedEntities.add(changedEntity);
        sendLikeResult();
        adapter.notifyItemChanged(clickedPosition);
    }

    /**
     * 打开指定账号的个人主页，无网络时只提示
     *
     * @param context 上下文对象
     * @param acctId  个人主页对应的账号
     */
    public static void start(Context context, String acctId) {
        // Network type 0 is treated as no connection: a toast is shown and the page is not opened.
        if (NetworkUtils.getNetworkType() == 0) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.no_network));
            return;
        }
        final Intent intent = new Intent(context, PersonalPageActivity.class);
        intent.putExtra("acct_id", acctId);
        com.huawei.secure.android.common.intent.a.a(context, intent);
    }

    private void sendFollowResult() {
        // Writes the account id and its new follow status into the shared bundle, next to any like
        // data already there.
        forResult.putString("acctId", followInfo.getAcctId());
        forResult.putInt("followingStatus", followInfo.getFollowingStatus());
        resultIntent.putExtra("forResult", forResult);
        // Follow and like results share code 5000 and one bundle, so the caller gets both.
        setResult(5000, resultIntent);
    }

    private void sendLikeResult() {
        // Serializes every changed post so far, so the caller receives all like and comment
        // changes, not just the latest one.
        forResult.putString("DynamicsEntity", userRelationModel.getResponseParser().toJson(changedEntities.toArray()));
        resultIntent.putExtra("forResult", forResult);
        setResult(5000, resultIntent);
    }

    private void openSquaresDetail(BaseDynamicsEntity data, boolean needScroll, boolean needShare) {
        Bundle forSquares = new Bundle();
        Intent poemScoreIntent = new Intent(this, SquaresDetailActivity.class);
        // The post id is sent as a string inside a nested bundle, and request code 1000 is what
        // onActivityResult checks for.
        forSquares.putString("contentId", String.valueOf(data.getPostId()));
        forSquares.putBoolean("need_scroll", needScroll);
        forSquares.putBoolean("need_share", needShare);
        poemScoreIntent.putExtra("key_postId", forSquares);
        startActivityForResult(poemScoreIntent, 1000);
    }

    private void updateConcernButton(boolean isConcernedYet) {
        // True gives the followed label with gray text and the fans-button background; false gives
        // the follow label with white text.
        concernsButton.setText(isConcernedYet ? R.string.concernsed : R.string.concerns);
        concernsButton.setTextColor(ResourceUtils.getColor(isConcernedYet ? R.color.gray_D8D8D8 : R.color.white));
        concernsButton.setBackgroundResource(isConcernedYet ? R.drawable.my_fans_btn_bg : R.drawable.btn_concerns_bg);
    }
}
