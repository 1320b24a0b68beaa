/*
 * Lists incoming friend requests, showing each sender's username and the request date, with accept
 * and refuse buttons. Taps on those buttons reach the host through the adapter's item-child click
 * listener.
 */
package com.welmebex.house.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welmebex.house.R;
import com.welmebex.house.net.res.QueryFriendRequestRes;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<QueryFriendRequestRes.PageInfoBean.ListBean, BaseViewHolder> {
    private Context context;

    public MessageAdapter(List<QueryFriendRequestRes.PageInfoBean.ListBean> data, Context context) {
        super(R.layout.item_message, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, QueryFriendRequestRes.PageInfoBean.ListBean item) {
        String phone = item.getFromUsername();
        String dateStr = item.getUpdateTime();
        // Keeps only the first ten characters, so a value shaped like yyyy-MM-dd HH:mm:ss shows as
        // yyyy-MM-dd. Strings of ten characters or fewer are shown whole.
        if (dateStr.length() > 10) {
            dateStr = dateStr.substring(0, 10);
        }
        holder.setText(R.id.tv_name, phone)
                .setText(R.id.tv_time, dateStr)
                .addOnClickListener(R.id.tv_comfirm)
                .addOnClickListener(R.id.tv_refuse);
    }
}
