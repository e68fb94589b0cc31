/*
 * Holds the account, alias, limit, quota and settings sections of the user info, filled by Jackson
 * from JSON or rebuilt from database rows through the nested cursor factories. Aliases are not
 * read directly. Jackson fills the raw aliasMap, and getAliases wraps it on its first call; the
 * wrapper then adds ROOT and TRASH entries to that same map when they are missing. Quotas are read
 * row by row from a cursor and sent, according to the quota column, to one of five QuotaDefinition
 * slots. Limits, Settings and Account use MicroOrm column names that match their JSON keys.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.chalup.microorm.MicroOrm;
import org.chalup.microorm.annotations.Column;

import timber.log.Timber;

/**
 * Represents the user info response body.
 */
@SuppressWarnings("unused")
public class Userinfo {

    @JsonProperty(value = "account")
    public Account account;

    /**
     * Deserialised as a HashMap of strings, which gives a mutable map that the Aliases wrapper can
     * add entries to.
     */
    @JsonProperty(value = "aliases")
    @JsonDeserialize(as = HashMap.class, keyAs = String.class, contentAs = String.class)
    public Map<String, String> aliasMap;

    /**
     * Cached wrapper around aliasMap, created on the first call to getAliases.
     */
    public Aliases aliases;

    @JsonProperty(value = "limits")
    public Limits limits;

    @JsonProperty(value = "quotas")
    public Quotas quotas;

    @JsonProperty(value = "settings")
    public Settings settings;

    public Account getAccount() {
        return account;
    }

    public Aliases getAliases() {
        // Built once and cached, so reassigning aliasMap afterwards does not change the returned
        // wrapper. The wrapper and aliasMap share one map, so the ROOT and TRASH defaults it adds
        // also appear in aliasMap.
        if (null == aliases) {
            aliases = new Aliases(aliasMap);
        }
        return aliases;
    }

    public Limits getLimits() {
        return limits;
    }

    public Quotas getQuotas() {
        return quotas;
    }

    public Settings getSettings() {
        return settings;
    }

    @Override
    public String toString() {
        return "Userinfo{" +
                "account=" + account +
                ", aliasMap=" + aliasMap +
                ", aliases=" + aliases +
                ", limits=" + limits +
                ", quotas=" + quotas +
                ", settings=" + settings +
                '}';
    }

    public static class Aliases {

        /**
         * This is the map passed in, not a copy. Its keys are SystemFolder constant names, and its
         * values are what getResourceKey returns.
         */
        public final Map<String, String> definedSysFolders;

        public Aliases(final Map<String, String> definedSysFolders) {
            this.definedSysFolders = definedSysFolders;
            // Runs in the constructor, so ROOT and TRASH lookups are answered from the moment the
            // object exists.
            guaranteeTrashAndRootPresence(definedSysFolders);
        }

        private void guaranteeTrashAndRootPresence(final Map<String, String> definedSysFolders) {
            // Entries sent by the server win; the Contract.SystemFolder defaults fill in only keys
            // that are absent, so an existing ROOT value is never replaced.
            if (!definedSysFolders.containsKey(Contract.SystemFolder.ROOT.name())) {
                definedSysFolders.put(Contract.SystemFolder.ROOT.name()
                        , Contract.SystemFolder.ROOT.getResourceId());
            }
            if (!definedSysFolders.containsKey(Contract.SystemFolder.TRASH.name())) {
                definedSysFolders.put(Contract.SystemFolder.TRASH.name()
                        , Contract.SystemFolder.TRASH.getResourceId());
            }
        }

        public String getRoot() {
            return getResourceKey(Contract.SystemFolder.ROOT);
        }

        /**
         * Unlike root and trash, mount gets no default, so this returns null when no MOUNT alias
         * was supplied.
         */
        public String getMount() {
            return getResourceKey(Contract.SystemFolder.MOUNT);
        }

        public String getTrash() {
            return getResourceKey(Contract.SystemFolder.TRASH);
        }

        public String getResourceKey(Contract.SystemFolder systemFolder) {
            // Looks up by enum constant name, so the map keys must spell each constant exactly as
            // it is declared.
            return definedSysFolders.get(systemFolder.name());
        }

