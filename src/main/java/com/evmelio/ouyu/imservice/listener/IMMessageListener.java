/*
 * Converts each incoming tim message into a MessageEntity and routes it by its type string. "chat"
 * messages are stored and then update a chat session. "sayhi" messages are stored and update a
 * greeting session with type 2, while "recommend" messages only update a greeting session with
 * type 1. "remind", null and unknown types are converted and then dropped. The list overload runs
 * each message through the single-message path in order, and the save helpers hand off to the
 * singleton managers, which derive the session key themselves.
 */
package com.evmelio.ouyu.imservice.listener;

import com.google.gson.Gson;
import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.event.MessageEvent;
import com.evmelio.ouyu.imservice.manager.IMChatSessionManager;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.utils.UserUtils;
import com.tim.listener.MessageListener;
import com.tim.packet.TimMBean;
import com.tim.packet.TimTime;

import java.util.List;
import java.util.Map;

public class IMMessageListener  implements MessageListener {

    private static IMMessageListener imMessageListener = null;

    public static IMMessageListener getInstance() {
        if (imMessageListener == null) {
            imMessageListener = new IMMessageListener();
        }
        return imMessageListener;
    }


    @Override
    public void processMessage(TimMBean timMBean) {
        GLog.e(timMBean == null ? "null" : timMBean.toString());
        MessageEntity messageEntity = new MessageEntity();
        String type = timMBean.getType();
        // A present offline stamp marks the message as delivered while offline (1); otherwise it
        // is 0.
        TimTime tt = timMBean.getOffline();
        if (tt != null) {
            messageEntity.setIsOffline(1);
        } else {
            messageEntity.setIsOffline(0);
        }

        // The extra map is stored as a JSON string in timNode only when it has entries; an empty
        // or null map leaves timNode unset.
        Map<String, String> extraMap = timMBean.getExtraMap();
        if (extraMap !=null && !extraMap.isEmpty()){
            GLog.json(new Gson().toJson(extraMap).toString());
            messageEntity.setTimNode(new Gson().toJson(extraMap).toString());
        }
        // The mid and the timestamp are parsed as numbers, so a non-numeric value throws a
        // NumberFormatException and the message is not saved.
        messageEntity.setMsgId(Integer.valueOf(timMBean.getMid()));
        messageEntity.setCreatDate(Long.valueOf(timMBean.getTimestamp()));
        messageEntity.setMsgBody(timMBean.getBody());
        messageEntity.setIsRead(1);
        // Both owner and recipient are set to the current member, so every incoming message counts
        // as addressed to this account.
        messageEntity.setOwnId(UserUtils.getMemberId(OuyunApplication.getContext()));
        messageEntity.setMsgType(timMBean.getMsgType());
        // The sender id is the name of fromTid parsed as an Integer.
        messageEntity.setFromId(Integer.valueOf(timMBean.getFromTid().getName()));
        messageEntity.setToId(UserUtils.getMemberId(OuyunApplication.getContext()));
        if (type != null && type.equals("chat")) {
            saveMessage(messageEntity, MessageEvent.Event.MSG_RECEIVED_MESSAGE);
            saveOrUpdateChatSession(messageEntity);
        } else if (type != null && type.equals("remind")) {

        } else if (type != null && type.equals("sayhi")) {
            saveMessage(messageEntity, MessageEvent.Event.MSG_RECEIVED_MESSAGE);
            saveOrUpdateSayHiSession(messageEntity, 2);
        } else if (type != null && type.equals("recommend")) {
            // Recommendations create or refresh a greeting session but are never written to the
            // message table.
            saveOrUpdateSayHiSession(messageEntity, 1);
        }


    }
    @Override
    public void loadMessage(TimMBean timMBean) {

    }
    @Override
    public void processMessage(List<TimMBean> messages) {
        for (TimMBean timMBean : messages) {
            processMessage(timMBean);
        }
    }

    /**
     * The type flag is passed through unchanged: 2 for "sayhi" and 1 for "recommend".
     */
    public void saveOrUpdateSayHiSession(MessageEntity messageEntity, int type) {
        IMSayHiSessionManager.getInstance().saveSayhiSessionFromTim(messageEntity, type);
    }

    public void saveOrUpdateChatSession(MessageEntity messageEntity) {
        IMChatSessionManager.getInstance().saveMySendChatUpdateSession(messageEntity);
    }

    public void saveMessage(MessageEntity messageEntity, MessageEvent.Event event) {
        IMMessageManager.getInstance().saveMessage(messageEntity, event);
    }
}
