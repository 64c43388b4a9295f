// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.activity.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Butter Knife binder for VerfityMoblieActivity. The constructor fills the activity's title-bar
 * fields, the phone and check-code inputs and the buttons from source, and unbind sets each back
 * to null. The back area, the get-check-code text and the next button forward clicks to
 * target.onClick.
 */
public class VerfityMoblieActivity_ViewBinding<T extends VerfityMoblieActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on it to reject a second call.
   */
  protected T target;

  /**
   * References to the three views that got click listeners, kept so unbind can remove the
   * listeners after the fields are gone.
   */
  private View view2131558551;

  private View view2131558779;

  private View view2131558781;

  @UiThread
  public VerfityMoblieActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent from source or the view is not the requested type.
    // The quoted text names the field in the message.
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onClick'");
    target.rlLeft = Utils.castView(view, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    view2131558551 = view;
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
    target.rlTitleAll = Utils.findRequiredViewAsType(source, R.id.rl_title_all, "field 'rlTitleAll'", RelativeLayout.class);
    // Bound without a cast, so any view type is accepted for vLine.
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.tv86 = Utils.findRequiredViewAsType(source, R.id.tv_86, "field 'tv86'", TextView.class);
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", EditText.class);
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.edCheckCode = Utils.findRequiredViewAsType(source, R.id.ed_checkCode, "field 'edCheckCode'", EditText.class);
    // Looked up as View, then cast into the field, remembered for unbind and given the click
    // listener. bt_go_next below follows the same steps.
    view = Utils.findRequiredView(source, R.id.tv_get_checkCode, "field 'tvGetCheckCode' and method 'onClick'");
    target.tvGetCheckCode = Utils.castView(view, R.id.tv_get_checkCode, "field 'tvGetCheckCode'", TextView.class);
    view2131558779 = view;
    // The debouncing listener lets one of several rapid clicks through and hands it to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlPasswd = Utils.findRequiredViewAsType(source, R.id.rl_passwd, "field 'rlPasswd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_go_next, "field 'btGoNext' and method 'onClick'");
    target.btGoNext = Utils.castView(view, R.id.bt_go_next, "field 'btGoNext'", Button.class);
    view2131558781 = view;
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
    // Throws if the bindings were already cleared, so unbind runs once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Field references are dropped so the activity no longer holds these views.
    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.rlLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlRight = null;
    target.rlTitleAll = null;
    target.vLine = null;
    target.tv86 = null;
    target.edPhone = null;
    target.rlPhone = null;
    target.edCheckCode = null;
    target.tvGetCheckCode = null;
    target.rlPasswd = null;
    target.btGoNext = null;

    // Detaching the listeners stops the views from calling onClick on the target after unbinding.
    view2131558551.setOnClickListener(null);
    view2131558551 = null;
    view2131558779.setOnClickListener(null);
    view2131558779 = null;
    view2131558781.setOnClickListener(null);
    view2131558781 = null;

    // target is cleared last, and this is the value the guard above tests.
    this.target = null;
  }
}
