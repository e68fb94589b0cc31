/*
 * Dagger subcomponent that adds MailHostApiModule to the app graph: it hands out the HostApi and
 * fills the @Inject fields of the two classes named in its inject methods.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.ui.preferences.AccountSettingsFragment;

import dagger.Subcomponent;

/**
 * The app graph plus the mail module's HostApi.
 */
@Subcomponent(modules = MailHostApiModule.class)
public interface MailHostApiComponent {

    HostApi getHostApi();

    void inject(AccountSettingsFragment fragment);

    void inject(MagazinePreferenceManager manager);
}
