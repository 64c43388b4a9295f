/*
 * Wires RegisterStep1Activity to its layout: the constructor looks up every annotated view by id
 * and assigns it to the activity's field, and the four clickable views also get a click listener
 * that forwards to the activity's onClick. Those four views are kept in viewSource fields so
 * unbind can detach their listeners. unbind then nulls every view field and the listeners, and a
 * second unbind call fails because target is already cleared.
 */
package com.evmelio.ouyu.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmelio.libraries.widget.wheel.WheelView;
import com.evmelio.ouyu.R;

public class RegisterStep1Activity_ViewBinding<T extends RegisterStep1Activity> implements Unbinder {
  /**
   * Non-null between construction and the first unbind; unbind uses null here as its
   * already-unbound marker.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the tv_right view.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  private View viewSource3;

  @UiThread
  public RegisterStep1Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout or the view is of another type, the lookup throws with
    // the quoted field name in its message.
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    // Views that also need a click handler are fetched untyped first, cast for the field, then
    // kept as a listener source.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewSource = view;
    // ButterKnife's debouncing listener drops a click that arrives right after another, so a fast
    // double tap on a gender row triggers one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward to the same onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.tvChoseAge = Utils.findRequiredViewAsType(source, R.id.tv_chose_age, "field 'tvChoseAge'", TextView.class);
    target.wvAge = Utils.findRequiredViewAsType(source, R.id.wv_age, "field 'wvAge'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.rv_sex_man, "field 'rvSexMan' and method 'onClick'");
    target.rvSexMan = Utils.castView(view, R.id.rv_sex_man, "field 'rvSexMan'", RelativeLayout.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_sex_woman, "field 'rvSexWoman' and method 'onClick'");
    target.rvSexWoman = Utils.castView(view, R.id.rv_sex_woman, "field 'rvSexWoman'", RelativeLayout.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onClick'");
    target.tvXieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RegisterStep1Activity target = this.target;
    // A second unbind hits this check because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.rlLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlRight = null;
    target.tvChoseAge = null;
    target.wvAge = null;
    target.rvSexMan = null;
    target.rvSexWoman = null;
    target.tvXieyi = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
  }
}
