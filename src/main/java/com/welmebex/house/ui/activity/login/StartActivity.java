/*
 * Launch screen that decides where the app goes first. On the first launch, tracked by the
 * first_enter preference, it shows an agreement dialog that cannot be dismissed, with two tappable
 * titles. Accepting stores the flag and requests the server config; declining closes the screen.
 * Later launches request the config at once. A successful config reply records whether
 * verification should be shown. It then sends the user to login when no saved credentials exist,
 * or logs in with them and opens the main screen on success.
 */
package com.welmebex.house.ui.activity.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.kongzue.dialog.v2.CustomDialog;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.welmebex.house.APPConfig;
import com.welmebex.house.App;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.ui.viewmodel.LoginViewModel;
import com.welmebex.house.utils.AppInfoUtils;
import com.welmebex.house.utils.JumpUtils;
import com.welmebex.house.utils.SPUtils;
import com.welmebex.house.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Map;

/*
  APP启动页
 */
public class StartActivity extends BaseActivity<LoginViewModel> {

    /**
     * Permissions requested by initPermissions; initView sets this to fine location only.
     */
    private String[] permissions;
    /**
     * Set when the user is sent to the app's system settings page, so onResume requests the
     * permissions again once on return and then clears it.
     */
    private boolean isGoSetting;
    /**
     * Kept in a field so the dialog's own button handlers can dismiss it. Those handlers run only
     * on a tap, after show has returned and the field is set.
     */
    private CustomDialog customDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // first_enter defaults to true, so a fresh install or cleared preferences takes the
        // agreement path.
        boolean isfirst = (boolean) SPUtils.getParam("first_enter", true);
        if (isfirst) {
            showUserXieyiDialog();
        } else {
            getConfig();
        }

