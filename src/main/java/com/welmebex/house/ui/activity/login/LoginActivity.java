/*
 * Login and registration screen. initView wires the inputs and buttons, and checkInput checks the
 * phone, the password and the agreement before any login or register request. initViewModel turns
 * the view model's LiveData results into navigation or toasts. Registration uses the
 * verification-code call only when APPConfig.isShowVerification is on, and the same flag decides
 * whether the code row is shown. checkInput reads agreement through APPConfig.isReadProtocol, not
 * from the checkbox itself.
 */
package com.welmebex.house.ui.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welmebex.house.APPConfig;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.ui.viewmodel.LoginViewModel;
import com.welmebex.house.utils.JumpUtils;
import com.welmebex.house.utils.SPUtils;
import com.welmebex.house.utils.ToastUtils;

import java.util.regex.Pattern;

/**
 * 登录 / 注册
 */
public class LoginActivity extends BaseActivity<LoginViewModel> {
    /**
     * Accepts exactly eleven digits whose first two are 13 to 19; for example, 13 followed by nine
     * digits matches, while 12 followed by nine digits, or ten digits in all, fails.
     */
    private final Pattern phone_pattern = Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$");
    private EditText etPhone, etPassword, etCode;
    private CheckBox cbAgree;

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        etCode = findViewById(R.id.et_code);
        cbAgree = findViewById(R.id.cb_agree);
        findViewById(R.id.ll_code).setVisibility(APPConfig.isShowVerification() ? View.VISIBLE : View.GONE);
        cbAgree.setChecked(APPConfig.isReadProtocol());
        // Saved under readprotocol on every toggle.
        cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> SPUtils.setParam("readprotocol", isChecked));
        findViewById(R.id.tv_user_xieyi).setOnClickListener(v -> JumpUtils.goWeb(0, false));
        findViewById(R.id.tv_privacy).setOnClickListener(v -> JumpUtils.goWeb(1, false));
        findViewById(R.id.tv_get_code).setOnClickListener(v -> {
            // Only the phone is checked here; a password and agreement are not needed to request a
            // code.
            if (checkPhone()) viewModel.getVerification(etPhone.getText().toString());
        });
        findViewById(R.id.tv_login).setOnClickListener(v -> {
            if (checkInput()) viewModel.login(etPhone.getText().toString(), etPassword.getText().toString());
        });
        findViewById(R.id.tv_register).setOnClickListener(v -> {
            if (!checkInput()) return;
            String phone = etPhone.getText().toString();
            String pwd = etPassword.getText().toString();
            // Without verification mode the code row is hidden and its content ignored.
            if (!APPConfig.isShowVerification()) {
                viewModel.registered(phone, pwd);
            } else if (TextUtils.isEmpty(etCode.getText())) {
                ToastUtils.showToast("请输入验证码");
            } else {
                viewModel.registeredByVerification(phone, pwd, etCode.getText().toString());
            }
        });
    }

    private boolean checkPhone() {
        String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone) || !phone_pattern.matcher(phone).matches()) {
            ToastUtils.showToast("请输入正确的手机号码");
            return false;
        }
        return true;
    }

    private boolean checkInput() {
        if (!checkPhone()) return false;
        if (TextUtils.isEmpty(etPassword.getText())) {
            ToastUtils.showToast("请输入密码");
            return false;
        }
        // Reads the stored agreement flag through APPConfig rather than cbAgree.isChecked().
        if (!APPConfig.isReadProtocol()) {
            ToastUtils.showToast("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    @Override
    protected void initViewModel() {
        viewModel.loginLiveData.observe(this, res -> {
            if (res.isSuccess()) {
                JumpUtils.goMain();
                // finish removes the login screen, so Back from the main screen does not return
                // here.
                finish();
            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });
        // A successful registration does not log in; the user is told to sign in.
        viewModel.registeredLiveData.observe(this, res -> ToastUtils.showToast(res.isSuccess() ? "注册成功，请登录" : res.getMessage()));
        viewModel.verificationLiveData.observe(this, res -> ToastUtils.showToast(res.isSuccess() ? "验证码已发送" : res.getMessage()));
    }

    @Override
    protected void initData() {
    }
}
