/*
 * Records a greeting that the current member sent to another member. It turns a map of reply
 * fields into a text MessageEntity and saves that entity both as a say-hi session and as a sent
 * message. The managers come from the IMService passed to the constructor.
 */
package com.evmelio.ouyu.imservice;

import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.event.MessageEvent;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.Map;

public class SayHiMessageFromMineController {

    IMService imService;
    IMMessageManager imMessageManager;
    IMSayHiSessionManager imSayHiSessionManager;
    public SayHiMessageFromMineController(IMService imService) {
        this.imService = imService;
        imMessageManager = imService.getImMessageManager();
        imSayHiSessionManager=imService.getImSayHiSessionManager();
    }

    /**
     * The map must hold "msgbody", "mid" and "timestamp"; a missing or non-numeric mid or
     * timestamp makes valueOf throw, and the catch prints it so nothing is saved.
     */
    public void saveSayHi(int toMemberId,Map<String,String> msg) {
        try {
            MessageEntity messageEntity=new MessageEntity();
            // The session id is derived from the current member and the recipient, so every
            // greeting between the same two members lands in one session.
            String sessionKey= IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()),toMemberId);
            messageEntity.setMsgBody(msg.get("msgbody"));
            messageEntity.setFromId(UserUtils.getMemberId(OuyunApplication.getContext()));
            messageEntity.setToId(toMemberId);
            messageEntity.setMsgType(IMContants.MSG_TYPE_TEXT);
            messageEntity.setOwnId(UserUtils.getMemberId(OuyunApplication.getContext()));
            // Saved as unread, with the owner set to the current member, the same id as the
            // sender.
            messageEntity.setIsRead(0);
            messageEntity.setSessionId(sessionKey);
            messageEntity.setMsgId(Integer.valueOf(msg.get("mid")));
            messageEntity.setCreatDate(Long.valueOf(msg.get("timestamp")));
            // The session is saved before the message, so an exception while saving the session
            // also skips saving the message.
            imSayHiSessionManager.saveSessionFromMySayHi(messageEntity);
            imMessageManager.saveMessage(messageEntity, MessageEvent.Event.MSG_SENDED_MESSAGE);
            
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