        public boolean isFeatureEnabled(Contract.SystemFolder systemFolder) {
            // The presence of the key is the flag; for ROOT and TRASH it is true once the
            // constructor has run.
            return definedSysFolders.containsKey(systemFolder.name());
        }

        @Override
        public String toString() {
            return "Aliases{" +
                    "definedSysFolders=" + definedSysFolders +
                    '}';
        }
    }

    /**
     * Five quota slots, each bound to its JSON key; a slot stays null when neither the JSON nor
     * the cursor supplied it.
     */
    public static class Quotas {

        @JsonProperty(value = "userTrafficUpload")
        QuotaDefinition userTrafficUpload;

        @JsonProperty(value = "userTrafficDownload")
        QuotaDefinition userTrafficDownload;

        @JsonProperty(value = "numberResource")
        QuotaDefinition numberResource;

        @JsonProperty(value = "guestTraffic")
        QuotaDefinition guestTraffic;

        @JsonProperty(value = "contentSize")
        QuotaDefinition contentSize;

        public Quotas() {
        }

        public Quotas(final Cursor cursor) {
            // Starts from the cursor's current position and reads on to the end, so a fresh
            // cursor, positioned before the first row, yields every row. Each row carries its
            // quota type in the "quota" column.
            while (cursor.moveToNext()) {
                String quota = cursor.getString(cursor.getColumnIndex("quota"));
                Contract.QUOTA_TYPES type = Contract.QUOTA_TYPES.fromString(quota);
                switch (type) {
                    case CONTENT_SIZE:
                        // QuotaDefinition reads current and max from the row the loop is on, and a
                        // later row of the same type replaces an earlier one.
                        contentSize = new QuotaDefinition(cursor);
                        break;
                    case GUEST_TRAFFIC:
                        guestTraffic = new QuotaDefinition(cursor);
                        break;
                    case NUMBER_RESOURCES:
                        numberResource = new QuotaDefinition(cursor);
                        break;
                    case TRAFFIC_DOWNLOAD:
                        userTrafficDownload = new QuotaDefinition(cursor);
                        break;
                    case TRAFFIC_UPLOAD:
                        userTrafficUpload = new QuotaDefinition(cursor);
                        break;
                    default:
                        // Rows of any other type are logged and leave all slots untouched.
                        Timber.e("Unknown type:%s", type);
                }
            }
        }

        /**
         * Maps a quota type to its slot; the result is null when the slot was never filled or the
         * type has no slot.
         */
        public QuotaDefinition get(Contract.QUOTA_TYPES limitType) {
            final QuotaDefinition result;
            switch (limitType) {
                case CONTENT_SIZE:
                    result = contentSize;
                    break;
                case GUEST_TRAFFIC:
                    result = guestTraffic;
                    break;
                case NUMBER_RESOURCES:
                    result = numberResource;
                    break;
                case TRAFFIC_DOWNLOAD:
                    result = userTrafficDownload;
                    break;
                case TRAFFIC_UPLOAD:
                    result = userTrafficUpload;
                    break;
                default:
                    result = null;
                    Timber.w("QuotaDefintion get not implemented for " + limitType + " will return null");
            }
            return result;
        }

    }

    public static class Limits {

        @JsonProperty(value = "fileSize")
        @Column(value = "fileSize")
        public long fileSize;
        @JsonProperty(value = "pathLength")
        @Column(value = "pathLength")
        public int pathLength;
        @JsonProperty(value = "resourcesPerContainer")
        @Column(value = "resourcesPerContainer")
        public int resourcesPerContainer;
        @JsonProperty(value = "maxGuestsPerRequest")
        @Column(value = "maxGuestsPerRequest")
        public int maxGuestsPerRequest;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Limits limits = (Limits) o;
            return fileSize == limits.fileSize &&
                    maxGuestsPerRequest == limits.maxGuestsPerRequest &&
                    pathLength == limits.pathLength &&
                    resourcesPerContainer == limits.resourcesPerContainer;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit fileSize into an int by XOR-ing its upper and lower halves, then
            // mixes in the int fields with the usual 31 multiplier, covering the same four fields
            // as equals.
            int result = (int) (fileSize ^ (fileSize >>> 32));
            result = 31 * result + pathLength;
            result = 31 * result + resourcesPerContainer;
            result = 31 * result + maxGuestsPerRequest;
            return result;
        }

