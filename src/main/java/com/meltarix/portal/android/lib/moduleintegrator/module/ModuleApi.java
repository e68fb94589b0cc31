package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage;

/**
 * Contract that modules should implement.
 *
 * Note that Modules are not linked to feature toggles that AW provides. The module should decide whether for example
 * {@link Push} should be returned depending on current configuration e.g. data connection or requirements for
 * the module push provider.
 */
@SuppressWarnings("unused")
public interface ModuleApi {

    /**
     * Method allows to specify that the module should be enabled/disabled when the host is fetching module feature toggles.
     * Depending on the returned value the version of this module should be set to 'null' or configured version code.
     *
     * The modules specific depth checks should take place inside this method. Module should NOT access Internet to
     * make sure that it should be enabled.
     *
     * Method is always invoked on background thread, therefore blocking/synchronous calls are supported.
     *
     * Note that when returned value is true/enabled the version code should be configured in modules config file.
     *
     * @param context Android context instance.
     * @return True if module is enabled/wanted otherwise false. If false AW won't care tracks, push or any other
     *          functionality of this module until ofc it's enabled/requested.
     */
    boolean shouldModuleBeEnabled(Context context);

    /**
     * Method allows to initializes module. Inside this method module can perform additional checks and depending on
     * those decide whether module is eligible or not.
     *
     * @param context Android context instance.
     * @param hostApi Android host app implementation.
     * @param isFreshInstall States does AW start first time or not.
     * */
    void onCreate(Context context, final HostApi hostApi, final boolean isFreshInstall);

    /**
     * Returns instance of module push implementation e.g. FCM.
     *
     * @return Push object or null if module doesn't support push, push is not yet initialized or push is not available.
     */
    Push getPush();

    /**
     * Returns fragments that module can provide.
     *
     * @return all fragments created by this module, empty set if module doesn't support fragments or null if not yet initialized.
     */
    Fragments getFragments();

    /**
     * Returns instance of accounts event object.
     *
     * @return Account Events object for given module, or null if module doesn't support it.
     */
    AccountEvents getAccountEventsHandler();

    /**
     * With this method module can provide settings menu for user.
     *
     * @return Settings object for given module, or null if module doesn't support it.
     */
    Settings getSettings();

    /**
     * With this method module can provide special intent resolver and bypass default mechanism from
     * {@link HostApi#getIntentResolver()}.
     *
     * @return IntentResolver object, or null if module doesn't need to intercept it.
     */
    IntentResolver getIntentResolver();

    /**
     * Method returns the attention message for given {@link HostAccount} detected by module.
     *
     * @param account The account for which we want the message
     * @return attention for talks, or null if no message.
     */
    AttentionMessage getAttentionMessage(HostAccount account);

    /**
     * Method notifies the module that some action happened with the attention message (module should do some cleanup
     * and get ready for next one).
     *
     * @param attentionMessageId Id of message.
     */
    void onAttentionMessageDisplayed(int attentionMessageId);

    /**
     * This method will return if the current module supports push or not.
     *
     * @return true if pushes are supported.
     */
    boolean isPushSupported();
}
