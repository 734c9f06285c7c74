/*
 * Lets the user compose a poem from either a typed title or a picture, and style it with a poem
 * type, an acrostic switch, a font size and colour, and a background. A title comes back from
 * TitleEditActivity. A picture is taken or picked, cropped in ClipImageActivity, size-checked and
 * Base64-encoded. titleMode, imageBase64, poemConfig and the background adapter's items are the
 * shared state that the click handlers, onActivityResult, the download callbacks and
 * onSuccess/onFail all read and change. The create button builds a RequestPoemEntity and hands it
 * to a presenter. A successful response opens PoemDetailActivity, and returning from that screen
 * rebuilds the background list and can clear the inputs.
 */
package com.huawei.poem.main.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.poem.R;
import com.huawei.poem.bgimage.adapter.BgAdapter;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.common.entity.PoemConfigEntity;
import com.huawei.poem.common.widget.ConfirmDialog;
import com.huawei.poem.foundation.http.HttpStatus;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.entity.PoemEntity;
import com.huawei.poem.main.entity.PoemResponseEntity;
import com.huawei.poem.main.entity.RequestPoemEntity;
import com.huawei.poem.my.ui.ClipImageActivity;
import com.huawei.poem.theme.adapter.TextColorAdapter;
import com.huawei.poem.theme.entity.TextColorEntity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.intent.a;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Analytics;
import unnamed.BaseViewFragment;
import unnamed.BitmapEncoder;
import unnamed.ClickThrottle;
import unnamed.DeletePresenter;
import unnamed.DensityUtils;
import unnamed.CommonDialog;
import unnamed.DialogParams;
import unnamed.ErrorMessages;
import unnamed.FileUtils;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.MediaDownloader;
import unnamed.MediaInfoLoader;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.TextColorProvider;
import unnamed.ToastUtils;
import unnamed.AppContext;

/**
 * Fragment for composing poems from a title or a picture.
 */
