/*
 * A single shared helper that reads and writes user settings in two SPUtils stores. "SYSTEM" holds
 * the token, version and hand flag. "Person" holds profile fields, once-a-day notice markers and
 * per-child data. The H and M day markers and the ChildSaveBean are keyed by
 * ChildUtils.getCurChildId(). They therefore follow whichever child is currently selected, and
 * each child keeps its own value. UserHelper has no fields of its own, so all of its state lives
 * in the stores.
 */
package com.uni.huluzai_parent.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.family.FamilyDirectory;

import java.util.Calendar;
import java.util.List;

public class UserHelper {
    private static UserHelper instance;
    private UserHelper(){}
    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static UserHelper getInstance(){
        if (instance == null){
            instance = new UserHelper();
        }
        return instance;
    }
    public void setToken(String token){
        SPUtils.getInstance("SYSTEM").put("token",token);
    }

    public String getToken(){
        return SPUtils.getInstance("SYSTEM").getString("token");
    }

    public void setNeedSetPsw(boolean need){
        SPUtils.getInstance("Person").put("needSetPsw",need);
    }

    public boolean getNeedSetPsw(){
        return SPUtils.getInstance("Person").getBoolean("needSetPsw");
    }

    /**
     * Records today's day of month, which hasShowTNotify compares against.
     */
    public void setTirDay(){
        int Tday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        SPUtils.getInstance("Person").put("tirDay",Tday);
    }

    /**
     * Only the day of the month is stored, so it reports true on that same day only. With 28
     * stored, the 5th of the next month reports false.
     */
    public boolean hasShowTNotify(){
        int Tday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        return Tday==getTirDay();
    }

    public int getTirDay(){
        return SPUtils.getInstance("Person").getInt("tirDay");
    }

    public void setHDay(){
        int Hday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // The key is prefixed with the selected child's id. For example, child 5 gives "5_HDay",
        // and with no child selected it is "-2_HDay".
        SPUtils.getInstance("Person").put(ChildUtils.getCurChildId()+"_HDay",Hday);
    }

    public boolean hasShowHNotify(){
        int Hday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // This works like hasShowTNotify but per child. It is true only on the same day of the
        // month that setHDay stored for the current child.
        return Hday==getHDay();
    }

    public int getHDay(){
        return SPUtils.getInstance("Person").getInt(ChildUtils.getCurChildId()+"_HDay");
    }

    public void setMDay(){
        int Mday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        SPUtils.getInstance("Person").put(ChildUtils.getCurChildId()+"_MDay",Mday);
    }

    public boolean hasShowMNotify(){
        int Mday = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // This is the per-child same-day check for the "_MDay" marker set by setMDay.
        return Mday==getMDay();
    }

    public int getMDay(){
        return SPUtils.getInstance("Person").getInt(ChildUtils.getCurChildId()+"_MDay");
    }

    public void setNick(String nick){
        SPUtils.getInstance("Person").put("userNickName",nick);
    }

    public String getNick(){
        return SPUtils.getInstance("Person").getString("userNickName");
    }
    public String getUid(){
        return SPUtils.getInstance("Person").getString("userId");
    }
    public String getPhone(){
        return SPUtils.getInstance("Person").getString("phoneNumber");
    }

    public void setHasShowUseCard(){
        SPUtils.getInstance("Person").put("hasShowUseCard",true);
    }

    public boolean isHasShowUseCard(){
        // The default of false means the card counts as not yet shown until setHasShowUseCard
        // runs.
        return SPUtils.getInstance("Person").getBoolean("hasShowUseCard",false);
    }

    public void setHasShowUseCameraCard(){
        SPUtils.getInstance("Person").put("hasShowUseCameraCard",true);
    }

    public boolean isHasShowUseCameraCard(){
        return SPUtils.getInstance("Person").getBoolean("hasShowUseCameraCard",false);

    }

    public void setVersion(String version){
        SPUtils.getInstance("SYSTEM").put("version",version);
    }

    public String getVersion(){
        return SPUtils.getInstance("SYSTEM").getString("version");
    }

    public boolean isShowHand() {
        // The default of true means the hand is shown until setShowHand(false) is stored.
        return SPUtils.getInstance("SYSTEM").getBoolean("showHand",true);
    }

    public void setShowHand(boolean value) {
        SPUtils.getInstance("SYSTEM").put("showHand",value);
    }

    public List<FamilyDirectory.RelationshipBean> getFamilyDic() {
        return GsonUtils.GsonToBean(SPUtils.getInstance("Person").getString("relationships"),new TypeToken<List<FamilyDirectory.RelationshipBean>>(){});
    }

    public void setFamilyDic(List<FamilyDirectory.RelationshipBean> familyDic) {
        SPUtils.getInstance("Person").put("relationships", GsonUtils.GsonToString(familyDic));
    }

    public boolean needShowSegmentNotify(){
        long now = System.currentTimeMillis();
        long lastSegmentNotifyTime = SPUtils.getInstance("Person").getLong("segmentNotifyTime",0);
        // Elapsed milliseconds are turned into seconds and then into whole days by integer
        // division. For example, 23h59m gives 0 days and false, while 24h gives 1 day and true.
        // With the default of 0, a first call gives a very large delta and returns true.
        long delta = (now - lastSegmentNotifyTime)/1000;
        long days = delta/24/60/60;
        if (days>=1){
            return true;
        }else return false;
    }

    public void setNeedShowSegmentNotifyUpdate(){
        // Stores the current time, which restarts the 24-hour window checked above.
        SPUtils.getInstance("Person").put("segmentNotifyTime",System.currentTimeMillis());
    }

    /**
     * 获取本地保存的时间戳信息
     */
    public ChildSaveBean getChildSaveBean(){
        // The key is the bare child id as text, for example "5" for child 5. Both an empty value
        // and JSON that fails to parse give null.
        String castJson =SPUtils.getInstance("Person").getString(ChildUtils.getCurChildId()+"");
        if (TextUtils.isEmpty(castJson)){
            return null;
        }else {
            try {
                return GsonUtils.GsonToBean(castJson,ChildSaveBean.class);
            }catch (Exception e){
                return null;
            }
        }
    }

    /**
     * 记录时间戳
     */
    public void setChildSaveBean(ChildSaveBean bean){
        // A null bean is ignored, so the previously stored value stays.
        if (bean != null) {
            String chatStr = GsonUtils.GsonToString(bean);
            SPUtils.getInstance("Person").put(ChildUtils.getCurChildId()+"",chatStr);
        }
    }
}
