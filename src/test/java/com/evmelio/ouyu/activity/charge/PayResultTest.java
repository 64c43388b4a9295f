/*
 * Drives PayChanelListActicity's Alipay path and checks how each Alipay status becomes a toast, a
 * PayEvent and whether the screen closes, then checks PayResult's parsing on its own. open builds
 * the screen and subscribes this test to the default EventBus. payWithAlipay feeds the screen an
 * order and polls the main looper until a toast appears, while onEvent collects every PayEvent
 * posted meanwhile. tearDown undoes the subscription and the screen only when open has run.
 */
package com.evmelio.ouyu.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.ChargeBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Alipay's answer to an order as PayChanelListActicity reads it through PayResult: 9000 paid,
 * 8000 pending, anything else failed.
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {
    /**
     * Every PayEvent received since open subscribed, in arrival order; the tests read the first
     * one.
     */
    private final List<PayEvent> posted = new ArrayList<>();
    private ActivityController<PayChanelListActicity> controller;
    private PayChanelListActicity activity;

    /** Opens the channel screen for a super VIP plan, as the plan list does. */
    private void open() {
        // Plan 3 at price 3000 is sent under the extras the screen reads; SUPER_VIP comes back as
        // the event's pay type.
        ChargeBean plan = new ChargeBean().setId(3).setChargeName("一个月").setPrices(3000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayChanelListActicity.class)
                .putExtra("chargeBean", plan).putExtra("vipType", ChargeVipListActivty.SUPER_VIP);
        // setup runs the screen through create, start and resume, so it is showing before the
        // order arrives.
        controller = Robolectric.buildActivity(PayChanelListActicity.class, intent).setup();
        activity = controller.get();
        // Subscribed only after setup, so only events posted during the payment are collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The parsing test never calls open, so controller stays null there and there is nothing
        // to unregister or destroy.
        if (controller != null) {
            EventBus.getDefault().unregister(this);
            controller.pause().stop().destroy();
        }
    }

    /**
     * The de.greenrobot EventBus finds public methods named onEvent by reflection, so the name and
     * visibility must stay.
     */
    public void onEvent(PayEvent event) {
        posted.add(event);
    }

    /** Hands an Alipay order to the screen as chargeOrder's answer would, and waits for the toast. */
    private String payWithAlipay() throws InterruptedException {
        open();
        // chargeType picks the payment path in onDataSuc; with the Alipay code, the order string
        // below goes to PayTask.
        activity.chargeType = ChargeType.ALIPAY.getDate();
        activity.onDataSuc(PayChanelListActicity.GET_ORDER_INFO,
                new AckBean().setExtramap(Collections.singletonMap("pay", "app_id=1&biz_content={\"out_trade_no\":\"7\"}")));
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // callbacks posted back from the payment run; a null return means no toast appeared in
        // time.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void paidAnswerPostsSuccessAndCloses() throws Exception {
        // PayTask answers this test's order with status 9000, which should count as paid.
        PayTask.answerForTests("9000");
        assertEquals("支付成功", payWithAlipay());
        assertEquals(1, posted.size());
        // Status 1 is paid, 3 pending and 2 failed, as the three payment tests read them.
        assertEquals(1, posted.get(0).getPayStatus());
        assertEquals(ChargeVipListActivty.SUPER_VIP, posted.get(0).getPayType());
        // A paid order closes the screen; a pending one leaves it open.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingAnswerPostsPendingAndStays() throws Exception {
        PayTask.answerForTests("8000");
        assertEquals("支付结果确认中", payWithAlipay());
        assertEquals(3, posted.get(0).getPayStatus());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void unpaidAnswerOfThisHostPostsFailureAndCloses() throws Exception {
        // No answer is set here, so PayTask gives whatever it returns without one, and the screen
        // must treat that as failed.
        assertEquals("支付失败", payWithAlipay());
        assertEquals(2, posted.get(0).getPayStatus());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void partsAreReadWhateverTheirOrderAndContent() {
        // A memo quoting another status does not change the status; the result keeps its braces.
        PayResult result = new PayResult("memo={resultStatus={9000}};result={a=1&sign={x=y}};resultStatus={6001}");
        // Only the top-level resultStatus counts: the 9000 inside memo's braces is ignored and
        // 6001 wins.
        assertEquals("6001", result.getResultStatus());
        // Only the outer pair of braces is stripped, so sign={x=y} stays intact inside the result.
        assertEquals("a=1&sign={x=y}", result.getResult());

        PayResult empty = new PayResult("");
        // An empty string has no parts, so both getters give null rather than an empty string.
        assertNull(empty.getResultStatus());
        assertNull(empty.getResult());
    }
}
