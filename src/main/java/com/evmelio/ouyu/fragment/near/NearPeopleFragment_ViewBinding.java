// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.fragment.near;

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

public class NearPeopleFragment_ViewBinding<T extends NearPeopleFragment> implements Unbinder {
  protected T target;

  @UiThread
  public NearPeopleFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each of the five lookups reads one id under source and assigns the matching fragment field.
    // A view that is missing or has the wrong class makes Butter Knife throw
    // IllegalStateException, naming the field, so the inflated layout must contain all five ids.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.vpContent = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.ivPubTopic = Utils.findRequiredViewAsType(source, R.id.iv_pubTopic, "field 'ivPubTopic'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run once per binding; after that target is null and any repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the fragment outlive its view hierarchy without holding
    // references into it.
    target.magicIndicator = null;
    target.vpContent = null;
    target.ivPubTopic = null;
    target.tvTitle = null;
    target.tvLocation = null;

    // Clearing target marks this binding as used up and lets the fragment itself be released.
    this.target = null;
  }
}
