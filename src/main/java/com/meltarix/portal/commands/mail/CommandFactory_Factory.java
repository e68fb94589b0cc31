/*
 * Supplies CommandFactory objects through Dagger's Factory interface, holding one provider each
 * for the mail provider client, the preferences and the RxCommandExecutor. Each get() resolves the
 * three providers and hands the values to newInstance, which calls the CommandFactory constructor
 * with them in the same order. No result is kept, so every get() yields a new CommandFactory, and
 * any sharing comes from how the enclosing component scopes it.
 */
package com.meltarix.portal.commands.mail;

import android.net.Uri;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.LoadMoreMailsRestCommand;
import com.meltarix.portal.commands.mail.rest.TextBodyDownloader;
import com.meltarix.portal.commands.mail.rest.UpdateFolderStateRestCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;
import dagger.internal.Factory;
import io.reactivex.Completable;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.inject.Provider;
import timber.log.Timber;


/**
 * Keeps no state besides the three providers, so one instance can serve any number of get() calls.
 */
public final class CommandFactory_Factory implements Factory<CommandFactory> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Only stores the providers; it calls none of them, so building this factory creates no
   * dependency yet.
   */
  public CommandFactory_Factory(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  @Override
  public CommandFactory get() {
    // Java evaluates arguments left to right, so the mail client is created first, then the
    // preferences, then the executor. If one provider throws, the ones after it are not called and
    // no CommandFactory is built.
    return newInstance(mailProviderClientProvider.get(), preferencesProvider.get(), rxCommandExecutorProvider.get());
  }

  /**
   * Static entry point for wiring. Like the constructor, it resolves nothing up front.
   */
  public static CommandFactory_Factory create(Provider<MailProviderClient> mailProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new CommandFactory_Factory(mailProviderClientProvider, preferencesProvider, rxCommandExecutorProvider);
  }

  /**
   * Passes the three values straight to the constructor, for callers that already hold them and
   * don't need the providers.
   */
  public static CommandFactory newInstance(MailProviderClient mailProviderClient, Preferences preferences, RxCommandExecutor rxCommandExecutor) {
    return new CommandFactory(mailProviderClient, preferences, rxCommandExecutor);
  }
}
