/*
 * Shows an About screen with a title and the app's current version name, and handles taps on three
 * rows: the left title area closes the screen, the user-agreement row opens a web page at a fixed
 * URL, and the check-update row shows a toast without any version lookup. ButterKnife binds the
 * views after the layout is set and before initView reads them.
 */
package com.evmelio.ouyu.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.WebViewActivity;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.common.Constans;

/**
 * 关于我们
 */

public class AboutMeActivity extends BaseActivity {

    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rl_title_all)
    RelativeLayout rlTitleAll;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_versionName)
    TextView tvVersionName;
    @BindView(R.id.tv_copyright)
    TextView tvCopyright;
    @BindView(R.id.rl_checkupdate)
    RelativeLayout rlCheckupdate;
    @BindView(R.id.rl_yonghuxieyi)
    RelativeLayout rlyonghuxieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to follow setContentView, because the annotated fields are looked up in the
        // inflated layout; initView would otherwise see null views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvCenter.setText(getString(R.string.text_about));
        // curry_version is a format string whose placeholder is filled with the version name
        // DeviceUtil reads for this app.
        tvVersionName.setText(getResources().getString(R.string.curry_version, DeviceUtil.getVersionName(this)));
    }


    @OnClick({R.id.rl_checkupdate, R.id.rl_yonghuxieyi, R.id.rl_left})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.rl_yonghuxieyi:
                //加载用户协议H5
                WebViewActivity.startActivity(this, Constans.ABOUT_URL);
                break;
            case R.id.rl_checkupdate:

                // Shows a fixed message; no network or store request is made here.
                showToast("当前已是最新版本");
                break;
        }
    }

    /**
     * Static launcher; the screen needs no extras.
     */
    public static void startAboutMeActivity(Context ctx) {
        Intent intent = new Intent(ctx, AboutMeActivity.class);
        ctx.startActivity(intent);
    }
}
