/*
 * Builds, opens and migrates the local SQLite mail database through the SQLiteOpenHelper
 * callbacks. onCreate creates six tables, two views and two indexes, and onOpen turns on
 * foreign-key enforcement so the cascading deletes take effect. onUpgrade walks the stored version
 * forward one step at a time by running a bundled SQL script for each step, read through the
 * Context kept at construction. If the stored version is below 50 or any step throws, it drops
 * everything and rebuilds the current schema.
 */
package com.meltarix.portal.android.database.openhelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Locale;

import timber.log.Timber;

/**
 * Class for access to the mail database
 */
public final class MailDB extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "MailDB.db";

    /**
     * Raising this value makes onUpgrade run on existing databases, and the upgrade loop then asks
     * for one script per step: going from 62 to 63 would request maildb_from_62_to_63.sql.
     */
    private static final int DATABASE_VERSION = 62;

    /**
     * Kept only so that onUpgrade can reach the app's AssetManager for the migration scripts.
     */
    private final Context context;

    /**
     * The two %d slots take the from and to versions, so 55 and 56 give maildb_from_55_to_56.sql.
     */
    private static final String UPDATE_SCRIPT_FILE_NAME_TEMPLATE = "maildb_from_%d_to_%d.sql";

    public MailDB(final Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        Timber.d("Creating a new Database. Current version %s", DATABASE_VERSION);

        // The UNIQUE on uid also makes it a valid parent key for the permissions table, which
        // references account(uid) instead of _id.
        db.execSQL("CREATE TABLE account ("
                + "_id integer primary key autoincrement,"
                + "uid text not null UNIQUE,"
                + "name text,"
                + "brand integer,"
                + "description text,"
                + "pgppossible integer,"
                + "pgpenabled integer,"
                + "pgpkeysync boolean"
                + ")");

        // A second row with the same attachment_id and mail_id pair is silently dropped by ON
        // CONFLICT IGNORE. Deleting a mail row removes its attachments only while foreign keys are
        // enabled, which onOpen does.
        db.execSQL("CREATE TABLE attachment ("
                + "_id integer primary key autoincrement,"
                + "mail_id integer not null "
                + "REFERENCES mail(_id) ON DELETE CASCADE,"
                + "content_type text,"
                + "name text,"
                + "size integer,"
                + "status integer,"
                + "content_description text,"
                + "local_path_uri text,"
                + "android_store_data text,"
                + "attachment_uri text,"
                + "temporary_attachment_uri text,"
                + "attachment_id integer,"
                + "content_id text,"
                + "inline boolean, "
                + "unique (attachment_id, mail_id) ON CONFLICT IGNORE"
                + ")");

        // Deleting an account deletes its folders, and through the mail table's key the mails in
        // those folders as well.
        db.execSQL("CREATE TABLE folder ("
                + "_id integer primary key autoincrement,"
                + "uid integer not null,"
                + "account_id integer not null REFERENCES " + "account(_id) ON DELETE CASCADE,"
                + "name text,"
                + "path text,"
                + "unread_count integer,"
                + "starred_count integer,"
                + "message_count integer,"
                + "type integer,"
                + "is_sync_enabled boolean,"
                + "parent_folder_id integer,"
                + "last_synced integer,"
                + "etag text,"
                + "depth integer,"
                + "currently_refreshing boolean,"
                + "sorting_path text,"
                + "expire_days integer DEFAULT 0,"
                + "is_smart_inbox_virtual_folder boolean DEFAULT 0 "
                + ")");

        // Inserting a mail with an existing (uid, folder_id, account_id) triple removes the old
        // row and keeps the new one, because of ON CONFLICT REPLACE. Only folder_id is a foreign
        // key here, so account_id is not checked against the account table.
        db.execSQL("CREATE TABLE mail ("
                + "_id integer primary key autoincrement,"
                + "uid text not null,"
                + "folder_id integer not null, "
                + "account_id integer not null,"
                + "subject text,"
                + "sender text,"
                + "from_column text,"
                + "reply_to_column text,"
                + "to_column text,"
                + "cc text,"
                + "bcc text,"
                + "date integer," + "internal_date integer,"
                + "priority integer,"
                + "disposition_notification_requested boolean,"
                + "disposition_notification_expected boolean,"
                + "date_date_formatted text,"
                + "date_time_formatted text,"
                + "body text,"
                + "signature text,"
                + "quotedBody text,"
                + "textbody text,"
                + "preview text,"
                + "has_attachments boolean,"
                + "unread boolean,"
                + "forwarded boolean,"
                + "answered boolean,"
                + "starred boolean,"
                + "sync_status integer,"
                + "is_synced boolean,"
                + "is_visible boolean,"
                + "hidden integer,"
                + "seal_uri text,"
                + "trusted_logo text,"
                + "trusted_check_id text,"
                + "trusted_logo_id text,"
                + "mailBodyURI text,"
                + "trusted boolean,"
                + "show_pictures boolean,"
                + "has_images boolean,"
                + "body_downloaded integer DEFAULT 5, "
                + "preview_downloaded integer DEFAULT 0, "
                + "pgpType text, "
                + "has_html_display_part boolean, "
                + "has_display_parts boolean, "
                + "mail_type text DEFAULT 'email', "
                + "is_shopping boolean DEFAULT 0,"
                + "is_newsletter boolean DEFAULT 0,"
                + "is_energy boolean DEFAULT 0,"
                + "is_conversation boolean DEFAULT 0,"
                + "is_social_media boolean DEFAULT 0,"
                + "is_dating boolean DEFAULT 0,"
                + "shown_as_notification boolean DEFAULT 0,"
                + "energy_provider_class text, "
                + "newsletter_unsubscribe_uri text,"
                + "is_newsletter_one_click_unsubscription boolean DEFAULT 0, "
                + "unique (uid, folder_id, account_id) ON CONFLICT REPLACE, "
                + "FOREIGN KEY (folder_id) REFERENCES folder(_id) ON DELETE CASCADE )");

        // Identities are removed together with their account row.
        db.execSQL("CREATE TABLE identities ("
                + "_id integer primary key autoincrement,"
                + "account_id integer not null,"
                + "personal text,"
                + "uri text,"
                + "email text not null,"
                + "state text,"
                + "defaultSenderAddress boolean,"
                + "defaultReceiverAddress boolean,"
                + "type text,"
                + "signature text,"
                + "pgpEnabled boolean,"
                + "entryDate text,"
                + "deletable boolean, "
                + "FOREIGN KEY (account_id) REFERENCES account(_id) ON DELETE CASCADE )");

        // Per account, sums unread_count over folders of type 0, 6 or 7. Unread counts of 3 and 2
        // in folders of types 0 and 6, plus 10 in a type 1 folder, give 5. The left join keeps
        // accounts with no matching folders, and IfNull turns their missing sum into 0. Both uid
        // and _id expose the account's _id, not its uid column.
        db.execSQL("CREATE VIEW account_view AS SELECT _id AS uid, "
                + "_id AS _id, "
                + "name AS name, "
                + "description AS description, "
                + "IfNull(unread_number,0) AS unread_number "
                + "FROM account "
                + "LEFT OUTER JOIN (SELECT folder.account_id AS unread_account_id,"
                + "SUM(unread_count) AS unread_number "
                + "FROM folder WHERE type IN (0,6,7) GROUP BY account_id) ON _id=unread_account_id;");

        // This is an inner join, so mails whose folder or account row is missing do not appear.
        // The concatenation yields the column name folder_uid.
        db.execSQL("CREATE VIEW mail_by_foldertype_view AS SELECT "
                + "account.uid AS account_uid,folder.uid AS folder_"
                + "uid,folder.path AS path,folder.type AS type,"
                + "folder.is_sync_enabled AS is_sync_enabled,"
                + "mail.* FROM account,folder,mail WHERE folder._id="
                + "mail.folder_id AND account._id=mail.account_id");

        // IF NOT EXISTS keeps these index statements harmless if they run against a schema that
        // already has them.
        db.execSQL("CREATE INDEX IF NOT EXISTS mail_index ON mail (uid)");

        db.execSQL("CREATE INDEX IF NOT EXISTS folder_path_index ON folder (path)");

        db.execSQL("CREATE TABLE permissions ("
                + "_id integer primary key autoincrement,"
                + "account_uid text not null,"
                + "name text,"
                + "status integer,"
                + "version text, "
                + "FOREIGN KEY (account_uid) REFERENCES account(uid) ON DELETE CASCADE)");
    }

    @Override
    public void onOpen(final SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // SQLite starts each connection with foreign keys off, so this must run on every open.
            // Without it, the ON DELETE CASCADE clauses above do nothing. Read-only connections
            // are skipped.
            db.execSQL("PRAGMA foreign_keys=ON;");
        }
    }

    /**
     * The lint check is suppressed because the failure branch logs through android.util.Log
     * directly instead of Timber.
     */
    @SuppressLint("LogNotTimber")
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        int persistedVersion = oldVersion;
        Timber.w("Upgrading from version %s to %s", persistedVersion, newVersion);

        // The executor is built before the version check, although only the migration path uses
        // it.
        SqlScriptExecutor sqlScriptExecutor = new SqlScriptExecutor(db, context.getAssets());

        // versions below 50 are not migrated, so drop the DB and recreate
        if (persistedVersion < 50) {
            recreateDB(db);
            return;
        }

        try {
            // Scripts run strictly in version order. Any exception from a step ends the loop, and
            // the catch below discards the partly migrated schema.
            runUpdateScripts(persistedVersion, newVersion, sqlScriptExecutor);
        } catch (Exception e) {
            Log.e(this.getClass().getSimpleName(), "Update db failed to upgrade DB, fallback to a clean DB", e);
            // Rebuilding drops every table, so all locally stored accounts, folders and mails are
            // lost.
            recreateDB(db);
        }

    }

    /**
     * Public and given the executor as a parameter, so the loop can be driven with any
     * SqlScriptExecutor. From 60 to 62 it runs maildb_from_60_to_61.sql and then
     * maildb_from_61_to_62.sql. If persistedVersion is already at or above newVersion, nothing
     * runs.
     */
    public void runUpdateScripts(int persistedVersion, int newVersion, final SqlScriptExecutor sqlScriptExecutor) {
        while (persistedVersion < newVersion) {
            String updateScriptFile = String.format(Locale.US, UPDATE_SCRIPT_FILE_NAME_TEMPLATE,
                    persistedVersion, persistedVersion + 1);

            Timber.d("Looking for migration file: %s", updateScriptFile);

            sqlScriptExecutor.executeSqlScript(updateScriptFile);
            // The increment comes after the script, so a step that throws is never counted as
            // done.
            persistedVersion++;
        }
    }

    /**
     * Drops both views and all six tables, each with IF EXISTS so an absent object is not an
     * error, then calls onCreate to build the current schema from scratch.
     */
    private void recreateDB(final SQLiteDatabase db) {
        // clean up
        db.execSQL("DROP VIEW IF EXISTS account_view");
        db.execSQL("DROP VIEW IF EXISTS mail_by_foldertype_view");
        db.execSQL("DROP TABLE IF EXISTS mail");
        db.execSQL("DROP TABLE IF EXISTS folder");
        db.execSQL("DROP TABLE IF EXISTS account");
        db.execSQL("DROP TABLE IF EXISTS attachment");
        db.execSQL("DROP TABLE IF EXISTS identities");
        db.execSQL("DROP TABLE IF EXISTS permissions");
        // recreate
        onCreate(db);
    }

}
