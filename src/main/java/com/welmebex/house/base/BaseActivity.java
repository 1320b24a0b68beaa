package com.welmebex.house.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v2.CustomDialog;
import com.welmebex.house.R;
import com.welmebex.house.utils.ClassUtils;
import com.welmebex.house.utils.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Generic activity base. onCreate sets the layout, injects ARouter extras, and finds the ViewModel
 * class from the subclass's type argument so it can fetch it through ViewModelProviders. It then
 * binds ButterKnife views, registers with EventBus, and finally calls initView, initViewModel and
 * initData in that order. Subclasses must declare a concrete T so that ClassUtils can resolve it.
 * EventBus registration here is paired with unregistration in onDestroy.
 */
public abstract class BaseActivity<T extends BaseViewModel> extends AppCompatActivity {
    protected Activity activity;
    private CustomDialog customDialog;
    /**
     * 绑定布局
     *
     * @return 布局id
     */
    protected abstract int layoutId();

    /**
     * 初始化
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化ViewModel
     */
    protected abstract void initViewModel();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected T viewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be set before ButterKnife.bind so that the bound views exist. The
        // ViewModel is created before the three init hooks, so each hook sees a non-null
        // viewModel.
        setContentView(layoutId());
        ARouter.getInstance().inject(this);
        Class clazz = ClassUtils.getActualTypeArgument(getClass());
        viewModel = (T) ViewModelProviders.of(this).get(clazz);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        initViewModel();
        initData();
    }



    public void updataToolbarBac() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.color_F5F5FF), 0);
        // A light status bar flag makes the system icons dark so they stay readable on the light
        // color set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(BaseActivity msg) {
    }

    private int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
