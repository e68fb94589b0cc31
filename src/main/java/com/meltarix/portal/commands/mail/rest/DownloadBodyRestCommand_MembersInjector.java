/*
 * Fills the three injected fields of DownloadBodyRestCommand from Providers, which is what the
 * command's inject call in its constructor relies on. create and the constructor only store the
 * providers. injectMembers then takes a value from each provider for every instance it injects and
 * assigns it through the static helpers. Those helpers write the package-private fields directly,
 * which works only because this class is in the same package as the command.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloadBodyRestCommand_MembersInjector implements MembersInjector<DownloadBodyRestCommand> {
    private final Provider<MailProviderClient> mailProviderClientProvider;
    private final Provider<Context> contextProvider;
    private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

    public DownloadBodyRestCommand_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider,
            Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        this.mailProviderClientProvider = mailProviderClientProvider;
        this.contextProvider = contextProvider;
        this.mailCommunicatorProvider = mailCommunicatorProvider;
    }

    public static MembersInjector<DownloadBodyRestCommand> create(Provider<MailProviderClient> mailProviderClientProvider,
            Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
        return new DownloadBodyRestCommand_MembersInjector(mailProviderClientProvider, contextProvider,
                mailCommunicatorProvider);
    }

    @Override
    public void injectMembers(DownloadBodyRestCommand instance) {
        // get() is called once per injected command, so whether two commands share an object
        // depends on how each provider is bound.
        injectMailProviderClient(instance, mailProviderClientProvider.get());
        injectContext(instance, contextProvider.get());
        injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    }

    public static void injectMailProviderClient(DownloadBodyRestCommand instance, MailProviderClient mailProviderClient) {
        instance.mailProviderClient = mailProviderClient;
    }

    public static void injectContext(DownloadBodyRestCommand instance, Context context) {
        instance.context = context;
    }

    public static void injectMailCommunicatorProvider(DownloadBodyRestCommand instance,
            MailCommunicatorProvider mailCommunicatorProvider) {
        instance.mailCommunicatorProvider = mailCommunicatorProvider;
    }
}
