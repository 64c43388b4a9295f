package com.evmelio.ouyu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local record of the members this device has already greeted, one row per member id; a member
 * with a row counts as greeted, which keeps the say-hi buttons disabled for that member.
 */
public class SayHiDao {
    private static final String TABLE = "sayhi";
    private final SQLiteOpenHelper helper;

    /**
     * One greeting record: the greeted member and the time of the latest greeting.
     */
    public static class SayHi {
        public final int memberId;
        public final long time;

        SayHi(int memberId, long time) {
            this.memberId = memberId;
            this.time = time;
        }
    }

    public SayHiDao(Context context) {
        helper = new SQLiteOpenHelper(context, "sayhi.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // member_id is the primary key, so each member has at most one row.
                db.execSQL("CREATE TABLE " + TABLE + " (member_id INTEGER PRIMARY KEY, time INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * @return the record for memberId, or null when that member was never greeted
     */
    public SayHi getSayHi(int memberId) {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT member_id, time FROM " + TABLE + " WHERE member_id = ?",
                new String[]{String.valueOf(memberId)});
        try {
            return c.moveToFirst() ? new SayHi(c.getInt(0), c.getLong(1)) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Greeted means a record exists; the stored time plays no part.
     */
    public boolean hasSayhi(SayHi sayHi) {
        return sayHi != null;
    }

    public void updateSayHi(int memberId) {
        ContentValues values = new ContentValues();
        // Milliseconds since the epoch.
        values.put("time", System.currentTimeMillis());
        // Changes no row for a member never greeted, so new members need insertSayhi first.
        helper.getWritableDatabase().update(TABLE, values, "member_id = ?", new String[]{String.valueOf(memberId)});
    }

    public void insertSayhi(int memberId) {
        ContentValues values = new ContentValues();
        values.put("member_id", memberId);
        values.put("time", System.currentTimeMillis());
        // For a member already stored the primary key rejects the row; insert() returns -1 instead
        // of throwing and the old time remains.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }
}
