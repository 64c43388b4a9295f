/*
 * Shows whether the user's ID card and mobile number are verified, and opens the matching
 * verification screen when an unverified row is tapped. onCreate binds the views, registers this
 * activity on the default EventBus, and then fills both rows from the stored user info. A later
 * PhoneBandEvent with SUC marks the mobile row verified without reading the user info again.
 * onDestroy unregisters from the bus, pairing with the register call in onCreate.
 */
package com.evmelio.ouyu.activity.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.model.event.PhoneBandEvent;
import com.evmelio.ouyu.utils.UserUtils;

import de.greenrobot.event.EventBus;

public class VerfityListActivity extends BaseActivity {


    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.tv_verity_moblie_status)
    TextView tvVerityMoblieStatus;
    @BindView(R.id.rl_verity_moblie_status)
    RelativeLayout rlVerityMoblieStatus;
    @BindView(R.id.tv_verity_iccard_status)
    TextView tvVerityIccardStatus;
    @BindView(R.id.rl_verity_iccard_status)
    RelativeLayout rlVerityIccardStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        tvCenter.setText("身份验证");

        // A verify flag of exactly 1 counts as verified, and any other value shows the unverified
        // text. Disabling a verified row stops it from opening the verification screen again,
        // while an unverified row stays tappable.
        if (UserUtils.getUserInfo(this).getVerifyidcard() == 1) {
            tvVerityIccardStatus.setText("已认证");
            rlVerityIccardStatus.setEnabled(false);
        } else {
            tvVerityIccardStatus.setText("未认证");
            rlVerityIccardStatus.setEnabled(true);
        }
        if (UserUtils.getUserInfo(this).getVerifymobile() == 1) {
            tvVerityMoblieStatus.setText("已认证");
            rlVerityMoblieStatus.setEnabled(false);
        } else {
            tvVerityMoblieStatus.setText("未认证");
            rlVerityMoblieStatus.setEnabled(true);
        }
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread, so views can be
     * changed directly. Only SUC is handled, so a FAIL event posted by the mobile screen leaves
     * the row as it was.
     */
    public void onEventMainThread(PhoneBandEvent phoneBandEvent) {
        try {
            switch (phoneBandEvent.getEvent()) {
                case SUC:
                    tvVerityMoblieStatus.setText("已认证");
                    rlVerityMoblieStatus.setEnabled(false);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_left, R.id.rl_verity_iccard_status, R.id.rl_verity_moblie_status})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:

                finish();

                break;
            case R.id.rl_verity_moblie_status:
                startActivity(new Intent(this, VerfityMoblieActivity.class));
                break;
            case R.id.rl_verity_iccard_status:
                startActivity(new Intent(this, VerfityIDCardActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching this activity after its views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
