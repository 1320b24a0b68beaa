/*
 * Connects WebActivity's webview and title fields to their layout views and sends each back-button
 * tap to both onViewClicked overloads. The one-argument constructor uses the window's decor view
 * as the search root. unbind clears the fields and the listener, and it throws if it is called a
 * second time.
 */
package com.welmebex.house.ui.activity.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmebex.house.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;

    private View ivBackView;

    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        View view;
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The description lists two methods because both overloads in the activity are bound to
        // iv_back.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked' and method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The overload that takes the view runs first, then the one with no arguments.
                target.onViewClicked(p0);
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webview = null;
        target.title = null;

        // Detaching the listener releases the anonymous class that holds the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
