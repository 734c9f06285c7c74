/*
 * Runs the screen where a poem or couplet is edited over a chosen background before the user moves
 * on to SendOutDetailActivity. initData reads the poem, its config and an image path from the
 * launching intent, then sets up views, font size, the color picker, the background tiles and the
 * current background in a fixed order, because later steps read the adapter that earlier steps
 * create. The poem entity and config are the shared state: text, font, color and background
 * choices are written into them and passed on when Next is tapped. Background tiles combine two
 * fixed entries with a cached or fetched list. New backgrounds are downloaded, or picked from the
 * album or camera and cropped, through request codes handled in onActivityResult. Background music
 * follows the KEY_STATUS preference, which lifecycle callbacks read to pause, resume or stop
 * playback.
 */
package com.huawei.poem.main.ui;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.poem.R;
import com.huawei.poem.bgimage.adapter.BgAdapter;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.entity.PoemConfigEntity;
import com.huawei.poem.common.util.permissionsutil.PermissionUtils;
import com.huawei.poem.common.util.permissionsutil.PermissionsActivity;
import com.huawei.poem.common.widget.ConfirmDialog;
import com.huawei.poem.common.widget.EditBottomScrollView;
import com.huawei.poem.common.widget.SelectPhotoPopup;
import com.huawei.poem.foundation.http.NetworkUtils;
import com.huawei.poem.foundation.widget.RoundImageView;
import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.music.ui.BackgroundMusicActivity;
import com.huawei.poem.my.ui.ClipImageActivity;
import com.huawei.poem.theme.entity.TextColorEntity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppContext;
import unnamed.AudioPlayer;
import unnamed.BitmapEncoder;
import unnamed.ClickThrottle;
import unnamed.DensityUtils;
import unnamed.CommonDialog;
import unnamed.DialogParams;
import unnamed.FileUtils;
import unnamed.TextSizeConfig;
import unnamed.Logger;
import unnamed.MediaDownloader;
import unnamed.MediaInfoLoader;
import unnamed.MusicPlayer;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.ToastUtils;

/**
 * 诗句编辑页
 */
