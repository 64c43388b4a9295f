/*
 * Sends a report about another user to the server. The target's id arrives as the "memberId"
 * intent extra. A spinner offers the IMPEACH texts from the app's attribute map, and an optional
 * field takes free text. On submit the reason and text are joined with "|" into reportContent and
 * run() is called. doInBackground sends that buffer together with memberId; success closes the
 * screen and failure keeps it open.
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

import com.hl.tf.protocol.ImpeachBean;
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
 * 举报
 */

public class ReportActivity extends BaseActivity {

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
    @BindView(R.id.bt_commit)
    Button btCommit;

    /**
     * Id of the reported user, read from the intent; it stays 0 when no "memberId" extra was
     * passed.
     */
    int memberId;
    ArrayList<String> resonList;
    private ArrayAdapter adapter;
    private StringBuffer reportContent;
    /**
     * Null until the spinner reports a selection; while null, the submit handler adds no reason
     * part.
     */
    private String reportReson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        initView();
        initDate();
    }

    private void initView() {
        tvCenter.setText("举报");
    }

    private void initDate() {
        //获取被举报用户id
        if (getIntent() != null) {
            // getIntExtra returns the default 0 when the extra is absent, and that 0 is then sent
            // as the target id.
            memberId = getIntent().getIntExtra("memberId", 0);
        }

        reportContent = new StringBuffer();
        resonList = new ArrayList<>();
        //获取配置信息中举报的文案内容集合
        LinkedHashMap<Integer, String> dataMap = OuyunApplication.app.getAttrMap().get(Constans.IMPEACH);
        // Insertion order of the LinkedHashMap sets the spinner order; the Integer keys are
        // discarded.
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
                // Clearing first keeps a repeated tap after a failed request from appending to the
                // old content.
                reportContent.setLength(0);
                // Worked case: reason "A" with content "B" gives "A|B"; no reason with content "B"
                // gives "|B"; reason alone gives "A".
                if (reportReson != null) {
                    reportContent.append(reportReson);
                }
                //判断是否填写举报内容
                if (edContent.getText() != null && !TextUtils.isEmpty(edContent.getText().toString())) {
                    reportContent.append("|" + edContent.getText().toString());
                }
                // Only a fully empty submission is rejected, so text without a reason is still
                // sent.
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

        ImpeachBean impeachBean = new ImpeachBean();
        impeachBean.setHb(ThriftUtils.getHeadBean(this, null));
        impeachBean.setContent(reportContent.toString());
        // The target id is sent as given, including 0 when the launching intent carried no id.
        impeachBean.setToId(memberId);
        return ThriftUtils.getTFInstance().client().impeach(impeachBean);
    }


    @Override
    public void onDataSuc(int taskId, Object result) {
        showProgressBar(false);
        showToast("举报成功");
        // Leaving only on success means a failed send keeps the typed text for another attempt.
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

    public static void startActivty(Context context, int memberId) {
        Intent intent = new Intent(context, ReportActivity.class);
        // This key must match the one initDate reads, or the report goes out with id 0.
        intent.putExtra("memberId", memberId);
        context.startActivity(intent);
    }
}
