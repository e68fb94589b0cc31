/*
 * Creates a new mail account from a login and a password. doCommand normalises the login into an
 * account name, rejects names already stored in Preferences and records a crash-reporting
 * breadcrumb with the domain. The domain-specific setup chosen by AccountTypeDetector then creates
 * the account. After that, doCommand starts contact sync, queues an inbox refresh, registers the
 * account with the modules manager and creates its notification channel. An
 * AutomaticAccountSetupException is reported as a handled crash, logged and rethrown.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import java.util.Collections;
import java.util.Date;

import timber.log.Timber;

public class AccountSetupCommand implements Command<Account> {
    public static final String WEB_DE = "@web.de";
    private final String login;
    private final String password;
    MailApplication application;
    AccountTypeDetector accountTypeDetector;
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    NotificationChannelManager notificationChannelManager;
    EmailSplitter emailSplitter;
    Preferences preferences;
    Context context;

    public AccountSetupCommand(final String login, final String password) {
        this.login = login;
        this.password = password;

        // Injection comes last in the constructor, so the injected fields are usable only from
        // doCommand, not during construction.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Account doCommand() throws CommandException {
        String accountName = login;
        // for brand 1, a login without a domain gets the web.de domain
        if (BrandHelper.detectBrand(context.getPackageName()) == 1
                && !login.contains("@")) {
            accountName += WEB_DE;
        }
        String[] emailParts = emailSplitter.split(accountName);
        String domain = emailParts[1];
        try {
            Account account = preferences.getAccountByName(accountName,
                    null);
            // A name that already exists is refused with error type 5 before any setup work
            // starts.
            if (account != null) {
                throw new AutomaticAccountSetupException(5);
            }

            CrashManager crashManager = ComponentProvider.getApplicationComponent().getCrashManager();

            GenericBreadcrumb breadcrumb = new GenericBreadcrumb(Level.DEBUG, new Date(), Type.DEFAULT, "Start login process", "login",
                    Collections.singletonMap("domain", domain));
            crashManager.addBreadcrumb(breadcrumb);

            String password = this.password;
            account = accountTypeDetector
                    .detect(domain, context)
                    .setUpAccount(accountName, password);
            // These steps run only after setUpAccount has returned an account. If one of them
            // throws, whatever setUpAccount did stays in place, because nothing here undoes it.
            account.initializeContactSync(context, false);

            this.persistentCommandEnqueuer.refreshFolder(account.getUuid(), account.getInboxFolderName());

            application.getModulesManager().addAccount(account);
            notificationChannelManager.initNotificationChannel(account);

            return account;
        } catch (AutomaticAccountSetupException e) {
            HandledCrashCreator.submitHandledCrash(e, "Automatic account setup failed with error " + e.getErrorType());
            Timber.e(e, "Could not auto setup account");

            // Rethrowing after reporting lets the caller still see the original exception and its
            // error type.
            throw e;
        }
    }
}
