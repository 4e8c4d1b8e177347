/*
 * Requests runtime permissions through PermissionX and turns the outcome into HelperCallBack
 * calls. When a denial needs explaining, it shows a reason dialog and calls onReason. Permanently
 * denied permissions lead to a dialog pointing to app settings. The final result calls onGranted
 * when every permission is granted, and otherwise calls onRefuse with the denied list.
 */
package com.uni.baselib.utils.premission;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class PremessionHelper {
    public static void doGetPremession(HelperCallBack callBack, FragmentActivity activity, String... perssion) {
        PermissionX.init(activity)
                .permissions(perssion)
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, "App内部分功能需要您同意以下权限才可以正常使用", "确定", "取消");
                    // onReason runs right after the dialog is requested, before the user answers
                    // it.
                    callBack.onReason();
                })
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "现在设置权限", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        callBack.onGranted();
                    } else {
                        callBack.onRefuse(deniedList);
                    }
                });
    }

    public interface HelperCallBack {
        void onGranted();

        void onReason();

        void onRefuse(List<String> deniedList);
    }
}
