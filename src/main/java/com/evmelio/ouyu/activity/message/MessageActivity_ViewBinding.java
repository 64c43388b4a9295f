/*
 * Binds views of a MessageActivity's layout to the activity's fields and sends clicks on six of
 * those views to the activity's single onClick method. The constructor, which must run on the UI
 * thread, looks each view up by id in the given source, casts it to its field type and stores it
 * on the target. For each clickable view it also keeps the raw view in a private field of this
 * class, so unbind can later detach the listener. unbind nulls every bound field, removes the six
 * listeners and drops the target; a second call throws IllegalStateException.
 */
package com.evmelio.ouyu.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.evmelio.libraries.widget.emoji.EmojiconEditText;
import com.evmelio.libraries.widget.emoji.EmojiconTextView;
import com.evmelio.libraries.widget.listview.PullToRefreshListView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.messgeview.AudioRecorderButton;
import com.evmelio.ouyu.utils.widget.CheckableImageButton;

/**
 * T lets any MessageActivity subtype be bound; the binding holds it in target until unbind.
 */
public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
  /**
   * Null only after unbind, which is how unbind detects that it has already run.
   */
  protected T target;

  /**
   * The raw view that got a click listener; this and the five View fields below exist only so
   * unbind can detach those listeners.
   */
  private View rlLeftView;

  private View rlRightView;

  private View privateChatInputEditTextView;

  private View privateChatSendButtonView;

  private View privateChatPictureView;

  private View tvFastReView;

  /**
   * Each required lookup fails with an exception if the id is absent from source or the view has
   * the wrong type, and the quoted text names the field in that error, so a layout change missing
   * one id stops the activity from starting.
   */
  @UiThread
  public MessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    // Fetching the plain View first and casting separately keeps one reference for both the typed
    // field and the listener bookkeeping.
    View view = Utils.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onClick'");
    target.rlLeft = Utils.castView(view, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    rlLeftView = view;
    // The debouncing listener ignores a click that arrives before its re-enable step has run on
    // the UI thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views share this one handler, so onClick must tell them apart by the
        // id of the view it receives.
        target.onClick(p0);
      }
    });
    target.privateChatTitleMiddle = Utils.findRequiredViewAsType(source, R.id.privateChatTitleMiddle, "field 'privateChatTitleMiddle'", EmojiconTextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClick'");
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.privateChatTitle = Utils.findRequiredViewAsType(source, R.id.privateChatTitle, "field 'privateChatTitle'", RelativeLayout.class);
    target.chatMessageListview = Utils.findRequiredViewAsType(source, R.id.chat_message_listview, "field 'chatMessageListview'", PullToRefreshListView.class);
    target.privateChatCheckImageView = Utils.findRequiredViewAsType(source, R.id.privateChatCheckImageView, "field 'privateChatCheckImageView'", CheckableImageButton.class);
    // The input box gets a click listener as well as being an edit field, so taps on it also reach
    // onClick.
    view = Utils.findRequiredView(source, R.id.privateChatInputEditText, "field 'privateChatInputEditText' and method 'onClick'");
    target.privateChatInputEditText = Utils.castView(view, R.id.privateChatInputEditText, "field 'privateChatInputEditText'", EmojiconEditText.class);
    privateChatInputEditTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.privateChatEmojiImageView = Utils.findRequiredViewAsType(source, R.id.privateChatEmojiImageView, "field 'privateChatEmojiImageView'", CheckableImageButton.class);
    target.llprivateChatInputEditText = Utils.findRequiredViewAsType(source, R.id.llprivateChatInputEditText, "field 'llprivateChatInputEditText'", LinearLayout.class);
    target.privateChatSpeechInputButton = Utils.findRequiredViewAsType(source, R.id.privateChatSpeechInputButton, "field 'privateChatSpeechInputButton'", AudioRecorderButton.class);
    view = Utils.findRequiredView(source, R.id.privateChatSendButton, "field 'privateChatSendButton' and method 'onClick'");
    target.privateChatSendButton = Utils.castView(view, R.id.privateChatSendButton, "field 'privateChatSendButton'", Button.class);
    privateChatSendButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privateChatPictureImageView, "field 'privateChatPictureImageView' and method 'onClick'");
    target.privateChatPictureImageView = Utils.castView(view, R.id.privateChatPictureImageView, "field 'privateChatPictureImageView'", ImageView.class);
    privateChatPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.privateChatInputBar = Utils.findRequiredViewAsType(source, R.id.privateChatInputBar, "field 'privateChatInputBar'", LinearLayout.class);
    target.privateChatEmojiViewPager = Utils.findRequiredViewAsType(source, R.id.privateChatEmojiViewPager, "field 'privateChatEmojiViewPager'", ViewPager.class);
    target.privateChatViewPagerDot = Utils.findRequiredViewAsType(source, R.id.privateChatViewPagerDot, "field 'privateChatViewPagerDot'", LinearLayout.class);
    target.faceChoseRelativeLayout = Utils.findRequiredViewAsType(source, R.id.faceChoseRelativeLayout, "field 'faceChoseRelativeLayout'", RelativeLayout.class);
    target.panelRoot = Utils.findRequiredViewAsType(source, R.id.panel_root, "field 'panelRoot'", KPSwitchPanelLinearLayout.class);
    // The error text uses the field name tvFaseRE, which differs from the view id tv_fastRE; both
    // must keep matching their declarations.
    view = Utils.findRequiredView(source, R.id.tv_fastRE, "field 'tvFaseRE' and method 'onClick'");
    target.tvFaseRE = Utils.castView(view, R.id.tv_fastRE, "field 'tvFaseRE'", TextView.class);
    tvFastReView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this one, or the fields and listeners below stay in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind lands here because the last step of the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the activity outlive the views without holding on to them.
    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.rlLeft = null;
    target.privateChatTitleMiddle = null;
    target.ivRight = null;
    target.rlRight = null;
    target.privateChatTitle = null;
    target.chatMessageListview = null;
    target.privateChatCheckImageView = null;
    target.privateChatInputEditText = null;
    target.privateChatEmojiImageView = null;
    target.llprivateChatInputEditText = null;
    target.privateChatSpeechInputButton = null;
    target.privateChatSendButton = null;
    target.privateChatPictureImageView = null;
    target.privateChatInputBar = null;
    target.privateChatEmojiViewPager = null;
    target.privateChatViewPagerDot = null;
    target.faceChoseRelativeLayout = null;
    target.panelRoot = null;
    target.tvFaseRE = null;

    // Each listener captures target, so removing it breaks the link from the view back to the
    // activity before the reference is dropped.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    privateChatInputEditTextView.setOnClickListener(null);
    privateChatInputEditTextView = null;
    privateChatSendButtonView.setOnClickListener(null);
    privateChatSendButtonView = null;
    privateChatPictureView.setOnClickListener(null);
    privateChatPictureView = null;
    tvFastReView.setOnClickListener(null);
    tvFastReView = null;

    // Marks the binding as cleared for the check at the top of this method.
    this.target = null;
  }
}
