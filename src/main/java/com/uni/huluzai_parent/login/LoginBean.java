/*
 * Holds the login response: the account's profile fields, a token and session id, a flag saying a
 * password must be set first, and the list of bound children. Each child in ChildListBean carries
 * school and class details plus three subscription states: trial, highlight and monitor. For each
 * state, one method says whether it is active and another gives the whole days left for a
 * near-expiry notice. All the date checks use the child's currentTime field as "now" rather than
 * the device clock, so a child needs currentTime set before any of these checks run.
 */
package com.uni.huluzai_parent.login;

import android.text.TextUtils;

import com.uni.huluzai_parent.utils.ChildUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class LoginBean {

    private String userNickName;
    private String userId;
    private String phoneNumber;
    private String headImg;
    private String token;
    private String sessionId;
    /**
     * The login flow caches this list, and its first entry becomes the default child; null and
     * empty are both treated as "no child bound".
     */
    private List<ChildListBean> childList;
    /**
     * A boxed Boolean, so it stays null when the response leaves it out; it is passed on as it is
     * to the helper that records whether a password must be set.
     */
    private Boolean needSetPwdFirst;

    public List<ChildListBean> getChildList() {
        return childList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public Boolean getNeedSetPwdFirst() {
        return needSetPwdFirst;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setChildList(List<ChildListBean> childList) {
        this.childList = childList;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNeedSetPwdFirst(Boolean needSetPwdFirst) {
        this.needSetPwdFirst = needSetPwdFirst;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public static class ChildListBean {

        private Integer id;
        private String name;
        private String cardId;
        private Integer sex;
        private Integer schoolId;
        private Integer classId;
        private String number;
        private String headImg;
        private Object parentTel;
        private String faceImg;
        private Integer storageNum;
        private Integer usedStorageNum;
        private String storageUnit;
        private Integer isdel;
        private Object createTime;
        private String updateTime;
        private Object isnewChild;
        private String grade;
        private String schoolName;
        private String className;
        /**
         * Epoch milliseconds used as "now" by every expiry check in this class.
         */
        private Long currentTime;
        /**
         * Epoch milliseconds; unlike the highlight and monitor expiry strings, it is compared as a
         * number with no parsing.
         */
        private Long trialExpireTime;
        private Boolean highlightFlag;
        private Boolean monitorFlag;
        /**
         * Expected to hold only a "yyyy-MM-dd" date, because the *Full getter appends a time of
         * day to it before parsing.
         */
        private String highLightExpireTime;
        private String monitorExpireTime;
        private Boolean isMaster;
        private Integer schoolMonitorVip;
        private Integer schoolPaymentMethod;
        private String vipSnapshotString;
        private Boolean isStudy;
        private String childCode;
        private List<Integer> currentMonitorUserIds;
        /**
         * A primitive int, so it is 0 until set, and it takes part in equals and hashCode.
         */
        private int classIndex;

        public String getCardId() {
            return cardId;
        }

        public String getChildCode() {
            return childCode;
        }

        public Integer getClassId() {
            return classId;
        }

        public int getClassIndex() {
            return classIndex;
        }

        public String getClassName() {
            // A null or empty class name is replaced by a fixed placeholder label, so callers
            // never get null from this getter.
            if (TextUtils.isEmpty(className)) {
                return "未知班级";
            } else {
                return className;
            }
        }

        public Object getCreateTime() {
            return createTime;
        }

        public List<Integer> getCurrentMonitorUserIds() {
            return currentMonitorUserIds;
        }

        public Long getCurrentTime() {
            return currentTime;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public String getGrade() {
            return grade;
        }

        //剩余天数：未开通返回-1，超过5天返回-2
        public int getHLastTime() {
            // A failed activity check ends the method here, so an expired highlight gives -1, not
            // a negative day count.
            if (!isHighlight()) {
                return -1;
            }

            // Built fresh on each call; the pattern must match the "date + 23:59:59" string built
            // by getHighLightExpireTimeFull, and parsing uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long to;
            try {
                Date date = format.parse(getHighLightExpireTimeFull());
                to = date.getTime();
                // Integer division truncates toward zero: with 30 hours left, 108,000,000 ms /
                // 86,400,000 gives 1, and with 23 hours left it gives 0.
                to = (to - getCurrentTime()) / (24 * 60 * 60 * 1000);
            } catch (ParseException e) {
                e.printStackTrace();
                return -1;
            }
            int days = (int) to;
            // Because isHighlight has already confirmed that now is before the expiry, days here
            // is at least 0, so results are 0 to 5 or -2 (for example, 8 days left gives -2).
            if (days <= 5) {
                return days;
            } else {
                return -2;
            }
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getHighLightExpireTime() {
            return TextUtils.isEmpty(highLightExpireTime) ? "" : highLightExpireTime;
        }

        //这个带后面的时分秒的，用来跟当前时间对比用
        public String getHighLightExpireTimeFull() {
            // Expiry is pushed to the last second of the stored date, so a highlight that expires
            // on a given day stays active through that whole day; an empty value stays empty, and
            // isHighlight then returns false.
            return TextUtils.isEmpty(highLightExpireTime) ? "" : highLightExpireTime + " 23:59:59";
        }

        public Boolean getHighlightFlag() {
            // Null is read as false, so a missing flag counts as not subscribed.
            return highlightFlag == null ? false : highlightFlag;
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

        //剩余天数：未开通返回-1，超过5天返回-2
        public int getMLastTime() {
            // As with highlight, an inactive or expired monitor returns -1 before any parsing.
            if (!isMonitor()) {
                return -1;
            }

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long to;
            try {
                Date date = format.parse(getMonitorExpireTimeFull());
                to = date.getTime();
                // Same truncating day count as the highlight version: 5 days 23 hours left gives
                // 5, and 6 days gives -2.
                to = (to - getCurrentTime()) / (24 * 60 * 60 * 1000);
            } catch (ParseException e) {
                e.printStackTrace();
                return -1;
            }
            int days = (int) to;
            if (days <= 5) {
                return days;
            } else {
                return -2;
            }
        }

        public Boolean getMaster() {
            return isMaster;
        }

        public String getMonitorExpireTime() {
            return TextUtils.isEmpty(monitorExpireTime) ? "" : monitorExpireTime;
        }

        //这个带后面的时分秒的，用来跟当前时间对比用
        public String getMonitorExpireTimeFull() {
            // Appends the end-of-day time so the monitor stays active through the stored expiry
            // date.
            return TextUtils.isEmpty(monitorExpireTime) ? "" : monitorExpireTime + " 23:59:59";
        }

        public Boolean getMonitorFlag() {
            return monitorFlag == null ? false : monitorFlag;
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

        public Integer getSchoolMonitorVip() {
            return schoolMonitorVip;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public Integer getSchoolPaymentMethod() {
            // A missing payment method is read as 0, so isOnlinePay and isSegmentPay never see
            // null.
            return schoolPaymentMethod == null ? 0 : schoolPaymentMethod;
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

        public Boolean getStudy() {
            // Defaults to true when the field is missing, which is the opposite of the Boolean
            // flag getters above.
            return isStudy == null ? true : isStudy;
        }

        //剩余天数：未开通返回-1，超过5天返回-2
        public int getTLastTime() {
            // isTrial has already rejected a null trialExpireTime or currentTime, so the unboxing
            // below cannot meet null.
            if (!isTrial()) {
                return -1;
            }

            // Reads the raw fields, not getTrialExpireTime; for example, an expiry 2.5 days ahead
            // gives 216,000,000 ms / 86,400,000 = 2.
            long to = (trialExpireTime - currentTime) / (24 * 60 * 60 * 1000);
            int days = (int) to;
            if (days <= 5) {
                return days;
            } else {
                return -2;
            }
        }

        public Long getTrialExpireTime() {
            // Null becomes 0, which as an epoch time lies in the past.
            return trialExpireTime == null ? 0 : trialExpireTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getUsedStorageNum() {
            return usedStorageNum;
        }

        public String getVipSnapshotString() {
            return vipSnapshotString;
        }

        public boolean hasBeenMonitor() {
            // True if the flag is set or any expiry date is stored, even an expired one, so it
            // tells apart "monitor was bought once" from "monitor is active now".
            return getMonitorFlag() || !TextUtils.isEmpty(getMonitorExpireTime());
        }

        public boolean isHighlight() {
            // Both the flag and a non-empty expiry string are needed; with either missing, no
            // parsing is tried.
            if (getHighlightFlag() && !TextUtils.isEmpty(getHighLightExpireTimeFull())) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = format.parse(getHighLightExpireTimeFull());
                    // Strictly before, so the exact expiry instant already counts as inactive.
                    return new Date(getCurrentTime()).before(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            // Reached only when parsing throws, so a badly formatted expiry date reads as
            // inactive.
            return false;
        }

        public boolean isMonitor() {
            if (getMonitorFlag() && !TextUtils.isEmpty(getMonitorExpireTimeFull())) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = format.parse(getMonitorExpireTimeFull());
                    return new Date(getCurrentTime()).before(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                return false;
            }
            return false;
        }

        public boolean isOnlinePay() {
            // getSchoolPaymentMethod maps null to 0, so the null check always passes; every value
            // except 1, missing included, counts as online payment.
            return getSchoolPaymentMethod() != null && getSchoolPaymentMethod() != 1;
        }

        public boolean isSchoolCanSeeCamera() {
            return getSchoolMonitorVip() != null && getSchoolMonitorVip() == 1;
        }

        public boolean isSegmentPay() {
            // A missing method compares as 0 against the segment-payment constant.
            return getSchoolPaymentMethod() == ChildUtils.PAY_MODE_SEGMENT;
        }

        public boolean isT() {
            // True only while the trial is running and no paid highlight or monitor service is
            // active.
            return isTrial() && !isHighlight() && !isMonitor();
        }

        public boolean isTrial() {
            if (trialExpireTime == null || currentTime == null) {
                return false;
            }

            // Strictly after, so a trial that ends exactly at currentTime is no longer active.
            return new Date(trialExpireTime).after(new Date(currentTime));
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setChildCode(String childCode) {
            this.childCode = childCode;
        }

        public void setClassId(Integer classId) {
            this.classId = classId;
        }

        public void setClassIndex(int classIndex) {
            this.classIndex = classIndex;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setCurrentMonitorUserIds(List<Integer> currentMonitorUserIds) {
            this.currentMonitorUserIds = currentMonitorUserIds;
        }

        public void setCurrentTime(Long currentTime) {
            this.currentTime = currentTime;
        }

        public void setFaceImg(String faceImg) {
            this.faceImg = faceImg;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setHighLightExpireTime(String highLightExpireTime) {
            this.highLightExpireTime = highLightExpireTime;
        }

        public void setHighlightFlag(Boolean highlightFlag) {
            this.highlightFlag = highlightFlag;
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

        public void setMaster(Boolean master) {
            isMaster = master;
        }

        public void setMonitorExpireTime(String monitorExpireTime) {
            this.monitorExpireTime = monitorExpireTime;
        }

        public void setMonitorFlag(Boolean monitorFlag) {
            this.monitorFlag = monitorFlag;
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

        public void setSchoolMonitorVip(Integer schoolMonitorVip) {
            this.schoolMonitorVip = schoolMonitorVip;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSchoolPaymentMethod(Integer schoolPaymentMethod) {
            this.schoolPaymentMethod = schoolPaymentMethod;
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

        public void setStudy(Boolean study) {
            isStudy = study;
        }

        public void setTrialExpireTime(Long trialExpireTime) {
            this.trialExpireTime = trialExpireTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUsedStorageNum(Integer usedStorageNum) {
            this.usedStorageNum = usedStorageNum;
        }

        public void setVipSnapshotString(String vipSnapshotString) {
            this.vipSnapshotString = vipSnapshotString;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ChildListBean that = (ChildListBean) o;
            // Equality covers identity, profile and storage fields plus classIndex, but leaves out
            // every time, flag and subscription field, so two snapshots of one child that differ
            // only in subscription state compare equal.
            return classIndex == that.classIndex &&
                    Objects.equals(id, that.id) &&
                    Objects.equals(name, that.name) &&
                    Objects.equals(cardId, that.cardId) &&
                    Objects.equals(sex, that.sex) &&
                    Objects.equals(schoolId, that.schoolId) &&
                    Objects.equals(classId, that.classId) &&
                    Objects.equals(number, that.number) &&
                    Objects.equals(headImg, that.headImg) &&
                    Objects.equals(parentTel, that.parentTel) &&
                    Objects.equals(faceImg, that.faceImg) &&
                    Objects.equals(storageNum, that.storageNum) &&
                    Objects.equals(usedStorageNum, that.usedStorageNum) &&
                    Objects.equals(storageUnit, that.storageUnit) &&
                    Objects.equals(isdel, that.isdel) &&
                    Objects.equals(createTime, that.createTime) &&
                    Objects.equals(updateTime, that.updateTime) &&
                    Objects.equals(isnewChild, that.isnewChild) &&
                    Objects.equals(grade, that.grade) &&
                    Objects.equals(schoolName, that.schoolName) &&
                    Objects.equals(className, that.className) &&
                    Objects.equals(isMaster, that.isMaster);
        }

        @Override
        public int hashCode() {
            // Hashes the same field set that equals compares, which keeps equal objects in the
            // same hash bucket.
            return Objects.hash(id, name, cardId, sex, schoolId, classId, number,
                    headImg, parentTel, faceImg, storageNum, usedStorageNum, storageUnit, isdel,
                    createTime, updateTime, isnewChild, classIndex, grade, schoolName, className, isMaster);
        }

    }

}
