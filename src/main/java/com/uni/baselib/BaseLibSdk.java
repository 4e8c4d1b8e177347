/*
 * Sets up app-wide libraries in two steps. init stores the Application in a static field, starts
 * ARouter and caches the real screen size. initWithGrant later starts the album loader, sharing,
 * Aria downloads and Umeng analytics. Every initializer reads the static app, so init must run
 * first, and onTerminate tears ARouter down.
 */
package com.uni.baselib;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.arialyy.aria.core.Aria;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uni.baselib.share.ShareSdk;
import com.uni.baselib.utils.LoggerUtils;
import com.uni.baselib.utils.ScreenInfoUtils;
import com.uni.baselib.utils.album.BaseMediaLoader;
import com.uni.baselib.utils.sp.SPUtils;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;

public class BaseLibSdk {
    /**
     * Real screen size in pixels, cached once by init; both stay 0 until it runs.
     */
    public static int screenHeight;
    public static int screenWidth;
    public static Application app;
    public static void init(Application application) {
        app = application;
        LoggerUtils.d(app.getPackageName());
        initARouter();
        initNWatcher();
        screenHeight = ScreenInfoUtils.getRealHeight(app);
        screenWidth = ScreenInfoUtils.getRealWidth(app);
    }

    private static void initNWatcher() {

    }

    private static void initARouter() {
        ARouter.init(app);
    }

    public static void onTerminate() {
        ARouter.getInstance().destroy();
    }


    private static void initAlbum() {
        AlbumConfig config = AlbumConfig.newBuilder(app)
                .setAlbumLoader(new BaseMediaLoader())
                .build();
        Album.initialize(config);
    }

    private static void initLogger() {

    }

    private static void initMMKV() {

    }

    /**
     * Registers this Application with Aria's downloader, then sets the download config's progress
     * update interval to 10.
     */
    private static void initAria() {
        // 初始化Aria下载工具模块
        Aria.download(app)
                .register();// 注册Aria
        Aria.init(app)
                .getDownloadConfig()
                .setUpdateInterval(10);
    }
    public static void initUmeng() {
        // Reads the value saved under "umeng" in the "SETTING" preferences and passes it as
        // UMConfigure.init's second argument; being public, this method still needs init to have
        // set app first.
        String channelId = SPUtils.getInstance("SETTING").getString("umeng");
        UMConfigure.init(app, channelId,
                "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UMConfigure.setProcessEvent(true);
        UMConfigure.setLogEnabled(true);

    }

    public static void initWithGrant() {
        initLogger();
        initAlbum();
        initMMKV();
        initWx();
        initAria();
        initUmeng();
    }
    private static void initWx() {
        ShareSdk.getInstance().init(app);
    }
}
