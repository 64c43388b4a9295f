// Stand-in for the TIM IM client library's TimTime (the library cannot be had): when a waiting message was handed over.
package com.tim.packet;

public class TimTime {
    private String timestamp;

    public TimTime(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
