/*
 * Shows one poem post on a detail screen, either a newly composed poem passed in through intent
 * extras or a saved creation loaded from the server by its post id. initData runs findViews,
 * bindListeners, parseIntent and bindData in that order. For a new poem, parseIntent fills the
 * poem view, cover and music straight from the extras; otherwise loadCreation sends a template
 * request whose reply reaches onSuccess and is drawn by bindTemplate. The "more" popup starts a
 * visibility change, a deletion or a share; the first two are answered in onSuccess, which sets a
 * result intent carrying an action key for the caller. The music player and its helper exist only
 * when music is present, and they are paused in onPause and released in onDestroy.
 */
package com.huawei.poem.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.widget.CloudDetailPopup;
import com.huawei.poem.common.widget.ConfirmDialog;
import com.huawei.poem.common.widget.PoemDisplayView;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.entity.ServerPoemRequestEntity;
import com.huawei.poem.main.entity.TemplateEntity;
import com.huawei.poem.main.entity.TemplateResponseEntity;
import com.huawei.poem.my.entity.CreationEntity;
import com.huawei.poem.my.entity.DeleteRequestEntity;
import com.huawei.poem.my.ui.PersonalPageActivity;
import com.huawei.poem.share.entity.BaseShareMode;
import com.huawei.poem.share.entity.WbShareMode;
import com.huawei.poem.share.entity.WxFriendShare;
import com.huawei.poem.share.entity.WxMomentShare;
import com.huawei.poem.voice.widget.VoiceView;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DeletePresenter;
import unnamed.CommonDialog;
import unnamed.DialogParams;
import unnamed.ErrorMessages;
import unnamed.AudioPlayer;
import unnamed.MusicPlayer;
import unnamed.RealNameUtil;
import unnamed.ShareHelper;
import unnamed.ImageLoader;
import unnamed.ClickThrottle;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.StartupTask;
import unnamed.TaskExecutor;
import unnamed.TimeUtils;
import unnamed.ToastUtils;

/**
 * Fills in the LoginActivity hooks: getLayoutId supplies the layout, initViews is left empty, and
 * initData does all the view lookup, listener wiring and binding. Network replies arrive through
 * the onSuccess and onFail overrides.
 */
public class CloudDetailActivity extends LoginActivity {
    private ImageView backButton;

    private ImageView moreButton;

    private ImageView avatarView;

    private TextView nameView;

    private TextView timeView;

    private ImageView coverView;

    private FrameLayout coverLayout;

    private TextView feelingView;

    private VoiceView voiceView;

    private PoemDisplayView poemView;

    private LinearLayout tipLayout;

    private ImageView musicView;

    private RelativeLayout musicBgLayout;

    /**
     * Read from the "isNew" extra, which defaults to false. It decides whether the poem comes from
     * intent extras or from the server, hides the more button, and controls whether the tip layout
     * is shown.
     */
    private boolean isNewPoem;

    /**
     * Created lazily on the first tap of the more button. Its public flag is read from
     * creationEntity only at that moment, and afterwards changes only through the visibility
     * reply.
     */
    private CloudDetailPopup morePopup = null;

    /**
     * Set only on the saved-post path, by loadCreation. The popup, share and delete actions all
     * read its post id, and bindData uses its creation time.
     */
    private CreationEntity creationEntity;

    private ServerPoemRequestEntity serverPoemEntity;

    /**
     * A value of 0 means there is no bundled background resource, so bgUrl is used instead.
     */
    private int bgResId;

    private String coverUrl;

    private String bgUrl;

    /**
     * The player and its helper stay null until loadMusic or loadMusicFromUrl runs, which is why
     * onPause and onDestroy check them for null.
     */
    private MusicPlayer musicPlayer;

