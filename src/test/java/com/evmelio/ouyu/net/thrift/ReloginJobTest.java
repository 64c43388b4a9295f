/*
 * Drives a profile edit on RegisterStep2Activity while the stored session is "expired", so
 * BaseThriftAsyncTask has to log in again with the device id. When the device matches the
 * registration, a new session and the backend's user info are stored. When it does not, a toast
 * appears, the screen finishes, RegisterStep1Activity starts next, and the old session stays.
 */
package com.evmelio.ouyu.net.thrift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.activity.login.RegisterStep2Activity;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.UserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A call answered T1003 (session expired) makes BaseThriftAsyncTask log in again by the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ReloginJobTest {
    @Rule
    public AppHost host = new AppHost();

    /** Stores a member registered from the given device with a session the backend no longer knows, then
     * answers a profile question, which sends editUserinfo. */
    private RegisterStep2Activity callWithExpiredSession(String imei) throws Exception {
        UserResult member = host.register(imei, 30, 1);
        host.loginAs(member);
        // The stored name is set to "old name" on a deep copy, so the name check below can only
        // pass if the re-login wrote the user info back.
        UserUtils.setUserInfo(host.app, member.getUbd().getUbb().deepCopy().setName("old name"));
        UserUtils.setSessionId(host.app, "expired");
        RegisterStep2Activity screen = Robolectric.buildActivity(RegisterStep2Activity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_info1);
        // Clicking the first row of lv_info1 starts the call.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return screen;
    }

    @Test
    public void expiredSessionIsRenewedWithTheUserInfo() throws Exception {
        callWithExpiredSession(DeviceUtil.getDeviceId(host.app));
        // Polls until the stored session differs from "expired".
        host.waitFor("a new session", () -> !"expired".equals(UserUtils.getSessionId(host.app)));
        int id = UserUtils.getMemberId(host.app);
        assertEquals("用户" + id, UserUtils.getUserName(host.app));
        // The renewed session is accepted: a userinfo call built from the stored head answers 200.
        assertEquals(200, host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), id).getAck().getStatus());
    }

    @Test
    public void unknownDeviceIsSentBackToRegistration() throws Exception {
        // A device id other than the registration's, so the re-login finds no member.
        RegisterStep2Activity screen = callWithExpiredSession("another-device");
        host.waitFor("the toast", () -> "用户未注册，请注册！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(RegisterStep1Activity.class.getName(), next.getComponent().getClassName());
        // The failed re-login leaves the session as it was.
        assertEquals("expired", UserUtils.getSessionId(host.app));
    }
}
