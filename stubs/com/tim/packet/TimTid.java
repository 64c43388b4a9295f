// Stand-in for the TIM IM client library's member address (what TimMBean.getFromTid() returns); the library cannot be had.
package com.tim.packet;

public class TimTid {
    private String name;

    public TimTid(String name) {
        this.name = name;
    }

    /** The member id. */
    public String getName() {
        return name;
    }
}
