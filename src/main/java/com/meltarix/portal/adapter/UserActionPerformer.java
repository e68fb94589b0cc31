/*
 * Handles user-facing account actions for the mail UI: it shows dialogs and sends monitoring
 * events on a forced logout, reloads the mail list from an incoming intent, starts config refresh
 * commands, and looks up accounts, spam-folder availability and attachment URIs. Its collaborators
 * are injected into its fields from the application component in the constructor, and every method
 * relies on them. The wrong-password dialog is kept in a field, so repeated forced logouts show it
 * once until resetWrongPasswordInstance clears the field.
 */
package com.meltarix.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.forceupdate.ForceUpdateCommand;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.service.UserActionServiceHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.dialog.AccountLockedDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.SendToSettingsDialogFragment;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;

import javax.inject.Inject;

import timber.log.Timber;

public class UserActionPerformer {

       private static final String MIME_PGP_KEYS = "application/pgp-keys";

       @Inject
       AccountProviderClient accountProviderClient;

       @Inject
       AttachmentProviderClient attachmentProviderClient;

       @Inject
       Tracker trackerHelper;

       @Inject
       Preferences preferences;

       @Inject
       MailAppMonProxy mailAppMonProxy;

       @Inject
       MailApplication application;

       @Inject
       RxCommandExecutor rxCommandExecutor;

       @Inject
       CocosCommandProvider cocosCommandProvider;

       private DialogFragment wrongPasswordDialogFragment;

       public UserActionPerformer() {
              ComponentProvider.getApplicationComponent().inject(this);
       }

       /**
        * Being able to move only means the id resolves to a stored account, so an unknown id gives
        * false.
        */
       public boolean isMoveCapable(final long accountId) {
              return getAccount(accountId) != null;
       }

       public void accountEntered(long accountId) {
              // A new helper is created on each call, so nothing is kept between calls.
              final UserActionServiceHelper helper = new UserActionServiceHelper();
              helper.accountEntered(accountId);
       }

       /**
        * Chooses a dialog by error code. Code 21 shows the account-locked dialog and reports
        * USER_LOCKED. Any other code reports USER_PASSWORD_WRONG and shows the wrong-password
        * dialog. Nothing is shown when the event has no user name or no account matches it, but
        * the login-failed tracker call at the end runs in every case.
        */
       public void reactOnForceLogout(final ForceLogoutEvent forceLogoutEvent, final FragmentActivity activity) {
              Timber.w("ForceLogout called for reason: %s", forceLogoutEvent.getErrorCode());

              String forceLogoutAccount = forceLogoutEvent.getUserName();
              if (forceLogoutAccount != null) {
                     Account account = preferences.getAccountByName(forceLogoutAccount, null);
                     if (account != null) {
                            FragmentManager fragmentManager = activity.getSupportFragmentManager();
                            if (forceLogoutEvent.getErrorCode() == 21) {
                                   // The tag lookup keeps a repeated event from stacking a second
                                   // locked dialog, yet the monitoring event below is still sent
                                   // each time.
                                   if(fragmentManager.findFragmentByTag("AccountLockedDialogFragment") == null){
                                          final AccountLockedDialogFragment accountLockedDialogFragment = AccountLockedDialogFragment
                                                 .newInstance(account.getBrand(), activity);
                                          accountLockedDialogFragment.show(fragmentManager, "AccountLockedDialogFragment");
                                   }
                                   mailAppMonProxy.sendEvent(AppMonEvents.USER_LOCKED);
                            } else {
                                   mailAppMonProxy.sendEvent(AppMonEvents.USER_PASSWORD_WRONG);
                                   // Both checks must pass. The remembered field also blocks a new
                                   // dialog after the first was dismissed, until
                                   // resetWrongPasswordInstance is called, so without that reset
                                   // no further wrong-password dialog appears.
                                   if (fragmentManager.findFragmentByTag("WrongPasswordDialogFragment") == null
                                          && wrongPasswordDialogFragment == null) {
                                          wrongPasswordDialogFragment =  SendToSettingsDialogFragment
                                                 .newWrongPasswordInstance(account, activity.getApplicationContext());
                                          wrongPasswordDialogFragment.show(fragmentManager,
                                                 "WrongPasswordDialogFragment");
                                   }
                            }
                     }
              } else {
                     Timber.w("Trying to display an force logout error message without supplying an account.");
              }
              trackerHelper.callTracker(MailTrackerSections.LOGIN_FAILED_DIALOG);
       }

       /**
        * Clears the remembered dialog so the next forced logout with a code other than 21 can show
        * a fresh one.
        */
       public void resetWrongPasswordInstance() {
              wrongPasswordDialogFragment = null;
       }

       /**
        * Returns with no effect when the intent has no extras or the context is not a
        * HostActivity.
        */
       public void handleOpenIntent(@NonNull Context context, Intent data, MailListViewModel viewModel) {
              final Bundle extras = data.getExtras();
              if (extras == null) {
                     return;
              }

              if (context instanceof HostActivity) {
                     // Missing keys fall back to -333 and FOLDER_ID_INVALID, and these defaults
                     // still reach the view model before reload runs.
                     long accountId = extras.getLong("MailListFragment.AccountId", -333L);
                     long folderId = extras.getLong("MailListFragment.FolderId", FolderTypes.FOLDER_ID_INVALID);
                     viewModel.setAccountId(accountId);
                     viewModel.setFolderId(folderId);
                     viewModel.reload();
              }
       }

       protected Account getAccount(final String accountEmailAddress) {
              return preferences.getAccount(accountEmailAddress);
       }

       /**
        * This overload backs isMoveCapable and isSpamFolderAvailable. Both lookups are protected,
        * so a subclass can override them.
        */
       protected Account getAccount(final long accountDbId) {
              return preferences.getAccount(accountDbId);
       }

       /**
        * If the next check time for the app config has passed, fetch config
        *
        * @param force <code>true</code> - forces update ignoring the next check time <br/>
        *              <code>false</code> - only execute update if the next check time has passed
        **/
       public void doAppConfigUpdate(final boolean force) {
              // Runs when the current time is past the stored next check time or when force is
              // set. For example, with the next check at 1000 ms, a time of 1500 runs both
              // commands, and a time of 900 runs them only when forced. The force flag is also
              // passed on to ForceUpdateCommand.
              if (System.currentTimeMillis() > ConfigHandler.getNextConfigCheckTime() || force) {
                     rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
                     rxCommandExecutor.execute(new ForceUpdateCommand(force));
              }
       }

       public boolean isSpamFolderAvailable(final long accountId) {
              // The id -100 returns false at once, without any account lookup.
              if (-100L == accountId) {
                     return false;
              }
              final Account account = getAccount(accountId);
              // A missing account, or a spam folder name equal to "-NONE-" in any letter case,
              // means the folder is unavailable.
              return account != null && !"-NONE-".equalsIgnoreCase(account.getSpamFolderName());
       }

       public android.net.Uri getAttachmentUri(final long attachmentId) {
              // The attachment provider client alone decides the result, and the id is not checked
              // here.
              return attachmentProviderClient.getAttachmentLocalPathUri(attachmentId);
       }

}
