/*
 * Covers two launcher cases. With no registered user, the splash starts registration and finishes.
 * In the logged-in case the test registers and logs in, subscribes to EventBus for LoginEvent, and
 * builds the splash. It then waits in turn for a new session id, the hand-run
 * InitializationService and LOGIN_OK, before checking the five tabs. Then a second member's
 * greeting must show as an unread count on the message tab. Last, tab views are recreated while
 * their fragments live, and each indicator must not duplicate its titles.
 */
package com.evmelio.ouyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evmelio.libraries.widget.magicindicator.MagicIndicator;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.fragment.index.PraviteDateFragment;
import com.evmelio.ouyu.fragment.index.VideoMatchDataFragment;
import com.evmelio.ouyu.fragment.message.MessageSessionFragment;
import com.evmelio.ouyu.fragment.near.NearPeopleFragment;
import com.evmelio.ouyu.fragment.users.UserInfoFragment;
import com.evmelio.ouyu.imservice.event.LoginEvent;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.model.event.UpdateCountEvent;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.service.InitializationService;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.UserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/**
 * The launcher: registration for a new user; for a logged-in one the session refresh, the reports service, the IM
 * login and the main screen's five tabs, with the unread count on the message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Thread-safe list, because onEvent may be called on a different thread from the one polling
     * in waitFor.
     */
    private final List<LoginEvent> loginEvents = new CopyOnWriteArrayList<>();

    /**
     * EventBus 2 finds subscriber methods named onEvent and calls them on the thread that posted.
     */
    public void onEvent(LoginEvent event) {
        loginEvents.add(event);
    }

    @Test
    public void newUserLandsInRegistration() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Taken from the splash's own shadow, so it must be the first activity the splash started.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterStep1Activity.class.getName(), next.getComponent().getClassName());
        // isFinishing is true only if the splash called finish after starting registration.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserGetsSessionIMLoginAndMainScreen() throws Exception {
        // The IM service is running before the splash exists, so the IM login can complete.
        host.startIMService();
        final UserResult me = host.register(ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).getImei(), 25, 1);
        host.loginAs(me);
        // Subscribed before the splash is built, so a LOGIN_OK posted during start-up is not
        // missed.
        EventBus.getDefault().register(this);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Passes once the stored session id differs from the one saved at login.
        host.waitFor("the refreshed session", () -> !me.getSessionid().equals(UserUtils.getSessionId(host.app)));
        // The InitializationService start has to be run by hand, because Robolectric does not run
        // started services itself.
        host.runStartedService(InitializationService.class);
        host.waitFor("the IM login", () -> loginEvents.contains(LoginEvent.LOGIN_OK));
        // Logged in, the splash starts no other activity and stays open as the main screen.
        assertTrue(shadowOf(splash).getNextStartedActivity() == null && !splash.isFinishing());

        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_main);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        String[] titles = {"约会", "视频", "附近", "消息", "我的"};
        Class<?>[] fragments = {PraviteDateFragment.class, VideoMatchDataFragment.class, NearPeopleFragment.class,
                MessageSessionFragment.class, UserInfoFragment.class};
        assertEquals(5, tabs.getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getPageTitle(i));
            assertEquals(fragments[i], tabs.getItem(i).getClass());
            // A non-null view means each tab fragment has already created its view, not only been
            // instantiated.
            assertTrue(fragments[i].getSimpleName(), tabs.getItem(i).getView() != null);
        }

        // Another member greets me while the app is in front: the greeting is unread and the message tab counts it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = splash.getComponentName();
        // ActivityManager now reports the splash as the top task, so the app counts as being in
        // front.
        shadowOf((ActivityManager) splash.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        UserResult other = host.register("other-device", 23, 2);
        // A head bean built as the app builds it, carrying the other member's session id.
        HeadBean hb = ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).setSessionId(other.getSessionid());
        assertEquals(200, host.client().sayhi(new HiBean().setHb(hb)
                .setToName(String.valueOf(me.getUbd().getUbb().getId()))).getStatus());
        // Waits until the say-hi manager holds exactly one unread greeting session.
        host.waitFor("the unread greeting", () -> IMSayHiSessionManager.getInstance().getUnreadSayHiSessionCount() == 1);
        // Posting UpdateCountEvent and idling the looper refreshes the tab titles: one unread
        // greeting gives the title asserted below.
        EventBus.getDefault().post(new UpdateCountEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("消息(1)", tabs.getPageTitle(3).toString());

        // A tab's view made again while its fragment lives, as a pager does past its offscreen limit,
        // keeps two titles and one EventBus registration.
        for (int i = 2; i < 5; i++) {
            // Detaching and attaching destroys and recreates the views of tabs 2 to 4 while the
            // fragment instances stay.
            splash.getSupportFragmentManager().beginTransaction().detach(tabs.getItem(i)).commitNow();
            splash.getSupportFragmentManager().beginTransaction().attach(tabs.getItem(i)).commitNow();
        }
        for (int i = 2; i < 4; i++) {
            MagicIndicator indicator = (MagicIndicator) tabs.getItem(i).getView().findViewById(R.id.magic_indicator);
            // Tabs 2 and 3 each show two indicator titles; after their views are recreated, each
            // title container must still hold exactly 2 children.
            assertEquals(2, ((CommonNavigator) indicator.getNavigator()).getTitleContainer().getChildCount());
        }
        // Unsubscribes so the default bus no longer holds this test instance.
        EventBus.getDefault().unregister(this);
    }
}
