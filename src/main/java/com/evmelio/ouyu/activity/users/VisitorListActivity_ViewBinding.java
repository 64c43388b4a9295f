/*
 * Assigns VisitorListActivity's view fields from views found by id under the given root, and
 * clears them again on unbind. The constructor fills all eleven fields. Each field is looked up as
 * a required view of its declared type, so a missing id or a wrong view class fails when binding
 * rather than later. unbind clears target after nulling the fields, so a second call throws
 * IllegalStateException.
 */
package com.evmelio.ouyu.activity.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.ouyu.R;

public class VisitorListActivity_ViewBinding<T extends VisitorListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VisitorListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // another type.
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.bvBg = Utils.findRequiredViewAsType(source, R.id.bv_bg, "field 'bvBg'", BlurringView.class);
    target.btGetVip = Utils.findRequiredViewAsType(source, R.id.bt_get_vip, "field 'btGetVip'", Button.class);
    target.rvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'rvBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of touching the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.rlLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlRight = null;
    target.rvList = null;
    target.bvBg = null;
    target.btGetVip = null;
    target.rvBg = null;

    // Clearing target makes a repeat unbind throw and drops this object's reference to the
    // activity.
    this.target = null;
  }
}
