/*
 * Final registration screen with two exits. Back reopens step 2 and closes this screen. The enter
 * button opens SplashActivity and closes this screen; SplashActivity shows the main tabs for a
 * logged-in member and sends anyone else to step 1.
 */
package com.evmelio.ouyu.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.base.BaseActivity;

/**
 * Last registration step: the profile is done and the member enters the main screen.
 */
public class RegisterStep3Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step3);
        ((TextView) findViewById(R.id.tv_center)).setText(getString(R.string.text_complete_info));
        // Step 2 finished itself on the way here, so back starts it again.
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterStep2Activity.startActivtity(RegisterStep3Activity.this);
                finish();
            }
        });
        findViewById(R.id.bt_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SplashActivity checks the login again itself, so this button does not check it.
                startActivity(new Intent(RegisterStep3Activity.this, SplashActivity.class));
                finish();
            }
        });
    }

    /**
     * Opens this screen without extras; nothing in it reads the intent.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RegisterStep3Activity.class));
    }
}
