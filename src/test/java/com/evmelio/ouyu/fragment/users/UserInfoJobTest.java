/*
 * Checks the "me" tab's UserInfoFragment through MeTab, which logs a member in and opens the main
 * screen on that tab. The tests cover the profile and badges shown from the backend, the badge
 * reload after a PayEvent is posted on the EventBus, and the avatar flow. pickAndCrop chains the
 * head tap, the picker result and a real CropImageActivity run, and feeds each result back to the
 * main activity in the order the fragment asks for them. avatarChanged follows the upload to the
 * backend, and missingPictureIsReportedAndNotSent uses a path with no file behind it.
 */
package com.evmelio.ouyu.fragment.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.evmelio.libraries.widget.crop.CropImageActivity;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.charge.PayEvent;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.UserBeanBase;
import com.hl.tf.protocol.UserBeanDetails;
import com.hl.tf.protocol.UserBeanEdit;
import com.hl.tf.protocol.UserResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;

import me.nereo.multi_image_selector.MultiImageSelector;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/** The "me" tab: the own profile from the backend, and a new avatar picked, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoJobTest {
    @Rule
    public AppHost host = new AppHost();

    /**
     * Compares drawables by the resource id they were built from, so the badge checks can assert
     * R.drawable ids.
     */
    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileShownFromBackend() throws Exception {
        // Age 25 and gender 2 are what the tab shows as "25岁" and the red women icon.
        UserResult me = MeTab.register(host, 25, 2);
        host.loginAs(me);
        int id = me.getUbd().getUbb().getId();
        // The name and stature are edited before the tab opens, so its first load shows them; a
        // stature of 165 ends in "25岁/165cm".
        host.client().editUserinfo(new UserBeanEdit().setHb(ThriftUtils.getHeadBean(host.app, null))
                .setUbd(new UserBeanDetails().setUbb(new UserBeanBase().setName("小红").setStature(165))));
        // Days in the last slot light only the diamond badge; the message VIP badge stays unlit.
        host.standIn.backend().setVipDays(id, 0, 30);

        MeTab tab = MeTab.open(host, me);
        UserInfoFragment f = tab.fragment;
        assertEquals("小红", f.tvName.getText().toString());
        assertEquals("25岁/165cm", f.tvUserInfo.getText().toString());
        assertEquals("同城约会ID：" + id, f.tvUserId.getText().toString());
        assertEquals(R.drawable.icon_red_women, resOf(f.ivSex));
        assertEquals(R.drawable.icon_diamond_click, resOf(f.ivDiamondVIP));
        assertEquals(R.drawable.icon_message_unclick, resOf(f.ivMessageVIP));
        assertEquals(R.drawable.icon_phone_unclick, resOf(f.ivPhontBand));
        assertEquals(R.drawable.icon_vidition_unclick, resOf(f.ivUserVidition));
    }

    @Test
    public void paymentReloadsTheBadges() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 25, 1));
        // The backend days are set first because the event only makes the tab reload the badges; a
        // message VIP count of 30 is what it reads back.
        host.standIn.backend().setVipDays(tab.id, 30, 0);
        PayEvent paid = new PayEvent();
        paid.setPayType(ChargeVipListActivty.MESSAGE_VIP);
        paid.setPayStatus(1);
        EventBus.getDefault().post(paid);
        // The reload is asynchronous, so the test waits for the message badge rather than
        // asserting at once.
        host.waitFor("the message VIP badge", () -> resOf(tab.fragment.ivMessageVIP) == R.drawable.icon_message_click);
    }

    /** Taps the head, answers the picker with a photo, runs the real crop screen and hands back what it returns. */
    private Activity pickAndCrop(MeTab tab, File photo) {
        Activity main = tab.controller.get();
        tab.fragment.civHead.performClick();
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker must be asked for a single image; 9 is only what getIntExtra returns if the
        // extra were absent.
        assertEquals(1, pick.intent.getIntExtra("max_select_count", 9));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Answers the picker as it would answer, with the chosen path under
        // MultiImageSelector.EXTRA_RESULT, which makes the fragment start the crop screen.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelector.EXTRA_RESULT, paths));

        IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop screen may already be finishing after setup, as the missing-file test allows,
        // and then it gets no done click.
        if (!cropper.isFinishing()) {
            cropper.findViewById(R.id.crop_done).performClick();
        }
        // Whatever the crop screen set as its result is handed back to the main activity.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        return main;
    }

    @Test
    public void avatarChanged() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 30, 1));
        File photo = new File(host.app.getCacheDir(), "pick.png");
        // A 300×200 photo: the avatar shown and the upload are both expected to be 200 wide, and
        // the upload 200 high.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        pickAndCrop(tab, photo);
        assertEquals(200, ((BitmapDrawable) tab.fragment.civHead.getDrawable()).getBitmap().getWidth());
        // Gives the upload a second of main-looper time before waiting for the stored head image
        // URL.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        host.waitFor("the uploaded head image", () -> !UserUtils.getUserInfo(host.app).getHeadimage().isEmpty());

        String url = UserUtils.getUserInfo(host.app).getHeadimage();
        // The URL kept on the device must match the head image the backend returns for this
        // member.
        assertEquals(url, host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), tab.id).getUbd().getUbb().getHeadimage());
        InputStream in = new URL(url).openStream();
        Bitmap uploaded = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
    }

    @Test
    public void missingPictureIsReportedAndNotSent() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 30, 1));
        // No file is written at this path.
        File gone = new File(host.app.getCacheDir(), "gone.png");

        pickAndCrop(tab, gone);
        // The toast names the path that could not be read.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(gone.getPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After two seconds of looper time, still no head image is stored, so nothing was
        // uploaded.
        assertTrue(UserUtils.getUserInfo(host.app).getHeadimage().isEmpty());
    }
}
