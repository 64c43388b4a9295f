/*
 * Callback contract for sending a message: processMessagePre with the entity before sending,
 * processMessageError with the failure object, and processMessageSucess with the sent entity.
 */
package com.evmelio.ouyu.imservice;

import com.evmelio.ouyu.imservice.db.entity.MessageEntity;

public interface ProcessSendMessage {


    /**
     * 消息发送之前
     */
    public abstract void processMessagePre(MessageEntity entity);

    /**
     * 发送的消息失败
     */
    public abstract void processMessageError(Object error);

    /**
     * 消息成功发送的消息
     */
    public abstract void processMessageSucess(MessageEntity entity);

}
