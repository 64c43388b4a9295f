// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ReportActivity_ViewBinding<T extends ReportActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value here marks the bindings
   * as already released.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on rlLeft.
   */
  private View view2131558551;

  /**
   * Kept only so unbind can detach the listener set on btCommit.
   */
  private View view2131558717;

  /**
   * Main thread only. Each lookup throws IllegalStateException if the id is absent from source or
   * the view is not of the requested class, and the quoted field name goes into that message.
   */
  @UiThread
  public ReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onClick'");
    target.rlLeft = Utils.castView(view, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    view2131558551 = view;
    // The listener captures target, so the activity stays reachable from this view until unbind
    // sets the listener back to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlTitleAll = Utils.findRequiredViewAsType(source, R.id.rl_title_all, "field 'rlTitleAll'", RelativeLayout.class);
    // Bound as an untyped View, so no cast check applies to vLine.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.spnReson = Utils.findRequiredViewAsType(source, R.id.spn_reson, "field 'spnReson'", Spinner.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'edContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onClick'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    view2131558717 = view;
    // Like rlLeft, the commit button calls target.onClick, which has to switch on the view id to
    // know which one was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Calling this twice throws, because the first call leaves this.target null. Overriding
   * subclasses must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleBack = null;
    target.ivTitleClose = null;
    target.tvCenter = null;
    target.rlLeft = null;
    target.ivRight = null;
    target.tvRight = null;
    target.rlRight = null;
    target.rlTitleAll = null;
    target.vLine = null;
    target.spnReson = null;
    target.edContent = null;
    target.btCommit = null;

    view2131558551.setOnClickListener(null);
    view2131558551 = null;
    view2131558717.setOnClickListener(null);
    view2131558717 = null;

    this.target = null;
  }
}
