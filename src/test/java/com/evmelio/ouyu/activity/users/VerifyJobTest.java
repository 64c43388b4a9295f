/*
 * Drives the "me" tab's verification screens under Robolectric against the backend wired by
 * AppHost, reading each issued code back from standard output. Before each test, capture() tees
 * System.out into the printed buffer and registers with EventBus; release() restores both
 * afterwards. This lets printedCode() scrape the six-digit code and onEvent collect each
 * PhoneBandEvent outcome. askCode() is the shared step that types the number, taps the code button
 * and waits for the printed code. The phone tests then check the countdown, the submit button, the
 * event, the list labels and the server's verifymobile flag, while the ID card test feeds a picked
 * photo back and checks what reaches review.
 */
package com.evmelio.ouyu.activity.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.fragment.users.MeTab;
import com.evmelio.ouyu.model.event.PhoneBandEvent;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.hl.tf.protocol.UserResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/** Verification from the "me" tab: the phone with the code the stand-in prints, and the ID card photo. */
@RunWith(RobolectricTestRunner.class)
public class VerifyJobTest {
    /**
     * The number askCode types and the regex in printedCode searches for, so both always refer to
     * the same member.
     */
    private static final String PHONE = "13812345678";
    @Rule
    public AppHost host = new AppHost();
    /**
     * Every byte written to System.out during the test, locked on itself because printing may
     * happen on another thread while printedCode reads it on the test thread.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Copy-on-write so that events delivered off the test thread can be added while assertions
     * read them; get(0) is the first outcome.
     */
    private final List<PhoneBandEvent.Event> events = new CopyOnWriteArrayList<>();
    /**
     * The original System.out, kept so the tee still echoes to it and release can put it back.
     */
    private PrintStream out;

    @Before
    public void capture() {
        out = System.out;
        // Each byte goes first to the real stream, then into printed, so output still shows while
        // being captured; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
        // greenrobot EventBus finds onEvent by its name and parameter type; the matching
        // unregister in release stops a finished test object from collecting a later test's
        // events.
        EventBus.getDefault().register(this);
    }

    @After
    public void release() {
        // Without this, the next test's tee would wrap this test's stream and keep writing into a
        // dead buffer.
        System.setOut(out);
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(PhoneBandEvent event) {
        events.add(event.getEvent());
    }

    /** The code the stand-in printed for the number, or null. */
    private String printedCode() {
        synchronized (printed) {
            // Only the first match counts; for example, output "code for 13812345678 (member 7):
            // 482913" yields "482913", and anything other than six digits after the colon is no
            // match.
            Matcher m = Pattern.compile("code for " + PHONE + " \\(member \\d+\\): (\\d{6})").matcher(printed.toString());
            return m.find() ? m.group(1) : null;
        }
    }

    /** Types the number and asks for a code; returns the code the stand-in printed. */
    private String askCode(VerfityMoblieActivity screen) throws Exception {
        screen.edPhone.setText(PHONE);
        // The phone field regroups digits as they are typed, 3-4-4, so "13812345678" reads "138
        // 1234 5678".
        assertEquals("138 1234 5678", screen.edPhone.getText().toString());
        screen.tvGetCheckCode.performClick();
        // Runs the work posted by the click; by then the button is disabled and shows the
        // 60-second countdown.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.tvGetCheckCode.isEnabled());
        assertEquals("60S", screen.tvGetCheckCode.getText().toString());
        // The code is printed asynchronously, so this polls the buffer until the pattern matches.
        host.waitFor("the printed code", () -> printedCode() != null);
        return printedCode();
    }

    private void waitForToast(String text) throws Exception {
        // Polls until the latest toast's text equals the expected one.
        host.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private int verifiedMobile(MeTab tab) throws Exception {
        // Fetches the member from the server; 1 means the phone is verified and 0 means it is not,
        // as the tests below assert.
        return host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), tab.id).getUbd().getUbb().getVerifymobile();
    }

