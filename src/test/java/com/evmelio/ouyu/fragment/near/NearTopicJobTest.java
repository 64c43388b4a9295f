/*
 * Drives the main screen's near tab under Robolectric, using the backend and IM service that
 * AppHost provides and members made with RecommendJobTest's member and edit helpers. The first
 * test walks the topic feed and then the near-members list, reading adapter data through idAt and
 * row views through AppHost's row and tap. Rows are bound again after each refresh, so its last
 * assertions check that the image strip, action bar, photo and texts are reset and not carried
 * over from the item a view showed before. The second test makes one page request fail by changing
 * Constans.URL, and restores it before the retry tap.
 */
package com.evmelio.ouyu.fragment.near;

import static com.evmelio.ouyu.fragment.index.RecommendJobTest.adapter;
import static com.evmelio.ouyu.fragment.index.RecommendJobTest.edit;
import static com.evmelio.ouyu.fragment.index.RecommendJobTest.member;
import static com.evmelio.ouyu.AppHost.row;
import static com.evmelio.ouyu.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.hl.tf.protocol.ActiveBean;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;

/** The near tab of the main screen: the topic feed (publish oneself, say hi, chat) and the near members. */
@RunWith(RobolectricTestRunner.class)
public class NearTopicJobTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own host, backend and
     * app.
     */
    @Rule
    public AppHost host = new AppHost();

    /**
     * Feed items are ActiveBean and getUbb is the publishing member, so the tests use this id to
     * tell whose post sits at a position.
     */
    private static int idAt(RecyclerView rv, int position) {
        return ((ActiveBean) adapter(rv).getData().get(position)).getUbb().getId();
    }

    @Test
    public void topicFeedPublishGreetChatAndNearMembers() throws Exception {
        host.startIMService();
        UserResult me = member(host, DeviceUtil.getDeviceId(host.app), 1);
        UserResult b = member(host, "b", 2), c = member(host, "c", 2);
        final int meId = me.getUbd().getUbb().getId(), bId = b.getUbd().getUbb().getId(), cId = c.getUbd().getUbb().getId();
        // A three-byte buffer used as picture content: b gets three copies so its post shows three
        // pictures, and c gets one as its head image.
        ByteBuffer pic = ByteBuffer.wrap(new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        edit(host, b, new UserBeanEdit().setPictBytes(Arrays.asList(pic, pic, pic)));
        // Each pushme with a member's session publishes a post for that member. c publishes after
        // b, so the feed opens with c at position 0 and b at 1.
        host.standIn.backend().pushme(new HeadBean().setSessionId(b.getSessionid()));
        host.standIn.backend().pushme(new HeadBean().setSessionId(c.getSessionid()));
        // Days in the last argument light the diamond badge (see UserInfoJobTest), which is why
        // c's diamond button is enabled in the near list and b's is not.
        host.standIn.backend().setVipDays(cId, 0, 30);
        // c has a photo and a summary, which cards made again for others must not keep.
        edit(host, c, new UserBeanEdit().setHeadImageBytes(pic).setUbd(new UserBeanDetails().setIntro("常来")));
        host.loginAs(me);

        // SplashActivity holds the main ViewPager, and item 2 is the near tab. Its own pager holds
        // the topic feed at 0 and the near members at 1.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_main);
        pager.setCurrentItem(2);
        final NearPeopleFragment near = (NearPeopleFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        final NearTopicFragment topics = (NearTopicFragment) ((FragmentPagerAdapter) near.vpContent.getAdapter()).getItem(0);
        // Waits for the adapter to be attached and to hold exactly b's and c's posts, since only
        // those two have published so far.
        host.waitFor("the feed", () -> topics.mRecyclerView.getAdapter() != null && adapter(topics.mRecyclerView).getData().size() == 2);
        final RecyclerView rv = topics.mRecyclerView;
        assertEquals(cId, idAt(rv, 0));
        // c's post has no pictures, so its image strip is hidden.
        assertEquals(View.GONE, row(rv, 0, R.id.ll_images).getVisibility());
        ViewGroup images = (ViewGroup) row(rv, 1, R.id.ll_images);
        assertEquals(View.VISIBLE, images.getVisibility());
        // Three pictures: the first one large, the other two in a row beneath it.
        assertEquals(2, images.getChildCount());
        assertEquals(2, ((ViewGroup) images.getChildAt(1)).getChildCount());

        // Publishing oneself puts one on top of the feed, without the say-hi and chat bar.
        near.ivPubTopic.performClick();
        // The feed grows from 2 to 3 posts once my post is in.
        host.waitFor("the feed with me", () -> adapter(rv).getData().size() == 3);
        host.waitFor("the toast", () -> "动态发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(meId, idAt(rv, 0));
        assertEquals(View.GONE, row(rv, 0, R.id.ll_op).getVisibility());

        // Say hi to b: the row says it was sent, and no page opens.
        assertEquals("求交往", ((TextView) row(rv, 2, R.id.tv_sayhi)).getText().toString());
        tap(rv, row(rv, 2, R.id.ll_sayhi));
        // The greeting counts as sent once the say-hi DAO holds a record for b's id.
        host.waitFor("the greeting", () -> topics.sayHiDao.hasSayhi(topics.sayHiDao.getSayHi(bId)));
        host.waitFor("the row redrawn", () -> "已发送".equals(((TextView) row(rv, 2, R.id.tv_sayhi)).getText().toString()));
        // Only b was greeted; c's row keeps no record.
        assertFalse(topics.sayHiDao.hasSayhi(topics.sayHiDao.getSayHi(cId)));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Chat with c opens the conversation, and only that; the row itself opens c's details.
        tap(rv, row(rv, 1, R.id.ll_chat));
        // The chat tap queues exactly one activity: MessageActivity with the session key built
        // from my id and c's, and c's name as the title.
        Intent chat = shadowOf(splash).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(IMSessionManager.getSessionId(meId, cId), chat.getStringExtra("sessionId"));
        assertEquals(c.getUbd().getUbb().getName(), chat.getStringExtra("title"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // A click on the row itself, outside the chat bar, queues UserDetailsActivity with c's id
        // as memberId.
        row(rv, 1).performClick();
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(cId, details.getIntExtra("memberId", 0));

        // b publishes again: the view that showed my post now shows b's, with the bar.
        host.standIn.backend().pushme(new HeadBean().setSessionId(b.getSessionid()));
        // The refresh reloads the feed, and b's new post comes first, so the order becomes b, me,
        // c.
        topics.onRefresh();
        host.waitFor("b on top", () -> idAt(rv, 0) == bId);
        // Row 0 shows b's post in the view that held mine, so the bar has to be made visible
        // again; row 1, now my post, still hides it.
        assertEquals(View.VISIBLE, row(rv, 0, R.id.ll_op).getVisibility());
        assertEquals(View.GONE, row(rv, 1, R.id.ll_op).getVisibility());

        // The second tab lists the members near me, with their badges; b has picked no tag.
        edit(host, b, new UserBeanEdit().setUbd(new UserBeanDetails().setTags("")));
        ((CommonNavigator) near.magicIndicator.getNavigator()).getTitleContainer().getChildAt(1).performClick();
        final NearRecommendUserFragment people = (NearRecommendUserFragment) ((FragmentPagerAdapter) near.vpContent.getAdapter()).getItem(1);
        host.waitFor("the near members", () -> adapter(people.mRecyclerView).getData().size() == 2);
        assertEquals(cId, ((com.hl.tf.protocol.UserBeanBase) adapter(people.mRecyclerView).getData().get(0)).getId());
        // c's diamond button is enabled by its VIP days, and b has no VIP days, so both of b's
        // badge buttons stay disabled.
        assertTrue(row(people.mRecyclerView, 0, R.id.bt_diamond).isEnabled());
        assertFalse(row(people.mRecyclerView, 1, R.id.bt_diamond).isEnabled());
        assertFalse(row(people.mRecyclerView, 1, R.id.bt_phone).isEnabled());
        assertEquals("", ((TextView) row(people.mRecyclerView, 1, R.id.tv_tags)).getText().toString());
        final ImageView photo = (ImageView) row(people.mRecyclerView, 0, R.id.iv_photo);
        // Waits because the photo is loaded after the row is bound; c's head image ends on the
        // default portrait resource.
        host.waitFor("c's photo", () -> shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.head_protrait_defult);
        assertEquals("常来", ((TextView) row(people.mRecyclerView, 0, R.id.tv_summer)).getText().toString());
        // c kept the tag text it was created with, while b's tags were set to an empty string.
        assertEquals("可爱", ((TextView) row(people.mRecyclerView, 0, R.id.tv_tags)).getText().toString());

        // e joins with no photo, summary or tag: its card on top, in the view that showed c's, shows none.
        final int eId = edit(host, member(host, "e", 2), new UserBeanEdit().setUbd(new UserBeanDetails().setTags(""))).getUbd().getUbb().getId();
        // e is the newest member, so after this refresh it heads the list at position 0.
        people.onRefresh();
        host.waitFor("e on top", () -> ((com.hl.tf.protocol.UserBeanBase) adapter(people.mRecyclerView).getData().get(0)).getId() == eId);
        View card = row(people.mRecyclerView, 0);
        assertEquals("", ((TextView) card.findViewById(R.id.tv_summer)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.tv_tags)).getText().toString());
        // With no photo, e's card shows the large placeholder, not the default portrait that c's
        // row had in the same view.
        assertEquals(R.drawable.ic_default_big_temp_image, shadowOf(((ImageView) card.findViewById(R.id.iv_photo)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nearMembersPageThatFailsIsAskedForAgainByATapOnItsRow() throws Exception {
        host.startIMService();
        host.loginAs(member(host, DeviceUtil.getDeviceId(host.app), 1));
        // 25 other members, so the list needs more than the first page of 20.
        for (int i = 0; i < 25; i++) {
            member(host, "m" + i, 2);
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_main);
        pager.setCurrentItem(2);
        NearPeopleFragment near = (NearPeopleFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        ((CommonNavigator) near.magicIndicator.getNavigator()).getTitleContainer().getChildAt(1).performClick();
        final NearRecommendUserFragment people = (NearRecommendUserFragment) ((FragmentPagerAdapter) near.vpContent.getAdapter()).getItem(1);
        // Waits for the first page only: 20 of the 25 members.
        host.waitFor("the first page", () -> people.mRecyclerView.getAdapter() != null && adapter(people.mRecyclerView).getData().size() == 20);
        final RecyclerView rv = people.mRecyclerView;

        // The next page fails: the load-more row says so, and a tap on it asks again.
        String backend = Constans.URL;
        // Changing the backend URL's path makes the request for the next page fail.
        Constans.URL = backend.replace("/ouyu", "/gone");
        // Binding position 20, the load-more row after the 20 members, starts the request for the
        // next page.
        row(rv, 20);
        // Moves the main looper on by one second so the failed request's callbacks run before the
        // wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        host.waitFor("the failed page", () -> "加载失败，点击重试".equals(((TextView) row(rv, 20)).getText().toString()));
        // The URL is restored before the tap, so the retry reaches the backend.
        Constans.URL = backend;
        row(rv, 20).performClick();
        row(rv, 20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The retry brings the remaining 5 members, giving 20 + 5 = 25.
        host.waitFor("the second page", () -> adapter(rv).getData().size() == 25);
    }
}
