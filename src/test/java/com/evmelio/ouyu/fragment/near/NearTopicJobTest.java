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
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.hl.tf.protocol.ActiveBean;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** The near tab of the main screen: the topic feed (publish oneself, say hi, chat) and the near members. */
@RunWith(RobolectricTestRunner.class)
public class NearTopicJobTest {
    @Rule
    public AppHost host = new AppHost();

    private static int idAt(RecyclerView rv, int position) {
        return ((ActiveBean) adapter(rv).getData().get(position)).getUbb().getId();
    }

    @Test
    public void topicFeedPublishGreetChatAndNearMembers() throws Exception {
        host.startIMService();
        UserResult me = member(host, DeviceUtil.getDeviceId(host.app), 1);
        UserResult b = member(host, "b", 2), c = member(host, "c", 2);
        final int meId = me.getUbd().getUbb().getId(), bId = b.getUbd().getUbb().getId(), cId = c.getUbd().getUbb().getId();
        ByteBuffer pic = ByteBuffer.wrap(new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        edit(host, b, new UserBeanEdit().setPictBytes(Arrays.asList(pic, pic, pic)));
        host.standIn.backend().pushme(new HeadBean().setSessionId(b.getSessionid()));
        host.standIn.backend().pushme(new HeadBean().setSessionId(c.getSessionid()));
        host.standIn.backend().setVipDays(cId, 0, 30);
        host.loginAs(me);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.vp_main);
        pager.setCurrentItem(2);
        final NearPeopleFragment near = (NearPeopleFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        final NearTopicFragment topics = (NearTopicFragment) ((FragmentPagerAdapter) near.vpContent.getAdapter()).getItem(0);
        host.waitFor("the feed", () -> topics.mRecyclerView.getAdapter() != null && adapter(topics.mRecyclerView).getData().size() == 2);
        final RecyclerView rv = topics.mRecyclerView;
        assertEquals(cId, idAt(rv, 0));
        assertEquals(View.GONE, row(rv, 0, R.id.ll_images).getVisibility());
        ViewGroup images = (ViewGroup) row(rv, 1, R.id.ll_images);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(2, images.getChildCount());
        assertEquals(3, ((ViewGroup) images.getChildAt(1)).getChildCount());

        // Publishing oneself puts one on top of the feed, without the say-hi and chat bar.
        near.ivPubTopic.performClick();
        host.waitFor("the feed with me", () -> adapter(rv).getData().size() == 3);
        host.waitFor("the toast", () -> "动态发布成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(meId, idAt(rv, 0));
        assertEquals(View.GONE, row(rv, 0, R.id.ll_op).getVisibility());

        // Say hi to b: the row says it was sent, and no page opens.
        assertEquals("求交往", ((TextView) row(rv, 2, R.id.tv_sayhi)).getText().toString());
        tap(rv, row(rv, 2, R.id.ll_sayhi));
        host.waitFor("the greeting", () -> topics.sayHiDao.hasSayhi(topics.sayHiDao.getSayHi(bId)));
        host.waitFor("the row redrawn", () -> "已发送".equals(((TextView) row(rv, 2, R.id.tv_sayhi)).getText().toString()));
        assertFalse(topics.sayHiDao.hasSayhi(topics.sayHiDao.getSayHi(cId)));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Chat with c opens the conversation, and only that; the row itself opens c's details.
        tap(rv, row(rv, 1, R.id.ll_chat));
        Intent chat = shadowOf(splash).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(IMSessionManager.getSessionId(meId, cId), chat.getStringExtra("sessionId"));
        assertEquals(c.getUbd().getUbb().getName(), chat.getStringExtra("title"));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        row(rv, 1).performClick();
        Intent details = shadowOf(splash).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(cId, details.getIntExtra("memberId", 0));

        // The second tab lists the members near me, with their badges.
        ((CommonNavigator) near.magicIndicator.getNavigator()).getTitleContainer().getChildAt(1).performClick();
        final NearRecommendUserFragment people = (NearRecommendUserFragment) ((FragmentPagerAdapter) near.vpContent.getAdapter()).getItem(1);
        host.waitFor("the near members", () -> adapter(people.mRecyclerView).getData().size() == 2);
        assertEquals(cId, ((com.hl.tf.protocol.UserBeanBase) adapter(people.mRecyclerView).getData().get(0)).getId());
        assertTrue(row(people.mRecyclerView, 0, R.id.bt_diamond).isEnabled());
        assertFalse(row(people.mRecyclerView, 1, R.id.bt_diamond).isEnabled());
        assertFalse(row(people.mRecyclerView, 1, R.id.bt_phone).isEnabled());
    }
}