        isGoSetting = false;
    }

    private void showUserXieyiDialog() {
        // The layout callback fills the prompt text and wires both buttons.
        customDialog = CustomDialog.show(this, R.layout.dialog_user_xieyi, (dialog, v) -> {

            TextView tv_prompt = v.findViewById(R.id.tv_prompt);
            // The string resource is a format pattern whose placeholder receives the app name.
            String realprompt = String.format(getResources().getString(R.string.app_user_xieyi), AppInfoUtils.getAppName());
            tv_prompt.setText(realprompt);


            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            int length = realprompt.length();
            spannableString.append(realprompt);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // Tapping the first title passes index 0 to JumpUtils.goWeb; the second title
                    // passes 1.
                    JumpUtils.goWeb(0,false);
                }
            };

            // Both bracketed titles must appear in the formatted text, because indexOf's result is
            // used as the span start without a check. The length 6 covers the two brackets plus
            // the four characters between them.
            int xieyi_first = realprompt.indexOf("《用户协助》");
            int xieyi_first_len = 6;
            spannableString.setSpan(clickableSpan, xieyi_first, xieyi_first + xieyi_first_len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tv_prompt.setText(spannableString);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme));
            spannableString.setSpan(foregroundColorSpan, xieyi_first, xieyi_first + xieyi_first_len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the title
            // is only colored.
            tv_prompt.setMovementMethod(LinkMovementMethod.getInstance());
            tv_prompt.setText(spannableString);

            ClickableSpan clickableSpan2 = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    JumpUtils.goWeb(1,false);
                }
            };

            int xieyi_second = realprompt.indexOf("《隐私协助》");
            int xieyi_second_len = 6;

            spannableString.setSpan(clickableSpan2, xieyi_second, xieyi_second + xieyi_second_len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_prompt.setText(spannableString);
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTheme));
            spannableString.setSpan(foregroundColorSpan2, xieyi_second, xieyi_second + xieyi_second_len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_prompt.setMovementMethod(LinkMovementMethod.getInstance());
            // The same builder now carries click and color spans for both titles.
            tv_prompt.setText(spannableString);


            // Declining closes the screen without fetching the config or storing the flag, so the
            // dialog appears again on the next launch.
            v.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
                customDialog.doDismiss();
                finish();
            });

            v.findViewById(R.id.tv_comfirm).setOnClickListener(view -> {
                customDialog.doDismiss();
                getConfig();
                // The flag is stored only here, on acceptance, so later launches skip the dialog.
                SPUtils.setParam("first_enter", false);
            });

        });

        // Back presses and outside taps cannot close the dialog, so the user must pick one of the
        // two buttons.
        customDialog.setCanCancel(false);

    }

    private void initPermissions(String... permissions) {

        String channel = AppInfoUtils.metadata("UMENG_CHANNEL");

        // The channel value comes from manifest metadata. If it contains either listed substring,
        // no permission prompt is shown and the config is fetched directly.
        if(channel.contains("vivo") || channel.contains("xiaomi")){
            getConfig();
            return;
        }

        RxPermissions rxPermissions = new RxPermissions(this);
        // Both outcomes call getConfig, so a denied permission does not block startup.
        rxPermissions.request(permissions)
                .subscribe(granted -> {
                    if (granted) {
                        getConfig();
                    } else {
                        getConfig();
                    }
                });
    }


    /*
     * 获取系统配置
     * */
    private void getConfig() {
        // The reply arrives through configLiveData, which initViewModel observes.
        viewModel.findConfig();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

        // Third-party SDKs are initialized before the verification flag and the credentials are
        // handled.
        viewModel.configLiveData.observe(this, res -> {
            if (res.isSuccess()) {

                App.getIntance().initThreeSDK();
                Map<String, String> resultMap = res.getData().getResultMap();

                // The flag is reset to false on each reply and set true only when isVerification
                // is exactly "1". For example, "0", an empty value or a missing key all leave it
                // false.
                SPUtils.setParam("isShowVerification", false);
                if (resultMap.containsKey("isVerification")) {
                    String isVerification = resultMap.get("isVerification");
                    if (!TextUtils.isEmpty(isVerification)) {
                        if ("1".equals(isVerification)) SPUtils.setParam("isShowVerification", true);
                    }
                }

                String userName = APPConfig.getUserName();
                String userPassword = APPConfig.getUserPassword();
                // Without both a saved username and a password no auto-login is possible, so the
                // login screen opens and this screen closes.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)) {
                    JumpUtils.goLogin();
                    finish();
                    return;
                }

                // The auto-login reply arrives in loginLiveData.
                viewModel.login(userName, userPassword);

            } else {
                // On a failed config reply the user stays on this screen with only a toast.
                ToastUtils.showToast("服务器错误");
            }
        });

        // A successful login opens the main screen. A failure shows the server message and leaves
        // the user here.
        viewModel.loginLiveData.observe(this, res -> {
            if (res.isSuccess()) {
                JumpUtils.goMain();
                finish();

            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs only after returning from the settings page. The flag is cleared so later
        // resumes do not request the permissions again.
        if (isGoSetting) {
            initPermissions(permissions);
            isGoSetting = false;
        }
    }


    private void showGoSettingDialog() {
        // Assigns the dialog library's global style field before the prompt is shown.
        DialogSettings.style = 2;
        SelectDialog.show(this, "温馨提示",
                "使用本软件前需要开启上述权限，请去设置界面开启",
                "去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Marking isGoSetting makes onResume repeat the permission request when
                        // the user comes back.
                        Intent intent = getAppDetailSettingIntent(StartActivity.this);
                        startActivity(intent);
                        isGoSetting = true;
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel repeats the permission request immediately.
                        initPermissions(permissions);
                    }
                }).setCanCancel(true);
    }

    /**
     * Builds an intent for this app's system details page. FLAG_ACTIVITY_NEW_TASK allows it to be
     * started from a context that is not an activity.
     */
    public static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the standard details action with a package URI. The FROYO-and-below
        // branch targets the settings app's details class by name. Because the two conditions
        // cover every SDK level, one branch always runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }
}
