/*
 * Shows one post's detail screen: the poem, cover, author, background music, follow, like and
 * favorite state, and its comment list. Account checks come from the parent activity. Each network
 * action goes out through PostInteractor, ReportPresenter or DeletePresenter, and every response
 * comes back by type string to onSuccess or onFail, which route it to a handler. The needRefresh
 * flag is shared between those paths: after the user acts, a new detail fetch only updates the
 * counts returned to the caller, while onResume clears the flag so the views are rebound. The post
 * comes from the launching intent, so parseIntent must run before anything that uses
 * postInteractor or commentAdapter.
 */
package com.huawei.poem.squares;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.widget.PoemDisplayView;
import com.huawei.poem.common.widget.ShareDetailPopup;
import com.huawei.poem.common.widget.CloudDetailPopup;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.http.HttpBaseResponse;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.my.entity.DeleteRequestEntity;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.share.entity.BaseShareMode;
import com.huawei.poem.share.entity.WbShareMode;
import com.huawei.poem.share.entity.WxFriendShare;
import com.huawei.poem.share.entity.WxMomentShare;
import com.huawei.poem.squares.adapter.CommentAdapter;
import com.huawei.poem.squares.entity.BaseEntity;
import com.huawei.poem.squares.entity.CommentDetailEntity;
import com.huawei.poem.squares.entity.CommentEntity;
import com.huawei.poem.squares.entity.ReportRequestEntity;
import com.huawei.poem.voice.widget.VoiceView;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

import unnamed.RelativeTimeFormatter;
import unnamed.PostInteractor;
import unnamed.ReportPresenter;
import unnamed.ErrorMessages;
import unnamed.SdkComponents;
import unnamed.AccountUtils;
import unnamed.AudioPlayer;
import unnamed.MusicPlayer;
import unnamed.RealNameUtil;
import unnamed.CommentActionListener;
import unnamed.ItemActionListener;
import unnamed.CommentDialog;
import unnamed.CommentMenuPopup;
import unnamed.ShareHelper;
import unnamed.ImageLoader;
import unnamed.DeletePresenter;
import unnamed.ReplyFragment;
import unnamed.ClickThrottle;
import unnamed.Analytics;
import unnamed.ResourceUtils;
import unnamed.ToastUtils;
import unnamed.ClipboardUtils;

/**
 * Serves as its own click listener for the toolbar and header views, and as the listener for
 * comment dialog and comment menu callbacks.
 */
public class SquaresDetailActivity extends LoginActivity implements View.OnClickListener, CommentActionListener, ItemActionListener {
    private LinearLayout loadingLayout;
    private RecyclerView commentListView;
    private CommentAdapter commentAdapter;
    private ImageView favoriteIcon;
    private ImageView likeIcon;
    private ImageView coverImage;
    private ImageView avatarImage;
    private TextView nameView;
    private TextView feelingView;
    private TextView timeView;
    private PoemDisplayView poemView;
    private ImageView musicImage;
    private RelativeLayout musicBgLayout;
    private VoiceView voiceView;
    private TextView concernView;
    private TextView inputView;
    private TextView emptyView;
    private NestedScrollView scrollView;
    private ImageView moreIcon;
    private TextView commentTitleView;
    /**
     * Created up front and reused, so showReplyFragment adds it to the layout only the first time.
     */
    private ReplyFragment replyFragment = new ReplyFragment();
    private CommentDialog commentDialog = new CommentDialog();
    /**
     * Holds the bundle handed back to the calling screen; setResultCounts and finishWithResult
     * both write its "forResult" extra.
     */
    private Intent resultIntent = new Intent();
    /**
     * Stays null until the first detail response arrives, so every handler that reads it checks
     * for null first.
     */
    private CommentDetailEntity postDetail = null;
    private PostInteractor postInteractor;
    private ReportPresenter reportPresenter;
    private CommentMenuPopup commentMenu;
    /**
     * True while the reply fragment is visible, so that onBackPressed hides the fragment instead
     * of closing the screen.
     */
    private boolean replyShown = false;
    /**
     * Set after the user acts (like, comment, favorite, delete) so the next detail response
     * updates only the result counts and keeps the bound views and scroll position; onResume
     * resets it to false.
     */
    private boolean needRefresh = false;
    /**
     * Lets the loading layout appear only for the first detail request, not for later refreshes.
     */
    private boolean firstLoad = true;
    /**
     * Set when the detail request fails with 400; after that, liking, commenting and replying are
     * blocked, and only removing a favorite is still allowed.
     */
    private boolean notFound = false;
    /**
     * Taken from the intent's "need_scroll"; it is used once, after the first detail load, and
     * then cleared.
     */
    private boolean needScroll = false;
    /**
     * Taken from the intent's "need_share"; the share popup opens on the first successful detail
     * load, and the flag is then cleared.
     */
    private boolean needShare = false;
    /**
     * The favorite state passed in by the caller; it is used only for the icon when the post can
     * no longer be loaded.
     */
    private boolean isFavorite = false;
    /**
     * Local follow state; it starts from the detail's followStatus, flips on each successful
     * follow response, and decides the action sent by the follow button.
     */
    private boolean isFollowed = false;
    private ShareDetailPopup morePopup = null;
    private CloudDetailPopup deletePopup = null;
    /**
     * Replaced on every detail bind that carries background music; playMusic releases the old
     * player first.
     */
    private MusicPlayer musicPlayer;
    private ImageView noDataIconView;
    private TextView noDataTitleView;
    /**
     * Read from the intent on its own, so it is set even when the bundle is missing; it decides
     * whether the more button opens the delete popup or the share/report popup.
     */
    private boolean isMyCreation = false;
    /**
     * Left null when the intent has no bundle, which makes onResume skip the detail request.
     */
    private String contentId;

