/*
 * Wraps a private SharedPreferences file that holds the magazine push state. That state is the
 * breaking-news flag, a subscription type stored by ordinal, the push account id, an install id
 * and a keep-alive timestamp, plus a pending attention message with a two-hour expiry. The
 * constructor injects hostApi before opening the file, and setting the flag also asks hostApi to
 * initialise or remove push registration. Every write uses apply(), so the value is visible to
 * later reads in this process at once while the disk write happens in the background.
 */
package com.meltarix.portal.magazine.preferences;

import android.content.Intent;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class MagazinePreferenceManager {
    private static final String MAGAZINE_PREFERENCES = "Magazine.Preferences";

    private static final String BREAKING_NEWS_ENABLED = "isBreakingNewsPushEnabled";

    private static final String PUSH_ACCOUNT_ID = "pushAccountId";

    private static final String BREAKING_NEWS_SUBSCRIPTION_TYPE = "breakingNewsSubscriptionType";

    private static final String MAGAZINE_APP_ID = "appInstallId";

    private static final String LAST_KEEP_ALIVE = "lasKeepAliveCall";

    private static final String SHARE_PREF_ATTENTION_VALID_UNTIL = "attention_valid_until";

    private static final String SHARED_PREF_ATTENTION_URL = "attention_url";

    private static final String SHARED_PREF_SHOW_ATTENTION_MESSAGE = "attention";

    @Inject
    HostApi hostApi;

    private final SharedPreferences sharedPreferences;

    public MagazinePreferenceManager() {
        MailHostApiComponentProvider.getMailHostApiComponent().inject(this);
        sharedPreferences = ComponentProvider.getApplicationComponent().getApplication().getSharedPreferences(MAGAZINE_PREFERENCES, 0);
    }

    public boolean isBreakingNewsNotificationEnabled() {
        return sharedPreferences.getBoolean(BREAKING_NEWS_ENABLED, false);
    }

    public void setBreakingNewsNotificationEnabled(boolean enabled) {
        // Every call sends a hostApi request, even when the stored value does not change;
        // handlePushResult in the fragment therefore triggers one after each command.
        sharedPreferences.edit().putBoolean(BREAKING_NEWS_ENABLED, enabled).apply();
        if (!enabled) {
            hostApi.requestInstanceIdRemoval();
        } else {
            hostApi.requestFirebaseInitialization();
        }
    }

    public SubscriptionType getSubscriptionType() {
        int ordinal = sharedPreferences.getInt(BREAKING_NEWS_SUBSCRIPTION_TYPE, -1);
        // The stored value is an enum ordinal, so it depends on the declaration order of
        // SubscriptionType. The sentinel -1 means nothing was ever written and maps to
        // NOT_SUBSCRIBED.
        return ordinal != -1 ? SubscriptionType.values()[ordinal] : SubscriptionType.NOT_SUBSCRIBED;
    }

    public void setBreakingNewsSubscriptionType(SubscriptionType type) {
        sharedPreferences.edit().putInt(BREAKING_NEWS_SUBSCRIPTION_TYPE, type.ordinal()).apply();
    }

    long getPushUserAccountId() {
        // 0 is the value for no account; resetPushUserAccountId writes 0 instead of removing the
        // key, so both cases read the same.
        return sharedPreferences.getLong(PUSH_ACCOUNT_ID, 0);
    }

    public void setPushUserAccountId(long accountId) {
        sharedPreferences.edit().putLong(PUSH_ACCOUNT_ID, accountId).apply();
    }

    public void resetPushUserAccountId() {
        sharedPreferences.edit().putLong(PUSH_ACCOUNT_ID, 0).apply();
    }

    public void setApplicationId(String applicationId) {
        sharedPreferences.edit().putString(MAGAZINE_APP_ID, applicationId).apply();
    }

    public String getApplicationId() {
        return sharedPreferences.getString(MAGAZINE_APP_ID, "");
    }

    /**
     * This getter and setLastPushRegisterDate share the LAST_KEEP_ALIVE key despite their
     * different names; it reads 0 until first written.
     */
    public long getLastPushKeepAliveDate() {
        return sharedPreferences.getLong(LAST_KEEP_ALIVE, 0);
    }

    public void setLastPushRegisterDate(long date) {
        sharedPreferences.edit().putLong(LAST_KEEP_ALIVE, date).apply();
    }

    public void storeBreakingNewsAttentionMessage(Intent intent) {
        // If the intent lacks the extra, url is null, and putString with null removes the key
        // instead of storing a value.
        String url = intent.getStringExtra("event-url");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(SHARED_PREF_SHOW_ATTENTION_MESSAGE, true);
        editor.putString(SHARED_PREF_ATTENTION_URL, url);
        editor.putLong(SHARE_PREF_ATTENTION_VALID_UNTIL, createValidUntil());
        editor.apply();
    }

    private long createValidUntil() {
        // Expiry is the current time plus 2 hours, e.g. 1,000,000 ms now gives 8,200,000 ms.
        return System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2);
    }

    public AttentionMessage getBreakingNewsAttentionMessage() {
        if (sharedPreferences.getBoolean(SHARED_PREF_SHOW_ATTENTION_MESSAGE, false)) {
            // A new random id is created on every call, so two reads of the same stored message
            // give different ids. The URL is not included, and the stored expiry is passed on
            // without being checked here.
            return new AttentionMessage(
                AttentionMessage.Priority.HIGH,
                AttentionMessage.Type.NEWS_TAB,
                new Random().nextInt(),
                sharedPreferences.getLong(SHARE_PREF_ATTENTION_VALID_UNTIL, 0)
            );
        } else {
            return null;
        }
    }

    public void clearBreakingNewsAttentionMessage() {
        // All three keys are removed in one editor, so the flag, the URL and the expiry disappear
        // together.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(SHARED_PREF_SHOW_ATTENTION_MESSAGE);
        editor.remove(SHARED_PREF_ATTENTION_URL);
        editor.remove(SHARE_PREF_ATTENTION_VALID_UNTIL);
        editor.apply();
    }
}
