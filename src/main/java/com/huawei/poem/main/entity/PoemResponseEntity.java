/*
 * Response wrapper that adds a string payload, data, and a list of title strings to
 * BaseResponseEntity, and makes it Parcelable so it can be passed between components. Only these
 * two fields round-trip through a parcel; inherited response fields are not written.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

import java.util.ArrayList;

/**
 * 唐诗宋词返回实体类
 */
public class PoemResponseEntity extends BaseResponseEntity implements Parcelable {
    private static final String TAG = "PoemResponseEntity";
    private String data;
    private ArrayList<String> title;

    /**
     * Reads data first and title second, the order writeToParcel uses; a title list written as
     * null comes back as null.
     */
    protected PoemResponseEntity(Parcel in) {
        data = in.readString();
        title = in.createStringArrayList();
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
     * getTitle
     *
     * @return title
     */
    public ArrayList<String> getTitle() {
        return title;
    }

    /**
     * set data
     *
     * @param data data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * setTitle
     *
     * @param title title
     */
    public void setTitle(ArrayList<String> title) {
        // Keeps the caller's list by reference, so later edits to that list show up here and in
        // anything parceled afterwards.
        this.title = title;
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
        dest.writeStringList(title);
    }

    /**
     * Lets Parcel rebuild instances through the protected constructor, since no public one exists.
     */
    public static final Creator<PoemResponseEntity> CREATOR = new Creator<PoemResponseEntity>() {
        @Override
        public PoemResponseEntity createFromParcel(Parcel in) {
            return new PoemResponseEntity(in);
        }

        @Override
        public PoemResponseEntity[] newArray(int size) {
            return new PoemResponseEntity[size];
        }
    };
}
