/*
 * Shows the profile tab: a header with avatar, name, signature, fan and following counts and a
 * cover image that the user can drag between two positions, above a menu list. Vertical touch
 * events forwarded by a MainTabActivity host move scrollOffset between 0 and maxScrollOffset. The
 * update helpers shift the avatar and edit layouts and scale the avatar in proportion, and on
 * release the header snaps to one end. Login-state changes and EventBus events either reset the
 * header to defaults or request personal info, whose result comes back through onSuccess and is
 * written both to the views and to the stored account. onResume and refreshUserInfo fill the
 * header from locally stored account data.
 */
package com.huawei.poem.my.ui;

import android.content.Intent;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.phoneservice.faq.base.util.SdkListener;
import com.huawei.phoneservice.feedback.utils.SdkFeedbackProblemManager;
import com.huawei.poem.R;
import com.huawei.poem.about.AboutActivity;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.foundation.common.adapter.CommonAdapter;
import com.huawei.poem.foundation.view.EventBusFragment;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.main.ui.MainTabActivity;
import com.huawei.poem.message.entity.PushEntity;
import com.huawei.poem.my.adapter.MyItemAdapter;
import com.huawei.poem.my.entity.PersonalInfoResponseEntity;
import com.huawei.poem.my.view.MyLinearLayout;
import com.huawei.poem.update.entity.ForceUpdateEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FeedbackSdkHelper;
import unnamed.FileUtils;
import unnamed.ForceUpdateAction;
import unnamed.ImageLoader;
import unnamed.ClickThrottle;
import unnamed.DensityUtils;
import unnamed.LoginStateManager;
import unnamed.Logger;
import unnamed.ResourceUtils;
import unnamed.SdkComponents;
import unnamed.UpdateChecker;
import unnamed.UserRelationModel;
import unnamed.AppContext;

public class MyFragment extends EventBusFragment implements View.OnClickListener, SdkListener {

    /**
     * The order here is the menu order: initRecyclerView builds the list items from it and
     * onItemAction maps a position back to a title with menuTitles[position], so both must keep
     * the same sequence.
     */
    private final int[] menuTitles = {R.string.my_item_creation, R.string.my_item_favorite, R.string.my_item_update,
        R.string.my_item_feedback, R.string.about};

    /**
     * 140 dp in pixels, set in initView; the upper bound of scrollOffset and the divisor of every
     * interpolation ratio.
     */
    private int maxScrollOffset;
    /**
     * Current drag offset in pixels, kept within 0..maxScrollOffset by the move handler;
     * collapseHeader sets it to 0 and expandHeader to maxScrollOffset.
     */
    private int scrollOffset;
    /**
     * Y of the previous touch event; it is stored after DOWN and MOVE, but not after UP or other
     * actions, because those return early.
     */
    private int lastTouchY;
    /**
     * Avatar scale at offset 0, set to 1.25 by loadLocalUserInfo when the header is not expanded;
     * every other avatar scale is a fraction of it.
     */
    private float baseAvatarScale;
    private float avatarScale;
    /**
     * Set by expandHeader and cleared by collapseHeader; while true, loadLocalUserInfo keeps the
     * current scale instead of resetting it to 1.25.
     */
    private boolean isExpanded;
    private ImageView avatarView;
    private ImageView bgView;
    private MyLinearLayout scrollLayout;
    private MyLinearLayout avatarLayout;
    private MyLinearLayout editLayout;
    private MyLinearLayout fansConcernsLayout;
    private LinearLayout fansNumLayout;
    private LinearLayout concernsNumLayout;
    private TextView nameView;
    private TextView signView;
    private TextView fansCountView;
    private TextView concernsCountView;
    private MyItemAdapter itemAdapter;
    /**
     * Receives this fragment as listener, so force-update results arrive in onSuccess; its
     * response parser also decodes the personal-info result there.
     */
    private final ForceUpdateAction requestPresenter = new ForceUpdateAction(this);
    private UserRelationModel personalInfoPresenter = new UserRelationModel(this);
    /**
     * Null until initListeners runs, which is why the EventBus handlers check it before use.
     */
    private LoginStateManager loginStateManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView(View view) {
        avatarView = view.findViewById(R.id.iv_avatar);
        avatarLayout = view.findViewById(R.id.ll_avatar);
        nameView = view.findViewById(R.id.tv_name);
        signView = view.findViewById(R.id.tv_sign);
        fansConcernsLayout =  view.findViewById(R.id.personal_fans_concerns);
        fansNumLayout =  view.findViewById(R.id.personal_fans_num);
        concernsNumLayout =  view.findViewById(R.id.personal_concerns_num);
        avatarView.setOnClickListener(this);
        bgView = view.findViewById(R.id.iv_bg);
        editLayout = view.findViewById(R.id.ll_edit);
        fansCountView =  view.findViewById(R.id.tv_fans);
        concernsCountView =  view.findViewById(R.id.tv_concerns);
        fansNumLayout.setOnClickListener(this);
        concernsNumLayout.setOnClickListener(this);
        nameView.setOnClickListener(this);
        signView.setOnClickListener(this);
        bgView.setOnClickListener(this);
        scrollLayout = view.findViewById(R.id.ll_scroll);
        // For example, at a density of 3.0 this is 420 px, which makes the release threshold in
        // the touch handler 210 px.
        maxScrollOffset = DensityUtils.dipToPx(AppContext.getContext(), 140.0F);
        initListeners();
        initRecyclerView(view);
    }

