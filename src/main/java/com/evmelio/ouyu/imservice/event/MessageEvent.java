/*
 * Pairs a MessageEntity with an Event that tells whether it was received or sent. Both fields are
 * final, so an event cannot change once it is built.
 */
package com.evmelio.ouyu.imservice.event;

import com.evmelio.ouyu.imservice.db.entity.MessageEntity;

/**
 * Posted on EventBus when a message is received or sent.
 */
public class MessageEvent {
    public enum Event {
        MSG_RECEIVED_MESSAGE,
        MSG_SENDED_MESSAGE
    }

    private final Event event;
    private final MessageEntity messageEntity;

    public MessageEvent(Event event, MessageEntity messageEntity) {
        this.event = event;
        this.messageEntity = messageEntity;
    }

    public Event getEvent() {
        return event;
    }

    public MessageEntity getMessageEntity() {
        return messageEntity;
    }
}