        @Override
        public String toString() {
            return "Limits{" +
                    "fileSize=" + fileSize +
                    ", pathLength=" + pathLength +
                    ", resourcesPerContainer=" + resourcesPerContainer +
                    ", maxGuestsPerRequest=" + maxGuestsPerRequest +
                    '}';
        }
    }

    public static class Settings {

        @JsonProperty(value = "ui:geo")
        public UiGeo uiGeo;

        public Settings() {
        }

        /**
         * Builds Settings from the cursor's current row, which MicroOrm maps by column name into a
         * new UiGeo; the caller must position the cursor first.
         */
        public static Settings fromCursor(Cursor cursor) {
            final Settings settings = new Settings();
            MicroOrm microOrm = new MicroOrm();
            settings.uiGeo = microOrm.fromCursor(cursor, UiGeo.class);
            return settings;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Settings settings = (Settings) o;
            return Objects.equals(uiGeo, settings.uiGeo);
        }

        @Override
        public int hashCode() {
            return Objects.hash(uiGeo);
        }

        @Override
        public String toString() {
            return "uiGeo=" + uiGeo;
        }

        public static class UiGeo {

            @JsonProperty(value = "reverseGeocodingFullyIndexed")
            @Column(value = "reverseGeocodingFullyIndexed")
            public Boolean reverseGeocodingFullyIndexed;

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (o == null || getClass() != o.getClass()) {
                    return false;
                }
                UiGeo uiGeo = (UiGeo) o;
                return Objects.equals(reverseGeocodingFullyIndexed, uiGeo.reverseGeocodingFullyIndexed);
            }

            @SuppressWarnings("PMD.OverrideBothEqualsAndHashcode")
            @Override
            public int hashCode() {
                return Objects.hash(reverseGeocodingFullyIndexed);
            }

            @Override
            public String toString() {
                return "reverseGeocodingFullyIndexed=" + reverseGeocodingFullyIndexed;
            }
        }
    }

    public static class Account {

        /**
         * Named values for systemVersion; a newly constructed Account starts at 2.
         */
        public static final int SYSTEM_VERSION_LEGACY = 0;
        public static final int SYSTEM_VERSION_LEGAY_WITH_SEARCH_CACHE = 1;

        /**
         * The field initialisers are the values an Account keeps when the JSON lacks the key:
         * language "de", lastAccessMillis -1, systemVersion 2 and schemaVersion -1.
         */
        @JsonProperty(value = "language")
        @Column(value = "language")
        public String language = "de";

        @JsonProperty(value = "lastAccessMillis")
        @Column(value = "lastAccessMillis")
        public long lastAccessMillis = -1;

        @JsonProperty(value = "systemVersion")
        @Column(value = "systemVersion")
        public int systemVersion = 2;

        @JsonProperty(value = "schemaVersion")
        @Column(value = "schemaVersion")
        public int schemaVersion = -1;

        @JsonProperty(value = "osServiceId")
        @Column(value = "osServiceId")
        public String osServiceId;

        public Account() {
        }

        public static Account fromCursor(Cursor cursor) {
            MicroOrm microOrm = new MicroOrm();
            // MicroOrm creates the Account and fills it from the cursor's current row, so the
            // caller must position the cursor first.
            return microOrm.fromCursor(cursor, Account.class);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Account account = (Account) o;
            return lastAccessMillis == account.lastAccessMillis &&
                    systemVersion == account.systemVersion &&
                    schemaVersion == account.schemaVersion &&
                    Objects.equals(language, account.language) &&
                    Objects.equals(osServiceId, account.osServiceId);
        }

        @Override
        public int hashCode() {
            int result = language != null ? language.hashCode() : 0;
            // Folds the long timestamp with the same high/low XOR as Limits, then mixes in the
            // remaining fields with the 31 multiplier.
            result = 31 * result + (int) (lastAccessMillis ^ (lastAccessMillis >>> 32));
            result = 31 * result + systemVersion;
            result = 31 * result + schemaVersion;
            result = 31 * result + (osServiceId != null ? osServiceId.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Account{" +
                    "language='" + language + '\'' +
                    ", lastAccessMillis=" + lastAccessMillis +
                    ", systemVersion=" + systemVersion +
                    ", schemaVersion=" + schemaVersion +
                    ", osServiceId='" + osServiceId + '\'' +
                    '}';
        }
    }

}
