/*
 * Runs the real app under Robolectric, end to end. start() can first register through
 * RegisterStep1Activity. It then launches SplashActivity, follows the activity that screen
 * started, and reports the IM login state, the visible texts and a PNG of the window. launch() and
 * follow() take started activities from the application shadow, and each then calls
 * runStartedServices(). That method keeps one controller per service class in services, sends each
 * later start to that controller and connects IMService's binder to bindService. idle() turns the
 * paused main looper between real sleeps so that answers from background threads get posted.
 */
package com.evmelio.ouyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.service.IMService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app as Android would, against the backend stand-in at the configured address (ouyu.backend.url,
 * ouyu.tim.host, ouyu.tim.port): launches SplashActivity, follows the screen it lands in, prints the texts shown and
 * saves the screen to target/screen.png. With -Dstart.user=registered it first registers through the registration
 * screen's gender tile and launches again. Run by name: it is no test of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {
    /**
     * The application shadow keeps the queues of started activities and started services that
     * follow() and runStartedServices() read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service class, so a second start of a class reaches the instance already
     * created; its size also supplies the startId.
     */
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();

    @Test
    public void start() throws Exception {
        // The IM host and port fall back to the defaults given here when the system properties are
        // unset.
        System.out.println("Backend " + Constans.URL + ", IM " + System.getProperty("ouyu.tim.host", "127.0.0.1") + ":"
                + System.getProperty("ouyu.tim.port", "8091"));
        // Drains service starts that were queued before any activity existed.
        runStartedServices();
        // Registration runs only for the exact value "registered"; any other value, or none, skips
        // it.
        if ("registered".equals(System.getProperty("start.user"))) {
            Activity register = launch();
            // A launch that lands anywhere else, for example when the user is already registered,
            // skips the tap.
            if (register instanceof RegisterStep1Activity) {
                register.findViewById(R.id.rv_sex_man).performClick();
                Activity next = null;
                // Polls at most 500 times with about 20 ms of looper work each, roughly 10 s in
                // all; next stays null if no activity was started in that time.
                for (int i = 0; i < 500 && next == null; i++) {
                    idle(20);
                    // follow() reads the application-wide queue, so it returns whichever activity
                    // was started next, not only one started by register.
                    next = follow(register);
                }
                System.out.println(next == null ? "Registration failed" : "Registered; went on to "
                        + next.getClass().getSimpleName());
            }
        }
        Activity shown = launch();
        // Three seconds of looper turns let network answers and IM callbacks land before the state
        // is read.
        idle(3000);
        IMLoginManager im = IMLoginManager.getInstance();
        // Counts as logged in only when the manager has a login thread and also reports itself
        // valid.
        System.out.println("IM " + (im.getLoginThread() != null && im.isValid() ? "logged in" : "not logged in"));
        System.out.println("Screen: " + shown.getClass().getSimpleName());
        View decor = shown.getWindow().getDecorView();
        printTexts(decor);
        // createBitmap throws when the width or height is zero, so this relies on the decor view
        // having been laid out by the setup() calls.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing produces real pixels because of the NATIVE graphics mode on the class.
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // Creates target/ relative to the working directory when it is missing.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        im.logoutServer();
    }

    /** Launches SplashActivity and returns the screen it lands in. */
    private Activity launch() throws Exception {
        // setup() drives the activity through create, start, resume and visible, so the splash's
        // start-up code, including any startActivity or startService, has run on return.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        runStartedServices();
        idle(200);
        Activity next = follow(splash);
        // If the splash starts nothing, the splash itself is the screen returned.
        return next == null ? splash : next;
    }

    /** Starts the activity the given one started, if any. */
    private Activity follow(Activity from) throws Exception {
        // Pops the oldest recorded start, so each intent is handled once.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The intent is passed on so the new activity sees its extras.
        Activity next = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The new activity may have started services while it was being set up.
        runStartedServices();
        return next;
    }

    /** What Android does for the services the app started: runs them, and lets binds reach IMService. */
    private void runStartedServices() throws Exception {
        Intent intent;
        // Loops until the queue is empty, so starts issued from another service's onStartCommand
        // are run in the same call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            ServiceController<?> service = services.get(cls);
            if (service == null) {
                service = Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create();
                services.put(cls, service);
            }
            // The startId is the number of distinct service classes so far: 1 after the first
            // class, 2 once a second appears. Flags are 0.
            service.withIntent(intent).startCommand(0, services.size());
            if (cls == IMService.class) {
                // After this, bindService for IMService connects to this instance's binder. It is
                // registered again on every start of IMService; no other service gets a binding.
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMService.class),
                        service.get().onBind(intent));
            }
        }
    }

    /** Runs the main looper for the given time, letting background answers arrive. */
    private void idle(long millis) throws Exception {
        // The deadline uses wall-clock time; the do-while makes at least one pass even for 0 ms.
        long end = System.currentTimeMillis() + millis;
        do {
            // Runs every task that is due on the paused main looper.
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post results for the next pass.
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Depth-first walk that prints each non-empty TextView, Button and EditText subclasses
     * included. A view that is not shown, or has no visible area on screen, is skipped along with
     * its whole subtree.
     */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
