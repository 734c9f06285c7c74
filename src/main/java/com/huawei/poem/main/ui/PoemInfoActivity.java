/*
 * Shows one poem passed in the intent as JSON, with its text, picture, colors and sizes, plus
 * optional background music and a menu to share a screenshot or delete the poem. initData binds
 * the views, which also builds the popup menu, then sets the listeners and fills the data. Music
 * is prepared and started in onResume when the poem has a music path and the user has not paused
 * it, paused in onPause and released in onDestroy. Sharing captures the scroll view with the menu
 * button and music controls hidden and hands the bitmap to ShareFragment.
 */
package com.huawei.poem.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.poem.R;
import com.huawei.poem.common.base.BaseActivity;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.widget.ConfirmDialog;
import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.share.entity.ShareMessageEntity;
import com.huawei.poem.share.ui.ShareFragment;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.JsonUtils;
import unnamed.DensityUtils;
import unnamed.ResourceUtils;
import unnamed.DialogParams;
import unnamed.AudioPlayer;
import unnamed.MusicPlayer;
import unnamed.TextSizeConfig;
import unnamed.SdkComponents;
import unnamed.Logger;
import unnamed.ScreenshotUtils;

/**
 * 诗词详情：内容展示、背景音乐与截屏分享
 *
 */
public class PoemInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Stays null when fromJson returns null; fillData then stops early, and onResume and
     * shareScreenshot check for null before use.
     */
    PoemEntity poemEntity;
    private ImageView backButton;
    private ImageView moreButton;
    private ImageView musicButton;
    private ImageView picView;
    private TextView titleView;
    private TextView titleView2;
    private TextView line2View;
    private TextView line3View;
    private TextView contentView;
    private TextView toLabelView;
    private TextView toLabelView2;
    private TextView signView;
    private TextView sign2View;
    private Group infoGroup;
    private LinearLayout verticalLayout;
    private RelativeLayout musicLayout;
    protected PopupWindow morePopup = null;
    /**
     * One fragment instance is reused for every share.
     */
    private ShareFragment shareFragment = new ShareFragment();
    /**
     * Starts true so music plays on the first resume; only the music button changes it and
     * onResume reads it, so a pause the user chose is kept across leaving and returning to the
     * page.
     */
    private boolean musicPlaying = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_poem_info;
    }

    @Override
    public void onSuccess(String tag, Object object, Object extra) {
    }

    protected void initPopupWindow(int layoutId) {
        View popupView = LayoutInflater.from(this).inflate(layoutId, null);
        morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopup.setElevation(8);
        bindPopupClicks(popupView);
    }

    private void bindPopupClicks(View rootView) {
        TextView shareTextView = rootView.findViewById(R.id.share_textView);
        TextView deleteTextView = rootView.findViewById(R.id.delete_textView);
        shareTextView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // bindViews must run first: setClickListeners and fillData use the views it assigns, and
        // onClick uses the popup it builds.
        bindViews();
        setClickListeners();
        fillData();
    }

    @Override
    public void onClick(View view) {
        // Clicks that isFastClick reports as too quick are dropped before any action runs.
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more:
                // The popup sits at the top end of the window, 12 dp in from the edge and the
                // status-bar height plus 66 converted to px down; for a status-bar value of 24
                // that is dipToPx(90).
                morePopup.showAtLocation(view, Gravity.END | Gravity.TOP, DensityUtils.dipToPx(this, 12f), DensityUtils.dipToPx(this, DensityUtils.getStatusBarHeight() + 66));
                break;
            case R.id.music:
                // The toggle reads the player's real state rather than musicPlaying, then updates
                // the flag so onResume follows the choice.
                if (MusicPlayer.getInstance().isPlaying()) {
                    AudioPlayer.getInstance().stop();
                    MusicPlayer.getInstance().pause();
                    musicPlaying = false;
                } else {
                    AudioPlayer.getInstance().start(musicButton);
                    MusicPlayer.getInstance().resume();
                    musicPlaying = true;
                }
                break;
            // The delete entry opens the delete confirmation dialog built by showShareDialog.
            case R.id.delete_textView:
                showShareDialog();
                break;
            case R.id.share_textView:
                // Whether the share view may save the image comes from the preference store; the
                // menu is dismissed after the capture.
                shareScreenshot(SdkComponents.getInstance().getPreferenceStore().isSaveEnabled());
                morePopup.dismiss();
                break;
            default:
                break;
        }
    }

    private void bindViews() {
        backButton = findViewById(R.id.back);
        moreButton = findViewById(R.id.more);
        musicButton = findViewById(R.id.music);
        titleView = findViewById(R.id.title);
        titleView2 = findViewById(R.id.title2);
        line2View = findViewById(R.id.left_second_line);
        line3View = findViewById(R.id.left_third_line);
        contentView = findViewById(R.id.content);
        infoGroup = findViewById(R.id.info_group);
        musicLayout = findViewById(R.id.music_layout);
        verticalLayout = findViewById(R.id.vertical_layout);
        initPopupWindow(R.layout.more_menu);
        toLabelView = findViewById(R.id.from_label);
        signView = findViewById(R.id.poem_sign);
        toLabelView2 = findViewById(R.id.from_label2);
        sign2View = findViewById(R.id.poem_sign2);
        picView = findViewById(R.id.picture_view);
    }

    private void setClickListeners() {
        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
    }

    private void fillData() {
        final SafeIntent intent = new SafeIntent(getIntent());
        // The poem arrives as the JSON that HistorySearchActivity puts under this key.
        poemEntity = JsonUtils.fromJson(intent.getStringExtra("poem_entity"), PoemEntity.class);
        if (poemEntity == null) {
            return;
        }
        // Entry 0 of this list is not shown by either layout below; display starts at entry 1.
        List<String> poemImageList = poemEntity.getPoem();
        // Type 5 uses the vertical layout with at most two lines; any other type uses the
        // horizontal group with every line from entry 1 on.
        if (!poemEntity.getPoemType().equals("5")) {
            infoGroup.setVisibility(View.VISIBLE);
            toLabelView.setVisibility(View.INVISIBLE);
            signView.setVisibility(View.INVISIBLE);
            titleView.setText(poemEntity.getPoemTitle());
            StringBuilder sb = new StringBuilder();
            // Lines are joined with the system line separator and no trailing one, so a, b, c, d
            // gives b, separator, c, separator, d; a list of one entry gives empty content.
            for (int i = 1; i < poemImageList.size(); i++) {
                sb.append(poemImageList.get(i));
                if (i != poemImageList.size() - 1) {
                    sb.append(System.lineSeparator());
                }
            }
            contentView.setText(sb);
        } else {
            verticalLayout.setVisibility(View.VISIBLE);
            titleView2.setText(poemEntity.getPoemTitle());
            // The size checks skip missing lines, so a list of two entries leaves the third line
            // view unchanged.
            if (1 < poemImageList.size()) {
                line2View.setText(poemImageList.get(1));
            }
            if (2 < poemImageList.size()) {
                line3View.setText(poemImageList.get(2));
            }
        }
        Object picUrl;
        // For local music the picture field holds a resource id as text and is parsed to an
        // Integer, so Glide loads a resource; otherwise it loads the URL string, and non-numeric
        // text makes Integer.valueOf throw.
        if (poemEntity.isLocalMusic()) {
            picUrl = Integer.valueOf(poemEntity.getMusicLocalPicUrl());
        } else {
            picUrl = poemEntity.getMusicPicUrl();
        }

        Glide.with(this).load(picUrl)
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.image_loading).error(R.drawable.image_loading))
                .into(musicButton);

        fillPoemInfo(poemEntity);
        applyTextColor(poemEntity);
        applyTextSize(poemEntity);
        Glide.with(this).load(getPicSource(poemEntity))
                .apply(new RequestOptions().centerCrop().placeholder(R.drawable.ic_image_placeholder).error(R.drawable.ic_image_placeholder))
                .into(picView);
    }

    /**
     * Picks the picture source in order: a picture poem's URL, then a local picture's resource id
     * parsed from the file path, then the file path if set, else the URL; a poem of neither kind
     * with an empty path loads getPicUrl.
     */
    private Object getPicSource(PoemEntity poemEntity) {
        if (poemEntity.isPicPoem()) {
            return poemEntity.getPicUrl();
        }
        if (poemEntity.isLocalPic()) {
            return Integer.parseInt(poemEntity.getFilePath());
        }
        return TextUtils.isEmpty(poemEntity.getFilePath()) ? poemEntity.getPicUrl() : poemEntity.getFilePath();
    }

    private void fillPoemInfo(PoemEntity poemEntity) {
        // Mirrors infoGroup, VISIBLE when it is shown and GONE otherwise; in the horizontal case
        // this replaces the INVISIBLE set in fillData.
        int visibility = infoGroup.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
        toLabelView.setVisibility(visibility);
        signView.setVisibility(visibility);
        if (!TextUtils.isEmpty(poemEntity.getPoemTo())) {
            // append keeps any text the view already has and adds the recipient with a full-width
            // colon to both layouts' labels.
            toLabelView.append(poemEntity.getPoemTo() + "\uff1a");
            toLabelView2.append(poemEntity.getPoemTo() + "\uff1a");
        } else {
            // INVISIBLE, unlike GONE, keeps the empty label's space in the layout.
            toLabelView.setVisibility(View.INVISIBLE);
            toLabelView2.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(poemEntity.getPoemSign())) {
            signView.append(poemEntity.getPoemSign());
            sign2View.append(poemEntity.getPoemSign());
        } else {
            signView.setVisibility(View.INVISIBLE);
            sign2View.setVisibility(View.INVISIBLE);
        }
    }

    private void applyTextColor(PoemEntity poemEntity) {
        titleView.setTextColor(poemEntity.getTextColor());
        contentView.setTextColor(poemEntity.getTextColor());
        titleView2.setTextColor(poemEntity.getTextColor());
        line2View.setTextColor(poemEntity.getTextColor());
        line3View.setTextColor(poemEntity.getTextColor());
        toLabelView.setTextColor(poemEntity.getTextColor());
        signView.setTextColor(poemEntity.getTextColor());
        toLabelView2.setTextColor(poemEntity.getTextColor());
        sign2View.setTextColor(poemEntity.getTextColor());
    }

    private void applyTextSize(PoemEntity poemEntity) {
        // Both sizes come from TextSizeConfig for the same per-poem index, one for titles and one
        // for every other text view.
        float sizeSmall = TextSizeConfig.getInstance().getContentTextSize(poemEntity.getTextSizeIndex());
        float sizeLarge = TextSizeConfig.getInstance().getTitleTextSize(poemEntity.getTextSizeIndex());
        // Sizes in sp scale with the user's font setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeLarge);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSmall);

        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeLarge);
        line2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSmall);
        line3View.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSmall);

        toLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSmall);
        signView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSmall);
        toLabelView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSmall);
        sign2View.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSmall);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        enableImmersiveMode();
        super.onCreate(savedInstanceState);
    }

    /**
     * 截屏分享
     */
    private void shareScreenshot(boolean shouldSave) {
        ShareMessageEntity shareEntity = new ShareMessageEntity();
        // The entity's save flag is false here; whether saving is offered is passed separately to
        // ShareFragment.show.
        shareEntity.setNeedSave(false);
        // 分享截图逻辑
        moreButton.setVisibility(View.GONE);
        musicLayout.setVisibility(View.GONE);
        shareEntity.setBitmap(ScreenshotUtils.capture(findViewById(R.id.nested_scroll_view)));
        moreButton.setVisibility(View.VISIBLE);
        // The music controls come back only when the poem has a music path, matching what onResume
        // shows.
        if (poemEntity != null && !TextUtils.isEmpty(poemEntity.getMusicPath())) {
            musicLayout.setVisibility(View.VISIBLE);
        }

        shareEntity.setDescription("description");
        shareEntity.setShareType(ShareMessageEntity.SHARE_TYPE_IMAGE);
        ShareFragment.show(getSupportFragmentManager(), shareFragment, shareEntity, shouldSave);
    }

    private void showShareDialog() {
        DialogParams dialogParams = new DialogParams();
        dialogParams.setContent(ResourceUtils.getString(R.string.delete_poem));
        // DeleteConfirmListener receives the dialog's result; touches outside do not cancel it, so
        // the user must choose.
        ConfirmDialog dialog = new ConfirmDialog(this, new DeleteConfirmListener(this), dialogParams);

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void onItemAction(String type, Object target, Object data) {

    }

    public void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 停止音乐并释放
        AudioPlayer.getInstance().release();
        MusicPlayer.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // 暂停音乐
        AudioPlayer.getInstance().stop();
        MusicPlayer.getInstance().pause();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventBusEvent eventBusEvent) {
        super.onReceive(eventBusEvent);
        // After the base handling, two event types each show a toast and every other type does
        // nothing here.
        switch (eventBusEvent.getType()) {
            case 17:
                showToast(ResourceUtils.getString(R.string.delete_success));
                break;
            case 22:
                showToast(ResourceUtils.getString(R.string.screenshot_big_toast));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without a parsed poem there is nothing to play, and the music views are left as they
        // are.
        if (poemEntity == null) {
            return;
        }

        MediaEntity entity = new MediaEntity();
        entity.setFilePath(poemEntity.getMusicPath());
        entity.setLocal(poemEntity.isLocalMusic());

        // A null or empty music path hides the music controls and skips playback.
        if (entity.getFilePath() == null || entity.getFilePath().isEmpty()) {
            musicLayout.setVisibility(View.GONE);
            return;
        }
        musicLayout.setVisibility(View.VISIBLE);
        if (musicPlaying) {
            // A prepare failure is logged and the start calls below are skipped.
            try {
                MusicPlayer.getInstance().prepare(entity);
            } catch (IOException e) {
                Logger.getInstance().error("TAG", e.getMessage());
                return;
            }
            // The AudioPlayer starts on the music button alongside playback, and it is stopped
            // together with the music in the toggle and in onPause.
            AudioPlayer.getInstance().start(musicButton);
            MusicPlayer.getInstance().play();
        }
    }
}
