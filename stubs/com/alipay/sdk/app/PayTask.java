// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask), which is not served here. Billing cannot be had on this
// host: pay() answers "not paid" (resultStatus 4000, order payment failed) in Alipay's result format
// resultStatus={..};memo={..};result={..}. Only a test may choose another answer, through answerForTests (nothing in
// src/main calls it).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String nextStatusForTests;

    public PayTask(Activity activity) {
    }

    /** Tests only: the next pay() answers with this resultStatus (e.g. "9000" paid, "8000" pending). */
    public static synchronized void answerForTests(String resultStatus) {
        nextStatusForTests = resultStatus;
    }

    /** Blocks like the real SDK; call it off the main thread. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatusForTests;
            nextStatusForTests = null;
        }
        if (status == null) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        return "resultStatus={" + status + "};memo={};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
