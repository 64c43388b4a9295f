// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evmelio.libraries.widget.magicindicator.MagicIndicator;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds five views of the message screen into a MessageSessionFragment: the content pager, the
 * indicator above it, the publish-topic icon, and the location and title text views. Each lookup
 * is required and typed, so an absent id or a view of another class stops construction with an
 * exception. unbind nulls the same five fields, then drops target, so each binding object can be
 * unbound only once.
 */
public class MessageSessionFragment_ViewBinding<T extends MessageSessionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageSessionFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    // The field receives the MagicIndicator view found under magic_indicator, cast to that type.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.ivPubTopic = Utils.findRequiredViewAsType(source, R.id.iv_pubTopic, "field 'ivPubTopic'", ImageView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check is what makes a second unbind fail, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpContent = null;
    target.magicIndicator = null;
    target.ivPubTopic = null;
    target.tvLocation = null;
    target.tvTitle = null;

    // Nulling target after the fields lets the check above detect a repeated unbind.
    this.target = null;
  }
}
