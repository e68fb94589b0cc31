/*
 * Holds the pager's settings and loads the mails it pages through on a single background thread.
 * The activity fills the selected mail, account, folder, filters and search uuids through the
 * setters, then calls loadMails. queryMails picks one source by priority, and the result is posted
 * to the LiveData that getMailList exposes. A uuid list wins over the folder, and the folder wins
 * over the selected mail alone, which is also the fallback when the folder yields nothing.
 */
package com.meltarix.portal.ui.maildetails;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * State of the mail pager: the mail the user opened, and the mails the pager pages through. Those are the mails of
 * the list the mail was opened from: the search results (their uids) or the folder with its active filters. Without
 * either only the opened mail is shown.
 */
public class MailViewActivityViewModel extends ViewModel {

    /** The pager pages through at most this many mails of a folder. */
    static final int PAGER_MAIL_LIMIT = 500;

    private final MailProviderClient mailProviderClient;
    private final MailDao mailDao;
    /**
     * One thread runs the queries in the order loadMails was called, and onCleared stops it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * postValue lets the worker thread publish a result. If two results are posted before the main
     * thread picks them up, only the last one is delivered.
     */
    private final MutableLiveData<List<Mail>> mailList = new MutableLiveData<>();

    /**
     * -1 marks an id as unset. queryMails treats any folder id of 0 or below as no folder.
     */
    private long selectedMailId = -1L;
    private long accountId = -1L;
    private long folderId = -1L;
    private long pagerSelectedFolderId = -1L;
    private String searchQuery;
    private String privateKeyPassword;
    private final Set<MailFilter> mailFilters = EnumSet.noneOf(MailFilter.class);
    private final List<String> mailUuids = new ArrayList<>();

    MailViewActivityViewModel(final MailProviderClient mailProviderClient, final MailDao mailDao) {
        this.mailProviderClient = mailProviderClient;
        this.mailDao = mailDao;
    }

    public LiveData<List<Mail>> getMailList() {
        return mailList;
    }

    /** Loads the mails of the pager in the background; the result arrives through {@link #getMailList()}. */
    public void loadMails() {
        // Once onCleared has shut the executor down, execute throws RejectedExecutionException, so
        // no load may follow clearing.
        executor.execute(() -> mailList.postValue(queryMails()));
    }

    List<Mail> queryMails() {
        if (!mailUuids.isEmpty()) {
            // The uuids of the search results are looked up within the account set through
            // setAccountId.
            return mailProviderClient.getMails(accountId, mailUuids.toArray(new String[0]));
        }
        if (pagerSelectedFolderId > 0) {
            // Example: folder 7 with listed items of ids 10, 11 and 12 gives ids [10, 11, 12].
            // Those mails are then loaded in full and sorted newest first by internal_date. At
            // most PAGER_MAIL_LIMIT items are listed.
            final List<MailListMailItem> items = mailProviderClient.getAllMailsAsListItem(pagerSelectedFolderId, false,
                false, false, null, mailFilters, PAGER_MAIL_LIMIT);
            final long[] ids = new long[items.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = items.get(i).getId();
            }
            // A folder with no listed mails falls through to showing only the selected mail.
            if (ids.length > 0) {
                return mailProviderClient.getMailsExtended(ids, "internal_date DESC");
            }
        }
        final Mail selected = mailProviderClient.getMail(selectedMailId);
        // If the selected mail is gone as well, the pager gets an empty list rather than null.
        return selected != null ? Collections.singletonList(selected) : Collections.emptyList();
    }

    @Override
    protected void onCleared() {
        // shutdownNow interrupts a running query and discards queued loads.
        executor.shutdownNow();
        super.onCleared();
    }

    public long getSelectedMailId() {
        return selectedMailId;
    }

    public void setSelectedMailId(final long selectedMailId) {
        this.selectedMailId = selectedMailId;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(final long accountId) {
        this.accountId = accountId;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(final long folderId) {
        this.folderId = folderId;
    }

    public long getPagerSelectedFolderId() {
        return pagerSelectedFolderId;
    }

    public void setPagerSelectedFolderId(final long pagerSelectedFolderId) {
        this.pagerSelectedFolderId = pagerSelectedFolderId;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(final String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getPrivateKeyPassword() {
        return privateKeyPassword;
    }

    public void setPrivateKeyPassword(final String privateKeyPassword) {
        this.privateKeyPassword = privateKeyPassword;
    }

    /** The active filters of the list, by their names (unknown names are ignored). */
    public void setMailFilters(final List<String> filterNames) {
        // The old filters are cleared first, so null or an empty list leaves no filters. A name
        // given twice adds its filter once, because the set holds each value at most once.
        mailFilters.clear();
        if (filterNames != null) {
            for (final String name : filterNames) {
                for (final MailFilter filter : MailFilter.values()) {
                    if (filter.name().equals(name)) {
                        mailFilters.add(filter);
                    }
                }
            }
        }
    }

    /**
     * The names come back in the enum's declaration order, which EnumSet iteration follows, so
     * they can be passed back to setMailFilters.
     */
    public ArrayList<String> getMailFilterStringList() {
        final ArrayList<String> names = new ArrayList<>();
        for (final MailFilter filter : mailFilters) {
            names.add(filter.name());
        }
        return names;
    }

    public void setMailUuids(final List<String> uuids) {
        mailUuids.clear();
        if (uuids != null) {
            mailUuids.addAll(uuids);
        }
    }

    /**
     * The returned view is read-only but reflects later setMailUuids calls.
     */
    public List<String> getDatabaseMailUuids() {
        return Collections.unmodifiableList(mailUuids);
    }
}
