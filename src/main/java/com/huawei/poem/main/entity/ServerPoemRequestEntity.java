/*
 * Holds the fields of a composed poem to be published to the server: picture digests, names and
 * Base64 data for the background and cover, a background music digest, the title and content with
 * their font sizes, text colour, extra text fields, visibility and poem type. Callers fill it
 * through setters. It can travel between Android components as a Parcelable, and writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 将创作好的诗词发布到服务器请求实体
 */
public class ServerPoemRequestEntity implements Parcelable {
    /**
     * 可见类型-私有
     */
    public static final int VISIBLE_STATE_PRIVATE = 1;

    /**
     * 可见类型-公开
     */
    public static final int VISIBLE_STATE_PUBLIC = 2;
    /**
     * Android uses this Creator to rebuild instances from a Parcel; createFromParcel hands off to
     * the Parcel constructor, and newArray only allocates an array of null slots.
     */
    public static final Creator<ServerPoemRequestEntity> CREATOR = new Creator<ServerPoemRequestEntity>() {
        @Override
        public ServerPoemRequestEntity createFromParcel(Parcel in) {
            return new ServerPoemRequestEntity(in);
        }

        @Override
        public ServerPoemRequestEntity[] newArray(int size) {
            return new ServerPoemRequestEntity[size];
        }
    };
    private static final String TAG = "ServerPoemRequestEntity";
    /**
     * Each picture is described by three separately set strings: a digest, a file name and the
     * Base64 image data; nothing here checks that they belong together.
     */
    private String backGroundPicDigest;
    private String backGroundPicName;
    private String backGroundPicBase64;
    private String coverPicDigest;
    private String coverPicName;
    private String coverPicBase64;
    private String backGroundMusicDigest;
    private String title;
    /**
     * Font sizes are plain ints that stay 0 unless set; no range is enforced.
     */
    private int titleFontSize;
    private String content;
    private int contentFontSize;
    private String textColor;
    private String feeling;
    private String sign;
    private String gift;
    /**
     * New instances start as public. setVisible accepts any int, so values other than
     * VISIBLE_STATE_PRIVATE (1) and VISIBLE_STATE_PUBLIC (2) pass through unchanged.
     */
    private int visible = VISIBLE_STATE_PUBLIC;

    private String poemType;

    public ServerPoemRequestEntity() {
    }

    /**
     * Reads seventeen values, mixing readString and readInt, in exactly the order writeToParcel
     * writes them; adding, removing or reordering a field on one side only shifts every later
     * value and corrupts the rebuilt object.
     */
    protected ServerPoemRequestEntity(Parcel in) {
        backGroundPicDigest = in.readString();
        backGroundPicName = in.readString();
        backGroundPicBase64 = in.readString();
        coverPicDigest = in.readString();
        coverPicName = in.readString();
        coverPicBase64 = in.readString();
        backGroundMusicDigest = in.readString();
        title = in.readString();
        titleFontSize = in.readInt();
        content = in.readString();
        contentFontSize = in.readInt();
        textColor = in.readString();
        feeling = in.readString();
        sign = in.readString();
        gift = in.readString();
        // visible is overwritten from the parcel here, so the public default from the field
        // initializer applies only to instances built with the no-argument constructor.
        visible = in.readInt();
        poemType = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBackGroundMusicDigest() {
        return backGroundMusicDigest;
    }

    public String getBackGroundPicBase64() {
        return backGroundPicBase64;
    }

    public String getBackGroundPicDigest() {
        return backGroundPicDigest;
    }

    public String getBackGroundPicName() {
        return backGroundPicName;
    }

    public String getContent() {
        return content;
    }

    public int getContentFontSize() {
        return contentFontSize;
    }

    public String getCoverPicBase64() {
        return coverPicBase64;
    }

    public String getCoverPicDigest() {
        return coverPicDigest;
    }

    public String getCoverPicName() {
        return coverPicName;
    }

    public String getFeeling() {
        return feeling;
    }

    public String getGift() {
        return gift;
    }

    public String getPoemType() {
        return poemType;
    }

    public String getSign() {
        return sign;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleFontSize() {
        return titleFontSize;
    }

    public int getVisible() {
        return visible;
    }

    public void setBackGroundMusicDigest(String backGroundMusicDigest) {
        this.backGroundMusicDigest = backGroundMusicDigest;
    }

    public void setBackGroundPicBase64(String backGroundPicBase64) {
        this.backGroundPicBase64 = backGroundPicBase64;
    }

    public void setBackGroundPicDigest(String backGroundPicDigest) {
        this.backGroundPicDigest = backGroundPicDigest;
    }

    public void setBackGroundPicName(String backGroundPicName) {
        this.backGroundPicName = backGroundPicName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentFontSize(int contentFontSize) {
        this.contentFontSize = contentFontSize;
    }

    public void setCoverPicBase64(String coverPicBase64) {
        this.coverPicBase64 = coverPicBase64;
    }

    public void setCoverPicDigest(String coverPicDigest) {
        this.coverPicDigest = coverPicDigest;
    }

    public void setCoverPicName(String coverPicName) {
        this.coverPicName = coverPicName;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setPoemType(String poemType) {
        this.poemType = poemType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Turns an eight-digit #AARRGGBB colour into #RRGGBB by dropping the two alpha digits; for
     * example "#80FF0000" becomes "#" + "FF0000" = "#FF0000". Strings of any other length, such as
     * "#FF0000", are stored unchanged, and a null argument throws NullPointerException at
     * color.length().
     */
    public void setTextColor(String color) {
        // #AARRGGBB -> #RRGGBB
        if (color.length() == 9) {
            this.textColor = "#" + color.substring(3, 9);
        } else {
            this.textColor = color;
        }

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    /**
     * Writes the same seventeen values in the order the Parcel constructor reads them; keep both
     * lists in step when fields change.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backGroundPicDigest);
        dest.writeString(backGroundPicName);
        dest.writeString(backGroundPicBase64);
        dest.writeString(coverPicDigest);
        dest.writeString(coverPicName);
        dest.writeString(coverPicBase64);
        dest.writeString(backGroundMusicDigest);
        dest.writeString(title);
        dest.writeInt(titleFontSize);
        dest.writeString(content);
        dest.writeInt(contentFontSize);
        dest.writeString(textColor);
        dest.writeString(feeling);
        dest.writeString(sign);
        dest.writeString(gift);
        dest.writeInt(visible);
        dest.writeString(poemType);
    }
}
