// Stand-in for the TIM IM client library's TimType (the library cannot be had): the kinds of acks.
package com.tim.client;

public enum TimType {
    LOGIN, MESSAGE;

    /** The type an ack names, or null when it names none. */
    public static TimType getTimType(String ackType) {
        for (TimType t : values()) {
            if (t.name().equalsIgnoreCase(ackType)) {
                return t;
            }
        }
        return null;
    }
}
