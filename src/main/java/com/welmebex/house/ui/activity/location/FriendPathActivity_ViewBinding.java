/*
 * Wires views from FriendPathActivity's layout into that activity's fields and attaches click
 * listeners to seven views. The constructor looks up each id inside the source view and casts it
 * to the field's type. Each clickable view gets a debouncing listener that forwards to the single
 * target.onViewClicked, which therefore has to branch on the view id. unbind undoes all of this
 * exactly once, and the clickable views are kept in fields so their listeners can be removed then.
 */
package com.welmebex.house.ui.activity.location;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.welmebex.house.R;

public class FriendPathActivity_ViewBinding implements Unbinder {
  private FriendPathActivity target;

  /**
   * These seven fields hold the clickable views only so unbind can detach their listeners; each is
   * null after unbind.
   */
  private View clickIvBack;

  private View clickTvStartTime;

  private View clickTvEndTime;

  private View clickTvQueryPath;

  private View clickTvQueryLocation;

  private View clickTvGps;

  private View clickTvDelete;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set or
   * the required lookups below fail.
   */
  public FriendPathActivity_ViewBinding(FriendPathActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendPathActivity_ViewBinding(final FriendPathActivity target, View source) {
    this.target = target;

    // Each required lookup fails with the given description in its message when the id is absent
    // from source. A layout missing any of these ids therefore fails here at bind time rather than
    // later with a null field.
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    target.bmapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'bmapView'", MapView.class);
    View view;
    // Clickable views are first fetched as plain View so the same reference can both be cast into
    // the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", AppCompatImageView.class);
    clickIvBack = view;
    // The debouncing listener suppresses rapid repeat taps before they reach onViewClicked, and
    // every clickable view shares that one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    target.llSelectData = Utils.findRequiredViewAsType(source, R.id.ll_select_data, "field 'llSelectData'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mPathRecycle = Utils.findRequiredViewAsType(source, R.id.rv_path, "field 'mPathRecycle'", RecyclerView.class);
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
    target.mLocationLayout = Utils.findRequiredViewAsType(source, R.id.ll_location, "field 'mLocationLayout'", LinearLayout.class);
    target.mTaLayout = Utils.findRequiredViewAsType(source, R.id.ll_ta, "field 'mTaLayout'", LinearLayout.class);
    target.mTaAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_ta_address, "field 'mTaAddressTv'", TextView.class);
    target.mFriendName = Utils.findRequiredViewAsType(source, R.id.tv_friend_name, "field 'mFriendName'", TextView.class);
    target.mMyPathRg = Utils.findRequiredViewAsType(source, R.id.rg_my, "field 'mMyPathRg'", RadioGroup.class);
    // tv_gps and tv_delete get a click handler but no field on the activity, so unbind only
    // removes their listeners.
    view = Utils.findRequiredView(source, R.id.tv_gps, "method 'onViewClicked'");
    clickTvGps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    clickTvDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendPathActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of repeating the work
    // on a detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmptyData = null;
    target.bmapView = null;
    target.ivBack = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llSelectData = null;
    target.title = null;
    target.mPathRecycle = null;
    target.mQueryPathTv = null;
    target.mQueryLocationTv = null;
    target.mLocationLayout = null;
    target.mTaLayout = null;
    target.mTaAddressTv = null;
    target.mFriendName = null;
    target.mMyPathRg = null;

    // Removing the listeners drops the anonymous classes that capture the activity, and nulling
    // the stored views lets them be collected with the layout.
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
    clickTvGps.setOnClickListener(null);
    clickTvGps = null;
    clickTvDelete.setOnClickListener(null);
    clickTvDelete = null;
  }
}
