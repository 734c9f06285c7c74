/*
 * Outermost layer of the work-detail response: data holds a TemplateDataEntity, whose postDetail
 * holds the TemplateEntity, and the whole chain is parcelled through nested writeParcelable calls.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

/**
 * 作品详情返回数据实体
 */
public class TemplateResponseEntity extends BaseResponseEntity implements Parcelable {
    public static final Creator<TemplateResponseEntity> CREATOR = new Creator<TemplateResponseEntity>() {
        @Override
        public TemplateResponseEntity createFromParcel(Parcel in) {
            return new TemplateResponseEntity(in);
        }

        @Override
        public TemplateResponseEntity[] newArray(int size) {
            return new TemplateResponseEntity[size];
        }
    };
    private static final String TAG = "TemplateResponseEntity";
    private TemplateDataEntity data;

    protected TemplateResponseEntity(Parcel in) {
        // Each level reads its child with that child's own class loader, so the
        // TemplateResponseEntity, TemplateDataEntity, TemplateEntity chain rebuilds in one pass; a
        // null data comes back as null.
        data = in.readParcelable(TemplateDataEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public TemplateDataEntity getData() {
        return data;
    }

    public void setData(TemplateDataEntity data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
    }
}
