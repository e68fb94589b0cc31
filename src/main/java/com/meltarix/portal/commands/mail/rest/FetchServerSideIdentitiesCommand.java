/*
 * Downloads the account's identities (addresses with display names and flags) from the server and
 * replaces the local identity rows of that account. doCommand fetches the list, and
 * getIdentitiesFromResponse maps each address to an Identity. saveIdentities deletes the existing
 * rows, then inserts each identity once with its name and, when it has a name, once more without
 * it. The default sender's name and email are copied onto the account, which is then saved. An
 * unsuccessful response leaves local data untouched, and a RequestException is only logged.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

public class FetchServerSideIdentitiesCommand implements CompletableCommand {

    private final Account account;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    Preferences preferences;

    public FetchServerSideIdentitiesCommand(Account account) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            if (account != null) {
                MailCommunicator communicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                Response<ServerSideIdentitiesResponse> response = communicator.getServerSideIdentities();
                // A non-success status neither changes local data nor raises an error.
                if (response.isSuccessful()) {
                    List<Identity> identities = getIdentitiesFromResponse(response.body());
                    saveIdentities(identities);
                }
            }
        } catch (RequestException e) {
            Timber.d(e, "Error while getting FetchServerSideIdentitiesCommand");
        }
    }

    private List<Identity> getIdentitiesFromResponse(ServerSideIdentitiesResponse serverSideIdentitiesResponse) {
        List<Identity> identities = new LinkedList<>();
        // A null address list yields an empty list, and saving that still removes every stored
        // identity of the account.
        if (serverSideIdentitiesResponse.getAddressList() != null) {
            for (ServerSideIdentitiesResponse.Address address : serverSideIdentitiesResponse.getAddressList()) {
                Identity identity = new Identity();
                identity.setEmail(address.getAddress());
                identity.setName(address.getDisplayName());
                identity.setIsDefaultReceiver(address.isDefaultReceiverAddress());
                identity.setType(address.getType());
                identity.setIsDefaultSender(address.isDefaultSenderAddress());
                identity.setHasPGPEnabled(address.isPgpEnabled());
                // The identity's URI is the href of the address's self link.
                identity.setUri(address.getLinks().getSelf().getHref());
                identity.setEntryDate(address.getEntryDate());
                identity.setDeletable(address.isDeletable());
                identities.add(identity);
            }
        }
        return identities;
    }

    private void saveIdentities(List<Identity> identities) {
        long accountId = account.getId();
        // An account id of 0 or below makes saving a no-op, so neither the identity rows nor the
        // account are touched.
        if (identities != null && accountId > 0) {
            // Existing rows are cleared first, so repeated fetches replace the list instead of
            // adding duplicates.
            identitiesProviderClient.removeIdentitiesForAccount(accountId);
            for (Identity identity : identities) {
                addIdentityWithNameLabel(accountId, identity, identity.getName());
                addIdentityWithoutNameLabelIfNeeded(accountId, identity);
                // If several identities are default senders, the last one in the list wins,
                // because each overwrites the account's name and email.
                if (identity.isDefaultSender()) {
                    account.setName(identity.getName());
                    account.setEmail(identity.getEmail());
                    ComponentProvider.getApplicationComponent().getAccountProviderClient()
                            .setAccountPGPPossible(accountId, identity.isPGPEnabled());
                }
            }
            // The account is saved once after the loop, even when no identity was a default
            // sender.
            account.save(preferences, true);
        }
    }

    /**
     * Adds a second entry without a name label for identities that have a name.
     *
     * @param accountId id of account
     * @param identity  identity instance
     */
    private void addIdentityWithoutNameLabelIfNeeded(long accountId, Identity identity) {
        if (!StringUtils.isEmpty(identity.getName())) {
            addIdentityWithNameLabel(accountId, identity, null);
        }
    }

    private void addIdentityWithNameLabel(long accountId, Identity identity, String name) {
        identitiesProviderClient.addIdentity(accountId, identity.getUri(), name, identity.getType(), identity.getEmail(),
                "unused_signature", identity.isPGPEnabled(), identity.isDefaultSender(), identity.isDefaultReceiver(),
                identity.getEntryDate(), identity.isDeletable());
    }
}
