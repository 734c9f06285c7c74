/*
 * Hosts the app's four bottom tabs (home feed, creation, messages, profile) and runs the steps
 * that follow sign-in. The tab buttons and onClick go through showFragment, which adds each
 * fragment once under its TAGS tag and then only shows or hides it; currentFragment and currentTab
 * record the visible one, and the tab index is saved across recreation. onLoginCompleted starts
 * the privacy-signing query, push-token upload, a chained upload of locally edited profile fields
 * and an unread-message query. Their results come back by tag in onSuccess, onFail and onFinish,
 * and EventBus events drive the photo picker, the message dot and opening message pages from an
 * incoming "FROM_URI_EXTRA".
 */
package com.huawei.poem.main.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.poem.R;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.common.entity.PushTokenEvent;
import com.huawei.poem.common.util.permissionsutil.PermissionUtils;
import com.huawei.poem.common.widget.SelectPhotoPopup;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.poem.login.view.LoginActivity;
import com.huawei.poem.message.entity.PushTokenEntityReq;
import com.huawei.poem.message.entity.UnreadMessage;
import com.huawei.poem.message.ui.CommentMsgActivity;
import com.huawei.poem.message.ui.FavorMsgActivity;
import com.huawei.poem.message.ui.FollowMsgActivity;
import com.huawei.poem.message.ui.MessageCenterFragment;
import com.huawei.poem.message.ui.SystemMsgActivity;
import com.huawei.poem.my.entity.SolveUserInfoReq;
import com.huawei.poem.my.ui.MyFragment;
import com.huawei.poem.privacy.response.SearchIssueResponse;
import com.huawei.poem.squares.SquaresDetailActivity;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AgreementSigner;
import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.ChangeEventTypes;
import unnamed.FileUtils;
import unnamed.ForceUpdateChecker;
import unnamed.Logger;
import unnamed.MessagePresenter;
import unnamed.PrivacyAgreementUtil;
import unnamed.PrivacyPresenter;
import unnamed.RegionProvider;
import unnamed.SdkComponents;
import unnamed.TaskExecutor;
import unnamed.UpdateChecker;
import unnamed.UserInfoPresenter;

/**
 * 首页底部tab页面
 *
 */

public class MainTabActivity extends LoginActivity implements View.OnClickListener {
    private static final String TAG = "MainTabActivity";

    private static final String FRAGMENT_TAG_HOME = "fragment_main";
    private static final String FRAGMENT_TAG_CREATE = "fragment_poem";
    private static final String FRAGMENT_TAG_MSG = "fragment_message";
    private static final String FRAGMENT_TAG_MINE = "fragment_my";
    /**
     * Ordered so that TAGS[i] belongs to tab index i (TAGS[TAB_MSG] is "fragment_message");
     * showFragment and onSaveInstanceState both rely on this index-to-tag match.
     */
    private static final String[] TAGS =
            new String[]{FRAGMENT_TAG_HOME, FRAGMENT_TAG_CREATE, FRAGMENT_TAG_MSG, FRAGMENT_TAG_MINE};
    private static final int TAB_CREATE = 1;
    private static final int TAB_HOME = 0;
    private static final int TAB_MSG = 2;
    private static final int TAB_MY = 3;
    /**
     * The fragment showFragment last made visible; showFragment hides it before showing another.
     */
    private Fragment currentFragment;

    /**
     * Starting tab: TAB_HOME unless onCreate replaces it with the intent extra or the saved index;
     * initTabs shows it.
     */
    private int tabIndex = TAB_HOME;
    private Toast exitToast;
    /**
     * Remembered so onResume can reapply the message dot after the activity returns to the
     * foreground.
     */
    private boolean hasNewMessage = false;
    /**
     * Starts at 1, so retryPrivacySignInfo queries twice more before giving up.
     */
    private int signInRetryCount = 1;
    private MessagePresenter pushModel;

    private SelectPhotoPopup photoPopup = null;
    /**
     * Preference key picked in onReceive for event 13 or 14, handed to PoemFragment once the photo
     * permissions are granted.
     */
    private String pendingPath = "";
    RadioButton mineTab;
    RadioButton homeTab;
    RadioButton msgTab;
    RadioButton createTab;
    private PrivacyPresenter signHelper;
    /**
     * Last tab passed to showFragment; onClick compares against it to detect a second tap on the
     * home tab.
     */
    private int currentTab = TAB_CREATE;
    /**
     * click with the time interval less than 2 seconds will exit
     */
    private long lastBackPressTime = 0L;
    private UserInfoPresenter userInfoHelper;
    /**
     * Set only after the server accepts the push token, so fetchPushToken on later logins skips
     * the work.
     */
    private boolean tokenUploaded;
    private TouchEventListener touchListener;
    /**
     * Last "FROM_URI_EXTRA" value, kept so event 23 can open the same message page again.
     */
    private String pendingUri;


