/*
 * Runs the main screen's index tabs under Robolectric against backend members created by member()
 * and changed by edit(), with startMainScreen() logging in the test's own member. tab() switches
 * the ViewPager and returns the fragment at that index, while adapter(), idAt() and AppHost.row()
 * read RecyclerView rows. The first test pages through 25 other members and refreshes. The second
 * greets members from both tabs, checks the say-hi state in each fragment's sayHiDao, then logs in
 * as a greeted member to find the greeting among its say-hi sessions.
 */
package com.evmelio.ouyu.fragment.index;

import static com.evmelio.ouyu.AppHost.row;
import static com.evmelio.ouyu.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.imservice.LoginThread;
import com.evmelio.ouyu.imservice.db.DBInterface;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.Location;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;
import com.hl.tf.protocol.VideoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

/** The index tabs of the main screen: recommended members, paging, pull to refresh and "say hi". */
@RunWith(RobolectricTestRunner.class)
public class RecommendJobTest {
    @Rule
    public AppHost host = new AppHost();

    private UserResult me;
    private SplashActivity splash;

    /** A member as registration leaves one, with the tag and target the register screens make it pick. */
    public static UserResult member(AppHost host, String imei, int gender) {
        // Registers through the backend with the given device id, tags "2", targets "1", age 24
        // and the given gender; tag code 2 renders as "可爱" in the list.
        return host.standIn.backend().regist(new UserBeanEdit().setHb(new HeadBean().setImei(imei)).setUbd(new UserBeanDetails()
                .setTags("2").setTargets("1").setUbb(new UserBeanBase().setAge(24).setGender(gender))));
    }

    /** An edit a member makes from its own device. */
    public static UserResult edit(AppHost host, UserResult r, UserBeanEdit edit) {
        // Sends the edit under r's session, so it changes r's own member.
        return host.standIn.backend().editUserinfo(edit.setHb(new HeadBean().setSessionId(r.getSessionid())));
    }

    /** A member with a profile video, as the video tab lists them. */
    private UserResult videoMember(String imei) throws Exception {
        UserResult r = member(host, imei, 2);
        byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        byte[] cover = {(byte) 0xff, (byte) 0xd8, 1};
        // Uploading one video with a cover gives the member a profile video, so the video tab
        // lists it.
        edit(host, r, new UserBeanEdit().setVideoList(Collections.singletonList(new VideoBean().setVideoBytes(clip).setPicBytes(cover))));
        return r;
    }

    private void startMainScreen() throws Exception {
        host.startIMService();
        me = member(host, DeviceUtil.getDeviceId(host.app), 1);
        host.loginAs(me);
    }

