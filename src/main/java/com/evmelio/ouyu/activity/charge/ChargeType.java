/*
 * Lists the two payment channels, each holding the integer code getDate returns: WECHAT 1, ALIPAY
 * 2.
 */
package com.evmelio.ouyu.activity.charge;

public enum  ChargeType {

    WECHAT(1),
    ALIPAY(2),;

    private int type;

    ChargeType(int type) {
        this.type = type;
    }

    public int getDate() {
        return type;
    }

    public void setDate(int type) {
        this.type = type;
    }
}
