/*
 * Checks how a task started with BaseActivity.run passes its answer through BaseThriftAsyncTask to
 * the activity's listener methods. AckActivity's doInBackground hands back its single param or
 * throws it, so each test chooses the answer: a 200 AckBean, a result holding a 400 ack, null, or
 * an exception. In every case exactly one of onDataSuc or onDataFail is expected, followed by
 * onDataFinish with the same task id.
 */
package com.evmelio.ouyu.net.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evmelio.ouyu.base.BaseActivity;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.UserResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * How BaseThriftAsyncTask turns a task's answer into listener calls, driven through a BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseThriftAsyncTaskTest {

    /** Answers each task with its first param, or throws it when it is an exception. */
    public static class AckActivity extends BaseActivity {
        /**
         * Records each listener call in order; delivered keeps the object the last success or
         * failure call received.
         */
        final List<String> calls = new ArrayList<>();
        Object delivered;

        @Override
        public Object doInBackground(int taskId, Object... params) throws Exception {
            // Every run here passes exactly one param.
            if (params[0] instanceof Exception) {
                throw (Exception) params[0];
            }
            return params[0];
        }

        @Override
        public void onDataSuc(int taskId, Object result) {
            calls.add("suc " + taskId);
            delivered = result;
        }

        @Override
        public void onDataFail(int taskId, Object o) {
            calls.add("fail " + taskId);
            delivered = o;
        }

        @Override
        public void onDataFinish(int taskId) {
            calls.add("finish " + taskId);
        }
    }

    private AckActivity activity;

    @Before
    public void setUp() {
        // setup takes the activity through creation to the resumed state before any task runs.
        activity = Robolectric.buildActivity(AckActivity.class).setup().get();
    }

    /** Runs one task and lets its background part and then its main-thread ending run. */
    private void runTask(int taskId, Object param) throws InterruptedException {
        activity.run(taskId, param);
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 10 ms for up to 10 s, idling the main looper so the posted ending runs. It
        // stops at the first recorded call, so the tests rely on onDataFinish arriving in the same
        // idle as the success or failure call.
        while (activity.calls.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void ackBeanWithStatus200ReachesOnDataSuc() throws Exception {
        AckBean ack = new AckBean().setStatus(200);
        runTask(7, ack);
        assertEquals(Arrays.asList("suc 7", "finish 7"), activity.calls);
        assertSame(ack, activity.delivered);
    }

    @Test
    public void resultWithAckStatus400ReachesOnDataFailWithTheAck() throws Exception {
        AckBean ack = new AckBean().setStatus(400).setAckCode("T1001");
        // The ack sits inside a UserResult, and onDataFail is expected to receive the ack itself
        // rather than the result.
        runTask(8, new UserResult().setAck(ack));
        assertEquals(Arrays.asList("fail 8", "finish 8"), activity.calls);
        assertSame(ack, activity.delivered);
    }

    @Test
    public void noAnswerReachesOnDataFail() throws Exception {
        // A null answer counts as a failure, and null is passed on.
        runTask(10, null);
        assertEquals(Arrays.asList("fail 10", "finish 10"), activity.calls);
        assertEquals(null, activity.delivered);
    }

    @Test
    public void exceptionInBackgroundReachesOnDataFailWithItThenFinishes() throws Exception {
        Exception failure = new java.io.IOException("backend down");
        runTask(11, failure);
        assertEquals(Arrays.asList("fail 11", "finish 11"), activity.calls);
        assertSame(failure, activity.delivered);
    }
}