public class PoemDetailActivity extends PermissionsActivity implements View.OnClickListener,
    MediaDownloader.DownloadListener, View.OnFocusChangeListener {
    private static final String TAG = "PoemDetailActivity";

    /**
     * Request codes come back through onPermissionsGranted or onActivityResult, and the switch
     * there dispatches on these exact values.
     */
    private static final int REQUEST_PHOTOS = 1001;

    private static final int REQUEST_CAMERA_PERMISSION = 1002;

    private static final int REQUEST_SET_BG_PHOTOS = 1005;

    private static final int REQUEST_ALBUM = 1006;

    private static final int REQUEST_NEXT = 1014;

    private static final int REQUEST_CROP_PHOTO = 1016;

    /**
     * The three font size constants are compared only by identity; increaseFontSize and
     * decreaseFontSize step among them, and any other value is left unchanged.
     */
    private static final int LARGE_FONT_SIZE = 1008;

    private static final int NORMAL_FONT_SIZE = 1009;

    private static final int SMALL_FONT_SIZE = 1010;

    private RecyclerView bgRecyclerView;

    private BgAdapter bgAdapter;

    /**
     * Holds the two fixed tiles, the picker at index 0 and the default background at index 1.
     * createBgEntities rebuilds it in place, and onSuccess puts it ahead of fetched entries.
     */
    private List<MediaEntity> bgMediaList;

    private LinearLayout poemLayout;

    private LinearLayout coupletLayout;

    private EditText poemDetailEdit;

    private TextView fontSizeText;

    private ImageView fontSizeLeftBtn;

    private ImageView fontSizeRightBtn;

    private EditText poemTitleEdit;

    private EditText coupletTitleEdit;

    private EditText coupletLeftEdit;

    private EditText coupletRightEdit;

    private RoundImageView musicBtn;

    private View musicBtnBg;

    private EditBottomScrollView bottomEditScroll;

    private ImageView bgImage;

    private ScrollView poemScroll;

    private ScrollView coupletScroll;

    private ImageView backBtn;

    private TextView nextBtn;

    private View settingView;

    /**
     * Shared state written by the text, font, color and background handlers and handed to the next
     * screen; initData stops early when the intent carries none.
     */
    private PoemEntity poemEntity;

    private String poemType;

    private ImageView upMenuBtn;

    /**
     * MediaStore row created before the camera opens; onActivityResult deletes it when capture is
     * cancelled and passes it on to cropping when capture succeeds.
     */
    private Uri cameraUri;

    /**
     * Created fresh in initData when the intent carries none, so every method after that can read
     * it without a null check.
     */
    private PoemConfigEntity poemConfig;

    private TextView poemToText;

    private TextView poemSignText;

    private TextView coupletToText;

    private TextView coupletSignText;

    /**
     * Chooses which path is in use: imagePath when true, bgImagePath otherwise, as read in
     * readIntentExtras and sent on by the Next button.
     */
    private boolean isImagePoem;

    private String imagePath;

    private String bgImagePath;

    private MediaInfoLoader presenter;

    /**
     * Set by setBgBitmap: applyBackground stores a decoded bitmap only for the image-poem and
     * local-file cases; every other background clears it to null.
     */
    private Bitmap bgBitmap;

    private SelectPhotoPopup photoPopup = null;

    @Override
    public void initViews() {
    }

    @Override
    public void onFailed(String tag, String taskId) {
        // Only redraws the tiles; no tile status is changed on failure.
        ToastUtils.showToast(AppContext.getContext().getString(R.string.download_failure));
        bgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProgress(int total, int percent, String path) {

    }

    @Override
    public void onDownloaded(int position, String path) {
        // Sets status 2, the same value that the tile tap handler requires before it applies a
        // background.
        updateBgStatus(path, position, 2);
    }

    /**
     * Single dispatcher for the color picker and tile taps; unknown actions are ignored, and
     * "action_refresh" is ignored unless obj is a PoemConfigEntity.
     */
    public void handleAction(String action, Object obj) {
        switch (action) {
            case "action_refresh":
                if (obj instanceof PoemConfigEntity) {
                    applyTextColor((PoemConfigEntity) obj);
                }
                break;
            case "action_bg":
                applyBgMediaEntity(obj);
                break;
            case "no_net":
                ToastUtils.showToast(ResourceUtils.getString(R.string.no_network));
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int position, String path) {
        // Marks the tile with status 1; taps only act on status 0 (download) and 2 (apply), so a
        // failed tile does nothing when tapped.
        updateBgStatus(path, position, 1);
    }

    /**
     * 用户有授权请求
     *
     * @param requestCode code
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        // Continues the request started in showPhotoPopup once permission is held: the album
        // request opens an image picker answered under REQUEST_ALBUM, and the camera request goes
        // to takePhoto.
        if (requestCode == REQUEST_PHOTOS) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            com.huawei.secure.android.common.intent.a.a(this, intent, REQUEST_ALBUM);
        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            takePhoto();
        }
    }

    @Override
    public void onPermissionsDenied() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK ends handling here; only a cancelled camera capture needs
        // cleanup, because takePhoto inserted an empty image row up front.
        if (resultCode != RESULT_OK) {
            if (cameraUri != null && requestCode == REQUEST_SET_BG_PHOTOS) {
                // 取消拍照时删除预先创建的图片
                try {
                    getContentResolver().delete(cameraUri, null, null);
                } catch (SecurityException e) {
                    // A SecurityException on delete is logged and ignored, so a cancelled capture
                    // never stops the screen.
                    Logger.getInstance().info(TAG, "file has deleted");
                }
            }
            return;
        }

        Intent cropIntent;

        switch (requestCode) {
            // The camera writes to cameraUri through EXTRA_OUTPUT, so the crop screen gets that
            // Uri and not the returned intent.
            case REQUEST_SET_BG_PHOTOS:
                cropIntent = new Intent(this, ClipImageActivity.class);
                cropIntent.putExtra("path", cameraUri);
                cropIntent.putExtra("type", "poem");
                cropIntent.putExtra("name", "picName");
                com.huawei.secure.android.common.intent.a.a(this, cropIntent, REQUEST_CROP_PHOTO);
                break;
            case REQUEST_ALBUM:
                // The album pick returns its image Uri in data, so a missing intent leaves the
                // background unchanged.
                if (data == null) {
                    return;
                }
                cropIntent = new Intent(this, ClipImageActivity.class);
                cropIntent.putExtra("path", data.getData());
                cropIntent.putExtra("type", "poem");
                cropIntent.putExtra("name", "picName");
                com.huawei.secure.android.common.intent.a.a(this, cropIntent, REQUEST_CROP_PHOTO);
                break;
            case REQUEST_CROP_PHOTO:
                if (data == null) {
                    return;
                }
                // The crop screen returns only a file name, which is turned into a full path here;
                // applyLocalBackground then reads bgImagePath.
                bgImagePath = FileUtils.getPoemPicPath(this, data.getStringExtra("name"));
                applyLocalBackground();
                break;
            case REQUEST_NEXT:
                // Once the next screen returns OK, this screen passes OK on to its own caller and
                // closes.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back always asks for confirmation; the back icon in bindViews uses the same dialog.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View view) {
        // isFastClick drops taps that come too soon after the last one, so one tap cannot toggle
        // the panel or step the font twice.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_up_menu:
                // Saving first also clears focus from every edit field, so onFocusChange does not
                // close the panel again when it changes here.
                savePoemContent();
                if (bottomEditScroll.isExpanded()) {
                    settingView.setVisibility(View.VISIBLE);
                    bottomEditScroll.close();
                } else {
                    settingView.setVisibility(View.VISIBLE);
                    bottomEditScroll.open();
                }
                break;
            case R.id.iv_font_size_left:
                decreaseFontSize();
                break;
            case R.id.iv_font_size_right:
                increaseFontSize();
                break;
            case R.id.iv_music_btn:
                // Launched with request code 0, which matches no case in onActivityResult, so its
                // result is ignored; music state is read back in onResume.
                Intent intent = new Intent(this, BackgroundMusicActivity.class);
                com.huawei.secure.android.common.intent.a.a(this, intent, 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Immersive mode and the white status bar are set before super.onCreate runs.
        enableImmersiveMode();
        getWindow().setStatusBarColor(Color.WHITE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The downloader is a shared instance that holds this screen as listener; clearing it
        // keeps late download callbacks from reaching a destroyed activity.
        MediaDownloader.getInstance().setListener(null);
        MusicPlayer.getInstance().release();
        // KEY_STATUS goes back to the no-music value, so the next screen to read it finds music
        // off.
        SdkComponents.getInstance().getPreferenceStore().savePref("KEY_STATUS",
            ResourceUtils.getString(R.string.not_use_bg_music));
        AudioPlayer.getInstance().stop();
    }

    @Override
    public void onFail(String protocolAction, String errCode, int code, boolean isNoDialog, boolean needLogin) {
        // needLogin is always passed as false, whatever value arrives.
        super.onFail(protocolAction, errCode, code, isNoDialog, false);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When an edit field gains focus while the bottom panel is open, the panel collapses and
        // the music button reappears; when the panel is closed, nothing changes.
        if (hasFocus && bottomEditScroll.isExpanded()) {
            settingView.setVisibility(View.VISIBLE);
            bottomEditScroll.close();
            musicBtn.setVisibility(View.VISIBLE);
            musicBtnBg.setVisibility(View.VISIBLE);
            hideInput(musicBtn);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicPlayer.getInstance().pause();
        AudioPlayer.getInstance().pause();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventBusEvent event) {
        super.onReceive(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music resumes only when KEY_STATUS holds something other than the no-music string;
        // initData and onDestroy both reset it to that string.
        if (!ResourceUtils.getString(R.string.not_use_bg_music).equals(
            SdkComponents.getInstance().getPreferenceStore().getBackgroundMusic("KEY_STATUS"))) {
            MusicPlayer.getInstance().resume();
            MediaEntity mediaEntity = MusicPlayer.getInstance().getCurrentMusic();
            // For local music the cover field must hold a numeric resource id, because
            // Integer.valueOf is applied to it; remote music loads its URL.
            Object url = mediaEntity.isLocal()
                ? Integer.valueOf(mediaEntity.getLocalPicUrl()) : mediaEntity.getPicUrl();
            Glide.with(this).load(url).apply(new RequestOptions().centerCrop().placeholder(R.drawable.music_bg)
                .error(R.drawable.music_bg)).into(musicBtn);
            AudioPlayer.getInstance().start(musicBtn);
        } else {
            musicBtn.setImageBitmap(null);
            AudioPlayer.getInstance().stop();
        }
    }

    @Override
    public void onSuccess(String tag, Object object, Object extra) {
        switch (tag) {
            case "action_get_picture_info":
                // Parsing and the list update wait for an idle moment on the main queue. Returning
                // false removes the handler after a single run, and the presenter check skips work
                // after teardown.
                Looper.getMainLooper().getQueue().addIdleHandler(() -> {
                    if (object != null && presenter != null) {
                        List<MediaEntity> mediaList = presenter.getResponseParser().parseList(object, MediaEntity.class);
                        if (mediaList == null) {
                            return false;
                        }
                        // The fetched list is cached under the same key that refreshBgList reads,
                        // so the next visit shows these tiles before any fetch.
                        SdkComponents.getInstance().getPreferenceStore().saveMediaList(mediaList, "key_pic_bg_entity");
                        List<MediaEntity> bgData = new ArrayList<>(0);
                        // The two fixed tiles stay at indexes 0 and 1. For example, 3 fetched
                        // items give 5 tiles, with fetched entries at indexes 2 to 4.
                        bgData.addAll(0, bgMediaList);
                        bgData.addAll(mediaList);
                        bgAdapter.updateItems(bgData, true);
                        bgAdapter.notifyDataSetChanged();
                    }
                    return false;
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poem_detail;
    }

    @Override
    public void initData() {
        // Views must be bound and listeners set before the intent is read, because later steps
        // write into those views.
        bindViews();
        initExtraListener();
        readIntentExtras();

        if (poemEntity == null) {
            return;
        }
        // Passes false for image poems, so the editing panel is not shown over a picture poem.
        bottomEditScroll.setCanShow(!isImagePoem);

        // The config's own font index wins. For example, a config with LARGE_FONT_SIZE starts at
        // large; with no config the screen starts at NORMAL_FONT_SIZE.
        int size = NORMAL_FONT_SIZE;
        if (poemConfig != null) {
            size = poemConfig.getTextSizeIndex();
        } else {
            poemConfig = new PoemConfigEntity();
        }

        applyFontSize(size);
        // Must run before refreshBgList and applyBackground: it ends by creating bgAdapter, which
        // both of them use.
        showColorSelectFragment();
        refreshBgList();
        applyBackground();
        // Runs after the background so text color and content go on top of the final
        // configuration; fillViews needs poemType to be set.
        fillViews();

        // Created late, so an onSuccess that runs before this point skips its work through the
        // presenter null check.
        presenter = new MediaInfoLoader(this);
        MediaDownloader.getInstance().setListener(this);
        SdkComponents.getInstance().getPreferenceStore().savePref("KEY_STATUS",
            ResourceUtils.getString(R.string.not_use_bg_music));
    }

    /**
     * init view by id
     */
    private void bindViews() {
        LinearLayout actionBar = findViewById(R.id.ll_action_bar);
        musicBtn = findViewById(R.id.iv_music_btn);
        musicBtnBg = findViewById(R.id.iv_music_btn_bg);
        bgImage = findViewById(R.id.iv_bg);
        bottomEditScroll = findViewById(R.id.ll_bottom_edit);
        backBtn = findViewById(R.id.iv_back);
        nextBtn = findViewById(R.id.tv_next);
        // Saves the edited text first, then sends only the path that matches the poem kind, under
        // the key the next screen reads. REQUEST_NEXT lets onActivityResult close this screen when
        // the next one reports OK.
        nextBtn.setOnClickListener(view -> {
            if (!ClickThrottle.isRepeatTap()) {
                saveBeforeNext();
                Intent intent = new Intent(PoemDetailActivity.this, SendOutDetailActivity.class);
                intent.putExtra("isImage", isImagePoem);
                intent.putExtra(isImagePoem ? "imagePoemUrl" : "imageBgUrl",
                    isImagePoem ? imagePath : bgImagePath);
                intent.putExtra("poemEntity", poemEntity);
                intent.putExtra("poemConfig", poemConfig);
                com.huawei.secure.android.common.intent.a.a(this, intent, REQUEST_NEXT);
            }
        });
        backBtn.setOnClickListener(view -> confirmExit());

        upMenuBtn = findViewById(R.id.iv_up_menu);
        settingView = findViewById(R.id.vs_set);
        poemLayout = findViewById(R.id.ll_poem);
        poemScroll = findViewById(R.id.sv_poem);
        coupletLayout = findViewById(R.id.ll_couplet);
        coupletScroll = findViewById(R.id.sv_couplet);
        poemDetailEdit = findViewById(R.id.ev_poem_detail);
        poemTitleEdit = findViewById(R.id.ev_poem_title);
        coupletTitleEdit = findViewById(R.id.ev_couplet_title_portrait);

        // Only the three couplet fields get TrimTextWatcher; the poem title and body fields do
        // not.
        coupletTitleEdit.addTextChangedListener(new TrimTextWatcher(coupletTitleEdit));
        coupletLeftEdit = findViewById(R.id.ev_couplet_detail_portrait_left);
        coupletLeftEdit.addTextChangedListener(new TrimTextWatcher(coupletLeftEdit));
        coupletRightEdit = findViewById(R.id.ev_couplet_detail_portrait_right);
        coupletRightEdit.addTextChangedListener(new TrimTextWatcher(coupletRightEdit));

        poemDetailEdit.setOnFocusChangeListener(this);
        poemTitleEdit.setOnFocusChangeListener(this);
        coupletTitleEdit.setOnFocusChangeListener(this);
        coupletLeftEdit.setOnFocusChangeListener(this);
        coupletRightEdit.setOnFocusChangeListener(this);
        fontSizeText = findViewById(R.id.tv_font_size);
        fontSizeLeftBtn = findViewById(R.id.iv_font_size_left);
        fontSizeRightBtn = findViewById(R.id.iv_font_size_right);
        fontSizeLeftBtn.setOnClickListener(this);
        fontSizeRightBtn.setOnClickListener(this);
        poemToText = findViewById(R.id.tv_poem_to);
        poemSignText = findViewById(R.id.tv_poem_sign);
        TextView poemSignBottom = findViewById(R.id.tv_poem_sign_bottom);
        coupletToText = findViewById(R.id.tv_poem_to_couplet);
        coupletSignText = findViewById(R.id.tv_poem_sign_couplet);
    }

    /**
     * create image uri
     *
     * @return uri
     */
    private Uri createImageUri() {
        // Inserts an empty image row so the camera app has a target to write to. External storage
        // is used when mounted, internal otherwise, and null comes back when the insert fails.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    /**
     * refresh bg list
     */
    private void refreshBgList() {
        // Copies the fixed tiles so later changes to the adapter list do not change bgMediaList
        // itself.
        List<MediaEntity> bgData = new ArrayList<>(createBgEntities());
        List<MediaEntity> dbPoemBgList = SdkComponents.getInstance().getPreferenceStore().getMediaList("key_pic_bg_entity");

        if (dbPoemBgList != null) {
            for (MediaEntity entry : dbPoemBgList) {
                // Cached entries saved with status 3 are shown with status 2, which tile taps
                // treat as ready to apply.
                if (entry.getStatus() == 3) {
                    entry.setStatus(2);
                }
            }
            bgData.addAll(dbPoemBgList);
        }
        bgAdapter.updateItems(bgData, true);
        // 动画时长设为 0
        RecyclerView.ItemAnimator animator = bgRecyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0L);
        }
    }

    /**
     * 创建背景对象
     *
     * @return list
     */
    private List<MediaEntity> createBgEntities() {
        if (bgMediaList == null) {
            bgMediaList = new ArrayList<>();
        }
        bgMediaList.clear();
        MediaEntity bgEntity = new MediaEntity();
        bgEntity.setLocal(true);
        // The picker tile shows a change icon once a custom background path exists and a select
        // icon otherwise; the resource ids are stored as strings.
        bgEntity.setPicUrl(String.valueOf(bgImagePath != null ? R.drawable.ic_bg_change : R.drawable.ic_bg_select));
        bgEntity.setStatus(2);
        bgEntity.setImageUri(bgImagePath == null ? null : Uri.parse(bgImagePath));
        bgEntity.setFilePath(String.valueOf(bgImagePath == null ? R.drawable.ic_bg_select : R.drawable.ic_bg_change));

        MediaEntity defaultEntity = new MediaEntity();
        defaultEntity.setLocal(true);
        // The picture URL holds a thumbnail resource and the file path holds the full background
        // resource. applyBgMediaEntity parses the file path back to an int, so it must stay
        // numeric.
        defaultEntity.setPicUrl(String.valueOf(R.drawable.default_ic_bg));
        defaultEntity.setFilePath(String.valueOf(R.drawable.default_poem_bg));
        defaultEntity.setStatus(2);
        bgMediaList.add(bgEntity);
        bgMediaList.add(defaultEntity);
        return bgMediaList;
    }

    private void showColorSelectFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The color fragment is added only once under its tag, so an existing fragment is not
        // added again.
        if (fragmentManager.findFragmentByTag("fragment_color_select") == null) {
            ColorSelectFragment colorSelectFragment = new ColorSelectFragment(poemConfig.getTextColorIndex());
            colorSelectFragment.setOnColorSelectListener(new ColorSelectFragment.OnColorSelectListener() {
                @Override
                public void onColorSelected(TextColorEntity colorEntity, int position) {
                    poemConfig.setTextColor(colorEntity.getColorId());
                    poemConfig.setTextColorIndex(position);
                    // Color choices go through handleAction, which writes the color into both the
                    // config and poemEntity and recolors every text view.
                    handleAction("action_refresh", poemConfig);
                }
            });

            fragmentTransaction.add(R.id.fl_content, colorSelectFragment, "fragment_color_select");
            fragmentTransaction.commit();
        }
        // Runs whether or not the fragment already existed, so bgAdapter is always created here.
        initBgAdapter();
    }

    private void applyBackground() {
        // The cursor is the tile index marked selected at the end. The cases: image poem or no
        // background at all give 1, the default tile; a local path alone gives 0, the picker tile;
        // a local resource entity gives 1; a downloaded entity gives the matching tile, or 1 when
        // none matches.
        int cursor = -1;
        if (isImagePoem) {
            Bitmap bitmap = null;
            try {
                // decodeFile returns null for a missing file, which clears the image; the catch
                // only covers IllegalArgumentException.
                bitmap = BitmapFactory.decodeFile(imagePath);
                bgImage.setImageBitmap(bitmap);
                setBgBitmap(bitmap);
            } catch (IllegalArgumentException e) {
                Logger.getInstance().error(TAG, e.getMessage());
            }
            poemEntity.setLocalPic(false);
            poemEntity.setFilePath("");
            cursor = 1;
        } else {
            if (poemConfig.getBgMediaEntity() == null && bgImagePath == null) {
                bgImage.setImageResource(R.drawable.default_poem_bg);
                setBgBitmap((Bitmap) null);
                poemEntity.setLocalPic(true);
                poemEntity.setFilePath(String.valueOf(R.drawable.default_poem_bg));
                cursor = 1;
            } else {
                if (poemConfig.getBgMediaEntity() == null) {
                    Bitmap bitmap = null;
                    try {
                        bitmap = BitmapFactory.decodeFile(bgImagePath);
                        // The compressed copy is what gets drawn, while bgBitmap keeps the full
                        // decoded bitmap.
                        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapEncoder.compressBitmap(bitmap));

                        bgImage.setImageDrawable(drawable);
                        setBgBitmap(bitmap);
                    } catch (IllegalArgumentException e) {
                        Logger.getInstance().error(TAG, e.getMessage());
                    }
                    poemEntity.setLocalPic(false);
                    poemEntity.setFilePath("");
                    cursor = 0;
                } else {
                    if (poemConfig.getBgMediaEntity().isLocal()) {
                        String bgUrl = poemConfig.getBgMediaEntity().getFilePath();
                        // Local entities store a drawable resource id as text, so the file path
                        // must parse as an int here.
                        bgImage.setImageResource(Integer.parseInt(bgUrl));
                        poemEntity.setLocalPic(true);
                        poemEntity.setFilePath(bgUrl);
                        setBgBitmap((Bitmap) null);
                        cursor = 1;
                    } else {
                        Drawable drawable = Drawable.createFromPath(poemConfig.getBgMediaEntity().getFilePath());
                        bgImage.setImageDrawable(drawable);
                        poemEntity.setLocalPic(false);
                        setBgBitmap((Bitmap) null);
                        poemEntity.setFilePath(poemConfig.getBgMediaEntity().getFilePath());
                        cursor = 1;
                        // The loop does not break, so the last tile whose file path matches wins.
                        // For example, with tiles [picker, default, A, B] and the config pointing
                        // at B's file, the cursor becomes 3.
                        for (int mediaIndex = 0; mediaIndex < bgAdapter.getItems().size(); mediaIndex++) {
                            MediaEntity entity = bgAdapter.getItems().get(mediaIndex);
                            if (entity.getFilePath() != null && entity.getFilePath().equals(poemEntity.getFilePath())
                            ) {
                                cursor = mediaIndex;
                            }
                        }
                    }
                }
            }
        }

        for (int index = 0; index < bgAdapter.getItems().size(); index++) {
            MediaEntity entity = bgAdapter.getItems().get(index);
            // Exactly one tile ends up selected, or none if the cursor is beyond the list size.
            entity.setSelected(index == cursor);
        }
        bgAdapter.notifyDataSetChanged();
    }

    private void initBgAdapter() {
        bgAdapter = new BgAdapter(this);
        bgRecyclerView = findViewById(R.id.rv_bg);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        bgRecyclerView.addItemDecoration(new ItemSpacingDecoration(
            DensityUtils.dipToPx(AppContext.getContext(), 2.0F)));
        bgRecyclerView.setAdapter(bgAdapter);
        // A viewId of 0 opens the photo chooser. Otherwise only position 0 is handled, and viewId
        // serves as the tile index for downloading and selection.
        bgAdapter.setListener((view, holder, viewId, position, object) -> {
            if (viewId == 0) {
                showPhotoPopup();
                return;
            }
            if (!(object instanceof MediaEntity)) {
                return;
            }

            MediaEntity entity = (MediaEntity) object;
            switch (position) {
                case 0:
                    // Status 0 starts a download and status 2 applies the tile; any other status
                    // does nothing.
                    switch (entity.getStatus()) {
                        case 0:
                            if (NetworkUtils.isNetworkAvailable()) {
                                // The download is tagged "key_pic_bg_entity" with the tapped
                                // index. onDownloaded and onError use that pair to update the same
                                // tile.
                                MediaDownloader.getInstance().setListener(this);
                                MediaDownloader.getInstance().download(this, entity, "key_pic_bg_entity", viewId);
                            } else {
                                // Without a network a toast is shown, and the tile keeps status 0
                                // so a later tap can retry.
                                Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 2:
                            handleAction("action_bg", entity);
                            for (int index = 0; index < bgAdapter.getItems().size(); ++index) {
                                // Selection follows the tapped index only, leaving every other
                                // tile unselected.
                                bgAdapter.getItems().get(index).setSelected(index == viewId);
                            }
                            bgAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        });
    }

    private void fillCoupletText() {
        coupletTitleEdit.setText("");
        coupletLeftEdit.setText("");
        coupletRightEdit.setText("");
        List<String> poem = poemEntity.getPoem();
        // Index 0 fills the title and index 1 the left line; every later entry is appended to the
        // right line with no separator. For example, four entries put entries 2 and 3 side by side
        // on the right.
        for (int index = 0; index < poem.size(); index++) {
            if (index == 0) {
                coupletTitleEdit.append(poem.get(index));
            } else if (index == 1) {
                coupletLeftEdit.append(poem.get(index));
            } else {
                coupletRightEdit.append(poem.get(index));
            }
        }
    }

    private void readIntentExtras() {
        // SafeIntent wraps the launching intent before extras are read from it. With no poem
        // entity, nothing else is read, poemConfig and poemType stay null, and initData stops.
        Intent intent = new SafeIntent(getIntent());
        poemEntity = intent.getParcelableExtra("poemEntity");
        if (poemEntity == null) {
            return;
        }
        isImagePoem = intent.getBooleanExtra("isImage", false);
        poemEntity.setPicPoem(isImagePoem);
        // Only one path extra is read, chosen by the isImage flag; the other path field stays
        // null.
        if (isImagePoem) {
            imagePath = intent.getStringExtra("imagePoemUrl");
        } else {
            bgImagePath = intent.getStringExtra("imageBgUrl");
        }
        poemType = intent.getStringExtra("poemType");
        poemEntity.setPoemType(poemType);
        // May be null; initData then creates a default config.
        poemConfig = intent.getParcelableExtra("poemConfig");
    }

    private void updateFontSizeButtons() {
        fontSizeLeftBtn.setVisibility(View.VISIBLE);
        fontSizeRightBtn.setVisibility(View.VISIBLE);

        // Large hides the increase button and small hides the decrease button, so the user cannot
        // step past either end. Any other index leaves both buttons shown and the label unchanged.
        switch (poemConfig.getTextSizeIndex()) {
            case NORMAL_FONT_SIZE:
                fontSizeText.setText(ResourceUtils.getString(R.string.medium));
                break;
            case LARGE_FONT_SIZE:
                fontSizeText.setText(ResourceUtils.getString(R.string.large));
                fontSizeRightBtn.setVisibility(View.INVISIBLE);
                break;
            case SMALL_FONT_SIZE:
                fontSizeText.setText(ResourceUtils.getString(R.string.small));
                fontSizeLeftBtn.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    private void decreaseFontSize() {
        // Steps down one size: large to normal, normal to small. At small, or at an unknown index,
        // nothing changes and applyFontSize is not called.
        if (poemConfig.getTextSizeIndex() == LARGE_FONT_SIZE) {
            poemConfig.setTextSizeIndex(NORMAL_FONT_SIZE);
        } else if (poemConfig.getTextSizeIndex() == NORMAL_FONT_SIZE) {
            poemConfig.setTextSizeIndex(SMALL_FONT_SIZE);
        } else {
            return;
        }
        applyFontSize(poemConfig.getTextSizeIndex());
    }

    private void initExtraListener() {
        musicBtn.setOnClickListener(this);
        upMenuBtn.setOnClickListener(this);
    }

    private void applyLocalBackground() {
        // A cropped local file is in use, so the config's background entity is cleared;
        // applyBackground would now take its path-only branch.
        poemEntity.setLocalPic(false);
        poemEntity.setFilePath("");
        poemConfig.setBgMediaEntity(null);
        for (int index = 0; index < bgAdapter.getItems().size(); index++) {
            // Only the picker tile at index 0 changes: it gets the new Uri and the change icon,
            // and it becomes the only selected tile.
            if (index == 0) {
                bgAdapter.getItems().get(index).setImageUri(
                    bgImagePath == null ? null : Uri.parse(bgImagePath));
                bgAdapter.getItems().get(index).setFilePath(String.valueOf(R.drawable.ic_bg_change));
                bgAdapter.getItems().get(index).setPicUrl(String.valueOf(R.drawable.ic_bg_change));
            }
            bgAdapter.getItems().get(index).setSelected(index == 0);
        }
        Bitmap bitmap = null;
        try {
            // The full decoded bitmap is drawn here without compression, and bgBitmap is left as
            // it was.
            bitmap = BitmapFactory.decodeFile(bgImagePath);
            bgImage.setImageBitmap(bitmap);
        } catch (IllegalArgumentException e) {
            Logger.getInstance().error(TAG, e.getMessage());
        }
        bgAdapter.notifyDataSetChanged();
    }

    private void fillViews() {
        updateLayoutMode();
        applyTextColor(poemConfig);
        // poemType "5" selects the couplet fields; every other value, including an empty one, uses
        // poem title and body. A null poemType fails here.
        if (poemType.equals("5")) {
            fillCoupletText();
        } else {
            fillPoemText();
        }
        // The recipient and signature are appended, so this runs once per screen setup to avoid
        // doubled text.
        fillPoemInfo();
    }

    private void fillPoemText() {
        poemDetailEdit.setText("");
        poemTitleEdit.setText("");
        List<String> poemList = poemEntity.getPoem();
        // Index 0 becomes the title and the remaining lines join the body with line separators,
        // none after the last. For example, ["T", "a", "b"] gives title T and body a, newline, b.
        for (int index = 0; index < poemList.size(); index++) {
            if (index == 0) {
                poemTitleEdit.append(poemList.get(index));
            } else {
                poemDetailEdit.append(poemList.get(index));
                if (index != poemList.size() - 1) {
                    poemDetailEdit.append(System.lineSeparator());
                }
            }
        }
    }

    private void increaseFontSize() {
        // Steps up one size: small to normal, normal to large. At large, or at an unknown index,
        // nothing changes.
        if (poemConfig.getTextSizeIndex() == SMALL_FONT_SIZE) {
            poemConfig.setTextSizeIndex(NORMAL_FONT_SIZE);
        } else if (poemConfig.getTextSizeIndex() == NORMAL_FONT_SIZE) {
            poemConfig.setTextSizeIndex(LARGE_FONT_SIZE);
        } else {
            return;
        }
        applyFontSize(poemConfig.getTextSizeIndex());
    }

    private void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
    }

    private void applyTextColor(PoemConfigEntity poemConfig) {
        // The config holds a color resource id, and 0 falls back to the first text color.
        // poemEntity gets the resolved color value, not the id.
        int color = poemConfig.getTextColor();
        if (color == 0) {
            color = R.color.ic_text_color_1;
        }
        poemDetailEdit.setTextColor(ResourceUtils.getColor(color));
        poemTitleEdit.setTextColor(ResourceUtils.getColor(color));
        coupletTitleEdit.setTextColor(ResourceUtils.getColor(color));
        coupletLeftEdit.setTextColor(ResourceUtils.getColor(color));
        coupletRightEdit.setTextColor(ResourceUtils.getColor(color));
        poemToText.setTextColor(ResourceUtils.getColor(color));
        poemSignText.setTextColor(ResourceUtils.getColor(color));
        coupletToText.setTextColor(ResourceUtils.getColor(color));
        coupletSignText.setTextColor(ResourceUtils.getColor(color));

        poemEntity.setTextColor(ResourceUtils.getColor(color));
    }

    private void fillPoemInfo() {
        // An empty recipient or signature hides both the poem and couplet views with INVISIBLE,
        // which keeps their space in the layout.
        if (!TextUtils.isEmpty(poemEntity.getPoemTo())) {
            // A full-width colon follows the recipient in both layouts.
            poemToText.append(poemEntity.getPoemTo() + "：");
            coupletToText.append(poemEntity.getPoemTo() + "：");
        } else {
            poemToText.setVisibility(View.INVISIBLE);
            coupletToText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(poemEntity.getPoemSign())) {
            poemSignText.append(poemEntity.getPoemSign());
            coupletSignText.append(poemEntity.getPoemSign());
        } else {
            poemSignText.setVisibility(View.INVISIBLE);
            coupletSignText.setVisibility(View.INVISIBLE);
        }
    }

    private void applyBgMediaEntity(Object object) {
        if (object instanceof MediaEntity) {
            MediaEntity bgMediaEntity = (MediaEntity) object;
            // Local entities draw a resource id parsed from the file path; downloaded entities are
            // decoded from their file.
            if (bgMediaEntity.isLocal()) {
                String bgUrl = bgMediaEntity.getFilePath();
                bgImage.setImageResource(Integer.parseInt(bgUrl));
            } else {
                Drawable drawable = Drawable.createFromPath(bgMediaEntity.getFilePath());
                bgImage.setImageDrawable(drawable);
            }
            poemEntity.setLocalPic(bgMediaEntity.isLocal());
            poemEntity.setFilePath(bgMediaEntity.getFilePath());
            // Saving the entity in the config lets applyBackground and the next screen restore the
            // same background.
            poemConfig.setBgMediaEntity(bgMediaEntity);
            setBgBitmap((Bitmap) null);
        }
    }

    private void updateBgStatus(String tag, int pos, int status) {
        // The callback's path argument is compared as the download tag, so callbacks for other
        // tags are ignored. An index with no tile is ignored too.
        if ("key_pic_bg_entity".equals(tag)) {
            MediaEntity entry = bgAdapter.getItem(pos);
            if (entry == null) {
                return;
            }
            entry.setStatus(status);
            bgAdapter.notifyItemChanged(pos);
        }
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no camera app can handle the intent or when the image row cannot be
        // created; cameraUri keeps its old value in the first case.
        if (intent.resolveActivity(getPackageManager()) != null) {
            cameraUri = createImageUri();
            if (cameraUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Grants the camera app write access to the MediaStore Uri it must fill.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                com.huawei.secure.android.common.intent.a.a(this, intent, REQUEST_SET_BG_PHOTOS);
            }
        }
    }

    private void savePoemContent() {
        // Rebuilds the poem text from the visible fields, trimmed and joined with line separators:
        // three lines for couplets and two for poems. saveToPoem stores that string on poemEntity.
        if (poemType.equals("5")) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(coupletTitleEdit.getText().toString().trim()).append(System.lineSeparator());
            stringBuilder.append(coupletLeftEdit.getText().toString().trim()).append(System.lineSeparator());
            stringBuilder.append(coupletRightEdit.getText().toString().trim());
            poemEntity.saveToPoem(stringBuilder.toString());
            coupletTitleEdit.clearFocus();
            coupletLeftEdit.clearFocus();
            coupletRightEdit.clearFocus();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(poemTitleEdit.getText().toString().trim()).append(System.lineSeparator());
            stringBuilder.append(poemDetailEdit.getText().toString().trim());
            poemEntity.saveToPoem(stringBuilder.toString());
            poemDetailEdit.clearFocus();
            poemTitleEdit.clearFocus();
        }

        // With music off, the player's current track is cleared so no stale selection carries
        // over.
        if (ResourceUtils.getString(R.string.not_use_bg_music).equals(
            SdkComponents.getInstance().getPreferenceStore().getBackgroundMusic("KEY_STATUS"))) {
            MusicPlayer.getInstance().setMusic(null);
        }
    }

    /**
     * confirmExit
     */
    private void confirmExit() {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setContent(getString(R.string.create_confirm_back));
        // Only the positive button closes the screen; the negative button just dismisses the
        // dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, new CommonDialog.ButtonClickListener() {
            @Override
            public void onNegative(View view) {
            }

            @Override
            public void onPositive(View view) {
                PoemDetailActivity.this.finish();
            }
        }, dialogParams, 0);
        // Touching outside cannot close the dialog, so leaving always takes an explicit choice.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    private void showPhotoPopup() {
        if (photoPopup == null) {
            // The popup is built once and reused. Each button requests its permissions, and
            // onPermissionsGranted continues with the camera or the album under the matching
            // request code.
            photoPopup = new SelectPhotoPopup(this, view -> {
                photoPopup.dismiss();
                if (view.getId() == R.id.take_photo_button) {
                    requestMissingPermissions(REQUEST_CAMERA_PERMISSION, PermissionUtils.getRequiredPermissions());
                } else if (view.getId() == R.id.pick_photo_button) {
                    requestMissingPermissions(REQUEST_PHOTOS, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
                }
            }, 1);
        }
        // Showing is skipped while the popup is already open, so repeated taps do not stack it.
        if (!photoPopup.isShowing()) {
            photoPopup.showAtLocation((View) findViewById(R.id.pop_layout), Gravity.BOTTOM, 0, 0);
        }
    }

    private void updateLayoutMode() {
        // Couplet and poem views are swapped as a pair, so only one editing layout is ever
        // visible.
        if (poemType.equals("5")) {
            poemLayout.setVisibility(View.GONE);
            poemScroll.setVisibility(View.GONE);
            coupletLayout.setVisibility(View.VISIBLE);
            coupletScroll.setVisibility(View.VISIBLE);
        } else {
            poemLayout.setVisibility(View.VISIBLE);
            poemScroll.setVisibility(View.VISIBLE);
            coupletLayout.setVisibility(View.GONE);
            coupletScroll.setVisibility(View.GONE);
        }
    }

    private void saveBeforeNext() {
        savePoemContent();
    }

    private void applyFontSize(int fontSize) {
        // Starts from the normal sizes, so an unknown index still gets normal text while the index
        // itself is recorded on poemEntity.
        float textSize = TextSizeConfig.getInstance().getContentTextSize(NORMAL_FONT_SIZE);
        float titleSize = TextSizeConfig.getInstance().getTitleTextSize(NORMAL_FONT_SIZE);
        switch (fontSize) {
            case NORMAL_FONT_SIZE:
                textSize = TextSizeConfig.getInstance().getContentTextSize(NORMAL_FONT_SIZE);
                titleSize = TextSizeConfig.getInstance().getTitleTextSize(NORMAL_FONT_SIZE);
                break;
            case LARGE_FONT_SIZE:
                textSize = TextSizeConfig.getInstance().getContentTextSize(LARGE_FONT_SIZE);
                titleSize = TextSizeConfig.getInstance().getTitleTextSize(LARGE_FONT_SIZE);
                break;
            case SMALL_FONT_SIZE:
                textSize = TextSizeConfig.getInstance().getContentTextSize(SMALL_FONT_SIZE);
                titleSize = TextSizeConfig.getInstance().getTitleTextSize(SMALL_FONT_SIZE);
                break;
            default:
                break;
        }
        poemDetailEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Title fields use the title size and all other text uses the content size, in scaled
        // pixels.
        poemTitleEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        coupletTitleEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        coupletLeftEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        coupletRightEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        poemToText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        poemSignText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        coupletToText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        coupletSignText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        poemEntity.setTextSizeIndex(fontSize);

        // Refreshes the label and the visibility of the step buttons from the config index.
        updateFontSizeButtons();
    }
}
