// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up the title-bar views, the list and the tips text of RegisterStep2Activity's layout and
 * stores them in the activity's fields. unbind clears them. No click handlers are bound here.
 */
public class RegisterStep2Activity_ViewBinding<T extends RegisterStep2Activity> implements Unbinder {
  protected T target;

  @UiThread
  public RegisterStep2Activity_ViewBinding(T target, View source) {
    // Kept so that unbind can clear the same fields later.
    this.target = target;

    // A required lookup: if the view is absent or has another type, binding fails at once with an
    // exception naming the field.
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.lvInfo1 = Utils.findRequiredViewAsType(source, R.id.lv_info1, "field 'lvInfo1'", ListView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the layout's views.
    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlLeft = null;
    target.rlRight = null;
    target.lvInfo1 = null;
    target.tvTips = null;

    // Clearing target last marks the binding as spent.
    this.target = null;
  }
}
