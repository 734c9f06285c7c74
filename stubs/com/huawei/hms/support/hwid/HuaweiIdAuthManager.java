/*
 * Stand-in for the HMS account SDK's HuaweiIdAuthManager.
 */
package com.huawei.hms.support.hwid;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import unnamed.AuthResult;

/**
 * Makes sign-in services and reads sign-in results.
 */
public class HuaweiIdAuthManager {
    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(context);
    }

    /**
     * Reads the account from a sign-in result.
     *
     * @param data the result intent; null or one without an authorization code means the sign-in
     *             was cancelled
     * @return a finished task, failed when there is no account
     */
    public static AuthResult<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("authorizationCode") == null) {
            return new AuthResult<>(null);
        }
        return new AuthResult<>(new AuthHuaweiId(data.getStringExtra("uid"),
                data.getStringExtra("displayName"), data.getStringExtra("avatarUri"),
                data.getStringExtra("accessToken"), data.getStringExtra("authorizationCode")));
    }
}
