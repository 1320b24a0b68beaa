/*
 * Drives login end to end under Robolectric: the start screen's agreement dialog, registration
 * with an SMS code, password login, auto-login from saved credentials, a stopped backend and a
 * stalled HTTP call. The tests use the inherited `server` and the static APPConfig state. A test
 * that changes server config or stops the server puts it back in a finally block.
 */
package com.welmebex.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.welmebex.house.net.HttpUtils;
import com.welmebex.house.ui.activity.login.LoginActivity;
import com.welmebex.house.ui.activity.login.StartActivity;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /**
     * Finds the view by id and sets its text; the cast throws ClassCastException if the id names a
     * view that is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void agreementLeadsToLoginWhereSmsRegistrationAndLoginOpenMain() {
        StartActivity start = launch(StartActivity.class, new Intent());
        click(start, "确定");
        LoginActivity login = (LoginActivity) awaitActivity();
        // Accepting the agreement on StartActivity opens LoginActivity and finishes the start
        // screen.
        assertTrue(start.isFinishing());

        String phone = newPhone();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "pw1");
        click(login, "注册");
        // Registration is refused while the agreement box is unticked, before any code has been
        // requested.
        waitForToast("请先阅读并同意用户协议和隐私政策");
        click(login, "我已阅读并同意");
        assertTrue(APPConfig.isReadProtocol());
        click(login, "获取验证码");
        // The request for a code is asynchronous, so this polls until the server has recorded a
        // code for this phone.
        waitFor(() -> server.smsCode(phone) != null);
        // Chooses a code that must differ from the real one: if the server sent "000000" it types
        // "111111", otherwise "000000".
        type(login, R.id.et_code, "000000".equals(server.smsCode(phone)) ? "111111" : "000000");
        click(login, "注册");
        waitForToast("验证码错误");
        type(login, R.id.et_code, server.smsCode(phone));
        click(login, "注册");
        waitForToast("注册成功，请登录");

        // The phone stays in its field and only the password changes, so the refusal is for a
        // registered account and LoginActivity stays open.
        type(login, R.id.et_password, "wrong");
        click(login, "登录");
        waitForToast("账号或密码错误");
        assertFalse(login.isFinishing());
        type(login, R.id.et_password, "pw1");
        click(login, "登录");
        assertTrue(awaitActivity() instanceof MainActivity);
        assertTrue(login.isFinishing());
        assertEquals(phone, APPConfig.getUserName());
    }

    @Test
    public void withoutSmsStepRegisterNeedsNoCode() {
        // With verification off, the code row is hidden and registration needs no code; "1" is put
        // back in finally.
        server.config().put("isVerification", "0");
        try {
            LoginActivity login = (LoginActivity) launchThroughStart();
            assertFalse(login.findViewById(R.id.ll_code).isShown());
            type(login, R.id.et_phone, newPhone());
            type(login, R.id.et_password, "pw1");
            click(login, "我已阅读并同意");
            click(login, "注册");
            waitForToast("注册成功，请登录");
        } finally {
            server.config().put("isVerification", "1");
        }
    }

    @Test
    public void savedCredentialsLogInAutomatically() {
        String phone = loginNewUser();
        // loginNewUser left credentials saved, so StartActivity goes on to MainActivity without
        // showing LoginActivity.
        assertTrue(launchThroughStart() instanceof MainActivity);
        // The agreement is shown once; the next launch goes straight on.
        launch(StartActivity.class, new Intent());
        assertNull(dialog().findViewById(R.id.tv_prompt));
        assertTrue(awaitActivity() instanceof MainActivity);
        assertEquals(phone, APPConfig.getUserName());
    }

    @Test
    public void serverDownKeepsStartScreenWithToast() {
        // The port is kept so a new server can be started at the same address in finally for later
        // tests.
        int port = server.getPort();
        server.stop();
        try {
            StartActivity start = launch(StartActivity.class, new Intent());
            click(start, "确定");
            waitForToast("服务器错误");
            assertFalse(start.isFinishing());
            // No activity was started after the failed start-up request.
            assertNull(nextActivity());
        } finally {
            server = BackendServer.start(port);
        }
    }

    @Test
    public void aStalledCallTimesOutWithoutHoldingUpOtherCalls() throws Exception {
        // Port 0 lets the OS pick a free port. With backlog 1 the OS still accepts the connection,
        // so the call blocks while waiting for a response.
        try (ServerSocket stalled = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { // never answers
            // Reads the app's static OkHttpClient by reflection, so the stalled call shares the
            // app's client and its timeouts.
            Field client = HttpUtils.class.getDeclaredField("httpClient");
            client.setAccessible(true);
            Call call = ((OkHttpClient) client.get(null)).newCall(new Request.Builder()
                    .url("http://127.0.0.1:" + stalled.getLocalPort() + "/webapi/product/queryProduct").build());
            // Runs the blocking call on the common pool and turns an IOException into the result,
            // so the outcome can be checked here.
            CompletableFuture<Object> outcome = CompletableFuture.supplyAsync(() -> {
                try {
                    return call.execute();
                } catch (IOException e) {
                    return e;
                }
            });
            sleep(500);
            loginNewUser();
            // The login requests on the same client finished while this call was still pending.
            assertFalse(outcome.isDone());
            // Waits up to 15 seconds; the client's timeout must end the call with
            // SocketTimeoutException within that time.
            assertTrue(outcome.get(15, TimeUnit.SECONDS) instanceof SocketTimeoutException);
        }
    }

    /**
     * Returns the activity that opens after the agreement: LoginActivity when logged out,
     * MainActivity when credentials are saved.
     */
    private static Activity launchThroughStart() {
        click(launch(StartActivity.class, new Intent()), "确定");
        return awaitActivity();
    }
}
