/*
 * Immutable move request for MailRetrofitRestInterface.moveMessages. The list is stored as given,
 * not copied, so later changes the caller makes to it show up in the body.
 */
package com.meltarix.portal.network.requests;

import java.util.List;

/** Moves the mails named by their URIs into the folder with the given server id. */
public class MoveMailsBody {
    private final List<String> mailURIs;
    private final String targetFolderIdentifier;

    public MoveMailsBody(List<String> mailURIs, String targetFolderIdentifier) {
        this.mailURIs = mailURIs;
        this.targetFolderIdentifier = targetFolderIdentifier;
    }

    public List<String> getMailURIs() {
        return mailURIs;
    }

    public String getTargetFolderIdentifier() {
        return targetFolderIdentifier;
    }
}
