/*
 * Shows one member's profile, chosen by the "memberId" intent extra, and lets the signed-in member
 * edit fields when the profile is their own. onCreate binds views, registers with EventBus and
 * connects to the IM service; initView and initData run only once that service reports it is
 * connected, and initData starts the USERS_DETAIL task. Each task id passed to run has a case in
 * doInBackground, which makes the Thrift call, and its result is handled by the matching case in
 * onDataSuc or onDataFail. Each successful fetch or edit replaces userBeanDetails and redraws the
 * screen through initUserInfo, and the click handlers read that same object. Whether the profile
 * is the viewer's own is found by comparing memberId with UserUtils.getMemberId wherever it
 * matters.
 */
package com.evmelio.ouyu.activity.users;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.PicBean;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;
import com.hl.tf.protocol.VideoBean;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.utils.FileUtils;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.users.useredit.UpdateUserInfo;
import com.evmelio.ouyu.activity.users.useredit.UserEditController;
import com.evmelio.ouyu.activity.video.VideoRecordActivity;
import com.evmelio.ouyu.adapter.users.UserPhotoAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.SayHiMessageFromMineController;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.model.VideoInfo;
import com.evmelio.ouyu.model.event.PhoneBandEvent;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;
import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.view.imageviewer.ImageViewActivity;

/**
 * Implements UpdateUserInfo so that UserEditController, built with this activity as its callback,
 * can send finished edits back through updateInfo.
 */
public class UserDetailsActivity extends BaseActivity implements UpdateUserInfo {

