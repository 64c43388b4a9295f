// Stand-in for the TIM IM client library's MessageListener (the library cannot be had).
package com.tim.listener;

import com.tim.packet.TimMBean;

import java.util.List;

public interface MessageListener {
    /** One message pushed while online. */
    void processMessage(TimMBean message);

    /** Messages that waited while the member was offline, delivered after login. */
    void processMessage(List<TimMBean> messages);

    /** One message of a history answer to Client.loadMessage. */
    void loadMessage(TimMBean message);
}
