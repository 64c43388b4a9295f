/*
 * Shows the signed-in user's profile page: name, id, age and height, avatar, gender and four
 * status badges, all read from the user info held by UserUtils. Taps open the related screens, and
 * a tap on the avatar starts a pick, square-crop and upload chain through onActivityResult and
 * updatePhoto. Network work goes through run with the EDIT_USERS or USER_INFO id, and the same ids
 * pick the branch in doInBackground, onDataSuc and onDataFinish. Replies are written back to
 * UserUtils and the view is redrawn from there. EventBus pay and phone events feed into the same
 * refresh paths.
 */
package com.evmelio.ouyu.fragment.users;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.libraries.widget.crop.Crop;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.charge.PayEvent;
import com.evmelio.ouyu.activity.setting.SettingActivity;
import com.evmelio.ouyu.activity.users.UserAttentionAndBeAttentionListActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.activity.users.UserPhotoListActivity;
import com.evmelio.ouyu.activity.users.VerfityIDCardActivity;
import com.evmelio.ouyu.activity.users.VerfityListActivity;
import com.evmelio.ouyu.activity.users.VerfityMoblieActivity;
import com.evmelio.ouyu.activity.users.VisitorListActivity;
import com.evmelio.ouyu.base.BaseFragment;
import com.evmelio.ouyu.model.event.PhoneBandEvent;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.BitmapUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * @function 个人中心
 */
public class UserInfoFragment extends BaseFragment {


