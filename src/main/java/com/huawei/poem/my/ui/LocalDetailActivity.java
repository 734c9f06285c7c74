/*
 * Shows one locally saved poem, received as the Parcelable extra "poemEntity", with the current
 * account's avatar and name, the poem's time, a voice view and optional background music. initData
 * finds the views, wires the click listeners and only then reads and binds the poem, so binding
 * always sees the views. The more menu offers edit, which opens SendOutDetailActivity with the
 * poem and its style, and delete, which removes it from the preference store's local history. A
 * successful delete, or an edit that comes back OK, finishes with RESULT_OK and action_key
 * "action_delete". Playback is paused in onPause and released in onDestroy.
 */
package com.huawei.poem.my.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.entity.PoemConfigEntity;
import com.huawei.poem.common.widget.LocalDetailPopup;
import com.huawei.poem.common.widget.PoemDisplayView;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.main.ui.SendOutDetailActivity;
import com.huawei.poem.voice.widget.VoiceView;
import com.huawei.secure.android.common.intent.SafeIntent;

import unnamed.AudioPlayer;
import unnamed.ClickThrottle;
import unnamed.ImageLoader;
import unnamed.MusicPlayer;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.TextSizeConfig;
import unnamed.TimeUtils;

/**
 * local detail page
 */
public class LocalDetailActivity extends LoginActivity {
    private ImageView backButton;

    private ImageView moreButton;

    private PoemDisplayView poemView;

    private ImageView avatarView;

    private TextView nameView;

    private TextView timeView;

    private VoiceView voiceView;

    private RelativeLayout musicBgLayout;

    private ImageView musicCoverView;

    /**
     * Built on the first tap of the more button and reused afterwards, so its listener is created
     * once.
     */
    private LocalDetailPopup moreMenu = null;

    /**
     * Stays null when the launching intent carries no "poemEntity"; then nothing is bound.
     */
    private PoemEntity poemEntity;

