/*
 * Exercises the list screens opened from the me tab: the album grid into the library's image
 * viewer, the visitor list, and the following and followers pages of one pager. Members, visits
 * and follows are set up through the client, or through the backend acting as a member via as,
 * before the screen opens from MeTab. Lists load asynchronously, so tests wait for row counts. A
 * first page holds 20 rows plus one load-more row, and loadAll scrolls to that row to fetch the
 * rest. Touches are real MotionEvents on a row, so taps and long presses go through the list's own
 * touch handling.
 */
package com.evmelio.ouyu.activity.users;

import static com.evmelio.ouyu.fragment.index.RecommendJobTest.adapter;
import static com.evmelio.ouyu.fragment.index.RecommendJobTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.charge.PayEvent;
import com.evmelio.ouyu.fragment.users.MeTab;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.hl.tf.protocol.AttentionReq;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;

import de.greenrobot.event.EventBus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import me.nereo.multi_image_selector.view.imageviewer.ImageViewActivity;

/** The lists of the "me" tab: the album into the image viewer, the visitors, and following/followers, paged by 20. */
@RunWith(RobolectricTestRunner.class)
public class UsersListsJobTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Builds a head bean without the stored login and sets the member's session id on it, so calls
     * made with it act as that member.
     */
    private HeadBean as(UserResult member) {
        return ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).setSessionId(member.getSessionid());
    }

    private int id(UserResult member) {
        return member.getUbd().getUbb().getId();
    }

    /**
     * Waits for the adapter count, then advances the main looper 100 ms so posted work such as
     * layout runs before rows are read by position.
     */
    private void waitForRows(final RecyclerView list, final int rows) throws Exception {
        host.waitFor(rows + " rows", () -> list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Scrolls a list that shows a first page of 20 to its end, until it holds all its rows and no load-more row. */
    private void loadAll(RecyclerView list, int rows) throws Exception {
        // 21 is the first page of 20 plus its load-more row; scrolling to position 20 brings that
        // row into view, which fetches the next page.
        waitForRows(list, 21);
        list.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitForRows(list, rows);
        // The adapter count equals the data size, so no load-more row is left after the last page.
        assertEquals(rows, adapter(list).getData().size());
    }

    private String name(RecyclerView list, int position) {
        // Reads the name of a laid-out row; findViewByPosition gives null for a row not on screen,
        // so only visible positions work.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_name)).getText().toString();
    }

    private static View page(ViewPager pager, int position) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** A finger on a row of the list: a tap, or held down for a long press. */
    private void touch(RecyclerView list, int position, boolean hold) {
        View row = list.getLayoutManager().findViewByPosition(position);
        // Touches the centre of the row, in the list's coordinates, since the row's bounds are
        // relative to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold) {
            // Holding for a second passes the platform's long-press timeout before the up event
            // arrives.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The up keeps the down time of the gesture and carries the current time, so both events
        // form one touch.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumOpensIntoImageViewer() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 25, 1));
        List<ByteBuffer> pics = Arrays.asList(ByteBuffer.wrap(new byte[]{1}), ByteBuffer.wrap(new byte[]{2}));
        // Two pictures saved for me with the logged-in head bean, so the album shows two cells.
        host.client().editUserinfo(new UserBeanEdit().setHb(ThriftUtils.getHeadBean(host.app, null)).setPictBytes(pics));

        UserPhotoListActivity album = tab.click(R.id.rl_take_photo, UserPhotoListActivity.class);
        assertEquals("我的相册", ((TextView) album.findViewById(R.id.tv_center)).getText().toString());
        RecyclerView grid = (RecyclerView) album.findViewById(R.id.rv_list);
        waitForRows(grid, 2);
        // Tapping the second cell opens the viewer at index 1 with every picture URL, served by
        // the local backend.
        touch(grid, 1, false);

        Intent open = shadowOf(album).getNextStartedActivity();
        List<String> urls = open.getStringArrayListExtra("image_list");
        assertEquals(2, urls.size());
        assertTrue(urls.get(1).startsWith("http://127.0.0.1:"));
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
        // The counter shows the one-based page over the total: index 1 of 2 reads 2/2, index 0
        // reads 1/2.
        assertEquals("2/2", ((TextView) viewer.findViewById(me.nereo.multi_image_selector.R.id.mis_tv_num)).getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(me.nereo.multi_image_selector.R.id.mis_imagebrowser_svp_pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) viewer.findViewById(me.nereo.multi_image_selector.R.id.mis_tv_num)).getText().toString());
        // A tap on a page closes the viewer.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void visitorsPagedBehindTheVipCover() throws Exception {
        UserResult me = MeTab.register(host, 25, 1);
        for (int i = 0; i < 22; i++) {
            // Each of 22 members visits me by loading my details through the backend as
            // themselves.
            host.standIn.backend().userinfo(as(member(host, "v" + i, 2)), id(me));
        }
        // The short sleep gives the last visit a later time than the other 22, so visitor is
        // listed first.
        Thread.sleep(5);
        UserResult visitor = host.register("visitor", 22, 2);
        host.client().userinfo(as(visitor), id(me));
        MeTab tab = MeTab.open(host, me);

        VisitorListActivity visitors = tab.click(R.id.rl_who_look_me, VisitorListActivity.class);
        waitForRows(visitors.rvList, 21);
        assertEquals(visitor.getUbd().getUbb().getName(), name(visitors.rvList, 0));
        // 22 visits plus the last visitor make 23 rows: a first page of 20 and a second of 3.
        loadAll(visitors.rvList, 23);
        // me has no VIP days, so the list is covered, and the cover's button opens the plans at
        // super VIP.
        assertEquals(View.VISIBLE, visitors.rvBg.getVisibility());
        visitors.btGetVip.performClick();
        Intent buy = shadowOf(visitors).getNextStartedActivity();
        assertEquals(ChargeVipListActivty.class.getName(), buy.getComponent().getClassName());
        assertEquals(ChargeVipListActivty.SUPER_VIP, buy.getIntExtra("type", 0));
        PayEvent paid = new PayEvent();
        paid.setPayType(ChargeVipListActivty.SUPER_VIP);
        paid.setPayStatus(1);
        // A paid super VIP event posted on EventBus removes the cover; it is checked straight
        // after post, with no looper idle.
        EventBus.getDefault().post(paid);
        assertEquals(View.GONE, visitors.rvBg.getVisibility());
    }

    @Test
    public void followingListedAndUnfollowed() throws Exception {
        UserResult me = MeTab.register(host, 25, 1);
        UserResult b = host.register("b", 22, 2), c = host.register("c", 23, 2);
        // me follows b and then c, and b follows me, so following holds c and b while followers
        // holds only b.
        host.client().attention(as(me), id(b), 1);
        host.client().attention(as(me), id(c), 1);
        host.client().attention(as(b), id(me), 1);
        // c's city lies in a province the area table lacks: the row shows the age alone.
        host.client().editUserinfo(new UserBeanEdit().setHb(as(c)).setUbd(new UserBeanDetails()
                .setUbb(new UserBeanBase().setProvince(99).setCity(9901))));
        // Gives me VIP days, so neither page is covered.
        host.standIn.backend().setVipDays(id(me), 0, 30);
        MeTab tab = MeTab.open(host, me);

        UserAttentionAndBeAttentionListActivity lists = tab.click(R.id.rl_who_like_me, UserAttentionAndBeAttentionListActivity.class);
        ViewPager pager = (ViewPager) lists.findViewById(R.id.vp_content);
        RecyclerView following = (RecyclerView) page(pager, 0).findViewById(R.id.rv_list);
        waitForRows(following, 2);
        // c, followed last, comes first.
        assertEquals(c.getUbd().getUbb().getName(), name(following, 0));
        // The row text is the age then the area; with no area found it is "23岁" followed by two
        // spaces.
        assertEquals("23岁  ", ((TextView) AppHost.row(following, 0, R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, page(pager, 0).findViewById(R.id.rv_bg).getVisibility());

        // A long press on a following row asks to unfollow; confirming removes c from the list and
        // from the server's following list.
        touch(following, 0, true);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForRows(following, 1);
        assertEquals(b.getUbd().getUbb().getName(), name(following, 0));
        List<UserBeanBase> left = host.client().attentionlist(new AttentionReq().setHb(as(me)).setAtype(1)).getUserlist();
        assertEquals(1, left.size());
        assertEquals(id(b), left.get(0).getId());

        // The followers tab loads when shown; with super VIP it is not covered, and a long press offers nothing.
        pager.setCurrentItem(1, false);
        View followersPage = page(pager, 1);
        RecyclerView followers = (RecyclerView) followersPage.findViewById(R.id.rv_list);
        waitForRows(followers, 1);
        assertEquals(b.getUbd().getUbb().getName(), name(followers, 0));
        assertEquals(View.GONE, followersPage.findViewById(R.id.rv_bg).getVisibility());
        Dialog before = ShadowDialog.getLatestDialog();
        touch(followers, 0, true);
        // No new dialog appears after a long press on a follower.
        assertTrue(before == ShadowDialog.getLatestDialog());

        // The page's view made again while its fragment lives keeps the one EventBus registration.
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // Detach drops the fragment's view while the fragment stays in the manager, and attach
        // builds that view again.
        lists.getSupportFragmentManager().beginTransaction().detach(first).commitNow();
        lists.getSupportFragmentManager().beginTransaction().attach(first).commitNow();
        assertTrue(EventBus.getDefault().isRegistered(first));
    }

    @Test
    public void followersPagedAndCoveredWithoutSuperVip() throws Exception {
        UserResult me = MeTab.register(host, 25, 1);
        // 23 members follow me, so the followers page needs two pages.
        for (int i = 0; i < 23; i++) {
            host.standIn.backend().attention(as(member(host, "f" + i, 2)), id(me), 1);
        }
        MeTab tab = MeTab.open(host, me);

        UserAttentionAndBeAttentionListActivity lists = tab.click(R.id.rl_who_like_me, UserAttentionAndBeAttentionListActivity.class);
        ViewPager pager = (ViewPager) lists.findViewById(R.id.vp_content);
        pager.setCurrentItem(1, false);
        View followersPage = page(pager, 1);
        loadAll((RecyclerView) followersPage.findViewById(R.id.rv_list), 23);
        // me has no VIP days, so the followers page is covered.
        assertEquals(View.VISIBLE, followersPage.findViewById(R.id.rv_bg).getVisibility());
    }
}