    /**
     * Task ids handed to run. EDIT_USERS sends the avatar edit and USER_INFO reloads the profile;
     * every data callback switches on these two values.
     */
    private static final int EDIT_USERS = 10000;
    private static final int USER_INFO = 10001;

    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.civ_head)
    CircleImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.iv_diamondVIP)
    ImageView ivDiamondVIP;
    @BindView(R.id.iv_messageVIP)
    ImageView ivMessageVIP;
    @BindView(R.id.iv_phont_band)
    ImageView ivPhontBand;
    @BindView(R.id.iv_user_vidition)
    ImageView ivUserVidition;
    @BindView(R.id.rl_info_vidition)
    RelativeLayout rlInfoVidition;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_who_look_me)
    RelativeLayout rlWhoLookMe;
    @BindView(R.id.rl_who_like_me)
    RelativeLayout rlWhoLikeMe;
    @BindView(R.id.rl_userInfo)
    RelativeLayout rlUserInfo;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.ll_edituserInfo)
    LinearLayout llEdituserInfo;
    @BindView(R.id.rl_take_photo)
    RelativeLayout rlTakePhoto;
    @BindView(R.id.rl_update_service)
    RelativeLayout rlUpdateService;
    private Unbinder unbinder;


    /**
     * Request code for the image picker; the crop result arrives with Crop.REQUEST_CROP.
     */
    private final int REQUEST_IMAGE = 1;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public UserInfoFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the returned view is added to the container by the
        // fragment manager.
        View view = inflater.inflate(R.layout.fragment_user, container, false);
        // Must come before initVerifyStatus and setListener, which both use the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // Registered here and unregistered only in onDestroy, so events can still arrive after the
        // view is gone and touch unbound fields. A view made again keeps the one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Only the badges are set here. Name, avatar and the other text wait for initView, which
        // runs when the USER_INFO task started in onResume reaches onDataFinish.
        initVerifyStatus();

        setListener();

        return view;
    }


    /**
     * Redraws the whole header from the stored user info. It is called after a profile reload and
     * after a successful avatar edit.
     */
    private void initView() {
        rlLeft.setVisibility(View.GONE);
        tvCenter.setText("个人中心");

        tvName.setText(UserUtils.getUserName(getContext()));
        tvUserId.setText("同城约会ID：" + UserUtils.getMemberId(getContext()));
        // 年龄/身高
        tvUserInfo.setText(UserUtils.getUserInfo(getContext()).getAge() + "岁/" + UserUtils.getUserInfo(getContext()).getStature() + "cm");

        // 头像
        if (!TextUtils.isEmpty(UserUtils.getUserInfo(getContext()).getHeadimage())) {
            // An empty image URL goes straight to the default drawable below. A non-empty URL that
            // fails to load falls back to the same drawable through Picasso's error image.
            Picasso.with(getContext()).load(UserUtils.getUserInfo(getContext()).getHeadimage()).error(R.drawable
                    .head_protrait_defult).into(civHead);
        } else {
            civHead.setImageResource(R.drawable.head_protrait_defult);
        }

        // Gender 1 gets the male icon and 2 the female icon. Any other value leaves whatever image
        // the view already had.
        if (UserUtils.getUserInfo(getContext()).getGender() == 1) {
            ivSex.setImageResource(R.drawable.icon_blue_men);
        } else if (UserUtils.getUserInfo(getContext()).getGender() == 2) {
            ivSex.setImageResource(R.drawable.icon_red_women);
        }

        // The badges are redrawn in the same pass, so header and badges come from the same stored
        // info.
        initVerifyStatus();
    }


    /**
     * Sets each of the four badges to its "click" or "unclick" image. VIP badges are active when
     * the remaining days are above zero; for example, svipdays 3 activates the diamond and 0
     * deactivates it. The phone and ID badges are active only when their flag is exactly 1.
     */
    private void initVerifyStatus() {
        if (UserUtils.getUserInfo(getContext()).getSvipdays() > 0) {
            ivDiamondVIP.setImageResource(R.drawable.icon_diamond_click);
        } else {
            ivDiamondVIP.setImageResource(R.drawable.icon_diamond_unclick);
        }

        if (UserUtils.getUserInfo(getContext()).getVipdays() > 0) {
            ivMessageVIP.setImageResource(R.drawable.icon_message_click);
        } else {
            ivMessageVIP.setImageResource(R.drawable.icon_message_unclick);
        }


        if (UserUtils.getUserInfo(getContext()).getVerifymobile() == 1) {
            ivPhontBand.setImageResource(R.drawable.icon_phone_click);
        } else {
            ivPhontBand.setImageResource(R.drawable.icon_phone_unclick);
        }
        if (UserUtils.getUserInfo(getContext()).getVerifyidcard() == 1) {
            ivUserVidition.setImageResource(R.drawable.icon_vidition_click);
        } else {
            ivUserVidition.setImageResource(R.drawable.icon_vidition_unclick);
        }
    }


    /**
     * Delivered on the main thread by EventBus. On SUC it redraws the badges from the stored user
     * info; no server reload is started here, and any exception is only printed.
     */
    public void onEventMainThread(PhoneBandEvent event) {
        try {
            switch (event.getEvent()) {
                case SUC: {
                    initVerifyStatus();
                    break;
                }

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pay status 1 starts a profile reload, whose onDataFinish redraws the header and the VIP
     * badges; any other status is ignored.
     */
    public void onEventMainThread(PayEvent event) {
        switch (event.getPayStatus()) {
            case 1: {
                run(USER_INFO);
                break;
            }
            default:
                break;
        }
    }


    private void setListener() {
        civHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImg();
            }
        });


        llEdituserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user's own detail page with the stored member id, the same screen
                // rlUserInfo opens below.
                UserDetailsActivity.startActivity(getActivity(), UserUtils.getMemberId(activity));
            }
        });

        ivDiamondVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeVipListActivty.startActivty(getActivity(), ChargeVipListActivty.SUPER_VIP);
            }
        });
        ivMessageVIP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeVipListActivty.startActivty(getActivity(), ChargeVipListActivty.MESSAGE_VIP);
            }
        });

        ivPhontBand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the stored flag at tap time rather than the badge image, so a user whose
                // flag is 1 gets a toast instead of the verification screen.
                if (UserUtils.getUserInfo(getContext()).getVerifymobile() == 1) {
                    DialogToastUtils.showToast(activity, "你已验证过手机");
                } else {
                    VerfityMoblieActivity.startActivity(getActivity());
                }
            }
        });

        ivUserVidition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a flag of 0 opens ID verification; any other value shows the toast.
                if (UserUtils.getUserInfo(getContext()).getVerifyidcard() == 0) {
                    VerfityIDCardActivity.startActivity(getActivity());
                } else {
                    DialogToastUtils.showToast(getContext(), "您已通过身份验证！");
                }
            }
        });


        rlInfoVidition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VerfityListActivity.class));
            }
        });


        rlWhoLookMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), VisitorListActivity.class));
            }
        });

        rlWhoLikeMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), UserAttentionAndBeAttentionListActivity.class));
            }
        });

        rlUserInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserDetailsActivity.startActivity(getActivity(), UserUtils.getMemberId(activity));
            }
        });


        rlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.startActivty(getContext());
            }
        });

        rlTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPhotoListActivity.startActivity(getContext(), UserUtils.getMemberId(getContext()), "");
            }
        });

        rlUpdateService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }


    /**
     * Opens the picker with the camera allowed and a limit of one image. The picked path comes
     * back in a list to onActivityResult under REQUEST_IMAGE.
     */
    private void selectImg() {
        MultiImageSelector selector = MultiImageSelector.create(getContext());
        selector.showCamera(true);
        selector.count(1);
        selector.multi();
        selector.start(this, REQUEST_IMAGE);
    }


    private void beginCrop(Uri source) {
        // Every crop writes to the same cropped.jpg in the external cache directory, so each new
        // crop replaces the previous one.
        Uri destination = Uri.fromFile(new File(getActivity().getExternalCacheDir(), "cropped.jpg"));
        // Square crop; its result returns to this fragment's onActivityResult under
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().start(getContext(), this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        switch (requestCode) {
            case REQUEST_IMAGE:
                // A cancelled pick or a null intent does nothing.
                if (resultCode == Activity.RESULT_OK && result != null) {

                    ArrayList<String> mSelectPath = result.getStringArrayListExtra("select_result");
                    // Only the first path is used, which matches the count(1) limit set in
                    // selectImg.
                    beginCrop(Uri.fromFile(new File(mSelectPath.get(0))));
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {

                    // try-with-resources closes the stream even if decoding or the upload setup
                    // throws. Any exception here is only printed.
                    try (InputStream in = getActivity().getContentResolver().openInputStream(Crop.getOutput(result))) {


                        //获取裁剪后的图片，并显示出来
                        Bitmap bitmap = BitmapFactory.decodeStream(in);

                        // The cropped image is shown at once, before the upload task has even
                        // started.
                        civHead.setImageBitmap(bitmap);
                        //    上传头像
                        updatePhoto(Crop.getOutput(result).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == Crop.RESULT_ERROR) {
                    // A crop error shows its message. Any other result code, such as a cancel, is
                    // ignored.
                    Toast.makeText(getContext(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
        // Passed on for every request code, after this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, result);
    }


    /**
     * @param file 头像文件
     * @function 上传头像
     */
    private void updatePhoto(String file) {
        // Builds the avatar edit request and schedules the EDIT_USERS task that sends it.
        try {
            // The progress bar stays up until onDataFinish for EDIT_USERS hides it, or until the
            // catch below hides it when setup throws.
            showProgressBar(true);
            // Kept in a field because doInBackground reads it when EDIT_USERS runs. A second
            // upload begun before then replaces it.
            userBeanEdit = new UserBeanEdit();
            // file is a URI string from Crop.getOutput, so it goes through URI to become a File.
            // This line only logs the size before compression.
            GLog.d(TAG, "Crop data = " + new File(new URI(file)).length());
            // Returns the path of a reduced copy of the crop, and it is that copy's bytes that get
            // uploaded.
            String mHeadImgPath = BitmapUtils.getDiskBitmapNewFromURI(getContext(), file);
            GLog.d(TAG, " after zip Crop data file size = " + new File(mHeadImgPath).length());
            userBeanEdit.setHeadImageBytes(BitmapUtils.image2byte(mHeadImgPath));
            userBeanEdit.setHb(ThriftUtils.getHeadBean(getContext(), null));
            userBeanEdit.setEditType(1);
            // Besides the image bytes, the edit carries only the member id in its user details.
            userBeanEdit.setUbd(new UserBeanDetails().setUbb(new UserBeanBase().setId(UserUtils.getMemberId
                    (getContext()))));
            // EDIT_USERS starts one second later, on the thread whose looper this Handler picked
            // up. That is the main thread here, since onActivityResult runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 更新个人信息
                    UserInfoFragment.this.run(EDIT_USERS);
                }
            }, 1000);

        } catch (Exception e) {
            e.printStackTrace();
            showProgressBar(false);
        }
    }

    /**
     * Pending edit request, written by updatePhoto and read by doInBackground.
     */
    UserBeanEdit userBeanEdit;


    @Override
    public void onDataStart(int taskid) {
        super.onDataStart(taskid);
    }

    /**
     * Makes the Thrift call for the given task id. An unknown id returns null, and exceptions from
     * the client leave this method as declared.
     */
    @Override
    public Object doInBackground(int taskid, Object... params) throws Exception {
        Object result = null;
        switch (taskid) {
            case EDIT_USERS: {
                result = ThriftUtils.getTFInstance().client().editUserinfo(userBeanEdit);
                break;
            }
            case USER_INFO: {
                // Asks for the signed-in member's own profile, identified by the stored member id.
                result = ThriftUtils.getTFInstance().client().userinfo(ThriftUtils.getHeadBean(getContext(), null),
                        UserUtils.getMemberId(getContext()));
                break;
            }

            default:
                break;
        }
        return result;
    }

    @Override
    public void onDataSuc(int taskid, Object result) {
        // EDIT_USERS stores the returned base info and redraws at once. USER_INFO only stores it,
        // and its redraw happens in onDataFinish.
        switch (taskid) {
            case EDIT_USERS: {
                try {
                    // A wrong result type or a null Ubd ends in the catch, which leaves the stored
                    // info unchanged.
                    UserResult mUserResult = (UserResult) result;
                    if (mUserResult.getUbd().getUbb() != null) {
                        UserUtils.setUserInfo(getContext(), mUserResult.getUbd().getUbb());
                        initView();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case USER_INFO: {
                try {
                    UserResult mUserResult = (UserResult) result;
                    if (mUserResult.getUbd().getUbb() != null) {
                        UserUtils.setUserInfo(getContext(), mUserResult.getUbd().getUbb());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    @Override
    public void onDataFail(int taskid, Object result) {
        switch (taskid) {


        }
    }

    @Override
    public void onDataFinish(int taskid) {
        // EDIT_USERS only hides the progress bar. USER_INFO redraws from whatever info is stored
        // at that point, so the header is rebuilt even when onDataSuc stored nothing new.
        switch (taskid) {
            case EDIT_USERS: {
                try {
                    showProgressBar(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case USER_INFO: {
                try {
                    initView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile each time the fragment resumes, including on return from the charge,
        // verification or settings screens opened above.
        run(USER_INFO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is still null if no view was ever created.
        if (unbinder != null)
            unbinder.unbind();
        // Checked the same way as the registration in onCreateView, so unregistering happens only
        // when a registration exists.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }
}
