/*
 * Holds one creation record, either published or kept locally, and carries it between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must handle the same eleven
 * fields in the same order, because a Parcel is read back by position. The status field takes one
 * of the three string constants. A locally saved record can keep its poem in localPoemEntity.
 */
package com.huawei.poem.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.poem.main.entity.PoemEntity;

/**
 * 单条创作对象
 */
public class CreationEntity implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances. createFromParcel hands off
     * to the parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<CreationEntity> CREATOR = new Creator<CreationEntity>() {
        @Override
        public CreationEntity createFromParcel(Parcel in) {
            return new CreationEntity(in);
        }

        @Override
        public CreationEntity[] newArray(int size) {
            return new CreationEntity[size];
        }
    };
    /**
     * 创作状态，表示本地搁置创作
     */
    public static final String CREATION_STATE_LOCAL = "0";
    /**
     * 创作状态，表示私密创作发布
     */
    public static final String CREATION_STATE_PRIVATE = "1";
    /**
     * 创作状态，表示公开创作发布
     */
    public static final String CREATION_STATE_PUBLIC = "2";
    /**
     * 该条创作记录的id
     */
    private int id;
    /**
     * 创作ID
     */
    private String postId;
    /**
     * 用户ID
     */
    private String acctId;
    /**
     * 创作标题
     */
    private String title;
    /**
     * 是否公开
     */
    private String isVisible;
    /**
     * 是否置顶
     */
    private String isTop;
    /**
     * 创作状态
     */
    private String status;
    /**
     * 创建时间
     */
    private String gmtCreate;
    /**
     * 是否勾选
     */
    private boolean selected;
    /**
     * 创作是否为本地保存创作
     */
    private boolean local;
    /**
     * 本地数据库存储的诗词信息
     */
    private PoemEntity localPoemEntity;

    /**
     * Leaves every field at its default: id 0, the strings and localPoemEntity null, and both
     * flags false. Values are then set through the setters.
     */
    public CreationEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a read here without the same change there shifts every later field onto the wrong
     * bytes.
     */
    protected CreationEntity(Parcel in) {
        id = in.readInt();
        postId = in.readString();
        acctId = in.readString();
        title = in.readString();
        isVisible = in.readString();
        isTop = in.readString();
        status = in.readString();
        gmtCreate = in.readString();
        // Each boolean travels as one byte. Any non-zero byte reads back as true, and
        // writeToParcel only writes 1 or 0.
        selected = in.readByte() != 0;
        local = in.readByte() != 0;
        // Uses PoemEntity's class loader so the nested object can be resolved when unparcelled. A
        // null localPoemEntity written by writeParcelable comes back as null.
        localPoemEntity = in.readParcelable(PoemEntity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(postId);
        dest.writeString(acctId);
        dest.writeString(title);
        dest.writeString(isVisible);
        dest.writeString(isTop);
        dest.writeString(status);
        dest.writeString(gmtCreate);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (local ? 1 : 0));
        // Passes the caller's flags on to the nested PoemEntity.
        dest.writeParcelable(localPoemEntity, flags);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public PoemEntity getLocalPoemEntity() {
        return localPoemEntity;
    }

    public void setLocalPoemEntity(PoemEntity localPoemEntity) {
        this.localPoemEntity = localPoemEntity;
    }
}
