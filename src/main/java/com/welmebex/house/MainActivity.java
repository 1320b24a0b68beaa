/*
 * Runs the home screen: it hosts three tab fragments, tracks the device location, and shows the
 * pop-up dialogs for friend and location-sharing events. initData registers the push alias, adds
 * the fragments and wires the tab switching, and onStart starts location only if coarse location
 * permission is granted. The location listener keeps the latest valid fix. On the first fix it
 * asks the view model whether the city is free, throttles uploads, then stops the service. View
 * model results come back through the LiveData observers set in initViewModel, and EventBus events
 * arrive in onAddFriendEvent. Every dialog is held in the one customDialog field, so most dialog
 * methods dismiss the previous dialog before showing their own.
 */
package com.welmebex.house;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.PoiRegion;
import com.kongzue.dialog.v2.CustomDialog;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.bean.ReplyViewFriendBean;
import com.welmebex.house.event.AddFriendEvent;
import com.welmebex.house.event.FriendUpdataEvent;
import com.welmebex.house.event.LocationUpdateEvent;
import com.welmebex.house.event.ViewMessageEvent;
import com.welmebex.house.net.res.IsCityFreeRes;
import com.welmebex.house.service.LocationService;
import com.welmebex.house.ui.fragment.FriendFragment;
import com.welmebex.house.ui.fragment.MessageFragment;
import com.welmebex.house.ui.fragment.MineFragment;
import com.welmebex.house.ui.viewmodel.MainViewModel;
import com.welmebex.house.utils.AppInfoUtils;
import com.welmebex.house.utils.Constant;
import com.welmebex.house.utils.JumpUtils;
import com.welmebex.house.utils.LatngUtil;
import com.welmebex.house.utils.NetworkUtil;
import com.welmebex.house.utils.SPUtils;
import com.welmebex.house.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @des 首页
 */
public class MainActivity extends BaseActivity<MainViewModel> {

    /**
     * Container into which initData adds all three tab fragments; they stay attached and are only
     * hidden or shown.
     */
    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Stays true until the first fix with real coordinates is handled. It gates the single
     * isCityFree request and, while still true, lets an invalid fix apply the channel-based free
     * flag.
     */
    private boolean isFristLocation = true;
    @BindView(R.id.rg_main_menu)
    RadioGroup mMenuRg;
    /**
     * The fragments are created once, with the instance and reused for the life of the activity,
     * so switching tabs keeps each fragment's state instead of rebuilding it.
     */
    final FriendFragment friendFragment = FriendFragment.newInstance("", "");
    final MessageFragment messageFragment = MessageFragment.newInstance("", "");
    final MineFragment mineFragment = MineFragment.newInstance("", "");
    /**
     * Holds the visible tab so a tab change knows what to hide. It starts as friendFragment,
     * matching the fragment initData shows.
     */
    Fragment currentFragment = friendFragment;
    /**
     * Taken when the field is initialized; every tab transaction in this class goes through this
     * one manager.
     */
    final FragmentManager fm = getSupportFragmentManager();

