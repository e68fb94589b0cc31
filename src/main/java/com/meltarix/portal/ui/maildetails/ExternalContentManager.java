/*
 * Answers two separate questions. The account-wide question is answered from Preferences, and the
 * per-sender question from KnownReceiversRepo, each in its own method.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.database.orm.Mail;

/**
 * Decides whether a mail's external content (remote images) loads without asking: always when the account allows
 * it, or when the sender was marked as trusted ("always load from this sender").
 */
class ExternalContentManager {

    private final KnownReceiversRepo knownReceiversRepo;
    private final Preferences preferences;

    ExternalContentManager(final KnownReceiversRepo knownReceiversRepo, final Preferences preferences) {
        this.knownReceiversRepo = knownReceiversRepo;
        this.preferences = preferences;
    }

    /**
     * An unknown account id gives false, so content does not load automatically. Only the
     * account's setting is consulted.
     */
    boolean isAllowedToLoadContentAutomatically(final Mail mail, final long accountId) {
        final Account account = preferences.getAccount(accountId);
        return account != null && account.isLoadExternalImagesEnabled();
    }

    boolean shouldShowExternalContentOfMailsFromSender(final String senderAddress) {
        // senderAddress must not be null. An empty address returns false without asking the
        // repository.
        return !senderAddress.isEmpty() && knownReceiversRepo.isExternalContentAllowed(senderAddress);
    }
}
