/*
 * Checks the library's utilities under Robolectric: the DES and MD5 helpers, toasts, cent
 * conversion, mobile number checks, and the chat timestamp and duration formatters. The timestamp
 * tests first call nowAtThreePm, which moves the JVM default zone so that the returned instant
 * reads exactly 15:00 there. Every expected text is then derived from that instant in that zone,
 * and restoreZone puts the saved zone back after each test.
 */
package com.evmelio.libraries.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evmelio.libraries.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryUtilsTest {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    /**
     * JUnit makes a new instance for each test, so this captures the zone as it was before that
     * test runs.
     */
    private final TimeZone savedZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void desCryptoRoundTripsAndRefusesWrongPassword() {
        String secret = DesCrypto.encrypt("123456", "ZAOA_LOGIN");
        assertNotEquals("123456", secret);
        assertEquals("123456", DesCrypto.decrypt(secret, "ZAOA_LOGIN"));
        // Decrypting with another key only has to avoid giving the plaintext back; the test
        // accepts any other result.
        assertNotEquals("123456", DesCrypto.decrypt(secret, "OTHER"));
    }

    @Test
    public void toastsShowOnTheMainThreadAndLeaveNoThreadBehind() {
        Context context = RuntimeEnvironment.getApplication();
        DialogToastUtils.showToast(context, "a");
        DialogToastUtils.showToast(context, R.string.text_confrim);
        DialogToastUtils.showToastCenter(context, "c");
        // Runs the tasks queued on the main looper, so all three toasts have been shown before
        // they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("c", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        // Any live thread whose class name begins with DialogToastUtils' name, such as an
        // anonymous Thread subclass declared in it, fails the test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            assertFalse(thread.getClass().getName(), thread.getClass().getName().startsWith(DialogToastUtils.class.getName()));
        }
    }

    @Test
    public void yuanKeepsItsValueUnderACommaLocale() {
        Locale saved = Locale.getDefault();
        // German writes 12,34, so a conversion that went through locale-formatted text would not
        // give back exactly 12.34f, which the zero delta demands.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals(12.34f, NumberUtils.centToYuan(1234), 0f);
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void md5IsUpperHexAndEmptyGivesNull() {
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", DesCrypto.makeMd5Sum("123456"));
        // Empty input gives null rather than a digest.
        assertNull(DesCrypto.makeMd5Sum(""));
    }

    @Test
    public void onlyMainlandMobileNumbersPass() {
        for (String ok : new String[]{"13800138000", "15912345678", "16600000000", "19987654321"}) {
            assertTrue(ok, StringUtils.isMobiPhoneNum(ok));
        }
        // The rejected cases are: second digit 2, first digit 2, ten and twelve digits, a country
        // code, separators, a letter, empty and null.
        for (String bad : new String[]{"12800138000", "23800138000", "1380013800", "138001380001",
                "+8613800138000", "138-0013-8000", "1380013800a", "", null}) {
            assertFalse(String.valueOf(bad), StringUtils.isMobiPhoneNum(bad));
        }
    }

    /**
     * Puts the default zone where it is now 15:00 (plus the few seconds the test takes) and returns
     * that "now".
     */
    private static long nowAtThreePm() {
        long now = System.currentTimeMillis();
        long target = 15 * HOUR;
        long day = 24 * HOUR;
        // This is the number of milliseconds to add to UTC so that its time of day becomes 15:00;
        // the outer "+ day) % day" turns a negative remainder positive. For example, now at 09:00
        // UTC gives 6 h, and now at 01:00 UTC gives 14 h.
        long offset = ((target - now % day) % day + day) % day;
        // 14 h becomes -10 h, so the zone stays within twelve hours of UTC; 01:00 UTC then reads
        // 15:00 on the previous local day.
        if (offset > 12 * HOUR) {
            offset -= day;
        }
        // A SimpleTimeZone built from an offset alone has no daylight saving, so the offset holds
        // for every instant the tests compute.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "TEST"));
        return now;
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setTimeZone(TimeZone.getDefault());
        return f.format(new Date(time));
    }

    /** "MM-dd", with the two-digit year in front when the time is in an earlier year. */
    private static String date(long time, long now) {
        boolean earlierYear = !format("yyyy", time).equals(format("yyyy", now));
        return format(earlierYear ? "yy-MM-dd" : "MM-dd", time);
    }

    @Test
    public void chatTimesReadJustNowThenMorningOrAfternoonToday() {
        Context context = RuntimeEnvironment.getApplication();
        long now = nowAtThreePm();
        // Ten seconds ago reads 刚刚. Other times today show the hour with a 上午 or 下午 prefix
        // whatever the flag, and 00:30 counts as 上午.
        assertEquals("刚刚", DateUtils.formatRimetShowTime(context, now - 10 * 1000, true));
        assertEquals("下午 13:00", DateUtils.formatRimetShowTime(context, now - 2 * HOUR, false));
        assertEquals("上午 10:00", DateUtils.formatRimetShowTime(context, now - 5 * HOUR, true));
        assertEquals("上午 00:30", DateUtils.formatRimetShowTime(context, now - 14 * HOUR - 30 * MINUTE, false));
    }

    @Test
    public void chatTimesBeforeTodayReadYesterdayThenTheDate() {
        Context context = RuntimeEnvironment.getApplication();
        long now = nowAtThreePm();
        // yesterday 19:00, under a day ago
        assertEquals("昨天", DateUtils.formatRimetShowTime(context, now - 20 * HOUR, false));
        assertEquals("昨天 19:00", DateUtils.formatRimetShowTime(context, now - 20 * HOUR, true));
        // yesterday 09:00, over a day ago
        assertEquals("昨天 09:00", DateUtils.formatRimetShowTime(context, now - 30 * HOUR, true));
        // the day before yesterday, 23:00: under two days ago but a later hour than now
        long dayBefore = now - 40 * HOUR;
        // Forty hours ago falls on the day before yesterday, so a date is expected even though
        // less than two days have passed.
        assertEquals(date(dayBefore, now), DateUtils.formatRimetShowTime(context, dayBefore, false));
        long older = now - 3 * 24 * HOUR;
        // Three days ago is 15:00 on that date; date() adds the two-digit year when that date
        // falls in the previous year.
        assertEquals(date(older, now) + " 15:00", DateUtils.formatRimetShowTime(context, older, true));
    }

    @Test
    public void chatTimesFromEarlierYearsCarryTheYear() {
        Context context = RuntimeEnvironment.getApplication();
        long now = nowAtThreePm();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now);
        // Calendar.getInstance uses the zone set above, so these fields are set in the same zone
        // the formatter reads.
        c.set(c.get(Calendar.YEAR) - 1, Calendar.MARCH, 5, 8, 7, 0);
        String yy = format("yy", c.getTimeInMillis());
        assertEquals(yy + "-03-05", DateUtils.formatRimetShowTime(context, c.getTimeInMillis(), false));
        assertEquals(yy + "-03-05 08:07", DateUtils.formatRimetShowTime(context, c.getTimeInMillis(), true));
    }

    @Test
    public void durationsReadHoursMinutesSeconds() {
        // The input is milliseconds as text. 999 ms truncates to zero seconds, and 3723000 ms is
        // 3723 s, which is one hour, two minutes and three seconds.
        assertEquals("00:00:00", DateUtils.allTimeToStringTime("999"));
        assertEquals("01:02:03", DateUtils.allTimeToStringTime("3723000"));
        assertEquals("12:00:59", DateUtils.allTimeToStringTime(String.valueOf(12 * HOUR + 59 * 1000)));
    }
}
