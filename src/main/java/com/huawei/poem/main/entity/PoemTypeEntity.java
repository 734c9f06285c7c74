/*
 * Describes one selectable poem type as a display label paired with a string index, plus a
 * selected flag that a picker can toggle. It is Parcelable: it writes the label, the index and the
 * flag in that order and reads them back in the same order.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 诗词类型实体
 */
public class PoemTypeEntity implements Parcelable {
    private static final String TAG = "PoemTypeEntity";
    // 类型
    private String mTypeLabel;
    // 类型下标
    private String mTypeIndex;
    // 标记选中
    private boolean selected = false;

    /**
     * Field order must match writeToParcel, and the flag is one byte where any nonzero value means
     * selected.
     */
    protected PoemTypeEntity(Parcel in) {
        mTypeLabel = in.readString();
        mTypeIndex = in.readString();
        selected = in.readByte() != 0;
    }

    /**
     * PoemTypeEntity
     *
     * @param typeLabel typeLabel
     * @param typeIndex typeIndex
     */
    public PoemTypeEntity(String typeLabel, String typeIndex) {
        // New instances start unselected, because the initializer of selected runs before this
        // body; callers mark the chosen type with setSelected.
        this.mTypeLabel = typeLabel;
        this.mTypeIndex = typeIndex;
    }

    public static final Creator<PoemTypeEntity> CREATOR = new Creator<PoemTypeEntity>() {
        @Override
        public PoemTypeEntity createFromParcel(Parcel in) {
            return new PoemTypeEntity(in);
        }

        @Override
        public PoemTypeEntity[] newArray(int size) {
            return new PoemTypeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getTypeIndex
     *
     * @return String
     */
    public String getTypeIndex() {
        return mTypeIndex;
    }

    /**
     * getTypeLabel
     *
     * @return String
     */
    public String getTypeLabel() {
        return mTypeLabel;
    }

    /**
     * isSelected
     *
     * @return boolean
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * set Select
     *
     * @param select boolean
     */
    public void setSelected(boolean select) {
        // Changes only this entity and clears no flag on other types, so keeping to a single
        // selection is up to the caller.
        selected = select;
    }

    /**
     * setTypeIndex
     *
     * @param typeIndex typeIndex
     */
    public void setTypeIndex(String typeIndex) {
        this.mTypeIndex = typeIndex;
    }

    /**
     * setTypeLabel
     *
     * @param typeLabel typeLabel
     */
    public void setTypeLabel(String typeLabel) {
        this.mTypeLabel = typeLabel;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTypeLabel);
        dest.writeString(mTypeIndex);
        // selected is written as byte 1 or 0.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
