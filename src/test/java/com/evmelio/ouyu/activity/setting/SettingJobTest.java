/*
 * Drives the settings screens reached from the me tab, and the report screen reached from a chat,
 * under Robolectric with AppHost running the app and its backend. Each test registers a member,
 * opens the screen it needs and clicks through it. It then checks the UI (toasts, started
 * activities, finishing state) and what the backend recorded. Idling the main looper after a click
 * lets posted work, such as a newly started activity's setup, run before the test reads its views.
 */
package com.evmelio.ouyu.activity.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.WebViewActivity;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.fragment.users.MeTab;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.UserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings from the "me" tab: about and the agreement, feedback, logout; and a report from the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Registers a member through MeTab, opens the me tab as them and clicks the settings row,
     * returning the SettingActivity that click starts.
     */
    private SettingActivity openSettings() throws Exception {
        return MeTab.open(host, MeTab.register(host, 25, 1)).click(R.id.rl_setting, SettingActivity.class);
    }

    /**
     * Shared start of both feedback tests; the idle lets the spinner fill its reasons before a
     * test counts or selects them.
     */
    private FeedBackActivity openFeedback() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_feedback).performClick();
        FeedBackActivity feedback = MeTab.next(settings, FeedBackActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return feedback;
    }

    private void waitForToast(String text) throws Exception {
        // Polls through AppHost until the latest toast has exactly this text, because the send
        // finishes later than the click.
        host.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aboutShowsVersionAndAgreement() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.rl_about).performClick();
        AboutMeActivity about = MeTab.next(settings, AboutMeActivity.class);
        assertEquals("当前版本：1.0", about.tvVersionName.getText().toString());
        about.rlCheckupdate.performClick();
        // The update check answers at once, so its toast is read without waiting.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        about.rlyonghuxieyi.performClick();
        WebViewActivity agreement = MeTab.next(about, WebViewActivity.class);
        WebView page = (WebView) agreement.findViewById(R.id.wv_content);
        // The agreement row opens the web view on Constans.ABOUT_URL, read from the shadow's last
        // loaded URL.
        assertEquals(Constans.ABOUT_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void feedbackSent() throws Exception {
        FeedBackActivity feedback = openFeedback();
        assertEquals(5, feedback.spnReson.getCount());
        // Index 1 of the five reasons is 程序错误, which heads the sent text below.
        feedback.spnReson.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        feedback.edContent.setText("打不开");
        feedback.edContact.setText("qq123");
        feedback.btCommit.performClick();
        waitForToast("反馈成功");
        assertTrue(feedback.isFinishing());
        List<String[]> got = host.standIn.backend().feedback();
        assertEquals(1, got.size());
        // The backend keeps each feedback as a string array whose element 1 is the text, built as
        // reason, content and contact joined by "|".
        assertEquals("程序错误|打不开|qq123", got.get(0)[1]);
    }

    /** An empty content is left out: only the chosen reason is sent, as the code builds it. */
    @Test
    public void emptyFeedbackSendsTheReasonAlone() throws Exception {
        FeedBackActivity feedback = openFeedback();
        // With nothing chosen or typed, the spinner stays at index 0, 功能建议, and that alone is
        // sent.
        feedback.btCommit.performClick();
        waitForToast("反馈成功");
        assertEquals("功能建议", host.standIn.backend().feedback().get(0)[1]);
    }

    @Test
    public void reportSentFromChat() throws Exception {
        UserResult me = MeTab.register(host, 25, 1), peer = host.register("peer", 22, 2);
        host.loginAs(me);
        int myId = me.getUbd().getUbb().getId(), peerId = peer.getUbd().getUbb().getId();
        // The session id comes from IMSessionManager for the two ids, so the chat opens on the
        // conversation between me and the peer.
        Intent chat = new Intent(host.app, MessageActivity.class).putExtra("sessionId", IMSessionManager.getSessionId(myId, peerId))
                .putExtra("title", "peer").putExtra("headImage", "");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, chat).setup().get();
        // The right-hand title bar button of the chat opens the report screen.
        messages.findViewById(R.id.rl_right).performClick();
        ReportActivity report = MeTab.next(messages, ReportActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, report.spnReson.getCount());
        // Index 2 of the six reasons is 诈骗.
        report.spnReson.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        report.edContent.setText("骗钱");
        report.btCommit.performClick();
        waitForToast("举报成功");
        assertTrue(report.isFinishing());
        String[] got = host.standIn.backend().reports().get(0);
        // A report row holds the reporter id, the reported id and the text as reason and content
        // joined by "|"; only those three elements are compared.
        assertArrayEquals(new String[]{myId + "", peerId + "", "诈骗|骗钱"}, new String[]{got[0], got[1], got[2]});
    }

    @Test
    public void logoutGoesBackToRegistration() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 25, 1));
        SettingActivity settings = tab.click(R.id.rl_setting, SettingActivity.class);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_center)).getText().toString());
        settings.findViewById(R.id.bt_logout).performClick();
        // Logout clears the stored login, finishes both settings and the me tab's activity, and
        // starts registration step one.
        assertFalse(UserUtils.isLogin(host.app));
        assertTrue(settings.isFinishing());
        assertTrue(tab.controller.get().isFinishing());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(RegisterStep1Activity.class.getName(), next.getComponent().getClassName());
    }
}
