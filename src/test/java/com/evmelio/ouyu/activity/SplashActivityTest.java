package com.evmelio.ouyu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.fragment.index.PraviteDateFragment;
import com.evmelio.ouyu.fragment.index.VideoMatchDataFragment;
import com.evmelio.ouyu.fragment.message.MessageSessionFragment;
import com.evmelio.ouyu.fragment.near.NearPeopleFragment;
import com.evmelio.ouyu.fragment.users.UserInfoFragment;
import com.evmelio.ouyu.imservice.LoginThread;
import com.evmelio.ouyu.imservice.event.LoginEvent;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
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

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The launcher: registration for a new user; for a logged-in one the session refresh, the reports service, the IM
 * login and the main screen's tabs with the unread count on the message tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public AppHost host = new AppHost();

    private final List<LoginEvent> loginEvents = new ArrayList<>();

    public void onEvent(LoginEvent event) {
        synchronized (loginEvents) {
            loginEvents.add(event);
        }
    }

    @Test
    public void newUserLandsInRegistration() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RegisterStep1Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInUserGetsSessionIMLoginAndMainScreen() throws Exception {
        host.startIMService();
        UserResult me = host.register(ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).getImei(), 25, 1);
        host.loginAs(me);
        EventBus.getDefault().register(this);

        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        host.waitFor("the refreshed session", () -> !me.getSessionid().equals(UserUtils.getSessionId(host.app)));
        host.runStartedService(InitializationService.class);
        host.waitFor("the IM login", () -> {
            synchronized (loginEvents) {
                return loginEvents.contains(LoginEvent.LOGIN_OK);
            }
        });

        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_main);
        assertEquals(5, pager.getAdapter().getCount());
        String[] titles = splash.getResources().getStringArray(R.array.main_tabs);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
        }
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof PraviteDateFragment);

        // Another member greets me; the say-hi session is unread and the message tab counts it.
        UserResult other = host.register("other-device", 23, 2);
        HeadBean hb = ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).setSessionId(other.getSessionid());
        assertEquals(200, host.client().sayhi(new HiBean().setHb(hb)
                .setToName(String.valueOf(me.getUbd().getUbb().getId()))).getStatus());
        EventBus.getDefault().post(new UpdateCountEvent());
        host.waitFor("the unread count on the message tab", () -> {
            EventBus.getDefault().post(new UpdateCountEvent());
            return "消息(1)".contentEquals(pager.getAdapter().getPageTitle(3));
        });
    }
}
