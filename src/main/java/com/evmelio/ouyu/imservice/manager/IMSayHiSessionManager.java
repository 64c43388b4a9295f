/*
 * Manages greeting sessions, which are kept apart from chat sessions. saveSayhiSessionFromTim and
 * saveSessionFromMySayHi both first check for a chat session with the same key. If one exists, the
 * message takes the chat path, which also removes the greeting session. Otherwise the first saves
 * or updates the greeting session and the second deletes it. saveOrupdateSayHiSession writes the
 * row with the given type, keeps the stored id and creation date, refreshes the generic session
 * and posts the entity on EventBus.
 */
package com.evmelio.ouyu.imservice.manager;

import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.db.entity.ChatSessionEntity;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.SayHiSessionEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class IMSayHiSessionManager extends IMManager {

    public static String TAG = IMSayHiSessionManager.class.getName().toString();
    private static IMSayHiSessionManager imSayHiSessionManager = null;
    private DBInterface dbInterface = DBInterface.getInstance();

    public static IMSayHiSessionManager getInstance() {
        if (imSayHiSessionManager == null)
            imSayHiSessionManager = new IMSayHiSessionManager();
        return imSayHiSessionManager;
    }

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {

    }


    /**
     * The type is set on every write, so the latest message decides it: IMMessageListener passes 2
     * for a greeting and 1 for a recommendation.
     */
    public void saveOrupdateSayHiSession(MessageEntity messageEntity, int type) {
        List list = new ArrayList<SayHiSessionEntity>();
        SayHiSessionEntity sayHiSessionEntity = new SayHiSessionEntity();
        String sesssionkey = null;
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == messageEntity.getFromId()) {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getToId());
        } else {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getFromId());
        }
        sayHiSessionEntity.setSessionId(sesssionkey);
        sayHiSessionEntity.setType(type);
        // An existing row keeps its id and creation date, and only the update date takes the new
        // message time. Example: a row created at 100 and updated by a message at 250 keeps
        // creation 100 and gets update 250.
        SayHiSessionEntity storedSession = dbInterface.getSayHiSessionBySessionId(sesssionkey);
        if (storedSession != null) {
            sayHiSessionEntity.setId(storedSession.getId());
            sayHiSessionEntity.setCreatDate(storedSession.getCreatDate());
        } else {
            sayHiSessionEntity.setCreatDate(messageEntity.getCreatDate());
        }
        sayHiSessionEntity.setUpdateDate(messageEntity.getCreatDate());
        list.add(sayHiSessionEntity);

        dbInterface.batchInsertOrUpdateSayHiSession(list);

        // The generic session is refreshed with flag 1 after the greeting row is written, and the
        // entity is posted last.
        IMSessionManager.getInstance().savaOrupdateSession(messageEntity, 1);
        EventBus.getDefault().post(sayHiSessionEntity);
    }

    /**
     * Handles a greeting the member sent: an existing chat takes the chat path, otherwise any
     * greeting session for the pair is removed.
     */
    public void saveSessionFromMySayHi(MessageEntity messageEntity) {
        String sesssionkey = null;
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == messageEntity.getFromId()) {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getToId());
        } else {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getFromId());
        }

        ChatSessionEntity chatSessionEntity = IMChatSessionManager.getInstance().getSessionBySessionId(sesssionkey);
        if (chatSessionEntity != null) {
            //如果此时chatsession表中有这条数据 那么走saveMySendChatUpdateSession
            IMChatSessionManager.getInstance().saveMySendChatUpdateSession(messageEntity);
        } else {
            //如果chat表中没有这条数据，删除sayhi会话

            delectSayHiSession(sesssionkey);
        }

    }

    /**
     * Handles a greeting or recommendation from the server: an existing chat absorbs it, otherwise
     * the greeting session is created or updated with the given type.
     */
    public void saveSayhiSessionFromTim(MessageEntity messageEntity, int type) {
        String sesssionkey = null;
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == messageEntity.getFromId()) {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getToId());
        } else {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getFromId());
        }
        ChatSessionEntity chatSessionEntity = IMChatSessionManager.getInstance().getSessionBySessionId(sesssionkey);
        if (chatSessionEntity != null) {
            //如果此时chatsession表中有这条数据 那么走saveMySendChatUpdateSession
            IMChatSessionManager.getInstance().saveMySendChatUpdateSession(messageEntity);
        } else {
            //如果chat表中没有这条数据，保存或更新sayhi会话

            saveOrupdateSayHiSession(messageEntity, type);
        }

    }

    /**
     * An empty SayHiSessionEntity is posted after the delete as a change signal with no session
     * data.
     */
    public void delectSayHiSession(String sessionKey) {
        dbInterface.delectSayHiSession(sessionKey);
        EventBus.getDefault().post(new SayHiSessionEntity());
    }

    public SayHiSessionEntity getSayHiSessionBySessionId(String sesssionkey) {
        return dbInterface.getSayHiSessionBySessionId(sesssionkey);
    }

    /**
     * The count comes straight from the database query; this class does no counting of its own.
     */
    public int getUnreadSayHiSessionCount() {
        return dbInterface.getUnreadSayHiSessionCount();
    }

    public List<RecentInfo> getAllSayHISession() {
        return dbInterface.getAllSayhiSession();
    }
}
