/*
 * Stores chat messages and reads them back per session. saveMessage derives the session key from
 * the current member and the other party, then looks for a stored message with the same extended2
 * value. If one exists, that row takes the new message id, date and extended1; otherwise the new
 * entity is written. Each save posts a MessageEvent. A received message also plays the tone unless
 * it is a system message, and raises a notification when the app is not in the foreground.
 * saveMessageFromServer writes without the extended2 lookup or alerts, and history comes back
 * sorted by MessageTimeComparator.
 */
package com.evmelio.ouyu.imservice.manager;

import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.IMContants;
import com.evmelio.ouyu.imservice.IMNotifationManage;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.event.MessageEvent;
import com.evmelio.ouyu.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IMMessageManager extends IMManager {


    public static String TAG = IMMessageManager.class.getName().toString();
    private static IMMessageManager imMessageManager = null;

    private DBInterface dbInterface = DBInterface.getInstance();

    public static IMMessageManager getInstance() {
        if (imMessageManager == null)
            imMessageManager = new IMMessageManager();
        return imMessageManager;
    }


    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {

    }


    public void saveMessage(MessageEntity messageEntity, MessageEvent.Event event) {
        List list = new ArrayList<MessageEntity>();
        String sesssionkey = null;
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == messageEntity.getFromId()) {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getToId());
        } else {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getFromId());
        }


        // The match on extended2 within this session and owner decides between updating the stored
        // row and writing a new one.
        MessageEntity storedMessage = dbInterface.getMessageByExt2(sesssionkey, UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getExtended2());
        if (storedMessage != null) {
            // The incoming entity also gets the key, because it, not the stored row, is the one
            // posted on EventBus below.
            messageEntity.setSessionId(sesssionkey);
            storedMessage.setSessionId(sesssionkey);
            storedMessage.setMsgId(messageEntity.getMsgId());
            storedMessage.setCreatDate(messageEntity.getCreatDate());
            storedMessage.setExtended1(messageEntity.getExtended1());
            // Only the session id, message id, date and extended1 are overwritten; every other
            // stored field, such as the body or read flag, keeps its old value.
            list.add(storedMessage);
        } else {
            messageEntity.setSessionId(sesssionkey);

            list.add(messageEntity);
        }


        dbInterface.batchInsertOrUpdateMessage(list);

        EventBus.getDefault().post(new MessageEvent(event, messageEntity));
        // Only the MSG_RECEIVED_MESSAGE event triggers alerts; other events are stored and posted
        // silently.
        if (event == MessageEvent.Event.MSG_RECEIVED_MESSAGE) {
            // System messages raise no tone; a notification still appears when the app is in
            // the background.
            if (messageEntity.getMsgType() != IMContants.MSG_TYPE_SYSTEM) {
                OuyunApplication.app.vibrateAndPlayTone();
            }

            if (!IMNotifationManage.isAppForeground(OuyunApplication.app)) {
                IMNotifationManage.sendNotification(messageEntity, event);
            }
        }

    }


    /**
     * The session key is derived the same way as in saveMessage, but the entity is always written
     * as given and no alert is raised.
     */
    public void saveMessageFromServer(MessageEntity messageEntity, MessageEvent.Event event) {
        List list = new ArrayList<MessageEntity>();
        String sesssionkey = null;
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == messageEntity.getFromId()) {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getToId());
        } else {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getFromId());
        }
        messageEntity.setSessionId(sesssionkey);
        list.add(messageEntity);
        dbInterface.batchInsertOrUpdateMessage(list);
        EventBus.getDefault().post(new MessageEvent(event, messageEntity));

    }

    /**
     * Sorting happens only for a non-empty list; a null or empty result is returned unchanged.
     */
    public List<MessageEntity> getMessageEntityList(String sesssionkey, long lastLocalId, long lastServerId, int count, int memberId) {
        List<MessageEntity> messageEntityList = dbInterface.getHistoryMsg(sesssionkey, lastLocalId, lastServerId, count, memberId);
        if (messageEntityList != null && messageEntityList.size() > 0) {
            Collections.sort(messageEntityList, new MessageTimeComparator());
        }

        return messageEntityList;
    }


    public Long getLastMessageId(String sesssionkey, int memberId) {
        return dbInterface.getLastMessageId(sesssionkey, memberId);
    }

    public Long getLastMessageTime(String sesssionkey, int memberId) {
        return dbInterface.getLastMessageTime(sesssionkey, memberId);

    }

    public MessageEntity getMessageByExt2(String sesssionkey, int memberId, String ext2) {
        return dbInterface.getMessageByExt2(sesssionkey, memberId, ext2);
    }

    public void setIsRead(String sesssionkey, int memberId) {
        dbInterface.setIsRead(sesssionkey, memberId);
    }


    public void delectByMsgId(long id) {
        dbInterface.deleteMessageByMsgId(id);
    }

    public void delectMessageBySessionId(String sessionKey) {
        dbInterface.delectMessageBySessionId(sessionKey);
    }

    public int getUnreadCountBySessionId(String sessionId, int memberId) {
        return dbInterface.getUnReadCountBySessionId(sessionId, memberId);
    }

    public List<String> getAllImageURLs(String sesssionkey, int memberId) {
        return dbInterface.getAllImageURLs(sesssionkey, memberId);
    }

    /**
     * Orders by creation date ascending, then by id. Example: with equal dates 100 and ids 7 and
     * 3, compare returns 1, so id 3 comes first.
     */
    public static class MessageTimeComparator implements Comparator<MessageEntity> {
        @Override
        public int compare(MessageEntity entity1, MessageEntity entity2) {
            if (entity1.getCreatDate() == entity2.getCreatDate()) {
                if (entity1.getId() - entity2.getId() > 0) {
                    return 1;
                } else if (entity1.getId() - entity2.getId() == 0) {
                    return 0;
                } else if (entity1.getId() - entity2.getId() < 0) {
                    return -1;
                }
            } else if (entity1.getCreatDate() > entity2.getCreatDate()) {
                return 1;
            } else if (entity1.getCreatDate() < entity2.getCreatDate()) {
                return -1;
            }
            return 0;
        }
    }


}
