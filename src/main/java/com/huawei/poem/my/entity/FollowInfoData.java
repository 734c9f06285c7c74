/*
 * Holds one user's public profile data as shown in a follow list: avatar, nickname, account id,
 * signature, follow status, post, following and follower counts, and cover picture. It is a
 * Parcelable whose constructor reads the nine fields in the same order that writeToParcel writes
 * them, with strings and ints interleaved.
 */
package com.huawei.poem.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关注列表记录数据
 */
public class FollowInfoData implements Parcelable {
    /**
     * Android finds this field by name to recreate instances. createFromParcel goes through the
     * protected parcel constructor.
     */
    public static final Creator<FollowInfoData> CREATOR = new Creator<FollowInfoData>() {
        @Override
        public FollowInfoData createFromParcel(Parcel in) {
            return new FollowInfoData(in);
        }

        @Override
        public FollowInfoData[] newArray(int size) {
            return new FollowInfoData[size];
        }
    };
    /**
     * 关注用户或者已经登录用户头像
     */
    private String avatar;
    /**
     * 关注用户或者已经登录用户昵称
     */
    private String nickName;
    /**
     * 关注用户或者已经登录用户ID
     */
    private String acctId;
    /**
     * 关注用户或者已经登录用户签名
     */
    private String signature;
    /**
     * 关注用户或者已经登录用户关注状态
     */
    private int followingStatus;
    /**
     * 关注用户或者已经登录用户的作品数
     */
    private int postCount;
    /**
     * 关注用户或者已经登录用户关注数
     */
    private int followingCount;
    /**
     * 关注用户或者已经登录用户粉丝数
     */
    private int followerCount;
    /**
     * 关注用户或者已经登录用户背景图
     */
    private String coverPic;

    /**
     * Leaves the strings null and all four ints at 0 until the setters fill them.
     */
    public FollowInfoData() {
    }

    /**
     * The order here must mirror writeToParcel: four strings, four ints, then coverPic last.
     * Moving coverPic or any int would misread every field after it.
     */
    protected FollowInfoData(Parcel in) {
        avatar = in.readString();
        nickName = in.readString();
        acctId = in.readString();
        signature = in.readString();
        followingStatus = in.readInt();
        postCount = in.readInt();
        followingCount = in.readInt();
        followerCount = in.readInt();
        coverPic = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null strings, and they read back as null.
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeString(acctId);
        dest.writeString(signature);
        dest.writeInt(followingStatus);
        dest.writeInt(postCount);
        dest.writeInt(followingCount);
        dest.writeInt(followerCount);
        dest.writeString(coverPic);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAcctId() {
        return acctId;
    }

    public void setAcctId(String acctId) {
        this.acctId = acctId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFollowingStatus() {
        return followingStatus;
    }

    /**
     * Stores the int status without checking it. This class gives no meaning to particular values.
     */
    public void setFollowingStatus(int followingStatus) {
        this.followingStatus = followingStatus;
    }

    public int getPostCount() {
        return postCount;
    }

    /**
     * Counts are plain ints set as received, with no check for negative values.
     */
    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }
}
