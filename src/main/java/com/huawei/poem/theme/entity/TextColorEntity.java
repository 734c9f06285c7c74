/*
 * Describes one text color option by a swatch drawable id, a color id and a selected flag, and
 * implements Parcelable by writing and reading those three fields in one fixed order.
 */
package com.huawei.poem.theme.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文字颜色Item实体类
 */
public class TextColorEntity implements Parcelable {
    public static final Creator<TextColorEntity> CREATOR = new Creator<TextColorEntity>() {
        @Override
        public TextColorEntity createFromParcel(Parcel in) {
            return new TextColorEntity(in);
        }

        @Override
        public TextColorEntity[] newArray(int size) {
            return new TextColorEntity[size];
        }
    };

    private int mDrawableId;

    private int mColorId;

    private boolean selected = false;

    /**
     * A new option built this way always starts unselected.
     */
    public TextColorEntity(int drawableId, int colorId) {
        this.mDrawableId = drawableId;
        this.mColorId = colorId;
    }

    /**
     * Must read in the same order writeToParcel writes: drawable id, color id, then the flag as
     * one byte, where any nonzero byte means selected.
     */
    protected TextColorEntity(Parcel in) {
        this.mDrawableId = in.readInt();
        this.mColorId = in.readInt();
        this.selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getColorId() {
        return mColorId;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setColorId(int mColorId) {
        this.mColorId = mColorId;
    }

    public void setDrawableId(int mDrawableId) {
        this.mDrawableId = mDrawableId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDrawableId);
        dest.writeInt(mColorId);
        // The boolean is stored as a byte, 1 for true and 0 for false, matching the != 0 test when
        // read back.
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