public class PoemFragment extends BaseViewFragment
        implements View.OnClickListener {
    /**
     * titleMode values: NULL when no input is chosen, THEME once title text exists, and PIC after
     * a picture has been loaded. The mode decides which request the create button sends and
     * whether switching input first asks for confirmation.
     */
    private static final int TITLE_MODE_NULL = 0;

    private static final int TITLE_MODE_THEME = 1;
    
    private static final int TITLE_MODE_PIC = 2;

    /**
     * Longest title accepted in requestPoemByTitle for every type except the couplet "5"; for
     * example a seven-character title is rejected with the propositional limitation toast.
     */
    private static final int NUMS_SIX = 6;

    /**
     * Longest title accepted for the couplet type "5"; a five-character couplet title is rejected
     * with a toast formatted with this value.
     */
    private static final int NUMS_FOUR = 4;

    /**
     * Inclusive pixel bounds that both the width and the height of the cropped picture must fall
     * within; for example a 14x100 or a 4097x200 bitmap is rejected in loadSelectedPicture.
     */
    private static final int IMAGE_SIZE_MIN = 15;

    private static final int IMAGE_SIZE_MAX = 4096;

    /**
     * These names serve as EventBus path tags and as the request names that onSuccess and onFail
     * switch on; the image and background variants are built by suffixing the main path.
     */
    private static final String PATH_POEM_MAIN = "path_poem_main";

    private static final String PATH_POEM_MAIN_IMAGE = PATH_POEM_MAIN + "_image";

    private static final String PATH_POEM_MAIN_BG = PATH_POEM_MAIN + "_bg";

    /**
     * Request name under which the compose response arrives; onSuccess sends it to
     * handlePoemResponse and onFail shows an error toast for it.
     */
    private static final String PATH_POEM_COMPOSE_POEM = "path_poem_compose_poem";

    /**
     * Preference key for the cached downloadable background list, also passed to the downloader as
     * the tag that updateBgStatus checks before changing a row.
     */
    private static final String BG_SAVE_KEY = "key_pic_bg_entity";

    private ConstraintLayout headerLayout;

    private TextView titleText;

    private ImageView addImageIcon;

    private ImageView displayImage;

    private EditText poemToEdit;

    private EditText poemSignEdit;

    private LinearLayout bgSettingLayout;

    private HwSwitch disabledSwitch;

    private HwSwitch acrosticSwitch;

    private TextView createButton;

    /**
     * MediaStore row inserted as the camera's output; it is forwarded to the cropper on success
     * and deleted by deleteTempImage when the capture is cancelled.
     */
    private Uri cameraUri;

    /**
     * Base64 of the loaded picture. A non-empty value enables the create button and is the payload
     * of picture requests; setting it to empty is how picture mode is left.
     */
    private String imageBase64;

    private TextView fontSizeText;

    private ImageView fontSizeLeftIcon;

    private ImageView fontSizeRightIcon;

    private ImageView selectedColorIcon;

    private TextView showColorText;

    private RecyclerView colorRecycler;

    private RecyclerView bgRecycler;

    private LinearLayout fiveQuestLayout;

    private LinearLayout rhythmFiveLayout;

    private LinearLayout quaintsLayout;

    private LinearLayout rhythmSevenLayout;

    private LinearLayout coupletLayout;

    private ImageView fiveQuestIcon;

    private ImageView rhythmFiveIcon;

    private ImageView quaintsIcon;

    private ImageView rhythmSevenIcon;

    private ImageView coupletIcon;

    private ScrollView rootScroll;

    private TextColorAdapter colorAdapter;

    private BgAdapter bgAdapter;

    private List<MediaEntity> bgEntityList;

    /**
     * Type code sent with each request, chosen by the five type layouts; "5" is the couplet code
     * that swaps the acrostic switch for the disabled one and tightens the title limit.
     */
    private String poemType = "0";

    private MediaInfoLoader pictureInfoRequester;

    /**
     * Current input mode, one of the TITLE_MODE constants; it starts as NULL.
     */
    private int titleMode = 0;

    /**
     * File name returned by the cropper; FileUtils resolves it to the picture to decode and to the
     * path handed to the detail screen.
     */
    private String picName = "";
    
    /**
     * Path of a cropped custom background; it stays null while the default or a downloaded
     * background is in use.
     */
    private String bgImagePath;

    /**
     * Holds the font size, colour and background choices that are passed whole to the detail
     * screen; several handlers recreate it if it is null before writing to it.
     */
    private PoemConfigEntity poemConfig;

    private PoemEntity poemEntity;

    /**
     * Adapter position of the background that was selected when the detail screen opened;
     * refreshBgList reselects it on return, and it starts at 1, the default background.
     */
    private int selectedBgIndex = 1;

    /**
     * Set when the detail screen is opened for a picture poem or with a custom background, so that
     * resetBgImage clears the inputs only after such a visit.
     */
    private boolean restorePending = false;

    /**
     * Keeps the create button and titleMode in step with titleText, including text set in code by
     * handleTitleResult, showConfirmDialog and resetBgImage.
     */
    private final TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateCreateButton();
            // Any text, even spaces only, switches to theme mode, while updateCreateButton trims
            // before it checks; a title of spaces therefore sets THEME but leaves the button
            // disabled.
            if (editable.length() > 0) {
                titleMode = TITLE_MODE_THEME;
            } else {
                titleMode = TITLE_MODE_NULL;
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_poem;
    }

    @Override
    protected void initView(View rootView) {
        // initViews must run first because the other two use the views it looks up; setupListeners
        // also builds the adapters and fills both lists.
        initViews(rootView);
        applyHeaderStyle();
        setupListeners();
    }

    private void initViews(View view) {
        headerLayout = view.findViewById(R.id.cl_top);
        poemToEdit = view.findViewById(R.id.et_poem_to);
        poemToEdit.addTextChangedListener(new LimitTextWatcher(poemToEdit, 8));
        poemSignEdit = view.findViewById(R.id.et_poem_sign);
        poemSignEdit.addTextChangedListener(new LimitTextWatcher(poemSignEdit, 8));
        rootScroll = view.findViewById(R.id.sv_root);
        
        disabledSwitch = view.findViewById(R.id.hs_checkbox_dis);
        // Shown only for the couplet type, in place of acrosticSwitch, and forced unchecked and
        // unclickable, so couplet requests never show an active acrostic option.
        disabledSwitch.setChecked(false);
        disabledSwitch.setClickable(false);
        acrosticSwitch = view.findViewById(R.id.hs_checkbox);

        titleText = view.findViewById(R.id.tv_title);
        // While a picture is loaded, tapping the title first asks for confirmation, because only
        // one input can be active; otherwise TitleEditActivity opens directly, subject to the
        // fast-click check.
        titleText.setOnClickListener(clickedView -> {
            if (isFastClickTimed()) {
                return;
            }
            if (titleMode == TITLE_MODE_PIC) {
                showConfirmDialog(false);
            } else {
                openTitleEdit();
            }
        });

        createButton = view.findViewById(R.id.tv_btn_create);
        // At this point the title is empty and no picture exists, so the button starts unselected.
        updateCreateButton();

        addImageIcon = view.findViewById(R.id.iv_add);
        displayImage = view.findViewById(R.id.iv_display);
        bgSettingLayout = view.findViewById(R.id.ll_bg_setting);

        fontSizeText = view.findViewById(R.id.tv_font_size);
        fontSizeLeftIcon = view.findViewById(R.id.iv_font_size_left);
        fontSizeRightIcon = view.findViewById(R.id.iv_font_size_right);
        fontSizeLeftIcon.setOnClickListener(this);
        fontSizeRightIcon.setOnClickListener(this);

        selectedColorIcon = view.findViewById(R.id.iv_selected_font_color);
        showColorText = view.findViewById(R.id.tv_show_font_color);
        selectedColorIcon.setOnClickListener(this);
        showColorText.setOnClickListener(this);

        fiveQuestLayout = view.findViewById(R.id.ll_five_character_quest);
        // Each type layout sets its code and then marks its own icon; selectPoemType clears every
        // icon first, so this order matters. The icon fields are assigned below, but the lambdas
        // run only on a click, after that.
        fiveQuestLayout.setOnClickListener(clickedView -> {
            selectPoemType("0");
            fiveQuestIcon.setSelected(true);
        });
        fiveQuestIcon = view.findViewById(R.id.iv_five_character_quest);
        rhythmFiveLayout = view.findViewById(R.id.ll_five_character_rhythm_poem);
        rhythmFiveLayout.setOnClickListener(clickedView -> {
            selectPoemType("2");
            rhythmFiveIcon.setSelected(true);
        });
        rhythmFiveIcon = view.findViewById(R.id.iv_five_character_rhythm_poem);
        quaintsLayout = view.findViewById(R.id.ll_seven_character_quaints);
        quaintsLayout.setOnClickListener(clickedView -> {
            selectPoemType("1");
            quaintsIcon.setSelected(true);
        });
        quaintsIcon = view.findViewById(R.id.iv_seven_character_quaints);
        rhythmSevenLayout = view.findViewById(R.id.ll_seven_character_rhythm_poem);
        rhythmSevenLayout.setOnClickListener(clickedView -> {
            selectPoemType("3");
            rhythmSevenIcon.setSelected(true);
        });
        rhythmSevenIcon = view.findViewById(R.id.iv_seven_character_rhythm_poem);
        coupletLayout = view.findViewById(R.id.ll_couplet);
        coupletLayout.setOnClickListener(clickedView -> {
            selectPoemType("5");
            coupletIcon.setSelected(true);
        });
        coupletIcon = view.findViewById(R.id.iv_couplet);
        
        colorRecycler = view.findViewById(R.id.rv_text_color);
        bgRecycler = view.findViewById(R.id.rv_bg_image);

        // Starts loading the downloadable background list; the result returns through onSuccess or
        // onFail under action_get_picture_info.
        pictureInfoRequester = new MediaInfoLoader(this);
        pictureInfoRequester.loadMediaInfo("action_get_picture_info");

        // Starts with type "0" and its icon selected, which also hides the disabled couplet
        // switch.
        selectPoemType("0");
        fiveQuestIcon.setSelected(true);
    }

    private void applyHeaderStyle() {
        headerLayout.setBackgroundResource(R.drawable.bg_head);
        createButton.setBackgroundResource(R.drawable.selector_start_btn);
        addImageIcon.setImageResource(R.drawable.ic_camera);
    }

    private void setupListeners() {
        // Created here, before initAdapters, because the adapter listeners write into it.
        poemConfig = new PoemConfigEntity();
        titleText.addTextChangedListener(titleWatcher);
        createButton.setOnClickListener(view -> {
            // The selected state that updateCreateButton sets works as the enabled flag; a
            // repeated tap is also dropped.
            if (!createButton.isSelected()) {
                return;
            }
            if (ClickThrottle.isRepeatTap()) {
                return;
            }
            // Picture mode sends the Base64 image with a fixed file name and passes true, so the
            // response opens as a picture poem; if no image is encoded nothing is sent. Other
            // modes validate and send the trimmed title.
            if (titleMode == TITLE_MODE_PIC) {
                if (!TextUtils.isEmpty(imageBase64)) {
                    RequestPoemEntity request = new RequestPoemEntity();
                    request.setAcrostic(acrosticSwitch.isChecked());
                    request.setFileBase64(imageBase64);
                    request.setFileName("temp.jpg");
                    request.setType(poemType);
                    requestPoem(request, true);
                }
            } else {
                requestPoemByTitle(titleText.getText().toString().trim());
            }
        });

        addImageIcon.setOnClickListener(view -> {
            // Choosing a picture while a title is set asks for confirmation, and its positive
            // button clears the title before opening image selection.
            if (titleMode == TITLE_MODE_THEME) {
                showConfirmDialog(true);
            } else {
                openImageSelection();
            }
        });

        initAdapters();
        disabledSwitch.setVisibility(View.GONE);

        // The colour list is first built for index 0.
        colorAdapter.updateItems(TextColorProvider.getInstance()
                .getTextColors(0), true);

        colorRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        colorRecycler.addItemDecoration(new ItemSpacingDecoration(DensityUtils
                .dipToPx(AppContext.getContext(), 16.0F)));
        colorRecycler.setAdapter(colorAdapter);

        bgRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        bgRecycler.addItemDecoration(new ItemSpacingDecoration(DensityUtils
                .dipToPx(AppContext.getContext(), 2.0F)));
        bgRecycler.setAdapter(bgAdapter);

        // The list starts with the two built-in entries, position 0 for choosing a custom
        // background and position 1 for the default one, followed by any cached downloadable
        // entries.
        List<MediaEntity> data = new ArrayList<>(buildDefaultBgList());

        List<MediaEntity> cachedData = SdkComponents.getInstance().getPreferenceStore().getMediaList(BG_SAVE_KEY);
        if (cachedData != null) {
            for (MediaEntity entity : cachedData) {
                // Cached status 3 is turned back into 2 and every cached entry is deselected, so
                // only the default entry at position 1 starts selected.
                if (entity.getStatus() == 3) {
                    entity.setStatus(2);
                }
                entity.setSelected(false);
            }
            data.addAll(cachedData);
        }

        // The list is shown now unless an HTTP request is running, and again once the main thread
        // goes idle; the idle handler returns false, so it runs only once.
        if (!HttpStatus.isRequesting()) {
            bgAdapter.updateItems(data, true);
        }

        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            bgAdapter.updateItems(data, true);
            return false;
        });

        // A zero change duration makes item updates such as download status changes redraw without
        // the change animation.
        RecyclerView.ItemAnimator animator = bgRecycler.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
        }
    }

    private List<MediaEntity> buildDefaultBgList() {
        // The same list instance is reused, and handlePictureInfo and onFail read it as the
        // built-in prefix, so clearing it keeps exactly two entries. Local entries keep resource
        // ids as strings in their URL and path fields.
        if (bgEntityList == null) {
            bgEntityList = new ArrayList<>();
        }
        bgEntityList.clear();
        MediaEntity entry = new MediaEntity();
        entry.setLocal(true);
        entry.setPicUrl(String.valueOf(R.drawable.ic_bg_select));
        entry.setFilePath(String.valueOf(R.drawable.ic_bg_select));
        entry.setStatus(2);

        MediaEntity currentBg = new MediaEntity();
        currentBg.setLocal(true);
        currentBg.setPicUrl(String.valueOf(R.drawable.default_ic_bg));
        // The thumbnail shows default_ic_bg while the file path points at default_poem_bg, the
        // image used once this entry is selected.
        currentBg.setFilePath(String.valueOf(R.drawable.default_poem_bg));
        currentBg.setStatus(2);
        currentBg.setSelected(true);

        bgEntityList.add(entry);
        bgEntityList.add(currentBg);

        return bgEntityList;
    }

    /**
     * isImage true means switching from title to picture, false means switching from picture to
     * title. Either way the positive button clears titleText first, and titleWatcher then sets
     * titleMode to NULL.
     */
    private void showConfirmDialog(boolean isImage) {
        String content = getString(isImage
                ? R.string.image_confirm_label
                : R.string.title_confirm_label);
        DialogParams params = new DialogParams();
        params.setContent(content);
        ConfirmDialog dialog = new ConfirmDialog(getContext(), new CommonDialog.ButtonClickListener() {
            @Override
            public void onPositive(View view) {
                titleText.setText("");
                if (isImage) {
                    openImageSelection();
                } else {
                    // Clearing imageBase64 and hiding the preview leaves picture mode and shows
                    // again the background settings that loadSelectedPicture hid.
                    imageBase64 = "";
                    displayImage.setImageBitmap(null);
                    displayImage.setVisibility(View.GONE);
                    bgSettingLayout.setVisibility(View.VISIBLE);
                    titleMode = TITLE_MODE_NULL;
                    updateCreateButton();
                    openTitleEdit();
                }
            }

            @Override
            public void onNegative(View view) {
            }
        }, params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void openImageSelection() {
        // Posts event type 13 tagged with the image path; the chosen source comes back to
        // onSuccess under PATH_POEM_MAIN_IMAGE and goes to handleImageResult with true.
        EventBus.getDefault().post(new EventBusEvent(13, PATH_POEM_MAIN_IMAGE));
    }

    private void openTitleEdit() {
        // The result returns to onActivityResult as 1018 and is applied by handleTitleResult; a
        // launch failure is only logged.
        Intent newIntent = new Intent(getContext(), TitleEditActivity.class);
        try {
            startActivityForResult(newIntent, 1018);
        } catch (ActivityNotFoundException ex) {
            Logger.getInstance().error("PoemFragment", "safeStartActivityForResult: ActivityNotFoundException");
        } catch (Throwable tt) {
            Logger.getInstance().error("PoemFragment", "safeStartActivityForResult: throwable");
        }
    }

    private void updateCreateButton() {
        // Enabled when a picture is encoded or the trimmed title is non-empty; for example a title
        // of three spaces with no picture leaves it disabled.
        boolean enabled = !TextUtils.isEmpty(imageBase64)
                || !TextUtils.isEmpty(titleText.getText().toString().trim());
        createButton.setSelected(enabled);
    }

    private void updateFontSizeView() {
        if (poemConfig == null) {
            poemConfig = new PoemConfigEntity();
        }
        fontSizeLeftIcon.setVisibility(View.VISIBLE);
        fontSizeRightIcon.setVisibility(View.VISIBLE);
        // 1008, 1009 and 1010 map to the large, medium and small labels, and the arrow pointing
        // past the end of the range is hidden. Any other index keeps both arrows visible and
        // leaves the label as it was.
        switch (poemConfig.getTextSizeIndex()) {
            case 1008:
                fontSizeRightIcon.setVisibility(View.INVISIBLE);
                fontSizeText.setText(ResourceUtils.getString(R.string.large));
                break;
            case 1009:
                fontSizeText.setText(ResourceUtils.getString(R.string.medium));
                break;
            case 1010:
                fontSizeLeftIcon.setVisibility(View.INVISIBLE);
                fontSizeText.setText(ResourceUtils.getString(R.string.small));
                break;
            default:
                break;
        }
    }

    private void increaseFontSize() {
        if (poemConfig == null) {
            poemConfig = new PoemConfigEntity();
        }
        // Steps from small (1010) to medium (1009) to large (1008); at large or at any other index
        // it returns without refreshing the view.
        if (poemConfig.getTextSizeIndex() == 1010) {
            poemConfig.setTextSizeIndex(1009);
        } else if (poemConfig.getTextSizeIndex() == 1009) {
            poemConfig.setTextSizeIndex(1008);
        } else {
            return;
        }
        updateFontSizeView();
    }

    private void decreaseFontSize() {
        if (poemConfig == null) {
            poemConfig = new PoemConfigEntity();
        }
        // Mirror of increaseFontSize: steps from large to medium to small and stops at small.
        if (poemConfig.getTextSizeIndex() == 1008) {
            poemConfig.setTextSizeIndex(1009);
        } else if (poemConfig.getTextSizeIndex() == 1009) {
            poemConfig.setTextSizeIndex(1010);
        } else {
            return;
        }
        updateFontSizeView();
    }

    private void initAdapters() {
        initColorAdapter();
        initBgAdapter();
    }

    private void initColorAdapter() {
        colorAdapter = new TextColorAdapter(getContext());
        // Picking a colour stores its id and position in poemConfig, rebuilds the list around that
        // position and collapses it, then shows the chosen swatch on selectedColorIcon.
        colorAdapter.setListener((view, holder, position, eventType, itemData) -> {
            if (itemData instanceof TextColorEntity) {
                TextColorEntity tc = (TextColorEntity) itemData;
                if (poemConfig == null) {
                    poemConfig = new PoemConfigEntity();
                }
                poemConfig.setTextColor(tc.getColorId());
                poemConfig.setTextColorIndex(position);
                colorAdapter.updateItems(TextColorProvider.getInstance()
                        .getTextColors(position), true);
                colorAdapter.notifyDataSetChanged();
                colorRecycler.setVisibility(View.GONE);
                selectedColorIcon.setImageResource(tc.getDrawableId());
            }
        });
    }

    private void initBgAdapter() {
        bgAdapter = new BgAdapter(getContext());
        bgAdapter.setListener((view, holder, pos, eventType, itemData) -> {
            // Position 0 is the custom background entry: any click on it posts event type 14, and
            // the chosen source returns to onSuccess under PATH_POEM_MAIN_BG.
            if (pos == 0) {
                EventBus.getDefault().post(new EventBusEvent(14, PATH_POEM_MAIN_BG));
                return;
            }
            
            if (!(itemData instanceof MediaEntity)) {
                return;
            }
            
            MediaEntity bgData = (MediaEntity) itemData;
            // Only event type 0 is handled. Status 0 starts a download whose outcome returns
            // through onDownloaded, onError or onFailed with this position and tag; status 2
            // selects the entry; other statuses are ignored.
            if (eventType == 0) {
                switch (bgData.getStatus()) {
                    case 0:
                        MediaDownloader.getInstance().setListener(this);
                        MediaDownloader.getInstance()
                                .download(getActivity(), bgData, BG_SAVE_KEY, pos);
                        break;
                    case 2:
                        if (poemConfig == null) {
                            poemConfig = new PoemConfigEntity();
                        }

                        // Exactly the clicked position ends up selected. Storing the entity in
                        // poemConfig tells openPoemDetail that a built-in or downloaded background
                        // is in use rather than a custom one.
                        bgData.setSelected(true);
                        List<MediaEntity> list = bgAdapter.getItems();
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setSelected(i == pos);
                        }
                        bgAdapter.notifyDataSetChanged();
                        poemConfig.setBgMediaEntity(bgData);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void handlePictureInfo(Object data) {
        // A null parse result changes nothing. The cache write and the list rebuild are deferred
        // until the main thread is idle.
        List<MediaEntity> infoList = pictureInfoRequester.getResponseParser()
                .parseList(data, MediaEntity.class);
        if (infoList == null) {
            return;
        }
        
        Looper.getMainLooper().getQueue().addIdleHandler(() -> {
            SdkComponents.getInstance().getPreferenceStore().saveMediaList(infoList, BG_SAVE_KEY);
            
            List<MediaEntity> updatedList = new ArrayList<>();
            // The new list is the two built-in entries followed by the fresh server entries; the
            // cached entries added in setupListeners are replaced, not appended to.
            updatedList.addAll(bgEntityList);
            updatedList.addAll(infoList);
            bgAdapter.updateItems(updatedList, true);
            bgAdapter.notifyDataSetChanged();
            return false;
        });
    }

    /**
     * param is the Boolean given to the presenter in requestPoem, true for picture requests; it
     * decides how the detail screen is opened.
     */
    private void handlePoemResponse(Object data, Object param) {
        if (data instanceof PoemResponseEntity) {
            PoemResponseEntity response = (PoemResponseEntity) data;
            if (response.getResultCode() == 200) {
                // On 200 two fixed label prefixes are stripped before the data is parsed as JSON.
                // When the parsed poem field is null the result field is used instead, and that
                // text is also kept as the server copy.
                String content = response.getData()
                        .replaceAll("\u4e0a\u8054:", "")
                        .replaceAll("\u4e0b\u8054:", "");
                poemEntity = JsonUtils.fromJson(content, PoemEntity.class);
                poemEntity.setPoem(poemEntity.getPoem() == null
                        ? poemEntity.getResult() : poemEntity.getPoem());
                poemEntity.setPoemFromServer(poemEntity.getPoem());
                if (param instanceof Boolean) {
                    openPoemDetail(poemType, poemEntity, (boolean) param);
                }
            } else if (50003 == response.getResultCode()) {
                showToast2(getString(R.string.http_result_50003));
            } else {
                // The listed codes all show the http_result_40201 message, and any other code is
                // looked up in ErrorMessages; for example 400 shows the 40201 text, while 500
                // shows ErrorMessages.getErrorMessage(500).
                boolean condition = !(response.getResultCode() == 40201
                        || response.getResultCode() == 40101
                        || response.getResultCode() == 40202
                        || response.getResultCode() == 40304
                        || response.getResultCode() == 400);
                ToastUtils.showToast(condition
                        ? ErrorMessages.getErrorMessage(response.getResultCode())
                        : getString(R.string.http_result_40201));
            }
        }
    }

    private void handleImageResult(Object data, boolean isPoemImage) {
        // data is the chosen source code: 1001 opens the gallery picker and 1002 the camera.
        // isPoemImage picks codes 1004 or 1003 for the poem picture and 1006 or 1005 for a custom
        // background, which onActivityResult sends to different crop results.
        if (data instanceof Integer) {
            Integer type = (Integer) data;
            if (type == 1001) {
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                a.a(getActivity(), pickIntent, isPoemImage ? 1004 : 1006);
            } else if (type == 1002) {
                startCamera(isPoemImage);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        // Type 10 reapplies the header drawables; type 11 reloads the downloadable background
        // list.
        if (10 == event.getType()) {
            applyHeaderStyle();
        } else if (11 == event.getType()) {
            pictureInfoRequester.loadMediaInfo("action_get_picture_info");
        }
    }

    private void updateBgStatus(String type, int pos, int status) {
        // Tags other than BG_SAVE_KEY and positions without an adapter item are ignored; otherwise
        // the status is stored and only that row is redrawn.
        if (!BG_SAVE_KEY.equals(type)) {
            return;
        }
        MediaEntity bgData = bgAdapter.getItem(pos);
        if (bgData == null) {
            return;
        }
        bgData.setStatus(status);
        bgAdapter.notifyItemChanged(pos);
    }

    private void loadSelectedPicture() {
        // Each rejection, whether decoding fails, a side is outside 15..4096 pixels or encoding
        // yields empty text, shows a toast and returns before picture mode is entered.
        try {
            String imagePath = FileUtils.getPoemPicPath(AppContext.getContext(), picName);
            Bitmap photoData = BitmapFactory.decodeFile(imagePath);
            if (photoData == null) {
                showToast2(getString(R.string.select_pic_fail));
                return;
            }

            int imageWidth = photoData.getWidth();
            int imageHeight = photoData.getHeight();
            if (imageWidth > IMAGE_SIZE_MAX || imageHeight > IMAGE_SIZE_MAX || imageWidth < IMAGE_SIZE_MIN || imageHeight < IMAGE_SIZE_MIN) {
                showToast2(ResourceUtils.getString(R.string.select_pic_size_fail));
                return;
            }

            // Encoded from the full decoded bitmap; the compressed copy below is used only for
            // display.
            imageBase64 = BitmapEncoder.toBase64(photoData);
            if (TextUtils.isEmpty(imageBase64)) {
                showToast2(ResourceUtils.getString(R.string.select_pic_bytes_fail));
                return;
            }

            Bitmap processedImage = BitmapEncoder.compressBitmap(photoData);
            displayImage.setImageBitmap(processedImage);
            displayImage.setVisibility(View.VISIBLE);
            // Background settings are hidden in picture mode; showConfirmDialog and resetBgImage
            // show them again.
            bgSettingLayout.setVisibility(View.GONE);
            // Posted so the scroll runs after layout; the large offset is clamped by
            // smoothScrollTo, so this lands at the bottom.
            rootScroll.post(() -> rootScroll.smoothScrollTo(0, 10000));
            titleMode = TITLE_MODE_PIC;
            updateCreateButton();
        } catch (IOException | IllegalArgumentException e) {
            Logger.getInstance().error("PoemFragment", e.getMessage());
            // After an exception imageBase64 may hold either a new or the previous value, so the
            // button state is computed again.
            updateCreateButton();
        }
    }

    private void selectPoemType(String type) {
        // Clears every type icon; each caller then selects its own icon.
        fiveQuestIcon.setSelected(false);
        rhythmFiveIcon.setSelected(false);
        quaintsIcon.setSelected(false);
        rhythmSevenIcon.setSelected(false);
        coupletIcon.setSelected(false);

        poemType = type;
        // Only the couplet code "5" shows the disabled switch and hides the acrostic switch; every
        // other code does the opposite.
        boolean isCouplet = "5".equals(type);
        disabledSwitch.setVisibility(isCouplet
                ? View.VISIBLE : View.GONE);
        acrosticSwitch.setVisibility(isCouplet
                ? View.GONE : View.VISIBLE);
    }

    private void requestPoemByTitle(String inputText) {
        // Blank titles are ignored. Non-couplet titles may have up to 6 characters and couplet
        // titles up to 4; for example a 5-character title passes for type "0" but fails for "5".
        // Requests built here pass false, so they open as title poems.
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        boolean exceedNormal = (inputText.length() > NUMS_SIX
                && !poemType.equals("5"));
        if (exceedNormal) {
            showToast2(ResourceUtils.getString(R.string.propositional_limitation));
            return;
        }
        
        boolean exceedCouplet = (inputText.length() > NUMS_FOUR
                && poemType.equals("5"));
        if (exceedCouplet) {
            showToast2(ResourceUtils.getFormatString(R.string.couplet_limitation, new Object[]{NUMS_FOUR}));
            return;
        }

        RequestPoemEntity request = new RequestPoemEntity();
        request.setAcrostic(acrosticSwitch.isChecked());
        request.setTitle(inputText);
        request.setType(poemType);
        requestPoem(request, false);
    }

    public void requestPoem(RequestPoemEntity request, boolean isImageRequest) {
        // Without an account code no request is sent, and a sign-in starts only when the host
        // activity is a LoginActivity.
        if (TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            FragmentActivity activity = getActivity();
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).startHwSignIn();
            }
            return;
        }
        // Reports an analytics event, shows a progress dialog and hands the request plus the
        // picture flag to a presenter, whose result reaches onSuccess or onFail.
        Analytics.getInstance().report();
        showProgressDialog("", false);
        DeletePresenter presenter = new DeletePresenter(this);
        presenter.request(request, Boolean.valueOf(isImageRequest));
    }

    private void startCamera(boolean isPoemImage) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Context context = getContext();
        // Proceeds only if some activity can handle the capture; the application context's package
        // manager is used when the fragment has no context.
        if (captureIntent.resolveActivity(context != null
                ? context.getPackageManager() : AppContext.getContext().getPackageManager()) != null) {
            Uri imageUri = createImageUri();
            cameraUri = imageUri;
            // If the MediaStore insert returns null no camera is launched. Codes 1003 and 1005
            // keep poem pictures and backgrounds apart when the result returns.
            if (cameraUri != null) {
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                a.a(getActivity(), captureIntent, isPoemImage ? 1003 : 1005);
            }
        }
    }

    private void deleteTempImage(int requestCode) {
        // Called only for results other than RESULT_OK, and only camera codes delete the row made
        // by createImageUri, so a cancelled capture leaves no empty entry behind; gallery codes do
        // nothing.
        if (cameraUri != null && (requestCode == 1003 || requestCode == 1005)) {
            try {
                Context context = getContext();
                ContentResolver resolver;
                if (context != null) {
                    resolver = context.getContentResolver();
                } else {
                    resolver = AppContext.getContext().getContentResolver();
                }
                resolver.delete(cameraUri, null, null);
            } catch (SecurityException ex) {
                Logger.getInstance().error("PoemFragment", "file has deleted");
            }
        }
    }

    private Uri createImageUri() {
        // Inserts an empty row into external images when storage is mounted and into internal
        // images otherwise; the URI returned may be null.
        String storageState = Environment.getExternalStorageState();
        Uri targetUri;
        ContentValues contentValues = new ContentValues();
        Context context = getContext();
        ContentResolver resolver;
        if (context != null) {
            resolver = context.getContentResolver();
        } else {
            resolver = AppContext.getContext().getContentResolver();
        }

        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            targetUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            targetUri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        return resolver.insert(targetUri, contentValues);
    }
    
    private void handleBgSelected(Intent data) {
        // Resolves the cropped background by name and clears the background entity in poemConfig,
        // so openPoemDetail treats the custom path as active; it then selects position 0 and shows
        // the image as that entry's thumbnail.
        if (data == null) {
            return;
        }
        
        String bgName = data.getStringExtra("name");
        bgImagePath = FileUtils.getPoemPicPath(AppContext.getContext(), bgName);
        if (poemConfig == null) {
            poemConfig = new PoemConfigEntity();
        }
        poemConfig.setBgMediaEntity(null);

        List<MediaEntity> entities = bgAdapter.getItems();
        for (int i = 0; i < entities.size(); i++) {
            entities.get(i).setSelected(i == 0);
        }
        bgAdapter.notifyDataSetChanged();
        rootScroll.post(() -> rootScroll.smoothScrollTo(0, 10000));
        setBgPreview(true, bgImagePath);
    }

    private void setBgPreview(boolean isCustom, String path) {
        // Only position 0 changes: its image URI is set from path, or to null, and its drawable
        // switches between ic_bg_change for a custom image and ic_bg_select otherwise.
        List<MediaEntity> entities = bgAdapter.getItems();
        
        int index = 0;
        if (entities.size() < 1) {
            return;
        }
        
        MediaEntity bgData = bgAdapter.getItem(index);
        if (bgData == null) {
            return;
        }
        
        bgData.setImageUri(path == null ? null : Uri.parse(path));
        String resId = isCustom ? String.valueOf(R.drawable.ic_bg_change)
                : String.valueOf(R.drawable.ic_bg_select);
        bgData.setFilePath(resId);
        bgData.setPicUrl(resId);
        bgAdapter.notifyItemChanged(index);
    }

    private void handleTitleResult(Intent data) {
        // Reads the title through SafeIntent, and an empty title returns to NULL mode; setting the
        // text also triggers titleWatcher.
        if (data == null || !data.hasExtra("title")) {
            return;
        }
        
        SafeIntent safeIntent = new SafeIntent(data);
        titleText.setText(safeIntent.getStringExtra("title"));
        this.titleMode = TextUtils.isEmpty(safeIntent.getStringExtra("title"))
                ? TITLE_MODE_NULL : TITLE_MODE_THEME;
        updateCreateButton();
    }

    private void refreshBgList() {
        // Runs on return from the detail screen: it keeps the first two entries, including entry
        // 0's custom thumbnail, appends the cache again with status 3 turned into 2, and reselects
        // selectedBgIndex.
        List<MediaEntity> currentList = bgAdapter.getItems();
        List<MediaEntity> updatedList = new ArrayList<>();

        if (currentList.size() >= 2) {
            updatedList.add(currentList.get(0));
            updatedList.add(currentList.get(1));
        }

        List<MediaEntity> cachedData = SdkComponents.getInstance().getPreferenceStore().getMediaList(BG_SAVE_KEY);
        if (cachedData != null) {
            for (MediaEntity entity : cachedData) {
                if (entity.getStatus() == 3) {
                    entity.setStatus(2);
                }
            }
            updatedList.addAll(cachedData);
        }

        for (int i = 0; i < updatedList.size(); i++) {
            MediaEntity entity = updatedList.get(i);
            entity.setSelected(i == selectedBgIndex);
        }

        RecyclerView.ItemAnimator animator = bgRecycler.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
        }

        bgAdapter.updateItems(updatedList, true);
        bgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1011 is the detail screen. Its list is rebuilt whatever the result, and the inputs are
        // reset only on RESULT_OK, and then only if restorePending is set.
        if (requestCode == 1011) {
            refreshBgList();
            if (resultCode == Activity.RESULT_OK) {
                resetBgImage();
            }
            return;
        }

        // Every other result that is not RESULT_OK stops here; for camera codes the pending
        // MediaStore row is deleted first.
        if (resultCode != Activity.RESULT_OK) {
            deleteTempImage(requestCode);
            return;
        }

        switch (requestCode) {
            // Poem picture captures and picks go to the cropper with picName and return as 1012;
            // background captures and picks return as 1016 and go to handleBgSelected.
            case 1003:
                Intent cameraIntent = new Intent(getActivity(), ClipImageActivity.class);
                cameraIntent.putExtra("path", cameraUri);
                cameraIntent.putExtra("type", "poem");
                cameraIntent.putExtra("name", picName);
                a.a(getActivity(), cameraIntent, 1012);
                break;
            case 1004:
                if (data == null) {
                    return;
                }
                Intent albumIntent = new Intent(getActivity(), ClipImageActivity.class);
                albumIntent.putExtra("path", data.getData());
                albumIntent.putExtra("type", "poem");
                albumIntent.putExtra("name", picName);
                a.a(getActivity(), albumIntent, 1012);
                break;
            case 1005:
                Intent cameraBgIntent = new Intent(getActivity(), ClipImageActivity.class);
                cameraBgIntent.putExtra("path", cameraUri);
                cameraBgIntent.putExtra("type", "poem");
                cameraBgIntent.putExtra("name", "picName");
                a.a(getActivity(), cameraBgIntent, 1016);
                break;
            case 1006:
                if (data == null) {
                    return;
                }
                Intent albumBgIntent = new Intent(getActivity(), ClipImageActivity.class);
                albumBgIntent.putExtra("path", data.getData());
                albumBgIntent.putExtra("type", "poem");
                albumBgIntent.putExtra("name", "picName");
                a.a(getActivity(), albumBgIntent, 1016);
                break;
            case 1012:
                if (data == null) {
                    return;
                }
                // The cropper returns the saved file name, which loadSelectedPicture resolves and
                // decodes.
                picName = data.getStringExtra("name");
                loadSelectedPicture();
                break;
            case 1016:
                handleBgSelected(data);
                break;
            case 1018:
                handleTitleResult(data);
                break;
            default:
                break;
        }
    }

    private void openPoemDetail(String type, PoemEntity entity, boolean isPicture) {
        Intent intent = new Intent();
        intent.setClass(getContext(), PoemDetailActivity.class);
        // isPicture decides the image extra: the cropped picture for picture poems, or the custom
        // background path, which may be null, for title poems.
        intent.putExtra("isImage", isPicture);
        
        if (isPicture) {
            String imagePath = FileUtils.getPoemPicPath(AppContext.getContext(), picName);
            intent.putExtra("imagePoemUrl", imagePath);
            restorePending = true;
        } else {
            intent.putExtra("imageBgUrl", bgImagePath);
        }
        
        intent.putExtra("poemType", type);
        intent.putExtra("poemConfig", poemConfig);
        // poemConfig is created in setupListeners, so it exists here. A null entity together with
        // a path means a custom background is active, which also marks the inputs for reset.
        if (poemConfig.getBgMediaEntity() == null && bgImagePath != null) {
            restorePending = true;
        }

        // Recipient and signature are trimmed into the entity, and line counts are set up for the
        // current poemType before the entity is attached.
        entity.setPoemTo(poemToEdit.getText().toString().trim());
        entity.setPoemSign(poemSignEdit.getText().toString().trim());
        entity = PoemEntity.initPoemLineCount(poemType, entity);
        intent.putExtra("poemEntity", entity);

        // Remembers the first selected background so refreshBgList can reselect it; if none is
        // selected the previous index is kept.
        List<MediaEntity> bgList = bgAdapter.getItems();
        for (int i = 0; i < bgList.size(); i++) {
            MediaEntity option = bgList.get(i);
            if (option.isSelected()) {
                selectedBgIndex = i;
                break;
            }
        }

        a.a(getActivity(), intent, 1011);
    }

    private void resetBgImage() {
        // Runs once per pending flag. It clears the picture, camera URI and custom background,
        // returns to NULL mode, selects the default entry at position 1 and restores entry 0's
        // original drawable.
        if (restorePending) {
            restorePending = false;
            cameraUri = null;
            bgImagePath = null;
            imageBase64 = "";
            poemConfig.setBgMediaEntity(null);
            displayImage.setImageBitmap(null);
            displayImage.setVisibility(View.GONE);
            bgSettingLayout.setVisibility(View.VISIBLE);
            titleMode = TITLE_MODE_NULL;
            titleText.setText("");
            updateCreateButton();
            List<MediaEntity> entries = bgAdapter.getItems();
            for (int i = 0; i < entries.size(); i++) {
                MediaEntity item = entries.get(i);
                item.setSelected(i == 1);
            }
            bgAdapter.notifyDataSetChanged();
            rootScroll.post(() -> rootScroll.smoothScrollTo(0, 10000));
            setBgPreview(false, null);
        }
    }
    
    public void showToast2(String msg) {
        ToastUtils.showToast(msg);
    }

    @Override
    public void onDownloaded(int position, String tag) {
        // Status 2 makes the downloaded entry selectable on its next click.
        updateBgStatus(tag, position, 2);
    }

    @Override
    public void onFailed(String errorMsg, String errorCode) {
        // A general failure shows a toast and redraws every row without changing any status.
        ToastUtils.showToast(AppContext.getContext().getString(R.string.download_failure));
        bgAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int position, String tag) {
        // Marks the row with status 1, which the click handler neither downloads nor selects.
        updateBgStatus(tag, position, 1);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both colour views open the colour list; picking a colour in initColorAdapter hides it
        // again.
        if (id == R.id.iv_font_size_left) {
            decreaseFontSize();
        } else if (id == R.id.iv_font_size_right) {
            increaseFontSize();
        } else if (id == R.id.iv_selected_font_color) {
            colorRecycler.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_show_font_color) {
            colorRecycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(String requestName, Object data, Object extra) {
        // Routes results by request name; the image and background names carry the chosen source
        // code that handleImageResult reads.
        switch (requestName) {
            case PATH_POEM_COMPOSE_POEM:
                handlePoemResponse(data, extra);
                break;
            case PATH_POEM_MAIN_IMAGE:
                handleImageResult(data, true);
                break;
            case PATH_POEM_MAIN_BG:
                handleImageResult(data, false);
                break;
            case "action_get_picture_info":
                handlePictureInfo(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(String requestName, String errorDesc, int errorCode,
                       boolean isDecode, boolean needRetry) {
        // needRetry is replaced with false before the base handler runs.
        super.onFail(requestName, errorDesc, errorCode, isDecode, false);
        switch (requestName) {
            case PATH_POEM_COMPOSE_POEM:
                ToastUtils.showToast(ErrorMessages.getErrorMessageOrDefault(errorCode, errorDesc));
                break;
            // If the background list fails to load, only the two built-in entries are shown.
            case "action_get_picture_info":
                if (bgAdapter != null) {
                    bgAdapter.updateItems(bgEntityList, true);
                    bgAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
