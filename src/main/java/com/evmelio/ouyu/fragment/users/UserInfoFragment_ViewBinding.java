/*
 * Binds the views of a user-profile layout to fields of a UserInfoFragment and later clears them
 * again. The constructor looks up each id inside the given source view with ButterKnife's
 * Utils.findRequiredViewAsType and stores the result in the matching field of the target. It keeps
 * the target so that unbind can null those same fields. The binding must be built before the
 * fragment reads any bound field, and it can be unbound only once.
 */
package com.evmelio.ouyu.fragment.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.ouyu.R;

/**
 * The type parameter lets the same binding serve UserInfoFragment and any subclass, since it only
 * writes fields declared on UserInfoFragment.
 */
public class UserInfoFragment_ViewBinding<T extends UserInfoFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; a null value marks a binding that has
   * already been cleared.
   */
  protected T target;

  /**
   * Each lookup throws, with the quoted field description in the message, if the id is missing
   * from source or the view has a different class, so a layout without any one of these ids fails
   * at bind time.
   */
  @UiThread
  public UserInfoFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    // The head image is cast to the library's CircleImageView, so the layout must use that widget
    // for civ_head.
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_user_info, "field 'tvUserInfo'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tvUserId'", TextView.class);
    target.ivMessageVIP = Utils.findRequiredViewAsType(source, R.id.iv_messageVIP, "field 'ivMessageVIP'", ImageView.class);
    target.ivDiamondVIP = Utils.findRequiredViewAsType(source, R.id.iv_diamondVIP, "field 'ivDiamondVIP'", ImageView.class);
    target.ivPhontBand = Utils.findRequiredViewAsType(source, R.id.iv_phont_band, "field 'ivPhontBand'", ImageView.class);
    target.ivUserVidition = Utils.findRequiredViewAsType(source, R.id.iv_user_vidition, "field 'ivUserVidition'", ImageView.class);
    target.llEdituserInfo = Utils.findRequiredViewAsType(source, R.id.ll_edituserInfo, "field 'llEdituserInfo'", LinearLayout.class);
    target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_userInfo, "field 'rlUserInfo'", RelativeLayout.class);
    target.rlTakePhoto = Utils.findRequiredViewAsType(source, R.id.rl_take_photo, "field 'rlTakePhoto'", RelativeLayout.class);
    target.rlInfoVidition = Utils.findRequiredViewAsType(source, R.id.rl_info_vidition, "field 'rlInfoVidition'", RelativeLayout.class);
    target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    target.rlUpdateService = Utils.findRequiredViewAsType(source, R.id.rl_update_service, "field 'rlUpdateService'", RelativeLayout.class);
    target.rlWhoLookMe = Utils.findRequiredViewAsType(source, R.id.rl_who_look_me, "field 'rlWhoLookMe'", RelativeLayout.class);
    target.rlWhoLikeMe = Utils.findRequiredViewAsType(source, R.id.rl_who_like_me, "field 'rlWhoLikeMe'", RelativeLayout.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivTitleClose = null;
    target.ivTitleBack = null;
    target.rlLeft = null;
    target.tvCenter = null;
    target.tvRight = null;
    target.ivRight = null;
    target.rlRight = null;
    target.civHead = null;
    target.tvName = null;
    target.tvUserInfo = null;
    target.tvUserId = null;
    target.ivMessageVIP = null;
    target.ivDiamondVIP = null;
    target.ivPhontBand = null;
    target.ivUserVidition = null;
    target.llEdituserInfo = null;
    target.rlUserInfo = null;
    target.rlTakePhoto = null;
    target.rlInfoVidition = null;
    target.rlSetting = null;
    target.rlUpdateService = null;
    target.rlWhoLookMe = null;
    target.rlWhoLikeMe = null;
    target.ivSex = null;

    // Clearing the target makes a second call to unbind hit the IllegalStateException above.
    this.target = null;
  }
}