    public MainTabActivity() {
        // Created in the constructor rather than in onCreate, so the push and unread-message calls
        // have a presenter as soon as login callbacks arrive.
        pushModel = new MessagePresenter(this);
    }


    public void handleIntent(Intent intent) {
        // openMessagePage returns true only for a value that is not one of the four message paths,
        // and that value is then sent as the contentId of a post detail; "/favor" opens the favor
        // page, while "12345" becomes a post id.
        if (intent.hasExtra("FROM_URI_EXTRA")) {
            pendingUri = String.valueOf(intent.getStringExtra("FROM_URI_EXTRA"));
            if (openMessagePage(pendingUri)) {
                Intent postDetail = new Intent(MainTabActivity.this, SquaresDetailActivity.class);
                Bundle postBundle = new Bundle();
                postBundle.putString("contentId", pendingUri);
                postDetail.putExtra("key_postId", postBundle);
                com.huawei.secure.android.common.intent.a.a(this, postDetail);
            }
        }
    }

    @Override
    protected void retryPrivacySignInfo() {
        // With the counter starting at 1: the first failure makes it 2 and retries, the second
        // makes it 3 and retries, the third falls through to the local agreement check and logs
        // the failure.
        if (signInRetryCount < 3) {
            signInRetryCount++;
            queryPrivacySignInfo();
        } else {
            PrivacyAgreementUtil.checkAgreementsSigned();
            Logger.getInstance().error(TAG, "getSignInfos failed");
        }
    }

    @Override
    protected void onHwAuthFailed() {
        super.onHwAuthFailed();
    }

    @Override
    protected void onLoginCompleted() {
        // Runs after sign-in: saves the login time, refreshes the region off the main thread, then
        // starts the privacy, push-token, profile-sync and unread-message requests, whose results
        // arrive through onSuccess, onFail and onFinish.
        SdkComponents.getInstance().getPreferenceStore().saveLoginTime(System.currentTimeMillis());
        TaskExecutor.getInstance().execute(RegionProvider::refresh);
        queryPrivacySignInfo();
        fetchPushToken();
        syncUserInfo();
        pushModel.queryUnreadMessage();
    }

    @Override
    protected void onSignSuccess() {
        AgreementSigner.notifySignSuccess();
    }

    public interface TouchEventListener {
        void onTouchEvent(MotionEvent ev);
    }


    /**
     * Sticky, so a token event posted before this activity registered is still delivered and
     * uploaded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshToken(PushTokenEvent event) {
        uploadPushToken(event.getToken());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMsgTip(EventBusEvent event) {
    }

    /**
     * 上传push Token
     */
    public void uploadPushToken(String pushToken) {
        PushTokenEntityReq pushTokenEntityReq = new PushTokenEntityReq();
        pushTokenEntityReq.setToken(pushToken);
        pushModel.uploadPushToken(pushTokenEntityReq);
    }

    /**
     * 在页面拦截事件
     *
     */
    public void setTouchListener(TouchEventListener listener) {
        this.touchListener = listener;
    }

