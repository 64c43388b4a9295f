/*
 * Walks a new user through up to five profile questions (targets, height, tags, income, degree),
 * one list per step. The current step picks a map of option ids to labels from the application's
 * attribute map, split into parallel id and label arrays that back the list. Tapping a row copies
 * the chosen id into shared request objects and runs a background edit request. onDataFinish then
 * advances the step, while the skip button advances without a request. Once the step passes
 * allStep, the screen opens step three and finishes.
 */
package com.evmelio.ouyu.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterStep2Activity extends BaseActivity {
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

    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;

    @BindView(R.id.lv_info1)
    ListView lvInfo1;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    /**
     * Index of the last question; steps 0 to 4 show lists and step 5 means all questions are done.
     */
    private int allStep = 4;
    /**
     * Advanced by the skip button and by onDataFinish, never by onDataSuc.
     */
    private int curryStep = 0;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Read from the profile saved at registration; 1 selects the men's lists, any other value the
     * women's.
     */
    private  int sex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step2);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvCenter.setText(getResources().getString(R.string.text_complete_info));
        tvRight.setText(getString(R.string.text_jump));
        rlLeft.setVisibility(View.GONE);
    }


    private void initData() {
        sex =UserUtils.getUserInfo(this).getGender();
        // Created once and reused across steps, so fields set at earlier steps stay set and are
        // sent again with every later edit.
        userBeanEdit =new UserBeanEdit();
        userBeanDetails =new UserBeanDetails();
        userBeanBase =new UserBeanBase();
        // The saved member id tells the server whose profile is edited.
        userBeanBase.setId(UserUtils.getMemberId(this));
        lvInfo1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the step as the edit type, so the switch in editUserInfo always matches
                // the list on screen.
                editUserInfo(curryStep,position);
            }
        });



        rlRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping moves to the next question without sending anything.
                curryStep++;
                initListView();
            }
        });
        initListView();


    }
    private void initListView() {
        List<Integer> dateInt = new ArrayList<>();
        List<String> data = new ArrayList<>();
        // At step 5 no case matches, so dataMap keeps the degree map and the arrays are rebuilt
        // but unused before step three opens.
        switch (curryStep) {
            case 0:
                tvTips.setText(getResources().getString(R.string.text_reg_info_1));
                if(sex==1){
                    dataMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.BOYTARGETS);
                }else {
                    dataMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.GIRLTARGETS);
                }

                break;
            case 1:
                tvTips.setText("hi，你的身高是多少？");
                dataMap = OuyunApplication.ouyunApplication.getAttrMap().get("heights");
                break;
            case 2:
                tvTips.setText("hi，请选择个人标签");
                if(sex==1){
                    dataMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.BOYTAGS);
                }else {
                    dataMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.GIRLTAGS);
                }

                break;
            case 3:
                tvTips.setText("hi，你的收入是多少？");
                dataMap = OuyunApplication.ouyunApplication.getAttrMap().get("incomeSegment");

                break;
            case 4:
                tvTips.setText("hi，你的学历？");
                dataMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.DEGREECONDITION);
                break;
        }
        // Ids and labels are added in the same pass, so row position i in the list maps to
        // dateInts[i].
        for (Map.Entry<Integer, String> entry : dataMap.entrySet()) {
            dateInt.add(entry.getKey());
            data.add(entry.getValue().toString());
        }
       dateInts = dateInt.toArray(new Integer[dateInt.size()]);
        datas = data.toArray(new String[data.size()]);
        // Example: after the degree answer curryStep becomes 5, 5 > 4, so step three opens and
        // this screen finishes.
        if (curryStep <=allStep) {
            arrayAdapter = new ArrayAdapter<String>(this, R.layout.item_register_list, R.id.tv_text, datas);
            lvInfo1.setAdapter(arrayAdapter);
            arrayAdapter.notifyDataSetChanged();
        }else {

            RegisterStep3Activity.startActivity(this);
            finish();
        }
    }

    /**
     * Current step's options: key is the id sent to the server, value is the label shown.
     */
    Map<Integer, String> dataMap;
    Integer[] dateInts;
    String [] datas;

    UserBeanEdit userBeanEdit;
    UserBeanDetails userBeanDetails;
    UserBeanBase userBeanBase;
    private void editUserInfo(int type, int position){
        showProgressBar(true);
        userBeanEdit.setHb(ThriftUtils.getHeadBean(this,null));
        // Set before the switch so every request carries the same edit type.
        userBeanEdit.setEditType(1);
        userBeanDetails.setUbb(userBeanBase);
        userBeanEdit.setUbd(userBeanDetails);
        switch(type){
            case 0:
                // Targets and tags go as the id's text, e.g. id 7 becomes "7"; stature, income and
                // degree go as integers.
                userBeanDetails.setTargets(dateInts[position]+"");
                break;
            case 1:
                userBeanBase.setStature(dateInts[position]);
                break;
            case 2:
                userBeanDetails.setTags(dateInts[position]+"");
                break;
            case 3:
                userBeanBase.setIncome(dateInts[position]);
                break;
            case 4:
                userBeanDetails.setDegree(dateInts[position]);
                break;
        }
     // doInBackground sends userBeanEdit, so every field must be set before this call.
     run();
    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // Sends the whole accumulated edit, including answers from earlier steps.
        return ThriftUtils.getTFInstance().client().editUserinfo(userBeanEdit);
    }
    @Override
    public void onDataSuc(int taskid, Object result) {

    }
    @Override
    public void onDataFail(int taskId, Object o) {
    }
    @Override
    public void onDataFinish(int taskId) {
        try {
            showProgressBar(false);
            curryStep++;
            initListView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one uses this launcher both after a successful registration and from its tv_right
     * branch.
     */
    public static void startActivtity(Activity context) {
        context.startActivity(new Intent(context, RegisterStep2Activity.class));
    }
}
