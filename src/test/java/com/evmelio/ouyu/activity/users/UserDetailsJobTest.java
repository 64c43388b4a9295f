/*
 * Checks the member details page as a visitor and as its owner, with members, edits and VIP days
 * set up through the AppHost backend before the page opens. start logs in "me" with the IM service
 * running and must come before open, which builds the page for a member id and waits until its
 * userBeanDetails has loaded. The owner test also reads res/values/public.xml, where click ids are
 * pinned to fixed values. For each pinned id it checks the view and its listener, and clicks it
 * when OWNER_CASES names an outcome for it.
 */
package com.evmelio.ouyu.activity.users;

import static com.evmelio.ouyu.fragment.index.RecommendJobTest.edit;
import static com.evmelio.ouyu.fragment.index.RecommendJobTest.member;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evmelio.libraries.widget.wheel.WheelView;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A member's details page: what a visitor sees and may do, and the owner's edits. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailsJobTest {
    @Rule
    public AppHost host = new AppHost();

    /** What each pinned click id does on the own page: a dialog title, an activity (">"), a toast ("!"). */
    private static final String[] OWNER_CASES = {"rl_right", ">VideoRecordActivity", "rl_right_1", ">VideoRecordActivity",
            "tv_name", "昵称", "tv_intro", "内心独白", "tv_qq", "QQ", "tv_phone", ">VerfityMoblieActivity", "tv_wechat", "微信",
            "tv_stature", "身高", "tv_age", "!年龄不能修改！", "tv_city", "所在地", "tv_income", "月收入", "tv_marriage", "婚姻状况",
            "tv_house", "住房", "tv_vehicle", "汽车", "tv_weight", "体重", "tv_physique", "体型", "tv_constellation", "星座",
            "tv_degree", "学历", "tv_zodiac", "属相", "tv_bloodtype", "血型", "tv_faceshape", "脸型",
            "tv_attractiveposition", "魅力部位", "tv_dressing", "打扮", "tv_smoke", "吸烟", "tv_drinky", "喝酒",
            "tv_favorplace", "心仪地", "tv_hobby", "兴趣爱好", "tv_personality", "个性", "tv_aim", "交友目的",
            "tv_speciality", "特长", "tv_marriageviewpoint", "婚姻观", "tv_loveviewpoint", "爱情观", "tv_openlevel", "开放程度",
            "tv_longdistancelove", "可否异地恋", "tv_sexdirection", "婚前性行为", "civ_head", ">ImageViewActivity"};

    /**
     * The logged-in member, set by start; null until start runs.
     */
    private UserResult me;

    /**
     * Builds the activity through setup, then waits for the asynchronous load, so the view fields
     * a test reads afterwards already hold the member's data.
     */
    private UserDetailsActivity open(int memberId) throws Exception {
        final UserDetailsActivity a = Robolectric.buildActivity(UserDetailsActivity.class,
                new Intent(host.app, UserDetailsActivity.class).putExtra("memberId", memberId)).setup().get();
        host.waitFor("the details", () -> a.userBeanDetails != null);
        return a;
    }

    private void start() {
        host.startIMService();
        me = member(host, "me", 1);
        host.loginAs(me);
    }

    /** A click as ButterKnife delivers it, then what the main thread does next. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns true at the first TextView whose text contains the given text, otherwise searches
     * children depth-first; any other kind of view yields false.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void visitorSeesLabelsAndBadgesGreetsOnceAndOpensChat() throws Exception {
        start();
        UserResult t = member(host, "t", 2);
        final int tId = t.getUbd().getUbb().getId();
        // Two copies of the same bytes give the album two pictures, and the video list gives the
        // page a video row.
        ByteBuffer pic = ByteBuffer.wrap(new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        edit(host, t, new UserBeanEdit().setPictBytes(Arrays.asList(pic, pic)).setVideoList(Arrays.asList(new VideoBean()
                .setVideoBytes(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'}))).setUbd(new UserBeanDetails().setHouse(2)
                .setHobby("1,3").setQq("12345").setUbb(new UserBeanBase().setProvince(440000).setCity(440300).setIncome(3))));
        // Gives t VIP days on the backend, so t's message and diamond badges show.
        host.standIn.backend().setVipDays(tId, 10, 5);

        UserDetailsActivity a = open(tId);
        assertEquals("" + tId, a.tvMemberid.getText().toString());
        // Traced values: province 440000 with city 440300 show as 深圳, income 3 as 5000-8000, house
        // 2 as 租房, and hobby "1,3" as two labels joined by "|".
        assertEquals("深圳", a.tvCity.getText().toString());
        assertEquals("5000-8000", a.tvIncome.getText().toString());
        assertEquals("租房", a.tvHouse.getText().toString());
        assertEquals("旅游|音乐", a.tvHobby.getText().toString());
        // An unset intro shows the default line, and a set QQ shows a note instead of the number
        // while the viewer lacks diamond VIP.
        assertEquals("这个人很懒，什么都没有留下", a.tvIntro.getText().toString());
        assertEquals("钻石VIP可见", a.tvQq.getText().toString());
        assertEquals(View.VISIBLE, a.ivMessageVIP.getVisibility());
        assertEquals(View.VISIBLE, a.ivDiamondVIP.getVisibility());
        // The phone badge is hidden, yet its click is checked below, since performClick still runs
        // the listener of a GONE view.
        assertEquals(View.GONE, a.ivPhontBand.getVisibility());
        assertEquals(2, a.rvAlbum.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.rlVideo.getVisibility());

        // The album's more row and the three badges reach their cases.
        Object[][] opens = {{a.rlMorePictures, UserPhotoListActivity.class, tId}, {a.ivMessageVIP, ChargeVipListActivty.class,
                ChargeVipListActivty.MESSAGE_VIP}, {a.ivDiamondVIP, ChargeVipListActivty.class, ChargeVipListActivty.SUPER_VIP},
                {a.ivPhontBand, VerfityMoblieActivity.class, 0}};
        // Each row holds the view to click, the activity it should start and the int extra
        // expected: memberId for the photo list, type for the others; 0 is also getIntExtra's
        // default, so the phone case passes whether type is absent or 0.
        for (Object[] open : opens) {
            click((View) open[0]);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) open[1]).getName(), started.getComponent().getClassName());
            assertEquals(open[2], started.getIntExtra(open[1] == UserPhotoListActivity.class ? "memberId" : "type", 0));
        }

        click(a.tvSayHi);
        // The greeting is sent asynchronously; the wait ends once sayHiDao has stored it for t.
        host.waitFor("the greeting", () -> a.sayHiDao.hasSayhi(a.sayHiDao.getSayHi(tId)));
        assertFalse(a.tvSayHi.isEnabled());
        host.waitFor("the toast", () -> "打招呼成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A new page for t opens with the button disabled too, so the state comes from the stored
        // greeting and not from this page alone.
        assertFalse(open(tId).tvSayHi.isEnabled());

        click(a.rlRight);
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        // The chat opens on the session id of me and t given by IMSessionManager.
        assertEquals(IMSessionManager.getSessionId(me.getUbd().getUbb().getId(), tId), chat.getStringExtra("sessionId"));
    }

    @Test
    public void contactDetailsOnlyForADiamondVip() throws Exception {
        start();
        UserResult t = member(host, "t", 2);
        int tId = t.getUbd().getUbb().getId();
        edit(host, t, new UserBeanEdit().setUbd(new UserBeanDetails().setQq("12345").setWeixin("wx-t")));
        UserDetailsActivity a = open(tId);
        // Kept so the wait below can tell a newly shown dialog from any earlier one.
        Dialog before = ShadowDialog.getLatestDialog();

        // Without VIP, a contact row sends the viewer to the plan list, opened at the super VIP
        // plan.
        click(a.tvQq);
        Intent plans = shadowOf(a).getNextStartedActivity();
        assertEquals(ChargeVipListActivty.class.getName(), plans.getComponent().getClassName());
        assertEquals(ChargeVipListActivty.SUPER_VIP, plans.getIntExtra("type", 0));

        // Grants me VIP days on the backend, then reloads me's record into UserUtils so the page's
        // check sees them without reopening.
        host.standIn.backend().setVipDays(me.getUbd().getUbb().getId(), 0, 30);
        UserUtils.setUserInfo(host.app, host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), me.getUbd().getUbb().getId()).getUbd().getUbb());
        click(a.tvWechat);
        host.waitFor("the contact details", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        View shown = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Either contact row now opens one dialog with both contacts and the R.string.text_contact
        // line, and starts no activity.
        assertTrue(shows(shown, "QQ：12345") && shows(shown, "微信：wx-t"));
        assertTrue(shows(shown, a.getString(R.string.text_contact)));
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void ownerEditsAFieldAndEveryPinnedClickIdReachesItsCase() throws Exception {
        start();
        final int myId = me.getUbd().getUbb().getId();
        final UserDetailsActivity a = open(myId);
        // A member's own page hides the greeting button.
        assertEquals(View.GONE, a.tvSayHi.getVisibility());

        // Income through the library's wheel: sent with editUserinfo, shown, kept as the own record.
        click(a.tvIncome);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((WheelView) wheel.findViewById(com.evmelio.libraries.R.id.wheel)).setCurrentItem(2);
        click(wheel.findViewById(com.evmelio.libraries.R.id.dialog_button_ok));
        host.waitFor("the edited income", () -> "5000-8000".equals(a.tvIncome.getText().toString()));
        // The new value is checked in three places: the page, the backend record and the locally
        // stored user info.
        assertEquals(3, host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), myId).getUbd().getUbb().getIncome());
        assertEquals(3, UserUtils.getUserInfo(host.app).getIncome());

        // Dressing opens with the saved choice ticked and saves it with what is ticked now.
        edit(host, me, new UserBeanEdit().setUbd(new UserBeanDetails().setDressing("2")));
        // The saved choice is set both on the backend and on the page's loaded record, so the
        // dialog opens with choice 2 ticked.
        a.userBeanDetails.setDressing("2");
        click(a.tvDressing);
        AlertDialog dressing = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dressing.getListView();
        // Ticking item 0 beside the saved 2 gives the selection "1,2", shown as 休闲|运动 and stored
        // as "1,2".
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        click(dressing.getButton(DialogInterface.BUTTON_POSITIVE));
        host.waitFor("the dressing", () -> "休闲|运动".equals(a.tvDressing.getText().toString()));
        assertEquals("1,2", host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), myId).getUbd().getDressing());

        // Premarital sex opens at the answer its row shows, 看情况.
        a.userBeanDetails.setBeforemarriagesex(3).setSexdirection(1);
        // Value 3 opens the wheel at item 2, the same index rule as the income wheel.
        click(a.tvSexdirection);
        Dialog sex = ShadowDialog.getLatestDialog();
        assertEquals(2, ((WheelView) sex.findViewById(com.evmelio.libraries.R.id.wheel)).getCurrentItem());
        sex.dismiss();

        // The pinned ids of @OnClick: each names a view of the page whose click runs the case of that name.
        Map<String, String> cases = new HashMap<>();
        // Entries come in name and outcome pairs; the map gives each click id name its expected
        // outcome.
        for (int i = 0; i < OWNER_CASES.length; i += 2) {
            cases.put(OWNER_CASES[i], OWNER_CASES[i + 1]);
        }
        // Each match yields a pinned id name and its hex value from public.xml.
        Matcher m = Pattern.compile("name=\"(\\w+)\" id=\"0x(\\w+)\"").matcher(new String(
                Files.readAllBytes(Paths.get("src/main/res/values/public.xml")), StandardCharsets.UTF_8));
        int pinned = 0;
        while (m.find()) {
            pinned++;
            String name = m.group(1);
            final String expected = cases.get(name);
            int id = Integer.parseInt(m.group(2), 16);
            // The pinned value must equal the id the resources resolve for that name, so the pin
            // holds at runtime.
            assertEquals(name, id, a.getResources().getIdentifier(name, "id", a.getPackageName()));
            View v = a.findViewById(id);
            assertNotNull(name, v);
            assertTrue(name, v.hasOnClickListeners());
            // A pinned id with no case gets only the lookup and listener checks.
            if (expected == null) {
                continue;
            }
            // Kept so a dialog case must show a dialog other than the last one.
            Dialog before = ShadowDialog.getLatestDialog();
            click(v);
            // ">" wants a started activity whose class name ends with the given simple name, "!"
            // waits for that toast, and anything else wants a new dialog containing the text,
            // dismissed before the next id.
            if (expected.startsWith(">")) {
                assertTrue(name, shadowOf(a).getNextStartedActivity().getComponent().getClassName().endsWith("." + expected.substring(1)));
            } else if (expected.startsWith("!")) {
                host.waitFor(name, () -> expected.substring(1).equals(ShadowToast.getTextOfLatestToast()));
            } else {
                Dialog d = ShadowDialog.getLatestDialog();
                assertNotSame(name, before, d);
                assertTrue(name, shows(d.getWindow().getDecorView(), expected));
                d.dismiss();
            }
        }
        // The count ties the test to public.xml: adding or removing a pinned id fails here until
        // OWNER_CASES and this number are looked at again.
        assertEquals(41, pinned);

        // The rest: play and pause the video, and back.
        click(a.ivPlay);
        assertEquals(View.GONE, a.ivPlay.getVisibility());
        click(a.rlVideo);
        assertEquals(View.VISIBLE, a.ivPlay.getVisibility());
        click(a.tvSayHi);
        // On the own page the hidden greeting button starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        click(a.rlLeft);
        assertTrue(a.isFinishing());
        // A new page, since a is finishing, to check the second back button.
        UserDetailsActivity b = open(myId);
        click(b.rlLeft1);
        assertTrue(b.isFinishing());
    }
}
