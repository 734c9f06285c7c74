/*
 * Parcelable wrapper that carries a list of media entities as one object. It writes the list as a
 * typed list and rebuilds it with the MediaEntity creator.
 */
package com.huawei.poem.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 可序列化的数据实体
 *
 */
public class MediaListEntity implements Parcelable {

    /**
     * Package-private and null until set; writeTypedList records a null list with a marker, and
     * createTypedArrayList reads it back as null.
     */
    List<MediaEntity> entityList;

    public MediaListEntity() {
    }

    protected MediaListEntity(Parcel in) {
        entityList = in.createTypedArrayList(MediaEntity.CREATOR);
    }

    public static final Creator<MediaListEntity> CREATOR = new Creator<MediaListEntity>() {
        @Override
        public MediaListEntity createFromParcel(Parcel in) {
            return new MediaListEntity(in);
        }

        @Override
        public MediaListEntity[] newArray(int size) {
            return new MediaListEntity[size];
        }
    };

    public List<MediaEntity> getEntityList() {
        return entityList;
    }

    public void setEntityList(List<MediaEntity> entityList) {
        this.entityList = entityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(entityList);
    }
}
