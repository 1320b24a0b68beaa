/*
 * Shows one of two documents in a WebView: a bundled HTML page when the routed type is 0, or a
 * remote page for any other value. The title text is set to match. initView reads the company name
 * before initData runs, and initData configures the WebView before any page loads. The
 * configuration enables JavaScript, exposes a bridge object returning the app and company names,
 * and keeps link navigation inside the view. Back taps finish the activity.
 */
package com.welmebex.house.ui.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.ui.viewmodel.EmptyViewModel;
import com.welmebex.house.utils.AppInfoUtils;

public class WebActivity extends BaseActivity<EmptyViewModel> {
    /**
     * Filled by ARouter from the launch extras. 0 selects the bundled asset page, and any other
     * value such as 1 or -1 selects the remote page.
     */
    @Autowired
    int type;

    @BindView(R.id.title)
    TextView title;

    /**
     * Read under the metadata key COMPANY. initWebview hands it to the JavaScript bridge, and it
     * is also appended to the remote page's query string.
     */
    private String company;
    //是显示确认按钮
    @Autowired
    boolean isShowComfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        company = AppInfoUtils.metadata("COMPANY");
    }

    @Override
    protected void initData() {
        // The WebView must be set up before loadUrl so that JavaScript, the bridge and the
        // WebViewClient already apply to the first page.
        initWebview();
        updataToolbarBac();
        if (type == 0) {
            webview.loadUrl("file:///android_asset/agreement.html");
            title.setText("用户协助");
        } else {
            title.setText("隐私政策");
            // The app name and company become the query parameters appName and company, and the
            // page can read the same two values again through the bridge.
            webview.loadUrl("http://privacy.example:8095/webapi/index/privacyHw?appName=" + AppInfoUtils.getAppName() + "&company=" + company);
        }
    }

    @Override
    protected void initViewModel() {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_web;
    }


    /**
     * Both this handler and the one without arguments are bound to iv_back, and the binding calls
     * both of them on each tap.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {

        finish();
    }


    @BindView(R.id.webview)
    WebView webview;

    /**
     * Configures scrollbars, JavaScript, the bridge, viewport, zoom, cache and navigation for the
     * one WebView. It depends on company already being set.
     */
    void initWebview() {
        webview.setHorizontalScrollBarEnabled(false);     //水平不显示
        webview.setVerticalScrollBarEnabled(false);       //垂直不显示

        WebSettings webSettings = webview.getSettings();

        //WebView加载web资源
        webSettings.setJavaScriptEnabled(true);

        // Page scripts reach the bridge as window.LocationObject, and they can call only its
        // methods marked @JavascriptInterface.
        webview.addJavascriptInterface(new JsInterface(this, AppInfoUtils.getAppName(), company), "LocationObject");

        //适应屏幕
        webSettings.setUseWideViewPort(true);
        // With the wide viewport on and overview mode off, the page's viewport meta tag is
        // honoured, but the page is not zoomed out to fit the screen width.
        webSettings.setLoadWithOverviewMode(false);

        //缩放操作
        webSettings.setSupportZoom(false);               //支持缩放，默认为true，是下面那个的前提。
        webSettings.setBuiltInZoomControls(false);       //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setDisplayZoomControls(false);       //隐藏原生的缩放控件
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy even after it has expired, so an updated
        // page may not appear until the cache is cleared.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先使用缓存

        webSettings.setAllowFileAccess(true);            //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        webSettings.setLoadsImagesAutomatically(true);   //支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8"); //设置编码格式

        //当加载网页时候希望WebView代替系统默认的浏览器来响应这次操作，并且在WebView上加载显示网页
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    /**
     * Holds the app and company names fixed at construction and returns them to page JavaScript.
     * WebView runs these calls on a background thread, but the methods only read these fields.
     */
    public static class JsInterface {
        private Context mContext;
        private String appName;
        private String companyName;

        public JsInterface(Context mContext, String appName, String companyName) {
            this.mContext = mContext;
            this.appName = appName;
            this.companyName = companyName;
        }

        @JavascriptInterface
        public String getAppName() {
            return appName;
        }

        @JavascriptInterface
        public String getCompanyName() {
            return companyName;
        }

    }
}
