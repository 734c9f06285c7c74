/*
 * Wraps one page of CreationEntity records plus an isMore flag, on top of BaseResponseEntity. Only
 * the two fields declared here are written to and read from a Parcel, in the order list then flag.
 */
package com.huawei.poem.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

import java.util.List;

public class CreationResponseEntity extends BaseResponseEntity implements Parcelable {
    public static final Creator<CreationResponseEntity> CREATOR = new Creator<CreationResponseEntity>() {
        @Override
        public CreationResponseEntity createFromParcel(Parcel in) {
            return new CreationResponseEntity(in);
        }

        @Override
        public CreationResponseEntity[] newArray(int size) {
            return new CreationResponseEntity[size];
        }
    };
    /**
     * 创作数据集
     */
    private List<CreationEntity> data;
    /**
     * 是否还有更多记录可加载
     */
    private boolean isMore;

    public CreationResponseEntity() {
    }

    protected CreationResponseEntity(Parcel in) {
        // Rebuilds the list with CreationEntity.CREATOR to match writeTypedList. A null list
        // written there comes back as null, not as an empty list.
        data = in.createTypedArrayList(CreationEntity.CREATOR);
        isMore = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeByte((byte) (isMore ? 1 : 0));
    }

    /**
     * 获取创作记录集合的末尾ID
     *
     * @return 末尾记录的id
     */
    public int findLastId() {
        // Returns 0 when there is no list or it is empty, so callers get 0 instead of an
        // exception. Otherwise it takes the id of the final element; records with ids 5, 9 and 12
        // give 12.
        if (data == null || data.size() == 0) {
            return 0;
        }
        return data.get(data.size() - 1).getId();

    }

    public List<CreationEntity> getData() {
        return data;
    }

    public void setData(List<CreationEntity> data) {
        this.data = data;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
