/*
 * Lets a signed-in user publish a composed poem: it shows a preview and takes an optional cover
 * image, a description and a private flag, then sends a publish request. initData finds the views,
 * binds listeners, then reads the intent extras that fill the preview and the music row. The cover
 * flow goes from the picker popup to a permission request, then camera or album, then a crop
 * screen, and back through onActivityResult into setCoverImage. submitPoem builds requestEntity
 * and the response returns through onSuccess. goToCloudDetail reuses that request and the
 * background choice, so it only runs after a publish response.
 */
package com.huawei.poem.main.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.hms.utils.HMSPackageManager;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.entity.PoemConfigEntity;
import com.huawei.poem.common.util.permissionsutil.PermissionUtils;
import com.huawei.poem.common.widget.ConfirmDialog;
import com.huawei.poem.common.widget.PoemDisplayView;
import com.huawei.poem.common.widget.SelectPhotoPopup;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.main.entity.ServerPoemRequestEntity;
import com.huawei.poem.my.ui.ClipImageActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import unnamed.AudioPlayer;
import unnamed.ClickThrottle;
import unnamed.DeletePresenter;
import unnamed.CommonDialog;
import unnamed.DialogParams;
import unnamed.ErrorMessages;
import unnamed.FileDigestUtils;
import unnamed.FileUtils;
import unnamed.ImageLoader;
import unnamed.Analytics;
import unnamed.BitmapEncoder;
import unnamed.Logger;
import unnamed.MusicPlayer;
import unnamed.TextSizeConfig;
import unnamed.ToastUtils;

public class SendOutDetailActivity extends LoginActivity implements View.OnClickListener {

    private final static String TAG = "SendOutDetailActivity";

    /**
     * Request codes passed to requestMissingPermissions; onPermissionsGranted branches on them to
     * open the camera or the album.
     */
    private final static int PERMISSION_ALBUM = 1001;

    private final static int PERMISSION_CAMERA = 1002;

    /**
     * Activity request codes matched in onActivityResult; each step of the cover flow starts the
     * next with its own code.
     */
    private final static int REQUEST_CAMERA = 1005;

    private final static int REQUEST_ALBUM = 1006;

    private final static int REQUEST_CROP = 1012;

    /**
     * Returning under this code always continues to goToCloudDetail, whatever result the settings
     * screen gave.
     */
    private final static int REQUEST_HWID_SETTINGS = 1017;

    private TextView sendButton;
    private ImageView bgSelectView;
    private TextView changeCoverText;
    private ImageView backButton;
    private PoemDisplayView poemView;

    private SelectPhotoPopup pickPopup = null;
    /**
     * Set by startCamera to a fresh media store row that the camera writes into; read back when
     * the camera result arrives.
     */
    private Uri cameraUri;

    /**
     * Path of the cropped cover file, set by setCoverImage; empty or null means no cover is sent.
     */
    private String coverUrl;
    private String bgUrl;
    private String imagePoemUrl;

    private PoemEntity poemEntity;
    private PoemConfigEntity poemConfig;
    private EditText descriptionInput;
    private ImageView privateToggle;
    /**
     * True when the poem is shown on a full image (imagePoemUrl) rather than on a background
     * (bgUrl or the config's media entry); every background branch checks it.
     */
    private boolean isImage;
    private boolean isLocalMusic;

    /**
     * Created fresh by each submitPoem call and later handed to CloudDetailActivity.
     */
    private ServerPoemRequestEntity requestEntity;

    private MusicPlayer musicPlayer;
    /**
     * Filled by prepareMusicEntity; after that call it is never null, though it may be an empty
     * placeholder.
     */
    private MediaEntity musicEntity = null;

    private AudioPlayer musicController;
    private ImageView musicCoverView;
    private RelativeLayout musicBgLayout;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the result code, so backing out of the settings screen still moves on to
        // the detail screen.
        if (requestCode == REQUEST_HWID_SETTINGS) {
            goToCloudDetail();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled capture leaves the row inserted by createCameraUri behind, so it is
            // deleted; a SecurityException is only logged.
            if (cameraUri != null && requestCode == REQUEST_CAMERA) {
                try {
                    getContentResolver().delete(cameraUri, null, null);
                } catch (SecurityException e) {
                    Logger.getInstance().info(TAG, "file has deleted");
                }
            }
            return;
        }

