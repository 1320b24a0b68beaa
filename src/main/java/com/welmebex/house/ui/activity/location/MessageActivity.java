/*
 * Hosts a MessageFragment inside the content frame of activity_message, added under the tag
 * "friend". The view model type is declared, but initData and initViewModel do nothing.
 */
package com.welmebex.house.ui.activity.location;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.ui.fragment.MessageFragment;
import com.welmebex.house.ui.viewmodel.MovingPathViewModel;

public class MessageActivity extends BaseActivity<MovingPathViewModel> {
    @BindView(R.id.content)
    FrameLayout content;

    final MessageFragment messageFragment = MessageFragment.newInstance("","");
    @Override
    protected int layoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        updataToolbarBac();
        // The fragment is added only when there is no saved state, because on recreation the
        // fragment manager restores the earlier fragment itself and adding again would stack a
        // second copy.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content,messageFragment,"friend").commit();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViewModel() {

    }
}
