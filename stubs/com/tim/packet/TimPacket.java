// Part of the stand-in for the TIM IM client library (the library cannot be had): one line of the loopback wire
// format between com.tim.client.Client and com.hl.tf.standin.ImServer, sent as one JSON object per line.
package com.tim.packet;

import java.util.List;

public class TimPacket {
    /** Client to server: login, load, del, delall. Server to client: ack, msg, offline, load. */
    public String op;
    public String name;
    public String pwd;
    public List<String> names;
    public String from;
    public String to;
    public int limit;
    public String mid;
    public TimAckBean ack;
    public TimMBean msg;
    public List<TimMBean> msgs;

    public TimPacket(String op) {
        this.op = op;
    }
}
