/*
 * Built from a ModuleApi plus the host's enabled flag, module type and tab data. The constructor
 * creates a MailHostApi for that type, hands it to the module's onCreate, and caches the module's
 * Push, Settings and Fragments only when the module may run. Calls for those three interfaces go
 * to the cached objects, while account events, the intent resolver and attention messages are
 * asked of the module on each call. The tab name and icon are only stored and returned.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;

/**
 * Wraps a module and exposes its push, settings, fragment and account event APIs.
 */
public class ModulesAdapter implements Push, Settings, Fragments, AccountEvents {
    /**
     * Copied from the constructor flag; it also decides whether push, settings and fragments were
     * fetched.
     */
    private boolean canRun;
    private ModuleType type;

    private String name;
    private int icon;

    private ModuleApi moduleApi;
    /**
     * Set only when canRun is true and left null otherwise, like settings and fragments, so the
     * Push, Settings and Fragments methods below need an enabled module (see isEnabled).
     */
    private Push push;
    private Settings settings;
    private Fragments fragments;

    public ModulesAdapter(final ModuleApi moduleApi, Context context, final boolean canRun, ModuleType moduleType, final String name, final int icon) {
        // onCreate runs for every module, enabled or not, and receives a new MailHostApi carrying
        // this module's type, so MAIL-only checks such as lock configuration see the right type.
        moduleApi.onCreate(context, new MailHostApi(context, moduleType), canRun);
        this.moduleApi = moduleApi;

        // The three objects are fetched once here and reused by every delegating call below.
        if (canRun) {
            this.settings = moduleApi.getSettings();
            this.fragments = moduleApi.getFragments();
            this.push = moduleApi.getPush();
        }

        this.canRun = canRun;
        this.type = moduleType;
        this.name = name;
        this.icon = icon;
    }

    /**
     * Leaves every field at its default: null references, false and 0.
     */
    ModulesAdapter() {
    }

    @Override
    public void registerPush(final String pushToken) {
        push.registerPush(pushToken);
    }

    @Override
    public void handlePushMessage(final Intent intent) {
        push.handlePushMessage(intent);
    }

    @Override
    public String getSupportedFCMType() {
        return push.getSupportedFCMType();
    }

    @Override
    public boolean isFCMRequired() {
        // Read by MailHostApi.requestInstanceIdRemoval for each enabled module.
        return push.isFCMRequired();
    }

    public boolean isPushSupported() {
        return moduleApi.isPushSupported();
    }

    public boolean shouldModuleBeEnabled(Context context) {
        return moduleApi.shouldModuleBeEnabled(context);
    }

    @Override
    public Intent getIntentToSettingsActivity(final Context context) {
        return settings.getIntentToSettingsActivity(context);
    }

    @Override
    public Fragment getNavigationDrawerFragment(final Bundle defaultsFromHost) {
        return fragments.getNavigationDrawerFragment(defaultsFromHost);
    }

    @Override
    public String getNavigationDrawerFragmentTag() {
        return fragments.getNavigationDrawerFragmentTag();
    }

    @Override
    public ModuleFragmentApi getMainFragment(final Bundle savedInstance) {
        return fragments.getMainFragment(savedInstance);
    }

    /**
     * Returns the constructor's canRun flag; false means the cached push, settings and fragments
     * are null.
     */
    public boolean isEnabled() {
        return canRun;
    }

    public ModuleType getModuleType() {
        return type;
    }

    public String getTabName() {
        return name;
    }

    public int getTabIcon() {
        return icon;
    }

    @Override
    public void onAccountDeleted(final HostAccount account) {
        // Unlike push, settings and fragments, the account events handler is fetched from the
        // module again on each event.
        moduleApi.getAccountEventsHandler().onAccountDeleted(account);
    }

    @Override
    public void onAccountAdded(final HostAccount account) {
        moduleApi.getAccountEventsHandler().onAccountAdded(account);
    }

    @Override
    public void onAccountSelected(final HostAccount account) {
        moduleApi.getAccountEventsHandler().onAccountSelected(account);
    }

    @Override
    public void onTokenRefreshed(final HostAccount account) {
        moduleApi.getAccountEventsHandler().onTokenRefreshed(account);
    }

    public IntentResolver getIntentResolver() {
        return moduleApi.getIntentResolver();
    }

    public AttentionMessage getAttentionMessage(final HostAccount account) {
        return moduleApi.getAttentionMessage(account);
    }

    public void onAttentionMessageDisplayed(int attentionId) {
        moduleApi.onAttentionMessageDisplayed(attentionId);
    }
}
