/*
 * Connects a VideoRecordActivity to its layout and wires four of its views to the activity's
 * onClick. The constructor looks up each view by id in the source view and type-checks most of
 * them into the activity's fields. For the clickable views it also keeps the raw view in a private
 * field. unbind clears every activity field, then uses those private references to detach the
 * click listeners, and finally drops the target, so it can run only once.
 */
package com.evmelio.ouyu.activity.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evmelio.ouyu.R;

public class VideoRecordActivity_ViewBinding<T extends VideoRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Raw references to the clickable views, kept only so unbind can remove their listeners after
   * the activity's fields are cleared.
   */
  private View rlLeftView;
  private View buttonDeleteGraphView;
  private View buttonOkGraphView;
  private View recordImportView;

  @UiThread
  public VideoRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and onClick, so a missing view's error points at both
    // uses.
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rlleft' and method 'onClick'");
    target.rlleft = view;
    rlLeftView = view;
    // DebouncingOnClickListener drops a click that arrives right after another. Every wired view
    // forwards to the same target.onClick, which must tell them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlRight = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight'");
    target.llMediaRecorderTitle = Utils.findRequiredViewAsType(source, R.id.ll_media_recorder_title, "field 'llMediaRecorderTitle'", RelativeLayout.class);
    target.recordPreview = Utils.findRequiredViewAsType(source, R.id.record_preview, "field 'recordPreview'", SurfaceView.class);
    target.svPreview = Utils.findRequiredViewAsType(source, R.id.sv_preview, "field 'svPreview'", SurfaceView.class);
    target.rlMediaRecorderSv = Utils.findRequiredViewAsType(source, R.id.rl_media_recorder_sv, "field 'rlMediaRecorderSv'", RelativeLayout.class);
    target.recordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress1, "field 'recordProgress'", ProgressBar.class);
    target.tvVideoGraphCancel = Utils.findRequiredViewAsType(source, R.id.tv_video_graph_cancel, "field 'tvVideoGraphCancel'", TextView.class);
    target.tvVideoGraphLooseCancel = Utils.findRequiredViewAsType(source, R.id.tv_video_graph_loose_cancel, "field 'tvVideoGraphLooseCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_delete_graph, "field 'buttonDeleteGraph' and method 'onClick'");
    // findRequiredView keeps the untyped view for the listener, while castView checks that it is
    // an ImageView before storing it in the activity field.
    target.buttonDeleteGraph = Utils.castView(view, R.id.button_delete_graph, "field 'buttonDeleteGraph'", ImageView.class);
    buttonDeleteGraphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ok_graph, "field 'buttonOkGraph' and method 'onClick'");
    target.buttonOkGraph = Utils.castView(view, R.id.button_ok_graph, "field 'buttonOkGraph'", ImageView.class);
    buttonOkGraphView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottomPreview = Utils.findRequiredViewAsType(source, R.id.ll_bottom_preview, "field 'llBottomPreview'", LinearLayout.class);
    // buttonLocalFile is only stored, and no listener is set on it here. Import clicks go through
    // the record_import view wired below.
    target.buttonLocalFile = Utils.findRequiredViewAsType(source, R.id.button_local_file, "field 'buttonLocalFile'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.record_import, "field 'recordImport' and method 'onClick'");
    target.recordImport = Utils.castView(view, R.id.record_import, "field 'recordImport'", LinearLayout.class);
    recordImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buttonStartGraph = Utils.findRequiredViewAsType(source, R.id.button_start_graph, "field 'buttonStartGraph'", TextView.class);
    target.llBottomGraph = Utils.findRequiredViewAsType(source, R.id.ll_bottom_graph, "field 'llBottomGraph'", LinearLayout.class);
    target.llMediaRecorderBottom = Utils.findRequiredViewAsType(source, R.id.ll_media_recorder_bottom, "field 'llMediaRecorderBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, before the listener references below, already nulled, would be
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlleft = null;
    target.rlRight = null;
    target.llMediaRecorderTitle = null;
    target.recordPreview = null;
    target.svPreview = null;
    target.rlMediaRecorderSv = null;
    target.recordProgress = null;
    target.tvVideoGraphCancel = null;
    target.tvVideoGraphLooseCancel = null;
    target.buttonDeleteGraph = null;
    target.buttonOkGraph = null;
    target.llBottomPreview = null;
    target.buttonLocalFile = null;
    target.recordImport = null;
    target.buttonStartGraph = null;
    target.llBottomGraph = null;
    target.llMediaRecorderBottom = null;

    // Listener removal runs after the fields are nulled and uses the private references, since the
    // activity fields no longer hold the views.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    buttonDeleteGraphView.setOnClickListener(null);
    buttonDeleteGraphView = null;
    buttonOkGraphView.setOnClickListener(null);
    buttonOkGraphView = null;
    recordImportView.setOnClickListener(null);
    recordImportView = null;

    // Releasing the activity reference lets it be collected once the screen is gone.
    this.target = null;
  }
}
