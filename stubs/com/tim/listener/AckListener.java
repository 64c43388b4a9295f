// Stand-in for the TIM IM client library's AckListener (the library cannot be had).
package com.tim.listener;

import com.tim.packet.TimAckBean;

public interface AckListener {
    void processAck(TimAckBean ack);
}
