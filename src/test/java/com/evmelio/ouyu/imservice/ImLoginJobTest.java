/*
 * Checks that starting the IM service logs the member in through LoginThread, that a password
 * other than the session fails, and that connectivity broadcasts log out and back in. Before each
 * test the instance joins the default EventBus, so onEvent collects every LoginEvent into events,
 * and waitFor polls that list through the host rule. Each test must call logIn first, since it
 * sets the login field the assertions read.
 */
package com.evmelio.ouyu.imservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.event.LoginEvent;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.utils.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * The IM login: LoginThread logs the member in with its session as password; the ack drives LoginEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLoginJobTest {
    @Rule
    public AppHost host = new AppHost();
    /**
     * A concurrent list, because onEvent adds on whichever thread posts the event while the test
     * thread polls contains in waitFor.
     */
    private final List<LoginEvent> events = new CopyOnWriteArrayList<>();
    private IMLoginManager login;

    /**
     * EventBus finds this handler by its onEvent name and LoginEvent parameter, so renaming it
     * stops all collection.
     */
    public void onEvent(LoginEvent event) {
        events.add(event);
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering matters because the default bus is shared; a leftover registration would
        // keep feeding old test instances.
        EventBus.getDefault().unregister(this);
    }

    /** A member registered from this device, logged in to the IM stand-in (password = session unless given). */
    private int logIn(String password) throws Exception {
        // The member is registered with this device's id, so the service's login matches the
        // registration.
        host.loginAs(host.register(DeviceUtil.getDeviceId(host.app), 28, 1));
        if (password != null) {
            // Replacing the stored session makes the password LoginThread sends differ from the
            // one the backend expects.
            UserUtils.setSessionId(host.app, password);
        }
        IMService service = host.startIMService();
        login = service.getImLoginManager();
        login.isLoginThreadNULL();
        // The member id names the per-member database checked later, e.g. id 5 gives im_5.db.
        return UserUtils.getMemberId(host.app);
    }

    private void waitFor(final LoginEvent event) throws Exception {
        host.waitFor(event.name(), () -> events.contains(event));
    }

    @Test
    public void loginAckOpensTheMembersDatabase() throws Exception {
        int id = logIn(null);
        waitFor(LoginEvent.LOGIN_OK);
        // Waits for the static LoginThread.connectFlag to reach 1, so the thread has handled the
        // answer before the assertions run.
        host.waitFor("the answer marked", () -> LoginThread.connectFlag == 1);
        assertTrue(login.isValid());
        // The query makes DBInterface open the member's database, which creates the file asserted
        // next.
        DBInterface.getInstance().getAllSession();
        assertTrue(host.app.getDatabasePath("im_" + id + ".db").exists());
    }

    @Test
    public void wrongPasswordFailsTheLogin() throws Exception {
        logIn("not-the-session");
        waitFor(LoginEvent.LOGIN_AUTH_FAILED);
        host.waitFor("the answer marked", () -> LoginThread.connectFlag == 1);
        assertFalse(login.isValid());
        assertFalse(events.contains(LoginEvent.LOGIN_OK));
    }

    @Test
    public void losingTheNetworkLogsOutAndRegainingItLogsIn() throws Exception {
        logIn(null);
        waitFor(LoginEvent.LOGIN_OK);
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored below.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the connectivity receiver now, so the logout is done before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isValid());
        // Clearing drops the first LOGIN_OK, so the wait below only passes on a new login.
        events.clear();
        shadowOf(cm).setActiveNetworkInfo(network);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(LoginEvent.LOGIN_OK);
        assertTrue(login.isValid());
    }
}
