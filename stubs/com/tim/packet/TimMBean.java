// Stand-in for the TIM IM client library's TimMBean (the library cannot be had): one message as the IM server delivers it.
package com.tim.packet;

import java.util.Map;

public class TimMBean {
    private String type;
    private String mid;
    private String timestamp;
    private String body;
    private int msgType;
    private Map<String, String> extraMap;
    private TimTid fromTid;
    private TimTid toTid;
    private TimTime offline;

    public TimMBean(String type, String mid, String timestamp, String body, int msgType, Map<String, String> extraMap,
                    TimTid fromTid, TimTid toTid) {
        this.type = type;
        this.mid = mid;
        this.timestamp = timestamp;
        this.body = body;
        this.msgType = msgType;
        this.extraMap = extraMap;
        this.fromTid = fromTid;
        this.toTid = toTid;
    }

    public String getType() {
        return type;
    }

    public String getMid() {
        return mid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getBody() {
        return body;
    }

    public int getMsgType() {
        return msgType;
    }

    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public TimTid getFromTid() {
        return fromTid;
    }

    public TimTid getToTid() {
        return toTid;
    }

    /** Non-null when the message waited while its recipient was offline. */
    public TimTime getOffline() {
        return offline;
    }

    public void setOffline(TimTime offline) {
        this.offline = offline;
    }

    @Override
    public String toString() {
        return "TimMBean{" + type + " mid=" + mid + " from=" + (fromTid == null ? null : fromTid.getName())
                + " to=" + (toTid == null ? null : toTid.getName()) + " msgType=" + msgType + " body=" + body + "}";
    }
}
