/*
 * Checks that SayHiDao records greetings per member id in storage that a second SayHiDao on the
 * same application also sees, with greet() replaying the screens' lookup-then-update-or-insert.
 */
package com.evmelio.ouyu.db;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SayHiDaoTest {

    /** The upsert the say-hi screens run after a greeting succeeds. */
    private static void greet(SayHiDao dao, int memberId) {
        // A stored entry takes the update branch, so the second greet(5) below updates rather than
        // inserts.
        if (dao.getSayHi(memberId) != null) {
            dao.updateSayHi(memberId);
        } else {
            dao.insertSayhi(memberId);
        }
    }

    @Test
    public void greetedStateIsPerMemberAndSurvivesReopening() {
        SayHiDao dao = new SayHiDao(RuntimeEnvironment.getApplication());
        assertNull(dao.getSayHi(5));
        // hasSayhi takes getSayHi's null and reports false.
        assertFalse(dao.hasSayhi(dao.getSayHi(5)));

        greet(dao, 5);
        greet(dao, 5);

        assertTrue(dao.hasSayhi(dao.getSayHi(5)));
        assertFalse(dao.hasSayhi(dao.getSayHi(6)));
        // A new instance still sees member 5, so the state lives in the database, not in the dao
        // object.
        SayHiDao reopened = new SayHiDao(RuntimeEnvironment.getApplication());
        assertTrue(reopened.hasSayhi(reopened.getSayHi(5)));
        assertFalse(reopened.hasSayhi(reopened.getSayHi(6)));
    }
}
