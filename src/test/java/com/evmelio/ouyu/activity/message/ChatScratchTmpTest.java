package com.evmelio.ouyu.activity.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.messgeview.BaseMessageRenderView;
import com.evmelio.ouyu.activity.message.messgeview.TextRenderView;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.event.MessageEvent;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.hl.tf.protocol.UserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatScratchTmpTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void opensSendsReceives() throws Exception {
        final java.io.PrintStream orig = System.out;
        System.setOut(new java.io.PrintStream(orig) {
            @Override public void println(String x) { super.println(x); if (x != null && x.contains("Invalid ID")) new Throwable().printStackTrace(orig); }
            @Override public void print(String x) { super.print(x); if (x != null && x.contains("Invalid ID")) new Throwable().printStackTrace(orig); }
        });
        if (Boolean.getBoolean("chat.stop0")) return;
        android.view.LayoutInflater li = android.view.LayoutInflater.from(new android.view.ContextThemeWrapper(host.app, R.style.AppTheme));
        System.out.println("M1"); li.inflate(R.layout.item_send_text, null);
        System.out.println("M2"); li.inflate(R.layout.item_receive_picture, null);
        System.out.println("M3"); li.inflate(R.layout.dialog_recorder_manager, null);
        System.out.println("M4"); if (Boolean.getBoolean("chat.stop")) return;
        UserResult a = host.register("imei-a", 25, 1);
        UserResult b = host.register("imei-b", 23, 2);
        host.loginAs(a);
        host.startIMService();
        final int me = a.getUbd().getUbb().getId(), peer = b.getUbd().getUbb().getId();
        String sid = IMSessionManager.getSessionId(me, peer);
        // 25 older messages in the store
        for (int i = 0; i < 25; i++) {
            MessageEntity m = new MessageEntity();
            m.setFromId(i % 2 == 0 ? me : peer); m.setToId(i % 2 == 0 ? peer : me); m.setOwnId(me);
            m.setMsgType(1); m.setMsgBody("old" + i); m.setMsgId(100 + i); m.setCreatDate(1000000L + i * 1000L); m.setIsRead(1);
            IMMessageManager.getInstance().saveMessage(m, MessageEvent.Event.MSG_SENDED_MESSAGE);
        }
        Intent intent = new Intent(host.app, MessageActivity.class);
        intent.putExtra("sessionId", sid); intent.putExtra("title", "B"); intent.putExtra("headImage", "");
        System.out.println("M5");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup();
        System.out.println("M6");
        final MessageActivity act = c.get();
        final ListView lv = act.chatMessageListview;
        host.waitFor("history", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 21);
        assertEquals("old5", ((MessageEntity) lv.getAdapter().getItem(1)).getMsgBody());
        System.out.println("M7");
        // render every row
        for (int i = 1; i < lv.getAdapter().getCount(); i++) assertNotNull(lv.getAdapter().getView(i, null, lv));
        System.out.println("M8");
        // pull older
        Field f = lv.getClass().getDeclaredField("onRefreshListener"); f.setAccessible(true);
        ((com.evmelio.libraries.widget.listview.PullToRefreshListView.OnRefreshListener) f.get(lv)).onRefresh();
        assertEquals(26, lv.getAdapter().getCount());
        assertEquals("old0", ((MessageEntity) lv.getAdapter().getItem(1)).getMsgBody());
        // send
        act.privateChatInputEditText.setText("hello there");
        act.privateChatSendButton.performClick();
        host.waitFor("sent", () -> {
            Object last = lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
            return last instanceof MessageEntity && "hello there".equals(((MessageEntity) last).getMsgBody())
                    && BaseMessageRenderView.SEND_SEC.equals(((MessageEntity) last).getExtended1());
        });
        MessageEntity sent = (MessageEntity) lv.getAdapter().getItem(lv.getAdapter().getCount() - 1);
        assertTrue(sent.getMsgId() > 0);
        assertEquals(27, lv.getAdapter().getCount());
        TextRenderView row = (TextRenderView) lv.getAdapter().getView(26, null, lv);
        assertEquals("hello there", row.getMessageContent().getText().toString());
        assertEquals(View.GONE, row.getPbSending().getVisibility());
        assertNotNull(host.app.getContentResolver());
        // receive on another thread
        final MessageEntity in = new MessageEntity();
        in.setFromId(peer); in.setToId(me); in.setOwnId(me); in.setMsgType(1); in.setMsgBody("hi back");
        in.setMsgId(999); in.setCreatDate(System.currentTimeMillis() + 5000); in.setIsRead(1);
        Thread t = new Thread(() -> IMMessageManager.getInstance().saveMessage(in, MessageEvent.Event.MSG_RECEIVED_MESSAGE));
        t.start(); t.join();
        host.waitFor("received", () -> lv.getAdapter().getCount() == 28);
        assertEquals(0, IMMessageManager.getInstance().getUnreadCountBySessionId(sid, me));
        // report
        act.rlRight.performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals("com.evmelio.ouyu.activity.setting.ReportActivity", next.getComponent().getClassName());
        assertEquals(peer, next.getIntExtra("memberId", 0));
        // emoji panel and voice toggle
        act.privateChatCheckImageView.performClick();
        assertEquals(View.VISIBLE, act.privateChatSpeechInputButton.getVisibility());
        act.privateChatEmojiImageView.performClick();
        assertEquals(View.VISIBLE, act.llprivateChatInputEditText.getVisibility());
        // resend path through the adapter's entity
        shadowOf(android.os.Looper.getMainLooper()).idle();
        act.tvFaseRE.performClick();
        host.waitFor("fast", () -> lv.getAdapter().getCount() == 29);
        // picture
        java.io.File png = new java.io.File(host.app.getCacheDir(), "p.png");
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(png)) { bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o); }
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(); paths.add(png.getAbsolutePath());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        act.privateChatPictureImageView.performClick();
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("multi_mode", false));
        shadowOf(act).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", paths));
        host.waitFor("image", () -> lv.getAdapter().getCount() == 30);
        MessageEntity img = (MessageEntity) lv.getAdapter().getItem(29);
        assertEquals(2, img.getMsgType());
        System.err.println("IMG " + img.getMsgBody());
        assertNotNull(lv.getAdapter().getView(29, null, lv));
        // voice
        java.io.File amr = new java.io.File(host.app.getCacheDir(), "v.amr");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(amr)) { o.write(new byte[]{1, 2, 3, 4}); }
        Field lf = act.privateChatSpeechInputButton.getClass().getDeclaredField("audioFinishRecorderListener"); lf.setAccessible(true);
        ((com.evmelio.ouyu.activity.message.messgeview.AudioRecorderButton.AudioFinishRecorderListener) lf.get(act.privateChatSpeechInputButton)).onFinish(2400, amr.getAbsolutePath());
        host.waitFor("voice", () -> lv.getAdapter().getCount() == 31);
        com.evmelio.ouyu.activity.message.messgeview.AudioRenderView av = (com.evmelio.ouyu.activity.message.messgeview.AudioRenderView) lv.getAdapter().getView(30, null, lv);
        assertEquals("3", av.getTvduration().getText().toString());
        com.evmelio.ouyu.imservice.db.entity.ChatSessionEntity cs = com.evmelio.ouyu.imservice.manager.IMChatSessionManager.getInstance().getSessionBySessionId(sid);
        assertNotNull(cs);
        c.pause().stop().destroy();
    }
}
