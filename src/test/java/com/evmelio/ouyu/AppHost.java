package com.evmelio.ouyu;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.imservice.LoginThread;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.IServices;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;
import com.hl.tf.standin.StandIn;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Test host: the backend/IM stand-in on free loopback ports, the app's settings pointed at it, and
 * what Android itself would do for the app (run the services it starts, bind IMService).
 */
public class AppHost extends ExternalResource {
    public StandIn standIn;
    public Application app;
    private final List<ServiceController<IMService>> services = new ArrayList<>();

    @Override
    protected void before() throws Throwable {
        standIn = StandIn.start(0, 0);
        Constans.URL = standIn.url();
        System.setProperty("ouyu.tim.host", "127.0.0.1");
        System.setProperty("ouyu.tim.port", String.valueOf(standIn.imPort()));
        app = RuntimeEnvironment.getApplication();
    }

    @Override
    protected void after() {
        IMLoginManager.getInstance().logoutServer();
        for (ServiceController<IMService> service : services) {
            service.destroy();
        }
        DBInterface.getInstance().close();
        // Ends the loop of any login thread still asleep, so it cannot log in to the next test's stand-in.
        LoginThread.connectFlag = 1;
        standIn.stop();
    }

    /** Creates IMService as Android would for startService/bindService, and lets binds reach it. */
    public IMService startIMService() {
        // startCommand(0, 1): no flags, start id 1.
        ServiceController<IMService> controller = Robolectric.buildService(IMService.class).create().startCommand(0, 1);
        services.add(controller);
        // A bind to IMService by component name now gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                controller.get().onBind(null));
        return controller.get();
    }

    /** Runs the next service the app started, if it is of the given class. */
    public <T extends Service> T runStartedService(Class<T> cls) {
        Intent intent;
        // Started services of other classes are taken off the queue and dropped, not run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
            }
        }
        fail(cls.getSimpleName() + " was not started");
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock time, since the main looper is only run by hand here; the sleeps between
        // checks let background threads make progress.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Registers another member with the backend through the app's client, from its own device. */
    public UserResult register(String imei, int age, int gender) throws Exception {
        HeadBean hb = ThriftUtils.getHeadBeanNoNeedLogin(app, null).setImei(imei);
        UserBeanEdit edit = new UserBeanEdit().setHb(hb)
                .setUbd(new UserBeanDetails().setUbb(new UserBeanBase().setAge(age).setGender(gender)));
        return client().regist(edit);
    }

    /** Stores a registered member as the app's logged-in user. */
    public void loginAs(UserResult userResult) {
        UserUtils.setUserInfo(app, userResult.getUbd().getUbb());
        UserUtils.setSessionId(app, userResult.getSessionid());
    }

    /** The row at a position of a list, scrolled into sight. */
    public static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // The 50 ms let the scroll lay out the row. A position that is not laid out gives no view
        // holder, and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static View row(RecyclerView rv, int position, int id) {
        return row(rv, position).findViewById(id);
    }

    /** A finger tap on a list row or a child view of it, as the list's touch listener sees it. */
    public static void tap(RecyclerView rv, View child) {
        Rect r = new Rect();
        child.getDrawingRect(r);
        // Moves the child's bounds into the list's coordinates, so the tap lands on the child's
        // centre as the list dispatches it.
        rv.offsetDescendantRectToMyCoords(child, r);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // The UP comes 40 ms after the DOWN at the same point: a short tap, not a long press or a
        // drag.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public IServices.Iface client() throws Exception {
        return ThriftUtils.getTFInstance().client();
    }
}
