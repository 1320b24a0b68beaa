/*
 * Renders each friend entry as a row showing the friend's username, the address from the friend's
 * location record, and a relationship label mapped from a type code. Taps on the detail area and
 * on the label go to the adapter's item-child click listener. The host tells the two apart by view
 * id.
 */
package com.welmebex.house.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welmebex.house.R;
import com.welmebex.house.net.res.QueryFriendRes;

import java.util.List;

public class FriendAdapter extends BaseQuickAdapter<QueryFriendRes.PageInfoBean.ListBean, BaseViewHolder> {

    private Context context;

    public FriendAdapter(List<QueryFriendRes.PageInfoBean.ListBean> data, Context context) {
        super(R.layout.item_friend, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, QueryFriendRes.PageInfoBean.ListBean item) {
        //联系人名字
        holder.setText(R.id.tv_friend_name, item.getFriendUsername());
        //地址
        holder.setText(R.id.tv_item_address, item.getLocationRecord().getAddress());
        //联系人身份
        holder.setText(R.id.tv_type, typeToString(item.getFriendType()));


        // BaseQuickAdapter delivers these child clicks together with the clicked view and the row
        // position. Callers therefore switch on ll_detail or tv_type.
        holder.addOnClickListener(R.id.ll_detail, R.id.tv_type);
    }

    /**
     * Maps the codes "1" to "4" to the labels relative, colleague, classmate and other. A null or
     * empty code, or any unlisted code such as "5", falls through to the unknown label.
     */
    private String typeToString(String typeIndex) {
        String typeName = "未知";
        if (TextUtils.isEmpty(typeIndex)) {
            return typeName;
        }
        switch (typeIndex) {
            case "1":
                typeName = "亲戚";
                break;
            case "2":
                typeName = "同事";
                break;
            case "3":
                typeName = "同学";
                break;
            case "4":
                typeName = "其他";
                break;
        }
        return typeName;
    }
}
