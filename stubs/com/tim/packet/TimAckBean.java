// Stand-in for the TIM IM client library's TimAckBean (the library cannot be had): the server's answer to a request.
package com.tim.packet;

public class TimAckBean {
    private String ackType;
    private String ackStatus;

    public TimAckBean(String ackType, String ackStatus) {
        this.ackType = ackType;
        this.ackStatus = ackStatus;
    }

    public String getAckType() {
        return ackType;
    }

    public String getAckStatus() {
        return ackStatus;
    }

    @Override
    public String toString() {
        return "TimAckBean{" + ackType + "," + ackStatus + "}";
    }
}
