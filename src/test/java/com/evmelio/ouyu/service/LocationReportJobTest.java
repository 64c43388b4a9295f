/*
 * Runs InitializationService with location permissions granted, a last known GPS fix and a
 * geocoder shadow, and checks what it reports. A report is saved as text in the location
 * preferences file and sent to the backend, where another member's distance query depends on it. A
 * report answered with an expired session is retried, and each failed re-login sends the user to
 * registration, until the service stops itself after four tries. start creates the service and
 * delivers one start command.
 */
package com.evmelio.ouyu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.libraries.utils.SharedPreferencesUtils;
import com.evmelio.ouyu.AppHost;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.common.Spconfig;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.hl.tf.protocol.HeadBean;
import com.evmelio.ouyu.utils.UserUtils;
import com.hl.tf.protocol.UserResult;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * InitializationService reports the device position: stored locally and sent with upLocation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationReportJobTest.CityGeocoder.class)
public class LocationReportJobTest {
    /** The device's geocoder: every position lies in Shanghai. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("上海市");
            return Collections.singletonList(address);
        }
    }

    @Rule
    public AppHost host = new AppHost();
    /**
     * Accumulates across calls to failedReports, because each started intent is consumed when it
     * is read.
     */
    private int reports;

    @Before
    public void deviceAt() {
        // Granted before the service starts, since the service reads the last known location.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2304);
        fix.setLongitude(121.4737);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private InitializationService start() {
        // startCommand passes flags 0 and start id 1.
        return Robolectric.buildService(InitializationService.class).create().startCommand(0, 1).get();
    }

    private String stored(String key) {
        // An empty default makes a missing key fail the comparisons below.
        return SharedPreferencesUtils.getString(host.app, Spconfig.LOCATION_INFO_FILE, key, "");
    }

    @Test
    public void positionIsStoredAndReachesTheBackend() throws Exception {
        UserResult me = host.register(DeviceUtil.getDeviceId(host.app), 26, 2);
        host.loginAs(me);
        final InitializationService service = start();
        // The service stopping itself marks the end of the report.
        host.waitFor("the report", () -> shadowOf(service).isStoppedBySelf());
        assertEquals("31.2304", stored(Spconfig.LAT));
        assertEquals("121.4737", stored(Spconfig.LON));
        assertEquals("上海市", stored(Spconfig.CITY));
        // Another member 1.1 km north sees the distance, which the backend has only from the report.
        UserResult other = host.register("other-device", 30, 1);
        // A head built without login, carrying the other member's session.
        HeadBean hb = ThriftUtils.getHeadBeanNoNeedLogin(host.app, null).setSessionId(other.getSessionid());
        // The other member stands 0.01 degree of latitude north: 0.01 × about 111.2 km per degree
        // is 1.11 km, shown as 1.1km.
        host.client().upLocation(hb, new com.hl.tf.protocol.Location().setLatitude("31.2404").setLongitude("121.4737"));
        String distance = host.client().userinfo(hb, me.getUbd().getUbb().getId()).getUbd().getUbb().getDistance();
        // Replacing the comma covers locales that write the decimal separator as a comma.
        assertEquals("1.1km", distance.replace(',', '.'));
    }

    @Test
    public void failedReportIsTriedThreeMoreTimesThenStops() throws Exception {
        // A member this device never registered, with a session the backend no longer knows: each report is
        // answered T1003, and each re-login that follows sends the user back to registration.
        host.loginAs(host.register("another-device", 30, 1));
        UserUtils.setSessionId(host.app, "expired");
        final InitializationService service = start();
        // Waits for the stop and at least four redirects: the first report and three retries.
        host.waitFor("the service to give up", () -> shadowOf(service).isStoppedBySelf() && failedReports() >= 4);
        // The pause and idle let any further retry show up before the exact count is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, failedReports());
    }

    /** Counts the re-logins that sent the user back to registration, one per failed report. */
    private int failedReports() {
        Intent next;
        while ((next = shadowOf(host.app).getNextStartedActivity()) != null) {
            // Each started activity must be RegisterStep1Activity, and each one counts as one
            // failed report.
            assertEquals(RegisterStep1Activity.class.getName(), next.getComponent().getClassName());
            reports++;
        }
        return reports;
    }
}
