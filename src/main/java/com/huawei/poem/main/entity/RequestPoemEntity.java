/*
 * Request parameters for asking for a poem: a poem type code, a title, an acrostic flag and an
 * attached file given as Base64 text with its name. Every field starts from a default ("0", empty
 * strings, false), so a request built with the no-argument constructor has no null strings. It is
 * Parcelable, and the reading constructor and writeToParcel use the same five-field order.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 请求诗词实体
 */
public class RequestPoemEntity implements Parcelable {
    /**
     * Read and written through getType and setType rather than under the field name.
     */
    private String poemType = "0";
    private String title = "";
    private boolean acrostic = false;
    private String fileBase64 = "";
    private String fileName = "";

    public RequestPoemEntity() {
    }

    /**
     * Reads in the write order: type, title, acrostic byte, file text, file name. A nonzero
     * acrostic byte means true.
     */
    protected RequestPoemEntity(Parcel in) {
        poemType = in.readString();
        title = in.readString();
        acrostic = in.readByte() != 0;
        fileBase64 = in.readString();
        fileName = in.readString();
    }

    public static final Creator<RequestPoemEntity> CREATOR = new Creator<RequestPoemEntity>() {
        @Override
        public RequestPoemEntity createFromParcel(Parcel in) {
            return new RequestPoemEntity(in);
        }

        @Override
        public RequestPoemEntity[] newArray(int size) {
            return new RequestPoemEntity[size];
        }
    };

    /**
     * isAcrostic
     *
     * @return boolean
     */
    public boolean isAcrostic() {
        return acrostic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * getFileBase64
     *
     * @return String
     */
    public String getFileBase64() {
        return fileBase64;
    }

    /**
     * getFileName
     *
     * @return String
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * getTitle
     *
     * @return String
     */
    public String getTitle() {
        return title;
    }

    /**
     * getType
     *
     * @return String
     */
    public String getType() {
        return poemType;
    }

    /**
     * setAcrostic
     *
     * @param acrostic boolean
     */
    public void setAcrostic(boolean acrostic) {
        this.acrostic = acrostic;
    }

    /**
     * setFileBase64
     *
     * @param fileBase64 String
     */
    public void setFileBase64(String fileBase64) {
        // Stores the string as given; nothing here encodes or checks it.
        this.fileBase64 = fileBase64;
    }

    /**
     * setFileName
     *
     * @param fileName String
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * setTitle
     *
     * @param title String
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * setType
     *
     * @param poemType String
     */
    public void setType(String poemType) {
        // Writes poemType and does not validate the code.
        this.poemType = poemType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poemType);
        dest.writeString(title);
        // acrostic is written as byte 1 or 0.
        dest.writeByte((byte) (acrostic ? 1 : 0));
        dest.writeString(fileBase64);
        dest.writeString(fileName);
    }
}
