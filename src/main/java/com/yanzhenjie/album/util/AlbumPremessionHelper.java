/*
 * Wraps a PermissionX request in a three-way callback: the caller passes a HelperCallBack, an
 * activity and permission names, and the final result arrives through onGranted or onRefuse. When
 * PermissionX asks for an explanation, a reason dialog is shown and onReason fires first.
 */
package com.yanzhenjie.album.util;

import androidx.appcompat.app.AppCompatActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.List;

public class AlbumPremessionHelper {

    public interface HelperCallBack {
        void onGranted();

        void onReason();

        void onRefuse(List<String> deniedList);
    }

    public static void doGetPremession(HelperCallBack back, AppCompatActivity activity, String... permissions) {
        PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason((scope, deniedList) -> {
                    scope.showRequestReasonDialog(deniedList, "App内部分功能需要您同意以下权限才可以正常使用", "确定", "取消");
                    back.onReason();
                })
                .onForwardToSettings((scope, deniedList) ->
                        scope.showForwardToSettingsDialog(deniedList, "您需要去应用程序设置当中手动开启权限", "现在设置", "取消"))
                .request((allGranted, grantedList, deniedList) -> {
                    // A partial grant still goes to onRefuse, with only the refused names in
                    // deniedList.
                    if (allGranted) {
                        back.onGranted();
                    } else {
                        back.onRefuse(deniedList);
                    }
                });
    }
}
