/*
 * Customer-service screen that shows the contact value from APPConfig.getQQ and lets the user copy
 * it or go back. All views are looked up and wired in initData; initView and initViewModel do
 * nothing.
 */
package com.welmebex.house.ui.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmebex.house.APPConfig;
import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.ui.viewmodel.EmptyViewModel;
import com.welmebex.house.utils.ToastUtils;

public class KefuActivity extends BaseActivity<EmptyViewModel> {
    @Override
    protected int layoutId() {
        return R.layout.activity_kefu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        TextView tv_kefu = findViewById(R.id.tv_kefu);
        tv_kefu.setText(APPConfig.getQQ());

        findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is read again at tap time and placed on the clipboard as plain text
                // with an empty label, replacing the previous clip.
                ClipboardManager cmb = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("", APPConfig.getQQ()));
                ToastUtils.showToast("联系客服已复制");
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViewModel() {

    }
}
