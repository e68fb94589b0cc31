/*
 * Manages the per-account SQLite database holding resource rows, container links, metadata URIs,
 * exif tags, shares and user-info tables. getInstance keeps one helper per AccountId in a static
 * concurrent map, and each helper opens a file named after its account. release and
 * releaseAllInstances remove map entries and close them, so a later getInstance builds a fresh
 * helper. onCreate builds every table and onUpgrade migrates in ordered steps. Each writable open
 * turns on foreign keys and then purges orphaned resources, whose dependent rows go with them
 * through ON DELETE CASCADE references to resource_info.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

@SuppressLint("LogNotTimber")
public class RestFSDatabaseHelper extends SQLiteOpenHelper {

    @SuppressWarnings("unused")
    public static final int HACK_FOR_TEST = 18;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the old number. Each schema change
     * needs its own oldVersion-below-N step there, and onCreate must produce the same final
     * schema.
     */
    public static final int DATABASE_VERSION = 41;
    /**
     * Inlined into the CREATE TABLE text as the default for resource_share.expirationMillis, so a
     * share stored without an expiration holds -1. Because the column is declared TEXT, that value
     * is stored as text.
     */
    public static final long NO_EXPIRATION = -1;
    public static final long UNKNOWN_EXPIRATION = 1;

    /**
     * Keyed by AccountId, which compares by its string value, so two AccountId objects with the
     * same value share one helper and one open database.
     */
    private static final Map<AccountId, RestFSDatabaseHelper> mUsernameToDbHelperInstance = new ConcurrentHashMap<>();

    // legacy share table, dropped on upgrade
    private static final String LEGACY_SHARE_TABLE = "shares";

    private final AccountId accountId;

    /**
     * Returns the helper instance for the given account.
     *
     * @param context the context.
     * @return the unique instance of this class for the account.
     */
    public static RestFSDatabaseHelper getInstance(Context context, AccountId accountId) {

        // The unlocked check skips synchronization once a helper exists. The second check inside
        // the lock stops two threads from both constructing a helper for the same account.
        if (!mUsernameToDbHelperInstance.containsKey(accountId)) {
            synchronized (RestFSDatabaseHelper.class) {
                if (!mUsernameToDbHelperInstance.containsKey(accountId)) {
                    mUsernameToDbHelperInstance.put(accountId, new RestFSDatabaseHelper(context, accountId));
                }
            }
        }
        return mUsernameToDbHelperInstance.get(accountId);
    }

    public static String getDatabaseName(AccountId accountId) {
        // For an account value abc the file is abc_resources.db, and deleteDatabase removes that
        // same name.
        return accountId.getValue() + "_resources.db";
    }

    /**
     * Make call to static method "getInstance()" instead of direct instantiation.
     */
    protected RestFSDatabaseHelper(Context context, AccountId accountId) {
        super(context, getDatabaseName(accountId), null, DATABASE_VERSION);
        this.accountId = accountId;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // onUpgrade also calls this after dropping every table for versions below 18, so it must
        // build the full current schema on its own.
        createResourceTable(db);
        createResourceContainerTable(db);
        createResourceMetaTable(db);

        createAliasesTable(db);
        createLimitsTable(db);
        createQuotasTable(db);
        createAccountTable(db);
        createResourceExifTable(db);
        createResourceShareTable(db);
        createSettingsTable(db);
    }

    private void createSettingsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_settings ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "reverseGeocodingFullyIndexed INTEGER DEFAULT 0"
                + ");");
    }

    private void createAccountTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_account ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "language TEXT,"
                + "osServiceId INTEGER,"
                + "systemVersion INTEGER,"
                + "schemaVersion INTEGER,"
                + "lastAccessMillis INTEGER"
                + ");");
    }

    private void createQuotasTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_quotas ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "quota TEXT NOT NULL UNIQUE, "
                + "current BIGINTEGER DEFAULT 0,"
                + "max BIGINTEGER DEFAULT -1"
                + ");");
    }

    private void createLimitsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_limts ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "fileSize BIGINTEGER DEFAULT 2147483648,"
                + "resourcesPerContainer BIGINTEGER DEFAULT 3000,"
                + "maxGuestsPerRequest BIGINTEGER DEFAULT 30,"
                + "pathLength BIGINTEGER DEFAULT 250"
                + ");");
    }

    private void createAliasesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE userinfo_aliases ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "key TEXT NOT NULL UNIQUE,"
                + "resource TEXT"
                + ");");
    }

    private void createResourceMetaTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE resource_meta ("
                + "resource_meta_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "resource_id TEXT UNIQUE NOT NULL, "
                + "downloadURI TEXT,"
                + "uploadURI TEXT,"
                + "thumbnailURI TEXT,"
                + "FOREIGN KEY(resource_id) REFERENCES resource_info (resourceURI) ON DELETE CASCADE ON UPDATE CASCADE"
                + ");");
    }

    private void createResourceContainerTable(SQLiteDatabase db) {
        // Each row links one child URI to one parent URI, and the UNIQUE pair keeps a link from
        // being stored twice. Deleting either resource drops the link, which is what leaves
        // children parentless for purgeStaleChildren.
        db.execSQL("CREATE TABLE resource_container ("
                + "resource_container_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "child_id BIGINTEGER DEFAULT " + "(strftime('%s','now')*1000),"
                + "parent_id TEXT, "
                + "UNIQUE (parent_id , child_id),"
                + "FOREIGN KEY(child_id) REFERENCES resource_info(resourceURI) ON DELETE CASCADE ON UPDATE CASCADE,"
                + "FOREIGN KEY(parent_id) REFERENCES resource_info(resourceURI) ON DELETE CASCADE ON UPDATE CASCADE"
                + ");");
    }

    private void createResourceExifTable(SQLiteDatabase db) {
        // ON CONFLICT REPLACE on the resource and tag pair means inserting a tag that a resource
        // already has overwrites the old row instead of failing.
        db.execSQL("CREATE TABLE resource_exif ("
                + "resource_exif_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "resource_id TEXT NOT NULL, "
                + "exif_tag_hex TEXT NOT NULL, "
                + "exif_value TEXT, "
                + "UNIQUE(resource_id , exif_tag_hex) ON CONFLICT REPLACE, "
                + "FOREIGN KEY(resource_id) REFERENCES resource_info(resourceURI) ON DELETE CASCADE ON UPDATE CASCADE" +
            ");");
    }

    private void createResourceShareTable(SQLiteDatabase db) {
        // UNIQUE(resource_id) with ON CONFLICT REPLACE keeps at most one share row per resource,
        // and a second insert replaces the first. Any share row also protects its resource from
        // the stale purge.
        db.execSQL("CREATE TABLE resource_share ("
                + "resource_share_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "resource_id TEXT NOT NULL, "
                + "shareUri TEXT, "
                + "writable SHORTINT NOT NULL DEFAULT 0, "
                + "notificationsEnabled SHORTINT NOT NULL DEFAULT 1, "
                + "hasPin SHORTINT NOT NULL DEFAULT 0, "
                + "pin TEXT, "
                + "expirationMillis TEXT DEFAULT " + NO_EXPIRATION + ", "
                + "UNIQUE(resource_id) ON CONFLICT REPLACE, "
                + "FOREIGN KEY(resource_id) REFERENCES resource_info(resourceURI) ON DELETE CASCADE ON UPDATE CASCADE" +
                ");");
    }

    private void createResourceTable(SQLiteDatabase db) {
        // resourceURI is the UNIQUE column the other tables reference. headerETag, sort_order,
        // display_mode, mimetype and description are also added by ALTER steps in onUpgrade, so
        // changing this statement needs a matching upgrade step.
        db.execSQL("CREATE TABLE resource_info ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "creationMillis BIGINTEGER " + "DEFAULT (strftime('%s','now')*1000),"
                + "contentETag TEXT,"
                + "metaETag TEXT,"
                + "modificationMillis BIGINTEGER " + "DEFAULT (strftime('%s','now')*1000),"
                + "name TEXT,"
                + "name_normalized TEXT,"
                + "resourceURI TEXT UNIQUE,"
                + "resourceType TEXT,"
                + "size BIGINTEGER,"
                + "version INTEGER,"
                + "synced_etag TEXT,"
                + "keep_offline SHORTINT DEFAULT 0,"
                + "sort_order TEXT,"
                + "display_mode INTEGER,"
                + "headerETag TEXT,"
                + "mimetype TEXT,"
                + "description TEXT"
                + ");");
    }

    /**
     * the media content meta (urls) is stored with a ON_DELETE referential constraint.
     * This means it is automatically deleted when the resource associated with the meta_ressource_id is deleted.
     * Resources without parent container and without share are purged here.
     *
     * @return the total number of deleted resources
     */
    @SuppressWarnings({"FeatureEnvy", "ConfusingTernary", "EmptyLineSeparator"})
    protected int purgeStaleChildren(SQLiteDatabase db) {
        // Each pass deletes every resource with no parent link and no share that is not an alias
        // container. With foreign keys on, the delete cascades away links where a deleted resource
        // was parent, so its children become parentless for the next pass. Example: orphan folder
        // A holding B holding C. Pass 0 deletes A, pass 1 deletes B, pass 2 deletes C, and pass 3
        // deletes nothing, so the result is 3.
        int totalRowsAffected = 0;
        int iteration = 0;

        // The LEFT JOINs yield a NULL parent_id or NULL resource_share_id when no link or share
        // row exists, which is what the WHERE tests. SQLite LIKE ignores ASCII case, so the
        // lower-cased alias type also matches other casings.
        final String SINGLE_TABLE_WHERE_CLAUSE = "SELECT "
                + "resourceURI"
                + " FROM "
                + "resource_info"

                + " LEFT JOIN " //join parent links via child_id
                + "resource_container"
                + " ON resource_info.resourceURI=resource_container.child_id"

                + " LEFT JOIN " //join shares via resource_id
                + "resource_share"
                + " ON resource_info.resourceURI=resource_share.resource_id"

                + " WHERE resource_container.parent_id IS NULL" //no parent left

                //alias containers are kept
                + " AND resource_info.resourceType NOT LIKE \"" + ResourceType.ALIASCONTAINER.getValue().toLowerCase() + "\""

                + " AND resource_share.resource_share_id IS NULL";


        for (int affectedRows; (affectedRows = db.delete("resource_info", "resourceURI IN ( " + SINGLE_TABLE_WHERE_CLAUSE + " )", null)) > 0; ++iteration) {
            Timber.d("Cleaning up stale children. Pass " + iteration + ": deleted " + affectedRows);
            totalRowsAffected += affectedRows;
        }

        return totalRowsAffected;
    }

    /**
     * Steps run in order, and each fires for every oldVersion below its bound, so one call carries
     * an old database through all later steps. Example from 30: headerETag is skipped because 30
     * is not below 28. The call then adds sort_order and display_mode, rebuilds resource_exif,
     * adds mimetype and resets etags, rebuilds resource_share, adds description, rebuilds
     * userinfo_settings and finally checks notificationsEnabled.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Timber.w("Upgrading database from version " + oldVersion + " to " + newVersion);

        // Databases older than 18 are rebuilt from scratch, so the later ADD COLUMN steps are
        // limited to 18 and up to avoid re-adding columns that onCreate already made. Version 17
        // itself is rebuilt.
        if (oldVersion < 18) {
            db.execSQL("DROP TABLE IF EXISTS resource_info");
            db.execSQL("DROP TABLE IF EXISTS resource_container");
            db.execSQL("DROP TABLE IF EXISTS resource_meta");
            db.execSQL("DROP TABLE IF EXISTS " + LEGACY_SHARE_TABLE);
            db.execSQL("DROP TABLE IF EXISTS userinfo_aliases");
            db.execSQL("DROP TABLE IF EXISTS userinfo_limts");
            db.execSQL("DROP TABLE IF EXISTS userinfo_quotas");
            db.execSQL("DROP TABLE IF EXISTS userinfo_account");
            db.execSQL("DROP TABLE IF EXISTS userinfo_settings");
            db.execSQL("DROP TABLE IF EXISTS resource_exif");
            db.execSQL("DROP TABLE IF EXISTS resource_share");
            onCreate(db);
        }

        if(oldVersion >= 18 && oldVersion < 28) {
            db.execSQL("ALTER TABLE resource_info ADD COLUMN headerETag TEXT ");
        }

        if (oldVersion < 29) {
            db.execSQL("DROP TABLE IF EXISTS " + LEGACY_SHARE_TABLE);
        }

        if (oldVersion >= 18 && oldVersion < 31) {
            db.execSQL("ALTER TABLE resource_info ADD COLUMN sort_order TEXT ");
        }

        if(oldVersion >= 18 && oldVersion < 32) {
            db.execSQL("ALTER TABLE resource_info ADD COLUMN display_mode INTEGER ");
        }

        // Rebuilding the table drops all stored exif rows. The same holds for the resource_share
        // and userinfo_settings rebuilds below.
        if (oldVersion < 33) {
            db.execSQL("DROP TABLE IF EXISTS resource_exif");
            createResourceExifTable(db);
        }

        // resetHeaderEtags needs SmartDriveCommunicator aliases to be available while the upgrade
        // runs.
        if(oldVersion >= 18 && oldVersion < 34) {
            db.execSQL("ALTER TABLE resource_info ADD COLUMN mimetype TEXT ");
            resetHeaderEtags(db);
        }

        if (oldVersion < 38) {
            db.execSQL("DROP TABLE IF EXISTS resource_share");
            createResourceShareTable(db);
        }

        if (oldVersion >= 18 && oldVersion < 39) {
            db.execSQL("ALTER TABLE resource_info ADD COLUMN description TEXT ");
        }

        if (oldVersion < 40) {
            db.execSQL("DROP TABLE IF EXISTS userinfo_settings");
            createSettingsTable(db);
        }

        if (oldVersion < 41) {
            // For any oldVersion below 38 the table was just recreated by
            // createResourceShareTable, which already declares this column. The check keeps ALTER
            // TABLE from failing on a duplicate column.
            if (columnDoesNotExist(db, "resource_share", "notificationsEnabled")) {
                db.execSQL("ALTER TABLE resource_share" +
                        " ADD COLUMN notificationsEnabled"
                        + " SHORTINT NOT NULL DEFAULT 1");
            }
        }
    }

    private boolean columnDoesNotExist(SQLiteDatabase db, String tableName, String columnName) {

        Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName +")", null);
        boolean columnDoesNotExist = true;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String currentColumnName = cursor.getString(1);
                    if (currentColumnName.equals(columnName)) {
                        columnDoesNotExist = false;
                    }
                }
            } finally {
                cursor.close();
            }
        }

        return columnDoesNotExist;
    }

    private void resetHeaderEtags(SQLiteDatabase db) {
        // getRoot is called on the result of getAliases, so aliases must be non-null here. The
        // update blanks both etag columns for every container and file row and for the root row,
        // whose URI is bound as a parameter.
        String rootUri = SmartDriveCommunicator.getAliases().getRoot();
        db.execSQL("UPDATE resource_info SET " +
                "headerETag = '', " +
                "contentETag = '' " +
                "WHERE " +
                "resourceType = '" + ResourceType.CONTAINER.getValue() + "' " +
                "OR " +
                "resourceType = '" + ResourceType.FILE.getValue() + "' " +
                "OR " +
                "resourceURI = ?", new Object[]{rootUri});
    }

    public void deleteEverythingFromAllTables(SQLiteDatabase db) {
        // resource_exif and resource_share are not listed. Their rows go only through ON DELETE
        // CASCADE from resource_info, which works while foreign keys are on, as onOpen sets for
        // writable databases.
        db.delete("resource_info", null, null);
        db.delete("resource_container", null, null);
        db.delete("resource_meta", null, null);
        db.delete("userinfo_aliases", null, null);
        db.delete("userinfo_limts", null, null);
        db.delete("userinfo_quotas", null, null);
        db.delete("userinfo_account", null, null);
        db.delete("userinfo_settings", null, null);
    }

    public static boolean deleteDatabase(Context context, AccountId accountId) {
        return context.deleteDatabase(getDatabaseName(accountId));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        if(!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys=ON;");

            // remove resources no longer referenced by a container or a share
            purgeStaleChildren(db);
        }
    }

    /**
     * Releases the instance of this database helper. <br/>
     * It will make sure database connections are closed.
     */
    public void release() {
        //closing the db connections
        SQLiteOpenHelper sqLiteOpenHelper = mUsernameToDbHelperInstance.remove(accountId);
        // The entry is removed before closing, so a later getInstance for this account creates a
        // new helper instead of returning the closed one.
        if (sqLiteOpenHelper != null) {
            sqLiteOpenHelper.close();
        }
    }

    /**
     * Releases all instances of this helper.
     */
    public static void releaseAllInstances() {
        // ConcurrentHashMap iterators support remove and tolerate concurrent changes, so each
        // entry is removed and its helper closed in one pass.
        Iterator<Map.Entry<AccountId, RestFSDatabaseHelper>> iterator = mUsernameToDbHelperInstance.entrySet().iterator();
        while (iterator.hasNext()) {
            SQLiteOpenHelper restFSDatabaseHelper = iterator.next().getValue();
            iterator.remove();
            if (restFSDatabaseHelper != null) {
                restFSDatabaseHelper.close();
            }

        }
    }

}