    @Test
    public void phoneVerifiedWithPrintedCode() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 25, 1));
        VerfityListActivity list = tab.click(R.id.rl_info_vidition, VerfityListActivity.class);
        // Both rows start with the "not verified" label.
        assertEquals("未认证", list.tvVerityMoblieStatus.getText().toString());
        assertEquals("未认证", list.tvVerityIccardStatus.getText().toString());
        list.rlVerityMoblieStatus.performClick();
        VerfityMoblieActivity screen = MeTab.next(list, VerfityMoblieActivity.class);

        String code = askCode(screen);
        // Advancing the clock 61 seconds lets the 60-second countdown run out, after which the
        // button is enabled again and reads "get again".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen.tvGetCheckCode.isEnabled());
        assertEquals(screen.getString(R.string.get_check_code_again), screen.tvGetCheckCode.getText().toString());
        // Submit stays disabled until a code is typed.
        assertFalse(screen.btGoNext.isEnabled());
        screen.edCheckCode.setText(code);
        assertTrue(screen.btGoNext.isEnabled());
        screen.btGoNext.performClick();
        // A successful check finishes the screen, which is what this waits for.
        host.waitFor("the verified phone", screen::isFinishing);

        assertEquals(PhoneBandEvent.Event.SUC, events.get(0));
        assertEquals(1, verifiedMobile(tab));
        // The list that is still open shows "verified" on return and disables the row, so the
        // phone cannot be verified twice.
        assertEquals("已认证", list.tvVerityMoblieStatus.getText().toString());
        assertFalse(list.rlVerityMoblieStatus.isEnabled());
        // Resuming the tab reloads it, swapping the phone icon to its clicked drawable.
        tab.resume();
        assertEquals(R.drawable.icon_phone_click,
                shadowOf(((ImageView) tab.view(R.id.iv_phont_band)).getDrawable()).getCreatedFromResId());
        VerfityListActivity again = tab.click(R.id.rl_info_vidition, VerfityListActivity.class);
        assertEquals("已认证", again.tvVerityMoblieStatus.getText().toString());
        assertFalse(again.rlVerityMoblieStatus.isEnabled());
        // A freshly opened list agrees with the first, and the ID card row stays enabled.
        assertTrue(again.rlVerityIccardStatus.isEnabled());
    }

    @Test
    public void wrongPhoneNumberRefused() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 25, 1));
        // The tab's phone icon opens the phone screen directly, skipping the list.
        VerfityMoblieActivity screen = tab.click(R.id.iv_phont_band, VerfityMoblieActivity.class);
        screen.edPhone.setText("2381234567");
        // A space typed at the end, where the formatter puts none, is dropped.
        screen.edPhone.append(" ");
        // Ten digits format as 3-4-3, so "2381234567" shows "238 1234 567".
        assertEquals("238 1234 567", screen.edPhone.getText().toString());
        screen.tvGetCheckCode.performClick();
        // The number is refused locally with an error toast, and no countdown starts, so the
        // button stays enabled.
        waitForToast(screen.getString(R.string.phone_error_tips));
        assertTrue(screen.tvGetCheckCode.isEnabled());

        screen.edCheckCode.setText("123456");
        // Clearing the toast record makes the next wait see a new toast rather than the first one.
        ShadowToast.reset();
        screen.btGoNext.performClick();
        waitForToast(screen.getString(R.string.phone_error_tips));
        // One idle second gives a late finish a chance to show before the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.isFinishing());
        // No printed code and no event means the number never reached the backend; the message
        // dumps the captured output if this fails.
        assertTrue(printed.toString(), printedCode() == null && events.isEmpty());
    }

    @Test
    public void wrongCodeRefused() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 25, 1));
        VerfityMoblieActivity screen = tab.click(R.id.iv_phont_band, VerfityMoblieActivity.class);
        String code = askCode(screen);
        // Swapping the first digit guarantees a different code: "482913" becomes "182913", and
        // "182913" becomes "282913".
        screen.edCheckCode.setText(code.startsWith("1") ? "2" + code.substring(1) : "1" + code.substring(1));
        screen.btGoNext.performClick();
        waitForToast("验证码错误");
        assertEquals(PhoneBandEvent.Event.FAIL, events.get(0));
        assertFalse(screen.isFinishing());
        // A refused code posts FAIL, leaves the screen open and leaves the server flag at 0.
        assertEquals(0, verifiedMobile(tab));
    }

    @Test
    public void idCardPhotoSentForReviewOnly() throws Exception {
        MeTab tab = MeTab.open(host, MeTab.register(host, 25, 1));
        VerfityIDCardActivity screen = tab.click(R.id.iv_user_vidition, VerfityIDCardActivity.class);
        // Commit is disabled until a photo is picked.
        assertFalse(screen.findViewById(R.id.bt_commit).isEnabled());
        screen.findViewById(R.id.iv_idcard).performClick();
        // Tapping the card image starts the gallery picker for a result, on the external images
        // collection.
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());

        File card = new File(host.app.getCacheDir(), "card.jpg");
        FileOutputStream fos = new FileOutputStream(card);
        // A real 40x30 JPEG is written so the screen has a decodable file behind the returned Uri.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, fos);
        fos.close();
        // Delivers the picker's result as if the user chose the file.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(card)));
        screen.findViewById(R.id.bt_commit).performClick();
        host.waitFor("the sent card", screen::isFinishing);

        // The card goes to review, not into the album, and is not yet verified.
        com.hl.tf.protocol.UserBeanDetails mine = host.client().userinfo(ThriftUtils.getHeadBean(host.app, null), tab.id).getUbd();
        // The photo is not added to the album, and verifyidcard stays 0.
        assertEquals(0, mine.getPictrues().size());
        assertEquals(0, mine.getUbb().getVerifyidcard());
        // The backend keeps ID card photos per member apart from the album, so this must find
        // exactly one.
        List<com.hl.tf.protocol.PicBean> pics = host.standIn.backend().idCards(tab.id);
        assertEquals(1, pics.size());
        InputStream in = new URL(pics.get(0).getUrl()).openStream();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0; ) {
            got.write(b);
        }
        in.close();
        // Downloading the stored photo and comparing lengths shows the whole file was uploaded.
        assertEquals(card.length(), got.size());
    }
}
