/*
 * Shows the plans for sale for one of two services, chosen by the integer "type" extra:
 * MESSAGE_VIP (1) or SUPER_VIP (2). initView sets the banner, title and footer tips for that type,
 * attaches an adapter over chargeBeenList and starts the GET_CHARGE_LIST task. doInBackground
 * fetches the plans over Thrift for the same type. onDataSuc appends them and refreshes the list,
 * and onDataFail shows a toast. Tapping a plan opens PayChanelListActicity with that plan and the
 * type.
 */
package com.evmelio.ouyu.activity.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.hl.tf.protocol.ChargeBean;
import com.hl.tf.protocol.ChargeOrderReq;
import com.hl.tf.protocol.ChargeResult;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.adapter.charge.ChargeListAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class ChargeVipListActivty extends BaseActivity {

    /**
     * Task id passed to run and matched in doInBackground, onDataSuc and onDataFail.
     */
    public static final int GET_CHARGE_LIST = 1000;
    /**
     * Values of the type extra, also read by PayChanelListActicity to label the order and tag its
     * PayEvent.
     */
    public static int SUPER_VIP = 2;
    public static int MESSAGE_VIP = 1;
    public static final int GET_ORDER_INFO = 10001;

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
    @BindView(R.id.iv_head_tips)
    ImageView ivHeadTips;
    @BindView(R.id.rv_chage)
    RecyclerView rvChage;


    ChargeListAdapter chargeListAdapter;
    List<ChargeBean> chargeBeenList;

    ChargeOrderReq chargeOrderReq;
    View footerView;
    /**
     * Set once in initView and sent unchanged with both the list request and the chosen plan.
     */
    int type;//1：回信；2：钻石会员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_charge_list);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        // A missing extra falls back to 1, so the screen opens as MESSAGE_VIP.
        type = getIntent().getIntExtra("type", 1);
        footerView = LayoutInflater.from(this).inflate(R.layout.charge_footer_tips, null);
        TextView tips = (TextView) footerView.findViewById(R.id.tv_tips);
        TextView tips1 = (TextView) footerView.findViewById(R.id.tv_tips1);
        TextView tips2 = (TextView) footerView.findViewById(R.id.tv_tips2);
        // Any type other than 1 or 2 leaves the banner, title and tips untouched.
        if (type == SUPER_VIP) {
            ivHeadTips.setImageResource(R.drawable.img_vip_banner);
            tvCenter.setText("钻石VIP会员");
            tips.setText(getString(R.string.text_super_vip_tips));
            tips1.setText(getString(R.string.text_super_vip_tips1));

            // Reads the remaining diamond VIP days from the user info held by UserUtils.
            tips2.setText("您的钻石VIP还剩下" + UserUtils.getUserInfo(this).getSvipdays() + "天");
        } else if (type == MESSAGE_VIP) {
            ivHeadTips.setImageResource(R.drawable.img_lucky_banner);
            tvCenter.setText("回信服务");
            tips.setText(getString(R.string.text_message_vip_tips));
            tips1.setText(getString(R.string.text_message_vip_tips1));
            tips2.setText("您的回信服务还剩下" + UserUtils.getUserInfo(this).getVipdays() + "天");
        }


        rvChage.setLayoutManager(new WrapContentLinearLayoutManager(this));

        chargeBeenList = new ArrayList<>();

        chargeListAdapter = new ChargeListAdapter(chargeBeenList);
        // The footer is added before the adapter is attached, so the tips show below the plans
        // even while the list is still empty.
        chargeListAdapter.addFooterView(footerView);
        rvChage.setAdapter(chargeListAdapter);

        // The list starts empty, and rows appear only when onDataSuc appends the server result.
        run(GET_CHARGE_LIST);

        chargeOrderReq = new ChargeOrderReq();

        rvChage.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped plan from the adapter's data by position and forwards it with
                // the current type.
                ChargeBean chargeBean = (ChargeBean) adapter.getData().get(position);
                PayChanelListActicity.startActivity(ChargeVipListActivty.this, chargeBean, type);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        ChargeResult result = null;
        switch (taskId) {
            case GET_CHARGE_LIST:
                // Asks the server for the plans of the current type, sending the request header
                // built for this activity.
                result = ThriftUtils.getTFInstance().client().
                        chargelist(ThriftUtils.getHeadBean(ChargeVipListActivty.this, null), type);
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
        switch (taskId) {
            case GET_CHARGE_LIST:
                try {
                    ChargeResult chargeResult = (ChargeResult) result;
                    // Appends rather than replaces, so each successful run adds its plans after
                    // any already shown. A null result or a null charge list throws here and is
                    // only printed, which leaves the list as it was.
                    chargeBeenList.addAll(chargeResult.getCharges());


                    chargeListAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataFail(int taskId, Object o) {
        switch (taskId) {
            case GET_CHARGE_LIST:
                try {
                    // A failed list request only shows a retry toast, and the list keeps its
                    // current rows.
                    showToast("服务器异常，请重试");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDataFinish(int taskId) {
        super.onDataFinish(taskId);
    }


    /**
     * The type put here is read back in initView, with 1 as the default.
     */
    public static void startActivty(Activity activity, int type) {
        Intent intent = new Intent(activity, ChargeVipListActivty.class);
        intent.putExtra("type", type);

        activity.startActivity(intent);
    }


}
