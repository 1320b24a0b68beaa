/** Stand-in for the Baidu location SDK's LocationClient: reports the device position from Android's LocationManager (address parts from Geocoder) to its listeners on the main thread. */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private final Runnable report = this::report;
    private static Context geocoderContext;
    private static Geocoder geocoder;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public synchronized void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * In this stub start posts a single report, while the Baidu SDK can keep reporting at the
     * interval set by the option's scan span.
     */
    public void start() {
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }

    // the Geocoder every client of this application uses; tests set its answers through Robolectric's ShadowGeocoder
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (geocoder == null || geocoderContext != app) {
            geocoderContext = app;
            geocoder = new Geocoder(app, Locale.CHINA);
        }
        return geocoder;
    }

    public String getVersion() {
        return "stand-in 1.0";
    }

    private void report() {
        if (!started) return;
        BDLocation location = locate();
        List<BDAbstractLocationListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (BDAbstractLocationListener listener : copy) {
            listener.onReceiveLocation(location);
        }
    }

    /**
     * In this stub the report comes only from the device's cached last-known fix, so with no
     * cached fix it keeps TypeCriteriaException and no coordinates. The Baidu SDK instead runs its
     * own positioning.
     */
    private BDLocation locate() {
        BDLocation bd = new BDLocation();
        Location fix = lastKnownLocation();
        long time = fix != null && fix.getTime() > 0 ? fix.getTime() : System.currentTimeMillis();
        bd.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
        if (fix == null) {
            bd.locTypeDescription = "无法获取有效定位依据";
            return bd;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        bd.locType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        bd.locTypeDescription = gps ? "GPS定位成功" : "网络定位成功";
        bd.latitude = fix.getLatitude();
        bd.longitude = fix.getLongitude();
        bd.radius = fix.getAccuracy();
        bd.direction = fix.hasBearing() ? fix.getBearing() : -1;
        bd.speed = fix.getSpeed() * 3.6f;
        bd.hasAltitude = fix.hasAltitude();
        if (bd.hasAltitude) bd.altitude = fix.getAltitude();
        if (fix.getExtras() != null) bd.satelliteNumber = fix.getExtras().getInt("satellites", -1);
        if (gps && fix.hasAccuracy()) bd.gpsAccuracyStatus = fix.getAccuracy() <= 10 ? 1 : fix.getAccuracy() <= 50 ? 2 : 3;
        if (option.isNeedAddress) fillAddress(bd);
        return bd;
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        for (String provider : providers) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) return location;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider: try the next one
            }
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    private void fillAddress(BDLocation bd) {
        List<Address> found;
        try {
            found = getGeocoder(context).getFromLocation(bd.latitude, bd.longitude, 1);
        } catch (Exception e) {
            return;
        }
        if (found == null || found.isEmpty()) return;
        Address a = found.get(0);
        bd.country = text(a.getCountryName());
        bd.countryCode = text(a.getCountryCode());
        bd.province = text(a.getAdminArea());
        bd.city = text(a.getLocality());
        bd.district = text(a.getSubLocality());
        bd.street = text(a.getThoroughfare());
        bd.streetNumber = text(a.getSubThoroughfare());
        bd.addrStr = bd.country + bd.province + bd.city + bd.district + bd.street + bd.streetNumber;
        String feature = a.getFeatureName();
        if (feature != null && !feature.isEmpty() && !feature.equals(a.getSubThoroughfare())) {
            bd.poiList.add(new Poi(feature, ""));
            bd.locationDescribe = "在" + feature + "附近";
        }
        if (a.getPremises() != null && !a.getPremises().isEmpty()) {
            bd.poiRegion = new PoiRegion("内", a.getPremises(), "");
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
