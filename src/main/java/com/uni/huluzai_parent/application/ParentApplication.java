/*
 * On start, the application initialises BaseLibSdk with itself and then writes fixed values under
 * the SETTING and SYSTEM preference names. On termination it hands teardown to BaseLibSdk.
 */
package com.uni.huluzai_parent.application;

import android.app.Application;

import com.uni.baselib.BaseLibSdk;
import com.uni.baselib.utils.sp.SPUtils;

public class ParentApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        BaseLibSdk.init(this);
        SPUtils.getInstance("SETTING").put("umeng","YOUR_UMENG_APP_KEY");
        SPUtils.getInstance("SYSTEM").put("system","parent");
        SPUtils.getInstance("SYSTEM").put("folders","Huluzai");
        SPUtils.getInstance("SYSTEM").put("package","uni.huluzai");

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated processes, so this teardown does not run on
        // real devices.
        BaseLibSdk.onTerminate();
    }
}
