/*
 * Exercises the chat layer directly. receive feeds TimMBean packets to
 * IMMessageListener.processMessage as if from the IM server, and mine saves outgoing MessageEntity
 * rows through IMMessageManager.saveMessage. rows and unread read back what is stored for a
 * session keyed by IMSessionManager.getSessionId(me, peer). Before each test, twoMembers logs this
 * device's member in, registers a peer and marks the app as in front; tests that open
 * MessageActivity keep its controller in screen so closeScreen can tear it down. Some tests also
 * send through the backend client, for offline texts and greetings.
 */
package com.evmelio.ouyu.imservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.activity.message.ChatJobTest;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.message.messgeview.BaseMessageRenderView;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.event.MessageEvent;
import com.evmelio.ouyu.imservice.listener.IMMessageListener;
import com.evmelio.ouyu.imservice.manager.IMChatSessionManager;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.UserResult;
import com.tim.packet.TimMBean;
import com.tim.packet.TimTid;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the chat rests on, as IMMessageListener, IMMessageManager, the session managers and the chat screen
 * apply them: session keys, unread counts, time order, dedupe by extended2, the background notification, offline
 * delivery at login and the greeting this member sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {
    @Rule
    public AppHost host = new AppHost();
    /**
     * Set only by openChat, so closeScreen checks it for null.
     */
    private ActivityController<MessageActivity> screen;
    private UserResult peerUser;
    private int me, peer, other;
    private String sid;

    @Before
    public void twoMembers() throws Exception {
        host.loginAs(host.register(DeviceUtil.getDeviceId(host.app), 28, 1));
        peerUser = host.register("peer-device", 25, 2);
        me = UserUtils.getMemberId(host.app);
        peer = peerUser.getUbd().getUbb().getId();
        // other is not registered here; it serves as a second sender whose session key differs
        // from sid.
        other = peer + 100;
        sid = IMSessionManager.getSessionId(me, peer);
        // The app starts in front, and while it is in front, received messages post no
        // notification.
        ChatJobTest.inFront(host, true);
    }

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    /** A message as the IM server pushes it to this member. */
    private void receive(String type, int from, int mid, long time, String body) {
        // The nickname travels in the extra map and becomes the session title, for example "小红"
        // followed by the peer's id.
        Map<String, String> extra = new HashMap<>();
        extra.put("nickName", "小红" + from);
        extra.put("headImage", "");
        // Message id and time are sent as strings; the sender is from and the receiver is this
        // member.
        IMMessageListener.getInstance().processMessage(new TimMBean(type, mid + "", time + "", body, 1, extra,
                new TimTid(from + ""), new TimTid(me + "")));
    }

    /** A text this member sends, as SendMessageController hands it to IMMessageManager. */
    private MessageEntity mine(String body, int mid, long time, String ext1, String ext2) {
        MessageEntity m = new MessageEntity();
        m.setFromId(me);
        m.setToId(peer);
        m.setOwnId(me);
        m.setMsgType(1);
        m.setMsgBody(body);
        m.setMsgId(mid);
        m.setCreatDate(time);
        m.setExtended1(ext1);
        m.setExtended2(ext2);
        // A wrong session id on purpose: the first test shows saveMessage stores the row under the
        // me:peer key instead.
        m.setSessionId("not-the-key");
        IMMessageManager.getInstance().saveMessage(m, MessageEvent.Event.MSG_SENDED_MESSAGE);
        return m;
    }

    private List<MessageEntity> rows(String sessionId) {
        return IMMessageManager.getInstance().getMessageEntityList(sessionId, -5, Long.MAX_VALUE, 100, me);
    }

    private int unread(String sessionId) {
        return IMMessageManager.getInstance().getUnreadCountBySessionId(sessionId, me);
    }

    private ListView openChat() {
        host.startIMService();
        screen = Robolectric.buildActivity(MessageActivity.class,
                new Intent(host.app, MessageActivity.class).putExtra("sessionId", sid)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) screen.get().findViewById(R.id.chat_message_listview);
    }

    private static List<String> shown(ListView list) {
        List<String> texts = new ArrayList<>();
        // Starts after the header views, so only message rows are read.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            texts.add(((MessageEntity) list.getAdapter().getItem(i)).getMsgBody());
        }
        return texts;
    }

    @Test
    public void sessionKeysPairThisMemberWithThePeerWhicheverWayAMessageGoes() {
        // The key joins the two ids with a colon, and splitting it gives them back in the same
        // order; an empty key throws IllegalArgumentException.
        assertEquals("7:11", IMSessionManager.getSessionId(7, 11));
        assertArrayEquals(new String[]{"7", "11"}, IMSessionManager.splitSessionId("7:11"));
        try {
            IMSessionManager.splitSessionId("");
            fail();
        } catch (IllegalArgumentException expected) {
        }

        receive("chat", peer, 1, 1000, "hi");
        mine("back", 2, 2000, BaseMessageRenderView.SEND_SEC, null);
        assertEquals(Arrays.asList("hi", "back"), ChatJobTest.stored(sid));
        // Row 1 is my reply, stored under sid and not under the id it was built with.
        assertEquals(sid, rows(sid).get(1).getSessionId());
        assertEquals(peer, IMSessionManager.getInstance().getSessionBySessionId(sid).getPeerId());
        assertEquals("小红" + peer, IMSessionManager.getInstance().getSessionBySessionId(sid).getSessionTitle());
        assertEquals(sid, IMChatSessionManager.getInstance().getSessionBySessionId(sid).getSessionId());
    }

    @Test
    public void receivedMessagesCountAsUnreadUntilTheirChatIsOpen() {
        receive("chat", peer, 1, 1000, "a");
        receive("chat", peer, 2, 2000, "b");
        mine("c", 3, 3000, BaseMessageRenderView.SEND_SEC, null);
        receive("sayhi", other, 4, 4000, "hello");
        // Only the two received texts count as unread; my own does not. The chat count also reads
        // 2 here, and the sayhi from other counts 1 in the say-hi manager.
        assertEquals(2, unread(sid));
        assertEquals(2, IMChatSessionManager.getInstance().getUnreadChatSessionCount());
        assertEquals(1, IMSayHiSessionManager.getInstance().getUnreadSayHiSessionCount());

        // The open chat reads its own session at once, and no other.
        openChat();
        // Opening the chat marks its session read, and a text that comes while the chat is open
        // stays read after the looper runs; other's session keeps its 1.
        assertEquals(0, unread(sid));
        receive("chat", peer, 5, 5000, "d");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, unread(sid));
        assertEquals(1, unread(IMSessionManager.getSessionId(me, other)));
    }

    @Test
    public void theChatListsMessagesInTimeOrderWhateverOrderTheyArriveIn() {
        receive("chat", peer, 1, 1000, "a");
        receive("chat", peer, 2, 3000, "c");
        ListView list = openChat();
        // a at 1000 and c at 3000 are listed by time.
        assertEquals(Arrays.asList("a", "c"), shown(list));
        receive("chat", peer, 3, 2000, "b");
        receive("chat", peer, 4, 3000, "d");
        mine("e", 5, 2500, BaseMessageRenderView.SEND_SEC, null);
        shadowOf(Looper.getMainLooper()).idle();
        // b at 2000 and my e at 2500 go between a and c. d has the same time as c but arrived
        // later, so it comes after c: a, b, e, c, d.
        assertEquals(Arrays.asList("a", "b", "e", "c", "d"), shown(list));
    }

    @Test
    public void aMessageSavedAgainWithTheSameExtended2UpdatesItsRow() {
        // The sending row and the sent one share extended2 "111", so the second save updates the
        // first row: same id, but msg id 9, time 900 and the sent state.
        MessageEntity sending = mine("hello", -1, 500, BaseMessageRenderView.SEND_ING, "111");
        mine("hello", 9, 900, BaseMessageRenderView.SEND_SEC, "111");
        List<MessageEntity> stored = rows(sid);
        assertEquals(1, stored.size());
        assertEquals(sending.getId(), stored.get(0).getId());
        assertEquals(9, stored.get(0).getMsgId());
        assertEquals(900, stored.get(0).getCreatDate());
        assertEquals(BaseMessageRenderView.SEND_SEC, stored.get(0).getExtended1());

        mine("hello", -1, 1000, BaseMessageRenderView.SEND_ING, "222");
        receive("chat", peer, 10, 1100, "hello");
        receive("chat", peer, 11, 1100, "hello");
        // The "222" row is new, and the two received texts have no extended2, so both are kept
        // although body and time match: 1 + 1 + 2 = 4 rows.
        assertEquals(4, rows(sid).size());
    }

    @Test
    public void aMessageArrivingInTheBackgroundIsNotifiedAndItsTapOpensTheApp() {
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        receive("chat", peer, 1, 1000, "前台");
        // The text received in front posts nothing.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        ChatJobTest.inFront(host, false);
        receive("chat", peer, 2, 2000, "在吗");
        receive("chat", peer, 3, 3000, "人呢");
        // Two texts in the background give a single notification for the peer. Its text counts 3
        // messages, the first one received in front included, and ends with the latest body.
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Notification n = all.get(0);
        assertEquals("小红" + peer, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("[3条]小红" + peer + "：人呢", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Tapping the notification opens SplashActivity, not the chat screen.
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        receive("chat", other, 4, 4000, "你好");
        // A second sender gets its own notification, so there are 2.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void textsSentWhileThisMemberWasOfflineArriveAtLogin() throws Exception {
        // The peer sends through the backend while this member has no IM session, and logIn then
        // brings both texts.
        ChatJobTest.send(host, peerUser, me, "早");
        ChatJobTest.send(host, peerUser, me, "在吗");
        ChatJobTest.logIn(host);
        // Waits until the session exists and its latest message is the second text.
        host.waitFor("the offline texts", () -> IMSessionManager.getInstance().getSessionBySessionId(sid) != null
                && "在吗".equals(IMSessionManager.getInstance().getSessionBySessionId(sid).getLatestMsg()));
        assertEquals(2, IMChatSessionManager.getInstance().getUnreadChatSessionCount());
        assertEquals(Arrays.asList("早", "在吗"), ChatJobTest.stored(sid));
        for (MessageEntity m : rows(sid)) {
            // Every row delivered at login is flagged as offline.
            assertEquals(1, m.getIsOffline());
        }
    }

    @Test
    public void myGreetingIsStoredAsMineAndTakesTheSessionOutOfTheSayHiList() throws Exception {
        // The controller is built on the IM service that startIMService returns.
        SayHiMessageFromMineController controller = new SayHiMessageFromMineController(host.startIMService());
        // A "recommend" packet opens a say-hi session of type 1 but stores no chat row.
        receive("recommend", peer, 1, 1000, "推荐");
        assertEquals(1, IMSayHiSessionManager.getInstance().getSayHiSessionBySessionId(sid).getType());
        assertTrue(rows(sid).isEmpty());

        HiBean hi = new HiBean().setHb(ThriftUtils.getHeadBean(host.app, null)).setToName(peer + "");
        // The backend's reply to a real sayhi call is the map saveSayHi reads the body and mid
        // from.
        Map<String, String> ack = host.client().sayhi(hi).getExtramap();
        controller.saveSayHi(peer, ack);
        // Saving the greeting removes the say-hi session, but no chat session exists yet. The
        // greeting is stored as mine, with the ack's body and mid, and counts as read.
        assertNull(IMSayHiSessionManager.getInstance().getSayHiSessionBySessionId(sid));
        assertNull(IMChatSessionManager.getInstance().getSessionBySessionId(sid));
        MessageEntity greeting = rows(sid).get(0);
        assertEquals(ack.get("msgbody"), greeting.getMsgBody());
        assertEquals(me, greeting.getFromId());
        assertEquals(Integer.parseInt(ack.get("mid")), greeting.getMsgId());
        assertEquals(0, unread(sid));

        // With a chat under way, a greeting is the chat's latest message.
        receive("chat", peer, 50, System.currentTimeMillis(), "hi");
        controller.saveSayHi(peer, host.client().sayhi(hi).getExtramap());
        // Once a chat session exists, saving a greeting makes it the session's latest message, and
        // no say-hi session comes back.
        assertEquals(ack.get("msgbody"), IMSessionManager.getInstance().getSessionBySessionId(sid).getLatestMsg());
        assertNull(IMSayHiSessionManager.getInstance().getSayHiSessionBySessionId(sid));
    }
}
