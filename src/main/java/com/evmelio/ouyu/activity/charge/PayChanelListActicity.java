/*
 * Lets the user pay for one chosen plan with WeChat Pay or Alipay. initData reads the plan and the
 * service type from the intent, shows the plan name and price, and prepares a ChargeOrderReq with
 * the header and plan id. Tapping a channel sets the order type and runs GET_ORDER_INFO. On
 * success, the server's "pay" string goes to wxPay or payAlipay, depending on chargeType. The
 * Alipay result comes back through mHandler, which posts a PayEvent on the default EventBus; the
 * activity listens on the same bus and closes itself on success or failure statuses.
 */
package com.evmelio.ouyu.activity.charge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.ChargeBean;
import com.hl.tf.protocol.ChargeOrderReq;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.utils.NumberUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.AppManager;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>充值渠道
 */

public class PayChanelListActicity extends BaseActivity {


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
    @BindView(R.id.rl_wechat_pay)
    RelativeLayout rlWechatPay;
    @BindView(R.id.rl_alipay_pay)
    RelativeLayout rlAlipayPay;
    @BindView(R.id.iv_wechat)
    ImageView ivWechat;
    @BindView(R.id.iv_alipay)
    ImageView ivAlipay;
    @BindView(R.id.tvService)
    TextView tvService;

    /**
     * Task id for the order request, matched in doInBackground, onDataSuc and onDataFinish.
     */
    public static final int GET_ORDER_INFO = 1000;//获取充值订单
    /**
     * The what value that tags the Alipay result message for mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    ChargeOrderReq chargeOrderReq;
    /**
     * Stays 0 until a channel is tapped. onDataSuc checks it again when the order comes back.
     */
    int chargeType;//充值类型；1：微信；2：支付宝
    ChargeBean chargeBean;
    int vipType;//1:回信；2：钻石会员

