/*
 * Sets up a logged-in member and a second member through AppHost. It builds each listed activity
 * with its extras and gathers the fragment trees of the splash and of a follow list hosted in a
 * plain FragmentActivity. It then reads ButterKnife's private BINDINGS cache to check which of
 * those objects were bound, and by their own generated binding. Last, each adapter inflates and
 * binds a single row into a throwaway RecyclerView, and the row's named view must exist, with its
 * text checked where a value is given.
 */
package com.evmelio.ouyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.ouyu.activity.SplashActivity;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.charge.PayChanelListActicity;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.activity.login.RegisterStep2Activity;
import com.evmelio.ouyu.activity.setting.AboutMeActivity;
import com.evmelio.ouyu.activity.setting.FeedBackActivity;
import com.evmelio.ouyu.activity.setting.ReportActivity;
import com.evmelio.ouyu.activity.users.UserAttentionAndBeAttentionListActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.activity.users.VerfityListActivity;
import com.evmelio.ouyu.activity.users.VerfityMoblieActivity;
import com.evmelio.ouyu.activity.users.VisitorListActivity;
import com.evmelio.ouyu.activity.video.LocalVideoListActivity;
import com.evmelio.ouyu.activity.video.VideoPreViewActivity;
import com.evmelio.ouyu.activity.video.VideoRecordActivity;
import com.evmelio.ouyu.adapter.charge.ChargeListAdapter;
import com.evmelio.ouyu.adapter.index.VideoLoveAdapter;
import com.evmelio.ouyu.adapter.message.ChatSessionAdapter;
import com.evmelio.ouyu.adapter.message.SayHiSessionAdapter;
import com.evmelio.ouyu.adapter.near.NearRecommendUserListAdapter;
import com.evmelio.ouyu.adapter.users.AttentionUsersAdapter;
import com.evmelio.ouyu.adapter.users.UserPhotoAdapter;
import com.evmelio.ouyu.adapter.users.VisitorItemAdapter;
import com.evmelio.ouyu.adapter.video.VideoItemAdapter;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.fragment.users.AttentionListFragment;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.model.VideoInfo;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.hl.tf.protocol.ChargeBean;
import com.hl.tf.protocol.PicBean;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserResult;
import com.hl.tf.protocol.VisitUserBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import me.nereo.multi_image_selector.view.imageviewer.ImageViewActivity;