    /**
     * Task ids passed to run and switched on in doInBackground, onDataSuc and onDataFail. Each id
     * must differ from the others, or one task's result would be routed to another task's handler.
     */
    public static final int USERS_DETAIL = 1000;
    public static final int EDIT_USER_INFO = 1001;
    public static final int GET_CONTACTWAY = 1002;
    public static final int SAY_HI = 1003;
    /**
     * Views bound by ButterKnife.bind in onCreate. They are null until that call runs.
     */
    @BindView(R.id.vv_video)
    VideoView vvVideo;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    private String testVideoPath = "http://files.example/a2a79bd049c34d7d8945f9aa6b710340.mp4";
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    /**
     * Second set of title-bar controls. Their ids share click cases with rl_left and rl_right, so
     * both bars act the same way.
     */
    @BindView(R.id.rl_left_1)
    RelativeLayout rlLeft1;
    @BindView(R.id.iv_title_back_1)
    ImageView ivTitleBack1;
    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.iv_right_1)
    ImageView ivRight1;
    @BindView(R.id.rl_right_1)
    RelativeLayout rlRight1;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_aim)
    TextView tvAim;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_memberid)
    TextView tvMemberid;
    @BindView(R.id.tv_stature)
    TextView tvStature;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.tv_marriage)
    TextView tvMarriage;
    @BindView(R.id.tv_house)
    TextView tvHouse;
    @BindView(R.id.tv_vehicle)
    TextView tvVehicle;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_physique)
    TextView tvPhysique;
    @BindView(R.id.tv_constellation)
    TextView tvConstellation;
    @BindView(R.id.tv_degree)
    TextView tvDegree;
    @BindView(R.id.tv_zodiac)
    TextView tvZodiac;
    @BindView(R.id.tv_bloodtype)
    TextView tvBloodtype;
    @BindView(R.id.tv_faceshape)
    TextView tvFaceshape;
    @BindView(R.id.tv_attractiveposition)
    TextView tvAttractiveposition;
    @BindView(R.id.tv_dressing)
    TextView tvDressing;
    @BindView(R.id.tv_smoke)
    TextView tvSmoke;
    @BindView(R.id.tv_drinky)
    TextView tvDrinky;
    @BindView(R.id.tv_favorplace)
    TextView tvFavorplace;
    @BindView(R.id.tv_hobby)
    TextView tvHobby;
    @BindView(R.id.tv_personality)
    TextView tvPersonality;
    @BindView(R.id.tv_speciality)
    TextView tvSpeciality;
    @BindView(R.id.tv_marriageviewpoint)
    TextView tvMarriageviewpoint;
    @BindView(R.id.tv_loveviewpoint)
    TextView tvLoveviewpoint;
    @BindView(R.id.tv_openlevel)
    TextView tvOpenlevel;
    @BindView(R.id.tv_longdistancelove)
    TextView tvLongdistancelove;
    @BindView(R.id.tv_sexdirection)
    TextView tvSexdirection;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.rv_album)
    RecyclerView rvAlbum;
    @BindView(R.id.tv_sayhi)
    TextView tvSayHi;
    @BindView(R.id.bv_bg)
    BlurringView bvBg;
    @BindView(R.id.iv_photo_bg)
    ImageView ivPhotoBg;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.v_line)
    View v_line;

    @BindView(R.id.iv_messageVIP)
    ImageView ivMessageVIP;
    @BindView(R.id.iv_diamondVIP)
    ImageView ivDiamondVIP;
    @BindView(R.id.iv_pubTopic)
    ImageView ivPublic;
    @BindView(R.id.iv_phont_band)
    ImageView ivPhontBand;
    @BindView(R.id.iv_photo_video)
    ImageView ivPhotoVideo;
    @BindView(R.id.tv_folk)
    TextView tvFolk;

    @BindView(R.id.nsv_all)
    NestedScrollView nsvAll;
    @BindView(R.id.rl_title_all)
    RelativeLayout rl_title_all;

    @BindView(R.id.rl_more_pictrues)
    RelativeLayout rlMorePictures;
    @BindView(R.id.ll_pictrues)
    LinearLayout llPicture;


    /**
     * -1 when the launching intent carries no extra (see initView). It is compared with the
     * signed-in member's id to choose between owner and visitor behaviour.
     */
    private int memberId;
    /**
     * Built in initData from imService, so it only exists after the IM service has connected.
     */
    SayHiMessageFromMineController sayHiMessageFromMineController;
    IMService imService;
    /**
     * Latest profile returned by the server. It is null until the first USERS_DETAIL success, and
     * the click handlers dereference it.
     */
    UserBeanDetails userBeanDetails;

    /**
     * Built in initData with this activity as both its context and its UpdateUserInfo callback.
     */
    UserEditController userEditController;

    private UserPhotoAdapter userPhotoAdapter;
    /**
     * The same list instance is handed to userPhotoAdapter. initPicture therefore refills it in
     * place and notifies the adapter instead of replacing it.
     */
    private List<PicBean> photoList;

    SayHiDao sayHiDao;
    /**
     * Height of the photo header, read in onWindowFocusChanged. It stays 0 until the window first
     * gains focus, and the scroll listener uses it as its fade distance.
     */
    private int headHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Must run before anything touches a bound view.
        ButterKnife.bind(this);
        // Registration lets the onEventMainThread handlers below receive phone-binding and
        // recorded-video events. It is undone in onDestroy.
        EventBus.getDefault().register(this);
        // The rest of setup is deferred: initView and initData run from onIMServiceConnected, not
        // here.
        imServiceConnector.connect(this);
    }


    /**
     * Looked up by findViewById in initView rather than bound by ButterKnife.
     */
    private View rv_title_head;

    /**
     * By the time the window gains focus the layout has been measured, so rlHead has a real
     * height. The value is read again on every focus change.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        headHeight = rlHead.getHeight();
    }

    /**
     * Runs once the IM service connects. It reads memberId, wires the fading title bar and the
     * horizontal album, and links the blur view to the background photo.
     */
    private void initView() {
        rv_title_head = findViewById(R.id.rv_title_head);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_send_message);
        v_line.setVisibility(View.GONE);
        // The key must match the one written by startActivity at the bottom of this class.
        memberId = getIntent().getIntExtra("memberId", -1);
        // Fades the title bar in as the header scrolls away. With headHeight 400, scrollY 100
        // gives alpha 100/400 = 0.25; scrollY 0 hides the bar, and 400 or more shows it fully
        // opaque. While headHeight is still 0, no positive scroll passes the first test, so the
        // bar appears fully opaque.
        nsvAll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0 && scrollY < headHeight) {
                    rv_title_head.setVisibility(View.VISIBLE);
                    rl_title_all.setAlpha((float) scrollY / headHeight);
                } else if (scrollY == 0) {
                    rv_title_head.setVisibility(View.GONE);
                } else {
                    rv_title_head.setVisibility(View.VISIBLE);

                    rl_title_all.setAlpha(1);
                }


            }
        });

        // Horizontal strip of photo thumbnails; the wrap-content manager lets the strip size to
        // its items.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAlbum.setLayoutManager(linearLayoutManager);
        photoList = new ArrayList<PicBean>();
        userPhotoAdapter = new UserPhotoAdapter(photoList);
        rvAlbum.setAdapter(userPhotoAdapter);
        // Keeps the album out of nested scrolling, so vertical drags go to the outer
        // NestedScrollView that drives the title fade.
        rvAlbum.setNestedScrollingEnabled(false);
        // Opens the full-screen viewer with every album URL in list order, starting at the tapped
        // photo's URL.
        rvAlbum.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<String> stringList = new ArrayList<String>();
                for (PicBean picBean : photoList) {
                    stringList.add(picBean.getUrl());
                }
                ImageViewActivity.toImageViewActivity(UserDetailsActivity.this, stringList, stringList.get(position));


            }
        });

        //高斯模糊
        bvBg.setBlurredView(ivPhotoBg);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Requires imService, which onIMServiceConnected sets just before calling initData.
        sayHiMessageFromMineController = new SayHiMessageFromMineController(imService);

        sayHiDao = new SayHiDao(this);

        // Starts the first profile fetch. Its result is rendered by onDataSuc through
        // initUserInfo.
        run(USERS_DETAIL);
        // Lookup tables for province and city names, read by initUserInfo when it fills the city
        // field.
        provinceMap = OuyunApplication.app.getProvinceMap();
        cityMap = OuyunApplication.app.getcityMap();
        userEditController = new UserEditController(this, this);
    }


    /**
     * Writes every field of the profile into the views. It runs after each detail fetch and after
     * each successful edit, so it must tolerate being called repeatedly on the same views. Name,
     * age and stature are joined with slashes and unit suffixes; a name with age 25 and stature
     * 170 shows as the name, then " /25岁/170cm".
     */
    private void initUserInfo(final UserBeanDetails _userBeanDetails) {
        final UserBeanBase userBeanBase = _userBeanDetails.getUbb();
        if (!TextUtils.isEmpty(userBeanBase.getName())) {
            tvCenter.setText(userBeanBase.getName());
            tvName.setText(userBeanBase.getName() + " /" + userBeanBase.getAge() + "岁" + "/" + userBeanBase.getStature() + "cm");
        } else {
            tvName.setText("点击设置昵称" + "/" + userBeanBase.getAge() + "岁" + "/" + userBeanBase.getStature() + "cm");
        }
        if (!TextUtils.isEmpty(userBeanBase.getHeadimage())) {
            // The head image is requested twice: once for the round avatar and once for the
            // background that the blur view copies.
            Picasso.with(this).load(userBeanBase.getHeadimage()).error(R.drawable.head_protrait_defult).into(civHead);
            Picasso.with(this).load(userBeanBase.getHeadimage()).error(R.drawable.im2).into(ivPhotoBg, new Callback() {
                @Override
                public void onSuccess() {
                    GLog.d(TAG, "图片加载成功");
                    // After the background image loads or fails, the blur view is redrawn 300 ms
                    // later so it picks up the new bitmap instead of the old one.
                    bvBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.postInvalidateOnAnimation(bvBg);
                        }
                    }, 300);
                }

                @Override
                public void onError() {
                    GLog.d(TAG, "图片加载失败");
                    bvBg.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.postInvalidateOnAnimation(bvBg);
                        }
                    }, 300);
                }
            });


        }
        // Chooses between the video header and the photo header, depending on whether the member
        // has a video URL.
        startPlay(userBeanBase);
        // Gender 1 gets the male icon and 2 the female icon. Any other value leaves whatever icon
        // was there before.
        if (_userBeanDetails.getUbb().getGender() == 1) {
            ivSex.setImageResource(R.drawable.icon_blue_men);
        } else if (_userBeanDetails.getUbb().getGender() == 2) {
            ivSex.setImageResource(R.drawable.icon_red_women);

        }
        ViewCompat.postInvalidateOnAnimation(bvBg);


        initVipTips(userBeanBase);
        if (!TextUtils.isEmpty(_userBeanDetails.getIntro())) {
            tvIntro.setText(_userBeanDetails.getIntro());
        } else {
            tvIntro.setText(getString(R.string.text_defalut_intro));

        }
        tvMemberid.setText("" + userBeanBase.getId());
        tvStature.setText(userBeanBase.getStature() + "cm");
        tvAge.setText(userBeanBase.getAge() + "岁");
        // A non-zero city is looked up under its province. For example, province 3 with city 12
        // reads cityMap.get(3).get(12). City 0 falls back to the province name, and when both are
        // 0 the placeholder text is shown.
        if (userBeanBase.getCity() != 0) {
            String city = cityMap.get(userBeanBase.getProvince()).get(userBeanBase.getCity());
            tvCity.setText(city);
        } else {
            if (userBeanBase.getProvince() != 0)
                tvCity.setText(provinceMap.get(userBeanBase.getProvince()));
            else
                tvCity.setText(getString(R.string.text_not_text));
        }
        // Single-choice attributes are integer codes mapped to labels in the application's
        // attribute tables. A code with no entry yields null, which setText shows as empty.
        LinkedHashMap<Integer, String> incomeMapValue = OuyunApplication.app.getAttrMap().get(Constans.INCOME);
        tvIncome.setText(incomeMapValue.get(userBeanBase.getIncome()));
        LinkedHashMap<Integer, String> marriageMapValue = OuyunApplication.app.getAttrMap().get("marriage");
        tvMarriage.setText(marriageMapValue.get(userBeanBase.getMarriage()));
        //住房
        LinkedHashMap<Integer, String> houseMaps = OuyunApplication.app.getAttrMap().get(Constans.HOUSE);
        tvHouse.setText(houseMaps.get(_userBeanDetails.getHouse()));
        //汽车
        LinkedHashMap<Integer, String> vehicleMaps = OuyunApplication.app.getAttrMap().get(Constans.VEHICLE);
        tvVehicle.setText(vehicleMaps.get(_userBeanDetails.getVehicle()));

        tvWeight.setText(_userBeanDetails.getUbb().getWeight() + "公斤");

        // Multi-choice attributes arrive as comma-separated codes and are turned into labels by
        // initDataByAttrs.
        initDataByAttrs(tvPhysique, Constans.PHYSIQUE, _userBeanDetails.getPhysique());

        LinkedHashMap<Integer, String> contellationMaps = OuyunApplication.app.getAttrMap().get(Constans.CONSTELLATION);
        tvConstellation.setText(contellationMaps.get(_userBeanDetails.getConstellation()));

        LinkedHashMap<Integer, String> degreeMaps = OuyunApplication.app.getAttrMap().get(Constans.DEGREECONDITION);
        tvDegree.setText(degreeMaps.get(_userBeanDetails.getDegree()));
        //属相
        LinkedHashMap<Integer, String> zodiacMaps = OuyunApplication.app.getAttrMap().get(Constans.ZODIAC);
        tvZodiac.setText(zodiacMaps.get(_userBeanDetails.getZodiac()));
        //血型
        LinkedHashMap<Integer, String> bloodMaps = OuyunApplication.app.getAttrMap().get(Constans.BLOODTYPE);
        tvBloodtype.setText(bloodMaps.get(_userBeanDetails.getBloodtype()));
        //脸型
        LinkedHashMap<Integer, String> faceMaps = OuyunApplication.app.getAttrMap().get(Constans.FACESHAPE);
        tvFaceshape.setText(faceMaps.get(_userBeanDetails.getFaceshape()));
        //魅力点
        initDataByAttrs(tvAttractiveposition, Constans.ATTRACTIVEPOSITION, _userBeanDetails.getAttractiveposition());
        //打扮
        initDataByAttrs(tvDressing, Constans.DRESSING, _userBeanDetails.getDressing());
        //吸烟
        LinkedHashMap<Integer, String> smokeMaps = OuyunApplication.app.getAttrMap().get(Constans.SMOKE);
        tvSmoke.setText(smokeMaps.get(_userBeanDetails.getSmoke()));
        //喝酒
        LinkedHashMap<Integer, String> drinkMaps = OuyunApplication.app.getAttrMap().get(Constans.DRINK);
        tvDrinky.setText(drinkMaps.get(_userBeanDetails.getDrink()));
        //心仪地：
        initDataByAttrs(tvFavorplace, Constans.FAVORPLACE, _userBeanDetails.getFavorplace());

        initDataByAttrs(tvHobby, Constans.HOBBY, _userBeanDetails.getHobby());
        initDataByAttrs(tvPersonality, Constans.PERSONALITY, _userBeanDetails.getPersonality());
        LinkedHashMap<Integer, String> aimMaps = OuyunApplication.app.getAttrMap().get(Constans.AIM);
        tvAim.setText(aimMaps.get(_userBeanDetails.getAim()));
        initDataByAttrs(tvSpeciality, Constans.SPECIALITY, _userBeanDetails.getSpeciality());
        initDataByAttrs(tvMarriageviewpoint, Constans.MARRIAGEVIEWPOINT, _userBeanDetails.getMarriageviewpoint());
        initDataByAttrs(tvLoveviewpoint, Constans.LOVEVIEWPOINT, _userBeanDetails.getLoveviewpoint());

        LinkedHashMap<Integer, String> opmMaps = OuyunApplication.app.getAttrMap().get(Constans.OPENLEVEL);
        tvOpenlevel.setText(opmMaps.get(_userBeanDetails.getOpenlevel()));
        //可否异地恋
        LinkedHashMap<Integer, String> lldMaps = OuyunApplication.app.getAttrMap().get(Constans.LONGDISTANCELOVE);
        tvLongdistancelove.setText(lldMaps.get(_userBeanDetails.getLongdistancelove()));
        //婚前性行为
        LinkedHashMap<Integer, String> marriageMaps = OuyunApplication.app.getAttrMap().get(Constans.BEMARRIAGESEX);
        tvSexdirection.setText(marriageMaps.get(_userBeanDetails.getBeforemarriagesex()));

        // On the viewer's own profile, the right button shows the video icon (it opens recording
        // in onClick), say-hi is hidden, and contact details are shown in full. For other members,
        // say-hi is shown and contact details are replaced by a VIP hint.
        if (UserUtils.getMemberId(this) == memberId) {
            rlRight1.setVisibility(View.VISIBLE);
            rlRight.setVisibility(View.VISIBLE);
            ivRight1.setVisibility(View.GONE);
            ivPublic.setVisibility(View.VISIBLE);
            ivRight.setImageResource(R.drawable.icon_video);
            tvSayHi.setVisibility(View.GONE);
            initQQWechatPhone(true, _userBeanDetails);
            initPicture(true, _userBeanDetails);

        } else {
            rlRight1.setVisibility(View.VISIBLE);
            ivRight1.setVisibility(View.VISIBLE);
            ivPublic.setVisibility(View.GONE);
            rlRight.setVisibility(View.VISIBLE);
            tvSayHi.setVisibility(View.VISIBLE);
            initQQWechatPhone(false, _userBeanDetails);
            initPicture(false, _userBeanDetails);
            // The greeting button stays disabled if a greeting to this member is already recorded
            // locally. onDataSuc writes that record after a successful SAY_HI.
            if (sayHiDao.hasSayhi(sayHiDao.getSayHi(memberId))) {
                tvSayHi.setEnabled(false);
            } else {
                tvSayHi.setEnabled(true);
            }

        }

    }

    /**
     * 初始化图集
     *
     * @param isMine
     * @param _userBeanDetails
     */
    private void initPicture(boolean isMine, UserBeanDetails _userBeanDetails) {
        // A non-empty list shows both the strip and its section. With no pictures, the own profile
        // hides only the strip and keeps llPicture visible, while another member's profile hides
        // the whole section.
        if (_userBeanDetails.getPictrues() != null && _userBeanDetails.getPictrues().size() > 0) {
            rvAlbum.setVisibility(View.VISIBLE);
            llPicture.setVisibility(View.VISIBLE);
            // Refills the list the adapter already holds, then notifies it, so the adapter never
            // needs a new list.
            photoList.clear();
            List<PicBean> picBeanList = _userBeanDetails.getPictrues();
            photoList.addAll(picBeanList);
            userPhotoAdapter.notifyDataSetChanged();
        } else {
            if (isMine) {
                rvAlbum.setVisibility(View.GONE);
            } else {
                llPicture.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 初始化微信qq手机号码
     *
     * @param isMine
     * @param _userBeanDetails
     */
    private void initQQWechatPhone(boolean isMine, UserBeanDetails _userBeanDetails) {
        // Own profile: real values in the owner colour, or the placeholder when a value is empty.
        // Other profiles never show values here; the real contact text is fetched on tap through
        // GET_CONTACTWAY and shown in a dialog.
        if (isMine) {
            tvQq.setTextColor(getResources().getColor(R.color.color_7b5c3e));
            tvWechat.setTextColor(getResources().getColor(R.color.color_7b5c3e));
            tvPhone.setTextColor(getResources().getColor(R.color.color_7b5c3e));
            if (!TextUtils.isEmpty(_userBeanDetails.getQq())) {
                tvQq.setText(_userBeanDetails.getQq());
            } else {
                tvQq.setText(getString(R.string.text_not_text));
            }
            if (!TextUtils.isEmpty(_userBeanDetails.getWeixin())) {
                tvWechat.setText(_userBeanDetails.getWeixin());
            } else {
                tvWechat.setText(getString(R.string.text_not_text));
            }
            if (!TextUtils.isEmpty(_userBeanDetails.getUbb().getPhone())) {
                tvPhone.setText(_userBeanDetails.getUbb().getPhone());
            } else {
                tvPhone.setText(getString(R.string.text_not_text));
            }


        } else {
            tvQq.setTextColor(getResources().getColor(R.color.color_EA2E4D));
            tvWechat.setTextColor(getResources().getColor(R.color.color_EA2E4D));
            tvPhone.setTextColor(getResources().getColor(R.color.color_EA2E4D));

            tvQq.setText(getString(R.string.text_vip_cansee));

            tvWechat.setText(getString(R.string.text_vip_cansee));

            tvPhone.setText(getString(R.string.text_vip_cansee));

        }

    }

    /**
     * 初始化各种属性：
     *
     * @param view    控件
     * @param keys    attrs
     * @param keysStr keysid
     */
    private void initDataByAttrs(TextView view, String keys, String keysStr) {
        // Splits keysStr on commas and joins the matching labels with "|". For example, "2,5"
        // gives label(2) + "|" + label(5), with no separator after the last label. Each piece must
        // parse as an integer, or Integer.valueOf throws to the caller. An empty or null keysStr
        // clears the view.
        if (!TextUtils.isEmpty(keysStr)) {
            String[] keyIds = keysStr.split(",");
            StringBuffer labelText = new StringBuffer();
            for (int i = 0; i < keyIds.length; i++) {
                if (i < keyIds.length - 1) {
                    labelText.append(OuyunApplication.app.getAttrMap().get(keys).get(Integer.valueOf(keyIds[i])) + "|");
                } else {
                    labelText.append(OuyunApplication.app.getAttrMap().get(keys).get(Integer.valueOf(keyIds[i])));
                }
            }
            view.setText(labelText.toString());
        } else {
            view.setText("");
        }

    }

    /**
     * 初始化会员图标和手机绑定图标
     *
     * @param userBeanBase
     */
    private void initVipTips(UserBeanBase userBeanBase) {


        // Each badge depends on its own day count being positive.
        if (userBeanBase.getVipdays() > 0) {
            ivMessageVIP.setVisibility(View.VISIBLE);
        } else {
            ivMessageVIP.setVisibility(View.GONE);
        }


        if (userBeanBase.getSvipdays() > 0) {
            ivDiamondVIP.setVisibility(View.VISIBLE);
            ivPhontBand.setVisibility(View.VISIBLE);
        } else {
            ivDiamondVIP.setVisibility(View.GONE);
        }

        // The phone-bound icon's final state is set only here: this check runs after the super-VIP
        // one and sets the icon's visibility either way.
        if (userBeanBase.getVerifymobile() == 1) {
            ivPhontBand.setVisibility(View.VISIBLE);

        } else {
            ivPhontBand.setVisibility(View.GONE);
        }


    }

    /**
     * The view ids are listed as raw resource values, then by name. Each value must match an id
     * handled in one of the switches below, or the click is silently ignored.
     */
    @OnClick({2131558551, 2131558651, 2131558555, 2131558653, 2131558609, 2131558616, 2131558621, 2131558623,
            2131558617, 2131558619, 2131558618, 2131558614, 2131558624, 2131558625, 2131558626, 2131558627, 2131558628,
            2131558629, 2131558630, 2131558631, 2131558633, 2131558634, 2131558635, 2131558636, 2131558637, 2131558638,
            2131558639, 2131558640, 2131558641, 2131558642, 2131558643, 2131558644, 2131558645, 2131558646, 2131558647,
            2131558648, 2131558649, 2131558607, 2131558603, 2131558605, 2131558656, R.id.rl_more_pictrues,
            R.id.iv_messageVIP, R.id.iv_diamondVIP, R.id.iv_phont_band})
    protected void onClick(View view) {
        // Owner-only or visitor-only handling runs first, then the shared switch below handles ids
        // that behave the same for everyone. Any exception, such as a tap before userBeanDetails
        // has loaded, is caught and only printed.
        try {
            // On the own profile, tapping a field opens UserEditController's editor seeded with
            // the current value. A saved change returns through updateInfo.
            if (UserUtils.getMemberId(this) == memberId) {
                switch (view.getId()) {
                    case R.id.rl_right:
                    case R.id.rl_right_1:
                        // Recording the clip does not save it here. The resulting video comes back
                        // through the VideoInfo event handler below.
                        Intent intent = new Intent(this, VideoRecordActivity.class);
                        startActivityForResult(intent, 5);
                        break;
                    case R.id.tv_name:
                        userEditController.setName(userBeanDetails.ubb.getName());
                        break;
                    case R.id.tv_intro:
                        userEditController.setIntro(userBeanDetails.getIntro());

                        break;
                    case R.id.tv_qq:
                        userEditController.setQq(userBeanDetails.getQq());

                        break;
                    case R.id.tv_phone:
                        // Checks the signed-in member's cached info, which onDataSuc refreshes
                        // after each edit.
                        if (UserUtils.getUserInfo(this).getVerifymobile() == 0) {
                            VerfityMoblieActivity.startActivity(this);
                        } else {
                            DialogToastUtils.showToast(this, "已经验证过手机号码！");
                        }


                        break;
                    case R.id.tv_wechat:
                        userEditController.setWechat(userBeanDetails.getWeixin());

                        break;
                    case R.id.tv_stature:
                        userEditController.setStature("" + userBeanDetails.getUbb().getStature());

                        break;
                    case R.id.tv_age:
                        DialogToastUtils.showToast(this, "年龄不能修改！");
                        break;
                    case R.id.tv_city:
                        userEditController.setCity();
                        break;
                    case R.id.tv_income:
                        userEditController.setIncome(userBeanDetails.getUbb().getIncome());

                        break;
                    case R.id.tv_marriage:
                        userEditController.setMarriage(userBeanDetails.getUbb().getMarriage());
                        break;
                    case R.id.tv_house:
                        userEditController.setHouse(userBeanDetails.getHouse());
                        break;
                    case R.id.tv_vehicle:
                        userEditController.setVehicle(userBeanDetails.getVehicle());

                        break;
                    case R.id.tv_weight:
                        userEditController.setWeight(userBeanDetails.getUbb().getWeight());

                        break;
                    case R.id.tv_physique:
                        // An empty physique value is passed as "0" so that the editor always gets
                        // a code string.
                        if (!TextUtils.isEmpty(userBeanDetails.getPhysique())) {
                            userEditController.setPhysique(userBeanDetails.getPhysique());
                        } else {
                            userEditController.setPhysique("0");
                        }
                        break;
                    case R.id.tv_constellation:
                        userEditController.setConstellation(userBeanDetails.getConstellation());
                        break;
                    case R.id.tv_degree:
                        userEditController.setDegree(userBeanDetails.getDegree());
                        break;
                    case R.id.tv_zodiac:
                        userEditController.setZodiac(userBeanDetails.getZodiac());
                        break;
                    case R.id.tv_bloodtype:
                        userEditController.setBloodtype(userBeanDetails.getBloodtype());
                        break;
                    case R.id.tv_faceshape:
                        userEditController.setFaceShape(userBeanDetails.getFaceshape());

                        break;
                    case R.id.tv_attractiveposition:
                        userEditController.setAttractiveposition(userBeanDetails.getAttractiveposition());
                        break;
                    case R.id.tv_dressing:
                        userEditController.setDressing(userBeanDetails.getDressing());
                        break;
                    case R.id.tv_smoke:
                        userEditController.setSmoke(userBeanDetails.getSmoke());

                        break;
                    case R.id.tv_drinky:
                        userEditController.setDrink(userBeanDetails.getDrink());

                        break;
                    case R.id.tv_favorplace:
                        userEditController.setfavorplace(userBeanDetails.getFavorplace());
                        break;
                    case R.id.tv_hobby:
                        userEditController.setHobby(userBeanDetails.getHobby());

                        break;
                    case R.id.tv_personality:
                        userEditController.setPersonality(userBeanDetails.getPersonality());

                        break;
                    case R.id.tv_aim:
                        userEditController.setAim(userBeanDetails.getAim());

                        break;

                    case R.id.tv_speciality:
                        userEditController.setSpeciality(userBeanDetails.getSpeciality());

                        break;
                    case R.id.tv_marriageviewpoint:
                        userEditController.setMarriageViewPoint(userBeanDetails.getMarriageviewpoint());

                        break;
                    case R.id.tv_loveviewpoint:
                        userEditController.setLoveViewPoint(userBeanDetails.getLoveviewpoint());

                        break;
                    case R.id.tv_openlevel:
                        userEditController.setOpenLevel(userBeanDetails.getOpenlevel());

                        break;
                    case R.id.tv_longdistancelove:
                        userEditController.setLongDstanceLove(userBeanDetails.getLongdistancelove());

                        break;
                    case R.id.tv_sexdirection:
                        userEditController.setSexDirection(userBeanDetails.getBeforemarriagesex());

                        break;
                }

            } else {
                switch (view.getId()) {

                    case R.id.rl_right:
                    case R.id.rl_right_1:
                        // Opens a chat whose session id is built from the viewer's id and this
                        // member's id, carrying the name and head image for the chat screen.
                        if (userBeanDetails != null) {
                            MessageActivity.startActivity(this, IMSessionManager.getSessionId(UserUtils.getMemberId(this), memberId), userBeanDetails.getUbb().getName(), userBeanDetails.getUbb().getHeadimage(), UserDetailsActivity.class.getSimpleName());
                        }
                        break;
                    case R.id.tv_qq:
                    case R.id.tv_phone:
                    case R.id.tv_wechat:
                        //如果是超级vip
                        if (UserUtils.getUserInfo(this).getSvipdays() > 0) {
                            run(GET_CONTACTWAY);
                        } else {
                            ChargeVipListActivty.startActivty(this, ChargeVipListActivty.SUPER_VIP);
                        }

                        break;

                    case R.id.tv_sayhi:
                        //打招呼
                        run(SAY_HI);

                        break;

                }
            }
            // Runs for every click after the switch above, so ids handled there must not also act
            // here unless both actions are wanted.
            switch (view.getId()) {
                case R.id.rl_left:
                case R.id.rl_left_1:
                    finish();
                    break;
                case R.id.rl_video:
                    // Tapping the video only pauses it and brings back the play icon; iv_play
                    // resumes playback.
                    if (vvVideo.isPlaying()) {
                        vvVideo.pause();
                        ivPlay.setVisibility(View.VISIBLE);
                    }

                    break;
                case R.id.iv_play:

                    vvVideo.start();
                    ivPlay.setVisibility(View.GONE);
                    break;
                case R.id.civ_head:
                    // The viewer is given a one-item list holding only the head image.
                    List<String> headStrings = new ArrayList<String>();
                    headStrings.add(userBeanDetails.getUbb().getHeadimage());
                    ImageViewActivity.toImageViewActivity(this, headStrings, userBeanDetails.getUbb().getHeadimage());
                    break;
                case R.id.iv_messageVIP:
                    ChargeVipListActivty.startActivty(this, ChargeVipListActivty.MESSAGE_VIP);
                    break;
                case R.id.iv_diamondVIP:
                    ChargeVipListActivty.startActivty(this, ChargeVipListActivty.SUPER_VIP);
                    break;
                case R.id.iv_phont_band:
                    // Acts only while the signed-in member is unverified, whichever profile is on
                    // screen.
                    if (UserUtils.getUserInfo(this).getVerifymobile() == 0) {
                        VerfityMoblieActivity.startActivity(this);
                    }

                    break;

                case R.id.rl_more_pictrues:
                    // Passes the displayed member's id and name so the photo list shows that
                    // member's album.
                    if (userBeanDetails != null)
                        UserPhotoListActivity.startActivity(this, userBeanDetails.getUbb().getId(), userBeanDetails.getUbb().getName());
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 手机绑定成功后，重新获取用户资料
     *
     * @param phoneBandEvent
     */
    public void onEventMainThread(PhoneBandEvent phoneBandEvent) {
        // A successful phone binding changes the verification flag, so the profile is fetched
        // again to refresh the badges. Other event values are ignored.
        try {
            switch (phoneBandEvent.getEvent()) {
                case SUC:
                    run(USERS_DETAIL);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * The clip recorded or picked on VideoRecordActivity (started for result 5 from this own
     * profile) becomes the member's video, sent with its cover picture.
     */
    public void onEventMainThread(VideoInfo videoInfo) {
        try {
            // Ignored unless the profile is the viewer's own.
            if (UserUtils.getMemberId(this) != memberId) {
                return;
            }
            // Reads the whole video file into memory and attaches the cover image as JPEG at
            // quality 80 when present. It then submits an edit whose video list holds only this
            // clip.
            VideoBean videoBean = new VideoBean().setVideoBytes(FileUtils.readLocalFile(videoInfo.getPath()));
            if (videoInfo.getImage() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                videoInfo.getImage().compress(Bitmap.CompressFormat.JPEG, 80, out);
                videoBean.setPicBytes(out.toByteArray());
            }
            updateInfo(new UserBeanEdit().setVideoList(Collections.singletonList(videoBean)), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataStart(int taskId) {
        // No task needs any start-up handling.
        switch (taskId) {
        }
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // Makes the blocking Thrift call for each task id and returns the raw result for
        // onDataSuc. EDIT_USER_INFO expects its UserBeanEdit as the first parameter. SAY_HI
        // addresses the greeting by the member id written as decimal text. Unknown ids return
        // null.
        switch (taskId) {
            case USERS_DETAIL:
                return ThriftUtils.getTFInstance().client().userinfo(ThriftUtils.getHeadBean(this, null), memberId);
            case EDIT_USER_INFO:
                UserBeanEdit userBeanEdit = (UserBeanEdit) params[0];

                return ThriftUtils.getTFInstance().client().editUserinfo(userBeanEdit);
            case GET_CONTACTWAY:
                return ThriftUtils.getTFInstance().client().contactWay(ThriftUtils.getHeadBean(this, null), memberId);
            case SAY_HI:
                HiBean hiBean = new HiBean();
                hiBean.setHb(ThriftUtils.getHeadBean(this, null));
                hiBean.setToName(memberId + "");
                return ThriftUtils.getTFInstance().client().sayhi(hiBean);

        }
        return null;
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
        // Each case wraps its work in try/catch, so a malformed result is only printed and the
        // screen keeps its previous state.
        switch (taskId) {
            case USERS_DETAIL:
                try {
                    GLog.json(TAG, new Gson().toJson(result));
                    UserResult userResult = (UserResult) result;
                    // The fetched profile replaces the previous one before rendering, so click
                    // handlers that run afterwards read the new values.
                    userBeanDetails = userResult.getUbd();
                    if (userResult != null) {
                        initUserInfo(userBeanDetails);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case EDIT_USER_INFO:
                try {
                    // Hides the progress shown by updateInfo before redrawing.
                    showProgressBar(false);
                    GLog.json(TAG, new Gson().toJson(result));
                    UserResult userResult = (UserResult) result;
                    userBeanDetails = userResult.getUbd();
                    if (userResult != null) {
                        initUserInfo(userBeanDetails);
                    }
                    // Stores the updated base info as the signed-in member's cached info. Later
                    // checks through UserUtils.getUserInfo, such as phone verification or
                    // super-VIP days, then see the edit.
                    UserUtils.setUserInfo(this, userResult.getUbd().getUbb());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case GET_CONTACTWAY:
                try {
                    GLog.json(TAG, new Gson().toJson(result));
                    AckBean ack = (AckBean) result;
                    // The contact text sits under the "contact" key of the ack's extra map and is
                    // shown as HTML.
                    showContactInfo(ack.getExtramap().get("contact"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SAY_HI:
                try {
                    if (result != null) {
                        // The ack's extra map is handed to the IM-side controller to keep a local
                        // copy of the greeting.
                        sayHiMessageFromMineController.saveSayHi(memberId, ((AckBean) result).getExtramap());
                    }
                    // Updates the existing local record or inserts a new one, so each member has
                    // at most one record. This is what keeps the button disabled on later visits.
                    if (sayHiDao.getSayHi(memberId) != null) {
                        sayHiDao.updateSayHi(memberId);
                    } else {
                        sayHiDao.insertSayhi(memberId);
                    }
                    tvSayHi.setEnabled(false);
                    DialogToastUtils.showToast(this, "打招呼成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFail(int taskId, final Object o) {
        // Only a failed profile fetch and a failed greeting report anything; other failures stay
        // silent apart from the progress being hidden in onDataFinish.
        switch (taskId) {
            case USERS_DETAIL:
                try {
                    DialogToastUtils.showToast(this, "系统错误，请重试");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SAY_HI:
                try {
                    // The server's description is shown only when the failure object is an
                    // AckBean.
                    if (o != null && o instanceof AckBean) {
                        AckBean ackBean = (AckBean) o;
                        DialogToastUtils.showToastCenter(this, ackBean.getAckDesc());

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onDataFinish(int taskId) {
        // Runs for every task, so any progress indicator is always cleared however the task ends.
        super.onDataFinish(taskId);
        showProgressBar(false);
    }


    private void showContactInfo(String contactInfo) {
        // The contact text is rendered as HTML in a dialog with a single dismiss button.
        new AlertDialog.Builder(this).setTitle(R.string.text_contact).setMessage(Html.fromHtml(contactInfo)).setPositiveButton(R.string.text_iknow, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Writes the "memberId" extra that initView reads; another member's id shows that member's
     * profile in visitor mode.
     */
    public static void startActivity(Context context, int memberId) {
        Intent intent = new Intent(context, UserDetailsActivity.class);
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }

    @Override
    public void updateInfo(UserBeanEdit userBeanEdit, String text) {
        // Every edit is stamped with the request header and edit type 1 before being sent. The
        // text argument is not used here.
        userBeanEdit.setHb(ThriftUtils.getHeadBean(this, null));
        userBeanEdit.setEditType(1);
        // The progress shown here is hidden by onDataSuc on success and by onDataFinish in every
        // case.
        showProgressBar(true, "正在修改信息");

        run(EDIT_USER_INFO, userBeanEdit);
    }

    /**
     * Province id to name, and province id to a city-id-to-name table. Both are filled in initData
     * from the application.
     */
    public Map<Integer, String> provinceMap;
    public Map<Integer, LinkedHashMap<Integer, String>> cityMap;


    /**
     * The IM service connection gates all setup: initView and initData run only once the service
     * is available, because the say-hi controller needs it. Disconnection is ignored.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            initView();
            initData();

        }

        @Override
        public void onIMServiceDisconnected() {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video player before the IM connection and EventBus registration are torn
        // down.
        vvVideo.stopPlayback();
        imServiceConnector.disconnect(this);
        // The registration check avoids unregistering a subscriber that EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause released the player, so returning to the screen shows the cover again and
        // reloads the video through startPlay.
        if (userBeanDetails != null && !TextUtils.isEmpty(userBeanDetails.getUbb().getVideourl())) {
            vvVideo.setVisibility(View.INVISIBLE);
            ivPhotoVideo.setVisibility(View.VISIBLE);
            startPlay(userBeanDetails.getUbb());
        }
    }

    private boolean testFlag = false;

    /**
     * With a video URL, the photo header is hidden and the video panel shown. The cover image is
     * loaded and playback starts from its Picasso callback, whether that load succeeds or fails.
     * Without a URL, the photo header comes back and any playback stops.
     */
    private void startPlay(UserBeanBase userBeanBase) {
        if (!TextUtils.isEmpty(userBeanBase.getVideourl())) {
            rlHead.setVisibility(View.INVISIBLE);
            rlVideo.setVisibility(View.VISIBLE);


            if (!TextUtils.isEmpty(userBeanBase.getVideopic()))
                Picasso.with(UserDetailsActivity.this).load(userBeanBase.getVideopic()).error(R.drawable.im2).into(ivPhotoVideo, new Callback() {
                    @Override
                    public void onSuccess() {
                        vvVideo.setVisibility(View.VISIBLE);
                        vvVideo.start();
                    }

                    @Override
                    public void onError() {
                        vvVideo.setVisibility(View.VISIBLE);
                        vvVideo.start();
                    }
                });
            Uri uri = Uri.parse(userBeanBase.getVideourl());
            // After the first pass finishes, looping is switched on and playback restarts, so the
            // clip repeats from then on.
            vvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.start();
                }
            });
            vvVideo.setVideoURI(uri);
            // The cover stays over the video until the player is prepared, then disappears.
            vvVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    ivPhotoVideo.setVisibility(View.GONE);
                }
            });

            vvVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    DialogToastUtils.showToast(UserDetailsActivity.this, "无法播放此视频");
                    // Returning true marks the error as handled, so VideoView shows no dialog of
                    // its own and only the toast appears.
                    return true;
                }
            });
        } else {
            rlHead.setVisibility(View.VISIBLE);
            rlVideo.setVisibility(View.INVISIBLE);
            // Stops a video left over from an earlier profile state when the latest data has no
            // video.
            vvVideo.stopPlayback();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // stopPlayback releases the player rather than pausing it. That is why onRestart has to
        // set the video up again through startPlay.
        if (vvVideo.isPlaying()) {
            vvVideo.stopPlayback();
        }
    }
}
