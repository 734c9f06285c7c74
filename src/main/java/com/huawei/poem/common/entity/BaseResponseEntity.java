/*
 * Parcelable holder for a result code and description, used as a common base for response objects.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.huawei.poem.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基类实体类
 *
 */
public class BaseResponseEntity implements Parcelable {
    private int resultCode;
    /**
     * Starts empty, but a null passed to the setter, or read back from a parcel, stays null.
     */
    private String resultDesc = "";

    public BaseResponseEntity() {

    }

    protected BaseResponseEntity(Parcel in) {
        resultCode = in.readInt();
        resultDesc = in.readString();
    }

    /**
     * This creator always builds the base type, so each subclass needs its own creator to keep its
     * fields.
     */
    public static final Creator<BaseResponseEntity> CREATOR = new Creator<BaseResponseEntity>() {
        @Override
        public BaseResponseEntity createFromParcel(Parcel in) {
            return new BaseResponseEntity(in);
        }

        @Override
        public BaseResponseEntity[] newArray(int size) {
            return new BaseResponseEntity[size];
        }
    };

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resultCode);
        dest.writeString(resultDesc);
    }
}