    private <T> T tab(int index) {
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_main);
        pager.setCurrentItem(index);
        @SuppressWarnings("unchecked")
        T t = (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return t;
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    private static int idAt(RecyclerView rv, int position) {
        // The adapter's data items are UserBeanBase, whose id this returns.
        return ((UserBeanBase) adapter(rv).getData().get(position)).getId();
    }

    @Test
    public void listPagesToTheEndAndPullToRefreshStartsOver() throws Exception {
        startMainScreen();
        // These 25 members get consecutive ids after me's, so they rank newest first.
        for (int i = 0; i < 25; i++) {
            member(host, "m" + i, 2);
        }
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final PraviteDateFragment f = tab(0);
        // The first page holds 20 rows.
        host.waitFor("the first page", () -> f.mRecyclerView.getAdapter() != null && adapter(f.mRecyclerView).getData().size() == 20);
        final RecyclerView rv = f.mRecyclerView;
        // The newest member, id me+25, comes first, and the tag code shows as its label.
        assertEquals(me.getUbd().getUbb().getId() + 25, idAt(rv, 0));
        assertEquals("可爱", ((TextView) row(rv, 0, R.id.tv_tags)).getText().toString());

        // Scrolling to the load-more row asks for the page the server named, a second later.
        row(rv, 20);
        // The next-page request runs one second after the load-more row appears, so the clock is
        // advanced that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        host.waitFor("the second page", () -> adapter(rv).getData().size() == 25);
        // The second page adds 5 rows, ending with me+1, so the list holds 25 rows and never
        // includes me.
        assertEquals(me.getUbd().getUbb().getId() + 1, idAt(rv, 24));
        // Row 25 is the footer, showing "no more data".
        host.waitFor("the end of the list", () -> "没有更多数据".equals(((TextView) row(rv, 25)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Another 1.5 seconds loads nothing more.
        assertEquals(25, adapter(rv).getData().size());
        assertTrue(f.swipeLayout.isEnabled());

        // Pull to refresh replaces the list with the first page again, the newest member on top.
        UserResult newest = member(host, "newest", 2);
        f.swipeLayout.setRefreshing(true);
        // setRefreshing(true) sets the spinner the gesture would; the wait below expects onRefresh
        // to clear it once loaded.
        f.onRefresh();
        host.waitFor("the refreshed list", () -> adapter(rv).getData().size() == 20 && !f.swipeLayout.isRefreshing());
        assertEquals(newest.getUbd().getUbb().getId(), idAt(rv, 0));
    }

    @Test
    public void greetingDisablesTheButtonOnBothIndexTabsAndReachesTheMember() throws Exception {
        startMainScreen();
        UserResult b = videoMember("b");
        UserResult c = videoMember("c");
        // b clears its tags after registering.
        edit(host, b, new UserBeanEdit().setUbd(new UserBeanDetails().setTags("")));
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final PraviteDateFragment f = tab(0);
        // Two rows, newest first: c at 0, b at 1.
        host.waitFor("the list", () -> f.mRecyclerView.getAdapter() != null && adapter(f.mRecyclerView).getData().size() == 2);
        final RecyclerView rv = f.mRecyclerView;
        final int bId = b.getUbd().getUbb().getId(), cId = c.getUbd().getUbb().getId();
        assertEquals(bId, idAt(rv, 1));
        // b has picked no tag: its row is filled all the same.
        assertEquals("24岁", ((TextView) row(rv, 1, R.id.tv_age)).getText().toString());

        tap(rv, row(rv, 1, R.id.begin_date));
        // A successful greeting is recorded in the fragment's sayHiDao, then a "打招呼成功！" toast is
        // shown.
        host.waitFor("the greeting", () -> f.sayHiDao.hasSayhi(f.sayHiDao.getSayHi(bId)));
        host.waitFor("the toast", () -> "打招呼成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Only the greeted row's button is disabled.
        assertFalse(row(rv, 1, R.id.begin_date).isEnabled());
        assertTrue(row(rv, 0, R.id.begin_date).isEnabled());
        assertFalse(f.sayHiDao.hasSayhi(f.sayHiDao.getSayHi(cId)));

        // A tap on the greeted button is no greeting: the row opens the member's details.
        tap(rv, row(rv, 1, R.id.begin_date));
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(bId, details.getIntExtra("memberId", 0));

        // Rows without a distance hide it; d, near me and on top after a refresh, shows it in such a row's view.
        host.client().upLocation(ThriftUtils.getHeadBean(host.app, null), new Location().setLatitude("31.2304").setLongitude("121.4737"));
        UserResult d = member(host, "d", 2);
        // d stands 0.01 degrees of latitude north of me, about 1.1 km. Registered last, d is the
        // newest member and comes first after the refresh.
        host.standIn.backend().upLocation(new HeadBean().setSessionId(d.getSessionid()), new Location().setLatitude("31.2404").setLongitude("121.4737"));
        f.onRefresh();
        host.waitFor("d on top", () -> idAt(rv, 0) == d.getUbd().getUbb().getId());
        assertEquals(View.VISIBLE, row(rv, 0, R.id.tv_user_month).getVisibility());

        // The video tab lists the same members and knows the greeted one.
        final VideoMatchDataFragment v = tab(1);
        host.waitFor("the video list", () -> v.mRecyclerView.getAdapter() != null && adapter(v.mRecyclerView).getData().size() == 2);
        // The video tab reads the same local state, so b's button at row 1 is already disabled.
        assertFalse(row(v.mRecyclerView, 1, R.id.tv_sayhi).isEnabled());
        tap(v.mRecyclerView, row(v.mRecyclerView, 0, R.id.tv_sayhi));
        host.waitFor("the second greeting", () -> v.sayHiDao.hasSayhi(v.sayHiDao.getSayHi(cId)));
        assertFalse(row(v.mRecyclerView, 0, R.id.tv_sayhi).isEnabled());

        // The greeted member, on this device next, finds the greeting among its say-hi sessions.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = splash.getComponentName();
        // Makes the shadow ActivityManager report splash as the top activity of the only running
        // task.
        shadowOf((ActivityManager) splash.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Ends me's session and closes its database before logging in as b on the same device,
        // then reconnects.
        IMLoginManager.getInstance().logoutServer();
        DBInterface.getInstance().close();
        LoginThread.connectFlag = 0;
        host.loginAs(b);
        IMLoginManager.getInstance().loginServerBypw();
        // The session id is derived from b's and me's ids.
        final String session = IMSessionManager.getSessionId(bId, me.getUbd().getUbb().getId());
        final RecentInfo[] found = new RecentInfo[1];
        host.waitFor("the say-hi session", () -> {
            try {
                for (RecentInfo info : IMSayHiSessionManager.getInstance().getAllSayHISession()) {
                    if (info.getSessionId().equals(session)) {
                        found[0] = info;
                    }
                }
            } catch (RuntimeException notOpenYet) {
                return false;
            }
            return found[0] != null;
        });
        assertEquals(me.getUbd().getUbb().getId(), found[0].getPeerId());
        assertEquals(me.getUbd().getUbb().getName(), found[0].getSessionTitle());
        assertNotNull(found[0].getLatestMsg());
        // The session's peer is me, titled with my name, carrying a latest message, and of type 2.
        assertEquals(2, found[0].getType());
    }
}
