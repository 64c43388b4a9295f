/*
 * Exercises DBInterface on a SQLite database opened for member ME: sessions with their chat and
 * say-hi groups, unread counts, deletions, history paging, image URL lookups, clear and user info
 * upserts. Each test binds the singleton to ME before it runs and closes it afterwards.
 * fillSessions gives three sessions with known update times and unread messages. ids flattens a
 * session list into "id=unread" strings, so order and counts are checked in one comparison.
 */
package com.evmelio.ouyu.imservice.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmelio.ouyu.imservice.db.entity.ChatSessionEntity;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.SayHiSessionEntity;
import com.evmelio.ouyu.imservice.db.entity.SessionEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBInterfaceTest {
    private static final int ME = 7;
    /**
     * Session ids join the owner and the peer, e.g. "7:11" for peer 11.
     */
    private static final String S11 = ME + ":11", S12 = ME + ":12", S13 = ME + ":13";

    private DBInterface db;

    @Before
    public void setUp() {
        db = DBInterface.getInstance();
        // The singleton must be bound to a member before any query; here every row is read and
        // written for member 7.
        db.initDbHelp(RuntimeEnvironment.getApplication(), ME);
    }

    @After
    public void tearDown() {
        db.close();
    }

    /**
     * Builds a message owned by ownId; toId is 0 when ME sends and ME otherwise. As the assertions
     * show, isRead 1 counts as unread and 0 as read. msgId stays -1 unless a test sets it.
     */
    private static MessageEntity msg(String sessionId, int from, int ownId, int type, String body, int isRead, long time) {
        MessageEntity m = new MessageEntity();
        m.setSessionId(sessionId);
        m.setFromId(from);
        m.setToId(from == ME ? 0 : ME);
        m.setOwnId(ownId);
        m.setMsgType(type);
        m.setMsgBody(body);
        m.setIsRead(isRead);
        m.setCreatDate(time);
        m.setMsgId(-1);
        return m;
    }

    private void saveMessages(MessageEntity... messages) {
        // Copied into an ArrayList because Arrays.asList gives a fixed-size list.
        db.batchInsertOrUpdateMessage(new ArrayList<>(Arrays.asList(messages)));
    }

    /**
     * updateDate sets the order of every session list, newest first.
     */
    private static SessionEntity session(String sessionId, int peerId, long updateDate) {
        SessionEntity s = new SessionEntity();
        s.setSessionId(sessionId);
        s.setPeerId(peerId);
        s.setSessionTitle("name" + peerId);
        s.setIcon("http://127.0.0.1/" + peerId + ".png");
        s.setLatestMsg("last" + peerId);
        s.setLatestMsgType(1);
        s.setCreatDate(updateDate);
        s.setUpdateDate(updateDate);
        s.setIsShow(1);
        return s;
    }

    /** S11 and S12 are chats, S13 a say-hi; S11 has 2 unread, S13 1, S12 none. */
    private void fillSessions() {
        // Update times of 300 for S11, 500 for S12 and 400 for S13 give the order S12, S13, S11.
        db.batchInsertOrUpdateSession(new ArrayList<>(Arrays.asList(session(S11, 11, 300), session(S12, 12, 500))));
        SessionEntity s13 = session(S13, 13, 400);
        // Only S13 carries a timNode, which is read back through the say-hi list.
        s13.setTimNode("{\"nickName\":\"name13\"}");
        db.insertOrUpdateSession(s13);
        ChatSessionEntity c11 = new ChatSessionEntity();
        c11.setSessionId(S11);
        ChatSessionEntity c12 = new ChatSessionEntity();
        c12.setSessionId(S12);
        db.batchInsertOrUpdateChatSession(new ArrayList<>(Arrays.asList(c11, c12)));
        SayHiSessionEntity h13 = new SayHiSessionEntity();
        h13.setSessionId(S13);
        h13.setType(2);
        db.batchInsertOrUpdateSayHiSession(new ArrayList<>(Collections.singletonList(h13)));
        // Unread per session: S11 has "a" and "b" at isRead 1 and its own "mine" at 0, so 2. S12
        // has only a read message, so 0. S13 has one, so 1.
        saveMessages(msg(S11, 11, ME, 1, "a", 1, 100), msg(S11, 11, ME, 1, "b", 1, 200),
                msg(S11, ME, ME, 1, "mine", 0, 250), msg(S12, ME, ME, 1, "c", 0, 300),
                msg(S13, 13, ME, 1, "hi", 1, 400));
    }

    private static List<String> ids(List<RecentInfo> infos) {
        List<String> ids = new ArrayList<>();
        for (RecentInfo info : infos) {
            ids.add(info.getSessionId() + "=" + info.getUnReadCnt());
        }
        return ids;
    }

    @Test
    public void sessionListsCarryUnreadCountsNewestFirstAndHideDeletedOnes() {
        fillSessions();

        List<RecentInfo> all = db.getAllSession();
        assertEquals(Arrays.asList(S12 + "=0", S13 + "=1", S11 + "=2"), ids(all));
        // Index 2 is S11, the oldest by update time.
        RecentInfo s11 = all.get(2);
        assertEquals("name11", s11.getSessionTitle());
        assertEquals("http://127.0.0.1/11.png", s11.getIcon());
        assertEquals("last11", s11.getLatestMsg());
        assertEquals(11, s11.getPeerId());
        assertEquals(300L, s11.getUpdateDate());

        assertEquals(Arrays.asList(S12 + "=0", S11 + "=2"), ids(db.getAllChatSession()));
        List<RecentInfo> sayHi = db.getAllSayhiSession();
        assertEquals(Collections.singletonList(S13 + "=1"), ids(sayHi));
        assertEquals(2, sayHi.get(0).getType());
        assertEquals("{\"nickName\":\"name13\"}", sayHi.get(0).getTimNode());

        // These counts sum unread messages, not sessions: the chat groups give 2 from S11 alone,
        // the say-hi group gives 1 from S13, and the total for ME is 3.
        assertEquals(2, db.getUnreadChatSessionCount());
        assertEquals(1, db.getUnreadSayHiSessionCount());
        assertEquals(3, db.getUnreadSessionCount(ME));

        // Deleting removes S11 from every list and from the lookup, while S13 keeps its unread
        // message.
        db.deleteSession(S11);
        assertEquals(Arrays.asList(S12 + "=0", S13 + "=1"), ids(db.getAllSession()));
        assertEquals(Collections.singletonList(S12 + "=0"), ids(db.getAllChatSession()));
        assertNull(db.getRecentInfoBySessionId(S11));
        assertEquals(1, db.getRecentInfoBySessionId(S13).getUnReadCnt());
    }

    @Test
    public void setIsReadClearsOnlyThatSessionOfThatMember() {
        fillSessions();
        // An unread message in S11 under another owner, 99, which setIsRead for ME must leave
        // alone.
        saveMessages(msg(S11, 11, 99, 1, "other owner", 1, 260));

        db.setIsRead(S11, ME);

        assertEquals(0, db.getUnReadCountBySessionId(S11, ME));
        assertEquals(1, db.getUnReadCountBySessionId(S11, 99));
        assertEquals(1, db.getUnReadCountBySessionId(S13, ME));
        // Only S13's message stays unread for ME, so the total is 1.
        assertEquals(1, db.getUnreadSessionCount(ME));
        assertEquals(1, db.getUnreadSayHiSessionCount());
        // The full list still shows S11=1, since its count takes in owner 99's message as well.
        assertEquals(Arrays.asList(S12 + "=0", S13 + "=1", S11 + "=1"), ids(db.getAllSession()));
    }

    @Test
    public void historyPagesNewestFirstUpToTheTimeAndReadsOldestFirst() {
        // Two messages share time 200, and one message each sits in another session or under
        // another owner; neither of those may appear in the page.
        saveMessages(msg(S11, 11, ME, 1, "t100", 1, 100), msg(S11, 11, ME, 1, "t200a", 1, 200),
                msg(S11, 11, ME, 1, "t200b", 1, 200), msg(S11, 11, ME, 1, "t300", 1, 300),
                msg(S11, 11, ME, 1, "t400", 1, 400), msg(S12, 12, ME, 1, "other session", 1, 250),
                msg(S11, 11, 99, 1, "other owner", 1, 250));

        assertEquals(400L, (long) db.getLastMessageTime(S11, ME));
        long lastId = db.getLastMessageId(S11, ME);

        List<String> bodies = new ArrayList<>();
        // Asks for at most 3 messages of S11 for ME at or before time 300. t400 is later, so the
        // page is t300, then t200b before t200a, the later insert coming first at equal times.
        for (MessageEntity m : db.getHistoryMsg(S11, lastId, 300, 3, ME)) {
            bodies.add(m.getMsgBody());
        }
        assertEquals(Arrays.asList("t300", "t200b", "t200a"), bodies);

        bodies.clear();
        // The manager returns the same page in reading order, oldest first.
        for (MessageEntity m : IMMessageManager.getInstance().getMessageEntityList(S11, lastId, 300, 3, ME)) {
            bodies.add(m.getMsgBody());
        }
        assertEquals(Arrays.asList("t200a", "t200b", "t300"), bodies);
    }

    @Test
    public void imageUrlsAndDeletesWorkOnTheStoredRows() {
        MessageEntity image1 = msg(S11, 11, ME, 2, "http://127.0.0.1/1.jpg", 1, 100);
        image1.setMsgId(501);
        MessageEntity image2 = msg(S11, 11, ME, 2, "http://127.0.0.1/2.jpg", 1, 200);
        MessageEntity text = msg(S11, ME, ME, 1, "text", 0, 300);
        text.setExtended2("123456");
        saveMessages(image1, image2, text, msg(S12, 12, ME, 1, "keep", 1, 400));

        // Only msgType 2 rows count as images; the list is sorted because its return order is not
        // asserted.
        List<String> urls = db.getAllImageURLs(S11, ME);
        Collections.sort(urls);
        assertEquals(Arrays.asList("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg"), urls);
        assertEquals("text", db.getMessageByExt2(S11, ME, "123456").getMsgBody());

        // One image is deleted by its server msgId 501, the other by its row id, which saving
        // filled in on the entity.
        db.deleteMessageByMsgId(501);
        db.deleteMessageById(image2.getId());
        assertEquals(Collections.<String>emptyList(), db.getAllImageURLs(S11, ME));
        // -1 and Long.MAX_VALUE make the page unbounded, leaving only the text message.
        assertEquals(1, db.getHistoryMsg(S11, -1, Long.MAX_VALUE, 10, ME).size());

        db.delectMessageBySessionId(S11);
        assertTrue(db.getHistoryMsg(S11, -1, Long.MAX_VALUE, 10, ME).isEmpty());
        // S12's "keep" message is untouched and still unread, so the total is 1.
        assertEquals(1, db.getUnreadSessionCount(ME));
    }

    @Test
    public void clearDropsMessagesAndSessionGroupsButKeepsSessions() {
        fillSessions();
        // Only the say-hi grouping of S13 goes; the chat list is unchanged.
        db.delectSayHiSession(S13);
        assertNull(db.getSayHiSessionBySessionId(S13));
        assertEquals(Arrays.asList(S12 + "=0", S11 + "=2"), ids(db.getAllChatSession()));

        db.clear();

        assertEquals(0, db.getUnreadSessionCount(ME));
        assertTrue(db.getAllChatSession().isEmpty());
        assertNull(db.getChatSessionBySessionId(S11));
        // clear keeps the session rows in their update order, but every count falls to 0 because
        // the messages are gone.
        assertEquals(Arrays.asList(S12 + "=0", S13 + "=0", S11 + "=0"), ids(db.getAllSession()));
    }

    @Test
    public void userInfoIsOneRowPerMember() {
        UserInfoEntity first = new UserInfoEntity();
        first.setMemberId(11);
        first.setNiceName("old");
        db.insertOrUpdateUserInfo(first);
        UserInfoEntity second = new UserInfoEntity();
        second.setMemberId(11);
        second.setNiceName("new");
        // The list overload with the same memberId replaces the first row, so the name read back
        // is "new".
        db.insertOrUpdateUserInfo(new ArrayList<>(Collections.singletonList(second)));

        assertEquals("new", db.getUserInfoByMemberId(11).getNiceName());
        // A member never stored gives null.
        assertNull(db.getUserInfoByMemberId(12));
    }
}