    @Override
    public void initViews() {
        enableImmersiveMode();
        getWindow().setStatusBarColor(Color.WHITE);
    }

    @Override
    protected void onLoginCompleted() {
        // Rerunning onResume after login fetches the detail again, so follow, like and favorite
        // states reflect the signed-in account.
        onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_squares_detail;
    }

    @Override
    public void initData() {
        // Gets views and wires click handlers before parseIntent. If the intent has no bundle the
        // method returns early, and the header views stay bound but inactive.
        loadingLayout = findViewById(R.id.ll_load);
        ImageView backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(this);
        favoriteIcon = findViewById(R.id.iv_favorites);
        findViewById(R.id.v_item);
        likeIcon = findViewById(R.id.iv_likes);
        favoriteIcon.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        moreIcon = findViewById(R.id.iv_more);
        moreIcon.setOnClickListener(this);

        concernView = findViewById(R.id.tv_like);
        inputView = findViewById(R.id.tv_input);
        coverImage = findViewById(R.id.iv_square);

        avatarImage = findViewById(R.id.iv_avatar);
        avatarImage.setOnClickListener(this);
        nameView = findViewById(R.id.tv_name);
        feelingView = findViewById(R.id.tv_feeling);
        inputView.setOnClickListener(this);
        concernView.setOnClickListener(this);
        ImageView commentView = findViewById(R.id.iv_commented);
        commentView.setOnClickListener(this);

        noDataTitleView = findViewById(R.id.no_data_title);
        // The no-data layout is filled in ahead of time with the deleted text and icon; showNoData
        // only makes it visible.
        noDataTitleView.setText(R.string.has_deleted);
        noDataIconView = findViewById(R.id.no_data_iv);
        noDataIconView.setImageResource(R.drawable.works_delete);
        emptyView = findViewById(R.id.tv_empty);
        // The empty-list text stays visible until showComments gets a non-null list.
        emptyView.setVisibility(View.VISIBLE);

        scrollView = findViewById(R.id.ns_view);
        commentTitleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        // Starts the comment heading at a count of zero; showComments rewrites it with the real
        // list size.
        String commentTitle = ResourceUtils.getQuantityString(R.plurals.comment_title_all, 0);
        commentTitleView.setText(commentTitle);
        commentListView = findViewById(R.id.rv_comment_list);
        // parseIntent creates postInteractor and commentAdapter, so the list setup below must not
        // run when it reports a missing bundle.
        if (parseIntent()) {
            return;
        }

        RecyclerView.ItemAnimator animator = commentListView.getItemAnimator();
        if (animator != null) {
            // A zero change duration means notifyItemChanged after a comment like redraws the row
            // at once, without the default crossfade.
            animator.setChangeDuration(0);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentListView.setLayoutManager(layoutManager);
        commentListView.setAdapter(commentAdapter);

        bindViews();
        Analytics.getInstance().report();
    }

    @Override
    public void start(String type, String msg, boolean isShowTips) {
        super.start(type, msg, isShowTips);
        // Only the detail request shows the loading layout, and only on the first call; refreshes
        // from onResume or after actions update in the background.
        if ("action_get_detail".equals(type)) {
            if (firstLoad) {
                loadingLayout.setVisibility(View.VISIBLE);
                firstLoad = false;
            }
        }
    }

    @Override
    public void onSuccess(String type, Object obj, Object extra) {
        if ("action_get_detail".equals(type)) {
            // The loading layout is hidden after binding, so the views are already filled when it
            // disappears.
            handleDetailResult(obj);
            loadingLayout.setVisibility(View.GONE);
            // A share request from the caller waits for this first detail load because
            // showMorePopup needs postDetail.
            if (needShare) {
                needShare = false;
                showMorePopup();
            }
            return;
        }
        // New comments and replies share one handler, which tells them apart by the type string.
        if ("action_send_comment".equals(type) || "action_send_reply".equals(type)) {
            handleCommentResult(type, obj);
            return;
        }
        if ("action_get_comment_list".equals(type)) {
            // This refreshes only the comment list. It arrives after a comment, reply or delete,
            // and does not rebind the post header.
            List<CommentEntity> list = postInteractor.getResponseParser().parseList(obj, CommentEntity.class);
            showComments(list);
            return;
        }
        if ("action_report".equals(type)) {
            handleReportResult(obj);
            return;

        }
        if ("key_send_like".equals(type)) {
            handleLikeResult(obj, extra);
            return;
        }
        if ("key_del_comment".equals(type)) {
            HttpBaseResponse entity = postInteractor.getResponseParser().parse(obj, HttpBaseResponse.class);
            // After a successful delete the list is fetched again, and needRefresh marks the
            // result bundle to be updated; any other code does nothing here.
            if (200 == entity.getResultCode()) {
                postInteractor.getCommentList(postDetail.getPostId());
                needRefresh = true;
                ToastUtils.showToast(getString(R.string.comment_del_success));
            }
        }
        if ("path_change_delete".equals(type)) {
            handleAccountSyncResult(obj);
            return;
        }
        if ("action_favorite".equals(type)) {
            HttpBaseResponse entity = postInteractor.getResponseParser().parse(obj, HttpBaseResponse.class);
            // On success the post detail is fetched again, or the screen closes for a post that no
            // longer exists (see finishWithResult). On any other code the icon is flipped back,
            // undoing the flip made in toggleFavorite.
            if (200 == entity.getResultCode()) {
                needRefresh = true;
                finishWithResult();
            } else {
                favoriteIcon.setSelected(!favoriteIcon.isSelected());
            }
            return;
        }
        if ("action_get_follow".equals(type)) {
            // The follow response has no return after it, so it continues on to the parent's
            // onSuccess below.
            handleAccessTokenResult(obj);
        }
        super.onSuccess(type, obj, extra);
    }

    @Override
    public void onFail(String type, String url, int code, boolean isShowTips, boolean isUploadTask) {
        super.onFail(type, url, code, isShowTips, isUploadTask);
        if ("action_get_detail".equals(type)) {
            loadingLayout.setVisibility(View.GONE);
            // A 400 on the detail request is treated as the post being gone. The favorite icon
            // then falls back to the caller's isFavorite, so a favorited but deleted post can
            // still be unfavorited.
            if (code == 400) {
                notFound = true;
                favoriteIcon.setSelected(isFavorite);
                showNoData();
            }
            return;
        }
        if ("action_report".equals(type)) {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(code));
            return;

        }
        // The icon was flipped before the request, so a failure flips it back.
        if ("action_favorite".equals(type)) {
            favoriteIcon.setSelected(!favoriteIcon.isSelected());
        }
        if ("path_change_delete".equals(type)) {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(code));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Voice playback, the shared AudioPlayer and the background music are all released so
        // nothing keeps playing after the screen is gone.
        if (voiceView != null) {
            voiceView.stop();
        }
        AudioPlayer.getInstance().release();
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every audio source on leaving the foreground; nothing resumes it automatically,
        // so the user must press the music image again.
        if (voiceView != null) {
            voiceView.pause();
        }
        AudioPlayer.getInstance().pause();
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and the call from onLoginCompleted.
        // Clearing needRefresh first makes the response rebind all views.
        if (!TextUtils.isEmpty(contentId)) {
            needRefresh = false;
            postInteractor.getDetail(contentId);
        }
    }

