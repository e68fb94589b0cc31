/*
 * Mail's own module entry point: it plugs the mail list and navigation drawer into the module
 * framework and reports whether any mail account needs FCM. onCreate hands the host API to the
 * module's injection provider. The getters then return new objects on every call, so a caller that
 * caches them, like ModulesAdapter, keeps the first set it received. Push registration, push
 * messages, settings, account events and attention messages are answered with empty bodies, an
 * empty Intent or null.
 */
package com.meltarix.portal.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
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
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.ui.NavigationDrawerFragment;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

public class MailModule implements ModuleApi {

    @Override
    public void onCreate(final Context context, final HostApi hostApi, final boolean enabled) {
        // Only the host API is used; the context and the enabled flag are not passed on.
        MailHostApiComponentProvider.initMailModuleComponent(hostApi);
    }

    @Override
    public Push getPush() {
        return new Push() {
            @Override
            public void registerPush(final String token) {

            }

            @Override
            public void handlePushMessage(final Intent intent) {

            }

            @Override
            public String getSupportedFCMType() {
                return "";
            }

            @Override
            public boolean isFCMRequired() {
                // True when at least one stored account uses push; the OR short-circuits after the
                // first such account, and with no accounts the result is false.
                // requestInstanceIdRemoval reads this through ModulesAdapter to decide whether
                // Firebase may be turned off.
                final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
                final Account[] accounts = preferences.getAccounts();
                boolean isRequired = false;

                for (final Account account : accounts) {
                    isRequired = isRequired || account.isUsingPush();
                }

                return isRequired;
            }
        };
    }

    @Override
    public Settings getSettings() {
        return new Settings() {
            @Override
            public Intent getIntentToSettingsActivity(final Context context) {
                return new Intent();
            }
        };
    }

    @Override
    public Fragments getFragments() {
        return new Fragments() {
            @Override
            public Fragment getNavigationDrawerFragment(final Bundle defaultsFromHost) {
                return NavigationDrawerFragment.newInstance(defaultsFromHost);
            }

            @Override
            public String getNavigationDrawerFragmentTag() {
                return NavigationDrawerFragment.TAG;
            }

            @Override
            public ModuleFragmentApi getMainFragment(final Bundle savedInstance) {
                return MailListFragment.newInstance(savedInstance);
            }
        };
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        // A new handler is made on each call, and ModulesAdapter asks for one on every account
        // event; each of its methods ignores the event.
        return new EmptyAccountEventHandler();
    }

    @Override
    public IntentResolver getIntentResolver() {
        return new MailIntentResolver();
    }

    @Override
    public AttentionMessage getAttentionMessage(final HostAccount account) {
        return null;
    }

    @Override
    public boolean isPushSupported() {
        // Always false, whatever the accounts' push settings that isFCMRequired checks.
        return false;
    }

    @Override
    public void onAttentionMessageDisplayed(int attentionId) {

    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        return true;
    }

    private static class EmptyAccountEventHandler implements AccountEvents {

        @Override
        public void onAccountDeleted(final HostAccount account) {
        }

        @Override
        public void onAccountAdded(final HostAccount account) {
        }

        @Override
        public void onAccountSelected(final HostAccount account) {
        }

        @Override
        public void onTokenRefreshed(final HostAccount account) {
        }
    }
}
