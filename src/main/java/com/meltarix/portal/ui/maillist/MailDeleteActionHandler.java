/*
 * MailListActionProvider picks an implementation per folder type; undo receives the deleted ids,
 * their source folder and which of them were starred.
 */
package com.meltarix.portal.ui.maillist;

import java.util.List;
import java.util.Set;

/**
 * Deletes mails of a list (hidden at once, removed in the background) and brings them back on undo.
 */
public interface MailDeleteActionHandler {
    void deleteMails(Set<Long> mailIds, long accountId);

    void undoDeletion(List<Long> mailIds, Long sourceFolderId, List<Long> starredIds);
}
