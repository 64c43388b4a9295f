// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the views of the local video list screen into fields of a LocalVideoListActivity and later
 * clears them. The constructor looks up each view by id under source and stores it in the matching
 * target field; Butter Knife's Utils.findRequiredViewAsType throws when a view is missing or is
 * not of the expected class. It must run after the layout containing these ids is in place. unbind
 * sets every bound field back to null and then drops target, so each binding object can be unbound
 * only once.
 */
public class LocalVideoListActivity_ViewBinding<T extends LocalVideoListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalVideoListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlTitleAll = Utils.findRequiredViewAsType(source, R.id.rl_title_all, "field 'rlTitleAll'", RelativeLayout.class);
    // findRequiredView does no cast, so vLine accepts any View class under v_line.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.rlLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlRight = null;
    target.rlTitleAll = null;
    target.vLine = null;
    target.rvList = null;

    // Clearing target last makes later unbind calls hit the check above.
    this.target = null;
  }
}
