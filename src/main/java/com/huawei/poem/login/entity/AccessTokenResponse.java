/*
 * Holds the token fields of a login response, filled from JSON by Gson through the SerializedName
 * keys. All fields are read-only through getters except the uid, which setHwUid can overwrite; a
 * protected constructor can also rebuild the object from a Parcel.
 */
package com.huawei.poem.login.entity;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * Token payload of a login response; the SerializedName names map the JSON keys, so hmsUid is stored as
 * hwUid.
 */
public class AccessTokenResponse {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("idToken")
    private String idToken;

    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("hmsUid")
    private String hwUid;

    @SerializedName("tokenType")
    private String tokenType;

    @SerializedName("expiresIn")
    private int expiresIn;

    /**
     * A Parcel is read in sequence, so these reads only work if the values were written as
     * accessToken, idToken, tokenType, expiresIn and then hwUid.
     */
    protected AccessTokenResponse(Parcel in) {
        accessToken = in.readString();
        idToken = in.readString();
        tokenType = in.readString();
        expiresIn = in.readInt();
        hwUid = in.readString();
    }


    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getHwUid() {
        return hwUid;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setHwUid(String hwUid) {
        this.hwUid = hwUid;
    }

}
