/*
 * Fills the okHttpClient, payMailManager and context fields of an existing MailCommunicator from
 * three Dagger providers. The constructor, or the static create factory, stores the providers.
 * Each injectMembers call then takes one value from each provider and passes it to the matching
 * static inject method, in the order client, manager, context. The static inject methods can also
 * be called on their own to set a single field without any provider.
 */
package com.meltarix.portal.network;

import android.content.Context;

import com.meltarix.portal.manager.PayMailManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class MailCommunicator_MembersInjector implements MembersInjector<MailCommunicator> {
    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<PayMailManager> payMailManagerProvider;

    private final Provider<Context> contextProvider;

    public MailCommunicator_MembersInjector(Provider<OkHttpClient> okHttpClientProvider, Provider<PayMailManager> payMailManagerProvider, Provider<Context> contextProvider) {
        this.okHttpClientProvider = okHttpClientProvider;
        this.payMailManagerProvider = payMailManagerProvider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<MailCommunicator> create(Provider<OkHttpClient> okHttpClientProvider, Provider<PayMailManager> payMailManagerProvider, Provider<Context> contextProvider) {
        return new MailCommunicator_MembersInjector(okHttpClientProvider, payMailManagerProvider, contextProvider);
    }

    @Override
    public void injectMembers(MailCommunicator instance) {
        // Calls get() on every provider for each injected instance, so whether instances share a
        // client, manager or context depends on how those providers are scoped.
        injectOkHttpClient(instance, okHttpClientProvider.get());
        injectPayMailManager(instance, payMailManagerProvider.get());
        injectContext(instance, contextProvider.get());
    }

    /**
     * Assigns the field directly, so MailCommunicator must keep these fields non-private and
     * reachable from this package.
     */
    public static void injectOkHttpClient(MailCommunicator instance, OkHttpClient okHttpClient) {
        instance.okHttpClient = okHttpClient;
    }

    public static void injectPayMailManager(MailCommunicator instance, PayMailManager payMailManager) {
        instance.payMailManager = payMailManager;
    }

    public static void injectContext(MailCommunicator instance, Context context) {
        instance.context = context;
    }
}
