/*
 * Holds one family group response: the server's current date, whether the viewer is the main
 * member, and the member list. FamilyMembersBean carries each member's fields plus two derived
 * values. getRelationStr turns the numeric relationship into a name through the dictionary cached
 * in UserHelper, and isShowCameraIcon compares the member's monitor expiry with the current date.
 * FamilyPresenter.doGetMembers copies currentDate into every member before the view gets the list,
 * and isShowCameraIcon relies on that copy.
 */
package com.uni.huluzai_parent.family;

import android.text.TextUtils;

import com.uni.huluzai_parent.utils.UserHelper;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FamilyMemberBean {

    private String currentDate;
    private boolean youAreMain;
    private List<FamilyMembersBean> familyMembers;

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public boolean isYouAreMain() {
        return youAreMain;
    }

    public void setYouAreMain(boolean youAreMain) {
        this.youAreMain = youAreMain;
    }

    public List<FamilyMembersBean> getFamilyMembers() {
        return familyMembers;
    }

    public void setFamilyMembers(List<FamilyMembersBean> familyMembers) {
        this.familyMembers = familyMembers;
    }

    public class FamilyMembersBean implements Serializable{
        private static final long serialVersionUID = 2027882567283322180L;

        private String currentDate;
        private String headImg;
        private int id;
        private boolean isMain;
        private String monitorExpireTime;
        private String nickName;
        private String phone;
        private String relationStr;
        private int relationship;

        public String getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isIsMain() {
            return isMain;
        }

        public void setIsMain(boolean isMain) {
            this.isMain = isMain;
        }

        public String getMonitorExpireTime() {
            return monitorExpireTime;
        }

        public void setMonitorExpireTime(String monitorExpireTime) {
            this.monitorExpireTime = monitorExpireTime;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Ignores any relationStr from the response and looks the id up in the cached dictionary;
         * the first matching entry's name is stored and returned, and a missing dictionary or an
         * id with no entry gives the fallback text.
         */
        public String getRelationStr() {
            if (UserHelper.getInstance().getFamilyDic() == null){
                return "未知";
            }

            for (FamilyDirectory.RelationshipBean r : UserHelper.getInstance().getFamilyDic()){
                if (r.getId() == getRelationship()){
                    return relationStr = r.getrName();
                }
            }

            return "未知";
        }

        public int getRelationship() {
            return relationship;
        }

        public void setRelationship(int relationship) {
            this.relationship = relationship;
        }


        /**
         * Returns true while the monitor period has not ended on the current date. The date is
         * parsed to midnight, so an expiry at noon of that same day still counts as open, and the
         * icon shows until the next day's date arrives.
         */
        public boolean isShowCameraIcon() {
            boolean result = false;

            if (TextUtils.isEmpty(getMonitorExpireTime()))
                return false;
            DateFormat format_msg = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
            SimpleDateFormat format_date = new SimpleDateFormat("yyyy-MM-dd");

            try {
                Date currentTime = format_date.parse(getCurrentDate());
                Date msgTime = format_msg.parse(getMonitorExpireTime());
                result = currentTime.after(msgTime);//返回true则时间过了，隐藏
            } catch (ParseException e) {
                e.printStackTrace();
                // A string in the wrong format, in either field, hides the icon instead of failing
                // the bind.
                return false;
            }
            return !result;

        }


    }
}
