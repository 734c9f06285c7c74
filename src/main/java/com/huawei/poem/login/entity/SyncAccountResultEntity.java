/*
 * Carries the account id and device token returned by an account sync request, on top of the
 * shared HTTP result fields, and passes both through a Parcel after the parent's own data.
 */
package com.huawei.poem.login.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.foundation.http.HttpBaseResult;

import com.google.gson.annotations.SerializedName;

public class SyncAccountResultEntity extends HttpBaseResult {

    /**
     * 帐户 ID
     */
    @SerializedName("acctId")
    private String acctCd;

    /**
     * device token
     */
    private String deviceToken;

    /**
     * Not written to the parcel, so an instance rebuilt from a Parcel always starts with false
     * here.
     */
    private boolean isRead;

    protected SyncAccountResultEntity(Parcel in) {
        // super(in) must come first because writeToParcel puts the parent's fields ahead of acctCd
        // and deviceToken.
        super(in);
        acctCd = in.readString();
        deviceToken = in.readString();
    }

    public static final Parcelable.Creator<SyncAccountResultEntity> CREATOR =
            new Parcelable.Creator<SyncAccountResultEntity>() {
        @Override
        public SyncAccountResultEntity createFromParcel(Parcel in) {
            return new SyncAccountResultEntity(in);
        }

        @Override
        public SyncAccountResultEntity[] newArray(int size) {
            return new SyncAccountResultEntity[size];
        }
    };

    public String getAcctCd() {
        return acctCd;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setAcctCd(String acctCd) {
        this.acctCd = acctCd;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent data goes first, then acctCd and deviceToken, which is the order the Parcel
        // constructor reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(acctCd);
        dest.writeString(deviceToken);
    }

}
