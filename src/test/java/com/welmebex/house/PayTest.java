/*
 * Checks PayActivity: the product list and prompt, order creation, and how the WeChat pay result
 * and order polling end. ShadowWXAPIFactory wraps the SDK's IWXAPI in a proxy that records the
 * PayReq passed to sendReq. weChatAnswers delivers a PayResp to WXPayEntryActivity through the
 * SDK's message channel, so a test can run from order creation to callback. confirm() links screen
 * and server by taking the order id from PayViewModel and finding that row in server.orders().
 */
package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welmebex.house.ui.activity.setting.PayActivity;
import com.welmebex.house.ui.activity.setting.WebActivity;
import com.welmebex.house.ui.viewmodel.PayViewModel;
import com.welmebex.house.utils.SPUtils;
import com.welmebex.house.wxapi.WXPayEntryActivity;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {

    /** Notes what the app hands to the WeChat SDK's sendReq; the real SDK does the rest (robolectric.properties). */
    @Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
    public static class ShadowWXAPIFactory {
        /**
         * Volatile because sendReq may run off the test thread while the test polls it; tests set
         * it to null before confirming.
         */
        static volatile PayReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // Calls the three-argument overload, which this shadow does not replace, so it does
            // not call itself again.
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
                // Every call is forwarded to the real api after sendReq's argument is recorded;
                // the cast expects a PayReq.
                if (m.getName().equals("sendReq")) sent = (PayReq) args[0];
                return m.invoke(api, args);
            });
        }
    }

    private static PayActivity openPay() {
        PayActivity pay = launch(PayActivity.class, new Intent());
        // The screen is ready when all three product rows are laid out.
        waitFor(() -> ((RecyclerView) pay.findViewById(R.id.recyclerview)).getChildCount() == 3);
        return pay;
    }

    /** Confirms; the server's row of the order, once the screen has the order. */
    private static Map<String, Object> confirm(PayActivity pay) {
        PayViewModel model = ViewModelProviders.of(pay).get(PayViewModel.class);
        // Keeps the previous value so the wait sees a new order, even after an earlier confirm on
        // the same screen.
        Object before = model.createOrderLiveData.getValue();
        click(pay, "确认支付");
        waitFor(() -> model.createOrderLiveData.getValue() != before);
        String id = model.createOrderLiveData.getValue().getData().getOrderVo().getId();
        // Compared as strings because the view model's id is a String while the server row's id is
        // a Long.
        return server.orders().stream().filter(o -> id.equals(o.get("id").toString())).findFirst().get();
    }

    /** WeChat hands its pay response to the app's WXPayEntryActivity. */
    private static void weChatAnswers(int errCode) {
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The wrapper reports WeChat's package name, so the message appears to come from WeChat.
        MMessageActV2.send(new ContextWrapper(app) { // sent as WeChat
            @Override public String getPackageName() { return "com.tencent.mm"; }
        }, args);
        // The shadow only records the started Intent; the test adds the token extra and launches
        // WXPayEntryActivity, which must finish after handling the response.
        Intent intent = shadowOf(app).getNextStartedActivity()
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        assertTrue(launch(WXPayEntryActivity.class, intent).isFinishing());
    }

    private static int nameColor(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_product_name)).getCurrentTextColor();
    }

    @Test
    public void tollGateOpensProductsPromptAndAgreement() {
        loginNewUser();
        // A non-VIP user who tries to add a friend is sent to PayActivity.
        launch(MainActivity.class, new Intent()).addFriend(newPhone());
        assertTrue(nextActivity() instanceof PayActivity);
        PayActivity pay = openPay();
        assertEquals(pay.getResources().getStringArray(R.array.tv_pay_prompt)[1], // server's isPayPrompt "1"
                ((TextView) pay.findViewById(R.id.tv_pay_prompt)).getText().toString());
        RecyclerView list = pay.findViewById(R.id.recyclerview);
        // The second row shows the product name and its price.
        assertEquals("[季度会员, 49.9]", texts(list.getChildAt(1)).toString());
        int selected = pay.getColor(R.color.color_F6AE38);
        // The first product is selected by default and shown in the highlight colour.
        assertEquals(selected, nameColor(list, 0));
        click(pay, "季度会员");
        waitFor(() -> nameColor(list, 1) == selected);
        pay.findViewById(R.id.tv_read_xieyi).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(0, web.getIntExtra("type", -1));
    }

    @Test
    public void alipayOrderAnswersUnpaidAndScreenStays() {
        loginNewUser();
        String token = APPConfig.getToken();
        // The first confirm runs with no products loaded; the real token is put back before the
        // screen is opened again.
        SPUtils.setParam("token", "expired"); // no products load
        click(launch(PayActivity.class, new Intent()), "确认支付");
        SPUtils.setParam("token", token);
        PayActivity pay = openPay();
        click(pay, "年度会员");
        Map<String, Object> order = confirm(pay);
        // 年度会员 gives productId "3", and payType "0" is used while both flags in payDesc are as
        // shown.
        assertEquals(Arrays.asList("3", "0", "无支付宝.无微信。"),
                Arrays.asList(order.get("productId"), order.get("payType"), order.get("payDesc")));
        waitForToast("订单支付失败");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void weChatPayGoesToSdkAndPaidCallbackMakesVip() {
        // Map.put returns the old value, which finally puts back.
        Object alipay = server.userConfig().put("isAlipay", 0);
        try {
            loginNewUser();
            // With isAlipay 0, the order uses payType "1".
            assertEquals("1", confirm(openPay()).get("payType"));
            waitForToast("请先安装微信 ");
        } finally {
            server.userConfig().put("isAlipay", alipay);
        }
        loginNewUser();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0102")}; // not Tencent's: the SDK goes no further
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        PayActivity pay = openPay();
        ShadowWXAPIFactory.sent = null;
        Map<String, Object> order = confirm(pay);
        // The order's payType and payDesc, joined as one string.
        assertEquals("1无支付宝.有微信。", order.get("payType") + "" + order.get("payDesc"));
        waitFor(() -> ShadowWXAPIFactory.sent != null);
        PayReq req = ShadowWXAPIFactory.sent;
        // Each field of the order's paymentData JSON must be copied into the PayReq sent to the
        // SDK.
        Map<?, ?> p = new Gson().fromJson(ViewModelProviders.of(pay).get(PayViewModel.class).createOrderLiveData
                .getValue().getData().getOrderVo().getPaymentData(), Map.class);
        assertEquals(Arrays.asList(p.get("appid"), p.get("partnerid"), p.get("prepayid"), p.get("package"),
                        p.get("noncestr"), p.get("timestamp"), p.get("sign")),
                Arrays.asList(req.appId, req.partnerId, req.prepayId, req.packageValue, req.nonceStr, req.timeStamp, req.sign));
        assertEquals("月度会员19.930天内不限次查看好友位置和轨迹", req.extData);
        assertTrue(req.checkArgs());

        String token = APPConfig.getToken();
        // The order is marked paid on the server before WeChat's success arrives.
        server.markOrderPaid((Long) order.get("id"));
        weChatAnswers(0);
        waitFor(pay::isFinishing);
        assertTrue(APPConfig.isVip());
        // Becoming VIP replaces the stored token.
        assertFalse(token.equals(APPConfig.getToken()));
    }

    @Test
    public void unpaidOrderStopsPollingAndOnlyPaySuccessPolls() {
        loginNewUser();
        PayActivity pay = openPay();
        // Without WeChat installed, the order's first reply is the failure toast.
        long id = (Long) confirm(pay).get("id");
        waitForToast("订单支付失败");
        weChatAnswers(-2); // cancelled in WeChat
        settle();
        // A cancelled payment opens no polling dialog.
        assertNull(dialog());
        weChatAnswers(0);
        // A success response starts polling, shown by the dialog.
        waitFor(() -> dialog() != null);
        // about 11 one-second polls: pending, then an unlisted status, then failed replies
        sleep(3000);
        // Status 5 is one the app does not handle, so polling goes on.
        server.setOrderStatus(id, 5);
        sleep(3000);
        // An expired token makes the remaining polls fail, and the dialog then closes.
        SPUtils.setParam("token", "expired");
        sleep(3000);
        waitFor(() -> dialog() == null);
        assertFalse(pay.isFinishing());
        assertFalse(APPConfig.isVip());
    }

    @Test
    public void refundedOrClosedOrderIsToldAndScreenStays() {
        loginNewUser();
        PayActivity pay = openPay();
        // Per the toasts checked below, status 3 is refunded and 4 is closed; each round makes a
        // new order on the same screen.
        for (int status : new int[]{3, 4}) {
            server.setOrderStatus((Long) confirm(pay).get("id"), status);
            waitForToast("订单支付失败");
            weChatAnswers(0);
            waitForToast(status == 3 ? "交易已退款" : "交易已关闭");
        }
        waitFor(() -> dialog() == null);
        // Neither refunded nor closed orders close the screen.
        assertFalse(pay.isFinishing());
    }
}
