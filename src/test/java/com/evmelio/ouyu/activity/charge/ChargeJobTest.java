/*
 * Each test registers and logs in a fresh buyer and uses a bare resumed Activity as the starter.
 * plans() calls the list screen's static starter, builds the screen from the intent recorded on
 * that starter, and waits for three plan rows. pay() taps a row and builds the channel screen from
 * the intent the list started. PayEvents are collected from EventBus between @Before and @After.
 * The last test starts from a chat reply instead.
 */
package com.evmelio.ouyu.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.SendBean;
import com.hl.tf.protocol.UserResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/** Buying a membership: the plans, an order through each channel (answered unpaid here), the T1002 gate. */
@RunWith(RobolectricTestRunner.class)
public class ChargeJobTest {
    @Rule
    public AppHost host = new AppHost();
    /**
     * Filled by onEvent; empty unless a payment outcome was posted.
     */
    private final List<PayEvent> posted = new ArrayList<>();
    /**
     * Exists only so the intents it starts can be read back from its shadow.
     */
    private Activity from;

    @Before
    public void logIn() throws Exception {
        host.loginAs(host.register("imei-buyer", 30, 1));
        from = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PayEvent event) {
        posted.add(event);
    }

    /** Opens the plan list of a kind as the app does, once the backend's plans show. */
    private ChargeVipListActivty plans(int type) throws Exception {
        ChargeVipListActivty.startActivty(from, type);
        final ChargeVipListActivty list = Robolectric.buildActivity(ChargeVipListActivty.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Waits for both three plans in the data list and at least three laid-out rows, because
        // the tests read rows through getChildAt.
        host.waitFor("plans", () -> list.chargeBeenList.size() == 3 && list.rvChage.getChildCount() >= 3);
        return list;
    }

    /** Taps a plan and opens the channel screen it starts. */
    private PayChanelListActicity pay(ChargeVipListActivty list, int plan) {
        // Clicks the row through the recycler, so the list's own item click handler starts the
        // channel screen.
        AppHost.tap(list.rvChage, list.rvChage.getChildAt(plan));
        return Robolectric.buildActivity(PayChanelListActicity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private void toast(final String text) throws Exception {
        // Passes only when the latest toast has this text, so an earlier, different toast does not
        // satisfy it.
        host.waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(View parent, int id) {
        // Throws if the id is missing or not a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void messagePlansListedAndAPlanOpensItsOrder() throws Exception {
        ChargeVipListActivty list = plans(ChargeVipListActivty.MESSAGE_VIP);
        assertEquals("回信服务", list.tvCenter.getText().toString());
        // Row 1 is the plan marked hot; the next assertions show the hot mark visible there and
        // INVISIBLE, not GONE, on row 2.
        View hot = list.rvChage.getChildAt(1);
        assertEquals("3个月", text(hot, R.id.tv_chargeName));
        assertEquals("￥68.0", text(hot, R.id.tv_price));
        assertEquals(View.VISIBLE, hot.findViewById(R.id.iv_hot).getVisibility());
        assertEquals(View.INVISIBLE, list.rvChage.getChildAt(2).findViewById(R.id.iv_hot).getVisibility());
        assertEquals(list.getString(R.string.text_message_vip_tips), text(list.footerView, R.id.tv_tips));
        // A fresh buyer's footer reports 0 days of the message service left.
        assertEquals("您的回信服务还剩下0天", text(list.footerView, R.id.tv_tips2));

        PayChanelListActicity pay = pay(list, 1);
        // The service line joins the list title, the plan name and the price: 68.0 for row 1.
        assertEquals("回信服务3个月，68.0元", pay.tvService.getText().toString());
        // The order carries plan id 102, the id of row 1 in the message plans.
        assertEquals(102, pay.chargeOrderReq.getId());
    }

    @Test
    public void weChatOrderAnswersNotInstalledAndBackCancels() throws Exception {
        PayChanelListActicity pay = pay(plans(ChargeVipListActivty.MESSAGE_VIP), 0);
        pay.rlWechatPay.performClick();
        toast("请您先安装微信客户端！");
        // The order's type is already set to the WECHAT channel even though the payment never
        // completes.
        assertEquals(ChargeType.WECHAT.getDate(), pay.chargeOrderReq.getType());

        pay.onBackPressed();
        toast("支付取消");
        assertTrue(pay.isFinishing());
        // Backing out posts no PayEvent.
        assertTrue(posted.isEmpty());
    }

    @Test
    public void alipayOrderEndsUnpaid() throws Exception {
        ChargeVipListActivty list = plans(ChargeVipListActivty.SUPER_VIP);
        assertEquals("钻石VIP会员", list.tvCenter.getText().toString());
        PayChanelListActicity pay = pay(list, 2);
        pay.rlAlipayPay.performClick();
        toast("支付失败");
        // An unpaid answer posts exactly one PayEvent, with status 2 and the plan kind as its pay
        // type.
        assertEquals(1, posted.size());
        assertEquals(2, posted.get(0).getPayStatus());
        assertEquals(ChargeVipListActivty.SUPER_VIP, posted.get(0).getPayType());
        assertTrue(pay.isFinishing());
        // Only the channel screen closes; the plan list stays open.
        assertFalse(list.isFinishing());
    }

    @Test
    public void onlyATestsPaidAnswerClosesThePlans() throws Exception {
        ChargeVipListActivty list = plans(ChargeVipListActivty.SUPER_VIP);
        PayChanelListActicity pay = pay(list, 0);
        // Set before the click, so the alipay call made on the click gets "9000", and the test
        // then expects status 1 with both screens closed.
        PayTask.answerForTests("9000");
        pay.rlAlipayPay.performClick();
        toast("支付成功");
        assertEquals(1, posted.get(0).getPayStatus());
        assertTrue(list.isFinishing());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void replyWithoutMessageServiceOffersItsPlans() throws Exception {
        UserResult peer = host.register("imei-writer", 26, 2);
        int me = UserUtils.getMemberId(host.app), peerId = peer.getUbd().getUbb().getId();
        // The head bean carries only the peer's session id; the message is type 1 with a UTF-8
        // body addressed to my id.
        host.client().sendmsg(new SendBean().setHb(new HeadBean().setSessionId(peer.getSessionid()))
                .setMsgType((short) 1).setMsgByte("你好".getBytes("UTF-8")).setToName(me + ""));
        // Started after the peer's message was sent, so the message already exists when the
        // service starts.
        host.startIMService();
        Intent intent = new Intent(host.app, MessageActivity.class).putExtra("title", "TA").putExtra("headImage", "")
                .putExtra("sessionId", IMSessionManager.getSessionId(me, peerId));
        MessageActivity chat = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) chat.findViewById(R.id.privateChatInputEditText)).setText("在吗");
        // Sending a reply here is expected to raise the VIP dialog instead of sending.
        chat.findViewById(R.id.privateChatSendButton).performClick();
        host.waitFor("VIP dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开通回信包月可立即回复TA的信息", text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The positive button is expected to start the plan list with type MESSAGE_VIP, which the
        // next assertions check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChargeVipListActivty.class.getName(), next.getComponent().getClassName());
        assertEquals(ChargeVipListActivty.MESSAGE_VIP, next.getIntExtra("type", 0));
    }
}
