/*
 * Holds one poem being composed or displayed, together with its presentation choices: picture,
 * music, dedication, signature, text colour, size index and the poem type that was requested. The
 * poem is a list of lines in which index 0 is the title and later entries are verses; the title
 * and content getters, the voice text and the change check all read that list. Lines passed to
 * setPoem lose their full-width punctuation, while poemFromServer keeps its own copy of the server
 * text so hasChanged can tell whether the user edited it. The entity is passed as a Parcelable,
 * and the parcel constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.huawei.poem.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import unnamed.TextNormalizer;

/**
 * 唐诗宋词实体
 */
@Keep
public class PoemEntity implements Parcelable {
    private static final String TAG = "PoemEntity";
    // 唐诗宋词
    private List<String> poem;
    // 唐诗宋词
    private List<String> poemFromServer;
    // 搜索结果
    private List<String> result;
    // 时间戳
    private long timeStamp;
    // picUrl
    private String picUrl;
    // 文件
    private String filePath;
    // 音乐图片
    private String musicPicUrl;
    // 从本地加的音乐图片
    private int musicLocalPicUrl;
    // 音乐地址
    private String musicPath;
    // 标注从哪里选的图片
    private boolean isLocalPic;
    // 标注从哪里选的音乐
    private boolean isLocalMusic;
    // 标注是配图诗还是别的
    private boolean isPicPoem;
    // 赋诗的对象
    private String poemTo;
    // 诗句落款
    private String poemSign;
    // 选择文字颜色
    private int textColor;
    // 选择字体大小
    private int textSizeIndex;
    // 记录获取的是哪一首诗
    private String poemType;

    /**
     * Leaves every list null, so setPoem must run before saveToPoem and before the getters that
     * loop over the poem without a null check.
     */
    public PoemEntity() {
    }

    /**
     * The field order must mirror writeToParcel; adding or moving a field on one side only shifts
     * every later value. Booleans travel as one byte each, and a nonzero byte means true.
     */
    public PoemEntity(Parcel in) {
        poem = in.createStringArrayList();
        poemFromServer = in.createStringArrayList();
        result = in.createStringArrayList();
        timeStamp = in.readLong();
        picUrl = in.readString();
        filePath = in.readString();
        musicPicUrl = in.readString();
        musicLocalPicUrl = in.readInt();
        musicPath = in.readString();
        isLocalPic = in.readByte() != 0;
        isLocalMusic = in.readByte() != 0;
        isPicPoem = in.readByte() != 0;
        poemTo = in.readString();
        poemSign = in.readString();
        textColor = in.readInt();
        textSizeIndex = in.readInt();
        poemType = in.readString();
    }

    public static final Creator<PoemEntity> CREATOR = new Creator<PoemEntity>() {
        @Override
        public PoemEntity createFromParcel(Parcel in) {
            return new PoemEntity(in);
        }

        @Override
        public PoemEntity[] newArray(int size) {
            return new PoemEntity[size];
        }
    };

