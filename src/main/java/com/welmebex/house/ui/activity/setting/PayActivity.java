/*
 * Purchase screen: it loads the product list, lets the user pick one, creates an order and pays
 * through Alipay or WeChat, then polls the server until the order settles. The pay method is fixed
 * once in initView from config flags and the apps installed. A created order stores its id in
 * orderNo. Alipay results arrive through payResultLiveData and WeChat completion through a
 * PaySuccessEvent, and both lead to getOrderStatus. That polling loop runs on a background thread
 * and shares shouldLoading and its counter with the main thread; on a paid order it logs in again
 * to refresh the stored token before the screen closes.
 */
package com.welmebex.house.ui.activity.setting;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.WaitDialog;
import com.welmebex.house.APPConfig;
import com.welmebex.house.AppExecutors;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.bean.WxPayAppOrderResult;
import com.welmebex.house.event.PaySuccessEvent;
import com.welmebex.house.net.HttpApiService;
import com.welmebex.house.net.HttpUtils;
import com.welmebex.house.net.data.ApiResponse;
import com.welmebex.house.net.data.DataResponse;
import com.welmebex.house.net.req.LoginReq;
import com.welmebex.house.net.res.CreateOrderRes;
import com.welmebex.house.net.res.LoginRes;
import com.welmebex.house.net.res.OrderStatus;
import com.welmebex.house.net.res.ProductRes;
import com.welmebex.house.ui.adapter.PayAdapter;
import com.welmebex.house.ui.viewmodel.PayViewModel;
import com.welmebex.house.utils.JumpUtils;
import com.welmebex.house.utils.LogUtils;
import com.welmebex.house.utils.PayResult;
import com.welmebex.house.utils.SPUtils;
import com.welmebex.house.utils.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付
 */
public class PayActivity extends BaseActivity<PayViewModel> {

