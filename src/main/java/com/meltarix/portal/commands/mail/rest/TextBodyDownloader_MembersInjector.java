/*
 * Fills the three @Inject fields of TextBodyDownloader (the Android Context, the mail communicator
 * provider and the mail provider client) under Dagger's MembersInjector contract. The constructor
 * stores one Provider per dependency. injectMembers resolves them in declaration order and passes
 * each value to a static helper that assigns the downloader's package-private field, which
 * requires the same package. create is a static shortcut to the constructor.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.ResponseBody;
import retrofit2.Response;
import timber.log.Timber;


public final class TextBodyDownloader_MembersInjector implements MembersInjector<TextBodyDownloader> {
  /**
   * Which Context is handed over depends on the binding behind this Provider; this class only
   * forwards what get() returns.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public TextBodyDownloader_MembersInjector(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<TextBodyDownloader> create(Provider<Context> contextProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new TextBodyDownloader_MembersInjector(contextProvider, mailCommunicatorProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(TextBodyDownloader instance) {
    // Resolved in order Context, communicator provider, mail client; if one get() throws, the
    // fields after it stay unset.
    injectContext(instance, contextProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectContext(TextBodyDownloader instance, Context context) {
    instance.context = context;
  }

  /**
   * Static so one field can be set on an existing downloader without creating an injector.
   */
  public static void injectMailCommunicatorProvider(TextBodyDownloader instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectMailProviderClient(TextBodyDownloader instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