    /**
     * Created only by setupMusic, which runs only when the poem has a non-empty music path;
     * otherwise it stays null, which is why onPause and onDestroy check it.
     */
    private MusicPlayer musicPlayer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_detail;
    }

    @Override
    public void initData() {
        // Order matters: the listeners and bindPoemData use the view fields assigned by findViews.
        findViews();
        setClickListeners();
        loadPoemFromIntent();
    }

    @Override
    public void initViews() {
    }

    private void findViews() {
        backButton = findViewById(R.id.iv_back);
        moreButton = findViewById(R.id.iv_more);
        poemView = findViewById(R.id.poem_view);
        poemView.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            onPoemViewClick();
        });

        avatarView = findViewById(R.id.iv_avatar);
        // Opens the personal page of the signed-in account, not the poem's author; with an empty
        // account code the tap does nothing.
        avatarView.setOnClickListener(v -> {
            if (isFastClick()) {
                return;
            }
            AccountEntity accountEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();

            if (TextUtils.isEmpty(accountEntity.getAcctCd())) {
                return;
            }

            PersonalPageActivity.start(this, accountEntity.getAcctCd());
        });
        nameView = findViewById(R.id.tv_name);
        timeView = findViewById(R.id.tv_time);
        musicCoverView = findViewById(R.id.info_music);
        // Play and pause are driven together: the shared AudioPlayer and this page's musicPlayer
        // are switched in the same direction, chosen by musicPlayer.isPlaying().
        musicCoverView.setOnClickListener(view -> {
            if (musicPlayer.isPlaying()) {
                AudioPlayer.getInstance().pause();
                musicPlayer.pause();
            } else {
                AudioPlayer.getInstance().start(musicCoverView);
                musicPlayer.play();
            }
        });
        musicBgLayout = findViewById(R.id.info_music_bg);
        voiceView = findViewById(R.id.voice_view);

    }

    @Override
    public void onSuccess(String flag, Object response, Object extra) {

    }

    /**
     * Returns an Object because the image loader gets either a String (URL or file path) or an
     * Integer drawable id. Checks run in order: a picture poem uses its picUrl; a local picture
     * uses the bundled default_poem_bg; otherwise a non-empty filePath wins over picUrl. A null
     * poem yields "".
     */
    private Object getPoemBackground() {
        if (null == poemEntity) {
            return "";
        }

        if (poemEntity.isPicPoem()) {
            return poemEntity.getPicUrl();
        }

        if (poemEntity.isLocalPic()) {
            return R.drawable.default_poem_bg;
        }

        if (TextUtils.isEmpty(poemEntity.getFilePath())) {
            return poemEntity.getPicUrl();
        } else {
            return poemEntity.getFilePath();
        }
    }

    private void loadPoemFromIntent() {
        Intent intent = new SafeIntent(getIntent());
        // SafeIntent wraps the incoming intent before the extra is read; an absent extra leaves
        // poemEntity null and the page unbound.
        poemEntity = intent.getParcelableExtra("poemEntity");

        if (null == poemEntity) {
            return;
        }

        bindPoemData();
    }

    private void bindPoemData() {
        poemView.setMode(poemEntity.getPoemType());
        poemView.setPoemTo(poemEntity.getPoemTo());
        poemView.setPoemSign(poemEntity.getPoemSign());
        poemView.setTitle(poemEntity.getPoemTitle());
        poemView.setContentTextColor(poemEntity.getTextColor());
        // One text size index feeds both the content size and the title size through
        // TextSizeConfig.
        poemView.setContentTextSize(TextSizeConfig.getInstance().getContentTextSize(poemEntity.getTextSizeIndex()));
        poemView.setTitleTextSize(TextSizeConfig.getInstance().getTitleTextSize(poemEntity.getTextSizeIndex()));
        poemView.setPoemDetail(poemEntity.getPoemContent());
        poemView.loadImage(getPoemBackground());
        // The voice text joins title and content with "----", so title "Moon" and content "Bright"
        // give "Moon----Bright".
        voiceView.setVoiceText(poemEntity.getPoemTitle() + "----" + poemEntity.getPoemContent());

        AccountEntity accountEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();
        ImageLoader.loadAvatar(this, accountEntity.getAvatar(),
            R.drawable.ic_default_avatar, avatarView);
        String userName = SdkComponents.getInstance().getPreferenceStore().getAccount().getDisplayName();

        // With an account code the display name is shown as is, even if empty; without one, an
        // empty display name falls back to my_default_name.
        if (!TextUtils.isEmpty(accountEntity.getAcctCd())) {
            nameView.setText(accountEntity.getDisplayName());
        } else {
            nameView.setText(TextUtils.isEmpty(userName) ? getString(R.string.my_default_name) : userName);
        }

        timeView.setText(TimeUtils.formatTime(poemEntity.getTimestamp(), true));

        // No music path hides the music area and creates no player. Otherwise the area is shown
        // and setupMusic gets the poem's local-music flag.
        if (TextUtils.isEmpty(poemEntity.getMusicPath())) {
            musicBgLayout.setVisibility(View.GONE);
        } else {
            if (poemEntity.isLocalMusic()) {
                musicBgLayout.setVisibility(View.VISIBLE);
                setupMusic(true);
            } else {
                if (!poemEntity.isLocalMusic()) {
                    musicBgLayout.setVisibility(View.VISIBLE);
                    setupMusic(false);
                }
            }
        }
    }

    /**
     * The flag chooses only the cover image: the bundled default_music_bg for local music, the
     * poem's music picture URL otherwise, with music_bg as placeholder and on error. The player
     * itself is built from the poem's music path and local flag.
     */
    private void setupMusic(boolean uselocal) {
        MediaEntity mediaEntity = new MediaEntity();
        mediaEntity.setFilePath(poemEntity.getMusicPath());
        mediaEntity.setLocal(poemEntity.isLocalMusic());
        musicPlayer = MusicPlayer.create(mediaEntity);

        Glide.with(this)
            .load(uselocal ? R.drawable.default_music_bg : poemEntity.getMusicPicUrl())
            .apply(
                new RequestOptions().centerCrop().placeholder(R.drawable.music_bg).error(R.drawable.music_bg))
            .into(musicCoverView);
    }

    /**
     * Both buttons ignore taps that ClickThrottle.isRepeatTap reports as repeats.
     */
    private void setClickListeners() {
        moreButton.setOnClickListener(view -> {
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            showMoreMenu();
        });

        backButton.setOnClickListener(view -> {
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            finish();
        });
    }

    private void showMoreMenu() {
        if (moreMenu == null) {
            // The listener reads the poemEntity field when a menu item is tapped, not when the
            // popup is built.
            moreMenu = new LocalDetailPopup(this, view -> {
                if (ClickThrottle.isRepeatTap()) {
                    return;
                }

                // Edit passes the poem, isImage, isLocal=true and a PoemConfigEntity with the
                // poem's text size index and colour.
                if (view.getId() == R.id.tv_edit) {
                    Intent intent = new Intent(this, SendOutDetailActivity.class);
                    intent.putExtra("isImage", poemEntity.isPicPoem());
                    intent.putExtra("isLocal", true);
                    intent.putExtra("poemEntity", poemEntity);
                    PoemConfigEntity poemConfigEntity = new PoemConfigEntity();
                    String imageBgUrl;
                    String imageKey;
                    // A picture poem sends its picUrl under "imagePoemUrl". Any other poem sends
                    // under "imageBgUrl" its filePath, or picUrl when filePath is empty.
                    if (poemEntity.isPicPoem()) {
                        imageKey = "imagePoemUrl";
                        imageBgUrl = poemEntity.getPicUrl();
                    } else {
                        imageKey = "imageBgUrl";
                        imageBgUrl =
                            TextUtils.isEmpty(poemEntity.getFilePath()) ? poemEntity.getPicUrl()
                                : poemEntity.getFilePath();
                    }
                    intent.putExtra(imageKey, imageBgUrl);

                    // A local picture is also passed as a local background MediaEntity pointing at
                    // filePath.
                    if (poemEntity.isLocalPic()) {
                        MediaEntity entity = new MediaEntity();
                        entity.setLocal(true);
                        entity.setFilePath(poemEntity.getFilePath());
                        poemConfigEntity.setBgMediaEntity(entity);
                    }
                    poemConfigEntity.setTextSizeIndex(poemEntity.getTextSizeIndex());
                    poemConfigEntity.setTextColor(poemEntity.getTextColor());
                    intent.putExtra("poemConfig", poemConfigEntity);
                    // The 1014 passed here is the value onActivityResult compares requestCode
                    // against.
                    com.huawei.secure.android.common.intent.a.a(this, intent, 1014);
                    moreMenu.dismiss();
                } else if (view.getId() == R.id.tv_confirm_delete) {
                    // Delete leaves the page only when removeLocalHistoryPoem returns true; on
                    // false the menu stays open and a toast reports the failure.
                    boolean res = SdkComponents.getInstance().getPreferenceStore().removeLocalHistoryPoem(poemEntity);
                    if (res) {
                        moreMenu.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("action_key", "action_delete");
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        showToast(ResourceUtils.getString(R.string.deletion_failed));
                    }
                }
            });
        }
        // Skips showing when already visible; the popup is anchored to pop_layout at the bottom.
        if (!moreMenu.isShowing()) {
            moreMenu.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    private void onPoemViewClick() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();
        getWindow().setStatusBarColor(Color.WHITE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 1014) {
            // When the edit returns OK, this local copy is removed and action_delete is reported.
            // The return value of removeLocalHistoryPoem is not checked here.
            SdkComponents.getInstance().getPreferenceStore().removeLocalHistoryPoem(poemEntity);
            Intent intent = new Intent();
            intent.putExtra("action_key", "action_delete");
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses every audio source this page can start: the shared player, the voice view and the
        // music player.
        AudioPlayer.getInstance().pause();
        if (voiceView != null) {
            voiceView.pause();
        }
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared AudioPlayer, stops the voice view and releases the music player.
        AudioPlayer.getInstance().release();
        if (voiceView != null) {
            voiceView.stop();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Sends back presses through the back button's listener, so they get the same repeat-tap
        // check before finish().
        backButton.performClick();
    }
}
