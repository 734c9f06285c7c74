/*
 * Parcelable set of poem display settings. It holds background music and image, an optional
 * background media item, a font file name, a text size index, a text line, a colour and colour
 * index, and voice and effect settings. Strings start empty or at a default font, and ints start
 * at fixed values. The Parcel constructor reads the ten fields in exactly the order writeToParcel
 * writes them, and the nested media item travels through its own Parcelable code.
 */
package com.huawei.poem.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.R;

/**
 * PoemConfig来保存诗词配置实体类
 *
 */
public class PoemConfigEntity implements Parcelable {
    // 背景
    private String bgMusic = "";
    /**
     * 0 means no image has been chosen; getBgImage replaces it with the default drawable.
     */
    private int bgImage = 0;
    /**
     * May stay null; writeParcelable and readParcelable carry a null through unchanged.
     */
    private MediaEntity bgMediaEntity = null;
    // 文字
    private String typeFace = "LongCang-Regular.ttf";
    private int textSizeIndex = 1009;
    private String textLine = "";
    private int textColor = 0;
    private int textColorIndex = 0;
    // 配置
    private String poemVoice = "";
    private String poemEffect = "";

    public PoemConfigEntity() {
    }

    protected PoemConfigEntity(Parcel in) {
        bgMusic = in.readString();
        bgImage = in.readInt();
        // MediaEntity's class loader lets the parcel find that type's creator.
        bgMediaEntity = in.readParcelable(MediaEntity.class.getClassLoader());
        typeFace = in.readString();
        textSizeIndex = in.readInt();
        textLine = in.readString();
        textColor = in.readInt();
        textColorIndex = in.readInt();
        poemVoice = in.readString();
        poemEffect = in.readString();
    }

    public static final Creator<PoemConfigEntity> CREATOR = new Creator<PoemConfigEntity>() {
        @Override
        public PoemConfigEntity createFromParcel(Parcel in) {
            return new PoemConfigEntity(in);
        }

        @Override
        public PoemConfigEntity[] newArray(int size) {
            return new PoemConfigEntity[size];
        }
    };

    public int getBgImage() {
        // The getter writes the default back into the field. After one call a parcel carries the
        // drawable id instead of 0, and the field stays non-zero until setBgImage(0).
        if (bgImage == 0) {
            bgImage = R.drawable.default_poem_bg;
        }
        return bgImage;
    }

    public MediaEntity getBgMediaEntity() {
        return bgMediaEntity;
    }

    public String getBgMusic() {
        return bgMusic;
    }

    public String getPoemEffect() {
        return poemEffect;
    }

    public String getPoemVoice() {
        return poemVoice;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextColorIndex() {
        return textColorIndex;
    }

    public String getTextLine() {
        return textLine;
    }

    public int getTextSizeIndex() {
        return textSizeIndex;
    }

    public String getTypeFace() {
        return typeFace;
    }

    public void setBgImage(int bgImage) {
        this.bgImage = bgImage;
    }

    public void setBgMediaEntity(MediaEntity bgMediaEntity) {
        this.bgMediaEntity = bgMediaEntity;
    }

    public void setBgMusic(String bgMusic) {
        this.bgMusic = bgMusic;
    }

    public void setPoemEffect(String poemEffect) {
        this.poemEffect = poemEffect;
    }

    public void setPoemVoice(String poemVoice) {
        this.poemVoice = poemVoice;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextColorIndex(int textColorIndex) {
        this.textColorIndex = textColorIndex;
    }

    public void setTextLine(String textLine) {
        this.textLine = textLine;
    }

    public void setTextSizeIndex(int textSizeIndex) {
        this.textSizeIndex = textSizeIndex;
    }

    public void setTypeFace(String typeFace) {
        this.typeFace = typeFace;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bgMusic);
        // Writes the raw field, so 0 is sent if getBgImage has not been called yet.
        dest.writeInt(bgImage);
        dest.writeParcelable(bgMediaEntity, flags);
        dest.writeString(typeFace);
        dest.writeInt(textSizeIndex);
        dest.writeString(textLine);
        dest.writeInt(textColor);
        dest.writeInt(textColorIndex);
        dest.writeString(poemVoice);
        dest.writeString(poemEffect);
    }
}