    /**
     * The drag listener is registered only when the host is a MainTabActivity. The login-state
     * observer is tied to this fragment's lifecycle.
     */
    private void initListeners() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainTabActivity) {
            // Dragging vertically collapses or expands the header
            ((MainTabActivity) activity).setTouchListener((MotionEvent event) -> {
                event.getX();
                int y = (int) event.getY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Snaps by the halfway point: with a max of 420, releasing at 200 calls
                        // collapseHeader and releasing at 300 calls expandHeader.
                        if (scrollOffset < maxScrollOffset / 2) {
                            collapseHeader();
                        } else {
                            expandHeader();
                        }
                        return;
                    case MotionEvent.ACTION_MOVE:
                        // Positive when the finger moves up: lastTouchY 500 and y 470 give a step
                        // of 30.
                        int scrollY = lastTouchY - y;
                        // A step that would leave the range is dropped entirely, not clamped: at
                        // offset 400 with a max of 420, a step of 30 (giving 430) is ignored, so
                        // the header stops short of the end until release snaps it.
                        if (scrollOffset + scrollY >= 0 && scrollOffset + scrollY <= maxScrollOffset) {
                            scrollLayout.smoothScrollBy(0, scrollY);
                            // Both helpers read scrollOffset before it is increased below, so they
                            // position the views for the offset from before this step.
                            updateAvatarLayout();
                            updateEditLayout();
                            scrollOffset += scrollY;
                        }
                        break;
                    default:
                        return;
                }
                // Because DOWN also reaches this line, the first MOVE measures its step from the
                // touch-down point.
                lastTouchY = y;
            });
        }
        loginStateManager = LoginStateManager.obtain(requireActivity());
        loginStateManager.getLoginState().observe(this, state -> {
            // State 0 shows placeholders. State 1 fetches personal info for the stored account
            // code, and the answer reaches applyPersonalInfo through onSuccess. Any other state
            // changes nothing.
            if (state == 0) {
                nameView.setText(getString(R.string.my_default_name));
                signView.setText(getString(R.string.my_default_sign));
                // An empty URL, so only the default avatar drawable appears.
                ImageLoader.loadAvatar(AppContext.getContext(), "", R.drawable.ic_default_avatar, avatarView);
                fansCountView.setText(String.valueOf(0));
                concernsCountView.setText(String.valueOf(0));
                bgView.setImageResource(R.drawable.default_bg);
            } else if (state == 1) {
                AccountEntity acctInfo = SdkComponents.getInstance().getPreferenceStore().getAccount();
                personalInfoPresenter.getPersonalInfo(acctInfo.getAcctCd());
            }
        });
    }

    /**
     * Returns every scrolled view to its origin, restores the base avatar scale and shows the sign
     * and counts again; this is the only place that makes them visible after updateEditLayout
     * hides them.
     */
    private void collapseHeader() {
        isExpanded = false;
        avatarLayout.smoothScrollTo(0, 0);
        Matrix matrix = new Matrix();
        matrix.setScale(baseAvatarScale, baseAvatarScale);
        avatarView.setImageMatrix(matrix);
        scrollLayout.smoothScrollTo(0, 0);
        editLayout.smoothScrollTo(0, 0);
        scrollOffset = 0;
        signView.setVisibility(View.VISIBLE);
        fansConcernsLayout.setVisibility(View.VISIBLE);
    }

    private void expandHeader() {
        isExpanded = true;
        // These constants match where the per-step helpers end when scrollOffset equals
        // maxScrollOffset: the avatar goes to (left-40, 20) and the edit layout to (left-210,
        // 240), so snapping does not jump.
        avatarLayout.smoothScrollTo(avatarView.getLeft() - 40, 20);
        editLayout.smoothScrollTo(nameView.getLeft() - 210, 240);
        Matrix matrix = new Matrix();
        // Reduces to 0.7 times the base scale, for example 0.7 × 1.25 = 0.875, the same value
        // updateAvatarLayout reaches at full offset.
        avatarScale = (maxScrollOffset - maxScrollOffset * 0.3f) / maxScrollOffset * baseAvatarScale;
        matrix.setScale(avatarScale, avatarScale);
        avatarView.setImageMatrix(matrix);
        // Scrolls only the remaining distance: at offset 300 with a max of 420 it scrolls by 120.
        scrollLayout.smoothScrollBy(0, maxScrollOffset - scrollOffset);
        scrollOffset = maxScrollOffset;
    }

    /**
     * Interpolates linearly with offset/max. With a max of 420 and an offset of 210, x is half of
     * (left-40), y is (1 - (420-42)/420) × 100 = 10, and the scale is (420-63)/420 × 1.25 =
     * 1.0625.
     */
    private void updateAvatarLayout() {
        avatarLayout.smoothScrollTo((int) ((avatarView.getLeft() - 40) * (scrollOffset * 1.0f / maxScrollOffset)),
                (int) ((1.0f - (maxScrollOffset - scrollOffset * 0.2f) / maxScrollOffset) * 100));
        Matrix matrix = new Matrix();
        avatarScale = (maxScrollOffset - scrollOffset * 0.3f) / maxScrollOffset * baseAvatarScale;
        matrix.setScale(avatarScale, avatarScale);
        avatarView.setImageMatrix(matrix);
    }

    /**
     * Once the offset passes 20 px, the sign and counts are hidden. The edit layout moves toward
     * (left-210, 240) in proportion; for example, an offset of 210 out of 420 gives a y of 120.
     */
    private void updateEditLayout() {
        if (scrollOffset > 20) {
            signView.setVisibility(View.GONE);
            fansConcernsLayout.setVisibility(View.GONE);
        }
        editLayout.smoothScrollTo((int) ((nameView.getLeft() - 210) * (scrollOffset * 1.0f / maxScrollOffset)),
                (int) (scrollOffset * 1.0f / maxScrollOffset * 240));
    }

    /**
     * Runs on every resume. The name falls back from the edited display name to the stored user
     * name or the default when there is no account code, and otherwise to a formatted default
     * built from the account code. The signature falls back from the edited one to the stored one
     * to the default.
     */
    private void loadLocalUserInfo() {
        if (!isExpanded) {
            baseAvatarScale = 1.25f;
            avatarScale = 1.25f;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(avatarScale, avatarScale);
        avatarView.setImageMatrix(matrix);
        AccountEntity accountEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();
        String localName = accountEntity.getDisplayName();
        String localSign = accountEntity.getEditSignature();
        if (!TextUtils.isEmpty(localName)) {
            ResourceUtils.setText(nameView, localName);
        } else {
            if (TextUtils.isEmpty(accountEntity.getAcctCd())) {
                String hwNickName = SdkComponents.getInstance().getPreferenceStore().getUserName();
                if (!TextUtils.isEmpty(hwNickName)) {
                    nameView.setText(hwNickName);
                } else {
                    nameView.setText(getString(R.string.my_default_name));
                }
            } else {
                String defaultName = String.format(Locale.ROOT, getString(R.string.my_default_user_name), accountEntity.getAcctCd());
                nameView.setText(defaultName);
            }
        }
        if (!TextUtils.isEmpty(localSign)) {
            ResourceUtils.setText(signView, localSign);
        } else {
            String hwSign =  SdkComponents.getInstance().getPreferenceStore().getSign();
            if (!TextUtils.isEmpty(hwSign)) {
                signView.setText(hwSign);
            }else {
                signView.setText(getString(R.string.my_default_sign));
            }
        }
        // Reapplies the edit layout position and the sign and counts visibility for the current
        // scrollOffset 100 ms later, through the avatar view's message queue.
        avatarView.postDelayed(() -> updateEditLayout(), 100);
    }

    /**
     * Starts sign-in only when the host activity is a LoginActivity; with any other host the call
     * does nothing.
     */
    private void openLogin() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity instanceof LoginActivity) {
            ((LoginActivity) fragmentActivity).startHwSignIn();
        }
    }


    /**
     * Repeated clicks on the same view are filtered first. Then every header click requires a
     * stored account code, and without one it goes to openLogin instead of opening a screen.
     */
    @Override
    public void onClick(View view) {
        if (isDuplicateClick(view.getId())) {
            return;
        }
        AccountEntity acctInfo = SdkComponents.getInstance().getPreferenceStore().getAccount();
        String personalAcctId = acctInfo.getAcctCd();
        if (TextUtils.isEmpty(personalAcctId)) {
            openLogin();
            return;
        }
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_name:
            case R.id.tv_sign:
                intent = new Intent(getActivity(), MyInfoActivity.class);
                com.huawei.secure.android.common.intent.a.a(getActivity(), intent);
                break;
            case R.id.personal_fans_num:
                intent = new Intent(getActivity(), MyFansActivity.class);
                // The account code is passed under this key to both the fans and the following
                // screens.
                intent.putExtra("personal_acct_id", personalAcctId);
                com.huawei.secure.android.common.intent.a.a(getActivity(), intent);
                break;
            case R.id.personal_concerns_num:
                intent = new Intent(getActivity(), MyConcernsActivity.class);
                intent.putExtra("personal_acct_id", personalAcctId);
                com.huawei.secure.android.common.intent.a.a(getActivity(), intent);
                break;
            case R.id.iv_bg:
                intent = new Intent(getActivity(), MyBgActivity.class);
                com.huawei.secure.android.common.intent.a.a(getActivity(), intent);
                break;
            case R.id.iv_avatar:
                intent = new Intent(getActivity(), MyAvatarActivity.class);
                com.huawei.secure.android.common.intent.a.a(getActivity(), intent);
                break;
            default:
                break;
        }
    }

    /**
     * A null response only zeroes the counts and leaves the name, sign and avatar as they were.
     * For the nickname, signature and avatar, a non-empty value updates both the view and the
     * stored account, while an empty value clears the stored field but leaves the view unchanged.
     */
    private void applyPersonalInfo(PersonalInfoResponseEntity entity) {
        if (entity == null) {
            fansCountView.setText(String.valueOf(0));
            concernsCountView.setText(String.valueOf(0));
            return;
        }
        if (!TextUtils.isEmpty(entity.getNickName()) ) {
            nameView.setText(entity.getNickName());
            SdkComponents.getInstance().getPreferenceStore().getAccount().setDisplayName(entity.getNickName());
        }else {
            SdkComponents.getInstance().getPreferenceStore().getAccount().setDisplayName("");
        }
        if (!TextUtils.isEmpty(entity.getSignature())) {
            signView.setText(entity.getSignature());
            SdkComponents.getInstance().getPreferenceStore().getAccount().setEditSignature(entity.getSignature());
        } else {
            SdkComponents.getInstance().getPreferenceStore().getAccount().setEditSignature("");
        }
        if (!TextUtils.isEmpty(entity.getAvatar())) {
            // Leaving when the fragment has no context also skips the counts and the cover image
            // below.
            if (getContext() == null) {
                return;
            }
            // Only an edit status of "1" saves the avatar through setAccountAvatar; the image is
            // still displayed and copied into the account object either way.
            if ("1".equals(entity.getEditAvatarPassed())) {
                SdkComponents.getInstance().getPreferenceStore().setAccountAvatar(entity.getAvatar());
            }
            ImageLoader.loadAvatar(AppContext.getContext(), entity.getAvatar(), R.drawable.ic_default_avatar, avatarView);
            SdkComponents.getInstance().getPreferenceStore().getAccount().setAvatar(entity.getAvatar());
        }else {
            SdkComponents.getInstance().getPreferenceStore().getAccount().setAvatar("");
        }
        fansCountView.setText(String.valueOf(entity.getFollowersCount()));
        concernsCountView.setText(String.valueOf(entity.getFollowingsCount()));
        // The cover is stored even when it is empty. The Object casts let the ternary choose
        // between the drawable id and the URL string, so Glide loads either the default background
        // or the cover, centre-cropped as a bitmap.
        SdkComponents.getInstance().getPreferenceStore().setAccountEditCover(entity.getEditCover());
        boolean isEmpty = TextUtils.isEmpty(entity.getEditCover());
        int defPlaceHolder = R.drawable.default_bg;
        Glide.with(this)
                .asBitmap()
                .skipMemoryCache(false)
                .centerCrop()
                .load(isEmpty ? (Object) defPlaceHolder : (Object) entity.getEditCover())
                .into(bgView);
    }

    @Override
    public void onSuccess(String resultCode, Object object, Object baseJsonRequest) {
        // Dispatches on the result code; any other code is ignored. A force-update response that
        // fails to parse to an entity does nothing.
        if ("action_get_force_update".equals(resultCode)) {
            ForceUpdateEntity entity = requestPresenter.getResponseParser().parse(object, ForceUpdateEntity.class);
            if (entity != null) {
                boolean isForceUpgrade = entity.isForcedUpdate();
                UpdateChecker.checkForUpdate(getActivity(), isForceUpgrade, true);
            }
        } else if ("action_get_personal_Info".equals(resultCode)) {
            PersonalInfoResponseEntity responseEntity = requestPresenter.getResponseParser().parse(object, PersonalInfoResponseEntity.class);
            applyPersonalInfo(responseEntity);
        }
    }

    @Override
    public boolean haveSdkErr(String responseCode) {
        return false;
    }

    @Override
    public void onSdkErr(String methodName, String msg) {

    }

    @Override
    public void onSdkInit(int initResult, int code, String msg) {
        Logger.getInstance().info("MyFragment", "onSdkInit result = " + initResult + ",code = " + code + ",msg =" + msg);
    }

    /**
     * Delivered on the main thread, which lets it start a request that later updates views. Only
     * push type 1 triggers a refetch, and a push with null data is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PushEntity pushEntity) {
        if (pushEntity == null || pushEntity.getData() == null) {
            return;
        }
        int type = pushEntity.getType();
        if (type == 1) {
            AccountEntity acctInfo = SdkComponents.getInstance().getPreferenceStore().getAccount();
            String personalId = acctInfo.getAcctCd();
            if (personalInfoPresenter != null) {
                personalInfoPresenter.getPersonalInfo(personalId);
            }
        }
    }

    /**
     * Without a thread mode, EventBus calls this on the posting thread. Type 1 marks the user
     * logged in and refetches info when an account code exists, type 3 marks logged out, and type
     * 4 marks logged in without fetching.
     */
    @Subscribe
    public void subscribeLoginSuccess(EventBusEvent event) {
        if (event.getType() == 1) {
            if (SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd() != null && loginStateManager != null) {
                loginStateManager.setLoggedIn();
                personalInfoPresenter.getPersonalInfo(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd());
            }
        } else if (event.getType() == 3) {
            if (loginStateManager != null) {
                loginStateManager.setLoggedOut();
            }
        } else if (event.getType() == 4) {
            if (loginStateManager != null) {
                loginStateManager.setLoggedIn();
            }
        }
    }

    /**
     * The item listener is attached before the items are supplied, and the item texts are the
     * resolved menuTitles strings in array order.
     */
    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.rc_item);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        itemAdapter = new MyItemAdapter(getActivity());
        recyclerView.setAdapter(itemAdapter);
        setupItemClick();
        List<String> list = new ArrayList<>();
        for (int menuTitle : this.menuTitles) {
            list.add(getString(menuTitle));
        }
        itemAdapter.updateItems(list, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLocalUserInfo();
    }

    /**
     * Only onItemAction with type 0 does anything: an out-of-range position or a throttled fast
     * tap is dropped. The update and feedback entries act in place and return, and every other
     * entry falls through to the shared start call at the end.
     */
    private void setupItemClick() {
        itemAdapter.setListener(new CommonAdapter.ItemEventListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public void onItemAction(View itemView, RecyclerView.ViewHolder holder, int position, int type, Object object) {
                if (type != 0) {
                    return;
                }
                if (position >= menuTitles.length) {
                    return;
                }
                if (ClickThrottle.isFastTap()) {
                    return;
                }
                Intent intent;
                int titleId = menuTitles[position];
                switch (titleId) {
                    case R.string.my_item_creation:
                        intent = new Intent(getActivity(), MyCreationListActivity.class);
                        break;
                    case R.string.my_item_favorite:
                        intent = new Intent();
                        intent.setClass(getContext(), FavoritesActivity.class);
                        break;
                    case R.string.my_item_update:
                        // The result comes back to onSuccess under "action_get_force_update".
                        requestPresenter.requestForceUpdate();
                        return;
                    case R.string.my_item_feedback:
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            // Feedback opens only while the fragment is attached to an activity.
                            SdkFeedbackProblemManager.getManager().gotoFeedback(activity, null, -1);
                        }
                        return;
                    case R.string.about:
                        intent = new Intent(getActivity(), AboutActivity.class);
                        break;
                    default:
                        return;
                }
                com.huawei.secure.android.common.intent.a.a(getActivity(), intent);
            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Refetches personal info when an account code exists. It then starts the feedback SDK with
     * this fragment as listener, whose init result is logged in onSdkInit, and redraws the header
     * from local data.
     */
    @Override
    public void onReleaseData() {
        super.onReleaseData();
        if (!TextUtils.isEmpty(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd())) {
            personalInfoPresenter.getPersonalInfo(SdkComponents.getInstance().getPreferenceStore().getAccount().getAcctCd());
        }
        FeedbackSdkHelper.initSdk(this);
        refreshUserInfo();
    }

    /**
     * Uses the same name and signature fallbacks as loadLocalUserInfo, except that it has no
     * branch based on the account code.
     */
    public void refreshUserInfo() {
        // Once the local edits have been uploaded, the fetched server info is shown instead, so
        // nothing here changes, including the avatar.
        if (SdkComponents.getInstance().getPreferenceStore().isUploadUserInfo()) {
            return;
        }
        String name = SdkComponents.getInstance().getPreferenceStore().getAccount().getDisplayName();
        String sign = SdkComponents.getInstance().getPreferenceStore().getAccount().getEditSignature();
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        } else {
            String hwNickName = SdkComponents.getInstance().getPreferenceStore().getUserName();
            if (!TextUtils.isEmpty(hwNickName)) {
                nameView.setText(hwNickName);
            } else {
                nameView.setText(getString(R.string.my_default_name));
            }
        }
        if (!TextUtils.isEmpty(sign)) {
            signView.setText(sign);
        } else {
            String hwSign =  SdkComponents.getInstance().getPreferenceStore().getSign();
            if (!TextUtils.isEmpty(hwSign)) {
                signView.setText(hwSign);
            }else {
                signView.setText(getString(R.string.my_default_sign));
            }
        }
        // A locally saved avatar file takes precedence; otherwise the avatar URL stored on the
        // account is loaded, with the default drawable as placeholder.
        String path = FileUtils.getAvatarPath(AppContext.getContext());
        File file = new File(path);
        if (file.exists()) {
            ImageLoader.loadLocalAvatar(false, AppContext.getContext(), path, R.drawable.ic_default_avatar, avatarView);
        } else {
            ImageLoader.loadAvatar(AppContext.getContext(), SdkComponents.getInstance().getPreferenceStore().getAccount().getAvatar(), R.drawable.ic_default_avatar, avatarView);
        }
    }
}