/**
 * Every screen of the first commit inflates through its own onCreate with its ButterKnife views bound (a missing
 * id or a wrong view type throws in the binding), and the adapters' rows bind one item each.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensInflateTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void everyScreenInflatesWithItsViewsBound() throws Exception {
        // Started first so that the chat adapters below can be handed the running IMService.
        IMService imService = host.startIMService();
        // My member is registered under the IMEI that the app's own no-login head bean carries,
        // then logged in, so the screens below act for this member.
        UserResult me = host.register(ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).getImei(), 25, 1);
        host.loginAs(me);
        // The second member supplies the memberId extras and the row data with someone other than
        // me.
        int other = host.register("other-device", 23, 2).getUbd().getUbb().getId();

        VideoInfo video = new VideoInfo();
        video.setPath("/sdcard/v.mp4");
        // Each entry is an activity class followed by key and value pairs. PayChanelListActicity,
        // for example, has two pairs, so its entry has length 5 and the loop reads indexes 1 to 4.
        Object[][] screens = {
                {SplashActivity.class}, {RegisterStep1Activity.class}, {RegisterStep2Activity.class},
                {ChargeVipListActivty.class, "type", ChargeVipListActivty.SUPER_VIP},
                {PayChanelListActicity.class, "chargeBean", new ChargeBean().setId(201).setChargeName("1个月").setPrices(5000),
                        "vipType", ChargeVipListActivty.SUPER_VIP},
                {AboutMeActivity.class}, {FeedBackActivity.class}, {ReportActivity.class, "memberId", other},
                {UserDetailsActivity.class, "memberId", other}, {VerfityListActivity.class}, {VerfityMoblieActivity.class},
                {VisitorListActivity.class}, {LocalVideoListActivity.class}, {VideoPreViewActivity.class, "video", video},
                {VideoRecordActivity.class},
                {ImageViewActivity.class, "image_list", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png")), "pos", 0}};
        List<Object> bound = new ArrayList<>();
        for (Object[] screen : screens) {
            Intent intent = new Intent(host.app, (Class<?>) screen[0]);
            // Steps two at a time from index 1, so every entry must have odd length.
            for (int i = 1; i < screen.length; i += 2) {
                put(intent, (String) screen[i], screen[i + 1]);
            }
            bound.add(Robolectric.buildActivity((Class<? extends android.app.Activity>) screen[0], intent).setup().get());
        }
        // The main screen's tabs, their own tabs, and the follow list in a plain FragmentActivity.
        FragmentActivity plain = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment and creates its view at once, before collect() reads the
        // manager.
        plain.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                AttentionListFragment.getInstance(UserAttentionAndBeAttentionListActivity.BE_ATTION_TYPE)).commitNow();
        // Index 0 is the SplashActivity, the first entry; its fragment tree holds the main
        // screen's tabs.
        collect(((FragmentActivity) bound.get(0)).getSupportFragmentManager().getFragments(), bound);
        collect(plain.getSupportFragmentManager().getFragments(), bound);

        // BINDINGS maps each class ButterKnife has looked up to its binding constructor. A class
        // looked up with no generated binding maps to null and is skipped below.
        Field f = ButterKnife.class.getDeclaredField("BINDINGS");
        f.setAccessible(true);
        Map<Class<?>, Constructor<?>> bindings = (Map<Class<?>, Constructor<?>>) f.get(null);
        List<String> names = new ArrayList<>();
        for (Object o : bound) {
            Constructor<?> binding = bindings.get(o.getClass());
            if (binding != null) {
                // The constructor must come from the class's own binding, not a superclass's:
                // AboutMeActivity must map to AboutMeActivity_ViewBinding.
                assertEquals(o.getClass().getName() + "_ViewBinding", binding.getDeclaringClass().getName());
                // Names are added per bound instance, so a class bound twice would appear twice in
                // the list.
                names.add(o.getClass().getSimpleName());
            }
        }
        // Sorting makes the check independent of the order in which screens and fragments were
        // built.
        Collections.sort(names);
        // SplashActivity and ImageViewActivity are built but have no entry here, so a class
        // gaining or losing a binding changes this expected list.
        assertEquals("[AboutMeActivity, AttentionListFragment, ChargeVipListActivty, ChatSessionListFragment, "
                + "FeedBackActivity, LocalVideoListActivity, MessageSessionFragment, NearPeopleFragment, "
                + "NearRecommendUserFragment, NearTopicFragment, PayChanelListActicity, PraviteDateFragment, "
                + "RegisterStep1Activity, RegisterStep2Activity, ReportActivity, SayHiSessionListFragment, "
                + "UserDetailsActivity, UserInfoFragment, VerfityListActivity, VerfityMoblieActivity, "
                + "VideoMatchDataFragment, VideoPreViewActivity, VideoRecordActivity, VisitorListActivity]", names.toString());

        // One bound row per adapter: the row layout has each id the adapter fills, with the type it casts to.
        UserBeanBase user = new UserBeanBase().setId(other).setName("小美").setAge(23).setGender(2).setTags("1")
                .setTargets("1").setConstellation(1).setIncome(1).setProvince(0).setCity(0);
        // The second argument is the session key, built as my id, a colon and the other id, for
        // example "5:6".
        RecentInfo session = new RecentInfo(1, me.getUbd().getUbb().getId() + ":" + other, 1, 1, "hi", 0, 0, 1, 3,
                "小美", "", other);
        session.setType(1);
        ChatSessionAdapter chat = new ChatSessionAdapter(Collections.singletonList(session));
        chat.setImService(imService);
        SayHiSessionAdapter sayHi = new SayHiSessionAdapter(Collections.singletonList(session));
        sayHi.setImService(imService);
        sayHi.setSayHiDao(new SayHiDao(host.app));
        // This adapter takes its row layout as an argument; the others choose their own.
        VideoLoveAdapter love = new VideoLoveAdapter(R.layout.item_video_info_list, Collections.singletonList(user));
        love.setSayHiDao(new SayHiDao(host.app));
        // Each entry holds the adapter, the view id it fills and the expected text, or null to
        // check only that the view exists. For example, ChargeListAdapter turns price 5000 into
        // "￥50.0", and the attention row shows age 23 followed by its suffix and two spaces.
        Object[][] rows = {
                {new ChargeListAdapter(Collections.singletonList(new ChargeBean().setChargeName("1个月").setChargeDesc("30天")
                        .setPrices(5000).setIshot(1))), R.id.tv_price, "￥50.0"},
                {new NearRecommendUserListAdapter(Collections.singletonList(user)), R.id.tv_name, "小美"},
                {love, R.id.tv_name, "小美"},
                {new AttentionUsersAdapter(Collections.singletonList(user), new BlurringView(plain)), R.id.tv_content, "23岁  "},
                {new VisitorItemAdapter(Collections.singletonList(new VisitUserBean().setUbb(user).setTime("10:00")),
                        new BlurringView(plain)), R.id.tv_time, "10:00"},
                {chat, R.id.bdv_count, "3"},
                {sayHi, R.id.tv_opeartion, "打招呼"},
                {new VideoItemAdapter(Collections.singletonList(video)), R.id.tv_time, null},
                {new UserPhotoAdapter(Collections.singletonList(new PicBean().setUrl("")), 1), R.id.iv_photo, null}};
        for (Object[] row : rows) {
            BaseQuickAdapter<?, BaseViewHolder> adapter = (BaseQuickAdapter<?, BaseViewHolder>) row[0];
            // A fresh RecyclerView with a layout manager gives onCreateViewHolder a parent to
            // inflate into.
            RecyclerView parent = new RecyclerView(plain);
            parent.setLayoutManager(new LinearLayoutManager(plain));
            parent.setAdapter(adapter);
            // Creates and binds position 0 directly, without any layout pass, using the view type
            // the adapter reports for that position.
            BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            // The adapter's simple name is the failure message, so a failure names the row.
            assertNotNull(adapter.getClass().getSimpleName(), holder.getView((Integer) row[1]));
            if (row[2] != null) {
                assertEquals(adapter.getClass().getSimpleName(), row[2],
                        ((TextView) holder.getView((Integer) row[1])).getText().toString());
            }
        }
    }

    /**
     * Picks the Intent overload from the value's runtime type. An Integer becomes an int extra,
     * and an ArrayList a string-list extra. Any other Parcelable is put as a Parcelable, and
     * everything else must be Serializable or the cast throws. ArrayList is checked before the
     * Serializable fallback because it is Serializable too.
     */
    private static void put(Intent intent, String key, Object value) {
        if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof ArrayList) {
            intent.putStringArrayListExtra(key, (ArrayList<String>) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else {
            intent.putExtra(key, (Serializable) value);
        }
    }

    /**
     * Adds each fragment and then recurses into its child manager, so nested tabs follow their
     * parent in depth-first order.
     */
    private static void collect(List<Fragment> fragments, List<Object> into) {
        for (Fragment fragment : fragments) {
            into.add(fragment);
            collect(fragment.getChildFragmentManager().getFragments(), into);
        }
    }
}
