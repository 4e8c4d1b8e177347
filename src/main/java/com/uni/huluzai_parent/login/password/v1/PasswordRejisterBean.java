/*
 * Holds the reply of the register request: PasswordRegisterModel names this class as its reply
 * type, and doRegister hands the filled object to the view. It carries the new user's id and
 * nickname and a list of child records. Each class here is only a set of getter and setter pairs
 * with no logic.
 */
package com.uni.huluzai_parent.login.password.v1;

import java.util.List;

public class PasswordRejisterBean {
    private String userId;
    private String userNickName;
    /**
     * Stays null when the reply has no childList, since no default list is assigned.
     */
    private List<ChildListBean> childList;

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it alter this bean.
     */
    public List<ChildListBean> getChildList() {
        return childList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setChildList(List<ChildListBean> childList) {
        this.childList = childList;
    }

    /**
     * One child entry from the register reply; every field is a boxed type or Object, so any of
     * them is null when the reply leaves it out.
     */
    public static class ChildListBean {
        private String cardId;
        private Integer classId;
        /**
         * createTime, faceImg, headImg, isnewChild and parentTel are typed Object, so this class
         * fixes no type for them, and a reader must check the runtime type before casting.
         */
        private Object createTime;
        private Object faceImg;
        private Object headImg;
        /**
         * Boxed, so a caller that unboxes id must check it for null first.
         */
        private Integer id;
        private Integer isdel;
        private Object isnewChild;
        private String name;
        private String number;
        private Object parentTel;
        private Integer schoolId;
        private Integer sex;
        private Integer storageNum;
        private String storageUnit;
        /**
         * updateTime is a String while createTime is an Object, so the two time fields need
         * different handling.
         */
        private String updateTime;
        private Integer usedStorageNum;

        public String getCardId() {
            return cardId;
        }

        public Integer getClassId() {
            return classId;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public Object getFaceImg() {
            return faceImg;
        }

        public Object getHeadImg() {
            return headImg;
        }

        public Integer getId() {
            return id;
        }

        public Integer getIsdel() {
            return isdel;
        }

        public Object getIsnewChild() {
            return isnewChild;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public Object getParentTel() {
            return parentTel;
        }

        public Integer getSchoolId() {
            return schoolId;
        }

        public Integer getSex() {
            return sex;
        }

        public Integer getStorageNum() {
            return storageNum;
        }

        public String getStorageUnit() {
            return storageUnit;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getUsedStorageNum() {
            return usedStorageNum;
        }

        /**
         * Setters assign without checks; passing null clears the field.
         */
        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setClassId(Integer classId) {
            this.classId = classId;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setFaceImg(Object faceImg) {
            this.faceImg = faceImg;
        }

        public void setHeadImg(Object headImg) {
            this.headImg = headImg;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIsdel(Integer isdel) {
            this.isdel = isdel;
        }

        public void setIsnewChild(Object isnewChild) {
            this.isnewChild = isnewChild;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setParentTel(Object parentTel) {
            this.parentTel = parentTel;
        }

        public void setSchoolId(Integer schoolId) {
            this.schoolId = schoolId;
        }

        public void setSex(Integer sex) {
            this.sex = sex;
        }

        public void setStorageNum(Integer storageNum) {
            this.storageNum = storageNum;
        }

        public void setStorageUnit(String storageUnit) {
            this.storageUnit = storageUnit;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUsedStorageNum(Integer usedStorageNum) {
            this.usedStorageNum = usedStorageNum;
        }
    }
}
