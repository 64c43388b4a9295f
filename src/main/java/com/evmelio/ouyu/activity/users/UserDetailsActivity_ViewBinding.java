// Generated code from Butter Knife. Do not modify!
package com.evmelio.ouyu.activity.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.ouyu.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserDetailsActivity_ViewBinding<T extends UserDetailsActivity> implements Unbinder {
  /**
   * The activity whose fields this binding sets. It is assigned first in the constructor and
   * nulled last in unbind, where a null value makes a second unbind throw IllegalStateException.
   */
  protected T target;

  /**
   * Each private View field here keeps one clickable view found by the constructor, so that unbind
   * can set its listener back to null. This one holds ivPlay. The listeners capture target, so a
   * listener left attached keeps the activity reachable from its view.
   */
  private View view2131558603;

  /**
   * Holds rlLeft's view for listener removal in unbind.
   */
  private View view2131558551;

  /**
   * Holds rlRight's view. rlRight has a listener here, while the ivRight and tvRight inside the
   * same title area are only stored.
   */
  private View view2131558555;

  /**
   * Holds rlLeft1's view, which is separate from rlLeft and has its own listener.
   */
  private View view2131558651;

  /**
   * Holds rlRight1's view, which is separate from rlRight and has its own listener.
   */
  private View view2131558653;

  /**
   * Holds rlVideo's view. rlHead, bound just before it, gets no listener.
   */
  private View view2131558607;

  /**
   * From here through view2131558649, the fields hold tvName and the text rows after it, down to
   * tvSexdirection, in the order the constructor binds them.
   */
  private View view2131558609;

  private View view2131558643;

  private View view2131558616;

  private View view2131558619;

  private View view2131558618;

  private View view2131558614;

  private View view2131558624;

  private View view2131558625;

  private View view2131558626;

  private View view2131558627;

  private View view2131558628;

  private View view2131558629;

  private View view2131558630;

  private View view2131558631;

  private View view2131558633;

  private View view2131558634;

  private View view2131558635;

  private View view2131558636;

  private View view2131558637;

  private View view2131558638;

  private View view2131558639;

  private View view2131558640;

  private View view2131558641;

  private View view2131558642;

  private View view2131558644;

  private View view2131558645;

  private View view2131558646;

  private View view2131558647;

  private View view2131558648;

  private View view2131558649;

  /**
   * These three fields hold tvPhone, tvWechat and tvQq, the last text rows with listeners.
   */
  private View view2131558623;

  private View view2131558617;

  private View view2131558621;

  /**
   * Holds tvSayHi's view.
   */
  private View view2131558656;

  /**
   * Holds civHead's view, the CircleImageView from the library widget package.
   */
  private View view2131558605;

  /**
   * This field and the next two hold ivMessageVIP, ivDiamondVIP and ivPhontBand.
   */
  private View view2131558761;

  private View view2131558762;

  private View view2131558763;

  /**
   * Holds rlMorePictures, the last clickable view bound. Unbind releases the fields in the same
   * order they are declared.
   */
  private View view2131558766;

  /**
   * Runs on the main thread and looks up each view in source in turn. A missing id or a view of
   * the wrong class throws IllegalStateException naming the field from the quoted description, and
   * fields set before that point stay assigned on target. The target fields are written directly,
   * so they cannot be private in the activity.
   */
  @UiThread
  public UserDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // vvVideo is only stored. Playback control is not wired here, but ivPlay below gets a
    // listener.
    target.vvVideo = Utils.findRequiredViewAsType(source, R.id.vv_video, "field 'vvVideo'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view2131558603 = view;
    // Every listener in this constructor calls the same target.onClick with the tapped view, so
    // that method has to branch on the view id. The debouncing base drops a fast repeat tap before
    // it gets there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlLeft and rlLeft1, like rlRight and rlRight1 below, are distinct views with distinct
    // listeners, so the layout must contain both sets of ids.
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'rlLeft' and method 'onClick'");
    target.rlLeft = Utils.castView(view, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    view2131558551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType and no listener are only stored on target. No click
    // handling for them is set in this class.
    target.ivTitleBack = Utils.findRequiredViewAsType(source, R.id.iv_title_back, "field 'ivTitleBack'", ImageView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_right, "field 'rlRight' and method 'onClick'");
    // castView reuses the view that findRequiredView just found, so the field and the listener
    // refer to one object.
    target.rlRight = Utils.castView(view, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    view2131558555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A tap on rlLeft1 reaches the same onClick as rlLeft. Only the view id separates the two
    // cases.
    view = Utils.findRequiredView(source, R.id.rl_left_1, "field 'rlLeft1' and method 'onClick'");
    target.rlLeft1 = Utils.castView(view, R.id.rl_left_1, "field 'rlLeft1'", RelativeLayout.class);
    view2131558651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivTitleBack1 pairs with rlLeft1 by name, but it is bound independently and gets no listener.
    target.ivTitleBack1 = Utils.findRequiredViewAsType(source, R.id.iv_title_back_1, "field 'ivTitleBack1'", ImageView.class);
    target.ivTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_title_close, "field 'ivTitleClose'", ImageView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right_1, "field 'ivRight1'", ImageView.class);
    // rlRight1 gets the same shared listener as rlRight.
    view = Utils.findRequiredView(source, R.id.rl_right_1, "field 'rlRight1' and method 'onClick'");
    target.rlRight1 = Utils.castView(view, R.id.rl_right_1, "field 'rlRight1'", RelativeLayout.class);
    view2131558653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rlHead is stored without a listener. rlVideo, bound next, is clickable.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onClick'");
    target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    view2131558607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From tvName to tvQq, each text row is both stored on target and given the shared listener.
    view = Utils.findRequiredView(source, R.id.tv_name, "field 'tvName' and method 'onClick'");
    target.tvName = Utils.castView(view, R.id.tv_name, "field 'tvName'", TextView.class);
    view2131558609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvAim is bound here, between tvName and tvIntro, and its field is declared in the same
    // order.
    view = Utils.findRequiredView(source, R.id.tv_aim, "field 'tvAim' and method 'onClick'");
    target.tvAim = Utils.castView(view, R.id.tv_aim, "field 'tvAim'", TextView.class);
    view2131558643 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The quoted text is used only in the exception message when lookup or cast fails, so it
    // should keep matching the field name to make such errors point at the right place.
    view = Utils.findRequiredView(source, R.id.tv_intro, "field 'tvIntro' and method 'onClick'");
    target.tvIntro = Utils.castView(view, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    view2131558616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Of the text rows from tvName to tvQq, tvMemberid is the only one bound without a listener,
    // so tapping it never reaches target.onClick.
    target.tvMemberid = Utils.findRequiredViewAsType(source, R.id.tv_memberid, "field 'tvMemberid'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_stature, "field 'tvStature' and method 'onClick'");
    target.tvStature = Utils.castView(view, R.id.tv_stature, "field 'tvStature'", TextView.class);
    view2131558619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvAge is bound after tvStature and before tvCity, and the matching field and unbind lines
    // follow this order.
    view = Utils.findRequiredView(source, R.id.tv_age, "field 'tvAge' and method 'onClick'");
    target.tvAge = Utils.castView(view, R.id.tv_age, "field 'tvAge'", TextView.class);
    view2131558618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    view2131558614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvIncome and the rows that follow each repeat the same three steps: find the view, cast and
    // store it, then keep it in a private field for unbind.
    view = Utils.findRequiredView(source, R.id.tv_income, "field 'tvIncome' and method 'onClick'");
    target.tvIncome = Utils.castView(view, R.id.tv_income, "field 'tvIncome'", TextView.class);
    view2131558624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_marriage, "field 'tvMarriage' and method 'onClick'");
    target.tvMarriage = Utils.castView(view, R.id.tv_marriage, "field 'tvMarriage'", TextView.class);
    view2131558625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_house, "field 'tvHouse' and method 'onClick'");
    target.tvHouse = Utils.castView(view, R.id.tv_house, "field 'tvHouse'", TextView.class);
    view2131558626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vehicle, "field 'tvVehicle' and method 'onClick'");
    target.tvVehicle = Utils.castView(view, R.id.tv_vehicle, "field 'tvVehicle'", TextView.class);
    view2131558627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // If the layout declares tv_weight as something other than a TextView, castView throws here.
    view = Utils.findRequiredView(source, R.id.tv_weight, "field 'tvWeight' and method 'onClick'");
    target.tvWeight = Utils.castView(view, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    view2131558628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_physique, "field 'tvPhysique' and method 'onClick'");
    target.tvPhysique = Utils.castView(view, R.id.tv_physique, "field 'tvPhysique'", TextView.class);
    view2131558629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each row from here to tvSexdirection has its own anonymous listener instance, and all of
    // them call the same target method.
    view = Utils.findRequiredView(source, R.id.tv_constellation, "field 'tvConstellation' and method 'onClick'");
    target.tvConstellation = Utils.castView(view, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
    view2131558630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_degree, "field 'tvDegree' and method 'onClick'");
    target.tvDegree = Utils.castView(view, R.id.tv_degree, "field 'tvDegree'", TextView.class);
    view2131558631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_zodiac, "field 'tvZodiac' and method 'onClick'");
    target.tvZodiac = Utils.castView(view, R.id.tv_zodiac, "field 'tvZodiac'", TextView.class);
    view2131558633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bloodtype, "field 'tvBloodtype' and method 'onClick'");
    target.tvBloodtype = Utils.castView(view, R.id.tv_bloodtype, "field 'tvBloodtype'", TextView.class);
    view2131558634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_faceshape, "field 'tvFaceshape' and method 'onClick'");
    target.tvFaceshape = Utils.castView(view, R.id.tv_faceshape, "field 'tvFaceshape'", TextView.class);
    view2131558635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A long field name such as tvAttractiveposition appears twice, in the lookup description and
    // in the cast description, and both feed only error messages.
    view = Utils.findRequiredView(source, R.id.tv_attractiveposition, "field 'tvAttractiveposition' and method 'onClick'");
    target.tvAttractiveposition = Utils.castView(view, R.id.tv_attractiveposition, "field 'tvAttractiveposition'", TextView.class);
    view2131558636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dressing, "field 'tvDressing' and method 'onClick'");
    target.tvDressing = Utils.castView(view, R.id.tv_dressing, "field 'tvDressing'", TextView.class);
    view2131558637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_smoke, "field 'tvSmoke' and method 'onClick'");
    target.tvSmoke = Utils.castView(view, R.id.tv_smoke, "field 'tvSmoke'", TextView.class);
    view2131558638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field is spelled tvDrinky to match its description and the id tv_drinky.
    view = Utils.findRequiredView(source, R.id.tv_drinky, "field 'tvDrinky' and method 'onClick'");
    target.tvDrinky = Utils.castView(view, R.id.tv_drinky, "field 'tvDrinky'", TextView.class);
    view2131558639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_favorplace, "field 'tvFavorplace' and method 'onClick'");
    target.tvFavorplace = Utils.castView(view, R.id.tv_favorplace, "field 'tvFavorplace'", TextView.class);
    view2131558640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hobby, "field 'tvHobby' and method 'onClick'");
    target.tvHobby = Utils.castView(view, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    view2131558641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_personality, "field 'tvPersonality' and method 'onClick'");
    target.tvPersonality = Utils.castView(view, R.id.tv_personality, "field 'tvPersonality'", TextView.class);
    view2131558642 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speciality, "field 'tvSpeciality' and method 'onClick'");
    target.tvSpeciality = Utils.castView(view, R.id.tv_speciality, "field 'tvSpeciality'", TextView.class);
    view2131558644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvMarriageviewpoint is bound to id tv_marriageviewpoint. Renaming either side requires
    // changing this line.
    view = Utils.findRequiredView(source, R.id.tv_marriageviewpoint, "field 'tvMarriageviewpoint' and method 'onClick'");
    target.tvMarriageviewpoint = Utils.castView(view, R.id.tv_marriageviewpoint, "field 'tvMarriageviewpoint'", TextView.class);
    view2131558645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loveviewpoint, "field 'tvLoveviewpoint' and method 'onClick'");
    target.tvLoveviewpoint = Utils.castView(view, R.id.tv_loveviewpoint, "field 'tvLoveviewpoint'", TextView.class);
    view2131558646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_openlevel, "field 'tvOpenlevel' and method 'onClick'");
    target.tvOpenlevel = Utils.castView(view, R.id.tv_openlevel, "field 'tvOpenlevel'", TextView.class);
    view2131558647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_longdistancelove, "field 'tvLongdistancelove' and method 'onClick'");
    target.tvLongdistancelove = Utils.castView(view, R.id.tv_longdistancelove, "field 'tvLongdistancelove'", TextView.class);
    view2131558648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvSexdirection is the last of the consecutive profile rows. tvPhone, tvWechat and tvQq
    // follow.
    view = Utils.findRequiredView(source, R.id.tv_sexdirection, "field 'tvSexdirection' and method 'onClick'");
    target.tvSexdirection = Utils.castView(view, R.id.tv_sexdirection, "field 'tvSexdirection'", TextView.class);
    view2131558649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvPhone, tvWechat and tvQq are clickable like the profile rows above, so onClick sees their
    // ids as well.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view2131558623 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat' and method 'onClick'");
    target.tvWechat = Utils.castView(view, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
    view2131558617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQq' and method 'onClick'");
    target.tvQq = Utils.castView(view, R.id.tv_qq, "field 'tvQq'", TextView.class);
    view2131558621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // rvAlbum is stored as a RecyclerView, so the cast check requires that class or a subclass in
    // the layout. No adapter or listener is set here.
    target.rvAlbum = Utils.findRequiredViewAsType(source, R.id.rv_album, "field 'rvAlbum'", RecyclerView.class);
    // The field tvSayHi is bound to id tv_sayhi. The field and the id differ in letter case only.
    view = Utils.findRequiredView(source, R.id.tv_sayhi, "field 'tvSayHi' and method 'onClick'");
    target.tvSayHi = Utils.castView(view, R.id.tv_sayhi, "field 'tvSayHi'", TextView.class);
    view2131558656 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bvBg must be a BlurringView from the library widget package, or the cast throws.
    target.bvBg = Utils.findRequiredViewAsType(source, R.id.bv_bg, "field 'bvBg'", BlurringView.class);
    target.ivPhotoBg = Utils.findRequiredViewAsType(source, R.id.iv_photo_bg, "field 'ivPhotoBg'", ImageView.class);
    // civHead must be a CircleImageView. It is both stored and wired to the shared click handler.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civHead' and method 'onClick'");
    target.civHead = Utils.castView(view, R.id.civ_head, "field 'civHead'", CircleImageView.class);
    view2131558605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    // v_line is bound as an untyped View with no cast. Its underscore name must match the field
    // declared in the activity.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    // ivMessageVIP and ivDiamondVIP are bound to ids with the same capitalisation, iv_messageVIP
    // and iv_diamondVIP.
    view = Utils.findRequiredView(source, R.id.iv_messageVIP, "field 'ivMessageVIP' and method 'onClick'");
    target.ivMessageVIP = Utils.castView(view, R.id.iv_messageVIP, "field 'ivMessageVIP'", ImageView.class);
    view2131558761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_diamondVIP, "field 'ivDiamondVIP' and method 'onClick'");
    target.ivDiamondVIP = Utils.castView(view, R.id.iv_diamondVIP, "field 'ivDiamondVIP'", ImageView.class);
    view2131558762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field ivPublic is bound to id iv_pubTopic. The field name and the id differ, so a layout
    // change must follow the id.
    target.ivPublic = Utils.findRequiredViewAsType(source, R.id.iv_pubTopic, "field 'ivPublic'", ImageView.class);
    // ivPhontBand is bound to id iv_phont_band, with spelling matched between the field and the
    // id.
    view = Utils.findRequiredView(source, R.id.iv_phont_band, "field 'ivPhontBand' and method 'onClick'");
    target.ivPhontBand = Utils.castView(view, R.id.iv_phont_band, "field 'ivPhontBand'", ImageView.class);
    view2131558763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ivPhotoVideo, tvFolk and nsvAll are only stored. The NestedScrollView is held on target with
    // no scroll listener set here.
    target.ivPhotoVideo = Utils.findRequiredViewAsType(source, R.id.iv_photo_video, "field 'ivPhotoVideo'", ImageView.class);
    target.tvFolk = Utils.findRequiredViewAsType(source, R.id.tv_folk, "field 'tvFolk'", TextView.class);
    target.nsvAll = Utils.findRequiredViewAsType(source, R.id.nsv_all, "field 'nsvAll'", NestedScrollView.class);
    // rl_title_all uses an underscore field name, unlike the camel-case rlTitleAll style of the
    // other fields.
    target.rl_title_all = Utils.findRequiredViewAsType(source, R.id.rl_title_all, "field 'rl_title_all'", RelativeLayout.class);
    // rlMorePictures is bound to id rl_more_pictrues, and llPicture below to ll_pictrues. The ids
    // keep that spelling, so layout edits must use it.
    view = Utils.findRequiredView(source, R.id.rl_more_pictrues, "field 'rlMorePictures' and method 'onClick'");
    target.rlMorePictures = Utils.castView(view, R.id.rl_more_pictrues, "field 'rlMorePictures'", RelativeLayout.class);
    view2131558766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last lookup. Once it succeeds, every required view exists and every listener is
    // attached.
    target.llPicture = Utils.findRequiredViewAsType(source, R.id.ll_pictrues, "field 'llPicture'", LinearLayout.class);
  }

  /**
   * Clears every field on target, then detaches each kept listener, then clears target. The final
   * step is what makes a second call throw. Overrides must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this block, activity code that runs after unbind sees these fields as null and must
    // not use them.
    target.vvVideo = null;
    target.ivPlay = null;
    target.rlLeft = null;
    target.ivTitleBack = null;
    target.ivRight = null;
    target.tvRight = null;
    target.rlRight = null;
    target.rlLeft1 = null;
    target.ivTitleBack1 = null;
    target.ivTitleClose = null;
    target.tvCenter = null;
    target.ivRight1 = null;
    target.rlRight1 = null;
    target.rlHead = null;
    target.rlVideo = null;
    target.tvName = null;
    target.tvAim = null;
    target.tvIntro = null;
    target.tvMemberid = null;
    target.tvStature = null;
    target.tvAge = null;
    target.tvCity = null;
    target.tvIncome = null;
    target.tvMarriage = null;
    target.tvHouse = null;
    target.tvVehicle = null;
    target.tvWeight = null;
    target.tvPhysique = null;
    target.tvConstellation = null;
    target.tvDegree = null;
    target.tvZodiac = null;
    target.tvBloodtype = null;
    target.tvFaceshape = null;
    target.tvAttractiveposition = null;
    target.tvDressing = null;
    target.tvSmoke = null;
    target.tvDrinky = null;
    target.tvFavorplace = null;
    target.tvHobby = null;
    target.tvPersonality = null;
    target.tvSpeciality = null;
    target.tvMarriageviewpoint = null;
    target.tvLoveviewpoint = null;
    target.tvOpenlevel = null;
    target.tvLongdistancelove = null;
    target.tvSexdirection = null;
    target.tvPhone = null;
    target.tvWechat = null;
    target.tvQq = null;
    target.rvAlbum = null;
    target.tvSayHi = null;
    target.bvBg = null;
    target.ivPhotoBg = null;
    target.civHead = null;
    target.ivSex = null;
    target.v_line = null;
    target.ivMessageVIP = null;
    target.ivDiamondVIP = null;
    target.ivPublic = null;
    target.ivPhontBand = null;
    target.ivPhotoVideo = null;
    target.tvFolk = null;
    target.nsvAll = null;
    target.rl_title_all = null;
    target.rlMorePictures = null;
    target.llPicture = null;

    // Setting each listener to null removes the path from the view back to target through the
    // anonymous listener. The private reference is then dropped too.
    view2131558603.setOnClickListener(null);
    view2131558603 = null;
    view2131558551.setOnClickListener(null);
    view2131558551 = null;
    view2131558555.setOnClickListener(null);
    view2131558555 = null;
    view2131558651.setOnClickListener(null);
    view2131558651 = null;
    view2131558653.setOnClickListener(null);
    view2131558653 = null;
    view2131558607.setOnClickListener(null);
    view2131558607 = null;
    view2131558609.setOnClickListener(null);
    view2131558609 = null;
    view2131558643.setOnClickListener(null);
    view2131558643 = null;
    view2131558616.setOnClickListener(null);
    view2131558616 = null;
    view2131558619.setOnClickListener(null);
    view2131558619 = null;
    view2131558618.setOnClickListener(null);
    view2131558618 = null;
    view2131558614.setOnClickListener(null);
    view2131558614 = null;
    view2131558624.setOnClickListener(null);
    view2131558624 = null;
    view2131558625.setOnClickListener(null);
    view2131558625 = null;
    view2131558626.setOnClickListener(null);
    view2131558626 = null;
    view2131558627.setOnClickListener(null);
    view2131558627 = null;
    view2131558628.setOnClickListener(null);
    view2131558628 = null;
    view2131558629.setOnClickListener(null);
    view2131558629 = null;
    view2131558630.setOnClickListener(null);
    view2131558630 = null;
    view2131558631.setOnClickListener(null);
    view2131558631 = null;
    view2131558633.setOnClickListener(null);
    view2131558633 = null;
    view2131558634.setOnClickListener(null);
    view2131558634 = null;
    view2131558635.setOnClickListener(null);
    view2131558635 = null;
    view2131558636.setOnClickListener(null);
    view2131558636 = null;
    view2131558637.setOnClickListener(null);
    view2131558637 = null;
    view2131558638.setOnClickListener(null);
    view2131558638 = null;
    view2131558639.setOnClickListener(null);
    view2131558639 = null;
    view2131558640.setOnClickListener(null);
    view2131558640 = null;
    view2131558641.setOnClickListener(null);
    view2131558641 = null;
    view2131558642.setOnClickListener(null);
    view2131558642 = null;
    view2131558644.setOnClickListener(null);
    view2131558644 = null;
    view2131558645.setOnClickListener(null);
    view2131558645 = null;
    view2131558646.setOnClickListener(null);
    view2131558646 = null;
    view2131558647.setOnClickListener(null);
    view2131558647 = null;
    view2131558648.setOnClickListener(null);
    view2131558648 = null;
    view2131558649.setOnClickListener(null);
    view2131558649 = null;
    view2131558623.setOnClickListener(null);
    view2131558623 = null;
    view2131558617.setOnClickListener(null);
    view2131558617 = null;
    view2131558621.setOnClickListener(null);
    view2131558621 = null;
    view2131558656.setOnClickListener(null);
    view2131558656 = null;
    view2131558605.setOnClickListener(null);
    view2131558605 = null;
    view2131558761.setOnClickListener(null);
    view2131558761 = null;
    view2131558762.setOnClickListener(null);
    view2131558762 = null;
    view2131558763.setOnClickListener(null);
    view2131558763 = null;
    view2131558766.setOnClickListener(null);
    view2131558766 = null;

    // Cleared last, so the null check at the top rejects calls only after a complete unbind.
    this.target = null;
  }
}