    private AudioPlayer musicHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_detail;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // The order matters. bindListeners needs the buttons that findViews looks up, and bindData
        // needs isNewPoem and creationEntity, which parseIntent sets.
        findViews();
        bindListeners();
        parseIntent();
        bindData();
    }

    private void findViews() {
        this.backButton = findViewById(R.id.iv_back);
        this.moreButton = findViewById(R.id.iv_more);
        this.coverView = findViewById(R.id.iv_cover);
        this.coverLayout = findViewById(R.id.fl_cover);
        this.feelingView = findViewById(R.id.tv_poem_des);
        this.voiceView = findViewById(R.id.voice_view);
        this.poemView = findViewById(R.id.poem_view);
        // Poem and avatar taps are throttled with isFastClick, while the back and more buttons use
        // ClickThrottle.isRepeatTap.
        this.poemView.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            onPoemClick();
        });

        this.avatarView = findViewById(R.id.iv_avatar);
        this.avatarView.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            // For a saved post the author is the post's account id. Otherwise the poem is the
            // signed-in user's own, so that account's code is used.
            String authorId;
            if(CloudDetailActivity.this.creationEntity != null) {
                authorId = CloudDetailActivity.this.creationEntity.getAcctId();
            } else {
                authorId = SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd();
            }
            PersonalPageActivity.start(CloudDetailActivity.this, authorId);
        });
        this.nameView = findViewById(R.id.tv_name);
        this.timeView = findViewById(R.id.tv_time);
        this.tipLayout = findViewById(R.id.ll_tip);
        musicView = findViewById(R.id.info_music);
        musicBgLayout = findViewById(R.id.info_music_bg);
        musicView.setOnClickListener(v -> {
            // Example: if the player is prepared but paused, a tap starts both the player and the
            // helper. If it is not yet prepared, the tap does nothing. If it is prepared and
            // playing, the tap stops the helper and pauses the player.
            if (!this.musicPlayer.isPlaying() || !this.musicPlayer.isPrepared()) {
                if (this.musicPlayer.isPrepared()) {
                    this.musicHelper.start(musicView);
                    this.musicPlayer.play();
                }
            } else {
                this.musicHelper.stop();
                this.musicPlayer.pause();
            }
        });
    }

    private void bindListeners() {
        this.backButton.setOnClickListener(v -> {
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            finish();
        });

        this.moreButton.setOnClickListener(v -> {
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            showMorePopup();
        });
    }

    @Override
    public void onBackPressed() {
        // Sending back presses through the back button means they get the same repeat-tap throttle
        // before finish.
        this.backButton.performClick();
    }

    private void onPoemClick() {
    }

    private void parseIntent() {
        SafeIntent intent = new SafeIntent(getIntent());
        this.isNewPoem = intent.getBooleanExtra("isNew", false);
        if (this.isNewPoem) {
            // The more button is hidden before the null check below, so a new poem never shows the
            // popup even when its entity extra is missing.
            this.moreButton.setVisibility(View.GONE);
            this.coverUrl = intent.getStringExtra("imageCoverUrl");
            this.bgUrl = intent.getStringExtra("imageBgUrl");
            // Defaults to 0, which makes the background load from bgUrl below.
            this.bgResId = intent.getIntExtra("imageBgUrlInt", 0);
            this.serverPoemEntity = intent.getParcelableExtra("serverPoemRequestEntity");
            // With no entity, the feeling text, poem, cover and music are all left unset for this
            // screen.
            if (this.serverPoemEntity == null) {
                return;
            }
            if (TextUtils.isEmpty(this.serverPoemEntity.getFeeling())) {
                this.feelingView.setVisibility(View.GONE);
            } else {
                this.feelingView.setVisibility(View.VISIBLE);
                this.feelingView.setText(this.serverPoemEntity.getFeeling());
            }
            // The spoken text is the title and the content joined by "----".
            this.voiceView.setVoiceText(
                    this.serverPoemEntity.getTitle() + "----" + this.serverPoemEntity.getContent());

            loadCover();

            this.poemView.setDiskCacheEnabled(false);
            this.poemView.setMode(this.serverPoemEntity.getPoemType());
            this.poemView.setPoemTo(this.serverPoemEntity.getGift());
            this.poemView.setPoemSign(this.serverPoemEntity.getSign());
            this.poemView.setTitle(this.serverPoemEntity.getTitle());
            this.poemView.setTextColorFromString(this.serverPoemEntity.getTextColor());
            this.poemView.setContentTextSize(this.serverPoemEntity.getContentFontSize());
            this.poemView.setTitleTextSize(this.serverPoemEntity.getTitleFontSize());
            this.poemView.setPoemDetail(this.serverPoemEntity.getContent());
            // A non-zero resource id takes priority over the background URL.
            if (this.bgResId == 0) {
                this.poemView.setBackgroundUrl(this.bgUrl);
            } else {
                this.poemView.loadImage(this.bgResId);
            }

            MediaEntity musicMedia = intent.getParcelableExtra("musicEntity");
            // Because && binds tighter than ||, the music area is hidden when the media is null,
            // or when it is local and has both an empty file path and an empty picture URL. A
            // local media with a file path is still shown.
            if (musicMedia == null || musicMedia.isLocal() &&
                    TextUtils.isEmpty(musicMedia.getFilePath()) && TextUtils.isEmpty(musicMedia.getPicUrl())) {
                this.musicBgLayout.setVisibility(View.GONE);
            } else {
                this.musicBgLayout.setVisibility(View.VISIBLE);
                loadMusic(musicMedia);
            }
        } else {
            // Saved-post path. The poem view is filled later, when the server reply arrives.
            loadCreation(intent);
        }
    }

    private void loadCover() {
        // Only a null URL hides the cover here, whereas bindTemplate tests for empty with
        // TextUtils.isEmpty.
        if (this.coverUrl != null) {
            this.coverLayout.setVisibility(View.VISIBLE);
            // DiskCacheStrategy.ALL lets Glide keep both the source and the transformed image on
            // disk for the cover.
            Glide.with(this)
                    .load(this.coverUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_poem_bg)
                            .error(R.drawable.default_poem_bg))
                    .into(this.coverView);
        } else {
            this.coverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Local music always shows the bundled default art, while remote music shows its picture URL.
     * Both fall back to music_bg on error.
     */
    private void loadMusic(MediaEntity musicMedia) {
        this.musicHelper = new AudioPlayer();
        this.musicPlayer = MusicPlayer.create(musicMedia);
        Glide.with(this)
                .load(musicMedia.isLocal() ? R.drawable.default_music_bg : musicMedia.getPicUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.music_bg).error(R.drawable.music_bg))
                .into(this.musicView);
    }

    /**
     * Builds a remote MediaEntity that holds only the file path. The cover art comes from a
     * separate URL instead of the entity.
     */
    private void loadMusicFromUrl(String url, String coverUrl) {
        MediaEntity musicMedia = new MediaEntity();
        musicMedia.setFilePath(url);
        musicMedia.setLocal(false);
        this.musicHelper = new AudioPlayer();
        this.musicPlayer = MusicPlayer.create(musicMedia);
        Glide.with(this)
                .load(coverUrl)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.music_bg).error(R.drawable.music_bg))
                .into(this.musicView);
    }

    private void bindData() {
        // The avatar and name start out as the signed-in account's. bindTemplate later replaces
        // the avatar when the template has one, but it never replaces the name.
        ImageLoader.loadImage(this, SdkComponents.getInstance().getPreferenceStore().getAccount().getAvatar(), R.drawable.ic_default_avatar, avatarView);
        this.nameView.setText(SdkComponents.getInstance().getPreferenceStore().getAccount().getDisplayName());
        // The creation time is parsed with the pattern year-month-day hour:minute:second. When
        // there is no creation, or the string fails to parse, the current time is shown instead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            if(this.creationEntity != null) {
                this.timeView.setText(TimeUtils.formatTime(format.parse(this.creationEntity.getGmtCreate()).getTime(), true));
            } else {
                this.timeView.setText(TimeUtils.formatTime(Calendar.getInstance().getTimeInMillis(), true));
            }
        } catch (ParseException e) {
            this.timeView.setText(TimeUtils.formatTime(Calendar.getInstance().getTimeInMillis(), true));
        }

        updateTipVisibility();
    }

    private void bindTemplate(TemplateEntity templateEntity) {
        // A null template leaves every view as it was after initData.
        if(templateEntity == null) {
            return;
        }

        if(!TextUtils.isEmpty(templateEntity.getAvatar())) {
            ImageLoader.loadImage(this, templateEntity.getAvatar(), R.drawable.ic_default_avatar, avatarView);
        }

        if (TextUtils.isEmpty(templateEntity.getFeeling())) {
            this.feelingView.setVisibility(View.GONE);
        } else {
            this.feelingView.setVisibility(View.VISIBLE);
            this.feelingView.setText(templateEntity.getFeeling());
        }
        this.voiceView.setVoiceText(
                templateEntity.getTitle() + "----" + templateEntity.getWorksContent());

        // Here the cover placeholder and error image are transparent, unlike the default_poem_bg
        // used for new poems.
        if(TextUtils.isEmpty(templateEntity.getCoverPic())) {
            this.coverLayout.setVisibility(View.GONE);
        } else {
            this.coverLayout.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(templateEntity.getCoverPic())
                    .apply(new RequestOptions()
                            .placeholder(R.color.transparent)
                            .error(R.color.transparent))
                    .into(this.coverView);
        }

        this.poemView.setMode(templateEntity.getPoemType());
        this.poemView.setPoemTo(templateEntity.getGift());
        this.poemView.setPoemSign(templateEntity.getSign());
        this.poemView.setTitle(templateEntity.getTitle());
        this.poemView.setTextColorFromString(templateEntity.getTextColor());
        // Font sizes and colour arrive as strings here, so the string setters are used instead of
        // the numeric ones that parseIntent calls.
        this.poemView.setTextSizeFromString(templateEntity.getContentFontSize());
        this.poemView.setTitleTextSizeFromString(templateEntity.getTitleFontSize());
        this.poemView.setPoemDetail(templateEntity.getWorksContent());
        this.poemView.setBackgroundUrl(templateEntity.getBackgroundPic());

        // Music is shown only when the template has a music URL, and its cover art comes from the
        // template's music picture.
        if (TextUtils.isEmpty(templateEntity.getBackgroundMusic())) {
            this.musicBgLayout.setVisibility(View.GONE);
        } else {
            this.musicBgLayout.setVisibility(View.VISIBLE);
            loadMusicFromUrl(templateEntity.getBackgroundMusic(), templateEntity.getBackgroundMusicPic());
        }
    }

    private void loadCreation(SafeIntent intent) {
        this.creationEntity = intent.getParcelableExtra("creationEntity");
        if (creationEntity == null) {
            return;
        }

        // The progress dialog covers the wait for the template request, whose reply comes back to
        // onSuccess as "path_show_template".
        showProgressDialog("", false);
        DeletePresenter presenter = new DeletePresenter(this);
        presenter.showTemplate(creationEntity.getPostId());
    }

    private void updateTipVisibility() {
        // The tip is shown only for newly composed poems.
        this.tipLayout.setVisibility(this.isNewPoem ? View.VISIBLE : View.GONE);
    }

    private void showMorePopup() {
        if (this.morePopup == null) {
            this.morePopup = new CloudDetailPopup(this, v -> {
                if(ClickThrottle.isRepeatTap()) {
                    return;
                }
                onPopupClick(v);
            });
            // The post counts as public only when its visibility string equals "1".
            this.morePopup.setPublic(creationEntity.getIsVisible().equals("1"));
        }
        // This check stops a popup that is already showing from being shown a second time.
        if (!this.morePopup.isShowing()) {
            this.morePopup.showMainLayout();
            this.morePopup.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0,
                    0);
        }
    }

    /**
     * Public sends a visibility request and confirm-delete starts a deletion, and both dismiss
     * first. The share buttons dismiss only after shareTo returns true. Any other id, or a failed
     * share, returns and leaves the popup open.
     */
    private void onPopupClick(View view) {
        if (view.getId() == R.id.tv_public) {
            this.morePopup.dismiss();
            showProgressDialog("", false);
            DeletePresenter presenter = new DeletePresenter(this);
            presenter.setVisible(creationEntity.getPostId());
        } else if (view.getId() == R.id.tv_confirm_delete) {
            this.morePopup.dismiss();
            deleteCreation();
        } else if (!(view.getId() == R.id.iv_wb_share || view.getId() == R.id.tv_wb_share)) {
            if (view.getId() == R.id.iv_wx_friend_share || view.getId() == R.id.tv_wx_friend_share) {
                if (!shareTo(new WxFriendShare())) {
                    return;
                }
            } else if (!(view.getId() == R.id.iv_wx_moment_share || view.getId() == R.id.tv_wx_moment_share) || !shareTo(new WxMomentShare())) {
                return;
            }
        } else {
            WbShareMode wbShareMode = new WbShareMode();
            // The Weibo mode is registered with this activity before the installed check in
            // shareTo.
            wbShareMode.register(this);
            if (!shareTo(wbShareMode)) {
                return;
            }
        }
        this.morePopup.dismiss();
    }

    private boolean shareTo(BaseShareMode shareMode) {
        // When the target app is missing, a toast is shown and false is returned, so the popup
        // stays open.
        if (!shareMode.isShareModeInstalled()) {
            ToastUtils.showToast(ResourceUtils.getString(R.string.app_not_installed));
            return false;
        }
        // The post id, the title and the poem and music views are passed to ShareHelper, and its
        // result decides whether the popup is dismissed.
        return ShareHelper.share(this, shareMode, this.creationEntity.getPostId(), this.creationEntity.getTitle(),
                this.poemView, this.musicBgLayout);
    }

    private void showRealNameDialog() {
        DialogParams dialogParams = new DialogParams();
        // The dialog text is two strings joined by the platform line separator.
        dialogParams.setContent(getString(R.string.unreal_name) + System.lineSeparator() + getString(R.string.real_name_confirm_tip));
        dialogParams.setNegativeText(getString(R.string.btn_knows_cancel));
        dialogParams.setPositiveText(getString(R.string.real_name_confirm_ok));
        CommonDialog.ButtonClickListener listener = new CommonDialog.ButtonClickListener() {
            @Override
            public void onNegative(View v) {

            }

            @Override
            public void onPositive(View v) {
                // Only the positive button opens the real-name settings; the negative callback
                // does nothing.
                RealNameUtil.openRealNameSettings(CloudDetailActivity.this);
            }
        };
        ConfirmDialog alertDialog = new ConfirmDialog(this, listener, dialogParams);
        // The user has to choose a button, because touching outside does not close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    public void onSuccess(String api, Object data, Object object) {
        BaseResponseEntity result;
        switch (api) {
            // A result code of 200 counts as success, and the post detail inside the reply is
            // drawn. Any other code shows its mapped error text.
            case "path_show_template" :
                if (data instanceof TemplateResponseEntity) {
                    TemplateResponseEntity templateResponse = (TemplateResponseEntity) data;
                    if(templateResponse.getResultCode() == 200) {
                        bindTemplate(templateResponse.getData().getPostDetail());
                    } else {
                        ToastUtils.showToast(ErrorMessages.getErrorMessage(templateResponse.getResultCode()));
                    }
                }
                break;
            // A successful delete returns RESULT_OK with action_key "action_delete" and closes the
            // screen.
            case "path_change_delete" :
                if (data instanceof BaseResponseEntity) {
                    result = (BaseResponseEntity) data;
                    if (result.getResultCode() == 200) {
                        Intent intent = new Intent();
                        intent.putExtra("action_key", "action_delete");
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(ErrorMessages.getErrorMessage(result.getResultCode()));
                    }
                }
                break;
            // A successful visibility change marks the popup as not public and sets RESULT_OK with
            // "action_visible", but the screen stays open.
            case "path_set_visible" :
                if (data instanceof BaseResponseEntity) {
                    result = (BaseResponseEntity) data;
                    if (result.getResultCode() == 200) {
                        this.morePopup.setPublic(false);
                        Intent intent = new Intent();
                        intent.putExtra("action_key", "action_visible");
                        setResult(Activity.RESULT_OK, intent);
                    } else if (result.getResultCode() == 40307) {
                        // account has no verified real name
                        showRealNameDialog();
                    } else {
                        ToastUtils.showToast(ErrorMessages.getErrorMessage(result.getResultCode()));
                    }
                }
                break;
        }

        // The base class gets every reply after the handling here, including unmatched api names.
        super.onSuccess(api, data, object);
    }

    @Override
    public void onFail(String api, String errorMessage, int errorCode, boolean needLogin, boolean isFullScreen) {
        // The base class is always called with isFullScreen set to false, whatever value was
        // passed in. The error code is then mapped to text, falling back to the server message.
        super.onFail(api, errorMessage, errorCode, needLogin, false);
        ToastUtils.showToast(ErrorMessages.getErrorMessageOrDefault(errorCode, errorMessage));
    }

    @Override
    protected void onDestroy() {
        // Stops the voice and releases both music objects when they exist, then hands a
        // StartupTask to the shared TaskExecutor.
        super.onDestroy();
        if (this.voiceView != null) {
            this.voiceView.stop();
        }
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
        }
        if (this.musicHelper != null) {
            this.musicHelper.release();
        }
        TaskExecutor.getInstance().execute(new StartupTask());
    }

    /**
     * The delete request holds a list with exactly one post id, taken from creationEntity.
     */
    private void deleteCreation() {
        showProgressDialog("", false);
        DeletePresenter presenter = new DeletePresenter(this);
        List<String> postIds = new ArrayList<>();
        postIds.add(creationEntity.getPostId());
        DeleteRequestEntity entity = new DeleteRequestEntity();
        entity.setPostIds(postIds);
        presenter.deletePosts(entity);
    }

    @Override
    protected void onPause() {
        // Pausing stops the voice, the music helper and the player. Nothing here resumes them, so
        // playback restarts only when the user taps the music view again.
        super.onPause();
        if (this.voiceView != null) {
            this.voiceView.pause();
        }
        if (this.musicHelper != null) {
            this.musicHelper.stop();
        }
        if (this.musicPlayer != null) {
            this.musicPlayer.pause();
        }
    }
}
