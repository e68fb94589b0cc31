/*
 * Builds the content addresses RestFSContentProvider serves: the authority, then the account id as
 * one path segment, then a table path whose slashes become further segments, which the provider
 * reads back by position. The authority is static state that holds a fixed default until
 * initBaseUris replaces it, so initBaseUris has to run before addresses are built, or they use the
 * default. The nested enums map system folder alias ids to their flags and server quota names to
 * constants.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * Addresses of the local resource database (RestFSContentProvider), one tree per account:
 * content://AUTHORITY/ACCOUNT/resource, .../container/PARENT (children of a container with meta
 * and share), .../resource_container, .../resource_meta, .../resource_share, .../userinfo/*.
 */
public final class Contract {

    public static final String AUTHORITY_SUFFIX = ".onlinestorage.restfs";

    public static String AUTHORITY = "de.web.mobile.android.mail" + AUTHORITY_SUFFIX;

    private Contract() {
    }

    /**
     * The authority follows the application id, so one set of code serves every brand.
     */
    public static synchronized void initBaseUris(Context context) {
        // Every address built afterwards uses the new authority; Uri objects built before keep the
        // old one.
        AUTHORITY = getAuthority(context);
    }

    public static String getAuthority(Context context) {
        // Example: package com.example.app gives com.example.app.onlinestorage.restfs; this
        // overload does not change the stored authority.
        return context.getPackageName() + AUTHORITY_SUFFIX;
    }

    public static String getAuthority() {
        return AUTHORITY;
    }

    public static Uri getURI(AccountId accountId) {
        // appendPath encodes the account id, so a slash in it stays inside the first segment,
        // which the provider reads as the account.
        return new Uri.Builder().scheme("content").authority(AUTHORITY).appendPath(accountId.getValue()).build();
    }

    private static Uri append(AccountId accountId, String path) {
        // appendEncodedPath splits the path at its slashes, e.g. "resource/upsert" adds two
        // segments that the provider joins back into one path.
        return getURI(accountId).buildUpon().appendEncodedPath(path).build();
    }

    public static Uri getBaseResourceUri(AccountId accountId) {
        return append(accountId, "resource");
    }

    public static Uri getResourceUpsertUri(AccountId accountId) {
        return append(accountId, "resource/upsert");
    }

    /**
     * Inserts a resource row only when none with that resourceURI exists.
     */
    public static Uri getResourceTryInsertUri(AccountId accountId) {
        // The provider inserts with CONFLICT_IGNORE here and returns the address without a row id
        // when the row already exists.
        return append(accountId, "resource/tryinsert");
    }

    public static Uri getBaseResourceContainerUri(AccountId accountId) {
        return append(accountId, "resource_container");
    }

    public static Uri getResourceMetaUpsertUri(AccountId accountId) {
        return append(accountId, "resource_meta/upsert");
    }

    public static Uri getResourceExifUpsertUri(AccountId accountId) {
        // Unlike the other upsert addresses, this one has no /upsert part, so the provider inserts
        // with CONFLICT_REPLACE, which swaps out a conflicting row.
        return append(accountId, "resource_exif");
    }

    public static Uri getBaseResourceShareUri(AccountId accountId) {
        return append(accountId, "resource_share");
    }

    public static Uri getResourceShareAllActive(AccountId accountId) {
        // The provider keeps shares whose expirationMillis is negative or later than the current
        // time.
        return append(accountId, "resource_share/active");
    }

    public static Uri getResourceShareAllExpired(AccountId accountId) {
        return append(accountId, "resource_share/expired");
    }

    public static Uri getBaseAccountUri(AccountId accountId) {
        return append(accountId, "userinfo/account");
    }

    public static Uri getBaseQuotaUri(AccountId accountId) {
        return append(accountId, "userinfo/quotas");
    }

    public static Uri getAllTablesUri(AccountId accountId) {
        // Deleting this address clears every table of the account's database.
        return append(accountId, "all");
    }

    /**
     * The system folders a user has; their ids are aliases such as "resourceAlias/ROOT".
     */
    public enum SystemFolder {
        /**
         * The first flag is selectable in action mode, true only for the four media folders; the
         * second is writable.
         */
        ROOT(false, true),
        TRASH(false, false),
        MOUNT(false, false),
        PHOTOS(true, true),
        DOCUMENTS(true, true),
        MUSIC(true, true),
        VIDEOS(true, true);

        private final boolean selectableInActionMode;

        private final boolean writable;

        SystemFolder(boolean selectableInActionMode, boolean writable) {
            this.selectableInActionMode = selectableInActionMode;
            this.writable = writable;
        }

        public String getResourceId() {
            // Example: TRASH gives "resourceAlias/TRASH", the id that valueOfResourceId compares
            // against.
            return "resourceAlias/" + name();
        }

        public boolean isSelectableInActionMode() {
            return selectableInActionMode;
        }

        public static boolean isSystemFolder(String resourceId) {
            return valueOfResourceId(resourceId) != null;
        }

        public static SystemFolder valueOfResourceId(String resourceId) {
            for (SystemFolder folder : values()) {
                if (folder.getResourceId().equals(resourceId)) {
                    return folder;
                }
            }
            // Ordinary ids and null match no folder and end here.
            return null;
        }

        /**
         * Ordinary resources are writable; of the system folders, trash and mount are not.
         */
        public static boolean isResourceWritable(String resourceId) {
            SystemFolder folder = valueOfResourceId(resourceId);
            // Example: "resourceAlias/TRASH" gives false, "resource/123" gives true.
            return folder == null || folder.writable;
        }
    }

    /**
     * Quotas the user info reports, by their server names.
     */
    public enum QUOTA_TYPES {
        CONTENT_SIZE("contentSize"),
        GUEST_TRAFFIC("guestTraffic"),
        NUMBER_RESOURCES("numberResource"),
        TRAFFIC_DOWNLOAD("userTrafficDownload"),
        TRAFFIC_UPLOAD("userTrafficUpload"),
        UNKNOWN("unknown");

        private final String value;

        QUOTA_TYPES(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /** The quota's name as the quota table holds it (same as getValue). */
        public String getName() {
            return value;
        }

        public static QUOTA_TYPES fromString(String value) {
            for (QUOTA_TYPES type : values()) {
                // Accepts either the server name or the constant name, ignoring case:
                // "usertrafficupload" and "TRAFFIC_UPLOAD" both give TRAFFIC_UPLOAD; null matches
                // nothing and gives UNKNOWN.
                if (type.value.equalsIgnoreCase(value) || type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }
}
