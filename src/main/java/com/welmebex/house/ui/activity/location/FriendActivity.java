/*
 * Screen that hosts a FriendFragment inside the R.id.content frame. The hooks initView, initData,
 * initViewModel and layoutId override BaseActivity, and only initView and layoutId do any work
 * here.
 */
package com.welmebex.house.ui.activity.location;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.welmebex.house.R;
import com.welmebex.house.base.BaseActivity;
import com.welmebex.house.ui.fragment.FriendFragment;
import com.welmebex.house.ui.viewmodel.MovingPathViewModel;

public class FriendActivity extends BaseActivity<MovingPathViewModel> {


    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Built once per activity instance, with two empty arguments. When the activity is recreated
     * from saved state, this instance is never added, because initView skips the transaction.
     */
    final FriendFragment   friendFragment = FriendFragment.newInstance("","");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override

    protected void initView(Bundle savedInstanceState) {
        updataToolbarBac();
        // Puts the fragment into R.id.content under the tag "friend". A recreated activity keeps
        // the restored one.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(R.id.content,friendFragment,"friend").commit();
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initViewModel() {
    }

    @Override
    protected int layoutId() {
        // The layout must contain a view with id content, since the binding class looks it up as a
        // required FrameLayout.
        return R.layout.activity_friend;
    }
}
