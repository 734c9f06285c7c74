/*
 * Request for editing one item of the user's profile. editType selects nickname, signature, avatar
 * or cover, and the matching fields carry the new value: fileName and editAvatar for the avatar,
 * fileNameCover and editCover for the cover.
 */
package com.huawei.poem.my.entity;

/**
 * 编辑个人信息请求对象
 */
public class SolveUserInfoReq {
    /**
     * 编辑昵称对应type
     */
    public static final int EDIT_TYPE_NAME = 1;

    /**
     * 编辑签名对应type
     */
    public static final int EDIT_TYPE_SIGNATURE = 2;

    /**
     * 编辑头像对应type
     */
    public static final int EDIT_TYPE_AVATAR = 3;

    /**
     * 编辑背景图对应type
     */
    public static final int EDIT_TYPE_COVER = 4;
    /**
     * editType ： 编辑类型 ：1:昵称；2:签名；3:头像;4:背景图
     */
    private int editType;
    /**
     * editNickName ： 编辑后的角色昵称
     */
    private String editNickName;
    /**
     * editSignature ： 编辑后的签名
     */
    private String editSignature;
    /**
     * fileName ： 图片的临时名称 短链
     */
    private String fileName;
    /**
     * fileNameCover : 背景图片的临时名称 短链
     */
    private String fileNameCover;
    /**
     * 最终编辑的头像路径
     */
    private String editAvatar;
    /**
     * 最终编辑的封面路径
     */
    private String editCover;

    /**
     * With no explicit constructor, editType starts at 0, which matches none of the four EDIT_TYPE
     * constants until setEditType is called.
     */
    public int getEditType() {
        return editType;
    }

    /**
     * Accepts any int; only 1 to 4 have named constants, for example EDIT_TYPE_SIGNATURE is 2.
     */
    public void setEditType(int editType) {
        this.editType = editType;
    }

    public String getEditNickName() {
        return editNickName;
    }

    public void setEditNickName(String editNickName) {
        this.editNickName = editNickName;
    }

    public String getEditSignature() {
        return editSignature;
    }

    public void setEditSignature(String editSignature) {
        this.editSignature = editSignature;
    }

    /**
     * fileName and fileNameCover are kept apart so that an avatar edit and a cover edit each carry
     * their own temporary name.
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileNameCover() {
        return fileNameCover;
    }

    public void setFileNameCover(String fileNameCover) {
        this.fileNameCover = fileNameCover;
    }

    public String getEditAvatar() {
        return editAvatar;
    }

    public void setEditAvatar(String editAvatar) {
        this.editAvatar = editAvatar;
    }

    public String getEditCover() {
        return editCover;
    }

    public void setEditCover(String editCover) {
        this.editCover = editCover;
    }
}
