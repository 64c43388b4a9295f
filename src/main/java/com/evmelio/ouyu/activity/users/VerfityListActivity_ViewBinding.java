// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.activity.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binder for VerfityListActivity. The constructor looks up each view in source, casts
 * it and stores it in the activity's fields, and unbind clears them again. Three views forward
 * clicks to target.onClick: the back area and the two verification rows.
 */
public class VerfityListActivity_ViewBinding<T extends VerfityListActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Keeps the clickable views that got listeners, so unbind can detach them after the target's
   * fields are cleared.
   */
  private View view2131558551;

  private View view2131558782;

  private View view2131558784;

  @UiThread
  public VerfityListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted text names the field in that error.
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    // Found as a plain View first, so the same reference can be cast into the field, kept for
    // unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onClick'");
    target.rlLeft = Utils.castView(view, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    view2131558551 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession and passes
    // one on to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.tvVerityMoblieStatus = Utils.findRequiredViewAsType(source, R.id.tv_verity_moblie_status, "field 'tvVerityMoblieStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_verity_moblie_status, "field 'rlVerityMoblieStatus' and method 'onClick'");
    target.rlVerityMoblieStatus = Utils.castView(view, R.id.rl_verity_moblie_status, "field 'rlVerityMoblieStatus'", RelativeLayout.class);
    view2131558782 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvVerityIccardStatus = Utils.findRequiredViewAsType(source, R.id.tv_verity_iccard_status, "field 'tvVerityIccardStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_verity_iccard_status, "field 'rlVerityIccardStatus' and method 'onClick'");
    target.rlVerityIccardStatus = Utils.castView(view, R.id.rl_verity_iccard_status, "field 'rlVerityIccardStatus'", RelativeLayout.class);
    view2131558784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind without a new binding throws here, because target was nulled at the end of
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.rlLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlRight = null;
    target.tvVerityMoblieStatus = null;
    target.rlVerityMoblieStatus = null;
    target.tvVerityIccardStatus = null;
    target.rlVerityIccardStatus = null;

    // Listeners are removed so the views no longer call back into the target.
    view2131558551.setOnClickListener(null);
    view2131558551 = null;
    view2131558782.setOnClickListener(null);
    view2131558782 = null;
    view2131558784.setOnClickListener(null);
    view2131558784 = null;

    this.target = null;
  }
}
