/*
 * Response wrapper that adds a single string payload, data, to BaseResponseEntity and makes it
 * Parcelable. Only data is written to a parcel and read back, so the inherited response fields do
 * not survive a parcel round trip.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

/**
 * AccessToken返回实体类
 */
public class AccessTokenResponseEntity extends BaseResponseEntity implements Parcelable {
    private static final String TAG = "TextIdentifyResponseEntity";
    private String data;

    /**
     * CREATOR calls this; it reads the one string from the position where writeToParcel wrote it.
     */
    protected AccessTokenResponseEntity(Parcel in) {
        data = in.readString();
    }

    /**
     * get data
     *
     * @return String
     */
    public String getData() {
        return data;
    }

    /**
     * set data
     *
     * @param data value
     */
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * write to parcel
     *
     * @param dest dest
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(data);
    }

    public static final Creator<AccessTokenResponseEntity> CREATOR =
        new Creator<AccessTokenResponseEntity>() {
            @Override
            public AccessTokenResponseEntity createFromParcel(Parcel source) {
                return new AccessTokenResponseEntity(source);
            }

            @Override
            public AccessTokenResponseEntity[] newArray(int size) {
                return new AccessTokenResponseEntity[size];
            }
        };
}