        Intent intent;
        switch (requestCode) {
            case REQUEST_CAMERA:
            case REQUEST_ALBUM:
                if (requestCode == REQUEST_ALBUM && null == data) {
                    return;
                }

                // A camera result uses cameraUri because the picture was written to EXTRA_OUTPUT
                // and data may carry no URI; an album pick carries its URI in data.
                intent = (requestCode == REQUEST_CAMERA)
                        ? new Intent(this, ClipImageActivity.class).putExtra("path", cameraUri)
                        : new Intent(this, ClipImageActivity.class).putExtra("path", data.getData());

                intent.putExtra("type", "cover");
                intent.putExtra("name", "picName");
                com.huawei.secure.android.common.intent.a.a(this, intent, REQUEST_CROP);
                break;
            case REQUEST_CROP:
                if (null == data) {
                    return;
                }
                // The crop screen returns the saved file name, which setCoverImage turns into a
                // path.
                setCoverImage(data.getStringExtra("name"));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Routes Back through the same throttle and exit confirmation as the on-screen back
        // button.
        backButton.performClick();
    }

    private void findViews() {
        backButton = findViewById(R.id.iv_back);
        sendButton = findViewById(R.id.iv_send);
        descriptionInput = findViewById(R.id.et_poem_des);
        bgSelectView = findViewById(R.id.iv_bg_select);
        changeCoverText = findViewById(R.id.tv_change_cover);
        poemView = findViewById(R.id.poem_view);
        privateToggle = findViewById(R.id.is_private);
        musicCoverView = findViewById(R.id.info_music);
        musicBgLayout = findViewById(R.id.info_music_bg);

        // musicPlayer and musicController are created in loadMusicCover, which runs only when the
        // music row is shown; this toggles play and the cover animation together, and does nothing
        // until the player is prepared.
        musicCoverView.setOnClickListener(view -> {
            if (musicPlayer.isPlaying() && musicPlayer.isPrepared()) {
                musicController.stop();
                musicPlayer.pause();
            } else if (musicPlayer.isPrepared()) {
                musicController.start(musicCoverView);
                musicPlayer.play();
            }
        });
        privateToggle.setSelected(false);
    }

    /**
     * Sets the background music digest for the request, choosing its source by the isLocal extra,
     * with an empty string when no music is chosen.
     */
    private void setMusicDigest() {
        if (isLocalMusic) {
            if (TextUtils.isEmpty(poemEntity.getMusicPath())) {
                // no music selected
                requestEntity.setBackGroundMusicDigest("");
                return;
            }
            // Entries flagged local, and the bundled track at the asset path below, both send the
            // same fixed digest string instead of hashing a file.
            if (poemEntity.isLocalMusic()) {
                requestEntity
                        .setBackGroundMusicDigest("a8a28cf8c1f4ff34fe930e8869f50cbca5540a7d7849fb9a3563db83dd63a787");
                return;
            }
            if (poemEntity.getMusicPath().equals("music/music_bg.wav")) {
                requestEntity
                        .setBackGroundMusicDigest("a8a28cf8c1f4ff34fe930e8869f50cbca5540a7d7849fb9a3563db83dd63a787");
            } else {
                // Any other path is treated as a file on disk and its digest is computed from the
                // file contents.
                requestEntity.setBackGroundMusicDigest(FileDigestUtils.getFileDigest(new File(poemEntity.getMusicPath())));
            }
        } else {
            // Without the isLocal extra, the track comes from the shared MusicPlayer: a remote
            // track sends its own digest and a local one the fixed string.
            MediaEntity selectedMusic = MusicPlayer.getInstance().getCurrentMusic();
            if (selectedMusic == null) {
                // no music selected
                requestEntity.setBackGroundMusicDigest("");
            } else if (!selectedMusic.isLocal()) {
                requestEntity
                        .setBackGroundMusicDigest(selectedMusic.getDigest());
            } else {
                requestEntity.setBackGroundMusicDigest("a8a28cf8c1f4ff34fe930e8869f50cbca5540a7d7849fb9a3563db83dd63a787");
            }
        }
    }

    private void readIntentExtras() {
        SafeIntent intent = new SafeIntent(getIntent());
        isImage = intent.getBooleanExtra("isImage", false);
        isLocalMusic = intent.getBooleanExtra("isLocal", false);
        // Only one of the two image extras is read, matching the isImage mode.
        if (isImage) {
            imagePoemUrl = intent.getStringExtra("imagePoemUrl");
        } else {
            bgUrl = intent.getStringExtra("imageBgUrl");
        }
        poemEntity = intent.getParcelableExtra("poemEntity");
        // Missing poem or config extras leave the preview unbound and the music row as laid out.
        if (poemEntity == null) {
            return;
        }

        poemConfig = intent.getParcelableExtra("poemConfig");
        if (poemConfig == null) {
            return;
        }
        bindPoemView();
    }