    /**
     * Created in initData with its service type. The Alipay handler adds the channel and the
     * status before each post.
     */
    PayEvent payEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_chanel);
        ButterKnife.bind(this);

        // Registered before initData runs so events reach this screen for its whole life.
        // onDestroy removes the registration.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    private void initView() {
        tvCenter.setText("支付订单");

        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {


        try {
            payEvent = new PayEvent();

            if (getIntent() != null) {
                chargeBean = (ChargeBean) getIntent().getSerializableExtra("chargeBean");
                // A missing vipType falls back to 1, MESSAGE_VIP.
                vipType = getIntent().getIntExtra("vipType", 1);
            }

            String serviceName = "";
            // For any other vipType, the label is empty and the event's pay type is left unset.
            if (vipType == ChargeVipListActivty.SUPER_VIP) {
                serviceName = "钻石VIP会员";
                payEvent.setPayType(ChargeVipListActivty.SUPER_VIP);
            } else if (vipType == ChargeVipListActivty.MESSAGE_VIP) {
                serviceName = "回信服务";
                payEvent.setPayType(ChargeVipListActivty.MESSAGE_VIP);
            }

            // Shows the service label and plan name, then the price formatted by centToYuan in red
            // with a 元 suffix, rendered through Html.
            tvService.setText(Html.fromHtml(serviceName + chargeBean.getChargeName()
                    + "，<font color=\"#ff0000\">" + NumberUtils.centToYuan(chargeBean.getPrices()) + "元</font>"));

            // The request is built only after the plan fields are read. Any exception in this
            // block is printed and leaves chargeOrderReq unset.
            chargeOrderReq = new ChargeOrderReq();
            chargeOrderReq.setHb(ThriftUtils.getHeadBean(PayChanelListActicity.this, null));
            chargeOrderReq.setId(chargeBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick({R.id.rl_wechat_pay, R.id.rl_alipay_pay})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_wechat_pay:
                // The enum's integer code becomes the order type: 1 for WeChat and 2 for Alipay.
                chargeType = ChargeType.WECHAT.getDate();

                break;
            case R.id.rl_alipay_pay:
                chargeType = ChargeType.ALIPAY.getDate();

                break;
            default:
                // A view that matches neither case keeps the previous chargeType.
                break;
        }
        chargeOrderReq.setType(chargeType);

        // The progress bar shown here is hidden in onDataFinish for this task.
        showProgressBar(true);
        run(GET_ORDER_INFO);
    }

    //支付宝回调的支付状态
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // The handler is created with no looper argument while the activity is constructed, so the
        // message from the pay thread is handled on the main thread, where toasts and finish can
        // run.
        @SuppressWarnings("unused")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the raw string returned by PayTask.pay into a result and a status.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    payEvent.setPayChane("alipay");
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PayChanelListActicity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Status 1 tells listeners the payment succeeded. The plan list activity
                        // is closed as well, so the user returns past it.
                        payEvent.setPayStatus(1);//支付成功
                        EventBus.getDefault().post(payEvent);
                        AppManager.getAppManager().finishActivity(ChargeVipListActivty.class);

                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // “8000”为支付结果确认中，此时订单处于支付中状态。若最终支付成功，会收到支付宝的异步通知。
                        Toast.makeText(PayChanelListActicity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        // Status 3 keeps this screen open while the result is pending.
                        payEvent.setPayStatus(3);//支付中
                        EventBus.getDefault().post(payEvent);
                    } else {
                        // 其他状态值为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(PayChanelListActicity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        // Reported to listeners as status 2 before the screen closes.
                        payEvent.setPayStatus(2);//支付失败
                        EventBus.getDefault().post(payEvent);

                        finish();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Receives every PayEvent posted on the default bus on the main thread, including the ones
     * this activity posts itself. Statuses 1 and 2 close the screen; status 3 and any other value
     * are ignored.
     */
    public void onEventMainThread(PayEvent payEvent) {
        switch (payEvent.getPayStatus()) {
            case 1: {
                finish();
                break;
            }
            case 2: {
                finish();
                break;
            }

        }
    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // Returns null for any other task id.
        AckBean ackBean = null;
        switch (taskId) {
            case GET_ORDER_INFO:
                ackBean = ThriftUtils.getTFInstance().client().
                        chargeOrder(chargeOrderReq);
                break;

            default:
                break;
        }
        return ackBean;
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
        switch (taskId) {
            case GET_ORDER_INFO:
                try {
                    // Logs the whole result as JSON before it is used.
                    GLog.json(TAG, new Gson().toJson(result));

                    AckBean res = (AckBean) result;


                    if (res != null) {
                        // The channel-specific payment data is taken from the "pay" key of
                        // extramap. A missing map throws here and the exception is only printed.
                        String pay = ((AckBean) result).getExtramap().get("pay");

                        // The channel used is the one tapped when the order was requested.
                        if (chargeType == ChargeType.WECHAT.getDate()) {
                            wxPay(pay);
                        } else if (chargeType == ChargeType.ALIPAY.getDate()) {
                            payAlipay(pay);
                        }


                    }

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
        super.onDataFail(taskId, o);
    }

    @Override
    public void onDataFinish(int taskId) {
        switch (taskId) {
            case GET_ORDER_INFO:
                // Hides the progress bar that onClick showed once the order task ends.
                showProgressBar(false);

                break;

            default:
                break;
        }
    }


    /**
     * Puts the plan and the service type under the keys that initData reads back.
     */
    public static void startActivity(Activity activity, ChargeBean chargeBean, int type) {
        Intent intent = new Intent(activity, PayChanelListActicity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chargeBean", chargeBean);
        bundle.putInt("vipType", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }


    /**
     * 支付宝
     **/
    private void payAlipay(String payInfo) {

        // Copied to a final local so the anonymous Runnable can capture it.
        final String finalPayInfo = payInfo;
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayChanelListActicity.this);
                    // The result string is handed to mHandler rather than used here, because this
                    // code runs on the worker thread.
                    String result = alipay.pay(finalPayInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * back
     */
    @Override
    public void onBackPressed() {

        // Backing out shows a cancel toast and closes the screen without posting a PayEvent.
        showToast("支付取消");

        finish();
    }

    private void wxPay(String payInfo) {
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, Constans.WX_APP_ID, true); // 初始化微信api
        mWxApi.registerApp(Constans.WX_APP_ID); // 注册appid
        // The install prompt appears only when WeChat is both not installed and not reporting API
        // support; otherwise the request is attempted.
        if (!mWxApi.isWXAppInstalled() && !mWxApi.isWXAppSupportAPI()) {
            DialogToastUtils.showToast(this, "请您先安装微信客户端！");
        } else if (!TextUtils.isEmpty(payInfo) && mWxApi != null) {
            PayReq req = new PayReq();
            req.appId = Constans.WX_APP_ID;

            try {
                // payInfo must be a JSON object with partnerid, prepayid, noncestr, timestamp,
                // package and sign. A parse error is logged, and the request is still sent with
                // whatever fields were set before it.
                JSONObject jsonObject = new JSONObject(payInfo);
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("package");
                req.sign = jsonObject.getString("sign");
            } catch (JSONException e) {
                e.printStackTrace();
                GLog.d(e.toString());
            }

            mWxApi.sendReq(req);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
