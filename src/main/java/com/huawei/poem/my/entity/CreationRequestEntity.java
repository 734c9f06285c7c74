/*
 * Carries the parameters for fetching a creation list, namely ids, authorId and page. It can be
 * passed between components as a Parcelable whose constructor reads the fields in the order
 * writeToParcel writes them.
 */
package com.huawei.poem.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 获取创作列表请求对象
 */
public class CreationRequestEntity implements Parcelable {
    public static final Creator<CreationRequestEntity> CREATOR = new Creator<CreationRequestEntity>() {
        @Override
        public CreationRequestEntity createFromParcel(Parcel in) {
            return new CreationRequestEntity(in);
        }

        @Override
        public CreationRequestEntity[] newArray(int size) {
            return new CreationRequestEntity[size];
        }
    };
    /**
     * ids ： 作品ID
     */
    private String ids;
    /**
     * authorId ： 角色ID（即创作人ID）
     */
    private int authorId;
    /**
     * page ： 页数
     */
    private int page;

    /**
     * Leaves ids null and both numbers at 0 until they are set.
     */
    public CreationRequestEntity() {
    }

    /**
     * Reads ids, then authorId, then page. This order must stay in step with writeToParcel.
     */
    protected CreationRequestEntity(Parcel in) {
        ids = in.readString();
        authorId = in.readInt();
        page = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ids);
        dest.writeInt(authorId);
        dest.writeInt(page);
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public int getPage() {
        return page;
    }

    /**
     * Stores the page number as given, with no range check.
     */
    public void setPage(int page) {
        this.page = page;
    }
}