    private boolean parseIntent() {
        // Returns true when the "key_postId" bundle is missing; the caller then skips setup, and
        // the presenters and adapter stay null.
        SafeIntent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getBundleExtra("key_postId");
        isMyCreation = intent.getBooleanExtra("is_my_creation", false);
        if (bundle == null) {
            return true;
        }
        postInteractor = new PostInteractor(this);
        reportPresenter = new ReportPresenter(this);
        commentAdapter = new CommentAdapter(this);
        // Must come after the adapter is created, because it installs the adapter's item listener.
        setCommentListener();
        contentId = bundle.getString("contentId");
        needScroll = bundle.getBoolean("need_scroll");
        needShare = bundle.getBoolean("need_share");
        isFavorite = bundle.getBoolean("is_favorite");
        return false;
    }

    private void bindViews() {
        poemView = findViewById(R.id.poem_view);
        musicImage = findViewById(R.id.info_music);
        musicBgLayout = findViewById(R.id.info_music_bg);
        voiceView = findViewById(R.id.voice_view);
        // Poem taps are throttled by isFastClick before they are dispatched.
        poemView.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            onPoemClick();
        });
        musicImage.setOnClickListener(v -> {
            // Toggles the background music together with the shared AudioPlayer. While the player
            // is not prepared a tap does nothing, so a click during loading is ignored.
            if (musicPlayer.isPlaying() && musicPlayer.isPrepared()) {
                AudioPlayer.getInstance().pause();
                musicPlayer.pause();
            } else {
                if (musicPlayer.isPrepared()) {
                    AudioPlayer.getInstance().start(musicImage);
                    musicPlayer.play();
                }
            }
        });
    }

    private void onPoemClick() {
    }

    /**
     * Sends the opposite of what the icon shows, then flips the icon at once without waiting for
     * the reply. For example, a selected icon sends type "cancelFavorite" with status "1" and
     * turns the icon off. A failed response flips it back in onFail or onSuccess.
     */
    private void toggleFavorite() {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        boolean isFavorite = favoriteIcon.isSelected();
        String type = "favorite";
        if (isFavorite) {
            type = "cancelFavorite";
        }
        String status = "0";
        if (isFavorite) {
            status = "1";
        }
        postInteractor.favorite(type, contentId, status);
        favoriteIcon.setSelected(!isFavorite);
    }

    /**
     * Shares only when the target app for this mode reports itself installed, otherwise it shows a
     * toast. It returns the helper's result so callers close the popup only on success.
     */
    private boolean shareTo(BaseShareMode shareMode) {
        if (shareMode.isShareModeInstalled()) {
            return ShareHelper.share(this, shareMode, postDetail.getPostId(), postDetail.getTitle(), poemView,
                    musicBgLayout);
        }
        ToastUtils.showToast(ResourceUtils.getString(R.string.app_not_installed));
        return false;
    }

    /**
     * Handles taps in the share/report popup, where each action has both an icon id and a text id.
     * Report needs a login, closes the popup and shows a progress dialog before sending. The share
     * branches pick a mode and leave the popup open if sharing fails.
     */
    private void onShareReportClick(View v) {
        BaseShareMode shareMode = null;
        if (v.getId() == R.id.iv_report || v.getId() == R.id.tv_report) {

            if (!ensureLoggedIn()) {
                return;
            }
            ReportRequestEntity entity = new ReportRequestEntity();
            entity.setType(ReportRequestEntity.TYPE_POST);
            entity.setPostId(postDetail.getPostId());
            morePopup.dismiss();
            showProgressDialog("", false);
            reportPresenter.report(entity);
            return;

        } else if (v.getId() == R.id.iv_wb_share || v.getId() == R.id.tv_wb_share) {
            WbShareMode wbShare = new WbShareMode();
            // This share mode is registered with the activity before use; the other two modes are
            // used without that step.
            wbShare.register(this);
            shareMode = wbShare;
        } else if (v.getId() == R.id.iv_wx_friend_share || v.getId() == R.id.tv_wx_friend_share) {
            shareMode = new WxFriendShare();
        } else if (v.getId() == R.id.iv_wx_moment_share || v.getId() == R.id.tv_wx_moment_share) {
            shareMode = new WxMomentShare();
        }

        if (shareMode != null && shareTo(shareMode)) {
            morePopup.dismiss();
        }
    }

    private void updateFollowView() {
        concernView.setSelected(isFollowed);
        // Followed shows the "concernsed" string; otherwise the "concerns" string is shown after a
        // "+ " prefix.
        concernView.setText(isFollowed ? getString(R.string.concernsed) : "+ " + getString(R.string.concerns));
    }

    private void showMorePopup() {
        if (postDetail == null) {
            return;
        }
        // The popup is built once. Whether the post belongs to the current user is fixed at that
        // moment and not checked again on later opens.
        if (morePopup == null) {
            morePopup = new ShareDetailPopup(this, v -> {
                if (ClickThrottle.isRepeatTap()) {
                    return;
                }
                onShareReportClick(v);
            }, AccountUtils.isCurrentUser(postDetail.getAcctId()));
        }
        // Calling it while the popup is already visible does nothing, which covers double taps and
        // a repeated needShare.
        if (!morePopup.isShowing()) {
            morePopup.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showDeletePopup() {
        if (deletePopup == null) {
            deletePopup = new CloudDetailPopup(this, v -> {
                if (ClickThrottle.isRepeatTap()) {
                    return;
                }
                onDeleteDialogClick(v);
            });
            // The delete popup is built once and set non-public; showMainLayout resets it to its
            // first view each time it opens.
            deletePopup.setPublic(false);
        }
        if (!deletePopup.isShowing()) {
            deletePopup.showMainLayout();
            deletePopup.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    private void showNoData() {
        ConstraintLayout noDataLayout = findViewById(R.id.no_data);
        noDataLayout.setVisibility(View.VISIBLE);
        // Hiding the more button means no share or delete popup can be opened for a missing post.
        moreIcon.setVisibility(View.GONE);
    }

    private void onMoreClick() {
        if (ClickThrottle.isRepeatTap()) {
            return;
        }
        if (postDetail == null) {
            return;
        }
        // Owners get the delete popup, which also has share options; everyone else gets share and
        // report.
        if (isMyCreation) {
            showDeletePopup();
        } else {
            showMorePopup();
        }
    }

    private void onDeleteDialogClick(View v) {
        BaseShareMode shareMode = null;
        // Confirming delete closes the popup first and then sends the request; its response
        // arrives as "path_change_delete". The share ids are handled as in onShareReportClick.
        if (v.getId() == R.id.tv_confirm_delete) {
            deletePopup.dismiss();
            deletePost();
            return;
        } else if (v.getId() == R.id.iv_wb_share || v.getId() == R.id.tv_wb_share) {
            WbShareMode wbShare = new WbShareMode();
            wbShare.register(this);
            shareMode = wbShare;

        } else if (v.getId() == R.id.iv_wx_friend_share || v.getId() == R.id.tv_wx_friend_share) {
            shareMode = new WxFriendShare();
        } else if (v.getId() == R.id.iv_wx_moment_share || v.getId() == R.id.tv_wx_moment_share) {
            shareMode = new WxMomentShare();
        }

        if (shareMode != null && shareTo(shareMode)) {
            deletePopup.dismiss();
        }
    }

    private void deletePost() {
        // The progress dialog is opened here without being closed in this class.
        showProgressDialog("", false);
        DeletePresenter deletePresenter = new DeletePresenter(this);
        List<String> ids = new ArrayList<>();
        ids.add(postDetail.getPostId());
        DeleteRequestEntity entity = new DeleteRequestEntity();
        entity.setPostIds(ids);
        deletePresenter.deletePosts(entity);
    }

    private void handleAccountSyncResult(Object obj) {
        // On success the caller gets RESULT_OK with action_key "action_delete" and the screen
        // closes. Any other code shows a toast and leaves the screen open.
        if (obj instanceof BaseResponseEntity) {
            BaseResponseEntity entity = (BaseResponseEntity) obj;
            int code = entity.getResultCode();
            if (code == 200) {
                Intent intent = new Intent();
                intent.putExtra("action_key", "action_delete");
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtils.showToast(ErrorMessages.getErrorMessage(entity.getResultCode()));
            }
        }
    }

    private void handleReportResult(Object obj) {
        if (obj instanceof BaseResponseEntity) {
            BaseResponseEntity entity = (BaseResponseEntity) obj;
            String message;
            // Code 50010 means too frequent and is reported on its own; 200 gives the success
            // text; any other code is looked up in ErrorMessages.
            if (entity.getResultCode() == 50010) {
                ToastUtils.showToast(getString(R.string.frequent_operation));
                return;
            }
            if (entity.getResultCode() == 200) {
                message = ResourceUtils.getString(R.string.comment_report_success);
            } else {
                message = ErrorMessages.getErrorMessage(entity.getResultCode());
            }
            ToastUtils.showToast(message);
        }
    }

    /**
     * Handles like responses for both the post and its comments; the return value is not used by
     * onSuccess. Code 50003 is rate limiting. Anything other than 200 with an Integer extra stops
     * before local changes.
     */
    private boolean handleLikeResult(Object obj, Object extra) {
        if (postDetail == null) {
            return true;
        }
        HttpBaseResponse baseResponse = postInteractor.getResponseParser().parse(obj, HttpBaseResponse.class);
        if (baseResponse == null) {
            return true;
        }
        if (baseResponse.getResultCode() == 50003) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
            return true;
        }
        if (baseResponse.getResultCode() != 200 || !(extra instanceof Integer)) {
            return false;
        }
        needRefresh = true;
        // The post detail is fetched again under needRefresh, so only the result counts change,
        // while the row or icon below is flipped locally right away.
        postInteractor.getDetail(postDetail.getPostId());
        int position = (Integer) extra;
        if (position >= 0 && position < commentAdapter.getItemCount()) {
            CommentEntity item = commentAdapter.getItem(position);
            if (item == null) {
                return false;
            }
            boolean wasLiked = item.getLikeStatus() == 1;
            item.setLikeStatus(wasLiked ? 0 : 1);
            int likesCount = item.getLikesCount();
            // The count is kept at zero or above when unliking. For example, a liked comment with
            // 3 likes becomes unliked with 2, and an unliked one with 0 becomes liked with 1.
            item.setLikesCount(wasLiked ? Math.max(likesCount - 1, 0) : likesCount + 1);
            commentAdapter.notifyItemChanged(position);
        }
        // a position of -1 means the like was on the post itself
        if (position == -1) {
            boolean postLiked = postDetail.getLikeStatus() == 1;
            postDetail.setLikeStatus(postLiked ? 0 : 1);
            likeIcon.setSelected(!postLiked);
        }
        return true;
    }

    private void showComments(List<CommentEntity> list) {
        // A null list keeps the previous list and heading, and also the empty text on first load.
        if (list == null) {
            return;
        }
        String commentTitle = ResourceUtils.getQuantityString(R.plurals.comment_title_all, list.size());
        commentTitleView.setText(commentTitle);
        emptyView.setVisibility(View.GONE);
        // The whole list is replaced and redrawn, and then the counts returned to the caller are
        // updated from its size.
        commentAdapter.updateItems(list, true);
        commentAdapter.notifyDataSetChanged();
        setResultCounts(list);
    }

    private void handleCommentResult(String type, Object object) {
        if (postDetail == null) {
            return;
        }
        HttpBaseResponse baseResponse = postInteractor.getResponseParser().parse(object, HttpBaseResponse.class);
        // Code 40307 opens the real-name dialog, 50303 means the target comment is gone (refetch
        // detail), and 50003 or 50010 mean rate limiting; these cases and 400 return without
        // refreshing the list. Code 200 and any other code fall through to a list reload.
        int errorCode = baseResponse.getResultCode();
        if (errorCode == 40307) {
            RealNameUtil.showRealNameDialog(this);
            return;
        }
        String refreshKey = postDetail.getPostId();
        if (errorCode == 50303) {
            postInteractor.getDetail(refreshKey);
            ToastUtils.showToast(getString(R.string.comment_delete));
            return;
        } else if (errorCode == 50003 || errorCode == 50010) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
            return;
        } else if (errorCode == 200) {
            // Only a new top-level comment scrolls down to the list; a reply keeps the scroll
            // position.
            if ("action_send_comment".equals(type)) {
                ToastUtils.showToast(getString(R.string.comment_success));
                scrollToComments();
            } else {
                ToastUtils.showToast(getString(R.string.comment_reply_success));
            }
            dismissCommentDialog();
        } else if (errorCode == 400) {
            if ("action_send_comment".equals(type) || "action_send_reply".equals(type)) {
                ToastUtils.showToast(getString(R.string.has_deleted));
                return;
            }
        }
        postInteractor.getCommentList(refreshKey);
        needRefresh = true;
    }

    private void setResultCounts(List<CommentEntity> list) {
        if (postDetail == null) {
            return;
        }
        Bundle resultBundle = new Bundle();
        // Prefers the size of the list just loaded and falls back to the post's own comment count
        // when there is no list.
        int count = list == null ? postDetail.getCommentsCount() : list.size();
        resultBundle.putInt("comment_count", count);
        resultBundle.putInt("likes_count", postDetail.getLikesCount());
        resultBundle.putInt("likes_status", postDetail.getLikeStatus());
        resultBundle.putBoolean("favorite_status", postDetail.isIsFavorite());
        resultIntent.putExtra("forResult", resultBundle);
        // Result code 1001 with the "forResult" bundle; calling it again overwrites the earlier
        // values on the same intent.
        setResult(1001, resultIntent);
    }

    private void finishWithResult() {
        // If the post still exists, the detail is fetched again (needRefresh is already true), so
        // the result bundle gets the new favorite state and the screen stays open. If the post is
        // missing, favorite_status false is returned and the screen closes.
        if (!notFound && postDetail != null) {
            postInteractor.getDetail(postDetail.getPostId());
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("favorite_status", false);
        resultIntent.putExtra("forResult", bundle);
        setResult(1001, resultIntent);
        finish();
    }

    private boolean handleAccessTokenResult(Object obj) {
        HttpBaseResponse baseResponse = postInteractor.getResponseParser().parse(obj, HttpBaseResponse.class);
        // On 200 the local follow flag flips, which pairs with the click sending the old state
        // (followed sends 1, not followed sends 0). Code 50003 shows the rate-limit toast.
        if (baseResponse.getResultCode() == 200) {
            isFollowed = !isFollowed;
            updateFollowView();
            return true;
        }
        if (baseResponse.getResultCode() == 50003) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
        }
        return false;

    }

    private boolean handleDetailResult(Object object) {
        // Returns true when parsing or binding is skipped; otherwise false. onSuccess ignores the
        // value.
        BaseEntity entity = postInteractor.getResponseParser().parse(object, BaseEntity.class);
        if (entity == null) {
            return true;
        }
        postDetail = entity.getPostDetail();
        // a refresh after an action only updates the result counts, not the views
        if (postDetail != null && !needRefresh) {
            // A detail response that arrives while the activity is finishing is dropped before any
            // view is touched.
            if (isFinishing()) {
                return true;
            }
            bindPostInfo();
            bindDetail(postDetail);
        }
        List<CommentEntity> list = entity.getComments();
        if (!needRefresh) {
            showComments(list);
        }
        // Runs even under needRefresh, so the caller always gets the latest like, favorite and
        // comment counts.
        setResultCounts(list);
        if (needScroll) {
            // Delayed by one second so the views just bound have been laid out; before layout,
            // scrollToComments would add up zero heights.
            new Handler(Looper.getMainLooper()).postDelayed(this::scrollToComments, 1000);
            needScroll = false;
        }
        return false;
    }

    private void bindPostInfo() {
        int followStatus = postDetail.getFollowStatus();
        isFollowed = followStatus == 1;
        updateFollowView();
        String coverPic = postDetail.getCoverPic();
        String backgroundPic = postDetail.getBackgroundPic();
        // Falls back to the background picture when there is no cover, although bindDetail runs
        // next and hides the cover view in that case.
        if (TextUtils.isEmpty(coverPic)) {
            coverPic = backgroundPic;
        }
        ImageLoader.loadImage(this, coverPic, R.drawable.default_img, coverImage);
        ImageLoader.loadAvatar(this, postDetail.getAvatar(), R.drawable.default_head, avatarImage);
        String nickName = postDetail.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        ResourceUtils.setText(nameView, nickName);
        RelativeTimeFormatter.formatTimeAgo(postDetail.getCreateTime());
        feelingView.setText(postDetail.getFeeling());
        favoriteIcon.setSelected(postDetail.isIsFavorite());
        likeIcon.setSelected(postDetail.getLikeStatus() == 1);
        timeView.setText(RelativeTimeFormatter.formatTimeAgo(postDetail.getCreateTime()));
        // The follow button is hidden but keeps its space when no account code is stored or when
        // the author is the current user.
        boolean notFollow = TextUtils.isEmpty(
                SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd()) || AccountUtils.isCurrentUser(
                postDetail.getAcctId());
        concernView.setVisibility(notFollow ? View.INVISIBLE : View.VISIBLE);
    }

    private void bindDetail(CommentDetailEntity postDetail) {
        // Reads the field rather than the parameter; both point to the same post when called from
        // handleDetailResult.
        String coverPic = this.postDetail.getCoverPic();
        if (!TextUtils.isEmpty(coverPic)) {
            ImageLoader.loadImage(this, coverPic, R.color.transparent, coverImage);
            coverImage.setVisibility(View.VISIBLE);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        ImageLoader.loadAvatar(this, this.postDetail.getAvatar(), R.drawable.default_head, avatarImage);
        String nickName = this.postDetail.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickName = "";
        }
        ResourceUtils.setText(nameView, nickName);
        RelativeTimeFormatter.formatTimeAgo(this.postDetail.getCreateTime());
        if (TextUtils.isEmpty(this.postDetail.getFeeling())) {
            feelingView.setVisibility(View.GONE);
        } else {
            feelingView.setVisibility(View.VISIBLE);
            feelingView.setText(this.postDetail.getFeeling());
        }
        timeView.setText(RelativeTimeFormatter.formatTimeAgo(this.postDetail.getCreateTime()));
        // The voice view reads the title, then "----", then the poem body.
        voiceView.setVoiceText(postDetail.getTitle() + "----" + postDetail.getWorksContent());
        PoemDisplayView poemDisplay = poemView;
        poemDisplay.setMode(postDetail.getPoemType());
        poemDisplay.setPoemTo(postDetail.getGift());
        poemDisplay.setPoemSign(postDetail.getSign());
        poemDisplay.setTitle(postDetail.getTitle());
        poemDisplay.setTextColorFromString(postDetail.getTextColor());
        poemDisplay.setTextSizeFromString(postDetail.getContentFontSize());
        poemDisplay.setTitleTextSizeFromString(postDetail.getTitleFontSize());
        poemDisplay.setPoemDetail(postDetail.getWorksContent());
        poemDisplay.setBackgroundUrl(postDetail.getBackgroundPic());
        // Without a music URL the music layout is hidden and no player is created, so musicPlayer
        // can remain null.
        if (TextUtils.isEmpty(postDetail.getBackgroundMusic())) {
            musicBgLayout.setVisibility(View.GONE);
        } else {
            musicBgLayout.setVisibility(View.VISIBLE);
            playMusic(postDetail.getBackgroundMusic(), postDetail.getBackgroundMusicPic());
        }
    }

    private void playMusic(String backgroundMusic, String backgroundMusicPic) {
        MediaEntity music = new MediaEntity();
        music.setFilePath(backgroundMusic);
        music.setLocal(false);
        // Releasing the previous player before creating the new one keeps only one music player in
        // use across repeated detail binds.
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        musicPlayer = MusicPlayer.create(music);
        // The music image loads with center-crop, and music_bg is shown while it loads and if it
        // fails.
        Glide.with(this).load(backgroundMusicPic).apply(
                new RequestOptions().centerCrop().placeholder(R.drawable.music_bg).error(R.drawable.music_bg)).into(
                musicImage);
    }

    private void openAuthorPage() {
        // Opens the author's page only when the detail has loaded and has an account id.
        if (postDetail != null && !TextUtils.isEmpty(postDetail.getAcctId())) {
            PersonalPageActivity.start(this, postDetail.getAcctId());
        }
    }

    private void scrollToComments() {
        // The scroll target is the sum of the heights of the header views above the comments. For
        // example, with cover 600, avatar 120, voice 80, feeling 60 and poem frame 900, it scrolls
        // to y=1760. A view set to GONE adds 0.
        int scrollHeight = coverImage.getHeight();
        scrollHeight += avatarImage.getHeight();
        scrollHeight += voiceView.getHeight();
        scrollHeight += feelingView.getHeight();
        scrollHeight += findViewById(R.id.fl_poem).getHeight();
        scrollView.smoothScrollTo(0, scrollHeight);
    }

    private void onFavoriteClick() {
        if (!ensureLoggedIn()) {
            return;
        }
        // For a missing post, an unselected icon does nothing and a selected one can only be
        // cleared; the self-favorite check is skipped because postDetail may be absent.
        if (notFound && !favoriteIcon.isSelected()) {
            return;
        }
        if (notFound && favoriteIcon.isSelected()) {
            toggleFavorite();
            return;
        }
        if (postDetail == null) {
            return;
        }
        // Authors cannot favorite their own post and get a toast instead.
        if (AccountUtils.isCurrentUser(postDetail.getAcctId())) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.str_self_favorites));
            return;
        }
        toggleFavorite();
    }

    private void likePost() {
        if (notFound) {
            return;
        }
        if (!ensureLoggedIn()) {
            return;
        }
        if (postDetail == null) {
            return;
        }
        // Sends the opposite of the current like status with position -1, which handleLikeResult
        // treats as the post itself and not a comment row.
        postInteractor.sendLike(postDetail.getLikeStatus() == 1 ? 0 : 1, "post", postDetail.getPostId(), "",
                -1);
    }

    private void onLikeComment(int position, CommentEntity item) {
        if (notFound) {
            return;
        }
        if (!ensureLoggedIn()) {
            return;
        }
        boolean isLiked = item.getLikeStatus() == 1;
        // The adapter position travels with the request as its extra, so the response can update
        // that row.
        postInteractor.sendLike(isLiked ? 0 : 1, "comment", item.getPostId(), item.getCommentId(), position);
    }

    private void replyComment(CommentEntity item) {
        if (notFound) {
            return;
        }
        if (!ensureLoggedIn()) {
            return;
        }
        // Opens the comment dialog in reply mode (type 1) aimed at this comment, with the author's
        // nickname in the hint.
        String tips = getString(R.string.comment_reply_hint, item.getNickName());
        sendComment(1, item.getCommentId(), tips);
    }

    private void sendComment(int type, String commentId, String hint) {
        if (postDetail == null) {
            return;
        }
        // Setup and show happen only when the dialog is not already open, so a second tap cannot
        // stack dialogs. Type 0 with comment id "0" is a top-level comment.
        if (!commentDialog.isShowing()) {
            commentDialog.setCommentActionListener(this);
            commentDialog.setup(type, postDetail.getPostId(), commentId, "0", hint);
            commentDialog.show(getSupportFragmentManager(), "");
        }
    }

    private void showCommentMenu(View v, CommentEntity entity) {
        AccountEntity accountInfo = SdkComponents.getInstance().getPreferenceStore().getAccount();
        // A new menu is built on every long press, using the stored account so it can tell which
        // entries apply.
        commentMenu = new CommentMenuPopup(this, entity, null, this, accountInfo);
        commentMenu.show(v);
    }

    public String getPostId() {
        // Returns an empty string before the detail loads, which callers pass on as the post id.
        return postDetail != null ? postDetail.getPostId() : "";
    }

    public void hideReplyFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(R.anim.fragment_from_bottom, R.anim.fragment_out_bottom);
        // Hiding keeps the fragment attached, so showReplyFragment can reuse it without adding it
        // again.
        if (replyFragment != null) {
            transaction.hide(replyFragment);
        }
        transaction.commit();
        replyShown = false;
    }

    public void setCommentListener() {
        commentAdapter.setListener(new CommonAdapter.ItemEventListener() {
            @Override
            public void onItemAction(View v, RecyclerView.ViewHolder holder, int position, int action, Object obj) {
                if (!(obj instanceof CommentEntity)) {
                    return;
                }
                CommentEntity entity = (CommentEntity) obj;
                // Action 4 likes the comment, 3 opens the reply thread fragment, 2 opens the reply
                // dialog, and 5 opens the commenter's page; other actions are ignored.
                switch (action) {
                    case 4:
                        onLikeComment(position, entity);
                        break;
                    case 3:
                        showReplyFragment(entity, position);
                        break;
                    case 2:
                        SquaresDetailActivity.this.replyComment(entity);
                        break;
                    default:
                        break;
                }
                if (action == 5) {
                    PersonalPageActivity.start(SquaresDetailActivity.this, entity.getAcctId());
                }
            }

            @Override
            public boolean onItemLongAction(View v, RecyclerView.ViewHolder holder, int position, int action,
                    Object obj) {
                // Only long presses on the comment text open the menu and consume the event;
                // others return false so normal handling continues.
                if (action == R.id.tv_content) {
                    if (obj instanceof CommentEntity) {
                        showCommentMenu(v, (CommentEntity) obj);
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
    }

    public void refreshPost() {
        // Guarded because postInteractor is created only when the intent carried a bundle.
        if (postInteractor != null) {
            postInteractor.getCommentList(getPostId());
        }
    }

    public void showReplyFragment(CommentEntity item, int position) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(R.anim.fragment_from_bottom, R.anim.fragment_out_bottom);
        replyFragment.setComment(item, position);
        // notFound is passed so the reply thread can block actions on a missing post as well.
        replyFragment.setArguments(item.getPostId(), item.getCommentId(), notFound);
        // The shared fragment is added once; later calls only pass in the new comment and show it.
        if (!replyFragment.isAdded()) {
            transaction.add(R.id.fl_content, replyFragment);
        }
        transaction.show(replyFragment);
        transaction.commit();
        replyShown = true;
    }

    @Override
    public void sendReply(String id, String comment, String submitTime) {

    }

    @Override
    public void onReplyComment(String commentId, String content) {
        // Sends the reply with an empty third argument; the result comes back as
        // "action_send_reply".
        postInteractor.sendReply(getPostId(), commentId, "", content);
    }

    @Override
    public void onSubmit(String params, String replyId) {
        // Reports a comment or reply from the menu. It needs a login, and the result shares the
        // "action_report" handler with post reports.
        if (!ensureLoggedIn()) {
            return;
        }
        ReportRequestEntity entity = new ReportRequestEntity();
        entity.setType(ReportRequestEntity.TYPE_COMMENT);
        entity.setPostId(getPostId());
        entity.setCommentId(params);
        entity.setReplyId(replyId);
        reportPresenter.report(entity);
    }

    @Override
    public void onDelete(String id) {
        // The result arrives as "key_del_comment", which reloads the list on success.
        postInteractor.deleteComment(id);
    }

    @Override
    public void likeReply(String commentId, String replyId) {
        postInteractor.sendComment(commentId, replyId);
    }

    @Override
    public void onReport(String params) {
        // Empty text is ignored; otherwise the text is copied to the clipboard and a copy-success
        // message is shown.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        ClipboardUtils.copyToClipboard("Label", params, getString(R.string.copy_success));
    }

    @Override
    public void onShare(String params) {

    }

    private void dismissCommentDialog() {
        if (commentDialog != null) {
            commentDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open reply thread first, and only a second press leaves the screen.
        if (replyShown) {
            hideReplyFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_favorites:
                onFavoriteClick();
                break;
            case R.id.iv_likes:
                likePost();
                break;
            case R.id.iv_more:
                onMoreClick();
                break;
            case R.id.tv_like:
                // Follow needs a loaded post and a login; it sends the current state, and the
                // response flips isFollowed.
                if (postDetail == null) {
                    return;
                }
                if (!ensureLoggedIn()) {
                    return;
                }
                postInteractor.setFollowAction(postDetail.getAcctId(), isFollowed ? 1 : 0);
                break;
            case R.id.iv_avatar:
                openAuthorPage();
                break;
            case R.id.tv_input:
                // New top-level comments are blocked for a missing post and need a login.
                if (notFound) {
                    return;
                }
                if (!ensureLoggedIn()) {
                    return;
                }
                sendComment(0, "0", "");
                break;
            case R.id.iv_commented:
                scrollToComments();
                break;

            default:
                break;
        }
    }
}
