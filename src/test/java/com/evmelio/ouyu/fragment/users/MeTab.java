package com.evmelio.ouyu.fragment.users;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.UserResult;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen (SplashActivity) opened on its "me" tab for a member registered from this device. */
public final class MeTab {
    public final ActivityController<SplashActivity> controller;
    public final UserInfoFragment fragment;
    public final int id;
    private final AppHost host;

    /** Registers the member of this device, as the start screen's login expects. */
    public static UserResult register(AppHost host, int age, int gender) throws Exception {
        // A head bean made without login carries the device id the start screen logs in with.
        // Registering under it lets that login find this member.
        return host.register(ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).getImei(), age, gender);
    }

    /** Logs the member in, opens the main screen on "me" and waits for its session refresh and profile. */
    public static MeTab open(AppHost host, UserResult me) throws Exception {
        host.loginAs(me);
        return new MeTab(host, me);
    }

    private MeTab(AppHost host, UserResult me) throws Exception {
        this.host = host;
        id = me.getUbd().getUbb().getId();
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // The start screen logs in again. Once it has, the stored session id differs from the one
        // given at registration, so the tab is read only after that.
        host.waitFor("the refreshed session", () -> !me.getSessionid().equals(UserUtils.getSessionId(host.app)));
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.vp_main);
        // Item 4 is the "me" tab; false skips the scroll animation.
        pager.setCurrentItem(4, false);
        fragment = (UserInfoFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(4);
        // tvName is null until the fragment's view exists, and a non-empty name means the profile
        // has loaded.
        host.waitFor("the profile", () -> fragment.tvName != null && fragment.tvName.getText().length() > 0);
    }

    public View view(int id) {
        return fragment.getView().findViewById(id);
    }

    /** Clicks a view of the tab and starts the screen it opened. */
    public <T extends Activity> T click(int id, Class<T> cls) {
        view(id).performClick();
        return next(controller.get(), cls);
    }

    /** Goes back to the tab (pause/resume of the main screen) and waits for the profile reload. */
    public void resume() throws Exception {
        // Cleared first, so the wait below passes only once the reload writes the name again.
        fragment.tvName.setText("");
        controller.pause().resume();
        host.waitFor("the profile reload", () -> fragment.tvName.getText().length() > 0);
    }

    /** Starts the screen the given one opened last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the intent off the queue. If nothing was started it is null, and the next line
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