    /**
     * split every line except the title into two lines for poem type "2" and "3"
     *
     * @param poemType poemType
     * @param poemEntity poemEntity
     * @return PoemEntity
     */
    static public PoemEntity initPoemLineCount(String poemType, PoemEntity poemEntity) {
        // For types "2" and "3", each verse after the title is cut at length/2 and a line
        // separator is inserted. "ABCDEFGHIJ" becomes "ABCDE", a separator, then "FGHIJ", and a
        // seven-character line splits 3 and 4 because integer division rounds down. Lines of zero
        // or one character stay as they are, and any other type returns the entity untouched.
        // poemType must not be null.
        if (poemType.equals("2") || poemType.equals("3")) {
            List<String> poem = poemEntity.getPoem();
            for (int m = 0; m < poem.size(); m++) {
                if (m != 0) {
                    String startPoem = poem.get(m);
                    StringBuilder endPoem = new StringBuilder();
                    if (startPoem.length() > 1) {
                        // 给字符串添加换行符
                        String firstString = startPoem.substring(0, startPoem.length() / 2);
                        endPoem = new StringBuilder(firstString);
                        endPoem.append(System.lineSeparator());
                        startPoem = startPoem.substring(startPoem.length() / 2);
                    }
                    endPoem.append(startPoem);
                    poem.set(m, endPoem.toString());
                }
            }
            // The list was edited in place, so setPoem gets the same list back and then also
            // strips full-width punctuation from the split lines.
            poemEntity.setPoem(poem);
        }
        return poemEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PoemEntity.class != obj.getClass()) {
            return false;
        }
        PoemEntity that = (PoemEntity) obj;
        // Equality uses only the timestamp and the line list, so pictures, music and styling are
        // ignored; hashCode uses the same two fields.
        return timeStamp == that.timeStamp && Objects.equals(poem, that.poem);
    }

    /**
     * getFilePath
     *
     * @return String
     */
    public String getFilePath() {
        return filePath;
    }

    public int getMusicLocalPicUrl() {
        return musicLocalPicUrl;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public String getMusicPicUrl() {
        return musicPicUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<String> getPoem() {
        return poem;
    }

    /**
     * get content exclude title of poem
     *
     * @return String
     */
    public String getPoemContent() {
        if (poem != null && poem.size() > 1) {
            StringBuilder builder = new StringBuilder();
            for (int i = 1; i < poem.size(); i++) {
                builder.append(poem.get(i));
                if (i != poem.size() - 1) {
                    builder.append(System.lineSeparator());
                }
            }
            return builder.toString();
        }
        return "";
    }

    public List<String> getPoemFromServer() {
        return poemFromServer;
    }

    public String getPoemSign() {
        return poemSign;
    }

    /**
     * get title of poem
     *
     * @return String
     */
    public String getPoemTitle() {
        // A null or empty list yields "".
        if (poem != null && poem.size() > 0) {
            return poem.get(0);
        }
        return "";
    }

    public String getPoemTo() {
        return poemTo;
    }

    /**
     * getPoemToVoice
     *
     * @return String
     */
    public String getPoemToVoice() {
        // Concatenates every line, the title included, with nothing between them, so ["T", "a",
        // "b"] gives "Tab". poem must not be null.
        StringBuilder target = new StringBuilder();
        for (int i = 0; i < poem.size(); i++) {
            target.append(poem.get(i));
        }
        return target.toString();
    }

    public String getPoemType() {
        return poemType;
    }

    public List<String> getResult() {
        return result;
    }

    /**
     * get Color
     *
     * @return Color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * get Font Size
     *
     * @return int
     */
    public int getTextSizeIndex() {
        return textSizeIndex;
    }

    public long getTimestamp() {
        return timeStamp;
    }

    /**
     * hasChanged
     *
     * @return boolean
     */
    public boolean hasChanged() {
        // Both poem and poemFromServer must be non-null. Each list is joined without separators
        // before TextNormalizer.normalize runs on it, so the same text split into different
        // entries gives equal strings. The result is true when the two normalized strings differ.
        StringBuilder target = new StringBuilder();
        for (int i = 0; i < poem.size(); i++) {
            target.append(poem.get(i));
        }
        StringBuilder targetServer = new StringBuilder();
        for (int j = 0; j < poemFromServer.size(); j++) {
            targetServer.append(poemFromServer.get(j));
        }
        return !TextNormalizer.normalize(targetServer.toString())
            .equals(TextNormalizer.normalize(target.toString()));
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal entities hash alike.
        return Objects.hash(poem, timeStamp);
    }

    /**
     * isLocalMusic
     *
     * @return boolean
     */
    public boolean isLocalMusic() {
        return isLocalMusic;
    }

    /**
     * isLocalPic
     *
     * @return boolean
     */
    public boolean isLocalPic() {
        return isLocalPic;
    }

    /**
     * isPicPoem
     *
     * @return boolean
     */
    public boolean isPicPoem() {
        return isPicPoem;
    }

    /**
     * saveToPoem
     *
     * @param poemString poemString
     */
    public void saveToPoem(String poemString) {
        // Refills the existing list object instead of assigning a new one, so poem must already be
        // a non-null list that supports clear and addAll. Unlike setPoem, this keeps the
        // punctuation in the new lines. "T\na" becomes ["T", "a"], and split drops trailing empty
        // strings.
        poem.clear();
        poem.addAll(Arrays.asList(poemString.split(System.lineSeparator())));
    }

    /**
     * setFilePath
     *
     * @param filePath filePath
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * setLocalMusic
     *
     * @param localMusic localMusic
     */
    public void setLocalMusic(boolean localMusic) {
        isLocalMusic = localMusic;
    }

    /**
     * setLocalPic
     *
     * @param localPic localPic
     */
    public void setLocalPic(boolean localPic) {
        isLocalPic = localPic;
    }

    /**
     * setMusicLocalPicUrl
     *
     * @param musicLocalPicUrl int
     */
    public void setMusicLocalPicUrl(int musicLocalPicUrl) {
        this.musicLocalPicUrl = musicLocalPicUrl;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    /**
     * setMusicPicUrl
     *
     * @param musicPicUrl String
     */
    public void setMusicPicUrl(String musicPicUrl) {
        this.musicPicUrl = musicPicUrl;
    }

    /**
     * setPicPoem
     *
     * @param picPoem boolean
     */
    public void setPicPoem(boolean picPoem) {
        isPicPoem = picPoem;
    }

    /**
     * setPicUrl
     *
     * @param picUrl String
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * setPoem
     *
     * @param poem List
     */
    public void setPoem(List<String> poem) {
        // Rewrites the caller's list in place and then keeps that same list object, so the caller
        // sees the stripped lines and later edits through either reference affect both. Full-width
        // comma, full stop, question mark, exclamation mark, colon and semicolon are removed, so
        // "春眠不觉晓，" becomes "春眠不觉晓", while ASCII punctuation stays.
        for (int i = 0; i < poem.size(); i++) {
            String temp = poem.get(i);
            temp = temp.replaceAll("，", "");
            temp = temp.replaceAll("。", "");
            temp = temp.replaceAll("？", "");
            temp = temp.replaceAll("！", "");
            temp = temp.replaceAll("：", "");
            temp = temp.replaceAll("；", "");
            poem.set(i, temp);
        }
        this.poem = poem;
    }

    /**
     * set Poem From Server
     *
     * @param poemFromServer List
     */
    public void setPoemFromServer(List<String> poemFromServer) {
        // Copies the given lines into a list this entity owns, creating it on first use, so later
        // changes to the argument cannot alter the server text that hasChanged compares against.
        if (this.poemFromServer == null) {
            this.poemFromServer = new ArrayList<>();
        }
        this.poemFromServer.clear();
        this.poemFromServer.addAll(poemFromServer);
    }

    /**
     * setPoemSign
     *
     * @param poemSign String
     */
    public void setPoemSign(String poemSign) {
        this.poemSign = poemSign;
    }

    /**
     * setPoemTo
     *
     * @param poemTo String
     */
    public void setPoemTo(String poemTo) {
        this.poemTo = poemTo;
    }

    /**
     * set Poem Type
     *
     * @param poemType String
     */
    public void setPoemType(String poemType) {
        this.poemType = poemType;
    }

    /**
     * setResult
     *
     * @param searchResult List
     */
    public void setResult(List<String> searchResult) {
        this.result = searchResult;
    }

    /**
     * set Color
     *
     * @param textColor int
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * set Font Size
     *
     * @param textSizeIndex int
     */
    public void setTextSizeIndex(int textSizeIndex) {
        this.textSizeIndex = textSizeIndex;
    }

    /**
     * setTimeStamp
     *
     * @param timeStamp long
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This write order is the contract the parcel constructor follows. A null list is written
        // as a null list, and createStringArrayList reads it back as null.
        parcel.writeStringList(poem);
        parcel.writeStringList(poemFromServer);
        parcel.writeStringList(result);
        parcel.writeLong(timeStamp);
        parcel.writeString(picUrl);
        parcel.writeString(filePath);
        parcel.writeString(musicPicUrl);
        parcel.writeInt(musicLocalPicUrl);
        parcel.writeString(musicPath);
        // Each boolean is written as byte 1 or 0.
        parcel.writeByte((byte) (isLocalPic ? 1 : 0));
        parcel.writeByte((byte) (isLocalMusic ? 1 : 0));
        parcel.writeByte((byte) (isPicPoem ? 1 : 0));
        parcel.writeString(poemTo);
        parcel.writeString(poemSign);
        parcel.writeInt(textColor);
        parcel.writeInt(textSizeIndex);
        parcel.writeString(poemType);

    }
}