    /**
     * Fills the preview from poemEntity and picks the image to show; text sizes come from
     * TextSizeConfig using the entry's size index.
     */
    private void bindPoemView() {
        changeCoverText.setVisibility(View.GONE);
        poemView.setDiskCacheEnabled(false);
        poemView.setMode(poemEntity.getPoemType());
        poemView.setPoemTo(poemEntity.getPoemTo());
        poemView.setPoemSign(poemEntity.getPoemSign());
        poemView.setTitle(poemEntity.getPoemTitle());
        poemView.setContentTextColor(poemEntity.getTextColor());
        poemView.setContentTextSize(TextSizeConfig.getInstance().getContentTextSize(poemEntity.getTextSizeIndex()));
        poemView.setTitleTextSize(TextSizeConfig.getInstance().getTitleTextSize(poemEntity.getTextSizeIndex()));
        poemView.setPoemDetail(poemEntity.getPoemContent());
        if (isImage) {
            poemView.loadImage(imagePoemUrl);
        } else {
            // Background choice, repeated in setPicDigests and goToCloudDetail: no config entry
            // and no bgUrl gives the default drawable; no config entry with a bgUrl shows that
            // file; a remote config entry shows its path; a local one shows the default.
            if (poemConfig.getBgMediaEntity() == null && bgUrl == null) {
                poemView.loadImage(R.drawable.default_poem_bg);
            } else if (poemConfig.getBgMediaEntity() == null) {
                poemView.loadImage(bgUrl);
            } else {
                if (!poemConfig.getBgMediaEntity().isLocal()) {
                    poemView.loadImage(poemConfig.getBgMediaEntity().getFilePath());
                } else {
                    // 本地默认图片，直接显示
                    poemView.loadImage(R.drawable.default_poem_bg);
                }
            }
        }
        prepareMusicEntity();
        // prepareMusicEntity's placeholder (local, empty path, empty picture URL) matches the
        // second test, so "no music" hides the row.
        if (musicEntity == null
                || (musicEntity.isLocal() && TextUtils.isEmpty(musicEntity.getFilePath())
                && TextUtils.isEmpty(musicEntity.getPicUrl()))) {
            musicBgLayout.setVisibility(View.GONE);
        } else {
            musicBgLayout.setVisibility(View.VISIBLE);
            loadMusicCover(musicEntity);
        }
    }

    /**
     * Sets the background fields of the request using the same three-way choice as bindPoemView:
     * default and local entries send a fixed digest with no image data, a bgUrl file is sent as
     * Base64 with an empty digest, and a remote entry sends only its digest.
     */
    private void setPicDigests() {
        if (!isImage) {
            if (poemConfig.getBgMediaEntity() == null && bgUrl == null) {
                requestEntity.setBackGroundPicDigest("1a97d4743ede3740d1240c4d57b3bb2c467b928f98b9836f2cf08a6c3253524d");
                requestEntity.setBackGroundPicBase64("");
            } else if (poemConfig.getBgMediaEntity() == null) {
                requestEntity.setBackGroundPicDigest("");
                try {
                    // If decoding or encoding throws IOException or IllegalArgumentException, the
                    // request carries an empty Base64 string rather than failing.
                    requestEntity.setBackGroundPicBase64(BitmapEncoder.toBase64(BitmapFactory.decodeFile(bgUrl)));
                } catch (IOException | IllegalArgumentException e) {
                    requestEntity.setBackGroundPicBase64("");
                }
            } else {
                if (!poemConfig.getBgMediaEntity().isLocal()) {
                    requestEntity.setBackGroundPicDigest(poemConfig.getBgMediaEntity().getDigest());
                } else {
                    requestEntity.setBackGroundPicDigest("1a97d4743ede3740d1240c4d57b3bb2c467b928f98b9836f2cf08a6c3253524d");
                    requestEntity.setBackGroundPicBase64("");
                }
            }
        } else {
            requestEntity.setBackGroundPicDigest("");
            try {
                // In image mode the whole poem image is always uploaded as Base64, never by
                // digest.
                requestEntity.setBackGroundPicBase64(BitmapEncoder.toBase64(BitmapFactory.decodeFile(imagePoemUrl)));
            } catch (IOException | IllegalArgumentException e) {
                requestEntity.setBackGroundPicBase64("");
            }
        }
    }

