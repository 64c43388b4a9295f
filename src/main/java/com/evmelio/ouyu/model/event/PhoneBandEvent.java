package com.evmelio.ouyu.model.event;

/**
 * Posted when binding a phone number succeeds or fails.
 */
public class PhoneBandEvent {
    public enum Event {
        SUC,
        FAIL
    }

    private final String phone;
    private final Event event;

    public PhoneBandEvent(String phone, Event event) {
        this.phone = phone;
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
