/*
 * Lets the user bind a mobile number by entering it, requesting an SMS code, and then submitting
 * that code for checking. Both requests go through the Thrift client and read the phoneNum and
 * authCode fields. onClick sets those fields from the inputs before each request is started with
 * run, so they must be filled before run is called. The two task ids choose both the request made
 * in doInBackground and the branch taken in onDataSuc and onDataFail. A successful check posts a
 * PhoneBandEvent with SUC and closes the screen, which is how VerfityListActivity learns the
 * number is verified.
 */
package com.evmelio.ouyu.activity.users;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hl.tf.protocol.AckBean;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.utils.StringUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.model.event.PhoneBandEvent;
import com.evmelio.ouyu.net.thrift.ThriftUtils;

import de.greenrobot.event.EventBus;

/**
 * 手机验证界面
 */

public class VerfityMoblieActivity extends BaseActivity {

    private static final int AUTH_CODE = 1001;
    private static final int VERIFY_CODE = 1002;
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
    @BindView(R.id.rl_title_all)
    RelativeLayout rlTitleAll;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tv_86)
    TextView tv86;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.ed_checkCode)
    EditText edCheckCode;
    @BindView(R.id.tv_get_checkCode)
    TextView tvGetCheckCode;
    @BindView(R.id.rl_passwd)
    RelativeLayout rlPasswd;
    @BindView(R.id.bt_go_next)
    Button btGoNext;
    /**
     * Created in initView and started on each code request, so getAuthCode must not run before
     * initView.
     */
    private CountDownTimer countDownTimer;
    /**
     * Written on the UI thread by onClick just before run, then read by doInBackground for the
     * verify request.
     */
    private String authCode;
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verfity_moblie);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvCenter.setText("手机验证");
        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformat the number as "xxx xxxx xxxx" and keep the cursor in place
                if (s == null || s.length() == 0) return;
                // Rebuilds the text by dropping spaces except those at input indexes 3 and 8, and
                // by inserting a space before the 4th and 9th kept character. Example: typing the
                // fourth digit of 1381 gives s = 1381, which becomes 138 1.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // The text is only rewritten when it changed. setText fires this watcher again,
                // but formatted text maps to itself, so the second pass changes nothing and the
                // recursion stops; for example, 138 1 goes through the loop unchanged.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes one past the edited character. It moves one further when a
                    // space now sits at the edit position during an insert, or back one during a
                    // delete. Example: typing 1 at start 3 with before 0 leaves a space at index
                    // 3, so index goes from 4 to 5, just after the new digit.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    edPhone.setText(sb.toString());
                    // Clamped to the new length so setSelection never gets an index past the end.
                    edPhone.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edCheckCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is enabled only while the trimmed code is non-empty; the code's
                // format is not checked here.
                String code = edCheckCode.getText().toString().trim();

                if (!TextUtils.isEmpty(code)) {
                    btGoNext.setEnabled(true);
                } else {
                    btGoNext.setEnabled(false);
                }
            }
        });

        // A 60-second countdown that ticks each second. Each tick shows the whole seconds left
        // followed by S and keeps the button disabled, and onFinish re-enables it with the
        // get-again text. Example: at 42500 ms left the label reads 42S.
        countDownTimer = new CountDownTimer(60000l, 1000l) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetCheckCode.setText(millisUntilFinished / 1000 + "S");
                tvGetCheckCode.setEnabled(false);
            }

            @Override
            public void onFinish() {
                tvGetCheckCode.setEnabled(true);
                tvGetCheckCode.setText(getString(R.string.get_check_code_again));
            }
        };
    }


    @OnClick({R.id.rl_left, R.id.tv_get_checkCode, R.id.bt_go_next})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:

                finish();

                break;
            case R.id.tv_get_checkCode:

                // Spaces inserted by the phone watcher are removed before the number is validated
                // and sent.
                phoneNum = edPhone.getText().toString().trim().replaceAll(" ", "");

                getAuthCodeIfValid(phoneNum);
                break;
            case R.id.bt_go_next:

                phoneNum = edPhone.getText().toString().trim().replaceAll(" ", "");
                // The number is checked again here because it may have been edited since the code
                // was requested.
                if (!StringUtils.isMobiPhoneNum(phoneNum)) {
                    DialogToastUtils.showToastCenter(this, getString(R.string.phone_error_tips));
                    return;
                }

                authCode = edCheckCode.getText().toString().trim();

                checkCode();

                break;
        }
    }

    private void getAuthCodeIfValid(String phone) {
        if (!StringUtils.isMobiPhoneNum(phone)) {
            DialogToastUtils.showToastCenter(this, getString(R.string.phone_error_tips));
        } else {
            getAuthCode();
        }
    }

    private void getAuthCode() {
        // The countdown starts when the request is sent, not when it succeeds, so a failed request
        // still locks the button until the timer ends.
        countDownTimer.start();
        run(AUTH_CODE);
    }


    private void checkCode() {
        // The progress bar is hidden again in the VERIFY_CODE failure branch; on success the
        // screen finishes instead.
        showProgressBar(true, "正在确认验证码！");
        run(VERIFY_CODE);
    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // Any other task id returns null.
        Object object = null;
        switch (taskId) {
            case AUTH_CODE:
                object = ThriftUtils.getTFInstance().client().authCode(ThriftUtils.getHeadBean(this, null), phoneNum);
                break;
            case VERIFY_CODE:
                object = ThriftUtils.getTFInstance().client().verifyCode(ThriftUtils.getHeadBean(this, null), phoneNum, authCode);
                break;
        }
        return object;
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
        try {
            GLog.json(TAG, new Gson().toJson(result));
            switch (taskId) {
                case AUTH_CODE:
                    DialogToastUtils.showToastCenter(this, getString(R.string.text_already_send_code));
                    break;
                case VERIFY_CODE:
                    DialogToastUtils.showToastCenter(this, "验证手机号码成功！");
                    // Carries the bound number with SUC; VerfityListActivity listens for this
                    // event to mark its mobile row verified.
                    EventBus.getDefault().post(new PhoneBandEvent(phoneNum, PhoneBandEvent.Event.SUC));
                    finish();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataFail(int taskId, Object o) {
        switch (taskId) {
            case AUTH_CODE:
                try {
                    // A failure carrying an AckBean shows the server's description. Anything else,
                    // including null, falls back to a fixed message.
                    if (o != null && o instanceof AckBean) {
                        AckBean ackBean = (AckBean) o;
                        DialogToastUtils.showToastCenter(this, ackBean.getAckDesc());
                    } else {
                        DialogToastUtils.showToastCenter(this, "获取验证码失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case VERIFY_CODE:
                try {
                    showProgressBar(false);
                    if (o != null && o instanceof AckBean) {
                        AckBean ackBean = (AckBean) o;
                        DialogToastUtils.showToastCenter(this, ackBean.getAckDesc());
                    } else {
                        DialogToastUtils.showToastCenter(this, "验证码不正确！");
                    }
                    // FAIL is posted as well, though VerfityListActivity only reacts to SUC.
                    EventBus.getDefault().post(new PhoneBandEvent(phoneNum, PhoneBandEvent.Event.FAIL));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFinish(int taskId) {
        super.onDataFinish(taskId);
    }

    /**
     * Launcher that passes no extras, since the number is entered on this screen.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, VerfityMoblieActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating the views of a destroyed activity.
        countDownTimer.cancel();
    }
}
