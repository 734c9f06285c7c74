/*
 * Carries a result code, a result description and an integer shareable flag, and can be passed
 * between Android components as a Parcelable. The three fields are written by writeToParcel and
 * read back by the Parcel constructor in one fixed order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareableResponseEntity implements Parcelable {
    public static final Creator<ShareableResponseEntity> CREATOR = new Creator<ShareableResponseEntity>() {
        @Override
        public ShareableResponseEntity createFromParcel(Parcel source) {
            return new ShareableResponseEntity(source);
        }

        @Override
        public ShareableResponseEntity[] newArray(int size) {
            return new ShareableResponseEntity[size];
        }
    };
    private static final String TAG = "TextIdentifyResponseEntity";
    private String resultDesc = "";
    private int resultCode;
    private int shareable;

    /**
     * Reads must follow the order writeToParcel writes, int then string then int; swapping two
     * reads would put the code and the flag in the wrong fields.
     */
    protected ShareableResponseEntity(Parcel in) {
        resultCode = in.readInt();
        resultDesc = in.readString();
        shareable = in.readInt();
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public int getShareable() {
        return shareable;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public void setShareable(int shareable) {
        this.shareable = shareable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        dest.writeString(this.resultDesc);
        dest.writeInt(this.shareable);
    }
}
