/*
 * Holds the details of one work: its counts, text content, styling, media references, author
 * avatar and like status, all kept as strings. It is nested inside TemplateDataEntity and can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * share one field order, which both must follow.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.common.entity.BaseResponseEntity;

/**
 * 作品详情数据实体
 */
public class TemplateEntity extends BaseResponseEntity implements Parcelable {
    /**
     * Android uses this Creator to rebuild instances from a Parcel; createFromParcel hands off to
     * the Parcel constructor, and newArray returns an array of null slots.
     */
    public static final Creator<TemplateEntity> CREATOR = new Creator<TemplateEntity>() {
        @Override
        public TemplateEntity createFromParcel(Parcel in) {
            return new TemplateEntity(in);
        }

        @Override
        public TemplateEntity[] newArray(int size) {
            return new TemplateEntity[size];
        }
    };
    private static final String TAG = "TemplateEntity";
    /**
     * Every field is a String, including the counts, font sizes and like status. Numeric or
     * boolean use therefore needs conversion by the caller, and the setters accept any text
     * without checks.
     */
    private String createTime;
    private String commentsCount;
    private String likesCount;
    private String worksContent;
    private String coverPic;
    private String title;
    private String userID;
    private String gift;
    private String sign;
    private String feeling;
    private String likeStatus;
    private String backgroundPic;
    /**
     * Font sizes here are strings, unlike the int font sizes in ServerPoemRequestEntity, and
     * textColor is stored as given, without the #AARRGGBB trimming that class applies.
     */
    private String titleFontSize;
    private String contentFontSize;
    private String textColor;
    private String backgroundMusic;
    private String backgroundMusicPic;
    private String poemType;
    private String avatar;

    /**
     * Reads nineteen strings in exactly the order writeToParcel writes them. Because every value
     * is a string, an order mismatch would not fail at read time; it would silently put values
     * into the wrong fields.
     */
    protected TemplateEntity(Parcel in) {
        createTime = in.readString();
        commentsCount = in.readString();
        likesCount = in.readString();
        worksContent = in.readString();
        coverPic = in.readString();
        title = in.readString();
        userID = in.readString();
        gift = in.readString();
        sign = in.readString();
        feeling = in.readString();
        likeStatus = in.readString();
        backgroundPic = in.readString();
        titleFontSize = in.readString();
        contentFontSize = in.readString();
        textColor = in.readString();
        backgroundMusic = in.readString();
        backgroundMusicPic = in.readString();
        poemType = in.readString();
        avatar = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public String getBackgroundMusicPic() {
        return backgroundMusicPic;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public String getCommentsCount() {
        return commentsCount;
    }

    public String getContentFontSize() {
        return contentFontSize;
    }

    public String getCoverPic() {
        return coverPic;
    }

    /**
     * The creation time is kept as the raw string given; no parsing or format check happens here.
     */
    public String getCreateTime() {
        return createTime;
    }

    public String getFeeling() {
        return feeling;
    }

    public String getGift() {
        return gift;
    }

    /**
     * Returns the like status exactly as stored; its possible values are not interpreted here.
     */
    public String getLikeStatus() {
        return likeStatus;
    }

    public String getLikesCount() {
        return likesCount;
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

    public String getTitleFontSize() {
        return titleFontSize;
    }

    public String getUserID() {
        return userID;
    }

    public String getWorksContent() {
        return worksContent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackgroundMusic(String backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public void setBackgroundMusicPic(String backgroundMusicPic) {
        this.backgroundMusicPic = backgroundMusicPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }

    public void setCommentsCount(String commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setContentFontSize(String contentFontSize) {
        this.contentFontSize = contentFontSize;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setLikeStatus(String likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setLikesCount(String likesCount) {
        this.likesCount = likesCount;
    }

    public void setPoemType(String poemType) {
        this.poemType = poemType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setWorksContent(String worksContent) {
        this.worksContent = worksContent;
    }

    /**
     * Writes the nineteen strings in the Parcel constructor's order. writeString accepts null,
     * which the constructor reads back as null, so unset fields survive a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(createTime);
        dest.writeString(commentsCount);
        dest.writeString(likesCount);
        dest.writeString(worksContent);
        dest.writeString(coverPic);
        dest.writeString(title);
        dest.writeString(userID);
        dest.writeString(gift);
        dest.writeString(sign);
        dest.writeString(feeling);
        dest.writeString(likeStatus);
        dest.writeString(backgroundPic);
        dest.writeString(titleFontSize);
        dest.writeString(contentFontSize);
        dest.writeString(textColor);
        dest.writeString(backgroundMusic);
        dest.writeString(backgroundMusicPic);
        dest.writeString(poemType);
        dest.writeString(avatar);
    }
}
