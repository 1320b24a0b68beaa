/*
 * Binds views of the fragment's inflated layout to its fields and routes clicks on four views to
 * the fragment's onViewClicked, in the ButterKnife binder pattern. The constructor looks each view
 * up by id and throws if a required one is missing; unbind nulls the same fields and removes the
 * listeners it set. Each binder unbinds once: a second unbind throws because the first clears the
 * target reference.
 */
package com.welmebex.house.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmebex.house.R;

public class FriendFragment_ViewBinding implements Unbinder {
  private FriendFragment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View clickTvFriend;

  private View clickTvMy;

  private View clickRlAddFriend;

  private View clickIvBack;

  public FriendFragment_ViewBinding(final FriendFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is absent or the view has another type; the quoted string only labels the
    // field in that error.
    target.mFriendIv = Utils.findRequiredViewAsType(source, R.id.iv_friend, "field 'mFriendIv'", ImageView.class);
    target.mMyIv = Utils.findRequiredViewAsType(source, R.id.iv_my, "field 'mMyIv'", ImageView.class);
    target.mFriendLayout = Utils.findRequiredViewAsType(source, R.id.ll_friend, "field 'mFriendLayout'", LinearLayout.class);
    target.mMyLayout = Utils.findRequiredViewAsType(source, R.id.ll_my, "field 'mMyLayout'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mFriendRg = Utils.findRequiredViewAsType(source, R.id.rg_friend, "field 'mFriendRg'", RadioGroup.class);
    target.mMyPathRg = Utils.findRequiredViewAsType(source, R.id.rg_my, "field 'mMyPathRg'", RadioGroup.class);
    target.mPathRecycle = Utils.findRequiredViewAsType(source, R.id.rv_path, "field 'mPathRecycle'", RecyclerView.class);
    target.llEmptyData = Utils.findRequiredViewAsType(source, R.id.ll_empty_data, "field 'llEmptyData'", LinearLayout.class);
    // All four click targets share one handler, which tells them apart by view id; the debouncing
    // listener suppresses repeated clicks in quick succession.
    view = Utils.findRequiredView(source, R.id.tv_friend, "method 'onViewClicked'");
    clickTvFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my, "method 'onViewClicked'");
    clickTvMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_add_friend, "method 'onViewClicked'");
    clickRlAddFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    clickIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FriendFragment target = this.target;
    // target is cleared right after this check, which is what makes a second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment keeps no view references once unbound.
    target.mFriendIv = null;
    target.mMyIv = null;
    target.mFriendLayout = null;
    target.mMyLayout = null;
    target.recyclerview = null;
    target.mFriendRg = null;
    target.mMyPathRg = null;
    target.mPathRecycle = null;
    target.llEmptyData = null;

    // The anonymous listeners capture the fragment, so they are removed before the view fields are
    // dropped.
    clickTvFriend.setOnClickListener(null);
    clickTvFriend = null;
    clickTvMy.setOnClickListener(null);
    clickTvMy = null;
    clickRlAddFriend.setOnClickListener(null);
    clickRlAddFriend = null;
    clickIvBack.setOnClickListener(null);
    clickIvBack = null;
  }
}
