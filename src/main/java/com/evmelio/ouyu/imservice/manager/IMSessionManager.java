/*
 * Keeps one stored session per conversation between the signed-in member and a peer, built from
 * the newest message and written through the DBInterface singleton. savaOrupdateSession finds the
 * peer from the message and builds the session key from it. It then takes profile fields from the
 * message's JSON extras, falls back to any stored row for missing ones, and writes the result as a
 * one-element batch. The other instance methods pass straight to DBInterface. The static helpers
 * build and split the "myId:peerId" key that the lookups by session id take.
 */
package com.evmelio.ouyu.imservice.manager;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.SessionEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class IMSessionManager extends IMManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static IMSessionManager imSessionManager = null;

    public static IMSessionManager getInstance() {
        if (imSessionManager == null) {
            imSessionManager = new IMSessionManager();
        }
        return imSessionManager;
    }

    private String TAG = IMSessionManager.class.getSimpleName().toString();
    private DBInterface dbInterface = DBInterface.getInstance();

    @Override
    public void doOnStart() {

    }

    @Override
    public void reset() {

    }


    /**
     * 根据消息保存或更新与对端的会话
     */
    public void savaOrupdateSession(MessageEntity entity, int isShow) {

        List<SessionEntity> list = new ArrayList<>();
        SessionEntity sessionEntity = new SessionEntity();
        String sessionId = null;
        // If the local member sent the message, the peer is the recipient; otherwise the peer is
        // the sender. Either way the key starts with the local id, so member 7 sending to 12 or
        // receiving from 12 both give "7:12".
        if (UserUtils.getMemberId(OuyunApplication.getContext()) == entity.getFromId()) {
            sessionId = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), entity.getToId());
            sessionEntity.setPeerId(entity.getToId());
        } else {
            sessionId = IMSessionManager.getSessionId(UserUtils.getMemberId(OuyunApplication.getContext()), entity.getFromId());
            sessionEntity.setPeerId(entity.getFromId());
        }

        // The stored row, if there is one, supplies the creation date, the database id and the
        // fallback icon, name and title below.
        SessionEntity older = dbInterface.getSessionBySessionId(sessionId);
        String extraMap = entity.getTimNode();

        // The extras must parse as a JSON object. headImage sets the icon, and nickName sets both
        // the peer name and the session title.
        if (extraMap != null) {
            GLog.e(TAG, "extraMap = " + extraMap);
            JsonParser parser = new JsonParser();
            JsonObject jsonObject = parser.parse(extraMap).getAsJsonObject();//extraMap是json格式的字符串
            if (jsonObject.has("headImage")) {
                sessionEntity.setIcon(jsonObject.get("headImage").getAsString());
            }
            if (jsonObject.has("nickName")) {
                sessionEntity.setPeerName(jsonObject.get("nickName").getAsString());
                sessionEntity.setSessionTitle(jsonObject.get("nickName").getAsString());
            }
            sessionEntity.setTimNode(extraMap);
        }
        // The new entity copies the stored id and creation date so they survive the write. Any
        // profile field the extras lack is copied from the stored row, so a message without extras
        // keeps the old icon, name and title.
        if (older != null) {
            sessionEntity.setCreatDate(older.getCreatDate());
            sessionEntity.setId(older.getId());
            if (extraMap == null) {
                sessionEntity.setIcon(older.getIcon());
                sessionEntity.setPeerName(older.getPeerName());
                sessionEntity.setSessionTitle(older.getSessionTitle());
            } else {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(extraMap).getAsJsonObject();//extraMap是json格式的字符串
                if (jsonObject.has("headImage")) {
                    sessionEntity.setIcon(jsonObject.get("headImage").getAsString());
                } else {
                    sessionEntity.setIcon(older.getIcon());
                }
                if (jsonObject.has("nickName")) {
                    sessionEntity.setPeerName(jsonObject.get("nickName").getAsString());
                    sessionEntity.setSessionTitle(jsonObject.get("nickName").getAsString());
                } else {
                    sessionEntity.setPeerName(older.getPeerName());
                    sessionEntity.setSessionTitle(older.getSessionTitle());
                }
            }
        } else {
            // A session seen for the first time takes the message's creation time as its creation
            // date.
            sessionEntity.setCreatDate(entity.getCreatDate());
        }


        sessionEntity.setSessionId(sessionId);
        sessionEntity.setIsShow(isShow);
        // The update date and latest-message fields are set from the message passed in, whatever
        // the stored row holds.
        sessionEntity.setUpdateDate(entity.getCreatDate());
        sessionEntity.setLatestMsgType(entity.getMsgType());
        sessionEntity.setLatestMsg(entity.getMsgBody());
        sessionEntity.setLatestMsgId(entity.getMsgId());
        sessionEntity.setIsDelect(0);//收到消息为未删除状态
        list.add(sessionEntity);
        dbInterface.batchInsertOrUpdateSession(list);
    }

    /**
     * Writes the whole list in one batch, through the same DBInterface call that
     * savaOrupdateSession uses for its single entry.
     */
    public void saveSession(List<SessionEntity> sessionEntitys) {
        dbInterface.batchInsertOrUpdateSession(sessionEntitys);
    }

    public List<RecentInfo> getAllSession() {
        return dbInterface.getAllSession();
    }

    public int getUnreadSessionCount(int isShow) {
        return dbInterface.getUnreadSessionCount(isShow);
    }

    public SessionEntity getSessionBySessionId(String sessionId) {
        return dbInterface.getSessionBySessionId(sessionId);
    }

    public RecentInfo getRecentInfoBySessionId(String sessionId) {
        return dbInterface.getRecentInfoBySessionId(sessionId);
    }

    public void delectSession(String sessionId) {
        dbInterface.deleteSession(sessionId);
    }


    /**
     * 用于构造当前session的id,本地id：对端id
     */

    public static String getSessionId(int myID, int peerId) {
        // Argument order matters: getSessionId(7, 12) gives "7:12", which is a different key from
        // "12:7".
        return myID + ":" + peerId;
    }

    /**
     * 用于拆分sessionKey
     */
    public static String[] splitSessionId(String sessionKey) {
        // A null or empty key throws IllegalArgumentException. With limit 2 the split returns at
        // most two parts, so "7:12" gives ["7", "12"] and a key without a colon gives a
        // one-element array.
        if (TextUtils.isEmpty(sessionKey)) {
            throw new IllegalArgumentException("spiltSessionKey error,cause by empty sessionKey");
        }
        /**":"如果是一个+,那么正则表达式出现问题*/
        return sessionKey.split("\\:", 2);
    }
}
