/*
 * Checks the "我的" tab of MainActivity and the screens it opens: the account line, the row intents,
 * logout, the customer-service screen and the agreement and privacy pages. For most rows the test
 * reads the Intent recorded by the shadow application without running the target. KefuActivity and
 * WebActivity are opened with nextActivity so their views can be inspected. A test that changes
 * the server's userConfig puts the old value back in finally.
 */
package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welmebex.house.ui.customerview.mypicker.DateUtil;
import com.welmebex.house.ui.activity.location.MyPathActivity;
import com.welmebex.house.ui.activity.login.LoginActivity;
import com.welmebex.house.ui.activity.setting.KefuActivity;
import com.welmebex.house.ui.activity.setting.PayActivity;
import com.welmebex.house.ui.activity.setting.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends AppTest {

    static MainActivity mineTab() {
        // Uses MessagesTest.main, so permissions are granted and start-up has settled before the
        // tab is chosen.
        MainActivity main = MessagesTest.main();
        click(main, "我的");
        return main;
    }

    /** Clicks row and returns the Intent it started. */
    static Intent open(Activity main, String row) {
        click(main, row);
        // getNextStartedActivity removes the Intent it returns, so each call sees only what its
        // own click started, or null if the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String screen(Activity activity) {
        // A List's toString joins items with ", ", so two neighbouring views can be matched as one
        // string. The phone and "普通用户（未开通会员）" appear as "phone, 普通用户（未开通会员）".
        return texts(activity.getWindow().getDecorView()).toString();
    }

    @Test
    public void mineTabShowsAccountAndOpensItsRows() {
        String me = loginNewUser();
        MainActivity main = mineTab();
        assertTrue(screen(main).contains(me + ", 普通用户（未开通会员）"));
        Intent path = open(main, "我的轨迹");
        assertEquals(MyPathActivity.class.getName(), path.getComponent().getClassName());
        // The Intent carries year, a 1-based month and date; zero-padded to 4, 2 and 2 digits they
        // must equal DateUtil.getToday().
        assertEquals(DateUtil.getToday(), String.format("%04d-%02d-%02d", path.getIntExtra("year", 0),
                path.getIntExtra("month", 0), path.getIntExtra("date", 0)));
        assertEquals(PayActivity.class.getName(), open(main, "开通会员").getComponent().getClassName());
        assertEquals(KefuActivity.class.getName(), open(main, "联系客服").getComponent().getClassName());
        // The type extra is 0 for the agreement and 1 for privacy; the default -1 shows up if the
        // extra is missing.
        assertEquals(0, open(main, "用户协议").getIntExtra("type", -1));
        assertEquals(1, open(main, "隐私政策").getIntExtra("type", -1));
    }

    @Test
    public void paidUserIsShownAsVip() {
        String me = loginNewUser();
        becomeVip(me);
        assertTrue(screen(mineTab()).contains("VIP会员"));
    }

    @Test
    public void logoutCancelKeepsUserAndConfirmEndsTokenAndOpensLogin() {
        String me = loginNewUser();
        MainActivity main = mineTab();
        click(main, "退出登录");
        click(main, "取消");
        assertNull(dialog());
        // Cancelling keeps the user logged in.
        assertEquals(me, APPConfig.getUserName());

        click(main, "退出登录");
        click(main, "确定");
        waitFor(main::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Confirming logout clears the stored user name to "".
        assertEquals("", APPConfig.getUserName());
        assertFalse(api().queryFriend(me, 0, 30).isSuccess());   // the old token is refused
    }

    @Test
    public void kefuShowsConfiguredQqCopiesItAndBackCloses() {
        loginNewUser();
        click(mineTab(), "联系客服");
        Activity kefu = nextActivity();
        // The number shown is the kfqq value the server gives at login.
        assertTrue(screen(kefu).contains("800012345"));
        click(kefu, "复制");
        ClipboardManager clip = (ClipboardManager) kefu.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clip.getText().toString());
        assertEquals("联系客服已复制", ShadowToast.getTextOfLatestToast());
        kefu.findViewById(R.id.iv_back).performClick();
        assertTrue(kefu.isFinishing());
    }

    @Test
    public void kefuFallsBackToDefaultAddressForPlaceholderOrMissingQq() {
        // Keeps the old value so finally can put it back.
        Object kfqq = server.userConfig().get("kfqq");
        try {
            server.userConfig().put("kfqq", "100000001");
            // Round one uses the value "100000001", round two has no kfqq at all; both must show
            // the default address.
            for (int i = 0; i < 2; i++) {
                // A fresh login each round makes the app read the changed config.
                loginNewUser();
                assertTrue(screen(launch(KefuActivity.class, new Intent())).contains("service@mail.example"));
                server.userConfig().remove("kfqq");   // next: absent from the login config
            }
        } finally {
            server.userConfig().put("kfqq", kfqq);
        }
    }

    @Test
    public void webPagesShowAgreementOrPrivacyWithJsInterfaceAndBackCloses() {
        loginNewUser();
        MainActivity main = mineTab();
        click(main, "用户协议");
        Activity web = nextActivity();
        WebView view = web.findViewById(R.id.webview);
        assertTrue(screen(web).contains("用户协助"));
        assertEquals("file:///android_asset/agreement.html", shadowOf(view).getLastLoadedUrl());
        // The JavaScript interface registered as "LocationObject" is taken from the shadow WebView
        // and called directly from Java.
        WebActivity.JsInterface js = (WebActivity.JsInterface) shadowOf(view).getJavascriptInterface("LocationObject");
        assertEquals("定位找人", js.getAppName());
        assertEquals("示例科技有限公司", js.getCompanyName());
        web.findViewById(R.id.iv_back).performClick();
        assertTrue(web.isFinishing());

        click(main, "隐私政策");
        web = nextActivity();
        assertTrue(screen(web).contains("隐私政策"));
        // The privacy page is loaded from a server URL with app name and company as query
        // parameters, left unencoded.
        assertEquals("http://privacy.example:8095/webapi/index/privacyHw?appName=定位找人&company=示例科技有限公司",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
