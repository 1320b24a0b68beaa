/*
 * Binds PayActivity's layout views to the activity's fields and sends taps on the confirm button
 * to onViewClicked, then undoes both in unbind. The one-argument constructor looks the views up
 * under the window's decor view, and the two-argument one takes any root view. The target field is
 * nulled on unbind, so unbind can only run once per binding.
 */
package com.welmebex.house.ui.activity.setting;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmebex.house.R;

public class PayActivity_ViewBinding implements Unbinder {
    private PayActivity target;

    /**
     * Kept so that unbind can still detach the click listener after the activity's own field has
     * been cleared.
     */
    private View comfirmView;

    public PayActivity_ViewBinding(PayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PayActivity_ViewBinding(final PayActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and this description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
        target.tvComfirm = Utils.castView(view, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
        comfirmView = view;
        // A DebouncingOnClickListener drops clicks that arrive while an earlier click is still
        // pending, so one quick double tap triggers the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.tvPayPrompt = Utils.findRequiredViewAsType(source, R.id.tv_pay_prompt, "field 'tvPayPrompt'", TextView.class);
        target.tvReadXieyi = Utils.findRequiredViewAsType(source, R.id.tv_read_xieyi, "field 'tvReadXieyi'", TextView.class);
    }

    @Override
    public void unbind() {
        PayActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of quietly doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvComfirm = null;
        target.ivBack = null;
        target.recyclerview = null;
        target.tvPayPrompt = null;
        target.tvReadXieyi = null;

        // Removing the listener matters because the anonymous listener holds the activity, and the
        // view would otherwise keep it reachable.
        comfirmView.setOnClickListener(null);
        comfirmView = null;
    }
}
