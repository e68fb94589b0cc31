/*
 * Creates a scratch database whose file keeps many freed pages and schedules the cleaning job.
 * Each test then sets power and battery state through Robolectric, runs the job through
 * BackgroundJobs, and reads the file's page_count. A small count afterwards means the file was
 * compacted; a large one means it was left alone.
 */
package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.evernote.android.job.Job;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The weekly database cleaning (scheduled at app start) compacts the app's databases when the
 * device is idle and charging, and leaves them alone otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanMailDatabaseJobTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The databases directory may not exist yet in a fresh Robolectric application.
        context.getDatabasePath("scratch.db").getParentFile().mkdirs();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("scratch.db").getPath(), null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS)) {
            // With auto_vacuum off, deleting rows leaves their pages free inside the file, and
            // only a VACUUM shrinks it.
            db.execSQL("PRAGMA auto_vacuum = NONE");
            db.execSQL("CREATE TABLE mails (body BLOB)");
            // 200 blobs of 2048 bytes, about 400 KB, enough that the file holds more than 100
            // pages.
            for (int i = 0; i < 200; i++) {
                db.execSQL("INSERT INTO mails VALUES (?)", new Object[] {new byte[2048]});
            }
            // The rows are gone but the file keeps its size, which the assertion below confirms
            // before any job runs.
            db.execSQL("DELETE FROM mails");
        }
        assertTrue(pages() > 100);
        // Scheduled in setUp, so both tests run the same request.
        CleanMailDatabaseJob.schedule();
    }

    @Test
    public void idleAndChargingDeviceGetsItsDatabasesCompacted() {
        setIdle(true);
        setCharging(true);

        assertEquals(Job.Result.SUCCESS, run(CleanMailDatabaseJob.TAG));

        // Fewer than 10 pages is only possible if the freed pages were removed from the file.
        assertTrue(pages() < 10);
    }

    @Test
    public void busyDeviceKeepsItsDatabasesAsTheyAre() {
        setIdle(false);
        setCharging(true);

        // The result is not asserted; only the unchanged file size matters.
        run(CleanMailDatabaseJob.TAG);

        assertTrue(pages() > 100);
    }

    private void setIdle(boolean idle) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Idle means both not interactive and in device-idle mode; busy is the reverse of both.
        shadowOf(power).setIsInteractive(!idle);
        shadowOf(power).setIsDeviceIdleMode(idle);
    }

    private void setCharging(boolean charging) {
        // Sticky, so a later read of the battery state gets this intent without a receiver having
        // been registered first. Plugged is AC or 0, and the level is 80 of 100.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, charging ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    private int pages() {
        // Opened anew and read-only each time, so the count reflects the file as the job left it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("scratch.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("PRAGMA page_count", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
