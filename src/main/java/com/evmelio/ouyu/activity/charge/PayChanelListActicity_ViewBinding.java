// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.activity.charge;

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
 * Looks up the views of PayChanelListActicity's layout and stores them in the activity's fields.
 * It also sends taps on the WeChat and Alipay rows to the activity's onClick. unbind undoes all of
 * this.
 */
public class PayChanelListActicity_ViewBinding<T extends PayChanelListActicity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Keeps the WeChat pay row so unbind can remove its click listener.
   */
  private View view2131558738;

  /**
   * Keeps the Alipay row for the same reason.
   */
  private View view2131558740;

  @UiThread
  public PayChanelListActicity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing view, or one of another type, fails at once with a
    // message naming the field.
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlTitleAll = Utils.findRequiredViewAsType(source, R.id.rl_title_all, "field 'rlTitleAll'", RelativeLayout.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    // The row is looked up as a plain View first because it is needed twice: once cast into the
    // field and once for the click listener.
    view = Utils.findRequiredView(source, R.id.rl_wechat_pay, "field 'rlWechatPay' and method 'onClick'");
    target.rlWechatPay = Utils.castView(view, R.id.rl_wechat_pay, "field 'rlWechatPay'", RelativeLayout.class);
    view2131558738 = view;
    // Butter Knife's debouncing listener lets repeated quick taps reach target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as the WeChat row, for the Alipay row.
    view = Utils.findRequiredView(source, R.id.rl_alipay_pay, "field 'rlAlipayPay' and method 'onClick'");
    target.rlAlipayPay = Utils.castView(view, R.id.rl_alipay_pay, "field 'rlAlipayPay'", RelativeLayout.class);
    view2131558740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.tvService = Utils.findRequiredViewAsType(source, R.id.tvService, "field 'tvService'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was cleared the first time.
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
    target.rlWechatPay = null;
    target.rlAlipayPay = null;
    target.ivWechat = null;
    target.ivAlipay = null;
    target.tvService = null;

    // The listeners must be removed before the view references are dropped, or the rows would keep
    // calling into the activity.
    view2131558738.setOnClickListener(null);
    view2131558738 = null;
    view2131558740.setOnClickListener(null);
    view2131558740 = null;

    // Clearing target last marks this binding as spent.
    this.target = null;
  }
}
