/*
 * Starts this app's screens from anywhere through the application context; each go method builds
 * an explicit intent for one activity, adds its extras and starts it. Because the context is not
 * an activity, every intent carries FLAG_ACTIVITY_NEW_TASK, without which such a start throws.
 */
package com.welmebex.house.utils;

import android.content.Intent;

import com.welmebex.house.App;
import com.welmebex.house.MainActivity;
import com.welmebex.house.ui.activity.location.FriendPathActivity;
import com.welmebex.house.ui.activity.location.MessageActivity;
import com.welmebex.house.ui.activity.location.MyPathActivity;
import com.welmebex.house.ui.activity.login.LoginActivity;
import com.welmebex.house.ui.activity.setting.PayActivity;
import com.welmebex.house.ui.activity.setting.WebActivity;

/**
 * 页面跳转，extra 名称与各页面 @Autowired 字段一致
 */
public class JumpUtils {

    private static Intent intent(Class<?> cls) {
        Intent intent = new Intent(App.getContext(), cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static void start(Intent intent) {
        App.getContext().startActivity(intent);
    }

    public static void goPay() {
        start(intent(PayActivity.class));
    }

    public static void goMessage() {
        start(intent(MessageActivity.class));
    }

    /**
     * @param type 0 用户协议，1 隐私政策
     */
    public static void goWeb(int type, boolean isShowComfirm) {
        // Extra keys are string literals, so renaming a field on the receiving screen needs the
        // same change here.
        start(intent(WebActivity.class).putExtra("type", type).putExtra("isShowComfirm", isShowComfirm));
    }

    public static void goLogin() {
        start(intent(LoginActivity.class));
    }

    public static void goMain() {
        start(intent(MainActivity.class));
    }

    public static void goFriendPath(String userName, String id, String requestId) {
        start(intent(FriendPathActivity.class).putExtra("userName", userName)
                .putExtra("id", id).putExtra("requestId", requestId));
    }

    /**
     * MineFragment passes a 1-12 month and the day of month; other callers must use the same
     * convention.
     */
    public static void goMyPath(int year, int month, int date) {
        start(intent(MyPathActivity.class).putExtra("year", year)
                .putExtra("month", month).putExtra("date", date));
    }
}
