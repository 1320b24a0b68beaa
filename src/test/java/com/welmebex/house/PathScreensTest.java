/*
 * Checks the friend-path and my-path screens. These cover the path list, the Baidu map overlays
 * drawn for a track, the date pickers, navigation to an installed map app and deleting a friend.
 * record() seeds server locations at latitude 39.90 with a chosen longitude, day, time and
 * address, so points are told apart by longitude and rows by address. query() picks dates, taps
 * the query button, waits for the overlays to change and counts the points drawn. tap() and
 * pickDate() idle the main looper after each step, so UI callbacks run as they would between real
 * taps.
 */
package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.welmebex.house.event.LocationUpdateEvent;
import com.welmebex.house.net.res.AllLocationRecordRes;
import com.welmebex.house.ui.activity.location.FriendPathActivity;
import com.welmebex.house.ui.activity.location.MyPathActivity;
import com.welmebex.house.ui.activity.setting.PayActivity;
import com.welmebex.house.ui.adapter.PathAdapter;
import com.welmebex.house.utils.JumpUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PathScreensTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so both days are computed afresh for each test.
     */
    private final Calendar today = Calendar.getInstance();
    private final Calendar yesterday = Calendar.getInstance();

    {
        // Moves only the second Calendar back one day; `today` keeps the current date.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
    }

    @Test
    public void friendPathFromFriendListShowsTheFriendAndDeleteDropsThem() {
        String b = loginNewUser();
        // a logs in last, so the screens below show a's view of friend b.
        String a = loginNewUser();
        befriend(a, b);
        record(b, "116.30", yesterday, "08:00:00", "B公司");
        record(b, "116.31", today, "00:00:01", "B家");
        // a's own record is also dated today; the row check below shows only b's rows are listed.
        record(a, "121.30", today, "00:00:02", "A家");
        MainActivity main = launch(MainActivity.class, new Intent());
        // Waits until the friend list has a row with a detail view.
        waitFor(() -> main.findViewById(R.id.ll_detail) != null);
        tap(main, R.id.ll_detail);
        Activity path = nextActivity();
        TextView address = path.findViewById(R.id.tv_ta_address);
        // Waits for both the navigation label and the friend's latest address to be shown.
        waitFor(() -> texts(path.getWindow().getDecorView()).contains("去这里") && address.length() > 0);
        assertEquals("历史轨迹", ((TextView) path.findViewById(R.id.title)).getText().toString());
        assertEquals(b, ((TextView) path.findViewById(R.id.tv_friend_name)).getText().toString());
        assertEquals("B家", address.getText().toString());
        assertEquals(Collections.singletonList("B家"), rows(path)); // today's records are the friend's

        tap(path, R.id.tv_delete);
        click(path, "确定");
        waitFor(path::isFinishing);
        // The friendship is gone on the server as well as on the screen.
        assertTrue(server.friends().stream().noneMatch(r -> b.equals(r.get("friendUsername"))));
        waitFor(() -> texts(main.getWindow().getDecorView()).contains("暂无数据"));
        assertFalse(texts(main.getWindow().getDecorView()).contains(b));
    }

    @Test
    public void friendPathListsAllBehindTheTollAndDrawsThePickedDays() {
        String b = loginNewUser();
        String a = loginNewUser();
        befriend(a, b);
        record(b, "116.30", yesterday, "08:00:00", "B公司");
        record(b, "116.31", today, "00:00:01", "B家");
        FriendPathActivity path = openFriendPath(b);
        // By default only today's records are listed: one row.
        waitFor(() -> rows(path).size() == 1);
        // rb_my_1 lists all records, adding yesterday's; the newest, "B家", comes first.
        tap(path, R.id.rb_my_1);
        waitFor(() -> rows(path).size() == 2);
        assertEquals("B家", rows(path).get(0));

        // For a non-VIP user, the query opens PayActivity instead of drawing the track.
        tap(path, R.id.tv_query_path);
        assertEquals(PayActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        becomeVip(a);
        tap(path, R.id.tv_query_path);
        settle();
        assertEquals(2, rows(path).size()); // replaced, not appended

        // The start is set to yesterday and the end stays today, so both of b's points are drawn.
        assertEquals(2, query(path, R.id.tv_start_time, yesterday)); // the friend's track, yesterday to today
        // The label is the 1-based month, "月", the day and "日".
        assertEquals((yesterday.get(Calendar.MONTH) + 1) + "月" + yesterday.get(Calendar.DAY_OF_MONTH) + "日",
                ((TextView) path.findViewById(R.id.tv_start_time)).getText().toString());
        BaiduMap map = ((MapView) path.findViewById(R.id.bmapView)).getMap();
        // Overlay 0 is the polyline; 1 and 2 are the start and end markers, as the my-path test
        // shows.
        assertEquals(116.30, ((Marker) map.getOverlays().get(1)).getPosition().longitude, 1e-9);
        assertEquals(116.31, ((Marker) map.getOverlays().get(2)).getPosition().longitude, 1e-9);
        Calendar before = Calendar.getInstance();
        // Two days back has no records, so both pickers are set to it.
        before.add(Calendar.DAY_OF_MONTH, -2);
        pickDate(path, R.id.tv_start_time, before);
        pickDate(path, R.id.tv_end_time, before);
        tap(path, R.id.tv_query_path);
        waitFor(() -> dialog() != null && texts(dialog().getWindow().getDecorView()).contains("TA在该日没有轨迹信息"));
        // The old track is cleared from the map when a query returns no points.
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void friendPathNavigatesToTheNewestPointAndAFailedDeleteStays() {
        String b = loginNewUser();
        // The new user logged in here is the one viewing b.
        befriend(loginNewUser(), b);
        FriendPathActivity path = openFriendPath(b);
        settle();
        // Clears earlier toasts so the next check sees only the one from the gps tap.
        ShadowToast.reset();
        tap(path, R.id.tv_gps);
        // With no records there is nowhere to navigate to.
        assertEquals("暂无位置信息", ShadowToast.getTextOfLatestToast());
        record(b, "116.30", today, "00:00:01", "B公司");
        record(b, "116.31", today, "00:00:02", "B家");
        // Reloads the list so the new records, newest last inserted, are picked up.
        tap(path, R.id.rb_my_1);
        waitFor(() -> rows(path).size() == 2);

        tap(path, R.id.tv_gps);
        // With no map app installed, tapping gps only shows a toast.
        assertEquals("未安装地图", ShadowToast.getTextOfLatestToast());
        install("com.autonavi.minimap");
        // With both packages installed, the intent targets the Baidu map package.
        install("com.baidu.BaiduMap");
        tap(path, R.id.tv_gps);
        Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", nav.getPackage());
        // Leads to the newest point: latitude 39.90 prints as 39.9, with 116.31 as longitude. The
        // data string is the assertion message.
        assertTrue(nav.getDataString(), nav.getDataString().contains("latlng:39.9,116.31"));

        tap(path, R.id.tv_delete);
        click(path, "确定");
        // The friendship id is "999999" from openFriendPath, so the server refuses the delete and
        // the screen stays open.
        waitFor(() -> "好友不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(path.isFinishing());
    }

    @Test
    public void myTrackFromMineTabDrawsTodayAndFollowsTheAddress() {
        String a = loginNewUser();
        record(a, "116.30", today, "00:00:01", "A1");
        record(a, "116.40", today, "00:00:02", "A2");
        // Set before launch; the address view starts with this value.
        App.getIntance().momentAddress = "北京市海淀区";
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, "我的");
        click(main, "我的轨迹");
        Activity path = nextActivity();
        BaiduMap map = ((MapView) path.findViewById(R.id.bmapView)).getMap();
        // Two records give one polyline and two markers, so 3 overlays.
        waitFor(() -> map.getOverlays().size() == 3);
        Polyline line = (Polyline) map.getOverlays().get(0);
        assertEquals(116.30, line.getPoints().get(0).longitude, 1e-9);
        Marker start = (Marker) map.getOverlays().get(1);
        Marker end = (Marker) map.getOverlays().get(2);
        assertEquals(R.drawable.ic_start_point, start.getIcon().getResourceId());
        assertEquals(116.30, start.getPosition().longitude, 1e-9);
        assertEquals(R.drawable.ic_end_point, end.getIcon().getResourceId());
        assertEquals(116.40, end.getPosition().longitude, 1e-9);
        // The map centres on the midpoint of the track: (116.30 + 116.40) / 2 = 116.35, at zoom
        // 16.
        assertEquals(116.35, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(16f, map.getMapStatus().zoom, 0);

        TextView address = path.findViewById(R.id.tv_address);
        assertEquals("北京市海淀区", address.getText().toString());
        App.getIntance().momentAddress = "北京市朝阳区";
        // The event is posted on the test's main thread and the view changes before post returns.
        EventBus.getDefault().post(new LocationUpdateEvent());
        assertEquals("北京市朝阳区", address.getText().toString());
    }

    @Test
    public void pastDayIsReadBackFromRoomButTodayAndRangesAskTheServer() {
        String a = loginNewUser();
        becomeVip(a);
        record(a, "116.30", yesterday, "08:00:00", "A1");
        record(a, "116.31", yesterday, "09:00:00", "A2");
        // Opens my path for today directly, without going through the tab.
        JumpUtils.goMyPath(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        MyPathActivity path = (MyPathActivity) nextActivity();
        waitFor(() -> dialog() != null);
        // a has no records for today yet, so the screen opens with the no-track dialog.
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("TA在该日没有轨迹信息"));
        click(path, "确定");

        pickDate(path, R.id.tv_start_time, yesterday);
        // Start and end are both yesterday: A1 and A2, so 2 points.
        assertEquals(2, query(path, R.id.tv_end_time, yesterday));
        record(a, "116.32", yesterday, "10:00:00", "A3");
        assertEquals(2, query(path, R.id.tv_end_time, yesterday)); // from Room: the server has three
        // A range from yesterday to today goes to the server: A1 to A3, 3 points.
        assertEquals(3, query(path, R.id.tv_start_time, yesterday, R.id.tv_end_time, today)); // range
        record(a, "116.33", today, "00:00:01", "A4");
        // The start is still yesterday from the last query, so the range now holds A1 to A4: 4
        // points.
        assertEquals(4, query(path, R.id.tv_end_time, today));
        record(a, "116.34", today, "00:00:02", "A5");
        // Start and end are now both today: A4 and A5, 2 points.
        assertEquals(2, query(path, R.id.tv_start_time, today)); // today is not kept
        record(a, "116.35", today, "00:00:03", "A6");
        // A6 appears at once, so today's track was fetched again from the server.
        assertEquals(3, query(path, R.id.tv_start_time, today));
    }

    /** Picks dates (view id, day pairs), taps 历史轨迹 and counts the points the map draws next. */
    private static int query(Activity path, Object... pickerAndDay) {
        // Takes (view id, day) pairs. An odd count throws ArrayIndexOutOfBoundsException and a
        // wrong type throws ClassCastException.
        for (int i = 0; i < pickerAndDay.length; i += 2) pickDate(path, (Integer) pickerAndDay[i], (Calendar) pickerAndDay[i + 1]);
        BaiduMap map = ((MapView) path.findViewById(R.id.bmapView)).getMap();
        // Keeps the last overlay so a redraw can be seen even when the number of overlays stays
        // the same.
        Overlay before = map.getOverlays().isEmpty() ? null : map.getOverlays().get(map.getOverlays().size() - 1);
        tap(path, R.id.tv_query_path);
        // Waits until the last overlay is a new object, which means the map was redrawn for this
        // query.
        waitFor(() -> !map.getOverlays().isEmpty() && map.getOverlays().get(map.getOverlays().size() - 1) != before);
        Overlay first = map.getOverlays().get(0);
        // When overlay 0 is not a Polyline, the track is counted as a single point.
        return first instanceof Polyline ? ((Polyline) first).getPoints().size() : 1;
    }

    /** Taps a view and lets the main looper run, as between a user's taps. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks posted by the click before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the shown date picker's wheels to day as a user would, then confirms. */
    private static void pickDate(Activity activity, int label, Calendar day) {
        tap(activity, label);
        List<NumberPicker> wheels = new ArrayList<>();
        // Collects the wheels in view-tree order; the loop below takes them as year, month and
        // day.
        collectWheels(dialog().getWindow().getDecorView(), wheels);
        // Calendar months are 0-based, so 1 is added to match the month wheel.
        int[] value = {day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH)};
        for (int i = 0; i < 3; i++) {
            wheels.get(i).setValue(value[i]);
            // setValue does not call the change listener, so the listener is called directly, with
            // 0 as the old value.
            NumberPicker.OnValueChangeListener listener = shadowOf(wheels.get(i)).getOnValueChangeListener();
            if (listener != null) listener.onValueChange(wheels.get(i), 0, value[i]);
        }
        click(activity, "确定");
        // Lets the confirmed date reach the screen before the next pick or query.
        settle();
    }

    private static void collectWheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectWheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The addresses in the path list. */
    private static List<String> rows(Activity path) {
        List<String> out = new ArrayList<>();
        RecyclerView list = path.findViewById(R.id.rv_path);
        // Reads the adapter's data, not the drawn views, so rows scrolled off screen are counted
        // too.
        for (AllLocationRecordRes.PageInfoDTO.ListDTO row : ((PathAdapter) list.getAdapter()).getData()) out.add(row.getAddress());
        return out;
    }

    private static FriendPathActivity openFriendPath(String friend) {
        // The request id comes from the server's friends row for this friend; get() throws if
        // there is none.
        Object request = server.friends().stream().filter(r -> friend.equals(r.get("friendUsername"))).findFirst().get().get("friendRequestId");
        JumpUtils.goFriendPath(friend, "999999", String.valueOf(request)); // no such friendship id
        return (FriendPathActivity) nextActivity();
    }

    private static void record(String user, String lon, Calendar day, String time, String address) {
        // The pattern ends in a space, so the day and time join as "yyyy-MM-dd HH:mm:ss", for
        // example yesterday plus "08:00:00".
        server.addLocationRecord(user, lon, "39.90", address, new SimpleDateFormat("yyyy-MM-dd ").format(day.getTime()) + time);
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registers the package with the shadow PackageManager, so the app sees it as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
