/*
 * Parcelable record for one background music or background image item. It holds where its picture
 * and file come from, whether it is a built-in resource, its download status and progress, and
 * whether it is selected in a list. The status constants form the download states that the list
 * adapter switches on. writeToParcel and the Parcel constructor handle the same fifteen fields in
 * the same order, so a new field must go at the same position in both.
 */
package com.huawei.poem.common.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 背景音乐和背景图片实体类
 *
 */
public class MediaEntity implements Parcelable {
    /**
     * Status values run from -1 to 3. A new instance starts at 0, NOT_DOWNLOAD_STATUS, because int
     * fields default to 0.
     */
    public static final int NOT_USE_STATUS = -1;
    public static final int NOT_DOWNLOAD_STATUS = 0;
    public static final int DOWNLOADING_STATUS = 1;
    public static final int DOWNLOAD_NOT_USED_STATUS = 2;
    public static final int DOWNLOAD_USED_STATUS = 3;

    public static final Creator<MediaEntity> CREATOR = new Creator<MediaEntity>() {
        @Override
        public MediaEntity createFromParcel(Parcel in) {
            return new MediaEntity(in);
        }

        @Override
        public MediaEntity[] newArray(int size) {
            return new MediaEntity[size];
        }
    };

    private String name;
    private String picUrl;
    private int localPicUrl;
    private String filePath;
    private boolean isLocal;
    /**
     * Uri of a user-picked image, null unless set. The background adapter shows it only on the
     * first row.
     */
    private Uri imageUri;
    private boolean isSelected;
    /**
     * One of the status constants. The adapter shows a download button for 0 and a spinning
     * indicator for 1, and hides all indicators for -1, 2 and 3.
     */
    private int status;
    private int progress;
    private String fileSize;
    private int version;

    private String author;
    private String digest;
    private String link;
    private String type;

    public MediaEntity() {
        this.imageUri = null;
        this.isSelected = false;
    }

    protected MediaEntity(Parcel in) {
        isSelected = false;
        author = in.readString();
        digest = in.readString();
        link = in.readString();
        name = in.readString();
        picUrl = in.readString();
        localPicUrl = in.readInt();
        filePath = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
        isLocal = in.readByte() != 0;
        status = in.readInt();
        progress = in.readInt();
        fileSize = in.readString();
        type = in.readString();
        version = in.readInt();
        // The Uri class loader lets the parcel find the Uri's creator; a null written by
        // writeParcelable comes back as null.
        imageUri = in.readParcelable(Uri.class.getClassLoader());
        isSelected = in.readByte() != 0;
    }

    public String getAuthor() {
        return author;
    }

    public String getDigest() {
        // A null digest is returned as an empty string so callers need no null check; the stored
        // field itself stays null.
        if (digest == null) {
            return "";
        }
        return digest;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getLink() {
        return link;
    }

    public int getLocalPicUrl() {
        return localPicUrl;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public int getVersion() {
        return version;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setLocalPicUrl(int localPicUrl) {
        this.localPicUrl = localPicUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(author);
        dest.writeString(digest);
        dest.writeString(link);
        dest.writeString(name);
        dest.writeString(picUrl);
        dest.writeInt(localPicUrl);
        dest.writeString(filePath);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeInt(status);
        dest.writeInt(progress);
        dest.writeString(fileSize);
        dest.writeString(type);
        dest.writeInt(version);
        // The write flags are passed on to the Uri's own writing.
        dest.writeParcelable(imageUri, flags);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
