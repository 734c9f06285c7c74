/*
 * Wraps one work-detail record, a TemplateEntity held in postDetail, so that it can sit inside a
 * response and be passed between Android components as a Parcelable; it parcels only that nested
 * object.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

/**
 * 作品详情数据 data entity
 */
public class TemplateDataEntity extends BaseResponseEntity implements Parcelable {
    public static final Creator<TemplateDataEntity> CREATOR = new Creator<TemplateDataEntity>() {
        @Override
        public TemplateDataEntity createFromParcel(Parcel in) {
            return new TemplateDataEntity(in);
        }

        @Override
        public TemplateDataEntity[] newArray(int size) {
            return new TemplateDataEntity[size];
        }
    };
    private static final String TAG = "TemplateDataEntity";
    private TemplateEntity postDetail;

    protected TemplateDataEntity(Parcel in) {
        // The TemplateEntity class loader lets Android resolve the nested Parcelable's class on
        // read, and a null postDetail written by writeParcelable comes back as null.
        postDetail = in.readParcelable(TemplateEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TemplateEntity getPostDetail() {
        return postDetail;
    }

    public void setPostDetail(TemplateEntity postDetail) {
        this.postDetail = postDetail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(postDetail, flags);
    }
}