    @Override
    protected void handlePrivacySignInfo(Object obj) {
        // Agreements are handled only when the parse gave an object with error code 0 and a
        // non-empty sign list; a null result, a non-zero code or an empty list all take the local
        // checkAgreementsSigned path.
        SearchIssueResponse entity = signHelper.getResponseParser().parse(obj, SearchIssueResponse.class);
        if (entity != null && entity.getErrorCode() == 0 && entity.getSignInfo() != null
                && !entity.getSignInfo().isEmpty()) {
            Logger.getInstance().info(TAG, "ErrorCod :" + entity.getErrorCode());
            PrivacyAgreementUtil.handleSignInfo(signHelper, entity.getSignInfo());
        } else {
            Logger.getInstance().info(TAG, "entity is null :");
            PrivacyAgreementUtil.checkAgreementsSigned();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_tab;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // Created before initTabs, since the profile sync started after login calls it.
        userInfoHelper = new UserInfoPresenter(this);
        initTabs();
        updateMessageTip();
        initToast();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Forwards every touch to the registered listener only while the profile fragment is
        // visible, then dispatches normally so views still receive it.
        if (currentFragment instanceof MyFragment && touchListener != null) {
            touchListener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // The photo result goes to the creation fragment with the key stored by onReceive; if that
        // fragment was never added, findFragmentByTag gives null and nothing happens.
        Fragment createFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CREATE);
        if (createFragment instanceof PoemFragment) {
            ((PoemFragment) createFragment).onSuccess(pendingPath, requestCode, null);
        }
    }

    @Override
    public void onPermissionsDenied() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed only to the creation fragment, and only when it has already been
        // added.
        Fragment createFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_CREATE);
        if (createFragment == null) {
            return;
        }
        createFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        long currentTime = SystemClock.elapsedRealtime();
        // Exits only when two presses fall within 2000 ms: a press at 10000 ms shows the toast, a
        // second at 11500 ms (a 1500 ms gap) exits, while one at 12500 ms only restarts the
        // window.
        if (currentTime - lastBackPressTime < 2000L) {
            super.onBackPressed();
        } else { // 两次按退出时间间隔超过2秒
            lastBackPressTime = currentTime;
            exitToast.show();
        }
    }

    private void initToast() {
        exitToast = Toast.makeText(this,
                getResources().getString(R.string.pressed_back_btn_tip), Toast.LENGTH_LONG);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        enableImmersiveMode();
        switch (id) {
            case R.id.tab_home:
                // A second tap on home refreshes the feed; showFragment then returns early because
                // the home fragment is already current.
                if (currentTab == TAB_HOME) {
                    if (currentFragment instanceof MainFragment) {
                        ((MainFragment) currentFragment).startRefresh(false);
                    }
                }
                showFragment(TAB_HOME);
                break;
            case R.id.tab_create:
                showFragment(TAB_CREATE);
                break;
            case R.id.tab_msg:
                showFragment(TAB_MSG);
                // Message and profile taps return here, so applySystemUiFlags runs only after the
                // home or create tab.
                return;
            case R.id.tab_mine:
                showFragment(TAB_MY);
                return;
            default:
                return;
        }
        applySystemUiFlags(true);
    }

    /**
     * 更新消息提示区域
     */
    private void updateMessageTip() {
    }

    /**
     * 同步本地未提交的用户信息
     */
    private void syncUserInfo() {
        // Runs only while the upload flag is unset. If there is no avatar file, nickname or
        // signature, it just sets the flag; otherwise it sends one field, choosing in the order
        // avatar, nickname, signature, and onFinish sends the rest.
        if (!SdkComponents.getInstance().getPreferenceStore().isUploadUserInfo()) {
            String nickname = SdkComponents.getInstance().getPreferenceStore().getUserName();
            String signature = SdkComponents.getInstance().getPreferenceStore().getSign();
            String avatarPath = FileUtils.getAvatarPath(MainTabActivity.this);
            File avatarFile = new File(avatarPath);
            if (!avatarFile.exists() && TextUtils.isEmpty(nickname) && TextUtils.isEmpty(signature)) {
                SdkComponents.getInstance().getPreferenceStore().setUploadUserInfo(true);
                return;
            }

            if (avatarFile.exists()) {
                updateAvatar(avatarPath);
            } else if (!TextUtils.isEmpty(nickname)) {
                updateNickName(nickname);
            } else if (!TextUtils.isEmpty(signature)) {
                updateSignature(signature);
            }
        }
    }

    private void updateNickName(String nickname) {
        // 修改昵称
        SolveUserInfoReq request = new SolveUserInfoReq();
        // Keeps at most the first 16 characters: a 20-character nickname is sent as its first 16,
        // a 10-character one unchanged.
        String name =
                nickname.length() > 16 ? nickname.substring(0,
                        16) : nickname;
        request.setEditNickName(name);
        request.setEditType(SolveUserInfoReq.EDIT_TYPE_NAME);
        userInfoHelper.updateUserInfo(request, false, "1");
    }

    private void updateSignature(String signature) {
        // 修改个人简介
        SolveUserInfoReq request = new SolveUserInfoReq();
        request.setEditSignature(signature);
        request.setEditType(SolveUserInfoReq.EDIT_TYPE_SIGNATURE);
        userInfoHelper.updateUserInfo(request, false, "2");
    }

    private void updateAvatar(String avatarPath) {
        // 修改用户头像，头像直接更新到服务器
        SolveUserInfoReq request = new SolveUserInfoReq();
        request.setEditAvatar(avatarPath);
        request.setEditType(SolveUserInfoReq.EDIT_TYPE_AVATAR);
        userInfoHelper.updateUserInfo(request, false, "3");
    }

    /**
     * 获取Push Token
     */
    private void fetchPushToken() {
        // Skips the work once onSuccess has confirmed an upload in this activity instance.
        if (tokenUploaded) {
            return;
        }
        // The HMS token lookup runs on a new thread rather than the main thread; the upload call
        // is made from that thread, and an empty token is not sent.
        new Thread(() -> {
            try {
                String appId = AGConnectServicesConfig.fromContext(MainTabActivity.this)
                        .getString("client/app_id");
                String token = HmsInstanceId.getInstance(MainTabActivity.this).getToken(appId,
                        "HCM");
                if (!TextUtils.isEmpty(token)) {
                    uploadPushToken(token);
                }
            } catch (ApiException e) {
                Logger.getInstance().error(TAG, "get token failed, " + e);
            }
        }).start();
    }

    private void initTabs() {
        homeTab = (RadioButton) findViewById(R.id.tab_home);
        createTab = findViewById(R.id.tab_create);
        msgTab = findViewById(R.id.tab_msg);
        mineTab = findViewById(R.id.tab_mine);
        homeTab.setOnClickListener(this);
        createTab.setOnClickListener(this);
        msgTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // Shows the starting tab, which also checks its radio button, so the tab buttons must be
        // found first.
        showFragment(tabIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts an update check only when none is already running; the first flag is true when
        // the stored update state equals 2.
        if (!ForceUpdateChecker.isChecking()) {
            UpdateChecker.checkForUpdate(this,
                    ForceUpdateChecker.getUpdateState() == 2,
                    false);
        }
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName("AIPoem");
        grsBaseInfo.setCountrySource("APP");
        new GrsClient(AppContext.getContext(), grsBaseInfo);
        Analytics.getInstance().init();
        Analytics.getInstance().start();
        // The intent can choose the starting tab. A saved index from onSaveInstanceState wins over
        // it and falls back to TAB_HOME if it was not stored.
        tabIndex = getIntent().getIntExtra("tab_index", tabIndex);
        // Restored from the index onSaveInstanceState wrote; see the comment above.
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("fragment_tag_index", TAB_HOME);
        }
        super.onCreate(savedInstanceState);

        applySystemUiFlags(true);
        signHelper = new PrivacyPresenter(this);
        // Push auto-init is turned on after super.onCreate and before the launch intent is
        // handled.
        HmsMessaging.getInstance(this).setAutoInitEnabled(true);
        handleIntent(getIntent());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(EventBusEvent event) {
        super.onReceive(event);
        String path;
        switch (event.getType()) {
            case 13:
            case 14:
                // Event 13 picks "path_poem_main_image" and event 14 "path_poem_main_bg"; the key
                // is kept for onPermissionsGranted, and the popup then asks for photo permissions.
                path = event.getType() == 13
                        ? "path_poem_main_image" : "path_poem_main_bg";
                pendingPath = path;
                showPhotoPopup();
                break;
            case 1000:
            case 1001:
                // 1000 shows the unread dot and 1001 clears it.
                boolean show = event.getType() == 1000;
                showMessageDot(show);
                break;
            case 5:
                Logger.getInstance().info(TAG, "上传并检查隐私");
                AgreementSigner.uploadAndCheck(signHelper,
                        ChangeEventTypes.getChangeCodes());
                break;
            case 23:
                // Does nothing when no "FROM_URI_EXTRA" was received; the return value of
                // openMessagePage is not used here.
                if (TextUtils.isEmpty(pendingUri)) {
                    return;
                }
                openMessagePage(pendingUri);
                break;
            case 10:
                updateMessageTip();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMessageDot(hasNewMessage);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (currentFragment != null) {
            // Stores the tag and index of the visible fragment by matching it against each TAGS
            // entry; onCreate reads the index back so the same tab comes back after recreation.
            for (int i = 0; i < TAGS.length; ++i) {
                if (getSupportFragmentManager().findFragmentByTag(TAGS[i]) == currentFragment) {
                    outState.putString("fragment_tag", TAGS[i]);
                    outState.putInt("fragment_tag_index", i);
                }
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFail(String taskUniqueName, String errResponse, int errCode, boolean isForceCancel,
                       boolean isCanceled) {
        super.onFail(taskUniqueName, errResponse, errCode, isForceCancel, isCanceled);
        // Only these task and error-code pairs drop the local value; any other failure keeps it,
        // and since the upload flag stays unset, syncUserInfo sends it again at the next login.
        if (taskUniqueName.equals("update_user_info1") && errCode == 40204) {
            // 服务器没有修改成功用户信息
            SdkComponents.getInstance().getPreferenceStore().saveUserName("");
        } else if (taskUniqueName.equals("update_user_info2") && errCode == 40205) {
            // 服务器没有修改成功用户信息
            SdkComponents.getInstance().getPreferenceStore().saveSign("");
        } else if (taskUniqueName.equals("update_user_info3") && errCode == 40203) {
            // 服务器没有修改成功用户信息
            File avatarFile = new File(FileUtils.getAvatarPath(MainTabActivity.this));
            if (avatarFile.exists()) {
                FileUtils.deleteFile(avatarFile);
            }
        }
    }

    @Override
    public void onFinish(String taskUniqueName) {
        super.onFinish(taskUniqueName);
        // Chains the profile uploads: after the nickname task it sends any stored signature, after
        // the avatar task the nickname or else the signature, so one sync sends avatar, then
        // nickname, then signature.
        switch (taskUniqueName) {
            case "update_user_info1":
                    String signature = SdkComponents.getInstance().getPreferenceStore().getSign();
                    if (!TextUtils.isEmpty(signature)) {
                        updateSignature(signature);
                    }
                break;
            case "update_user_info3":
                String nickname = SdkComponents.getInstance().getPreferenceStore().getUserName();
                signature = SdkComponents.getInstance().getPreferenceStore().getSign();
                if (!TextUtils.isEmpty(nickname)) {
                    updateNickName(nickname);
                } else if (!TextUtils.isEmpty(signature)) {
                    updateSignature(signature);
                }
                break;
            default:
        }
    }

    @Override
    public void onSuccess(String taskUniqueName, Object responseData, Object request) {
        super.onSuccess(taskUniqueName, responseData, request);
        switch (taskUniqueName) {
            case "path_upload_push_token":
                tokenUploaded = true;
                Logger.getInstance().info(TAG, "upload push token success");
                break;
            case "path_unread_message":
                // The dot is shown only for a parsed response with a positive unread total; a null
                // parse or a total of 0 hides it.
                UnreadMessage unreadMessage = pushModel.getResponseParser().parse(responseData, UnreadMessage.class);
                boolean show =
                        unreadMessage != null && unreadMessage.getUnReadTotalNum() > 0;
                showMessageDot(show);
                break;
            case "update_user_info1":
                handleAccessTokenResult(responseData);
                // Clearing the stored nickname after success stops onFinish and later syncs from
                // sending it again.
                SdkComponents.getInstance().getPreferenceStore().saveUserName("");
                break;
            case "update_user_info2":
                handleAccessTokenResult(responseData);
                SdkComponents.getInstance().getPreferenceStore().saveSign("");
                break;
            case "update_user_info3":
                handleAccessTokenResult(responseData);
                File avatarFile = new File(FileUtils.getAvatarPath(MainTabActivity.this));
                if (avatarFile.exists()) {
                    FileUtils.deleteFile(avatarFile);
                }
                break;
            default:
        }
    }

    private void handleAccessTokenResult(Object responseData) {
        // The flag is set before parsing, so the profile counts as uploaded even if the response
        // cannot be parsed into an account.
        SdkComponents.getInstance().getPreferenceStore().setUploadUserInfo(true);
        AccountEntity entity = userInfoHelper.getResponseParser().parse(responseData, AccountEntity.class);
        if (entity != null) {
            SdkComponents.getInstance().getPreferenceStore().updateAccount(entity);
}
    }

    /**
     * 提示新消息
     *
     */
    private void showMessageDot(boolean hasUnread) {
        // Also stores the state for onResume; the unread state swaps the message tab's top icon
        // for the new-message selector.
        hasNewMessage = hasUnread;
        msgTab.setCompoundDrawablesWithIntrinsicBounds(0, hasUnread
                ? R.drawable.selector_ic_new_msg_page : R.drawable.selector_ic_msg_page, 0, 0);
    }

    /**
     * 进入信息中心
     *
     */
    private boolean openMessagePage(String pathUri) {
        Intent intent;
        int uriName = -1;
        // Maps the four paths to 0 to 3 and anything else to -1; -1 reaches the default branch and
        // returns true.
        switch (pathUri) {
            case "/comment":
                uriName = 0;
                break;
            case "/system":
                uriName = 1;
                break;
            case "/favor":
                uriName = 2;
                break;
            case "/follow":
                uriName = 3;
                break;
            default:
                break;
        }

        switch (uriName) {
            case 0:
                // Every known path returns false, whether or not ensureLoggedIn passes, so
                // handleIntent never treats it as a post id; on success the message tab is also
                // selected.
                if (!ensureLoggedIn()) {
                    return false;
                }
                intent = new Intent(this, CommentMsgActivity.class);
                com.huawei.secure.android.common.intent.a.a(this, intent);
                showFragment(TAB_MSG);
                return false;
            case 1:
                if (!ensureLoggedIn()) {
                    return false;
                }
                intent = new Intent(this, SystemMsgActivity.class);
                com.huawei.secure.android.common.intent.a.a(this, intent);
                showFragment(TAB_MSG);
                return false;
            case 2:
                if (!ensureLoggedIn()) {
                    return false;
                }
                intent = new Intent(this, FavorMsgActivity.class);
                com.huawei.secure.android.common.intent.a.a(this, intent);
                showFragment(TAB_MSG);
                return false;
            case 3:
                if (!ensureLoggedIn()) {
                    return false;
                }
                intent = new Intent(this, FollowMsgActivity.class);
                com.huawei.secure.android.common.intent.a.a(this, intent);
                showFragment(TAB_MSG);
                return false;
            default:
                return true;
        }
    }

    private void showPhotoPopup() {
        // The popup is built once and reused. The camera button requests code 1002 with the
        // required permissions, the gallery button code 1001 with read-storage; any other view
        // returns before dismiss, so the popup stays open.
        if (photoPopup == null) {
            photoPopup = new SelectPhotoPopup(this, (View v) -> {
                if (v.getId() == R.id.take_photo_button) {
                    requestMissingPermissions(1002,
                            PermissionUtils.getRequiredPermissions());
                } else if (v.getId() == R.id.pick_photo_button) {
                    requestMissingPermissions(1001, new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    });
                } else {
                    return;
                }
                photoPopup.dismiss();
            }, 1);
        }
        // Shown anchored to the bottom of pop_layout only when not already visible, so repeated
        // events do not stack it.
        if (!photoPopup.isShowing()) {
            photoPopup.showAtLocation((View) findViewById(R.id.pop_layout),
                    Gravity.BOTTOM, 0, 0);
        }
    }

    private void showFragment(int tag) {
        // Indexes outside 0 to 3 are ignored, so TAGS[tag] below never goes out of range.
        if (tag < TAB_HOME || tag > TAB_MY) {
            return;
        }
        currentTab = tag;
        checkTabButton(tag);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fragment already added under its tag is reused and only shown; otherwise a new one is
        // added under TAGS[tag], so each tab keeps a single instance.
        Fragment newFragment = fragmentManager.findFragmentByTag(TAGS[tag]);

        if (newFragment == null) {
            if (TextUtils.equals(TAGS[tag], FRAGMENT_TAG_HOME)) {
                newFragment = new MainFragment();
            } else if (TextUtils.equals(TAGS[tag], FRAGMENT_TAG_CREATE)) {
                newFragment = new PoemFragment();
            } else if (TextUtils.equals(TAGS[tag], FRAGMENT_TAG_MSG)) {
                newFragment = new MessageCenterFragment();
            } else if (TextUtils.equals(TAGS[tag], FRAGMENT_TAG_MINE)) {
                newFragment = new MyFragment();
            } else {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                currentFragment = null;
                transaction.commit();
                return;
            }
            transaction.add(R.id.fl_content, newFragment, TAGS[tag]);
        } else  {
            // Returning here avoids committing a transaction when the tab is already visible.
            if (newFragment == currentFragment) {
                return;
            }
            transaction.show(newFragment);
        }

        // The old fragment is hidden in the same transaction, so only one tab fragment is visible
        // after commit.
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = newFragment;
        transaction.commit();
    }

    private void checkTabButton(int tab) {
        // Checking one button of the radio group keeps the bar in step with tabs shown
        // programmatically, such as the message tab opened from openMessagePage.
        switch (tab) {
            case TAB_MSG:
                msgTab.setChecked(true);
                break;
            case TAB_HOME:
                homeTab.setChecked(true);
                break;
            case TAB_CREATE:
                createTab.setChecked(true);
                break;
            case TAB_MY:
                mineTab.setChecked(true);
                break;
            default:
            }
    }
}
