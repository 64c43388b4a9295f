// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.fragment.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds a VideoMatchDataFragment view's refresh layout and list into its fields and clears them in
 * unbind. The lookups are required, so a missing id or a wrong view class makes construction
 * throw. Each binding object can be unbound only once.
 */
public class VideoMatchDataFragment_ViewBinding<T extends VideoMatchDataFragment> implements Unbinder {
  protected T target;

  @UiThread
  public VideoMatchDataFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    // The list comes from the shared rv_list id, although the field is named mRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swipeLayout = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
