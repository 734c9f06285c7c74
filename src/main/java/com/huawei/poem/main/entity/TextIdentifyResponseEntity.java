/*
 * Carries one boolean text-recognition result and parcels it as a single byte.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

/**
 * 文本识别实体类
 */
public class TextIdentifyResponseEntity extends BaseResponseEntity implements Parcelable {
    public static final Parcelable.Creator<TextIdentifyResponseEntity> CREATOR =
        new Parcelable.Creator<TextIdentifyResponseEntity>() {
            @Override
            public TextIdentifyResponseEntity createFromParcel(Parcel in) {
                return new TextIdentifyResponseEntity(in);
            }

            @Override
            public TextIdentifyResponseEntity[] newArray(int size) {
                return new TextIdentifyResponseEntity[size];
            }
        };
    private static final String TAG = "TextIdentifyResponseEntity";

    // 识别结果：true- 识别通过 false- 识别未通过
    private boolean identifyResult;

    /**
     * A zero byte reads as false and any other byte as true, matching the 1 or 0 that
     * writeToParcel writes; a field that was never set defaults to false.
     */
    protected TextIdentifyResponseEntity(Parcel in) {
        identifyResult = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isIdentifyResult() {
        return identifyResult;
    }

    public void setIdentifyResult(boolean identifyResult) {
        this.identifyResult = identifyResult;
    }

    /**
     * The flag is encoded as byte 1 for true or 0 for false, and this single byte is the only
     * value the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (identifyResult ? 1 : 0));
    }
}
