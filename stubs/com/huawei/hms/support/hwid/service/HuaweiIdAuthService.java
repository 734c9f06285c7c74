/*
 * Stand-in for the HMS account SDK's HuaweiIdAuthService. There is no account app behind it: the
 * device has one account, whose uid is made once and kept in the stand-in's preferences; each
 * sign-in gives it a new access token, and a sign-out ends the session. The authorization code is
 * "<uid>:<display name>" in plain text, from which the server stand-in learns who signed in.
 */
package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.Random;
import java.util.UUID;

import unnamed.AuthResult;

/**
 * Sign-in entry points.
 */
public class HuaweiIdAuthService {
    /**
     * Action of the sign-in intent; its extras carry the account handed back.
     */
    private static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    private final Context context;

    public HuaweiIdAuthService(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The sign-in screen's intent. The account it hands back travels in its extras, so the result
     * of starting it for a result is the intent itself.
     *
     * @return the sign-in intent
     */
    public Intent getSignInIntent() {
        AuthHuaweiId account = signIn();
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("uid", account.getUid());
        intent.putExtra("displayName", account.getDisplayName());
        intent.putExtra("avatarUri", account.getAvatarUriString());
        intent.putExtra("accessToken", account.getAccessToken());
        intent.putExtra("authorizationCode", account.getAuthorizationCode());
        return intent;
    }

    /**
     * Signs in without a screen: succeeds only while the account is signed in.
     *
     * @return a finished task, failed after a sign-out
     */
    public AuthResult<AuthHuaweiId> silentSignIn() {
        boolean signedIn = context.getSharedPreferences("hwid_stand_in", Context.MODE_PRIVATE)
                .getBoolean("signedIn", false);
        return new AuthResult<>(signedIn ? signIn() : null);
    }

    /**
     * Signs out: silent sign-in fails until the next sign-in.
     */
    public void signOut() {
        context.getSharedPreferences("hwid_stand_in", Context.MODE_PRIVATE).edit()
                .putBoolean("signedIn", false).apply();
    }

    private AuthHuaweiId signIn() {
        SharedPreferences preferences = context.getSharedPreferences("hwid_stand_in", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(100000000L + new Random().nextInt(900000000));
            preferences.edit().putString("uid", uid).apply();
        }
        preferences.edit().putBoolean("signedIn", true).apply();
        String displayName = "user" + uid.substring(uid.length() - 4);
        return new AuthHuaweiId(uid, displayName, "", UUID.randomUUID().toString(), uid + ":" + displayName);
    }
}
