/*
 * Holds one recent-session entry for display. The constructor fills twelve of the fourteen fields;
 * type and timNode start as 0 and null and change only through setType and setTimNode. Apart from
 * those two, only sessionTitle and icon have setters, so the other ten fields keep their
 * constructor values.
 */
package com.evmelio.ouyu.imservice.entity;

/**
 * One row of a session list: the session joined with its unread count (filled by DBInterface).
 */
public class RecentInfo {
    private long id;
    private String sessionId;
    private int latestMsgId;
    private int latestMsgType;
    private String latestMsg;
    private long creatDate;
    private long updateDate;
    /**
     * isShow and unReadCnt are stored exactly as given; the class applies no range or flag check
     * to them.
     */
    private int isShow;
    private int unReadCnt;
    private String sessionTitle;
    private String icon;
    private int peerId;
    private int type;
    private String timNode;

    /**
     * All twelve arguments are positional and several share a type, so swapping two int or long
     * arguments (say latestMsgId and latestMsgType) still compiles and stores the wrong values.
     */
    public RecentInfo(long id, String sessionId, int latestMsgId, int latestMsgType, String latestMsg, long creatDate,
                      long updateDate, int isShow, int unReadCnt, String sessionTitle, String icon, int peerId) {
        this.id = id;
        this.sessionId = sessionId;
        this.latestMsgId = latestMsgId;
        this.latestMsgType = latestMsgType;
        this.latestMsg = latestMsg;
        this.creatDate = creatDate;
        this.updateDate = updateDate;
        this.isShow = isShow;
        this.unReadCnt = unReadCnt;
        this.sessionTitle = sessionTitle;
        this.icon = icon;
        this.peerId = peerId;
    }

    public long getId() {
        return id;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getLatestMsgId() {
        return latestMsgId;
    }

    public int getLatestMsgType() {
        return latestMsgType;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public long getCreatDate() {
        return creatDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getUnReadCnt() {
        return unReadCnt;
    }

    public String getSessionTitle() {
        return sessionTitle;
    }

    public void setSessionTitle(String sessionTitle) {
        this.sessionTitle = sessionTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPeerId() {
        return peerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimNode() {
        return timNode;
    }

    public void setTimNode(String timNode) {
        this.timNode = timNode;
    }
}
