package com.evmelio.ouyu.activity.charge;

/**
 * Posted on the EventBus when a payment ends. payType is the membership kind
 * (ChargeVipListActivty.MESSAGE_VIP or SUPER_VIP); payStatus is 1 paid, 2 failed, 3 pending;
 * payChane names the channel ("alipay").
 */
public class PayEvent {
    /**
     * payStatus starts at 0, which is none of the listed outcomes, until setPayStatus runs.
     */
    private int payType;
    private int payStatus;
    private String payChane;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayChane(String payChane) {
        this.payChane = payChane;
    }
}
