/*
 * Keeps the chat-session table in step with messages. The session key is built from the current
 * member id and the other party: the recipient when the member sent the message, otherwise the
 * sender. An existing row with that key keeps its id and creation date, and the row's update date
 * becomes the message time. After the write, the generic session is refreshed through
 * IMSessionManager and the chat entity is posted on EventBus. saveMySendChatUpdateSession first
 * removes any greeting session with the same key, so the conversation appears only in the chat
 * list.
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

public class IMChatSessionManager extends IMManager {
    public static String TAG = IMChatSessionManager.class.getName().toString();
    private static IMChatSessionManager imChatSessionManager = null;
    private DBInterface dbInterface = DBInterface.getInstance();

    public static IMChatSessionManager getInstance() {
        if (imChatSessionManager == null)
            imChatSessionManager = new IMChatSessionManager();
        return imChatSessionManager;
    }


    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {

    }

    /**
     * Example: member 5 sending to 9 and member 9 sending to 5 both give getSessionId(5, 9), so
     * both directions share one session row.
     */
    public void saveOrUpdateChatSession(MessageEntity messageEntity) {
        List list = new ArrayList<ChatSessionEntity>();
        ChatSessionEntity chatSessionEntity = new ChatSessionEntity();
        String sesssionkey = null;
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == messageEntity.getFromId()) {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getToId());
        } else {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getFromId());
        }
        chatSessionEntity.setSessionId(sesssionkey);
        // Reusing the stored id and creation date keeps the original start time; only the update
        // date moves forward to the new message's time.
        ChatSessionEntity storedSession = dbInterface.getChatSessionBySessionId(sesssionkey);
        if (storedSession != null) {
            chatSessionEntity.setId(storedSession.getId());
            chatSessionEntity.setCreatDate(storedSession.getCreatDate());
        } else {
            chatSessionEntity.setCreatDate(messageEntity.getCreatDate());
        }
        chatSessionEntity.setUpdateDate(messageEntity.getCreatDate());
        list.add(chatSessionEntity);

        // The single row goes through the batch write as a one-element list.
        dbInterface.batchInsertOrUpdateChatSession(list);

        // The generic session is refreshed after the chat row is written, and the entity is posted
        // last so subscribers see stored data.
        IMSessionManager.getInstance().savaOrupdateSession(messageEntity, 1);
        EventBus.getDefault().post(chatSessionEntity);

    }

    public void saveMySendChatUpdateSession(MessageEntity messageEntity) {


        String sesssionkey = null;
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == messageEntity.getFromId()) {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getToId());
        } else {
            sesssionkey = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), messageEntity.getFromId());
        }
        // A greeting session with this key is deleted before the chat session is written.
        // delectSayHiSession posts its own empty SayHiSessionEntity as well, so subscribers get
        // two such events.
        SayHiSessionEntity sayHiSessionEntity = IMSayHiSessionManager.getInstance().getSayHiSessionBySessionId(sesssionkey);
        if (sayHiSessionEntity != null) {
            IMSayHiSessionManager.getInstance().delectSayHiSession(sesssionkey);
            EventBus.getDefault().post(new SayHiSessionEntity());
        }

        saveOrUpdateChatSession(messageEntity);


    }

    public ChatSessionEntity getSessionBySessionId(String sessionKey) {
        return dbInterface.getChatSessionBySessionId(sessionKey);
    }

    public void delectChatSessionBySessionId(String sessionKey) {
        dbInterface.delectChatSession(sessionKey);
    }

    /**
     * The count comes straight from the database query; this class does no counting of its own.
     */
    public int getUnreadChatSessionCount() {
        return dbInterface.getUnreadChatSessionCount();
    }

    public List<RecentInfo> getAllChatSession() {
        return dbInterface.getAllChatSession();
    }

}
