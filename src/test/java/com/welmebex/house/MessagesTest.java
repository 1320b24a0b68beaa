/*
 * Checks friend requests and location requests on the message tab, in MessageActivity and in
 * dialogs opened by pushes. The helpers build state through the API as one user and then log in as
 * another. requestFrom has a new user send a request to `to` and leaves `to` logged in. friendOf
 * then accepts the first pending request as `to`. The tests read the screen through texts() and
 * check server lists such as friends, locationRequests and locationReplies. main() is also used by
 * MineTest.
 */
package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.welmebex.house.net.req.AddFriendReq;
import com.welmebex.house.ui.activity.location.MessageActivity;
import com.welmebex.house.ui.customerview.mypicker.DateUtil;
import com.welmebex.house.utils.Constant;

import java.util.List;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTest {

    /** A new user who asks `to` to be friends; `to` is logged in afterwards. */
    static String requestFrom(String to) {
        // loginNewUser makes the new user the API session, so addFriend is sent from `from`.
        String from = loginNewUser();
        assertTrue(api().addFriend(new AddFriendReq(to)).isSuccess());
        login(to);
        return from;
    }

    static long firstRequestId(String to) {
        // Reads the first entry of page 0, size 30, of `to`'s requests; get(0) throws if the page
        // is empty.
        return api().queryFriendRequest(to, 0, 30).getData().getPageInfo().getList().get(0).getId();
    }

    static String friendOf(String me) {
        String friend = requestFrom(me);
        // Accepts as `me`, who is logged in once requestFrom returns.
        assertTrue(api().dealFriendRequest(firstRequestId(me), true).isSuccess());
        return friend;
    }

    static MainActivity main() {
        // Both location permissions are granted on the shadow application before MainActivity is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, new Intent());
        // Lets the start-up work of MainActivity finish before the test continues.
        settle();
        return main;
    }

    static List<String> shown() {
        // Texts in the dialog now shown; throws NullPointerException if dialog() returns null.
        return texts(dialog().getWindow().getDecorView());
    }

    static List<String> list(Activity activity) {
        // Texts under the recyclerview, which include names and dates from the rows.
        return texts(activity.findViewById(R.id.recyclerview));
    }

    static boolean replied(String from, String to, String agreement) {
        // Matches a reply by sender, receiver and agreement. In the test below, "0" follows 让他查看
        // and "1" follows 残忍拒绝.
        return server.locationReplies().stream().anyMatch(r -> from.equals(r.get("fromUsername"))
                && to.equals(r.get("toUsername")) && agreement.equals(r.get("agreement")));
    }

    @Test
    public void messageTabAcceptsAndRefusesRequests() {
        String me = loginNewUser();
        String a = requestFrom(me);
        // b sends after a, so b's row is the one the first 同意 acts on.
        String b = requestFrom(me);
        MainActivity main = main();
        click(main, "消息");
        waitFor(() -> list(main).contains(b));
        // The rows show the requester and today's date as DateUtil formats it.
        assertTrue(list(main).containsAll(Arrays.asList(a, DateUtil.getToday())));

        click(main, "同意");   // the newest, b, is on top
        waitFor(() -> !list(main).contains(b));
        click(main, "好友");
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(b));   // friends tab reloaded

        click(main, "消息");
        // Refuses the one row left, a's request; the list then becomes empty.
        click(main, "拒绝");
        waitFor(() -> main.findViewById(R.id.ll_empty_data).isShown());
        assertTrue(texts(main.getWindow().getDecorView()).contains("暂无好友申请"));
        // A refused request adds no friends row for a.
        assertFalse(server.friends().stream().anyMatch(r -> a.equals(r.get("username"))));
    }

    @Test
    public void answeringARequestHandledElsewhereToastsTheRefusal() {
        String me = loginNewUser();
        requestFrom(me);
        Activity messages = launch(MessageActivity.class, new Intent());
        waitFor(() -> list(messages).contains(DateUtil.getToday()));
        // The request is settled through the API while the screen still shows it, so confirming on
        // the screen answers a request the server no longer has.
        assertTrue(api().dealFriendRequest(firstRequestId(me), false).isSuccess());   // on another device
        messages.findViewById(R.id.tv_comfirm).performClick();
        waitFor(() -> "好友请求不存在或已处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushedNewRequestReloadsMessagesAndOpensMessageActivity() {
        String me = loginNewUser();
        MainActivity main = main();
        String from = requestFrom(me);
        push("TITLE_ADD_FRIEND", from);
        assertTrue(shown().contains("您有一条新的添加申请"));
        click(main, "消息");
        waitFor(() -> list(main).contains(from));   // ViewMessageEvent reloaded the tab
        click(main, "立即查看");
        // The dialog closes before MessageActivity opens.
        assertNull(dialog());
        Activity messages = nextActivity();
        assertTrue(messages instanceof MessageActivity);
        waitFor(() -> list(messages).contains(from));
        // After MessageActivity is recreated, the helper must report a single fragment.
        assertEquals(1, fragmentsAfterRecreate(MessageActivity.class));
    }

    @Test
    public void pushedAnswersShowAgreedOrRefusedAndEmptyShowsNothing() {
        String me = loginNewUser();
        MainActivity main = main();
        push("TITLE_ACCEPT_FRIEND_REQUEST", "");
        // An empty payload opens no dialog.
        assertNull(dialog());
        String friend = friendOf(me);
        // The payload is "name,flag". As the asserted texts show, flag 0 means agreed and 1 means
        // refused.
        push("TITLE_ACCEPT_FRIEND_REQUEST", friend + ",0");
        assertTrue(shown().contains(friend + "同意您的好友添加申请"));
        waitFor(() -> texts(main.getWindow().getDecorView()).contains(friend));   // friend list reloaded
        push("TITLE_ACCEPT_FRIEND_REQUEST", "13900000000,1");
        assertTrue(shown().contains("13900000000拒绝您的好友添加申请"));

        // The size is kept so that a refusal can be shown to add nothing, and an agreement to add
        // its entry at index `agreed`.
        int agreed = Constant.agreeList.size();
        push("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", "13900000001,1");
        assertTrue(shown().contains("拒绝了您的位置查看申请"));
        assertEquals(agreed, Constant.agreeList.size());
        push("TITLE_ACCEPT_FRIEND_LOCATION_REQUEST", "13900000002,0");
        assertTrue(shown().containsAll(Arrays.asList("13900000002", "同意了您的位置查看申请")));
        // The entry is serialised with Gson so that its phone can be found without naming the
        // entry's type.
        assertTrue(new Gson().toJson(Constant.agreeList.get(agreed)).contains("13900000002"));
        click(main, "知道了");
        assertNull(dialog());
    }

    @Test
    public void pushedLocationRequestIsAllowedOrRefusedOnTheServer() {
        String me = loginNewUser();
        String friend = friendOf(me);
        MainActivity main = main();
        push("TITLT_FRIEND_LOCATION_REQUEST", friend);
        assertTrue(shown().contains("您的好友" + friend + "请求查看您的位置"));
        click(main, "让他查看");
        waitFor(() -> replied(me, friend, "0"));
        push("TITLT_FRIEND_LOCATION_REQUEST", friend);
        click(main, "残忍拒绝");
        waitFor(() -> replied(me, friend, "1"));
        assertNull(dialog());
    }

    @Test
    public void askingAFriendForLocationReachesTheServer() {
        String me = loginNewUser();
        String friend = friendOf(me);
        MainActivity main = main();
        // Opens the request dialog directly rather than through a tap on the friend list.
        main.showAskForFriendDialog(friend);
        assertTrue(shown().containsAll(Arrays.asList(friend, "申请查看好友历史轨迹和最后位置")));
        click(main, "立即申请");
        waitFor(() -> server.locationRequests().stream()
                .anyMatch(r -> me.equals(r.get("fromUsername")) && friend.equals(r.get("toUsername"))));
        assertNull(dialog());
    }
}
