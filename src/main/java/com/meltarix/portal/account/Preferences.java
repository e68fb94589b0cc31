/*
 * Keeps an in-memory cache of Account objects keyed by uuid, which getAccounts rebuilds from the
 * stored uuid list on every call. Every lookup (by uuid, row id, login name, Android account or
 * default) scans that fresh list. The default and last-used account ids are stored apart from the
 * list. Deletion is split: Account.delete edits the list, and this class forgets the default and
 * the cached object.
 */
package com.meltarix.portal.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared preferences and the accounts stored in them. The stored account list is the
 * comma-separated uuid list under "accountUuids" that {@link Account#save(Preferences)} extends and
 * {@link Account#delete(Context, Preferences)} shortens; each account's settings sit under keys
 * starting with its uuid. Accounts are built once per uuid and kept while the uuid stays listed.
 */
public class Preferences {

    private static final String KEY_ACCOUNT_UUIDS = "accountUuids";
    private static final String KEY_DEFAULT_ACCOUNT = "defaultAccountUuid";
    private static final String KEY_LAST_USED_ACCOUNT_ID = "lastUsedAccountId";

    private final Context context;
    private final AccountProviderClient accountProviderClient;
    private final SharedPreferences sharedPreferences;
    /**
     * Lets repeated calls hand out the same Account instance per uuid; getAccounts keeps it in
     * step with the stored list.
     */
    private final Map<String, Account> accounts = new HashMap<>();

    public Preferences(final Context context, final AccountProviderClient accountProviderClient) {
        this.context = context;
        this.accountProviderClient = accountProviderClient;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getPreferences() {
        return sharedPreferences;
    }

    /**
     * All stored accounts in the order they were added.
     */
    public synchronized Account[] getAccounts() {
        final List<Account> result = new ArrayList<>();
        final Map<String, Account> listed = new HashMap<>();
        // A missing key gives an empty string, whose split yields one empty entry that is skipped
        // below. Example: "a,,b,a" lists a, then b.
        for (final String uuid : sharedPreferences.getString(KEY_ACCOUNT_UUIDS, "").split(",")) {
            // Empty entries and repeated uuids are skipped, so each account appears once, at its
            // first position.
            if (uuid.isEmpty() || listed.containsKey(uuid)) {
                continue;
            }
            Account account = accounts.get(uuid);
            if (account == null) {
                // A uuid not seen before gets a new Account, which is then kept in the cache.
                account = new Account(this, uuid);
            }
            listed.put(uuid, account);
            result.add(account);
        }
        // Replacing the cache drops any account whose uuid has left the stored list.
        accounts.clear();
        accounts.putAll(listed);
        return result.toArray(new Account[0]);
    }

    /**
     * The stored accounts that are not being deleted.
     */
    public List<Account> getAvailableAccounts() {
        final List<Account> available = new ArrayList<>();
        for (final Account account : getAccounts()) {
            // Accounts that are being deleted are left out, so callers picking an account to work
            // with skip them.
            if (!account.isInDeleteProcess()) {
                available.add(account);
            }
        }
        return available;
    }

    /**
     * @return the account with this uuid, or null
     */
    public Account getAccount(final String uuid) {
        // Each call re-reads the stored list through getAccounts, so a uuid that is no longer
        // listed gives null.
        for (final Account account : getAccounts()) {
            if (account.getUuid().equals(uuid)) {
                return account;
            }
        }
        return null;
    }

    /**
     * @param accountId the id of the account's row in the mail database
     * @return the account stored for that row, or null
     */
    public Account getAccount(final long accountId) {
        Cursor cursor = null;
        try {
            cursor = accountProviderClient.getAccount(accountId);
            if (cursor != null && cursor.moveToFirst()) {
                // The row's uid column holds the account uuid. If the column is missing,
                // getColumnIndexOrThrow throws IllegalArgumentException.
                return getAccount(cursor.getString(cursor.getColumnIndexOrThrow("uid")));
            }
            return null;
        } finally {
            // Runs on every path, including after an early return or an exception.
            Io.closeQuietly(cursor);
        }
    }

    /**
     * @param loginName login name (or e-mail address) to look for, ignoring case
     * @param brand     the account's brand (see Account.BRAND_*), or null for any brand
     * @return the first matching account, or null
     */
    public Account getAccountByName(final String loginName, final String brand) {
        if (loginName == null) {
            return null;
        }
        for (final Account account : getAccounts()) {
            // A match on either the login name or the e-mail counts; the first match in stored
            // order wins.
            final boolean nameMatches = loginName.equalsIgnoreCase(account.getLoginName())
                    || loginName.equalsIgnoreCase(account.getEmail());
            if (nameMatches && (brand == null || brand.equals(account.getEuebrand()))) {
                return account;
            }
        }
        return null;
    }

    /**
     * @return the account behind this Android account, or null
     */
    public Account getAccountByAndroidAccount(final android.accounts.Account androidAccount) {
        for (final Account account : getAccounts()) {
            // Android Account equality compares name and type, so both must match.
            if (account.getShallowAndroidAccount(context).equals(androidAccount)) {
                return account;
            }
        }
        return null;
    }

    /**
     * @return the account chosen as default, else the first stored account, or null without accounts
     */
    public Account getDefaultAccount() {
        final Account[] all = getAccounts();
        final String defaultUuid = sharedPreferences.getString(KEY_DEFAULT_ACCOUNT, null);
        for (final Account account : all) {
            if (account.getUuid().equals(defaultUuid)) {
                return account;
            }
        }
        // Falls back to the first listed account when no default is stored or the stored uuid is
        // no longer listed.
        return all.length > 0 ? all[0] : null;
    }

    public void setDefaultAccount(final Account account) {
        // apply writes to disk asynchronously, but the in-memory preferences see the change at
        // once.
        sharedPreferences.edit().putString(KEY_DEFAULT_ACCOUNT, account.getUuid()).apply();
    }

    public long getLastUsedAccountId(final long defaultValue) {
        return sharedPreferences.getLong(KEY_LAST_USED_ACCOUNT_ID, defaultValue);
    }

    public void setLastUsedAccountId(final long accountId) {
        sharedPreferences.edit().putLong(KEY_LAST_USED_ACCOUNT_ID, accountId).apply();
    }

    /**
     * Removes the account from the stored list together with its settings (and its Android account
     * when no other account shares the login).
     */
    public synchronized void deleteAccount(final Account account) {
        // Account.delete shortens the uuid list itself; the lines below only clean up what this
        // class owns.
        account.delete(context, this);
        // A default that points at the deleted account is cleared, so getDefaultAccount falls back
        // to the first account.
        if (account.getUuid().equals(sharedPreferences.getString(KEY_DEFAULT_ACCOUNT, null))) {
            sharedPreferences.edit().remove(KEY_DEFAULT_ACCOUNT).apply();
        }
        // Drops the cached object now instead of waiting for the next getAccounts.
        accounts.remove(account.getUuid());
    }

    /**
     * Drops every setting stored for the account with this uuid.
     */
    public synchronized void removeAccountFromPreferences(final String uuid) {
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        for (final String key : sharedPreferences.getAll().keySet()) {
            // The dot stops a uuid from matching keys of another uuid that merely starts with the
            // same text. Example: uuid "ab" removes "ab.name" but not "abc.name".
            if (key.startsWith(uuid + ".")) {
                editor.remove(key);
            }
        }
        // All removals go through one editor and are applied together.
        editor.apply();
        accounts.remove(uuid);
    }
}
