/*
 * Creates a new mail account from an authorization-code container instead of a password. The
 * account name comes from the container's e-mail, names already stored are refused, and a
 * breadcrumb with the domain is recorded. The domain-specific setup from AccountTypeDetector then
 * builds the account from the container. Contact sync, an inbox refresh, registration with the
 * modules manager and a notification channel follow. Here the CrashManager is an injected field,
 * used both for the breadcrumb and for handled-crash reports.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import java.util.Collections;
import java.util.Date;

import timber.log.Timber;

public class AccountSetupWithAuthCodeCommand implements Command<Account> {
    public static final String WEB_DE = "@web.de";
    private final AuthorizationCodeContainer authorizationCodeContainer;
    MailApplication application;
    AccountTypeDetector accountTypeDetector;
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    NotificationChannelManager notificationChannelManager;
    EmailSplitter emailSplitter;
    Preferences preferences;
    Context context;
    CrashManager crashManager;

    public AccountSetupWithAuthCodeCommand(AuthorizationCodeContainer authorizationCodeContainer) {
        this.authorizationCodeContainer = authorizationCodeContainer;

        // Injection runs after the container is stored. All injected fields, crashManager
        // included, are needed only by doCommand.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Account doCommand() throws CommandException {
        String accountName = authorizationCodeContainer.getEmail();
        // for brand 1, an e-mail without a domain gets the web.de domain
        if (BrandHelper.detectBrand(context.getPackageName()) == 1
                && !authorizationCodeContainer.getEmail().contains("@")) {
            accountName += WEB_DE;
        }

        String[] emailParts = emailSplitter.split(accountName);
        String domain = emailParts[1];
        try {
            Account account = preferences.getAccountByName(accountName,
                    null);
            if (account != null) {
                // Same duplicate rule as the password flow: an existing name fails with error type
                // 5 before setup starts.
                throw new AutomaticAccountSetupException(5);
            }

            GenericBreadcrumb breadcrumb = new GenericBreadcrumb(Level.DEBUG, new Date(), Type.DEFAULT, "Start login process", "login",
                    Collections.singletonMap("domain", domain));
            crashManager.addBreadcrumb(breadcrumb);

            account = accountTypeDetector
                    .detect(domain, context)
                    .setUpAccount(accountName, authorizationCodeContainer);
            account.initializeContactSync(context, false);

            this.persistentCommandEnqueuer.refreshFolder(account.getUuid(), account.getInboxFolderName());

            application.getModulesManager().addAccount(account);
            notificationChannelManager.initNotificationChannel(account);

            return account;
        } catch (AutomaticAccountSetupException e) {
            // Reports through the injected crashManager, then logs and rethrows, so the caller
            // still receives the original exception.
            crashManager.submitHandledCrash(e, "Automatic account setup failed with error " + e.getErrorType());
            Timber.e(e, "Could not auto setup account");

            throw e;
        }
    }
}