    /**
     * Opens the detail screen for the new poem, passing the background as a drawable id under
     * imageBgUrlInt or a path under imageBgUrl, by the same choice as bindPoemView.
     */
    private void goToCloudDetail() {
        Intent intent = new Intent(this, CloudDetailActivity.class);
        intent.putExtra("isNew", true);
        intent.putExtra("imageCoverUrl", coverUrl);
        if (!isImage) {
            if (poemConfig.getBgMediaEntity() == null && bgUrl == null) {
                intent.putExtra("imageBgUrlInt", R.drawable.default_poem_bg);
            } else if (poemConfig.getBgMediaEntity() == null) {
                intent.putExtra("imageBgUrl", bgUrl);
            } else {
                if (!poemConfig.getBgMediaEntity().isLocal()) {
                    intent.putExtra("imageBgUrl", poemConfig.getBgMediaEntity().getFilePath());
                } else {
                    intent.putExtra("imageBgUrlInt", R.drawable.default_poem_bg);
                }
            }
        } else {
            intent.putExtra("imageBgUrl", imagePoemUrl);
        }

        // The Base64 images were already sent with the publish request; clearing them keeps the
        // large strings out of the intent extras.
        requestEntity.setBackGroundPicBase64("");
        requestEntity.setCoverPicBase64("");
        intent.putExtra("musicEntity", musicEntity);
        intent.putExtra("serverPoemRequestEntity", requestEntity);
        com.huawei.secure.android.common.intent.a.a(this, intent);
        // RESULT_OK tells the caller the poem was published before this screen closes.
        this.setResult(Activity.RESULT_OK);
        this.finish();
    }

    /**
     * Opens the account settings screen inside the package named by HMSPackageManager; if that
     * throws IllegalArgumentException the error is only logged and no navigation follows.
     */
    private void openHwidSettings() {
        try {
            Intent startIntent = new Intent("com.huawei.hwid.ACTION_MAIN_SETTINGS");
            String hmsPackage = HMSPackageManager.getInstance(this).getHMSPackageName();
            startIntent.setPackage(hmsPackage);
            com.huawei.secure.android.common.intent.a.a(this, startIntent, REQUEST_HWID_SETTINGS);
        } catch (IllegalArgumentException anfe) {
            Logger.getInstance().error(TAG, anfe.getMessage());
        }
    }

    /**
     * Builds musicEntity for display: with the isLocal extra it copies the poem's own music
     * fields; otherwise it takes the shared player's current track. Either way, no music yields
     * the local, empty placeholder.
     */
    private void prepareMusicEntity() {
        this.musicEntity = new MediaEntity();
        if (!isLocalMusic || !TextUtils.isEmpty(poemEntity.getMusicPath())) {
            if (isLocalMusic) {
                this.musicEntity.setFilePath(poemEntity.getMusicPath());
                this.musicEntity.setLocal(poemEntity.isLocalMusic());
                this.musicEntity.setPicUrl(poemEntity.getMusicPicUrl());
            } else {
                // A non-null current track is used as is, so the early return skips the
                // placeholder below.
                this.musicEntity = MusicPlayer.getInstance().getCurrentMusic();
                if (this.musicEntity != null) {
                    return;
                }
                this.musicEntity = new MediaEntity();
                this.musicEntity.setFilePath("");
                this.musicEntity.setLocal(true);
                this.musicEntity.setPicUrl("");
            }
            return;
        }
        this.musicEntity.setFilePath("");
        this.musicEntity.setLocal(true);
        this.musicEntity.setPicUrl("");
    }

    private void startCamera() {
        Intent startCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Only proceeds when some app can handle the capture intent; if the media store insert
        // returns null, no camera is launched.
        if (startCameraIntent.resolveActivity(getPackageManager()) != null) {
            //下面这句话必须要加上才可以把图片存入uri
            cameraUri = createCameraUri();
            if (null != cameraUri) {
                startCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Lets the camera app write into the URI this app created.
                startCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                com.huawei.secure.android.common.intent.a.a(this, startCameraIntent, REQUEST_CAMERA);
            }
        }
    }

