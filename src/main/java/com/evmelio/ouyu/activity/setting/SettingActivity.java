/*
 * Shows a settings screen whose back row, about row, feedback row and logout button all report to
 * one click handler. Depending on the view tapped, the handler closes the screen, opens the about
 * or feedback screen, or logs out. Logout tears down the IM login, clears local IM data and the
 * stored session id, finishes the activities known to AppManager, and then opens registration.
 */
package com.evmelio.ouyu.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.base.AppManager;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.utils.UserUtils;

/**
 * Settings: about, feedback and logout.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_center)).setText("设置");
        // Every id listed here must exist in activity_setting. findViewById returns null for a
        // missing id, and the setOnClickListener call would then throw.
        for (int id : new int[]{R.id.rl_left, R.id.rl_about, R.id.rl_feedback, R.id.bt_logout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Views other than these four fall through and nothing happens.
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_about:
                AboutMeActivity.startAboutMeActivity(this);
                break;
            case R.id.rl_feedback:
                FeedBackActivity.startActivity(this);
                break;
            case R.id.bt_logout:
                logout();
                break;
        }
    }

    /**
     * Closes the IM connection, removes this member's messages and sessions and the stored login,
     * then goes back to registration.
     */
    private void logout() {
        IMLoginManager imLoginManager = IMLoginManager.getInstance();
        imLoginManager.logoutServer();
        // A failure here is only printed, so logout still goes on to reset the login manager,
        // overwrite the session id and leave the screen.
        try {
            DBInterface.getInstance().clear();
        } catch (Exception e) {
            // The database is only open after an IM login.
            e.printStackTrace();
        }
        imLoginManager.reset();
        UserUtils.setSessionId(this, "");
        AppManager.getAppManager().finishAllActivity();
        RegisterStep1Activity.startActivtity(this);
    }

    /**
     * Static entry point: starts this screen from any Context with a plain explicit Intent.
     */
    public static void startActivty(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
