/*
 * Keeps crash-tracking settings from a downloaded config document in the "cocosconfig"
 * SharedPreferences and swaps the crash manager when the configured type changes.
 * persistConfiguration stores crashTrackingType and crashTrackingUrl. postConfigHook then compares
 * crashTrackingType with activeCrashTrackingType; on a change it deregisters the manager for the
 * old type, registers the new one only if the opt-out preferences allow tracking, and records the
 * new active type. The two getters read the same keys for other callers. The preferences object is
 * opened on first use and reused afterwards.
 */
package com.meltarix.portal.trackingcrashes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.cocosconfig.ConfigBlock;
import com.meltarix.portal.cocosconfig.network.ConfigDocument;
import com.meltarix.portal.cocosconfig.network.CrashTrackingJson;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import java.util.Locale;

import timber.log.Timber;

/**
 * commit is used instead of apply, so each write is on disk before the method returns and a later
 * read sees it.
 */
@SuppressLint("ApplySharedPref")
public class CrashTrackingConfigBlock implements ConfigBlock<ConfigDocument> {

    private static final String COCOSCONFIG_DEPENDENCY_NAME = "cocosconfig";

    private final Context context;
    private final MailApplication mailApplication;
    private final CrashTrackingOptOutPreferences optInPreferences;
    /**
     * Opened lazily by getPreferences; not thread-guarded.
     */
    private SharedPreferences cocosPreferences;

    public CrashTrackingConfigBlock(Context context, MailApplication mailApplication,
            CrashTrackingOptOutPreferences optInPreferences) {
        this.context = context;
        this.mailApplication = mailApplication;
        this.optInPreferences = optInPreferences;
    }

    @Override
    public void persistConfiguration(ConfigDocument configuration) {
        try {
            SharedPreferences.Editor edit = getPreferences().edit();
            CrashTrackingJson crashTrackingJson = configuration.getCrashTracking();
            // A missing crash-tracking block or an empty type leaves both stored values untouched.
            if (crashTrackingJson != null) {

                final String crashTrackingTypeField = crashTrackingJson.getCrashTrackingType();
                if (!StringUtils.isEmpty(crashTrackingTypeField)) {

                    // Upper-casing with Locale.ENGLISH makes "none" match NONE regardless of
                    // device locale. An unknown name throws before any put, so neither URL nor
                    // type is written.
                    final CrashTrackingType crashTrackingType = CrashTrackingType.valueOf(
                            crashTrackingTypeField.toUpperCase(Locale.ENGLISH));
                    edit.putString("crashTrackingUrl", crashTrackingJson.getCrashTrackingUrl());
                    edit.putString("crashTrackingType", crashTrackingType.toString());
                    edit.commit();
                }
            }
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Could not match crashtrackingType");
        }
    }

    private SharedPreferences getPreferences() {
        if (cocosPreferences == null) {
            cocosPreferences = context.getSharedPreferences(COCOSCONFIG_DEPENDENCY_NAME, Context.MODE_PRIVATE);
        }
        return cocosPreferences;
    }

    @Override
    public void postConfigHook() {
        try {
            // Both keys default to "NONE", so with nothing stored the types match and no manager
            // is swapped. An unparseable stored value throws and skips the whole hook, including
            // the active-type update.
            CrashTrackingType configType = CrashTrackingType
                    .valueOf(getPreferences().getString("crashTrackingType", "NONE"));
            CrashTrackingType activeType = CrashTrackingType.valueOf(getPreferences()
                    .getString("activeCrashTrackingType", "NONE"));
            if (configType != activeType) {

                CrashManager oldCrashManager =
                        mailApplication.provideCrashManager(activeType, optInPreferences);
                // The manager for the previously active type is deregistered before its
                // replacement is created.
                oldCrashManager.deregister();

                // crashTrackingUrl already written in persistConfiguration().
                CrashManager newCrashManager =
                        mailApplication.provideCrashManager(configType, optInPreferences);

                // When tracking is not allowed the new manager is created but not registered, yet
                // the new type is still recorded as active below.
                if (optInPreferences.isCrashTrackingAllowed()) {
                    newCrashManager.register();
                }
            }

            // Written even when the types already matched, so the active type always mirrors the
            // configured one after a successful run.
            SharedPreferences.Editor edit = getPreferences().edit();
            edit.putString("activeCrashTrackingType", configType.toString());
            edit.commit();
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Could not match crashtrackingType");
        }
    }

    /**
     * Falls back to NONE both when nothing is stored and when the stored name does not match an
     * enum constant.
     */
    public CrashTrackingType getCrashTrackingType() {
        try {
            return CrashTrackingType.valueOf(getPreferences()
                    .getString("crashTrackingType", "NONE"));
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Could not match crashtrackingType will return Type NONE");
            return CrashTrackingType.NONE;
        }
    }

    public String getCrashTrackingUrl() {
        // Returns an empty string until persistConfiguration has stored a URL.
        return getPreferences().getString("crashTrackingUrl", "");
    }
}
