/*
 * Writes an account row, then calls onUpgrade across a version range whose first migration asset
 * does not exist. It checks that the database comes back empty but with an account table that
 * still accepts rows.
 */
package com.meltarix.portal.android.database.openhelper;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MailDBTest {

    @Test
    public void upgradeWithoutMigrationScriptFallsBackToACleanDatabase() {
        MailDB mailDB = new MailDB(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = mailDB.getWritableDatabase();
        ContentValues account = new ContentValues();
        account.put("uid", "uuid-1");
        db.insert("account", null, account);

        // no maildb_from_55_to_56.sql asset exists
        mailDB.onUpgrade(db, 55, 62);

        Cursor cursor = db.query("account", null, null, null, null, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
        // insert returns the new row id, and a result of 1 means the rebuilt table started its ids
        // again.
        assertEquals(1, db.insert("account", null, account));
    }
}