    @BindView(R.id.iv_back)
    AppCompatImageView ivBack;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.tv_comfirm)
    TextView tvComfirm;
    @BindView(R.id.tv_read_xieyi)
    TextView tvReadXieyi;

    /**
     * Pay-type values sent with createOrder.
     */
    private static final int TYPE_ALIPAY = 0;
    private static final int TYPE_WXPAY = 1;
    private PayAdapter adapter;
    private List<ProductRes.ListBean> list;
    /**
     * This is an index into list and starts at 0.
     */
    private int selectProduct;

    @BindView(R.id.tv_pay_prompt)
    TextView tvPayPrompt;

    /**
     * Set once in initView. It is read both when creating the order and when the order reply picks
     * the SDK path.
     */
    private boolean isWxPay;
    /**
     * Id of the latest created order. The polling loop parses it as a long, so it must be numeric.
     */
    private String orderNo;

    /**
     * Loop flag for getOrderStatus. It is atomic because the main thread sets it true while the
     * worker thread reads it and sets it false.
     */
    AtomicBoolean shouldLoading = new AtomicBoolean(true);
    /**
     * Counts status-1, unlisted-status and failed replies within one polling run and is reset on
     * each call.
     */
    private int orderStatusNumbes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The adapter is built on this same list, which the product reply fills later.
        list = new ArrayList<>();
        adapter = new PayAdapter(list, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(adapter);
        // A row tap stores the index used by both order creation and the WeChat request, and
        // highlights that row.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            selectProduct = position;
            this.adapter.setSelect(position);
        });

        ivBack.setOnClickListener(v -> finish());

        String prompt = APPConfig.getPayPrompt();
        String[] payPrompts = getResources().getStringArray(R.array.tv_pay_prompt);

        // Values "0" to "4" pick the matching entry, so the array needs at least five entries; any
        // other value uses entry 0.
        switch (prompt) {
            case "0":
                tvPayPrompt.setText(payPrompts[0]);
                break;
            case "1":
                tvPayPrompt.setText(payPrompts[1]);
                break;
            case "2":
                tvPayPrompt.setText(payPrompts[2]);
                break;
            case "3":
                tvPayPrompt.setText(payPrompts[3]);
                break;
            case "4":
                tvPayPrompt.setText(payPrompts[4]);
                break;
            default:
                tvPayPrompt.setText(payPrompts[0]);
        }

        tvReadXieyi.setOnClickListener(v -> {
            JumpUtils.goWeb(0,false);
        });

        boolean isShowFenzhang = APPConfig.isShowAlipay();
        boolean isShowFenzhangWx = APPConfig.isShowWxPay();

        boolean ishasZfb = hasAliPay();
        boolean isHasWx = hasWeixin();
        // WeChat is chosen when Alipay is disabled in config, or when WeChat is enabled and
        // installed while Alipay is not installed; every other case uses Alipay. For example, both
        // flags on with both apps installed gives Alipay, and both flags on with only WeChat
        // installed gives WeChat.
        if (isShowFenzhang) {

            if (isHasWx && isShowFenzhangWx) {
                if (!ishasZfb) {
                    isWxPay = true;
                } else {
                    isWxPay = false;
                }

            } else {
                isWxPay = false;
            }

        } else {
            isWxPay = true;
        }

    }


    @Override
    protected void initData() {

        viewModel.queryProduct();

    }


    @Override
    protected void initViewModel() {


        // Each successful reply appends to the existing list and hands that same list back to the
        // adapter.
        viewModel.queryProductLiveData.observe(this, res -> {

            if (res.isSuccess()) {

                List<ProductRes.ListBean> list = res.getData().getList();
                this.list.addAll(list);
                adapter.setNewData(this.list);


            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });

        // The order id is stored before payment starts so polling can find it later.
        viewModel.createOrderLiveData.observe(this, res -> {
            if (res.isSuccess()) {
                CreateOrderRes.OrderVoBean orderVo = res.getData().getOrderVo();
                orderNo = orderVo.getId();

                if (isWxPay) {
                    wxPay(orderVo);
                } else {
                    aliPay(orderVo);
                }

            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });

        // Only the Alipay path posts here. The listed status codes end with a toast; any other
        // value, including codes not listed, starts polling the server for the real order state.
        viewModel.payResultLiveData.observe(this, result -> {
            PayResult payResult = new PayResult(result);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "4000")) {
                ToastUtils.showToast("订单支付失败");

            } else if (TextUtils.equals(resultStatus, "5000")) {
                ToastUtils.showToast("重复请求");

            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtils.showToast("用户取消");

            } else if (TextUtils.equals(resultStatus, "6002")) {
                ToastUtils.showToast("网络错误");

            } else if (TextUtils.equals(resultStatus, "其它")) {
                ToastUtils.showToast("其它支付错误");

            } else {
                getOrderStatus(orderNo);
            }
        });

        // Only the polling loop posts here. Success closes the screen; a refund, a closed trade or
        // a failed re-login shows a message and keeps the screen open.
        viewModel.orderStateLiveData.observe(this, res -> {

            if (res.isSuccess()) {
                finish();

            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });

        // The loop posts true when it starts and false when it ends, so the worker thread drives
        // the wait dialog.
        viewModel.dialogLiveData.observe(this, isShow -> {
            if (isShow) {
                WaitDialog.show(this, "获取支付结果...");
            } else {
                WaitDialog.dismiss();
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PaySuccessEvent event) {

        // orderNo is the id stored when the order was created.
        getOrderStatus(orderNo);

    }


    private void aliPay(CreateOrderRes.OrderVoBean orderVoBean) {
        // payV2 blocks until the user finishes the Alipay flow, so it runs on the network
        // executor. The result comes back through postValue, which may be called from a background
        // thread.
        AppExecutors.runNetworkIO(() -> {
            String orderInfo = orderVoBean.getPaymentData();
            // 构造 PayTask 对象
            PayTask alipay = new PayTask(this);
            // 调用 payV2 接口
            Map<String, String> result = alipay.payV2(orderInfo, true);
            viewModel.payResultLiveData.postValue(result);

        });

    }

    private void wxPay(CreateOrderRes.OrderVoBean orderVoBean) {

        // Without WeChat installed, the order stays created but unpaid and no polling starts.
        if (!checkApkExist("com.tencent.mm")) {
            ToastUtils.showToast("请先安装微信 ");
            return;
        }

        AppExecutors.runNetworkIO(() -> {

            // The selected product supplies only the extData text; every payment field comes from
            // the server's paymentData JSON.
            ProductRes.ListBean listBean = list.get(selectProduct);

            IWXAPI api = WXAPIFactory.createWXAPI(this, APPConfig.getWXpayId());
            Gson gson = new Gson();
            WxPayAppOrderResult wxPayAppOrderResult = gson.fromJson(orderVoBean.getPaymentData(), WxPayAppOrderResult.class);

            PayReq request = new PayReq();
            request.appId = wxPayAppOrderResult.getAppid();
            request.partnerId = wxPayAppOrderResult.getPartnerid();
            request.prepayId = wxPayAppOrderResult.getPrepayid();
            request.packageValue = wxPayAppOrderResult.getPackageValue();
            request.nonceStr = wxPayAppOrderResult.getNoncestr();
            request.timeStamp = wxPayAppOrderResult.getTimestamp();
            request.sign = wxPayAppOrderResult.getSign();
            request.extData = listBean.getProductName() + listBean.getPrice() + listBean.getProductDesc();
            // sendReq's return value is only logged; completion is reported later through
            // PaySuccessEvent.
            boolean ret = api.sendReq(request);
            if (ret) {
                LogUtils.d("支付调起");
            } else {
                LogUtils.d("支付没调起");
            }

        });

    }


    private void getOrderStatus(String orderNo) {

        // Each call starts a fresh run with the counter back at zero and the loop flag on.
        orderStatusNumbes = 0;
        shouldLoading.set(true);

        /**
         * 与服务器轮询判定订单结果
         *
         * 1为 未支付
         * 2 为支付成功
         * 3 为退款
         * 4 为 交易关闭
         */

        HttpApiService service = HttpUtils.getService(HttpApiService.class);
        AppExecutors.runNetworkIO(() -> {

            viewModel.dialogLiveData.postValue(true);

            // Status 1, an unlisted status and a failed reply pause for one second. After the 11th
            // such reply (counter above 10, about 11 s), the loop stops and hides the dialog
            // without posting a result, so the screen stays open.
            while (shouldLoading.get()) {

                // The service calls below are synchronous and return the reply directly, which is
                // why the loop runs on the network executor.
                long orderId = Long.valueOf(orderNo);
                DataResponse<OrderStatus> orderStatusR = service.queryOrderStatus(orderId);
                if (orderStatusR.isSuccess()) {

                    int status = orderStatusR.getData().getOrder().getStatus();
                    // default sits above case 1 with no break, so any unlisted status falls into
                    // the same wait-and-count branch.
                    switch (status) {
                        default:
                        case 1:
                            try {
                                Thread.sleep(1000);
                                orderStatusNumbes++;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Pending and failed replies share one counter, so six failures plus
                            // five pending replies also end the run.
                            if (orderStatusNumbes > 10) {
                                viewModel.dialogLiveData.postValue(false);
                                shouldLoading.set(false);
                            }
                            break;
                        case 2:
                            // Clearing the flag first makes this the last pass; the login result
                            // then decides success or failure.
                            shouldLoading.set(false);
                            String userName = APPConfig.getUserName();
                            String userPassword = APPConfig.getUserPassword();
                            // Logs in again with the saved credentials and stores the returned
                            // login data and token before the screen is told to close.
                            DataResponse<LoginRes> loginRes = service.login(new LoginReq(userName, userPassword));
                            if (loginRes.isSuccess()) {
                                LoginRes data = loginRes.getData();
                                SPUtils.setParam("logininfo", new Gson().toJson(data));
                                SPUtils.setParam("token", data.getUserVo().getToken());
                                viewModel.orderStateLiveData.postValue(ApiResponse.successk());
                            } else {
                                viewModel.orderStateLiveData.postValue(ApiResponse.fail(loginRes.getMessage()));
                            }

                            viewModel.dialogLiveData.postValue(false);

                            break;
                        case 3:
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已退款"));
                            break;

                        case 4:
                            shouldLoading.set(false);
                            viewModel.dialogLiveData.postValue(false);
                            viewModel.orderStateLiveData.postValue(ApiResponse.fail("交易已关闭"));
                            break;
                    }


                } else {
                    // Failed replies pause with SystemClock.sleep, which ignores interrupts, and
                    // add to the same counter as pending replies.
                    SystemClock.sleep(1000);
                    if (++orderStatusNumbes > 10) {
                        viewModel.dialogLiveData.postValue(false);
                        shouldLoading.set(false);
                    }
                }


            }


        });


    }

    @OnClick(R.id.tv_comfirm)
    public void onViewClicked() {

        // Nothing happens until at least one product is loaded. Pay type 1 means WeChat and 0
        // means Alipay.
        if (list.isEmpty()) return;
        // selectProduct stays 0 until a row is tapped, so the first product is the default.
        ProductRes.ListBean listBean = list.get(selectProduct);
        if (isWxPay) {
            viewModel.createOrder(listBean, "", getPaydesc(), TYPE_WXPAY);
        } else {
            viewModel.createOrder(listBean, "", getPaydesc(), TYPE_ALIPAY);
        }

    }

    public boolean hasAliPay() {
        return checkApkExist("com.eg.android.AlipayGphone");
    }

    public boolean hasWeixin() {
        return checkApkExist("com.tencent.mm");
    }

    private String getPaydesc() {

        // Describes which payment apps are installed and is sent with each order. For example,
        // Alipay present and WeChat missing gives "有支付宝,无微信。".
        StringBuffer stringBuffer = new StringBuffer();
        if (checkApkExist("com.eg.android.AlipayGphone")) {
            stringBuffer.append("有支付宝,");
        } else {
            stringBuffer.append("无支付宝.");
        }

        if (checkApkExist("com.tencent.mm")) {
            stringBuffer.append("有微信。");
        } else {
            stringBuffer.append("无微信。");
        }

        return stringBuffer.toString();
    }

    /**
     * Null or empty names return false without a lookup. Otherwise a found package returns true
     * and NameNotFoundException returns false.
     */
    public boolean checkApkExist(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were removed but kept their data.
            getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
