/*
 * Runs the first registration screen: a wheel of ages 18 to 64 and two gender rows, where tapping
 * a gender builds a registration request from the wheel's age and that gender and runs it through
 * the base activity's background task. doInBackground sends the request and onDataSuc receives the
 * server's UserResult. On success it saves the user profile and session id, opens step two, starts
 * InitializationService, pokes the IM login manager if the IM service has connected, and closes
 * this screen. The IM service is connected in onCreate and disconnected in onDestroy.
 */
package com.evmelio.ouyu.activity.login;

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

import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.wheel.WheelView;
import com.evmelio.libraries.widget.wheel.adapters.ArrayWheelAdapter;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.service.InitializationService;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.ArrayList;

public class RegisterStep1Activity extends BaseActivity {

    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_chose_age)
    TextView tvChoseAge;
    @BindView(R.id.wv_age)
    WheelView wvAge;
    @BindView(R.id.rv_sex_man)
    RelativeLayout rvSexMan;
    @BindView(R.id.rv_sex_woman)
    RelativeLayout rvSexWoman;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;


    /**
     * Ages as strings in wheel order, so wheel index i always maps to age 18 + i.
     */
    private ArrayList<String> ageList;
    ArrayWheelAdapter adapter;

    /**
     * Created once in initData and filled by register; doInBackground sends this same instance, so
     * register must fill it before run is called.
     */
    UserBeanEdit userBeanEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Connecting early gives the IM service time to connect before a registration result
        // arrives; onDestroy disconnects it.
        imServiceConnector.connect(this);
        initView();
        initData();
    }

    private void initView() {
        tvCenter.setText(getResources().getString(R.string.text_regist));
        tvRight.setText(getResources().getString(R.string.text_login));
        // Hiding tvRight means the tv_right click branch only fires if that view is made visible
        // again.
        rlLeft.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

    }

    private void initData() {
        ageList = new ArrayList<>();
        // The upper bound is exclusive, so this adds 47 entries, "18" through "64".
        for (int i = 18; i < 65; i++) {
            ageList.add(String.valueOf(i));
        }
        adapter = new ArrayWheelAdapter(this, ageList.toArray());
        wvAge.setViewAdapter(adapter);
        // Index 3 preselects age 21 (18 + 3).
        wvAge.setCurrentItem(3);
        userBeanEdit = new UserBeanEdit();

    }

    @OnClick({R.id.tv_right,R.id.tv_xieyi,R.id.rv_sex_man,R.id.rv_sex_woman})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right: {
                DialogToastUtils.showToast(this,wvAge.getCurrentItem() + "dddd" + adapter.getItemText(wvAge.getCurrentItem()).toString());
                RegisterStep2Activity.startActivtity(this);
            }break;
            case R.id.tv_xieyi:{
                OuyunApplication.ouyunApplication.getAttrMap();
            }break;
            // Gender codes are 1 for man and 2 for woman; step two reads the saved gender back and
            // uses the men's lists only for 1.
            case R.id.rv_sex_man:
                register(1);
                break;
            case R.id.rv_sex_woman:
                register(2);
                break;
        }
    }

    private void register(int sex) {
        showProgressBar(true);
        userBeanEdit.setHb( ThriftUtils.getHeadBean(this,null));
        UserBeanDetails userBeanDetails = new UserBeanDetails();
        UserBeanBase userBeanBase = new UserBeanBase();
        // The age comes from the wheel's text, not the index: current item 3 gives text "21",
        // parsed to 21.
        userBeanBase.setAge(Integer.valueOf(adapter.getItemText(wvAge.getCurrentItem()).toString()));
        userBeanBase.setGender(sex);
        userBeanDetails.setUbb(userBeanBase);
        userBeanEdit.setUbd(userBeanDetails);

        run();

    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {

        // The return value is the server's registration result, which onDataSuc casts to
        // UserResult.
        return ThriftUtils.getTFInstance().client().regist(userBeanEdit);
    }

    @Override
    public void onDataSuc(int taskid, Object result) {
        try {
            showProgressBar(false);
            UserResult ur = (UserResult) result;
            // Profile and session are saved before step two opens because step two's initData
            // reads gender and member id from UserUtils.
            UserUtils.setUserInfo(this, ur.getUbd().getUbb());
            UserUtils.setSessionId(this,ur.getSessionid());
            RegisterStep2Activity.startActivtity(this);
            Intent intent = new Intent(this, InitializationService.class);
            startService(intent);
            // imLoginManager is only set once the IM service has connected; before that callback
            // the IM login is left to a later screen.
            if (imLoginManager != null) {
                imLoginManager.isLoginThreadNULL();
            }
            // Finishing means Back from step two does not return to this screen.
            finish();

        } catch (Exception e) {
            // Any failure here, such as a missing user detail in the result, is only printed,
            // leaving this screen open.
            e.printStackTrace();
        }
    }
    @Override
    public void onDataFail(int taskId, Object o) {
        // The toast text says registration failed and asks the user to try again.
        DialogToastUtils.showToast(this, "注册失败，请重试");
    }

    @Override
    public void onDataFinish(int taskId) {
        super.onDataFinish(taskId);
    }

    public static void startActivtity(Context context) {
        context.startActivity(new Intent(context, RegisterStep1Activity.class));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
         imServiceConnector.disconnect(this);
    }

    /**
     * Both stay null until onIMServiceConnected runs, which is why onDataSuc checks imLoginManager
     * before use.
     */
    IMService imService;
    IMLoginManager imLoginManager;

    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            imLoginManager = imService.getImLoginManager();
        }

        @Override
        public void onIMServiceDisconnected() {

        }
    };
}
