package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.house.net.req.FriendTypeReq;
import com.welmebex.house.net.res.AllLocationRecordRes;
import com.welmebex.house.ui.activity.location.FriendActivity;
import com.welmebex.house.ui.activity.location.FriendPathActivity;
import com.welmebex.house.ui.activity.location.MyPathActivity;
import com.welmebex.house.ui.activity.setting.PayActivity;
import com.welmebex.house.ui.adapter.PathAdapter;
import com.welmebex.house.utils.SPUtils;

import io.reactivex.plugins.RxJavaPlugins;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsTabTest extends AppTest {
    private static final String DAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    static Map<String, Object> friendRow(String user, String friend) {
        return server.friends().stream().filter(r -> user.equals(r.get("username")) && friend.equals(r.get("friendUsername")))
                .findFirst().get();
    }

    static MainActivity open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = launch(MainActivity.class, new Intent());
        settle();
        return main;
    }

    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        if (list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getChildCount(); i++) out.add(String.join(" ", texts(list.getChildAt(i))));
        return out;
    }

    static void clickRow(RecyclerView list, int position, int id) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        settle();
    }

    static <V extends View> V tab(MainActivity main, int id) {
        return main.getSupportFragmentManager().findFragmentByTag("friendFragment").requireView().findViewById(id);
    }

    static boolean shown(MainActivity main, String tag) {
        return !main.getSupportFragmentManager().findFragmentByTag(tag).isHidden();
    }

    @Test
    public void mainOpensOnFriendsTabSwitchesTabsAndBackGoesToBackground() {
        loginNewUser();
        MainActivity main = open();
        assertTrue(shown(main, "friendFragment"));
        click(main, "消息");
        assertTrue(shown(main, "messageFragment") && !shown(main, "friendFragment"));
        click(main, "我的");
        assertTrue(shown(main, "mineFragment") && !shown(main, "messageFragment"));
        click(main, "好友");
        assertTrue(shown(main, "friendFragment") && !shown(main, "mineFragment"));
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
        assertEquals(3, fragmentsAfterRecreate(MainActivity.class));
    }

    @Test
    public void friendActivityShowsFriendsTabAndBackClosesIt() {
        loginNewUser();
        FriendActivity activity = launch(FriendActivity.class, new Intent());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("+ 添加好友"));
        click(activity, "申请定位权限");
        grantAsked(activity);
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, fragmentsAfterRecreate(FriendActivity.class));
    }

    /** The user allows what the permission request asked for; the app must not fail on the answer. */
    static void grantAsked(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        RxJavaPlugins.reset();
        assertEquals(new ArrayList<>(), errors);
        settle();
    }

    @Test
    public void friendListFiltersByTypeChangesTypeAndOpensPath() {
        String b = loginNewUser(), c = loginNewUser(), a = loginNewUser();
        server.addLocationRecord(b, "116.30", "39.90", "北京市海淀区", DAY + " 08:00:00");
        befriend(a, b);
        befriend(a, c);
        MainActivity main = open();
        RecyclerView list = tab(main, R.id.recyclerview);
        assertEquals(Arrays.asList(c + " 未知", b + " 北京市海淀区 未知"), rows(list));

        clickRow(list, 1, R.id.tv_type);
        click(main, "同事");
        click(main, "确定");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(Arrays.asList(c + " 未知", b + " 北京市海淀区 同事"), rows(list));

        click(main, "同事");
        settle();
        assertEquals(Arrays.asList(b + " 北京市海淀区 同事"), rows(list));
        clickRow(list, 0, R.id.ll_detail);
        Intent path = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Map<String, Object> row = friendRow(a, b);
        assertEquals(FriendPathActivity.class.getName(), path.getComponent().getClassName());
        assertEquals(Arrays.asList(b, "" + row.get("id"), "" + row.get("friendRequestId")),
                Arrays.asList(path.getStringExtra("userName"), path.getStringExtra("id"), path.getStringExtra("requestId")));

        click(main, "亲戚");
        settle();
        assertTrue(rows(list).isEmpty());
        // the empty view stays while my records load and after coming back from them
        click(main, "我的记录");
        click(main, "全部");
        click(main, "好友定位");
        settle();
        assertEquals(View.VISIBLE, tab(main, R.id.ll_empty_data).getVisibility());
        // a failed load of my records leaves the friends list as it is
        click(main, "全部");
        settle();
        SPUtils.setParam("token", "expired");
        click(main, "我的记录");
        click(main, "今天");
        settle();
        click(main, "好友定位");
        assertEquals(2, rows(list).size());
        assertEquals(View.GONE, tab(main, R.id.ll_empty_data).getVisibility());
    }

    @Test
    public void typeChangeReloadsTheOtherFilterAndAFailedChangeIsToasted() {
        String b = loginNewUser(), c = loginNewUser(), a = loginNewUser();
        befriend(a, b);
        befriend(a, c);
        api().updateFriendType(new FriendTypeReq(String.valueOf(friendRow(a, b).get("id")), "4"));
        MainActivity main = open();
        RecyclerView list = tab(main, R.id.recyclerview);
        click(main, "其他");
        settle();
        assertEquals(Arrays.asList(b + " 其他"), rows(list));
        clickRow(list, 0, R.id.tv_type);
        click(main, "同学");
        click(main, "确定");
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertTrue(rows(list).isEmpty());

        click(main, "全部");
        settle();
        Map<String, Object> row = friendRow(c, a);
        login(c);
        api().deleteFriend((Long) row.get("id"), (Long) row.get("friendRequestId"));
        login(a);
        clickRow(list, 0, R.id.tv_type);
        click(main, "确定");
        waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void addFriend(MainActivity main, String phone) {
        click(main, "+ 添加好友");
        ((EditText) dialog().findViewById(R.id.et_phone)).setText(phone);
        click(main, "立即定位");
        settle();
    }

    static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static String dialogPrompt() {
        return ((TextView) dialog().findViewById(R.id.dialog_prompt)).getText().toString();
    }

    @Test
    public void addFriendSendsTheRequest() {
        String b = loginNewUser(), a = loginNewUser();
        becomeVip(a);
        MainActivity main = open();
        addFriend(main, b);
        assertEquals("您的好友请求已经发送成功", dialogPrompt());
        Map<String, Object> r = server.friendRequests().get(server.friendRequests().size() - 1);
        assertEquals(a + ">" + b + " 0", r.get("fromUsername") + ">" + r.get("toUsername") + " " + r.get("status"));
    }

    @Test
    public void addFriendAsksForLocationPermissionFirst() {
        loginNewUser();
        MainActivity main = launch(MainActivity.class, new Intent());
        click(main, "+ 添加好友");
        click(main, "申请定位权限");
        grantAsked(main);
        click(main, "+ 添加好友");
        assertTrue(dialog().findViewById(R.id.et_phone) != null);
    }

    @Test
    public void addFriendChecksNumberPurchaseAndRegistration() {
        String b = loginNewUser(), a = loginNewUser();
        befriend(a, b);
        MainActivity main = open();
        for (String wrong : new String[]{"", "1380013800"}) {
            addFriend(main, wrong);
            assertEquals("您输入的手机号码不正确", ShadowToast.getTextOfLatestToast());
        }
        addFriend(main, newPhone());
        assertEquals(PayActivity.class.getName(), started());
        dialog().dismiss();

        becomeVip(a);
        addFriend(main, a);
        assertEquals(MyPathActivity.class.getName(), started());
        dialog().dismiss();
        addFriend(main, newPhone());
        assertEquals("对方还未注册本软件", dialogPrompt());
        addFriend(main, b);
        assertEquals("对方已经是您的好友", dialogPrompt());
        assertEquals(1, server.friendRequests().stream().filter(r -> a.equals(r.get("fromUsername"))).count());
    }

    /** Scrolls the records to their end until no more load; returns the addresses, none listed twice. */
    static List<String> allRecords(RecyclerView records) {
        int count = -1;
        while (count != records.getAdapter().getItemCount()) {
            count = records.getAdapter().getItemCount();
            records.scrollToPosition(count - 1);
            settle();
        }
        List<String> out = new ArrayList<>();
        for (AllLocationRecordRes.PageInfoDTO.ListDTO item : ((PathAdapter) records.getAdapter()).getData()) out.add(item.getAddress());
        assertEquals(out.size(), new HashSet<>(out).size());
        return out;
    }

    @Test
    public void myRecordsTodayAndAllPageByPageWithoutRepeats() {
        String a = loginNewUser();
        for (int i = 0; i < 25; i++) server.addLocationRecord(a, "116.3", "39.9", "今天" + i, DAY + String.format(" 08:%02d:00", i));
        for (int i = 0; i < 5; i++) server.addLocationRecord(a, "116.3", "39.9", "以前" + i, "2020-01-0" + (i + 1) + " 08:00:00");
        MainActivity main = open();
        click(main, "我的记录");
        RecyclerView records = tab(main, R.id.rv_path);
        List<String> today = allRecords(records);
        assertEquals(25, today.size());
        assertEquals("今天24", today.get(0));
        click(main, "全部");
        assertEquals(30, allRecords(records).size());
        click(main, "今天");
        assertEquals(today, allRecords(records));
    }

    @Test
    public void mapChooserStartsAnInstalledMapAppAndToastsAMissingOne() {
        String a = loginNewUser();
        server.addLocationRecord(a, "116.30", "39.90", "北京市海淀区", DAY + " 08:00:00");
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        baidu.applicationInfo = new ApplicationInfo();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        MainActivity main = open();
        click(main, "我的记录");
        RecyclerView records = tab(main, R.id.rv_path);
        settle();
        clickRow(records, 0, R.id.tv_go_path);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", map.getPackage());
        assertTrue(map.getDataString(), map.getDataString().contains("latlng:39.9,116.3"));

        clickRow(records, 0, R.id.tv_go_path);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("未安装地图", ShadowToast.getTextOfLatestToast());
    }
}
