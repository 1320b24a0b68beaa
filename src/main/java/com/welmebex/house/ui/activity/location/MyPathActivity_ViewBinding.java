/*
 * Binds MyPathActivity's views by id onto its fields and sends clicks on five of them to
 * onViewClicked. The constructor looks up every view as required, so a missing id or a wrong type
 * throws at bind time, with the field name in the message. Clickable views are kept in the click
 * fields so unbind can detach their listeners. unbind must run only once: it nulls every field and
 * listener, and a second call throws IllegalStateException.
 */
package com.welmebex.house.ui.activity.location;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.welmebex.house.R;

public class MyPathActivity_ViewBinding implements Unbinder {
  private MyPathActivity target;

  /**
   * Each click field keeps the view that got a listener, only so unbind can remove it later.
   */
  private View clickIvBack;

  private View clickTvStartTime;

  private View clickTvEndTime;

  private View clickTvQueryPath;

  private View clickTvQueryLocation;

  public MyPathActivity_ViewBinding(MyPathActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MyPathActivity_ViewBinding(final MyPathActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    clickIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread posts its re-enable,
    // so a quick double tap triggers one onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners forward to the same onViewClicked, which must tell the views apart by
        // their id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    clickTvStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    clickTvEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are looked up and cast in one step, with no view saved for
    // unbind.
    target.llSelectData = Utils.findRequiredViewAsType(source, R.id.ll_select_data, "field 'llSelectData'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.tv_query_path, "field 'mQueryPathTv' and method 'onViewClicked'");
    target.mQueryPathTv = Utils.castView(view, R.id.tv_query_path, "field 'mQueryPathTv'", TextView.class);
    clickTvQueryPath = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query_location, "field 'mQueryLocationTv' and method 'onViewClicked'");
    target.mQueryLocationTv = Utils.castView(view, R.id.tv_query_location, "field 'mQueryLocationTv'", TextView.class);
    clickTvQueryLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPathRecycle = Utils.findRequiredViewAsType(source, R.id.rv_path, "field 'mPathRecycle'", RecyclerView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mAddressTv'", TextView.class);
    target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'mLocationLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyPathActivity target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivBack = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llSelectData = null;
    target.title = null;
    target.bmapView = null;
    target.mQueryPathTv = null;
    target.mQueryLocationTv = null;
    target.mPathRecycle = null;
    target.mAddressTv = null;
    target.mLocationLayout = null;

    // Removing each listener drops the anonymous listener's reference to target before the saved
    // view is released.
    clickIvBack.setOnClickListener(null);
    clickIvBack = null;
    clickTvStartTime.setOnClickListener(null);
    clickTvStartTime = null;
    clickTvEndTime.setOnClickListener(null);
    clickTvEndTime = null;
    clickTvQueryPath.setOnClickListener(null);
    clickTvQueryPath = null;
    clickTvQueryLocation.setOnClickListener(null);
    clickTvQueryLocation = null;
  }
}
