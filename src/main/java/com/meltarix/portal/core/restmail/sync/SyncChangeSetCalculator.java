/*
 * Works out how a folder's local mails must change after a page of headers is fetched, matching
 * each header to a stored mail by using its mail URI as the local uid. Deletions are computed only
 * when the set of server ids is given, and they only reach mails dated at or after the folder's
 * sync point, so older mails outside the synced range survive.
 */
package com.meltarix.portal.core.restmail.sync;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compares a page of server headers and the server's mail ids since the sync point with the
 * folder's synced mails: known mails are updated, unknown ones inserted, and synced mails at or
 * after the sync point that the server no longer lists are deleted. Local-only mails
 * ("K9LOCAL:" uids) are never deleted here.
 */
public class SyncChangeSetCalculator {
    private final MailProviderClient mailProviderClient;

    public SyncChangeSetCalculator(MailProviderClient mailProviderClient) {
        this.mailProviderClient = mailProviderClient;
    }

    public SyncChangeSet calculateChanges(Account account, MailFolder folder, RestMessagesHeadersListResponse response,
                                          Set<String> serverIds) {
        Map<String, Mail> localByUid = new HashMap<>();
        for (Mail mail : mailProviderClient.getSyncedMails(account.getId(), folder.getId())) {
            // Keyed by uid; if two synced mails share a uid, the later one in the list wins.
            localByUid.put(mail.getUid(), mail);
        }
        List<RestMessageHeaderResponse> toUpdate = new ArrayList<>();
        List<RestMessageHeaderResponse> toInsert = new ArrayList<>();
        for (RestMessageHeaderResponse header : response.getMails()) {
            if (localByUid.containsKey(header.getMailURI())) {
                toUpdate.add(header);
            } else {
                toInsert.add(header);
            }
        }
        List<Long> toDelete = new ArrayList<>();
        // A null set means no deletions at all, unlike an empty set, which deletes every eligible
        // mail.
        if (serverIds != null) {
            Long syncPoint = mailProviderClient.getSyncPointDateMillis(account.getId(), folder.getId());
            // Without a stored sync point, since is 0, so every synced mail is eligible whatever
            // its date.
            long since = syncPoint != null ? syncPoint : 0L;
            for (Mail mail : localByUid.values()) {
                String uid = mail.getUid();
                // Example: with sync point 1000, a mail with uid u1 dated 1500 that is missing
                // from serverIds is deleted, while one dated 900 is kept; null uids are skipped.
                if (uid != null && !uid.startsWith("K9LOCAL:") && !serverIds.contains(uid)
                        && mail.getInternalDate() >= since) {
                    toDelete.add(mail.getId());
                }
            }
        }
        return new SyncChangeSet(toDelete, toUpdate, toInsert);
    }
}
