/*
 * Runs the PGP-encrypted variant of mail composing. Sending checks the recipients' public keys in
 * a background task and posts PublicDirectoryEvent objects on the EventBus, which the main-thread
 * handler turns into a progress dialog, a key import dialog or the start of encryption. When
 * validation finishes, the message is built into a file and handed to an EncryptMailTaskFragment.
 * Its callbacks either store the encrypted result in the outbox and send it, or report an error or
 * ask for the private key password. A provided password resumes encryption or decryption depending
 * on whether sending was started. The fragment registers on the bus in onAttach and unregisters in
 * onDetach, so events only reach it while it is attached.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.publicDirectpory.HeadlessPublicDirectoryUpdaterFragment;
import com.meltarix.android.pgp.view.dialogs.AskForAttachmentDownloadDialogFragment;
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskData;
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeysImportDialogFragment;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.core.exception.MessageTooBigMessagingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.exception.NoFreeSpaceException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.MessageHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.EmailAddress;
import com.meltarix.portal.service.pgp.PgpIntentService;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.dialog.PublicDirectoryProgressDialogFragment;

import de.web.mobile.android.mail.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Replaces the base compose send path with the key lookup and encryption pipeline, and receives
 * the encryption task's results through OnEncryptionTaskListener.
 */
@SuppressWarnings("PMD.ExcessiveImports")
public class EncryptedMailComposeFragment extends MailComposeFragment
        implements EncryptMailTaskFragment.OnEncryptionTaskListener {

    /**
     * Message format stored with every encrypted outbox mail through storeNewEncryptedMail.
     */
    public static final String PGP_TYPE = "pgp/mime";

    /**
     * The account's own addresses valid for encryption, filled by updateIdentities; they are
     * skipped both for single-address key checks and when collecting recipients for the lookup
     * task.
     */
    private final Set<EmailAddress> mPrivateEmailAddresses = new HashSet<>();
    /**
     * Consulted by sendMessage, which only starts the key lookup while connected.
     */
    ConnectivityManagerWrapper connectivityManagerWrapper;
    /**
     * Used for hiding the keyboard, PGP provider queries, building the message file and the
     * attachment download dialog, instead of the onAttach argument.
     */
    Context context;
    /**
     * Headless holder that checks and downloads public keys; an existing instance found by tag is
     * reused, so one survives re-attachment.
     */
    private HeadlessPublicDirectoryUpdaterFragment mPublicKeyHolderFragment;
    /**
     * Kept so hideProgressFragment can dismiss the lookup progress dialog it showed.
     */
    private PublicDirectoryProgressDialogFragment mProgressFragment;

    /**
     * Injection runs in the constructor, so the injected members are in place before any lifecycle
     * callback uses them.
     */
    public EncryptedMailComposeFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // EventBus throws when a subscriber registers twice, so registration is skipped if a
        // previous attach left it registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Done on attach so the holder exists before an EmailAddress event or sendMessage reaches
        // it.
        initializeHeadlessPublicKeyHolderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_compose_encrypted_fragment, container, false);
        // Tapping the PGP switch row swaps this screen for the plain compose fragment.
        view.findViewById(R.id.pgp_switch_root).setOnClickListener(v -> onPGPSwitchClicked());
        initViews(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the attachment views on every resume: locally cached attachments are redrawn,
        // and the rest are dropped and reported in a single download dialog.
        if (!this.addedAttachments.isEmpty()) {
            attachmentGroupView.removeAllViews();
            List<ComposeAttachment> attachmentsToRemove = new ArrayList<>();
            boolean hasNotCached = false;

            for (ComposeAttachment attachment : this.addedAttachments) {
                if (!this.isLocallyCachedAttachment(attachment)) {
                    attachmentsToRemove.add(attachment);
                    hasNotCached = true;
                } else {
                    addAttachmentView(attachment);
                }
            }

            // Removal happens after the loop because removing from addedAttachments while
            // iterating it would throw ConcurrentModificationException.
            this.addedAttachments.removeAll(attachmentsToRemove);

            if (hasNotCached) {
                // One dialog covers all dropped attachments; it is built from forwardId, not from
                // the dropped list.
                AskForAttachmentDownloadDialogFragment askForAttachmentDownloadDialogFragment =
                        AskForAttachmentDownloadDialogFragment.newInstance(forwardId, context);
                String fragmentTag = "AskForAttachmentDownloadDialogFragment";
                askForAttachmentDownloadDialogFragment.show(getChildFragmentManager(), fragmentTag);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Counterpart of the registration in onAttach.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every EmailAddress posted on the bus starts a key check for this account, except the
     * account's own encryption addresses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmailAddress emailAddress) {
        if (!mPrivateEmailAddresses.contains(emailAddress)) {
            mPublicKeyHolderFragment.checkEmail(emailAddress.getValue(), this.accountId);
        }
    }

    @Override
    public void onPGPSwitchClicked() {
        // The isAdded guard is needed because requireActivity throws when the fragment has no
        // host.
        if (this.isAdded()) {
            SoftwareKeyboardManager.hideSoftwareKeyboard(context, this.messageComposeRoot);
            FragmentActivity activity = requireActivity();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Removing this fragment and adding the plain one in the same transaction makes both
            // changes apply together in fragment_container, and getBundleOfUserInput carries the
            // typed content across.
            fragmentTransaction.remove(EncryptedMailComposeFragment.this);
            MailComposeFragment mailComposeFragment =
                    (MailComposeFragment)
                            Fragment.instantiate(activity, MailComposeFragment.class.getName());
            mailComposeFragment.setArguments(getBundleOfUserInput());
            fragmentTransaction.add(R.id.fragment_container, mailComposeFragment, "MailComposeFragment");
            fragmentTransaction.commit();
        }
    }

    /**
     * The sender list handed to the base class is replaced by the addresses the PGP provider
     * reports as valid for encryption for this.accountId; the same set is cached for skipping key
     * lookups.
     */
    @Override
    public void updateIdentities(final long accountId, final Set<String> identityAddresses) {
        Set<String> privateEmailAddresses =
                PGPProviderClient.getEmailAddressesValidForEncryption(context, this.accountId);
        updatePrivateEmailAddresses(privateEmailAddresses);
        super.updateIdentities(this.accountId, privateEmailAddresses);
    }

    /**
     * Only syntactically valid addresses are cached; invalid ones are logged without their value,
     * and repeated addresses collapse in the set.
     */
    private void updatePrivateEmailAddresses(Set<String> privateEmailAddresses) {
        for (String privateEmailAddress : privateEmailAddresses) {
            if (EmailAddress.isValid(privateEmailAddress)) {
                mPrivateEmailAddresses.add(new EmailAddress(privateEmailAddress));
            } else {
                Timber.w("Private email address recognized as invalid");
            }
        }
    }

    /**
     * Called once key validation succeeds. It reloads the account id from the account row, builds
     * the message file and starts or restarts encryption. The host activity must implement
     * PrivateKeyPasswordHandler, because it is cast to that type.
     */
    public void saveMailToDatabase() {
        if (this.isAdded()) {
            FragmentActivity activity = getActivity();
            Cursor accountCursor = accountProviderClient.getAccount(this.account.getUuid());
            if (accountCursor != null) {
                try {
                    if (accountCursor.moveToFirst()) {
                        // The id read here is the one used by the encryption data and later by
                        // onMailEncrypted when storing the mail.
                        this.accountId = accountCursor.getLong(accountCursor.getColumnIndex(BaseColumns._ID));
                        PrivateKeyPasswordHandler mPrivateKeyPasswordHandler = (PrivateKeyPasswordHandler) activity;

                        try {
                            String file = buildAndSaveToFile();

                            // An empty path means the message could not be written. A snackbar
                            // is shown here, and the send button is re-enabled.
                            if (TextUtils.isEmpty(file)) {
                                ColoredSnackbar.make(messageComposeRoot, R.string.pgp_prepare_message_encrypt,
                                        Snackbar.LENGTH_LONG)
                                        .show();
                                updateSendButton(true);
                            } else {
                                // To, cc and bcc are merged into one list so every recipient
                                // becomes an encryption target; addresses repeated across fields
                                // stay duplicated in this list.
                                final List<String> recipients = new ArrayList<>();
                                recipients.addAll(Address.parseUnEncodedAddresses(toView.getText().toString()));
                                recipients.addAll(Address.parseUnEncodedAddresses(ccView.getText().toString()));
                                recipients.addAll(Address.parseUnEncodedAddresses(bccView.getText().toString()));

                                EncryptMailTaskData encryptMailTaskData = new EncryptMailTaskData(
                                        mPrivateKeyPasswordHandler.getPrivateKeyPassword(), this.accountId, recipients,
                                        identity.getEmail(), file);

                                // An encryption dialog already present under the tag is reused and
                                // restarted instead of showing a second one.
                                if (activity.getSupportFragmentManager().findFragmentByTag("EncryptMailTaskFragment")
                                        == null) {
                                    EncryptMailTaskFragment.newInstance(encryptMailTaskData).
                                            show(activity.getSupportFragmentManager(), "EncryptMailTaskFragment");
                                } else {
                                    ((EncryptMailTaskFragment) activity.getSupportFragmentManager().
                                            findFragmentByTag("EncryptMailTaskFragment"))
                                            .startEncrypting(encryptMailTaskData);
                                }
                            }

                        } catch (NoFreeSpaceException e) {
                            // Each failure path re-enables send, because
                            // handlePublicDirectoryValidationFinished disabled it before calling
                            // this method.
                            Timber.e(e, "NoFreeSpaceException when saving encrypted mail");
                            ColoredSnackbar.make(messageComposeRoot, R.string.pgp_not_enough_space_encrypt,
                                    Snackbar.LENGTH_LONG)
                                    .show();
                            updateSendButton(true);
                        } catch (MessageTooBigMessagingException e) {
                            Timber.e(e, "MessageTooBigMessagingException when saving encrypted mail");
                            ColoredSnackbar.make(messageComposeRoot, R.string.pgp_message_is_too_big,
                                    Snackbar.LENGTH_LONG)
                                    .show();
                            updateSendButton(true);
                        } catch (IOException | MessagingException e) {
                            Timber.e(e, "can not build and save encrypted mime message");
                            ColoredSnackbar.make(messageComposeRoot, R.string.pgp_prepare_message_2_encrypt,
                                    Snackbar.LENGTH_LONG)
                                    .show();
                            updateSendButton(true);
                        }
                    }
                } finally {
                    // Runs on every exit path, including exceptions this method does not catch, so
                    // the account cursor is not leaked.
                    Io.closeQuietly(accountCursor);
                }
            }
        }
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }

    @Override
    public boolean isPgpSwitchAvailable() {
        return true;
    }

    @Override
    public boolean supportsDrafts() {
        return false;
    }

    /**
     * Encryption succeeded and encryptedMail points to the result. If no outbox folder is found,
     * nothing is stored or sent. Otherwise the mail is stored, sent by its id, tracked and
     * followed by a key sync. For example, when the provider returns no row URI,
     * storeNewEncryptedMail yields -444 and that id is what sendMailById receives.
     */
    @Override
    public void onMailEncrypted(Uri encryptedMail) {
        // folder type 4 is the outbox
        MailFolder folder = folderProviderClient.getMailFolderByType(accountId, 4);
        if (folder != null) {
            long folderId = folder.getId();
            ConversionHelper con = ConversionHelper.getInstance();
            // A single timestamp feeds the stored time and both formatted strings, so date, time
            // and sort value agree.
            long currentTimeMillis = System.currentTimeMillis();
            String uiDate = con.getDateFormat().format(currentTimeMillis);
            String uiTime = con.getTimeFormat().format(currentTimeMillis);

            long mailId = storeNewEncryptedMail(accountId, folderId, currentTimeMillis, uiDate, uiTime, encryptedMail,
                    PGP_TYPE);

            sendMailById(mailId);

            trackerHelper.callTracker(accountId, MailTrackerSections.PGP_COMPOSE_PGP_MAIL_SENT);

            // Runs only after the send has been queued, and does nothing without a stored
            // password.
            keySync();
        }
    }

    @Override
    public void requestPrivateKeyPasswordForEncryption(boolean title) {
        // The encryption task needs the password; the title flag is passed through unchanged.
        onAskForPrivateKeyPassword(title);
    }

    /**
     * Starts a background PGP sync only when the host holds a private key password; the host must
     * be a MailComposeActivity for the cast to succeed.
     */
    protected void keySync() {
        MailComposeActivity activity = (MailComposeActivity) getActivity();
        if (activity != null && activity.getPrivateKeyPassword() != null) {
            PgpIntentService.startActionSync(activity, activity.getPrivateKeyPassword(), this.accountId, false);
        }
    }

    /**
     * Inserts the mail row through the mail provider and returns its id parsed from the last
     * segment of the returned URI, for example a last segment of 52 gives 52. A non-numeric
     * segment would make Long.parseLong throw. The attachment flag is true whenever
     * addedAttachments is non-empty.
     */
    private long storeNewEncryptedMail(final long accountId, final long folderId, final long timestamp,
            final String uiDate, final String uiTime, final Uri fileName, final String msgFormat) {

        Uri uri = mailProviderClient.addMailToDraftsOrOutbox(
                fileName,
                folderId,
                accountId,
                subjectView.getText().toString(),
                identity.getName(),
                identity.asAddress().toString(),
                toView.getText().toString(),
                ccView.getText().toString(),
                bccView.getText().toString(),
                timestamp,
                uiDate,
                uiTime,
                "",
                "",
                "",
                !addedAttachments.isEmpty(),
                true,
                false,
                MailSyncState.UNSYNCED.ordinal(),
                false,
                msgFormat,
                priorityInt,
                requestDispositionNotification,
                true,
                true);

        // -444 is returned when the provider returns no URI.
        return uri != null ? Long.parseLong(uri.getLastPathSegment()) : -444;
    }

    /**
     * Error codes from the encryption task: 8 asks for the password with the title flag set and
     * leaves send disabled, because encryption resumes through onPasswordProvided. 9, 10 and any
     * other code each show their own snackbar and re-enable send. Nothing happens once the
     * fragment is detached, since the snackbar needs its view.
     */
    @Override
    public void onEncryptionError(final int type) {

        if (!this.isAdded()) {
            return;
        }

        switch (type) {
            case 8:
                onAskForPrivateKeyPassword(true);
                break;
            case 9:
                ColoredSnackbar.make(messageComposeRoot, R.string.pgp_no_private_key_error, Snackbar.LENGTH_LONG)
                        .show();
                updateSendButton(true);
                break;
            case 10:
                ColoredSnackbar.make(messageComposeRoot, R.string.pgp_no_public_key_error, Snackbar.LENGTH_LONG)
                        .show();
                updateSendButton(true);
                break;
            default:
                ColoredSnackbar.make(messageComposeRoot, R.string.pgp_error_encrypt_generic, Snackbar.LENGTH_LONG)
                        .show();
                updateSendButton(true);
                break;
        }
    }

    /**
     * isSendingTriggered is set by sendMessage, so after a send attempt the password resumes
     * encryption; otherwise it is used to decrypt the quoted mail.
     */
    public void onPasswordProvided(final String password) {

        if (this.isSendingTriggered) {
            restartEncrypting(password);
        } else {

            restartDecrypting(password);
        }
    }

    /**
     * Decrypts the quoted mail and returns at once when the quote id is -777. A new
     * DecryptMailTaskFragment is created with the activity's stored password, not the argument,
     * and placed in pgp_container_view. An existing one is restarted with the given password.
     * commitAllowingStateLoss lets the transaction go through even after the activity saved its
     * state.
     */
    public void restartDecrypting(final String password) {

        long mailId = this.getQuoteId();
        if (mailId == -777) {
            return;
        }
        if (this.isAdded()) {
            FragmentActivity activity = getActivity();
            DecryptMailTaskFragment decryptMailTaskFragment = (DecryptMailTaskFragment) activity
                    .getSupportFragmentManager().findFragmentByTag("DecryptMailTaskFragment");
            if (decryptMailTaskFragment == null) {
                decryptMailTaskFragment =
                        DecryptMailTaskFragment.newInstance(mailId,
                                ((MailComposeActivity) activity).getPrivateKeyPassword());
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.pgp_container_view, decryptMailTaskFragment,
                        "DecryptMailTaskFragment");
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                decryptMailTaskFragment.startDecrypting(mailId, password);
            }
        }
    }

    /**
     * Follows the same build and dispatch steps as saveMailToDatabase, but with the supplied
     * password and the current accountId, which is not re-read from the account row; its error
     * paths only show a snackbar.
     */
    public void restartEncrypting(final String password) {

        FragmentActivity activity = getActivity();
        if (!this.isAdded() || activity == null) {
            return;
        }
        EncryptMailTaskFragment encryptMailTaskFragment = (EncryptMailTaskFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("EncryptMailTaskFragment");
        try {
            String file = buildAndSaveToFile();

            if (TextUtils.isEmpty(file)) {
                ColoredSnackbar.make(messageComposeRoot, R.string.pgp_prepare_message_encrypt, Snackbar.LENGTH_LONG)
                        .show();
            } else {
                final List<String> recipients = new ArrayList<>();
                recipients.addAll(Address.parseUnEncodedAddresses(toView.getText().toString()));
                recipients.addAll(Address.parseUnEncodedAddresses(ccView.getText().toString()));
                recipients.addAll(Address.parseUnEncodedAddresses(bccView.getText().toString()));

                EncryptMailTaskData encryptMailTaskData =
                        new EncryptMailTaskData(password, accountId, recipients, identity.getEmail(), file);

                if (encryptMailTaskFragment == null) {
                    EncryptMailTaskFragment.newInstance(encryptMailTaskData).
                            show(activity.getSupportFragmentManager(), "EncryptMailTaskFragment");
                } else {
                    encryptMailTaskFragment.startEncrypting(encryptMailTaskData);
                }
            }

        } catch (NoFreeSpaceException e) {
            Timber.e(e, "Not enough free space for encrypting");
            ColoredSnackbar.make(messageComposeRoot, R.string.pgp_not_enough_space_encrypt, Snackbar.LENGTH_LONG)
                    .show();
        } catch (MessageTooBigMessagingException e) {
            Timber.e(e, "Message too big for encrypting");
            ColoredSnackbar.make(messageComposeRoot, R.string.pgp_message_is_too_big, Snackbar.LENGTH_LONG)
                    .show();
        } catch (IOException | MessagingException e) {
            Timber.e(e, "can not build ans save encrypted mime message");
            ColoredSnackbar.make(messageComposeRoot, R.string.pgp_prepare_message_2_encrypt, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Builds the PGP MIME message from identity, attachments, subject, body, signature and quoted
     * content, then saves it for the account and returns the file path; both callers treat an
     * empty path as failure.
     */
    protected String buildAndSaveToFile() throws IOException, MessagingException {
        return MessageHelper.saveToFile(MessageHelper.buildPGPMessage(identity, addedAttachments,
                subjectView.getText().toString(),
                bodyView.getText().toString(),
                signatureView.getText().toString(),
                quotedContent), context, accountId);
    }

    /**
     * Sending is refused if recipients are invalid or attachments exceed the quota.
     * isSendingTriggered is set before the connectivity check, so it stays true even when the
     * offline branch is taken.
     */
    @Override
    public void sendMessage() {
        if (!this.isRecipientsValid() || this.isAttachmentsOverQuota()) {
            return;
        }
        this.isSendingTriggered = true;
        String to = toView.getText().toString();
        String cc = ccView.getText().toString();
        String bcc = bccView.getText().toString();

        if (connectivityManagerWrapper.isConnectedToInternet()) {
            // The task copies the recipient fields and the private address set when it is
            // constructed, and receives the holder fragment as its execute parameter.
            new GetPublicKeysAsyncTask(to, cc, bcc, this.accountId, mPrivateEmailAddresses)
                    .execute(mPublicKeyHolderFragment);
        } else {
            // Offline: the view scrolls to the top and a snackbar reports the missing connection;
            // the key lookup is not started.
            scrollView.fullScroll(View.FOCUS_UP);
            ColoredSnackbar.make(messageComposeRoot, R.string.toast_no_connection, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Looks up the holder by tag first so an earlier instance is reused; otherwise it adds a new
     * one without a container, as a headless fragment.
     */
    private void initializeHeadlessPublicKeyHolderFragment() {
        mPublicKeyHolderFragment = (HeadlessPublicDirectoryUpdaterFragment) getFragmentManager()
                .findFragmentByTag(HeadlessPublicDirectoryUpdaterFragment.TAG);

        if (mPublicKeyHolderFragment == null) {
            mPublicKeyHolderFragment = HeadlessPublicDirectoryUpdaterFragment.newInstance();
            FragmentTransaction trans = getFragmentManager().beginTransaction();
            trans.add(mPublicKeyHolderFragment, HeadlessPublicDirectoryUpdaterFragment.TAG);
            trans.commit();
        }
    }

    /**
     * Reuses a dialog found under the tag before showing it, so repeated SHOW_PROGRESS events do
     * not create new instances.
     */
    private void showProgressFragment() {
        mProgressFragment = (PublicDirectoryProgressDialogFragment) getFragmentManager()
                .findFragmentByTag(PublicDirectoryProgressDialogFragment.TAG);

        if (mProgressFragment == null) {
            mProgressFragment = PublicDirectoryProgressDialogFragment.newInstance();
        }

        mProgressFragment.show(getFragmentManager(), PublicDirectoryProgressDialogFragment.TAG);
    }

    /**
     * The isAdded check keeps dismiss from running on a dialog that was never shown or is already
     * gone.
     */
    private void hideProgressFragment() {
        if (mProgressFragment != null && mProgressFragment.isAdded()) {
            mProgressFragment.dismiss();
        }
    }

    /**
     * Drives the lookup flow on the main thread. SHOW_PROGRESS comes from the task's onPreExecute,
     * IMPORT_REQUIRED and VALIDATION_FINISHED from its onPostExecute, and VALIDATION_FINISHED also
     * from the import runnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublicDirectoryEvent event) {

        switch (event.getType()) {
            case SHOW_PROGRESS:
                showProgressFragment();
                break;
            case IMPORT_REQUIRED:
                handlePublicDirectoryImportRequired(event);
                break;
            case IMPORT_ACCEPTED:
                // Importing runs on a plain worker thread; the runnable then posts
                // VALIDATION_FINISHED, which comes back to this handler on the main thread.
                new Thread(new PublicKeyImportingRunnable(mPublicKeyHolderFragment)).start();
                break;
            case VALIDATION_FINISHED:
                handlePublicDirectoryValidationFinished();
                break;
            case CANCEL:
                handlePublicDirectoryCancel();
                break;
            default:
                // to supress pmd, empty by design
                break;
        }
    }

    /**
     * Cancelling the lookup closes the progress dialog and re-enables send.
     */
    private void handlePublicDirectoryCancel() {
        hideProgressFragment();
        updateSendButton(true);
    }

    /**
     * Recipients, quota and PGP validity are checked again because the input may have changed
     * while the lookup ran. Send is disabled before saving, and saveMailToDatabase re-enables it
     * on failure.
     */
    private void handlePublicDirectoryValidationFinished() {
        hideProgressFragment();

        if (this.isRecipientsValid() && !this.isAttachmentsOverQuota() && this.isMailValidForPGP()) {
            updateSendButton(false);
            saveMailToDatabase();
        }
    }

    /**
     * Found keys must be imported first: progress ends, send is re-enabled, and the import dialog
     * lists event.keys when the fragment is still attached.
     */
    private void handlePublicDirectoryImportRequired(PublicDirectoryEvent event) {
        hideProgressFragment();
        updateSendButton(true);
        if (this.isAdded()) {
            PublicKeysImportDialogFragment.newInstance(this.accountId, event.keys)
                    .show(getFragmentManager(), "PublicKeysImportDialogFragment");
        }
    }

    /**
     * Bus message for the lookup flow; keys matter only for IMPORT_REQUIRED, and the other types
     * keep an empty list.
     */
    public static class PublicDirectoryEvent {
        private final Type type;
        List<PGPKeyInfoWrapper> keys = new ArrayList<>();

        public enum Type {
            IMPORT_ACCEPTED,
            VALIDATION_FINISHED,
            IMPORT_REQUIRED,
            CANCEL,
            SHOW_PROGRESS
        }

        public PublicDirectoryEvent(Type type) {
            this.type = type;
        }

        /**
         * Passing keys always yields IMPORT_REQUIRED.
         */
        public PublicDirectoryEvent(List<PGPKeyInfoWrapper> keys) {
            this.type = Type.IMPORT_REQUIRED;
            this.keys = keys;
        }

        public Type getType() {
            return type;
        }
    }

    /**
     * A static nested class, so the task holds no reference to the fragment; it gets the key
     * holder as its execute parameter. The address set is built in the constructor on the calling
     * thread.
     */
    private static class GetPublicKeysAsyncTask
            extends AsyncTask<HeadlessPublicDirectoryUpdaterFragment, Void, List<PGPKeyInfoWrapper>> {

        /**
         * A set, so an address typed in both to and cc is looked up once.
         */
        private final Set<String> emailAddressesToUpdate = new HashSet<>();
        private final long accountId;

        public GetPublicKeysAsyncTask(String to, String cc, String bcc, long accountId, Set<EmailAddress>
                mPrivateEmailAddresses) {
            this.accountId = accountId;
            parseEmails(to, cc, bcc);
            removePrivateEmails(mPrivateEmailAddresses);
        }

        private void parseEmails(String to, String cc, String bcc) {
            emailAddressesToUpdate.addAll(Address.parseToEmailAddressValues(to));
            emailAddressesToUpdate.addAll(Address.parseToEmailAddressValues(cc));
            emailAddressesToUpdate.addAll(Address.parseToEmailAddressValues(bcc));
        }

        /**
         * Own addresses are removed by their string value, so only exact string matches are
         * dropped.
         */
        private void removePrivateEmails(Set<EmailAddress> mPrivateEmailAddresses) {
            for (EmailAddress privateEmail : mPrivateEmailAddresses) {
                emailAddressesToUpdate.remove(privateEmail.getValue());
            }
        }

        @Override
        protected void onPreExecute() {
            EventBus.getDefault().post(new PublicDirectoryEvent(PublicDirectoryEvent.Type.SHOW_PROGRESS));
        }

        @Override
        protected List<PGPKeyInfoWrapper> doInBackground(HeadlessPublicDirectoryUpdaterFragment... voids) {
            HeadlessPublicDirectoryUpdaterFragment fragment = voids[0];
            fragment.checkAndDownloadPublicKeys(emailAddressesToUpdate, accountId);
            return fragment.getPublicKeys(emailAddressesToUpdate);
        }

        @Override
        protected void onPostExecute(List<PGPKeyInfoWrapper> pgpKeyInfoWrappers) {
            if (pgpKeyInfoWrappers.isEmpty()) {
                EventBus.getDefault().post(new PublicDirectoryEvent(PublicDirectoryEvent.Type.VALIDATION_FINISHED));
            } else {
                EventBus.getDefault().post(new PublicDirectoryEvent(pgpKeyInfoWrappers));
            }
        }
    }

    /**
     * Static, so only the holder fragment is referenced from the worker thread.
     */
    private static class PublicKeyImportingRunnable implements Runnable {

        private final HeadlessPublicDirectoryUpdaterFragment mHeadlessPublicDirectoryUpdaterFragment;

        public PublicKeyImportingRunnable(HeadlessPublicDirectoryUpdaterFragment headlessPublicDirectoryUpdaterFragment) {
            this.mHeadlessPublicDirectoryUpdaterFragment = headlessPublicDirectoryUpdaterFragment;
        }

        @Override
        public void run() {
            mHeadlessPublicDirectoryUpdaterFragment.importPublicKeys();
            // Posted from the worker thread; the MAIN thread mode of the subscriber moves delivery
            // to the main thread.
            EventBus.getDefault().post(new PublicDirectoryEvent(PublicDirectoryEvent.Type.VALIDATION_FINISHED));
        }
    }

}
