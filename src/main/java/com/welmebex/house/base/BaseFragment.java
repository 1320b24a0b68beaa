/*
 * Generic fragment base that fetches its ViewModel in onCreate from the subclass's type argument.
 * It inflates its layout once and keeps the view in root. In onViewCreated it binds ButterKnife
 * and then runs initView, initViewModel and initData, and it unbinds in onDestroyView. context
 * holds the host activity captured in onCreate and is not refreshed afterwards.
 */
package com.welmebex.house.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welmebex.house.utils.ClassUtils;

public abstract class BaseFragment<T extends BaseViewModel> extends Fragment {
    /**
     * 绑定布局
     *
     * @return 布局id
     */
    protected abstract int layoutId();

    /**
     * 初始化
     */
    protected abstract void initView(View view, Bundle savedInstanceState);

    /**
     * 初始化ViewModel
     */
    protected abstract void initViewModel();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    protected T viewModel;
    protected View root;
    private Unbinder unbinder;
    public Context context;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        ARouter.getInstance().inject(this);
        Class clazz = ClassUtils.getActualTypeArgument(getClass());
        viewModel = (T) ViewModelProviders.of(this).get(clazz);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // root is inflated only once. When the fragment's view is created again, for example after
        // a back-stack return, the same View is handed back. attachToRoot is false because the
        // fragment manager attaches the view itself.
        if (root == null) {
            root = inflater.inflate(layoutId(), container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens on every view creation and pairs with the unbind in onDestroyView, so
        // the init hooks also run again each time.
        unbinder = ButterKnife.bind(this, view);
        initView(view, savedInstanceState);
        initViewModel();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a destroy without a prior bind. Nulling the field afterwards
        // prevents a second unbind, which ButterKnife rejects with an IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
