/*
 * Connects the magazine module to the host through ModuleApi, supplying the push handler, a
 * settings intent, the main and drawer fragments, the account-event handler and an intent
 * resolver. The injected fields are filled only in onCreate, and the push handler is created there
 * too, so getPush returns null until onCreate has run. Attention messages come from stored
 * breaking news, or, in a debug mode, from short-lived generated ones. Displaying a message clears
 * the stored one.
 */
package com.meltarix.portal.magazine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.MagazinePushHandler;
import com.meltarix.portal.modules.AttentionMessageSharedPreferences;
import com.meltarix.portal.tracking.MailTrackerSections;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Magazine Module api implementation.
 */
public class MagazineModule implements ModuleApi {

    @Inject
    AccountEventHandler accountEventHandler;

    @Inject
    Tracker tracker;

    @Inject
    AttentionMessageSharedPreferences attentionMessageSharedPreferences;

    private MagazinePushHandler magazinePushHandler;
    MagazinePreferenceManager magazinePreferenceManager;

    {
        // Built in the instance initializer, before onCreate runs.
        magazinePreferenceManager = new MagazinePreferenceManager();
    }

    @Override
    public void onCreate(Context context, HostApi hostApi, boolean isInstalledInHostApp) {
        ComponentProvider.getApplicationComponent().inject(this);

        magazinePushHandler = new MagazinePushHandler();
    }

    @Override
    public Push getPush() {
        return magazinePushHandler;
    }

    @Override
    public Settings getSettings() {
        // Each call returns a new anonymous object; getFragments and getIntentResolver likewise
        // create new objects per call.
        return new Settings() {
            @Override
            public Intent getIntentToSettingsActivity(Context context) {
                return new Intent(context, MagazinePreferenceActivity.class);
            }
        };
    }

    @Override
    public Fragments getFragments() {
        return new Fragments() {
            @Override
            public ModuleFragmentApi getMainFragment(Bundle arguments) {
                // Returns a fresh fragment on every call; the arguments bundle is not used.
                return MagazineFragment.newInstance();
            }

            @Override
            public Fragment getNavigationDrawerFragment(Bundle arguments) {
                return MagazineDrawerFragment.newInstance();
            }

            @Override
            public String getNavigationDrawerFragmentTag() {
                return MagazineDrawerFragment.TAG;
            }
        };
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return accountEventHandler;
    }

    @Override
    public boolean isPushSupported() {
        return true;
    }

    @Override
    public IntentResolver getIntentResolver() {

        // A new resolver on each call, separate from the instance injected into MagazineFragment.
        return new MagazineIntentResolver();
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        // always disabled by default
        return false;
    }

    @Override
    public AttentionMessage getAttentionMessage(HostAccount ignored) {
        // In debug badge mode a new message is made on every call: low priority, news-tab type, a
        // random id from 0 to 9999 and an expiry 20 seconds from now in epoch milliseconds.
        // Example: a call at time t ms gives showUntil t + 20000.
        if (attentionMessageSharedPreferences.getDebugNewsBadgeMode()) {
            Date showUntil = new Date(new Date().getTime() + TimeUnit.SECONDS.toMillis(20));
            return new AttentionMessage(AttentionMessage.Priority.LOW, AttentionMessage.Type.NEWS_TAB, new Random().nextInt(10000), showUntil.getTime());
        }
        return magazinePreferenceManager.getBreakingNewsAttentionMessage();
    }

    @Override
    public void onAttentionMessageDisplayed(int attentionMessageId) {
        Timber.v("Magazine Module acknowledges onAttentionMessageDisplayed for id %d", attentionMessageId);
        //noinspection ConstantConditions
        tracker.callTracker(MailTrackerSections.NEWS_ATTENTION_MESSAGE_DISPLAYED);
        // Clearing after display means the stored breaking-news message is returned only until it
        // has been shown once; debug messages do not depend on it.
        magazinePreferenceManager.clearBreakingNewsAttentionMessage();
    }
}
