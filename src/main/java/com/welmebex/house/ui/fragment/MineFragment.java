/*
 * Builds the profile screen: it shows the stored user name and membership state and sends taps on
 * its entries to other screens through JumpUtils or a direct activity start. Logout goes through a
 * confirmation dialog; confirming calls the view model, and any result on logoutUserLiveData
 * clears the stored config, opens login and finishes the host activity.
 */
package com.welmebex.house.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kongzue.dialog.v2.CustomDialog;
import com.welmebex.house.APPConfig;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseFragment;
import com.welmebex.house.ui.activity.setting.KefuActivity;
import com.welmebex.house.ui.viewmodel.FriendViewModel;
import com.welmebex.house.utils.JumpUtils;

import java.util.Calendar;

/**
 * 我的
 */
public class MineFragment extends BaseFragment<FriendViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Filled in onResume rather than initView, so values changed elsewhere show on return.
     */
    private TextView tvPhone, tvVip;
    /**
     * The dialog's button lambdas read this field at click time, by which point show has returned
     * and assigned it.
     */
    private CustomDialog customDialog;

    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        tvPhone = view.findViewById(R.id.tv_phone);
        tvVip = view.findViewById(R.id.tv_vip);
        view.findViewById(R.id.tv_my_path).setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-11, so +1 passes a 1-12 month along with today's day of month.
            JumpUtils.goMyPath(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        });
        view.findViewById(R.id.tv_open_vip).setOnClickListener(v -> JumpUtils.goPay());
        view.findViewById(R.id.tv_kefu).setOnClickListener(v -> startActivity(new Intent(context, KefuActivity.class)));
        view.findViewById(R.id.tv_user_xieyi).setOnClickListener(v -> JumpUtils.goWeb(0, false));
        view.findViewById(R.id.tv_privacy).setOnClickListener(v -> JumpUtils.goWeb(1, false));
        view.findViewById(R.id.tv_logout).setOnClickListener(v -> showLogoutDialog());
    }

    private void showLogoutDialog() {
        customDialog = CustomDialog.show(getActivity(), R.layout.dialog_logout, (dialog, v) -> {
            TextView tvPrompt = v.findViewById(R.id.tv_prompt);
            tvPrompt.setText("确定退出登录？");
            v.findViewById(R.id.tv_cancel).setOnClickListener(v1 -> customDialog.doDismiss());
            v.findViewById(R.id.tv_comfirm).setOnClickListener(v1 -> {
                // The dialog closes once the request is sent; navigation waits for the
                // logoutUserLiveData observer.
                viewModel.logoutUser();
                customDialog.doDismiss();
            });
        });
    }

    @Override
    protected void initViewModel() {
        // Runs on every result without checking success: config is cleared, login opens and the
        // host activity finishes, so back does not return to it.
        viewModel.logoutUserLiveData.observe(this, res -> {
            APPConfig.clear();
            JumpUtils.goLogin();
            requireActivity().finish();
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read from APPConfig on each resume.
        tvPhone.setText(APPConfig.getUserName());
        tvVip.setText(APPConfig.isVip() ? "VIP会员" : "普通用户（未开通会员）");
    }
}
