/*
 * Keeps the locally stored account in step with account-removal and avatar-change broadcasts.
 * onReceiveMsg drops broadcasts that arrive too close together or while no uid is stored, then
 * hands the action to handleAccountBroadcast. That method runs on TaskExecutor inside a
 * BroadcastTask that supplies a signed-in flag. A matching removal clears the account and token,
 * posts event 3 and exits the app; an avatar change re-reads the profile, updates the stored
 * account and posts event 4.
 */
package com.huawei.poem.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.poem.common.entity.EventBusEvent;
import com.huawei.poem.login.entity.AccountEntity;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.BroadcastTask;
import unnamed.FeedbackSdkHelper;
import unnamed.Logger;
import unnamed.SdkComponents;
import unnamed.TaskExecutor;
import unnamed.kg;

/**
 * Responsible for receiving account-related broadcast
 */
public class HmsBroadcastReceiver extends SafeBroadcastReceiver {
    // logout action
    private static final String ACTION_LOGOUT_ACCOUNT = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";
    // modify avatar action
    private static final String ACTION_USERPICTURE_CHANGE = "com.huawei.hwid.ACTION_HEAD_PIC_CHANGE";
    private static final String TAG = "HmsBroadcastReceiver";
    /**
     * Elapsed-realtime stamp of the last broadcast that passed the debounce and context checks; it
     * belongs to this receiver instance, so debouncing holds only while the same object stays
     * registered.
     */
    private long lastReceiveTime = 0;

    /**
     * Create intent filter.
     *
     * @return the intent filter
     */
    public static IntentFilter createIntentFilter() {
        // The filter matches only the two account actions, so a receiver registered with it sees
        // nothing else.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGOUT_ACCOUNT);
        filter.addAction(ACTION_USERPICTURE_CHANGE);
        return filter;
    }

    /**
     * Gets whether a user is logged in.
     *
     * @return the is logged in
     */
    public boolean isLoggedIn() {
        String uid = SdkComponents.getInstance().getPreferenceStore().getAccount().getHwUid();
        return !TextUtils.isEmpty(uid);
    }

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.getInstance().info(TAG, "onReceiveMsg ");
        // elapsedRealtime does not jump when the wall clock is changed. Example: broadcasts at
        // 5000 ms and 5600 ms keep only the first; one at 6100 ms passes again.
        long now = SystemClock.elapsedRealtime();
        // ignore broadcasts arriving within one second of the last handled one
        if ((now - lastReceiveTime) < 1000) {
            return;
        }
        if (AppContext.getContext() == null) {
            return;
        }
        // The stamp is set only after the context check, so a broadcast dropped for a missing
        // context does not open a new one-second window, while one dropped below for no login
        // still does.
        lastReceiveTime = now;
        // if user has not logged on before, no operations are needed.
        if (!isLoggedIn()) {
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        String action = safeIntent.getAction();
        if (action == null || TextUtils.isEmpty(action)) {
            return;
        }
        Logger.getInstance().info(TAG, "broadcast is received and action is ");
        handleAccountBroadcast(action, safeIntent);
    }

    /**
     * Handles a received account broadcast.
     *
     * @param action the broadcast action
     * @param intent the intent
     */
    private void handleAccountBroadcast(String action, SafeIntent intent) {
        // The work runs off the receiving thread; BroadcastTask calls the lambda with a signed-in
        // flag, and an action that does not match that flag falls through to the final log branch.
        TaskExecutor.getInstance().execute(new BroadcastTask(isSignedIn -> {
            if (ACTION_LOGOUT_ACCOUNT.equals(action) && !isSignedIn) {
                SafeBundle safeBundle = new SafeBundle(intent.getExtras());
                String uid = SdkComponents.getInstance().getPreferenceStore().getAccount().getHwUid();
                Iterator<String> iterator = safeBundle.keySet().iterator();
                // Only the first key of the extras is read, and its string value must equal the
                // stored uid; with no keys or a different value the method returns without
                // clearing anything or exiting.
                if (iterator.hasNext() && uid.equals(safeBundle.getString(iterator.next()))) {
                    SdkComponents.getInstance().getPreferenceStore().clearAccountInfo(null);
                    FeedbackSdkHelper.clearAccessToken();
                    // logout event
                    EventBus.getDefault().post(new EventBusEvent(3));
                } else {
                    return;
                }
                AppUtils.exitApp();
            } else if (ACTION_USERPICTURE_CHANGE.equals(action) && isSignedIn) {
                // Default auth params plus authorization code and uid, used for a silent sign-in
                // that shows no UI.
                HuaweiIdAuthParams param = new HuaweiIdAuthParamsHelper(
                    HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setAuthorizationCode().setUid().createParams();
                HuaweiIdAuthManager.getService(AppContext.getContext(), param).silentSignIn()
                    .a((kg<AuthHuaweiId>) authHuaweiId -> {
                        // The stored AccountEntity is updated in place with name, uid and avatar
                        // from the sign-in result, and event 4 is posted before the new access
                        // token is saved.
                        AccountEntity accountEntity = SdkComponents.getInstance().getPreferenceStore().getAccount();
                        accountEntity.setDisplayName(authHuaweiId.getDisplayName());
                        accountEntity.setHwUid(authHuaweiId.getUid());
                        accountEntity.setAvatar(authHuaweiId.getAvatarUriString());
                        accountEntity.setDisplayName(authHuaweiId.getDisplayName());
                        // user info changed event
                        EventBus.getDefault().post(new EventBusEvent(4));
                        FeedbackSdkHelper.saveAccessToken(authHuaweiId.getAccessToken());
                    });
            } else {
                Logger.getInstance().info(TAG, "receive other broadcast ");
            }
        }));
    }
}