    /**
     * Inserts an empty image row and returns its URI, using external storage when mounted and
     * internal storage otherwise; it may return null.
     */
    private Uri createCameraUri() {
        ContentValues values;
        Uri cameraUri = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            values = new ContentValues();
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            values = new ContentValues();
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
        }
        return cameraUri;
    }

    /**
     * Creates a new player and animation controller for the entry; local entries show the default
     * music drawable, others load the picture URL, with music_bg as placeholder and on error.
     */
    private void loadMusicCover(MediaEntity musicEntity) {
        musicController = new AudioPlayer();
        musicPlayer = MusicPlayer.create(musicEntity);
        Glide.with(this)
                .load(musicEntity.isLocal() ? (Object) R.drawable.default_music_bg : (Object) musicEntity.getPicUrl())
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.music_bg)
                        .error(R.drawable.music_bg))
                .into(musicCoverView);
    }

    @Override
    public void onClick(View view) {
        // Shared guard against rapid taps for every view routed through this listener.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_bg_select:
            case R.id.tv_change_cover:
                showPhotoPicker();
                break;
            case R.id.is_private:
                // The toggle's selected state is the private flag read in submitPoem; the icon is
                // switched to match it.
                if (privateToggle.isSelected()) {
                    privateToggle.setImageResource(R.drawable.ic_check_box_unchecked);
                    privateToggle.setSelected(false);
                } else {
                    privateToggle.setImageResource(R.drawable.ic_check_box_checked);
                    privateToggle.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    private void bindListeners() {
        sendButton.setOnClickListener(view -> {
            // Send and back use ClickThrottle rather than isFastClick, so they have their own
            // repeat guard.
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            Analytics.getInstance().onPublish();
            submitPoem();
        });

        backButton.setOnClickListener(view -> {
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            showExitDialog();
        });
        bgSelectView.setOnClickListener(this);
        changeCoverText.setOnClickListener(this);
        privateToggle.setOnClickListener(this);
    }

    /**
     * Asks before leaving: confirming finishes without setting a result, declining keeps the
     * screen open, and a touch outside does not dismiss it.
     */
    private void showExitDialog() {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setContent(getString(R.string.send_confirm_back));
        ConfirmDialog unrealNameDialog = new ConfirmDialog(this, new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositive(View view) {
                SendOutDetailActivity.this.finish();
            }

            @Override
            public void onNegative(View view) {
            }
        }, dialogParams);
        unrealNameDialog.setCanceledOnTouchOutside(false);
        unrealNameDialog.show();
    }

    private void showRealNameDialog() {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setContent(getString(R.string.unreal_name) + System.lineSeparator()
                + getString(R.string.real_name_confirm_tip));
        dialogParams.setNegativeText(getString(R.string.btn_knows_cancel));
        dialogParams.setPositiveText(getString(R.string.real_name_confirm_ok));
        // Declining still publishes to the detail screen. Confirming opens the account settings,
        // and returning from them also reaches goToCloudDetail through onActivityResult.
        ConfirmDialog unrealNameDialog = new ConfirmDialog(this, new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositive(View view) {
                openHwidSettings();
            }

            @Override
            public void onNegative(View view) {
                goToCloudDetail();
            }
        }, dialogParams);
        unrealNameDialog.setCanceledOnTouchOutside(false);
        unrealNameDialog.show();
    }

    private void showPhotoPicker() {
        // The popup is built once and reused; later calls only show it again.
        if (null == pickPopup) {
            pickPopup = new SelectPhotoPopup(this, view -> {
                if (view.getId() == R.id.take_photo_button) {
                    // The popup is dismissed only after one of the two buttons; any other view
                    // returns early and leaves it open. The flow continues in
                    // onPermissionsGranted.
                    requestMissingPermissions(PERMISSION_CAMERA, PermissionUtils.getRequiredPermissions());
                } else if (view.getId() == R.id.pick_photo_button) {
                    requestMissingPermissions(PERMISSION_ALBUM, new String[] {"android.permission.READ_EXTERNAL_STORAGE"});
                } else {
                    return;
                }
                pickPopup.dismiss();
            }, 1);
        }
        if (!pickPopup.isShowing()) {
            pickPopup.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    private void setCoverImage(String coverName) {
        // The crop file name maps to a path through FileUtils; that path is later read and encoded
        // by submitPoem.
        coverUrl = FileUtils.getCoverPath(this, coverName);
        ImageLoader.loadImage(this, coverUrl, R.color.transparent, bgSelectView);
        changeCoverText.setVisibility(View.VISIBLE);
    }

    /**
     * Stops if ensureLoggedIn fails; otherwise shows a progress dialog, builds a fresh request
     * from the poem and screen state, and publishes it. The reply arrives in onSuccess under the
     * publish tag.
     */
    public void submitPoem() {
        if (!ensureLoggedIn()) {
            return;
        }
        showProgressDialog("", false);
        requestEntity = new ServerPoemRequestEntity();
        requestEntity.setVisible(privateToggle.isSelected() ? ServerPoemRequestEntity.VISIBLE_STATE_PRIVATE
                : ServerPoemRequestEntity.VISIBLE_STATE_PUBLIC);
        // These two steps read poemConfig, the image URLs, isLocalMusic and the shared player, so
        // they depend on readIntentExtras having run.
        setPicDigests();
        setMusicDigest();
        requestEntity.setContent(poemEntity.getPoemContent());
        // The float size is cut to an int, so a size of 18.5 is sent as 18; the title size below
        // is handled the same way.
        int size = (int) TextSizeConfig.getInstance().getContentTextSize(poemEntity.getTextSizeIndex());
        requestEntity.setContentFontSize(size);
        if (!TextUtils.isEmpty(coverUrl)) {
            try {
                requestEntity.setCoverPicBase64(BitmapEncoder.toBase64(BitmapFactory.decodeFile(coverUrl)));
            } catch (IOException | IllegalArgumentException e) {
                requestEntity.setCoverPicBase64("");
                Logger.getInstance().error(TAG, e.getMessage());
            }
        } else {
            requestEntity.setCoverPicBase64("");
        }
        // The cover is always sent as image data, never by digest.
        requestEntity.setCoverPicDigest("");
        requestEntity.setFeeling(descriptionInput.getText().toString());
        requestEntity.setGift(poemEntity.getPoemTo());
        requestEntity.setSign(poemEntity.getPoemSign());
        // The ARGB int becomes uppercase hex with a leading '#', e.g. 0xFF3A3A3A gives
        // "#FF3A3A3A"; toHexString drops leading zeros, so a color with zero alpha gives fewer
        // than eight digits.
        requestEntity.setTextColor("#" + Integer.toHexString(poemEntity.getTextColor()).toUpperCase(Locale.getDefault()));
        int titleSize = (int) TextSizeConfig.getInstance().getTitleTextSize(poemEntity.getTextSizeIndex());
        requestEntity.setTitleFontSize(titleSize);
        requestEntity.setTitle(poemEntity.getPoemTitle());
        requestEntity.setPoemType(poemEntity.getPoemType());
        new DeletePresenter(this).publishPoem(requestEntity);
    }

    /**
     * Acts on the publish reply: 200 opens the detail screen, 40307 shows the real-name dialog,
     * 50010 shows the frequent-operation toast, and any other code shows the message ErrorMessages
     * maps it to. Replies of another type are ignored.
     */
    private void handleAccessTokenResult(Object response) {
        if (!(response instanceof BaseResponseEntity)) {
            return;
        }
        BaseResponseEntity baseResponseEntity = (BaseResponseEntity) response;
        if (baseResponseEntity.getResultCode() == 50010) {
            ToastUtils.showToast(getString(R.string.frequent_operation));
            return;
        }
        if (baseResponseEntity.getResultCode() == 200) {
            goToCloudDetail();
        } else if (baseResponseEntity.getResultCode() == 40307) {
            showRealNameDialog();
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(baseResponseEntity.getResultCode()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poem_sendout_detail;
    }

    @Override
    public void onSuccess(String tag, Object response, Object requestBody) {
        // Only the publish tag is handled; other tags are ignored.
        switch (tag) {
            case "path_publish_post":
                handleAccessTokenResult(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Views must be found and listeners bound before readIntentExtras, because binding the
        // preview writes into those views.
        findViews();
        bindListeners();
        readIntentExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();
        getWindow().setStatusBarColor(Color.WHITE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player and controller exist only if loadMusicCover ran, hence the null checks.
        if (musicPlayer != null) {
            musicPlayer.release();
        }
        if (musicController != null) {
            musicController.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback and the cover animation stop whenever the screen leaves the foreground; they do
        // not resume on their own.
        if (musicPlayer != null) {
            musicPlayer.pause();
        }
        if (musicController != null) {
            musicController.stop();
        }
    }

    @Override
    public void onPermissionsDenied() {
    }

    public void onPermissionsDeniedPermanently() {
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == PERMISSION_CAMERA) {
            startCamera();
        } else if (requestCode == PERMISSION_ALBUM) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            com.huawei.secure.android.common.intent.a.a(this, intent, REQUEST_ALBUM);
        }
    }
}