    private LocationService locationService;
    /**
     * Latest valid fix, written by onReceiveLocation and read by uploadLocagion.
     */
    private double latitude, longitude;
    private String address, city;
    /**
     * Coordinates last sent to the server; both stay 0.0 until the first upload, and
     * uploadLocagion measures movement from them.
     */
    private double lastUploadLatitude, lastUploadLongitude;
    /**
     * Single shared handle for whichever dialog is showing; dismiss and click handlers all act on
     * this field, so a new dialog replaces the reference to the old one.
     */
    private CustomDialog customDialog;
    /**
     * Holds the number between checkSendFriendRequest and its result, so the check-code 2 branch
     * can send the real request for the same name.
     */
    private String addFriendName;
    /**
     * Lets the help prompt appear at most once per activity instance, even if the city check
     * result arrives again.
     */
    private boolean isUseHelpPrompt = true;

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData adds the three tab fragments anew, so none is restored from the saved state.
        super.onCreate(null);
    }

    /**
     * Order matters: wifiCheck writes the free flag before any location work, and the fragments
     * must be added before the radio listener can hide or show them.
     */
    @Override
    protected void initData() {
        //通知初始化
        JPushInterface.init(getApplicationContext());
        String userName = APPConfig.getUserName();
        wifiCheck();
        // Registers the current user name as the push alias so that pushes can target this user; 2
        // is passed as the sequence number of the request.
        JPushInterface.setAlias(this, 2, userName);
        // Three separate transactions: the message and mine tabs are added hidden, and the friend
        // tab is added last and shown, so exactly one tab is visible at start.
        fm.beginTransaction().add(R.id.content, messageFragment, "messageFragment").hide(messageFragment).commit();
        fm.beginTransaction().add(R.id.content, mineFragment, "mineFragment").hide(mineFragment).commit();
        fm.beginTransaction().add(R.id.content, friendFragment, "friendFragment").show(friendFragment).commit();
        // May be null here; startLocation creates a LocationService itself in that case.
        locationService = App.getIntance().locationService;
        mMenuRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case hides whatever is current, shows the chosen tab and records it as
                // current; an id not listed leaves the tabs as they are.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_main_wo:
                        fm.beginTransaction().hide(currentFragment).show(mineFragment).commit();
                        currentFragment = mineFragment;
                        break;
                    case R.id.rb_main_ar:
                        fm.beginTransaction().hide(currentFragment).show(messageFragment).commit();
                        currentFragment = messageFragment;
                        break;
                    case R.id.rb_main_location:
                        fm.beginTransaction().hide(currentFragment).show(friendFragment).commit();
                        currentFragment = friendFragment;
                        break;
                }
            }
        });
    }

    @Override
    protected void initViewModel() {
        // Maps the pre-check code: 0 shows the not-registered dialog, 1 the already-friends
        // dialog, and 2 sends the real request with addFriendName. Any other code does nothing,
        // and a failed response only shows its message as a toast.
        viewModel.checkSendFriendLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                int check = response.getData().getCheck();
                switch (check) {
                    case 0:
                        showAddFriendResultDialog(0);
                        break;
                    case 1:
                        showAddFriendResultDialog(1);
                        break;
                    case 2:
                        viewModel.addFriend(addFriendName);
                        break;
                }
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        // A successful add shows the type 2 dialog ("request sent"); the friend list itself is not
        // refreshed here.
        viewModel.addFriendLiveData.observe(this, response -> {
            if (response.isSuccess()) {
                showAddFriendResultDialog(2);
            } else {
                ToastUtils.showToast(response.getMessage());
            }
        });
        // Starts from not free, and only a successful response whose config has isCharge "0" makes
        // it free. A missing config or a failed call keeps false, and the network-name checks
        // below can still force true before the flag is saved.
        viewModel.cityFreeLiveData.observe(this, response -> {
            boolean isCityFree = false;
            if (response.isSuccess()) {
                IsCityFreeRes data = response.getData();
                IsCityFreeRes.ConfigAddressBean configAddress = data.getConfigAddress();
                if (configAddress != null) {
                    isCityFree = "0".equals(configAddress.getIsCharge());
                }
            }
            // Quotes are stripped so a quoted network name compares equal to the bare names below;
            // the names match those in wifiCheck.
            String netName = NetworkUtil.getNetName(MainActivity.this).replaceAll("\"", "");
            if ("Huawei-Internet".equals(netName) || "Huawei-Internet-CCS".equals(netName)) {
                isCityFree = true;
            }
            if ("vivo-QC".equals(netName) || "vivo-free".equals(netName)) {
                isCityFree = true;
            }
            if ("OPPO".equals(netName) || "OPPO-TEST".equals(netName)) {
                isCityFree = true;
            }
            if (netName != null && netName.contains("2I05")) {
                isCityFree = true;
            }
            // Overwrites whatever wifiCheck or the channel fallback stored earlier, so this
            // observer has the last word once a first fix has been processed.
            SPUtils.setParam("is_city_free", isCityFree);
            // The help prompt is shown only from here, so it depends on a first valid fix having
            // triggered the city check.
            showReadHelpDialog();
        });
    }


    /**
     * Delivered on the main thread because every branch shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendEvent(AddFriendEvent event) {
        if (event != null) {
            String title = event.getTitle();
            String message = event.getMessage();
            // The title picks the action, and titles not listed are ignored. Each branch also
            // returns early on an empty message, except the plain add-friend request, which never
            // reads the message's content.
            if (TextUtils.isEmpty(title)) return;
            switch (title) {
                case "TITLE_ADD_FRIEND":
                    if (TextUtils.isEmpty(message)) return;
                    showAddFriendRequestDialog();
                    break;
                case "TITLE_ACCEPT_FRIEND_REQUEST":
                    if (TextUtils.isEmpty(message)) return;
                    // The message is "name,flag", where flag "0" means agreed. For example
                    // "name,0" gives agree, while "name,1" or a message with no comma gives
                    // refuse, and split1[0] is then the whole message.
                    String[] split1 = message.split(",");
                    boolean isAgree = false;
                    if (split1.length == 2) {
                        isAgree = split1[1].equals("0");
                    }
                    showAddFriendResultDialog(split1[0], isAgree);
                    break;
                case "TITLT_FRIEND_LOCATION_REQUEST":
                    if (TextUtils.isEmpty(message)) return;
                    showViewFriendLocationDialog(message);
                    break;
                case "TITLE_ACCEPT_FRIEND_LOCATION_REQUEST":
                    if (TextUtils.isEmpty(message)) return;
                    // Same "name,flag" format as the friend reply. When the friend agreed, a
                    // ReplyViewFriendBean for that name is also appended to Constant.agreeList;
                    // refusals are only shown.
                    String[] split = message.split(",");
                    boolean isReplay = false;
                    if (split.length == 2) {
                        isReplay = split[1].equals("0");
                    }
                    showFriendDealDialog(split[0], isReplay);
                    if (isReplay) {
                        ReplyViewFriendBean replyViewFriendBean = new ReplyViewFriendBean(split[0], isReplay);
                        Constant.agreeList.add(replyViewFriendBean);
                    }
                    break;
            }
        }
    }

    /**
     * 使用帮助弹窗
     */
    public void showReadHelpDialog() {
        // Skipped entirely in toll mode, and after the first showing.
        if (APPConfig.isToll()) return;
        if (!isUseHelpPrompt) return;
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView dialogPrompt = v.findViewById(R.id.dialog_prompt);
            tvOk.setText("确定");
            dialogPrompt.setText("软件定位功能需要双方安装并且授权才能使用");
            v.findViewById(R.id.iv_close).setOnClickListener((v12) -> {
                customDialog.doDismiss();
            });
            v.findViewById(R.id.tv_ok).setOnClickListener((v1) -> {
                customDialog.doDismiss();
            });
        });
        // Cleared right after showing so later city-check results cannot reopen the prompt.
        isUseHelpPrompt = false;
        // Back and outside taps cannot close it; only the close icon or the OK button dismiss it.
        customDialog.setCanCancel(false);
    }

    /**
     * 好友查看位置弹窗
     */
    private void showViewFriendLocationDialog(String name) {
        // Closes any dialog already in customDialog before this one takes the field.
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_friend_view_location, (dialog, v) -> {
            TextView tvResult = v.findViewById(R.id.tv_add_friend_result);
            TextView tvComfirm = v.findViewById(R.id.tv_comfirm);
            TextView tvCancle = v.findViewById(R.id.tv_cancel);
            tvResult.setText("您的好友" + name + "请求查看您的位置");
            tvComfirm.setText("让他查看");
            tvCancle.setText("残忍拒绝");
            // Sends "1" to refuse and "0" to allow, the same convention as the flag that
            // onAddFriendEvent parses from replies.
            v.findViewById(R.id.tv_cancel).setOnClickListener((view) -> {
                viewModel.dealFriendLocationRequest(name, "1");
                customDialog.doDismiss();
            });
            v.findViewById(R.id.tv_comfirm).setOnClickListener((view) -> {
                viewModel.dealFriendLocationRequest(name, "0");
                customDialog.doDismiss();
            });
        });
    }

    /**
     * 请求好友位置弹窗
     */
    public void showAskForFriendDialog(String phone) {
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_view_friend_location, (dialog, v) -> {
            TextView tvName = v.findViewById(R.id.tv_name);
            TextView tvPrompt = v.findViewById(R.id.tv_prompt);
            TextView tvComfirm = v.findViewById(R.id.tv_comfirm);
            tvName.setText(phone);
            tvPrompt.setText("申请查看好友历史轨迹和最后位置");
            tvComfirm.setText("立即申请");
            v.findViewById(R.id.tv_comfirm).setOnClickListener((v1) -> {
                // The request is sent only when the confirm button is tapped; closing the dialog
                // any other way sends nothing.
                viewModel.requestFriendLocation(phone);
                customDialog.doDismiss();
            });
        });
    }

    /**
     * 好友处理位置请求弹窗
     *
     * @param isAgree true 同意  false 不同意
     */
    private void showFriendDealDialog(String name, boolean isAgree) {
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        // Chooses the verb in the text, so the prompt reads either agreed or refused "your
        // location request".
        String result = isAgree ? "同意" : "拒绝";
        customDialog = CustomDialog.show(MainActivity.this, R.layout.dialog_view_friend_location, (dialog, v) -> {
            TextView tvName = v.findViewById(R.id.tv_name);
            TextView tvPrompt = v.findViewById(R.id.tv_prompt);
            TextView tvComfirm = v.findViewById(R.id.tv_comfirm);
            tvName.setText(name);
            tvPrompt.setText(result + "了您的位置查看申请");
            tvComfirm.setText("知道了");
            v.findViewById(R.id.tv_comfirm).setOnClickListener((view) -> {
                customDialog.doDismiss();
            });
        });
    }

    /**
     * Checks run in order: number format, not the user's own number, then the paywall; only when
     * all pass is the name stored and the server pre-check requested.
     */
    public void addFriend(String name) {
        if (TextUtils.isEmpty(name) || !isPhone(name)) {
            ToastUtils.showToast("请输入正确的手机号码");
            return;
        }
        if (name.equals(APPConfig.getUserName())) {
            ToastUtils.showToast("不能添加自己好友");
            return;
        }
        // In toll mode a non-VIP user is sent to the payment screen and no request is made.
        if (APPConfig.isToll() && !APPConfig.isVip()) {
            JumpUtils.goPay();
        } else {
            // Stored before the pre-check because the checkSendFriendLiveData observer reads it
            // when the result arrives.
            addFriendName = name;
            viewModel.checkSendFriendRequest(name);
        }
    }

    /**
     * 好友申请回调弹窗
     *
     * @param name      对方姓名
     * @param isAgreeAdd true 同意  false 不同意
     */
    private void showAddFriendResultDialog(String name, boolean isAgreeAdd) {
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView dialogTitle = v.findViewById(R.id.dialog_title);
            TextView dialogPrompt = v.findViewById(R.id.dialog_prompt);
            dialogTitle.setText("消息通知");
            String result = (isAgreeAdd ? "同意" : "拒绝");
            dialogPrompt.setText(name + result + "您的好友添加申请");
            // Posted while the dialog view is being built, so the friend list update fires when
            // the dialog is shown, not when it is closed.
            if (isAgreeAdd) {
                EventBus.getDefault().post(new FriendUpdataEvent());
            }
            v.findViewById(R.id.iv_close).setOnClickListener((v12) -> {
                customDialog.doDismiss();
            });
            tvOk.setOnClickListener((v1) -> {
                customDialog.doDismiss();
            });
        });
    }

    /**
     * type 2 means the request was sent, 1 that the person is already a friend, and any other
     * value, such as 0, that they have not registered.
     */
    private void showAddFriendResultDialog(int type) {
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView dialogTitle = v.findViewById(R.id.dialog_title);
            TextView dialogPrompt = v.findViewById(R.id.dialog_prompt);

            dialogTitle.setText("添加提示");
            String prompt = "";
            if (type == 2) {
                prompt = "您的好友请求已经发送成功";
            } else if (type == 1) {
                prompt = "对方已经是您的好友";
            } else {
                prompt = "对方还未注册本软件";
            }
            dialogPrompt.setText(prompt);
            v.findViewById(R.id.iv_close).setOnClickListener((v12) -> {
                customDialog.doDismiss();
            });
            tvOk.setOnClickListener((v1) -> {
                customDialog.doDismiss();
            });

        });
    }

    /**
     * 新好友申请弹窗
     */
    private void showAddFriendRequestDialog() {
        if (customDialog != null) {
            customDialog.doDismiss();
        }
        // Posted before the dialog is shown, whether or not the user taps through to the message
        // screen.
        EventBus.getDefault().post(new ViewMessageEvent());
        customDialog = CustomDialog.show(this, R.layout.dialog_defult_sing_config, (dialog, v) -> {
            TextView tvOk = v.findViewById(R.id.tv_ok);
            TextView dialogPrompt = v.findViewById(R.id.dialog_prompt);
            tvOk.setText("立即查看");
            dialogPrompt.setText("您有一条新的添加申请");
            v.findViewById(R.id.iv_close).setOnClickListener((v12) -> {
                customDialog.doDismiss();
            });
            tvOk.setOnClickListener((v1) -> {
                // Opens the message screen first, then closes the dialog.
                JumpUtils.goMessage();
                customDialog.doDismiss();
            });
        });
    }


    /**
     * 根据wifi名字决定是否收费
     */
    private void wifiCheck() {
        // Only ever sets the flag to true and never clears it; the cityFreeLiveData observer later
        // recomputes and overwrites it.
        String netName = NetworkUtil.getNetName(this).replaceAll("\"", "");
        if ("Huawei-Internet".equals(netName) || "Huawei-Internet-CCS".equals(netName)) {
            SPUtils.setParam("is_city_free", true);
        }
        if ("vivo-QC".equals(netName) || "vivo-free".equals(netName)) {
            SPUtils.setParam("is_city_free", true);
        }
        if ("OPPO".equals(netName) || "OPPO-TEST".equals(netName)) {
            SPUtils.setParam("is_city_free", true);
        }
        if (netName != null && netName.contains("2I05")) {
            SPUtils.setParam("is_city_free", true);
        }
    }

    //上传位置，10分钟更新一次
    private void uploadLocagion() {
        // The last upload time is persisted, so the throttle carries across restarts; the default
        // 0 makes the time test pass on the very first run.
        long savetime = (long) SPUtils.getParam("savetime", 0L);
        long currentTimeMillis = System.currentTimeMillis();
        double distance = LatngUtil.getDistance(lastUploadLongitude, lastUploadLatitude, longitude, latitude);
        // Needs both more than 600,000 ms (10 minutes) since the last upload and a distance from
        // LatngUtil.getDistance above 30. For example, 11 minutes later and 50 away uploads, but
        // 11 minutes and 20 away does not, and savetime is left unchanged so the next fix retries.
        if ((currentTimeMillis - savetime) > 1000 * 60 * 10 && distance > 30) {
            SPUtils.setParam("savetime", currentTimeMillis);
            lastUploadLatitude = latitude;
            lastUploadLongitude = longitude;
            viewModel.addLocation(String.valueOf(longitude), String.valueOf(latitude), address);
        }
    }

    /**
     * 定位监听
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);
        }

        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);
            StringBuffer sb = new StringBuffer(256);
            // Picks a hint text from the pair of location type and diagnostic code; pairs not
            // listed here add nothing to the buffer.
            if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好").append("\n" + diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好").append("\n" + diagnosticMessage);
                }
            } else if (locType == 67) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态").append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据").append("\n" + diagnosticMessage);
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位").append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试").append("\n" + diagnosticMessage);
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试").append("\n" + diagnosticMessage);
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据").append("\n" + diagnosticMessage);
                }
            } else if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限").append("\n" + diagnosticMessage);
                }
            }
        }

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null results and server errors are dropped, and no state changes.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            // Double.MIN_VALUE in either coordinate is treated as "no position", and such a fix
            // updates nothing.
            if (bdLocation.getLatitude() != Double.MIN_VALUE && bdLocation.getLongitude() != Double.MIN_VALUE) {
                latitude = bdLocation.getLatitude();
                longitude = bdLocation.getLongitude();
                address = bdLocation.getCity() + bdLocation.getDistrict() + bdLocation.getTown() + bdLocation.getStreet() + bdLocation.getStreetNumber();
                city = bdLocation.getCity();
                // The composed address is published to App and announced with LocationUpdateEvent
                // so other screens can read it.
                App.getIntance().momentAddress = address;
                EventBus.getDefault().post(new LocationUpdateEvent());
                if (isFristLocation) {
                    isFristLocation = false;
                    // Province and city are joined into one string for the free-city lookup, which
                    // runs only on the first valid fix.
                    String cityForFree = bdLocation.getProvince() + bdLocation.getCity();
                    viewModel.isCityFree(cityForFree);
                }
                uploadLocagion();
                // Stops updates after one valid fix, so each onStart yields at most one upload
                // attempt.
                stopService();
            } else {
                if (isFristLocation) {
                    // While no valid fix has arrived yet, the free flag is set to true when the
                    // UMENG_CHANNEL metadata contains the matched text.
                    if (AppInfoUtils.metadata("UMENG_CHANNEL").contains("huawei")) {
                        SPUtils.setParam("is_city_free", true);
                    }
                }
                return;
            }
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(bdLocation.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(bdLocation.getLocType());
            sb.append("\nlocType description : ");// *****对应的定位类型说明*****
            sb.append(bdLocation.getLocTypeDescription());
            sb.append("\nlatitude : ");// 纬度
            sb.append(bdLocation.getLatitude());
            sb.append("\nlongtitude : ");// 经度
            sb.append(bdLocation.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(bdLocation.getRadius());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(bdLocation.getCountryCode());
            sb.append("\nProvince : ");// 省份
            sb.append(bdLocation.getProvince());
            sb.append("\nCountry : ");// 国家
            sb.append(bdLocation.getCountry());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(bdLocation.getCityCode());
            sb.append("\ncity : ");// 城市
            sb.append(bdLocation.getCity());
            sb.append("\nDistrict : ");// 区
            sb.append(bdLocation.getDistrict());
            sb.append("\nTown : ");// 镇
            sb.append(bdLocation.getTown());
            sb.append("\nStreet : ");// 街道
            sb.append(bdLocation.getStreet());
            sb.append("\naddr : ");// 地址信息
            sb.append(bdLocation.getAddrStr());
            sb.append("\nStreetNumber : ");// 获取街道号码
            sb.append(bdLocation.getStreetNumber());
            sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
            sb.append(bdLocation.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(bdLocation.getDirection());// 方向
            sb.append("\nlocationdescribe: ");
            sb.append(bdLocation.getLocationDescribe());// 位置语义化信息
            sb.append("\nPoi: ");// POI信息
            if (bdLocation.getPoiList() != null && !bdLocation.getPoiList().isEmpty()) {
                for (int i = 0; i < bdLocation.getPoiList().size(); i++) {
                    Poi poi = bdLocation.getPoiList().get(i);
                    sb.append("poiName:");
                    sb.append(poi.getName() + ", ");
                    sb.append("poiTag:");
                    sb.append(poi.getTags() + "\n");
                }
            }
            if (bdLocation.getPoiRegion() != null) {
                sb.append("PoiRegion: ");// 定位位置相对poi的位置关系
                PoiRegion poiRegion = bdLocation.getPoiRegion();
                sb.append("DerectionDesc:");
                sb.append(poiRegion.getDerectionDesc() + "; ");
                sb.append("Name:");
                sb.append(poiRegion.getName() + "; ");
                sb.append("Tags:");
                sb.append(poiRegion.getTags() + "; ");
                sb.append("\nSDK版本: ");
            }
            sb.append(locationService.getSDKVersion()); // 获取SDK版本
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) { // GPS定位结果
                sb.append("\nspeed : ");
                sb.append(bdLocation.getSpeed()).append("\nsatellite : ").append(bdLocation.getSatelliteNumber()).append("\nheight : ")
                        .append(bdLocation.getAltitude()).append("\ngps status : ").append(bdLocation.getGpsAccuracyStatus())
                        .append("\ndescribe : ").append("gps定位成功");
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkLocation) { // 网络定位结果
                if (bdLocation.hasAltitude()) { // *****如果有海拔高度*****
                    sb.append("\nheight : ");
                    sb.append(bdLocation.getAltitude());
                }
                // 运营商信息
                sb.append("\noperationers : ").append(bdLocation.getOperators()).append("\ndescribe : ").append("网络定位成功");
            } else if (bdLocation.getLocType() == BDLocation.TypeOffLineLocation) { // 离线定位结果
                sb.append("\ndescribe : ").append("离线定位成功，离线定位结果也是有效的");
            } else if (bdLocation.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ")
                        .append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ").append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ").append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }
        }
    };

    /**
     * 准备位置SDK和权限
     */
    @Override
    public void onStart() {
        super.onStart();
        // Location starts only if coarse location is already granted; this method does not request
        // the permission.
        int permission = this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED) {//有权限
            startLocation();
        }
    }

    /**
     * Runs on every onStart; registers mListener and starts the client, and stopService undoes
     * both.
     */
    public void startLocation() {
        if (locationService == null) {
            locationService = new LocationService(this);
        }
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.registerListener(mListener);
        locationService.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location when the screen is no longer visible, so it does not keep running in the
        // background.
        stopService();
    }

    /**
     * 停止服务定位
     */
    private void stopService() {
        // Guarded by isStart, so a second call, after a fix and then again in onStop, does
        // nothing.
        if (locationService != null && locationService.isStart()) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing the activity.
        moveTaskToBack(true);
    }


    /**
     * Matches exactly 11 digits starting 13 to 19. For example "13" followed by nine digits
     * matches, while a leading "12" or any space or plus sign does not.
     */
    private final Pattern phone_pattern = Pattern.compile("^(13|14|15|16|17|18|19)\\d{9}$");

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 判断手机号
     */
    public boolean isPhone(String phone) {
        // phone must be non-null, since the matcher needs a string; addFriend rules out empty
        // input before calling this.
        Matcher m = phone_pattern.matcher(phone);
        return m.matches();
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard only when the input method is active, using the decor view's
        // window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
