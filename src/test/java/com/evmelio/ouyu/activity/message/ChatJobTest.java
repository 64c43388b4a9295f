package com.evmelio.ouyu.activity.message;

import static com.evmelio.ouyu.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.activity.message.messgeview.AudioManager;
import com.evmelio.ouyu.activity.message.messgeview.AudioRecorderButton;
import com.evmelio.ouyu.activity.message.messgeview.ImageRenderView;
import com.evmelio.ouyu.activity.message.messgeview.TextRenderView;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.fragment.message.ChatSessionListFragment;
import com.evmelio.ouyu.fragment.message.MessageSessionFragment;
import com.evmelio.ouyu.fragment.message.SayHiSessionListFragment;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.event.LoginEvent;
import com.evmelio.ouyu.imservice.manager.IMChatSessionManager;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.SendBean;
import com.hl.tf.protocol.UserResult;
import com.tim.client.Client;
import com.tim.client.ClientFactory;
import com.tim.config.Config;
import com.tim.listener.MessageListener;
import com.tim.packet.TimMBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * The chat between this device's member and a peer on another device, both members of the backend/IM stand-in: a
 * text reaching the session list and the open chat, a failed send and its resend, history, deleting a message, and
 * the say-hi list's reply button.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    @Rule
    public AppHost host = new AppHost();
    /**
     * Every controller opened through openChat or messageTab, destroyed in order after each test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private UserResult peerUser;
    private int me, peer;
    /**
     * The id of the session between the two members, used to open the chat, query storage and
     * match intents.
     */
    private String sid;

    @Before
    public void twoMembers() throws Exception {
        // This device's member registers under the device id (age 28, gender 1) and is logged in;
        // the peer registers under another device id, so there are two accounts.
        host.loginAs(host.register(DeviceUtil.getDeviceId(host.app), 28, 1));
        peerUser = host.register("peer-device", 25, 2);
        me = UserUtils.getMemberId(host.app);
        peer = peerUser.getUbd().getUbb().getId();
        sid = IMSessionManager.getSessionId(me, peer);
        // Reports the app as the top task, the state the tests run in unless they change it.
        inFront(host, true);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** Waits for the LOGIN_OK that IMService (which subscribes first) has already handled. */
    public static class LoginWatch {
        public final List<LoginEvent> events = new CopyOnWriteArrayList<>();

        public void onEvent(LoginEvent event) {
            events.add(event);
        }
    }

    /** Starts IMService and logs the app's member in to the IM stand-in, its database open. */
    public static IMService logIn(AppHost host) throws Exception {
        LoginWatch watch = new LoginWatch();
        // Registered before the service starts, so a LOGIN_OK posted during startup is not missed;
        // it is unregistered once that event has arrived.
        EventBus.getDefault().register(watch);
        IMService service = host.startIMService();
        service.getImLoginManager().isLoginThreadNULL();
        host.waitFor("the IM login", () -> watch.events.contains(LoginEvent.LOGIN_OK));
        EventBus.getDefault().unregister(watch);
        return service;
    }

    /** What ActivityManager reports as the top task: this app, or another one (this app in the background). */
    public static void inFront(AppHost host, boolean front) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // A foreign component on top is how the app being in the background shows up in
        // ActivityManager's task list.
        task.topActivity = front ? new ComponentName(host.app, SplashActivity.class) : new ComponentName("other.app", "other.app.Main");
        shadowOf((ActivityManager) host.app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** A text one member sends another through the backend, with the sender's name as the app sends it. */
    public static void send(AppHost host, UserResult from, int to, String text) throws Exception {
        // Type 1, with the text as UTF-8 bytes.
        send(host, from, to, 1, text.getBytes(StandardCharsets.UTF_8));
    }

    /** A message of the given type (2 image, 6 location, ...) one member sends another. */
    public static void send(AppHost host, UserResult from, int to, int type, byte[] body) throws Exception {
        // The head bean carries the sender's session id, so the backend treats the message as
        // coming from that member.
        HeadBean hb = ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).setSessionId(from.getSessionid());
        Map<String, ByteBuffer> extra = new HashMap<>();
        // headImage is sent empty and nickName as the sender's name in UTF-8; the session list
        // shows that name.
        extra.put("headImage", ByteBuffer.wrap(new byte[0]));
        extra.put("nickName", ByteBuffer.wrap(from.getUbd().getUbb().getName().getBytes(StandardCharsets.UTF_8)));
        // toName is the recipient's member id as a decimal string.
        SendBean sb = new SendBean().setHb(hb).setMsgType((short) type).setToName(to + "").setExtraMap(extra)
                .setMsgByte(body);
        // The test requires status 200 from the backend; any other status fails here rather than
        // during a later wait.
        assertEquals(200, host.client().sendmsg(sb).getStatus());
    }

    /** The messages of a session as stored for the app's member, oldest first. */
    public static List<String> stored(String sid) {
        List<String> bodies = new ArrayList<>();
        // Entities come back oldest first, as the say-hi test compares the greeting and the reply
        // in that order.
        for (MessageEntity m : IMMessageManager.getInstance().getMessageEntityList(sid, -5, Long.MAX_VALUE, 100,
                Integer.valueOf(IMSessionManager.splitSessionId(sid)[0]))) {
            bodies.add(m.getMsgBody());
        }
        return bodies;
    }

    /** A TIM client of the stand-in logged in as a member; collects what reaches it. */
    private List<TimMBean> imInbox(UserResult member) throws Exception {
        Config config = new Config();
        config.setIp("127.0.0.1");
        config.setPort(host.standIn.imPort());
        Client client = ClientFactory.getClient(config);
        List<TimMBean> got = new CopyOnWriteArrayList<>();
        // The listener is added before login, so anything delivered at login is collected.
        client.addMessageListener(collector(got));
        client.login(member.getUbd().getUbb().getId() + "", member.getSessionid());
        return got;
    }

    /**
     * All three callbacks append to the same list, so single, batched and loaded messages all
     * count.
     */
    private static MessageListener collector(final List<TimMBean> got) {
        return new MessageListener() {
            @Override
            public void processMessage(TimMBean message) {
                got.add(message);
            }

            @Override
            public void processMessage(List<TimMBean> messages) {
                got.addAll(messages);
            }

            @Override
            public void loadMessage(TimMBean message) {
                got.add(message);
            }
        };
    }

    private MessageActivity openChat(Intent intent) {
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        screens.add(c);
        // Idles after setup, so the messages the chat loads and posts are in the list before the
        // caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private MessageActivity openChat() {
        return openChat(new Intent(host.app, MessageActivity.class).putExtra("sessionId", sid).putExtra("title", "peer"));
    }

    /** The texts the chat lists, oldest first. */
    private static List<String> shown(MessageActivity chat) {
        ListView list = chat.chatMessageListview;
        List<String> texts = new ArrayList<>();
        // Header views come first in the adapter, so message items start at getHeaderViewsCount.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            texts.add(((MessageEntity) list.getAdapter().getItem(i)).getMsgBody());
        }
        return texts;
    }

    /** The row the chat shows for a text, scrolled into sight. */
    private static TextRenderView row(MessageActivity chat, String text) {
        ListView list = chat.chatMessageListview;
        // A ListView has children only for rows in sight, so the row is scrolled to before the
        // children are searched; with one header, the text at index 3 selects position 4.
        list.setSelection(list.getHeaderViewsCount() + shown(chat).indexOf(text));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only text rows can match; rows of other types are skipped.
            if (child instanceof TextRenderView && text.equals(((TextRenderView) child).getMessageContent().getText().toString())) {
                return (TextRenderView) child;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Picks an item of the latest list dialog, then the positive button of the confirmation it opens, if any. */
    private static void choose(int item, boolean confirm) {
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The click goes to the list's listener without a view, and the position picks the menu
        // item.
        menu.getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        if (confirm) {
            AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
            sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The main screen on its message tab, showing the given page (0 say-hi, 1 chats). */
    private <T extends Fragment> T messageTab(int page, Class<T> cls) {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        screens.add(c);
        ViewPager tabs = (ViewPager) c.get().findViewById(R.id.vp_main);
        // Page 3 of vp_main is the message tab; its inner vp_content holds say-hi at 0 and chats
        // at 1.
        tabs.setCurrentItem(3);
        MessageSessionFragment messages = (MessageSessionFragment) ((FragmentPagerAdapter) tabs.getAdapter()).getItem(3);
        ((ViewPager) messages.getView().findViewById(R.id.vp_content)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        // The wanted page is found by class among the message tab's child fragments.
        for (Fragment f : messages.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static RecyclerView rows(Fragment f) {
        return (RecyclerView) f.getView().findViewById(R.id.rv_session);
    }

    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) AppHost.row(rv, position, id)).getText().toString();
    }

    private static CharSequence messageTabTitle(Fragment f) {
        // The message tab's title carries the unread total, for example "消息(1)" with one unread
        // and "消息" with none.
        return ((ViewPager) f.getActivity().findViewById(R.id.vp_main)).getAdapter().getPageTitle(3);
    }

    @Test
    public void textFromThePeerReachesTheSessionListWithItsUnreadCountAndTheOpenChat() throws Exception {
        logIn(host);
        ChatSessionListFragment chats = messageTab(1, ChatSessionListFragment.class);
        RecyclerView rv = rows(chats);
        send(host, peerUser, me, "你好");
        // Waits until the list has exactly one row and that row shows the text.
        host.waitFor("the session row", () -> data(rv).size() == 1 && "你好".equals(text(rv, 0, R.id.tv_content)));
        assertEquals(peerUser.getUbd().getUbb().getName(), text(rv, 0, R.id.tv_name));
        // The badge shows the one unread text, and the tab title counts it too.
        assertEquals("1", text(rv, 0, R.id.bdv_count));
        assertEquals("消息(1)", messageTabTitle(chats).toString());

        // Tapping the row opens the chat, which shows the text and marks the session read.
        tap(rv, AppHost.row(rv, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(chats.getActivity()).getNextStartedActivity();
        assertEquals(sid, intent.getStringExtra("sessionId"));
        MessageActivity chat = openChat(intent);
        assertEquals(Collections.singletonList("你好"), shown(chat));
        assertEquals(peerUser.getUbd().getUbb().getName(), chat.privateChatTitleMiddle.getText().toString());
        // Opening the chat marks the session read, so the title drops its count.
        assertEquals("消息", messageTabTitle(chats).toString());

        // A text arriving while the chat is open shows there at once and is read; the list shows it as latest.
        send(host, peerUser, me, "在吗");
        host.waitFor("the second text", () -> shown(chat).size() == 2);
        assertEquals(Arrays.asList("你好", "在吗"), shown(chat));
        // The second text is read at once because the chat is open, so no unread count builds up
        // and the badge stays hidden.
        assertEquals(0, IMMessageManager.getInstance().getUnreadCountBySessionId(sid, me));
        host.waitFor("the updated row", () -> "在吗".equals(text(rv, 0, R.id.tv_content)));
        assertEquals(View.GONE, AppHost.row(rv, 0, R.id.bdv_count).getVisibility());

        // A shop message, which the chat has no row for, takes an empty one; the list names it.
        send(host, peerUser, me, 5, "商品".getBytes(StandardCharsets.UTF_8));
        host.waitFor("the shop message", () -> shown(chat).size() == 3);
        host.waitFor("the row naming it", () -> "你有一条新的信息".equals(text(rv, 0, R.id.tv_content)));
    }

    @Test
    public void sessionIsDeletedFromTheListByLongPress() throws Exception {
        logIn(host);
        send(host, peerUser, me, "你好");
        // The session exists before the tab opens, so the list is filled from storage.
        host.waitFor("the chat session", () -> IMChatSessionManager.getInstance().getSessionBySessionId(sid) != null);
        ChatSessionListFragment chats = messageTab(1, ChatSessionListFragment.class);
        RecyclerView rv = rows(chats);
        host.waitFor("the session row", () -> data(rv).size() == 1);
        View row = AppHost.row(rv, 0);
        // A long press: down at the row's centre, a second of looper time past the long-press
        // timeout, then up at the same spot.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        // The long press asks for confirmation; accepting removes the session, its unread count
        // and the count in the tab title.
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(IMChatSessionManager.getInstance().getAllChatSession().isEmpty());
        assertEquals(0, IMMessageManager.getInstance().getUnreadCountBySessionId(sid, me));
        assertEquals("消息", messageTabTitle(chats).toString());
    }

    @Test
    public void aTextThatFailsToSendIsResentFromItsResendIcon() throws Exception {
        logIn(host);
        // The peer's own client shows what actually reaches it, which tells a failed send apart
        // from a sent one.
        List<TimMBean> peerInbox = imInbox(peerUser);
        MessageActivity chat = openChat();
        String backend = Constans.URL;
        // Port 1 on localhost, where nothing listens, makes the send fail.
        Constans.URL = "http://127.0.0.1:1/ouyu";
        chat.privateChatInputEditText.setText("晚上好");
        chat.privateChatSendButton.performClick();
        // A failed text stays in the list with its resend icon shown and its sending spinner
        // hidden; the input is cleared anyway.
        host.waitFor("the failed text", () -> shown(chat).size() == 1 && row(chat, "晚上好").getMsgStatus().getVisibility() == View.VISIBLE);
        assertEquals("", chat.privateChatInputEditText.getText().toString());
        assertEquals(View.GONE, row(chat, "晚上好").getPbSending().getVisibility());

        // The backend is back: the resend icon sends the same message again, which is then shown as sent.
        Constans.URL = backend;
        row(chat, "晚上好").getMsgStatus().performClick();
        // Waits for the peer's delivery and for both icons to be hidden on the same row.
        host.waitFor("the sent text", () -> !peerInbox.isEmpty() && row(chat, "晚上好").getMsgStatus().getVisibility() == View.GONE
                && row(chat, "晚上好").getPbSending().getVisibility() == View.GONE);
        TextRenderView sent = row(chat, "晚上好");
        assertEquals(View.GONE, sent.getPbSending().getVisibility());
        // The resend reuses the failed message: one row, one stored entity and one delivery.
        assertEquals(Collections.singletonList("晚上好"), shown(chat));
        assertEquals(Collections.singletonList("晚上好"), stored(sid));
        MessageEntity entity = IMMessageManager.getInstance().getMessageEntityList(sid, -5, Long.MAX_VALUE, 10, me).get(0);
        // The stored entity takes the server's message id and time, matching what the peer
        // received.
        assertEquals(peerInbox.get(0).getMid(), entity.getMsgId() + "");
        assertEquals(peerInbox.get(0).getTimestamp(), entity.getCreatDate() + "");
        assertEquals("晚上好", peerInbox.get(0).getBody());
        assertEquals(1, peerInbox.size());
        assertNotNull(IMChatSessionManager.getInstance().getSessionBySessionId(sid));
        assertEquals("晚上好", IMSessionManager.getInstance().getSessionBySessionId(sid).getLatestMsg());

        // The peer has no head image; its name, given when the chat opened, names the session and the reopened chat.
        ChatSessionListFragment chats = messageTab(1, ChatSessionListFragment.class);
        RecyclerView rv = rows(chats);
        host.waitFor("the session row", () -> data(rv).size() == 1);
        // "peer" is the title extra from openChat(), not the peer's registered name.
        assertEquals("peer", text(rv, 0, R.id.tv_name));
        tap(rv, AppHost.row(rv, 0));
        assertEquals("peer", openChat(shadowOf(chats.getActivity()).getNextStartedActivity()).privateChatTitleMiddle.getText().toString());
    }

    @Test
    public void pullingDownLoadsOlderMessagesFromTheDatabase() throws Exception {
        logIn(host);
        List<String> all = new ArrayList<>();
        // Sends 25 texts, m0 to m24, from the peer, each a couple of milliseconds after the last.
        for (int i = 0; i < 25; i++) {
            all.add("m" + i);
            send(host, peerUser, me, "m" + i);
            Thread.sleep(2);
        }
        host.waitFor("25 stored texts", () -> stored(sid).size() == 25);
        MessageActivity chat = openChat();
        // The chat opens with the newest 20 of the 25, m5 to m24.
        assertEquals(all.subList(5, 25), shown(chat));

        ListView list = chat.chatMessageListview;
        // A pull-down from the top: down at y 20, two moves to y 320, then up; the list loads the
        // older m0 to m4 and stops refreshing.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, 120, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_MOVE, x, 320, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, x, 320, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all, shown(chat));
        assertTrue(!chat.chatMessageListview.isRefreshing());
    }

    @Test
    public void longPressCopiesOrDeletesAMessageHereAndOnTheServer() throws Exception {
        logIn(host);
        send(host, peerUser, me, "留着");
        send(host, peerUser, me, "删掉");
        host.waitFor("2 stored texts", () -> stored(sid).size() == 2);
        MessageActivity chat = openChat();

        row(chat, "留着").getMessageContent().performLongClick();
        // Item 0 of the long-press menu copies without asking; item 1 deletes after a
        // confirmation.
        choose(0, false);
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("留着", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(chat, "删掉").getMessageContent().performLongClick();
        choose(1, true);
        assertEquals(Collections.singletonList("留着"), shown(chat));
        assertEquals(Collections.singletonList("留着"), stored(sid));

        // The server's history of this member with the peer has lost it too.
        List<TimMBean> history = new CopyOnWriteArrayList<>();
        // The app's own IM client gets a collector, so the history reply can be read.
        IMLoginManager.getInstance().getLoginThread().getClient().addMessageListener(collector(history));
        // The time given is a minute ahead of now, so both texts were sent before it.
        IMLoginManager.getInstance().getMessageFromServer(peer, 10, System.currentTimeMillis() + 60000);
        host.waitFor("the server history", () -> !history.isEmpty());
        // The wait ends at the first message; the pause lets any further history arrive before the
        // count is checked.
        Thread.sleep(200);
        assertEquals(1, history.size());
        assertEquals("留着", history.get(0).getBody());
    }

    @Test
    public void imageLongPressOffersDeleteWithoutOpeningItAndALocationTakesAnEmptyRow() throws Exception {
        logIn(host);
        // A location (type 6) and then an image (type 2) from the peer.
        send(host, peerUser, me, 6, "上海".getBytes(StandardCharsets.UTF_8));
        send(host, peerUser, me, 2, new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        host.waitFor("2 stored messages", () -> stored(sid).size() == 2);
        MessageActivity chat = openChat();
        ListView list = chat.chatMessageListview;
        // Both rows are laid out, the location in an empty row, and the image is the last child.
        assertEquals(list.getHeaderViewsCount() + 2, list.getChildCount());
        View image = ((ImageRenderView) list.getChildAt(list.getChildCount() - 1)).getMessageImage();
        // Event times come from SystemClock, and the looper is advanced a second between down and
        // up, so the long press fires.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press opens the menu dialog and starts no activity to view the image.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void voiceRecordingTakenOverByAScrollingParentIsThrownAway() throws Exception {
        // Recording needs mounted external storage to get a file path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        logIn(host);
        MessageActivity chat = openChat();
        AudioRecorderButton button = chat.privateChatSpeechInputButton;
        // Down followed by a long click starts recording: the dialog shows and AudioManager has a
        // current file.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(AudioManager.getInstance(null).getCurrentFilePath());
        // ACTION_CANCEL is what a parent that takes over the gesture sends; the recording is
        // dropped, its path cleared, the dialog closed and the button reset.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(AudioManager.getInstance(null).getCurrentFilePath());
        assertEquals(chat.getString(R.string.str_recorder_normal), button.getText().toString());
    }

    @Test
    public void sayHiListReplyButtonOpensTheChatAndTheReplyMovesTheSessionToTheChats() throws Exception {
        logIn(host);
        SayHiSessionListFragment sayHi = messageTab(0, SayHiSessionListFragment.class);
        RecyclerView rv = rows(sayHi);
        // The peer says hi through the backend with its own session.
        HeadBean hb = ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).setSessionId(peerUser.getSessionid());
        assertEquals(200, host.client().sayhi(new HiBean().setHb(hb).setToName(me + "")).getStatus());
        // A say-hi row shows a reply button and the default greeting text, with one unread.
        host.waitFor("the say-hi row", () -> data(rv).size() == 1 && "回复".equals(text(rv, 0, R.id.tv_opeartion)));
        assertEquals("你好，很高兴认识你！", text(rv, 0, R.id.tv_content));
        assertEquals("1", text(rv, 0, R.id.bdv_count));

        // The reply button, rather than the row, opens the chat and clears the unread count before
        // the chat is built.
        tap(rv, AppHost.row(rv, 0, R.id.tv_opeartion));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(sayHi.getActivity()).getNextStartedActivity();
        assertEquals(sid, intent.getStringExtra("sessionId"));
        assertEquals(0, IMMessageManager.getInstance().getUnreadCountBySessionId(sid, me));

        MessageActivity chat = openChat(intent);
        assertEquals(Collections.singletonList("你好，很高兴认识你！"), shown(chat));
        chat.privateChatInputEditText.setText("你好呀");
        chat.privateChatSendButton.performClick();
        // The first reply turns the say-hi session into a chat session and removes it from the
        // say-hi list.
        host.waitFor("the reply sent", () -> IMChatSessionManager.getInstance().getSessionBySessionId(sid) != null);
        assertNull(IMSayHiSessionManager.getInstance().getSayHiSessionBySessionId(sid));
        host.waitFor("the emptied say-hi list", () -> data(rv).isEmpty());
        assertEquals(Arrays.asList("你好，很高兴认识你！", "你好呀"), stored(sid));
    }

    private static List<?> data(RecyclerView rv) {
        // The fragment may not have set its adapter yet when polling starts, so an empty list is
        // returned then.
        return rv.getAdapter() == null ? Collections.emptyList() : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }
}
