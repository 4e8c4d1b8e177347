/*
 * Keeps the parent's child list, the selected child and a hasChildren flag in the "Person" SPUtils
 * store, as Gson JSON. The read methods check hasChildren before parsing. getChildListNet fetches
 * the list by the user's phone, saves it through setChildList, and posts an instance of a
 * caller-chosen event class. setChildList and removeCurChild keep the selected child in step with
 * the list. When the list becomes empty they clear childList, childId, child and hasChildren
 * together and post ChildNullEvent.
 */
package com.uni.huluzai_parent.utils;

import com.google.gson.reflect.TypeToken;
import com.uni.baselib.base.BaseObserver;
import com.uni.baselib.base.NetConnect;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.person.PersonChildList;
import com.uni.huluzai_parent.person.PersonGetChildModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildUtils {
    public static int PAY_MODE_UNDERLINE = 1;
    public static int PAY_MODE_TIME = 2;
    public static int PAY_MODE_SEGMENT = 3;
    public static int SCHOOL_CAMERA_CLOSE = 0;
    public static int SCHOOL_CAMERA_OPEN = 1;


    /**
     * Returns null when hasChildren is false, so callers must check for null before iterating.
     */
    public static List<LoginBean.ChildListBean> getChildList() {
        if (hasChildren()) {
            return GsonUtils.GsonToBean(SPUtils.getInstance("Person").getString("childList"), new TypeToken<ArrayList<LoginBean.ChildListBean>>() {
            });
        } else return null;
    }

    /**
     * Both classes need an accessible no-arg constructor. If newInstance fails, the stack trace is
     * printed and no event is posted.
     */
    public static void getChildListNet(final Class successClass, final Class errorClass) {
        NetConnect.request(PersonGetChildModel.class).params(UserHelper.getInstance().getPhone()).execute(new BaseObserver<PersonChildList>() {
            @Override
            public void _onStart(Disposable disposable) {

            }

            @Override
            public void _onNext(PersonChildList personChildList) {
                // A null list and an empty list are treated alike, as having no children.
                if (personChildList.getChildren() != null && personChildList.getChildren().size() > 0) {
                    SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(personChildList.getChildren()));
                    setChildList(personChildList.getChildren());
                    SPUtils.getInstance("Person").put("hasChildren", true);
                } else {
                    SPUtils.getInstance("Person").put("childList", "");
                    // A childId of -2 marks that no child is selected. This is the same value
                    // getCurChildId returns in place of -1.
                    SPUtils.getInstance("Person").put("childId",-2);
                    SPUtils.getInstance("Person").put("child", "");
                    SPUtils.getInstance("Person").put("hasChildren", false);
                }
                try {
                    // The event is posted only after the store is updated, so subscribers that
                    // read ChildUtils get the new list.
                    EventBus.getDefault().post(successClass.newInstance());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _onError(String errorMsg) {
                try {
                    // On a network error the stored child data is left unchanged; only the error
                    // event is posted.
                    EventBus.getDefault().post(errorClass.newInstance());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void _onFinish() {

            }
        });
    }

    public static void setChildList(List<LoginBean.ChildListBean> childList) {
        if (childList != null && childList.size() > 0) {
            SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(childList));
            SPUtils.getInstance("Person").put("hasChildren", true);
            // Membership uses ChildListBean's equals. If the selected child is not in the new
            // list, the first entry becomes the selected child.
            if (!childList.contains(getCurChild())) {
                setCurChild(childList.get(0));
            } else {
                // This pass matches by id and re-saves the list's copy. For example, with id 7
                // selected, the entry with id 7 from the fresh list replaces the stored child.
                int curId = getCurChild().getId();
                for (LoginBean.ChildListBean childListBean : childList) {
                    if (childListBean.getId() == curId) {
                        setCurChild(childListBean);
                    }
                }
            }
        }else{
            SPUtils.getInstance("Person").put("hasChildren", false);
            SPUtils.getInstance("Person").put("childList", "");
            SPUtils.getInstance("Person").put("childId",-2);
            SPUtils.getInstance("Person").put("child", "");
            EventBus.getDefault().post(new ChildNullEvent());
        }
    }

    public static void setCurChild(LoginBean.ChildListBean child) {
        // child and its id must be non-null, because intValue is called on the id.
        SPUtils.getInstance("Person").put("childId",child.getId().intValue());
        SPUtils.getInstance("Person").put("child", GsonUtils.GsonToString(child));
    }

    public static LoginBean.ChildListBean getCurChild() {
        // With no children this returns a new empty bean instead of null.
        if (hasChildren()) {
            return GsonUtils.GsonToBean(SPUtils.getInstance("Person").getString("child"), LoginBean.ChildListBean.class);
        } else return new LoginBean.ChildListBean();
    }

    public static int getCurChildId(){
        // A stored -1 is reported as -2, and any other value is passed through. For example, -1
        // becomes -2 and 5 stays 5.
        if (SPUtils.getInstance("Person").getInt("childId")!=-1) {
            return SPUtils.getInstance("Person").getInt("childId");
        } else return -2;
    }

    public static boolean hasChildren() {
        return SPUtils.getInstance("Person").getBoolean("hasChildren");
    }

    /**
     * Removes the selected child from the stored list using equals. It then selects the first
     * remaining child and posts ChildRefreshEvent, or clears everything if none remain.
     */
    public static void removeCurChild() {
        List<LoginBean.ChildListBean> childList = getChildList();
        if (childList != null) {
            childList.remove(getCurChild());
            if (childList.size() > 0) {
                setCurChild(childList.get(0));
                EventBus.getDefault().post(new ChildRefreshEvent());
            } else {
                SPUtils.getInstance("Person").put("childList", "");
                SPUtils.getInstance("Person").put("childId",-2);
                SPUtils.getInstance("Person").put("child", "");
                SPUtils.getInstance("Person").put("hasChildren", false);
                EventBus.getDefault().post(new ChildNullEvent());
            }
            // This runs only when children remain. The empty case is already cleared above and
            // its ChildNullEvent posted there.
            if (childList.size() > 0) {
                // setCurChild has already picked a child from this list, so setChildList finds it
                // and re-saves it by id.
                setChildList(childList);
            }
        }
    }
}
