/*
 * Shows location records as rows of update time and address, with a route button whose taps go to
 * the item-child listener. A marker icon appears only on the first row.
 */
package com.welmebex.house.ui.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welmebex.house.R;
import com.welmebex.house.net.res.AllLocationRecordRes;

import java.util.List;

public class PathAdapter extends BaseQuickAdapter<AllLocationRecordRes.PageInfoDTO.ListDTO, BaseViewHolder> {
    private Context context;

    public PathAdapter(List<AllLocationRecordRes.PageInfoDTO.ListDTO> data, Context context) {
        super(R.layout.item_path, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, AllLocationRecordRes.PageInfoDTO.ListDTO item) {
        holder.setText(R.id.tv_time, item.getUpdateTime());
        holder.setText(R.id.tv_address, item.getAddress());
        holder.addOnClickListener(R.id.tv_go_path);
        // Both branches set visibility because recycled holders keep the previous row's state.
        // Without the else, a reused view would still show the marker. Only adapter position 0
        // shows it.
        if(holder.getAdapterPosition() == 0){
            holder.setVisible(R.id.iv_hot,true);
        }else {
            holder.setVisible(R.id.iv_hot,false);
        }
    }
}
