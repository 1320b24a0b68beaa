package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.LocationClient;
import com.welmebex.house.event.LocationUpdateEvent;
import com.welmebex.house.net.HttpApiService;
import com.welmebex.house.net.HttpUtils;
import com.welmebex.house.net.req.FriendPathReq;
import com.welmebex.house.net.res.AllLocationRecordRes.PageInfoDTO.ListDTO;
import com.welmebex.house.utils.SPUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTest {
    private int updates;

    @Subscribe
    public void onUpdate(LocationUpdateEvent event) {
        updates++;
    }

    /** The device's position (longitude 116.3975) and what the Geocoder knows of it. */
    private static void moveTo(double lat, String city) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(116.3975);
        shadowOf(manager).simulateLocation(fix);
        Address address = new Address(Locale.CHINA);
        address.setLocality(city);
        address.setSubLocality("东城区");
        address.setThoroughfare("长安街");
        address.setSubThoroughfare("1号");
        shadowOf(LocationClient.getGeocoder(app)).setFromLocation(Collections.singletonList(address));
    }

    private static List<ListDTO> records(String phone) {
        return HttpUtils.getService(HttpApiService.class).queryUserLocationRecord(new FriendPathReq(1, 20, phone))
                .getData().getPageInfo().getList();
    }

    @Test
    public void firstFixShowsAddressChecksCityAndUploadsLatLon() {
        String phone = loginNewUser();
        EventBus.getDefault().register(this);
        moveTo(39.9087, "北京市");
        App.getIntance().initThreeSDK(); // as StartActivity does after a good config
        launch(MainActivity.class, new Intent());
        waitFor(() -> records(phone).size() == 1);
        settle();
        assertFalse(App.getIntance().locationService.isStart());
        ListDTO r = records(phone).get(0);
        assertEquals(Arrays.asList("39.9087", "116.3975", "北京市东城区长安街1号"), Arrays.asList(r.getLat(), r.getLon(), r.getAddress()));
        assertEquals("北京市东城区长安街1号", App.getIntance().momentAddress);
        assertEquals(1, updates);
        assertFalse((boolean) SPUtils.getParam("is_city_free", false));
        assertNull(dialog()); // a toll user gets no help dialog
    }

    @Test
    public void freeCityUserSeesHelpDialogOnce() {
        loginNewUser();
        moveTo(29.65, "拉萨市");
        MainActivity main = launch(MainActivity.class, new Intent());
        waitFor(() -> dialog() != null);
        assertFalse(APPConfig.isToll());
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("软件定位功能需要双方安装并且授权才能使用"));
        click(main, "确定");
        assertNull(dialog());
        main.showReadHelpDialog();
        assertNull(dialog());
    }

    @Test
    public void uploadNeedsTenMinutesAndThirtyMetres() {
        String phone = loginNewUser();
        moveTo(39.9087, "北京市");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        waitFor(() -> records(phone).size() == 1);
        moveTo(39.9187, "北京市"); // 1 km away, but within 10 minutes
        main.stop().start();
        settle();
        assertEquals(1, records(phone).size());
        SPUtils.setParam("savetime", System.currentTimeMillis() - 11 * 60 * 1000);
        moveTo(39.9088, "北京市"); // 11 m from the uploaded place
        main.stop().start();
        settle();
        assertEquals(1, records(phone).size());
        moveTo(39.9097, "北京市"); // 111 m
        main.stop().start();
        waitFor(() -> records(phone).size() == 2);
        assertEquals("39.9097", records(phone).get(0).getLat()); // newest first
    }

    @Test
    public void noPositionChangesNothing() {
        String phone = loginNewUser();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        EventBus.getDefault().register(this);
        App.getIntance().momentAddress = "旧地址";
        launch(MainActivity.class, new Intent());
        settle();
        assertEquals("旧地址", App.getIntance().momentAddress);
        assertEquals(0, updates);
        assertTrue(records(phone).isEmpty());
    }
}
