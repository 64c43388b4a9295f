package com.evmelio.libraries.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibraryUtilsTest {

    @Test
    public void desCryptoRoundTripsAndRefusesWrongPassword() {
        String secret = DesCrypto.encrypt("123456", "ZAOA_LOGIN");
        assertNotEquals("123456", secret);
        assertEquals("123456", DesCrypto.decrypt(secret, "ZAOA_LOGIN"));
        assertNotEquals("123456", DesCrypto.decrypt(secret, "OTHER"));
    }

    @Test
    public void md5IsUpperHexAndEmptyGivesNull() {
        assertEquals("E10ADC3949BA59ABBE56E057F20F883E", DesCrypto.makeMd5Sum("123456"));
        assertNull(DesCrypto.makeMd5Sum(""));
    }
}
