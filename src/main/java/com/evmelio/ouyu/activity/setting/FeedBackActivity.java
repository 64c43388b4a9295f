/*
 * Collects user feedback and sends it to the server. A spinner offers the FEEDBACK texts from the
 * app's attribute map, and two optional fields take free text and contact details. On submit the
 * three parts are joined with "|" into reportContent and run() is called. doInBackground reads
 * that buffer to build the request. onDataSuc closes the screen, and onDataFail keeps it open.
 */
package com.evmelio.ouyu.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.tf.protocol.FeekBackBean;
import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.net.thrift.ThriftUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 反馈
 */

public class FeedBackActivity extends BaseActivity {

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
    @BindView(R.id.spn_reson)
    Spinner spnReson;
    @BindView(R.id.ed_content)
    EditText edContent;
    @BindView(R.id.ed_contact)
    EditText edContact;
    @BindView(R.id.bt_commit)
    Button btCommit;
    ArrayList<String> resonList;
    private ArrayAdapter adapter;
    /**
     * Reused buffer that is rebuilt on each submit and read later by doInBackground.
     */
    private StringBuffer reportContent;
    /**
     * Null until the spinner reports a selection; while null, the submit handler adds no reason
     * part.
     */
    private String reportReson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        initView();
        initDate();
    }

    private void initView() {
        tvCenter.setText("反馈");
    }

    /**
     * The spinner's reasons come from the FEEDBACK entry of the app's attribute map.
     */
    private void initDate() {
        reportContent = new StringBuffer();
        resonList = new ArrayList<>();
        //获取配置信息中反馈的文案内容集合
        LinkedHashMap<Integer, String> dataMap = OuyunApplication.app.getAttrMap().get(Constans.FEEDBACK);
        // LinkedHashMap iterates in insertion order, so the spinner lists the texts in the order
        // they were stored; the Integer keys are discarded.
        for (Map.Entry<Integer, String> entry : dataMap.entrySet()) {
            resonList.add(entry.getValue().toString());
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, resonList);
        // 加入adapter
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnReson.setAdapter(adapter);
        //选择原因
        spnReson.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                reportReson = (String) adapter.getItem(position);
                GLog.d(TAG, reportReson);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @OnClick({R.id.rl_left, R.id.bt_commit})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.bt_commit:
                // Clearing first keeps a second tap, for example after a failed request, from
                // appending to the previous content.
                reportContent.setLength(0);
                // Worked case: reason "A", content "B", empty contact gives "A|B"; no reason,
                // content "B", contact "C" gives "|B|C".
                if (reportReson != null) {
                    reportContent.append(reportReson);
                }
                //判断是否填写反馈内容
                if (edContent.getText() != null && !TextUtils.isEmpty(edContent.getText().toString())) {
                    reportContent.append("|" + edContent.getText().toString());
                }
                if (edContact.getText() != null && !TextUtils.isEmpty(edContact.getText().toString())) {
                    reportContent.append("|" + edContact.getText().toString());
                }
                // Only a fully empty submission is rejected; any one non-empty part is enough to
                // send.
                if (reportContent.length() > 0) {
                    run();
                } else {
                    showToast("请选择举报原因!");
                }
                break;
        }
    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
        showProgressBar(true);
    }

    @Override
    public Object doInBackground(int taskId, Object... params)
            throws Exception {

        FeekBackBean feekBackBean = new FeekBackBean();
        feekBackBean.setHb(ThriftUtils.getHeadBean(this, null));
        feekBackBean.setContent(reportContent.toString());
        // The client call runs here, off the UI callbacks; onDataSuc below does not read the value
        // returned.
        return ThriftUtils.getTFInstance().client().feekback(feekBackBean);
    }


    @Override
    public void onDataSuc(int taskId, Object result) {
        showProgressBar(false);
        showToast("反馈成功");
        // Leaving only on success means a failed send keeps the typed text so the user can tap
        // submit again.
        finish();
    }

    @Override
    public void onDataFail(int taskId, Object o) {
        showProgressBar(false);
        showToast("系统繁忙，请稍后再试");
    }

    @Override
    public void onDataFinish(int taskId) {
        super.onDataFinish(taskId);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }
}
