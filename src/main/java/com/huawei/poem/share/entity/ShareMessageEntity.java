/*
 * Carries one share request: text, link and image fields, routing values such as share type, scene
 * and way, and three maps. The maps hold titles, original titles and descriptions per language
 * key. Each plain field has a getter and setter. The overloads taking a language read or write the
 * matching map instead, so the two forms are independent and setting one never changes the other.
 */
package com.huawei.poem.share.entity;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class ShareMessageEntity {
    /**
     * Possible values for shareType; the class itself never checks that shareType holds one of
     * them.
     */
    public static final int SHARE_TYPE_TEXT = 0;
    public static final int SHARE_TYPE_IMAGE = 1;

    private String title;
    private String originalTitle;
    private String description;
    private String url;
    private int shareType;
    private int shareScene;
    /**
     * Boxed and true by default. setNeedSave accepts null, and unboxing that null in a caller
     * would throw NullPointerException.
     */
    private Boolean isNeedSave = true;
    private String shareWayName;
    private int shareWay;
    private int objId;
    private String bitmapPath;
    private String speecher;
    /**
     * Transient, so serializers that honor the modifier skip the bitmap; bitmapPath is a separate,
     * plain field.
     */
    private transient Bitmap bitmap;
    /**
     * Keyed by the exact language string. HashMap accepts a null key, and each put replaces the
     * previous value for that key.
     */
    private Map<String, String> titles = new HashMap<>();
    private Map<String, String> originalTitles = new HashMap<>();
    private Map<String, String> descriptions = new HashMap<>();

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription(String language) {
        // Returns null when nothing was stored for this language, even if the plain description is
        // set.
        return descriptions.get(language);
    }

    public Boolean getNeedSave() {
        return isNeedSave;
    }

    public int getObjId() {
        return objId;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public String getOriginalTitle(String language) {
        return originalTitles.get(language);
    }

    public int getShareScene() {
        return shareScene;
    }

    public int getShareType() {
        return shareType;
    }

    public int getShareWay() {
        return shareWay;
    }

    public String getShareWayName() {
        return shareWayName;
    }

    public String getSpeecher() {
        return speecher;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle(String language) {
        return titles.get(language);
    }

    public String getUrl() {
        return url;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescription(String language, String description) {
        descriptions.put(language, description);
    }

    public void setNeedSave(Boolean isSaveInAlbum) {
        isNeedSave = isSaveInAlbum;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public void setOriginalTitle(String language, String originalTitle) {
        originalTitles.put(language, originalTitle);
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareWay(int shareWay) {
        this.shareWay = shareWay;
    }

    public void setShareWayName(String shareWayName) {
        this.shareWayName = shareWayName;
    }

    public void setSpeecher(String speecher) {
        this.speecher = speecher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(String language, String title) {
        titles.put(language, title);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
