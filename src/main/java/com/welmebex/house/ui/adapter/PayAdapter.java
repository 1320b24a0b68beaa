/*
 * Renders purchasable products as cards, where the single select index decides which card is drawn
 * highlighted. setSelect moves the highlight and rebinds every row. select starts at 0, so the
 * first product is preselected.
 */
package com.welmebex.house.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welmebex.house.R;
import com.welmebex.house.net.res.ProductRes;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<ProductRes.ListBean, BaseViewHolder> {
    private Context context;

    public PayAdapter(List<ProductRes.ListBean> data, Context context) {
        super(R.layout.item_pay, data);
        this.context = context;
        select = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductRes.ListBean item) {
        // Both branches set the background and both text colours, because a recycled card would
        // otherwise keep the previous row's highlight.
        if (helper.getLayoutPosition() == select) {
            helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_matrix_pay_select_bac);
            helper.setTextColor(R.id.tv_product_name, ContextCompat.getColor(context, R.color.color_F6AE38)).
                    setTextColor(R.id.tv_new_price, ContextCompat.getColor(context, R.color.color_FF3C39));
        } else {
            helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_matrix_pay_unselect_bac);
            helper.setTextColor(R.id.tv_product_name, ContextCompat.getColor(context, R.color.color_121317)).
                    setTextColor(R.id.tv_new_price, ContextCompat.getColor(context, R.color.color_F6AE38));
        }

        helper.setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_new_price, String.valueOf(item.getPrice()));
    }


    /**
     * The layout position of the highlighted card. It is not range-checked, so a value past the
     * last row highlights no card.
     */
    private int select;

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
        // A full refresh is needed because both the old and the new card must be redrawn. Example:
        // moving the highlight from 0 to 2 repaints row 0 as unselected and row 2 as selected.
        notifyDataSetChanged();
    }
}
