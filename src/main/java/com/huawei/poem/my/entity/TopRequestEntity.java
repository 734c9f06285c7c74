/*
 * Request naming the one work to pin to the top, sent as a Parcelable whose only field is postId.
 */
package com.huawei.poem.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 置顶请求实体类
 */
public class TopRequestEntity implements Parcelable {
    public static final Creator<TopRequestEntity> CREATOR = new Creator<TopRequestEntity>() {
        @Override
        public TopRequestEntity createFromParcel(Parcel in) {
            return new TopRequestEntity(in);
        }

        @Override
        public TopRequestEntity[] newArray(int size) {
            return new TopRequestEntity[size];
        }
    };
    /**
     * 需要置顶作品的Id
     */
    private String postId;

    /**
     * Leaves postId null until setPostId is called.
     */
    public TopRequestEntity() {
    }

    /**
     * Reads the single string written by writeToParcel; a null postId comes back as null.
     */
    protected TopRequestEntity(Parcel in) {
        postId = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(postId);
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }
}
