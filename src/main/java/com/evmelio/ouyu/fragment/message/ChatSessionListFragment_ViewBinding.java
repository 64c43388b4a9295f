// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.fragment.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the session list of a ChatSessionListFragment view into rvSession and releases it in
 * unbind. The lookup throws when rv_session is absent or is not a RecyclerView.
 */
public class ChatSessionListFragment_ViewBinding<T extends ChatSessionListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatSessionListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSession = Utils.findRequiredViewAsType(source, R.id.rv_session, "field 'rvSession'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSession = null;

    // Clearing target marks this binding as spent.
    this.target = null;
  }
}
