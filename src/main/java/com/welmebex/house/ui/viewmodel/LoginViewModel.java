/*
 * Handles sign-in, registration, verification codes and app configuration by running each HTTP
 * call on a background executor and posting the response to a LiveData field. Only login has side
 * effects beyond posting. On success it writes the phone, password, JSON-serialized login data and
 * token into SPUtils before posting. Both registration paths share registeredLiveData, so an
 * observer sees whichever one finished last.
 */
package com.welmebex.house.ui.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.welmebex.house.AppExecutors;
import com.welmebex.house.base.BaseViewModel;
import com.welmebex.house.net.BaseReq;
import com.welmebex.house.net.HttpApiService;
import com.welmebex.house.net.HttpUtils;
import com.welmebex.house.net.data.DataResponse;
import com.welmebex.house.net.req.LoginReq;
import com.welmebex.house.net.req.RegisterReq;
import com.welmebex.house.net.req.VerificationReq;
import com.welmebex.house.net.res.ConfigRes;
import com.welmebex.house.net.res.LoginRes;
import com.welmebex.house.net.res.RegisterRes;
import com.welmebex.house.net.res.VerificationRes;
import com.welmebex.house.utils.SPUtils;

public class LoginViewModel extends BaseViewModel {
    /**
     * Each field carries the full DataResponse, so observers check isSuccess and read data or
     * error details themselves.
     */
    public final MutableLiveData<DataResponse<LoginRes>> loginLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<RegisterRes>> registeredLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<VerificationRes>> verificationLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<ConfigRes>> configLiveData = new MutableLiveData<>();

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    public void login(String phone, String pwd) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginRes> loginRes = HttpUtils.getService(HttpApiService.class)
                    .login(new LoginReq(phone, pwd));
            // Preferences are written only on success and before postValue, so an observer
            // reacting to a successful login can already read the token and login info from
            // SPUtils.
            if (loginRes.isSuccess()) {
                LoginRes data = loginRes.getData();
                Gson gson = new Gson();
                // The whole LoginRes is stored as a JSON string under logininfo so it can be
                // rebuilt later with Gson.
                String dataStr = gson.toJson(data);

                SPUtils.setParam("username", phone);
                SPUtils.setParam("userpassword", pwd);
                SPUtils.setParam("logininfo", dataStr);
                // The token comes from the user object inside the data, while the stored username
                // is the phone number that was passed in.
                SPUtils.setParam("token", data.getUserVo().getToken());

            }
            loginLiveData.postValue(loginRes);
        });

    }

    /**
     * Plain registration leaves the verification fields unset; its result goes to the same
     * LiveData as registeredByVerification.
     */
    public void registered(String phone, String pwd) {
        AppExecutors.runNetworkIO(() -> {
            RegisterReq req = new RegisterReq();
            req.setUsername(phone);
            req.setPassword(pwd);
            DataResponse<RegisterRes> registerRes = HttpUtils.getService(HttpApiService.class)
                    .register(req);
            registeredLiveData.postValue(registerRes);
        });


    }

    public void findConfig() {
        AppExecutors.runNetworkIO(() -> {
            // Sends a BaseReq built with its no-argument constructor, so it carries only the
            // fields BaseReq fills by default.
            DataResponse<ConfigRes> config = HttpUtils.getService(HttpApiService.class).findConfig(new BaseReq());
            configLiveData.postValue(config);
        });

    }

    public void getVerification(String phone) {
        AppExecutors.runNetworkIO(() -> {
            // Only requests that a code be issued; the code the user types is sent later through
            // registeredByVerification.
            VerificationReq req = new VerificationReq(phone);
            DataResponse<VerificationRes> verificationRes = HttpUtils.getService(HttpApiService.class)
                    .getVerification(req);
            verificationLiveData.postValue(verificationRes);
        });
    }

    /**
     * 验证码模式注册
     */
    public void registeredByVerification(String phone, String pwd, String code) {
        AppExecutors.runNetworkIO(() -> {
            RegisterReq req = new RegisterReq();
            req.setUsername(phone);
            req.setPassword(pwd);
            // Marks the request with the literal "1" and attaches the code, both of which
            // registered leaves unset.
            req.setIsVerification("1");
            req.setVerifyCode(code);
            DataResponse<RegisterRes> registerRes = HttpUtils.getService(HttpApiService.class).register(req);
            registeredLiveData.postValue(registerRes);
        });

    }
}
