/*
 * Extends the shared dynamics entity with the styling and social state of one post's detail view:
 * background music with its picture, a background picture, font sizes and text color, plus
 * feeling, gift, sign, a follow status and a favorite flag. Every added field is a plain value
 * with a getter and setter and no validation.
 */
package com.huawei.poem.squares.entity;

import com.huawei.poem.main.entity.BaseDynamicsEntity;

/**
 * 评论详情实体类
 */
public class CommentDetailEntity extends BaseDynamicsEntity {

    private String backgroundMusic;

    private String backgroundMusicPic;

    private String backgroundPic;

    /**
     * Font sizes are held as strings, so any parsing into a number is left to the code that reads
     * them.
     */
    private String contentFontSize;

    private String feeling;

    /**
     * An int status with no range checked here; it reads 0 until set.
     */
    private int followStatus;

    private String gift;

    private boolean isFavorite;

    private String sign;

    private String textColor;

    private String titleFontSize;

    public String getBackgroundMusic() {
        return backgroundMusic;
    }

    public String getBackgroundMusicPic() {
        return backgroundMusicPic;
    }

    public String getBackgroundPic() {
        return backgroundPic;
    }

    public String getContentFontSize() {
        return contentFontSize;
    }

    public String getFeeling() {
        return feeling;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public String getGift() {
        return gift;
    }

    public String getSign() {
        return sign;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitleFontSize() {
        return titleFontSize;
    }

    public boolean isIsFavorite() {
        return isFavorite;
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

    public void setContentFontSize(String contentFontSize) {
        this.contentFontSize = contentFontSize;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    /**
     * Delegates to the parent so equal objects keep equal hash codes; none of the fields added in
     * this class take part in equality or hashing.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object val) {
        return super.equals(val);
    }
}
