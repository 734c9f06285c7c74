/*
 * Stand-in for the HMS account SDK's AuthHuaweiId: the signed-in account.
 */
package com.huawei.hms.support.hwid.result;

/**
 * Account handed back by a sign-in.
 */
public class AuthHuaweiId {
    private final String uid;

    private final String displayName;

    private final String avatarUriString;

    private final String accessToken;

    private final String authorizationCode;

    public AuthHuaweiId(String uid, String displayName, String avatarUriString, String accessToken,
            String authorizationCode) {
        this.uid = uid;
        this.displayName = displayName;
        this.avatarUriString = avatarUriString;
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
    }

    public String getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
