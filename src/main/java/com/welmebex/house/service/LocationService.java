/*
 * Wraps one Baidu LocationClient built with a default option set: high accuracy, gcj02 coordinates
 * and addresses. Listeners added through registerListener receive fixes once start has been
 * called. setLocationOption stops a running client before applying new options, and the caller
 * must call start again afterwards. Start, stop and option changes are serialized on objLock, but
 * listener calls and isStart are not.
 */
package com.welmebex.house.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：封装百度定位 LocationClient
 */
public class LocationService {
    private final LocationClient client;
    private LocationClientOption mOption;
    private final Object objLock = new Object();

    public LocationService(Context context) {
        synchronized (objLock) {
            client = new LocationClient(context);
            client.setLocOption(getDefaultLocationClientOption());
        }
    }

    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) return false;
        client.registerLocationListener(listener);
        return true;
    }

    public boolean unregisterListener(BDAbstractLocationListener listener) {
        if (listener == null) return false;
        client.unRegisterLocationListener(listener);
        return true;
    }

    /**
     * 设置定位参数，定位中会先停止
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) return false;
        synchronized (objLock) {
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /**
     * 默认参数：高精度、国测局坐标、需要地址
     */
    public LocationClientOption getDefaultLocationClientOption() {
        // mOption is built once and cached, so every later call returns the same object; changing
        // it changes the default for anyone holding it.
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            mOption.setCoorType("gcj02");
            mOption.setIsNeedAddress(true);
        }
        return mOption;
    }

    public String getSDKVersion() {
        return client.getVersion();
    }

    public void start() {
        synchronized (objLock) {
            // Checking isStarted avoids a second start call on a client that is already running.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            client.stop();
        }
    }

    public boolean isStart() {
        return client.isStarted();
    }
}
