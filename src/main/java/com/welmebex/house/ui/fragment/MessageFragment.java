/*
 * Lists incoming friend requests and lets the user accept or refuse each one. initView registers
 * this fragment on the default EventBus and wires the list, initViewModel observes the query and
 * decision results, and initData sends the first query. Each successful decision and each
 * ViewMessageEvent sends the query again; an accepted request also posts FriendUpdataEvent on the
 * bus. Failures of either call show the server message as a toast.
 */
package com.welmebex.house.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmebex.house.R;
import com.welmebex.house.base.BaseFragment;
import com.welmebex.house.event.FriendUpdataEvent;
import com.welmebex.house.event.ViewMessageEvent;
import com.welmebex.house.net.res.QueryFriendRequestRes;
import com.welmebex.house.ui.adapter.MessageAdapter;
import com.welmebex.house.ui.viewmodel.FriendViewModel;
import com.welmebex.house.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息：好友申请
 */
public class MessageFragment extends BaseFragment<FriendViewModel> {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private MessageAdapter adapter;
    private RecyclerView recyclerview;
    private View emptyView;
    /**
     * Set on each tap and read later, when the decision result arrives in dealFriendLiveData.
     */
    private boolean isAgree;

    public static MessageFragment newInstance(String param1, String param2) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        recyclerview = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.ll_empty_data);
        // Starts empty; rows arrive through setNewData in the query observer.
        adapter = new MessageAdapter(new ArrayList<>(), context);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setAdapter(adapter);
        adapter.setOnItemChildClickListener((baseQuickAdapter, v, position) -> {
            QueryFriendRequestRes.PageInfoBean.ListBean bean = adapter.getData().get(position);
            // Any clicked child other than tv_comfirm is sent as a refusal.
            isAgree = v.getId() == R.id.tv_comfirm;
            viewModel.dealFriendRequest(bean.getId(), isAgree);
        });
    }

    @Override
    protected void initViewModel() {
        viewModel.queryFriendRequestLiveData.observe(this, res -> {
            if (res.isSuccess()) {
                List<QueryFriendRequestRes.PageInfoBean.ListBean> data = res.getData().getPageInfo().getList();
                adapter.setNewData(data);
                // An empty page swaps the list for the empty-state view and a non-empty page swaps
                // back.
                emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                recyclerview.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });
        viewModel.dealFriendLiveData.observe(this, res -> {
            if (res.isSuccess()) {
                // Only an acceptance posts FriendUpdataEvent; both outcomes reload the request
                // list.
                if (isAgree) {
                    EventBus.getDefault().post(new FriendUpdataEvent());
                }
                query();
            } else {
                ToastUtils.showToast(res.getMessage());
            }
        });
    }

    @Override
    protected void initData() {
        query();
    }

    private void query() {
        // Every reload sends the same fixed arguments, 0 and 30.
        viewModel.queryFriendRequest(0, 30);
    }

    /**
     * Delivered on the main thread, so the query it starts is issued there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onViewMessageEvent(ViewMessageEvent event) {
        query();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops bus events reaching the fragment after destruction.
        EventBus.getDefault().unregister(this);
    }
}
