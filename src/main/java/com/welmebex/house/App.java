/*
 * Application class that publishes itself and its context through static getters and sets up SDKs
 * in two stages. onCreate does the light work: app info, ARouter plus an extra route group,
 * toasts, and a Umeng pre-init using keys read from manifest metadata. initThreeSDK is a separate
 * step that creates the LocationService and starts the Baidu map SDK, the full Umeng init and
 * JPush. Until it runs, locationService stays null.
 */
package com.welmebex.house;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.welmebex.house.service.LocationService;
import com.welmebex.house.utils.AppInfoUtils;
import com.welmebex.house.utils.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

public class App extends MultiDexApplication {

    private static App app = null;

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    public static App getIntance() {
        return app;
    }

    private static volatile Context context;
    public LocationService locationService;
    public String momentAddress = "";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded by the init code that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The context is only assigned when it is still null, so the first value stored is kept.
        if (context == null) {
            context = this;
        }
        AppInfoUtils.init(context);
        ARouter.init(this);
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        ToastUtils.init(context);
        String key = AppInfoUtils.metadata("UMENG_KEY");
        String channel = AppInfoUtils.metadata("UMENG_CHANNEL");
        UMConfigure.preInit(this, key, channel);
    }


    public void initThreeSDK() {
        locationService = new LocationService(context);
        //百度地图
        initMap();
        String key = AppInfoUtils.metadata("UMENG_KEY");
        String channel = AppInfoUtils.metadata("UMENG_CHANNEL");
        UMConfigure.init(this, key, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 百度初始化地图
     */
    public void initMap() {
        // First tries the application context. If that throws, it retries with this instance.
        try {
            SDKInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            SDKInitializer.initialize(this);
        }
        //使用国测局坐标 GCJ02
        SDKInitializer.setCoordType(CoordType.GCJ02);
    }
}
