/*
 * Keeps per-account ad-free and pay-mail status integers in a private shared-preferences file,
 * with one in-memory map per kind keyed by a prefixed account UUID. Setters update the map first
 * and then queue the preference write with apply. Getters read through the map: on a miss they
 * load the stored value, defaulting to 2, and cache it. The whole-app checks walk every account
 * from Preferences and ask these getters, so later checks come from the maps until
 * invalidateAccountList clears the advertisement one.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class PayMailManager {
    private static final String PAY_MAIL_PREFS = "AndroidMail.Paymail";

    private final Context context;
    private final Preferences preferences;

    /**
     * Keys are "ad_free_<uuid>" strings, not bare UUIDs, and entries stay until
     * invalidateAccountList clears them.
     */
    private final Map<String, Integer> cachedAdvertisementStatus;
    /**
     * No method here clears this map, so a pay-mail status once read stays for the life of this
     * instance unless setPayMailStatus replaces it.
     */
    private final Map<String, Integer> cachedPayMailStatus;

    public PayMailManager(final Context context, final Preferences preferences) {
        cachedAdvertisementStatus = new HashMap<>();
        cachedPayMailStatus = new HashMap<>();
        this.context = context;
        this.preferences = preferences;
    }

    public void setAdvertisementStatus(final int status, final Account account) {
        Timber.d("setAdvertisementStatus(" + account.getLoginName() + ", " + status + ")");

        String key = getAdFreeKeyFor(account.getUuid());

        // Updating the map too means a following getAdvertisementStatus returns the new value even
        // before apply's asynchronous write reaches disk.
        cachedAdvertisementStatus.put(key, status);
        SharedPreferences.Editor editor = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE).edit();
        editor.putInt(key, status);
        editor.apply();
    }

    public boolean isAdFreeCustomer() {
        String[] accountUUIDs = getAllAccountUUIDs();

        for (String accountUUID : accountUUIDs) {
            int mailAdvStatus = getAdvertisementStatus(accountUUID);
            // An account with no stored value reads as 2, so, for example, any account whose
            // status was never set makes this return true. An empty account list returns false.
            if (mailAdvStatus == 2 || mailAdvStatus == 0) {
                return true;
            }
        }

        return false;
    }

    public void setPayMailStatus(final int status, final Account account) {
        Timber.d("setPayMailStatus(" + account.getLoginName() + ", " + status + ")");

        String key = getPayMailKeyFor(account.getUuid());

        cachedPayMailStatus.put(key, status);
        SharedPreferences sharedPreferences = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE);

        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putInt(key, status);
            editor.apply();
        }
    }

    public boolean isPayMailCustomer() {
        String[] accountUUIDs = getAllAccountUUIDs();

        for (String accountUUID : accountUUIDs) {
            if (isPayMailCustomer(accountUUID)) {
                return true;
            }
        }

        return false;
    }

    private boolean isPayMailCustomer(final String accountUuid) {
        // Only status 1 counts. The default 2 for an unset account means it is not a pay-mail
        // customer.
        return accountUuid != null && getPayMailStatus(accountUuid) == 1;
    }

    public boolean isPayMailAccount(final long accountId) {
        Account account = preferences.getAccount(accountId);
        if (account == null) {
            return false;
        }
        return getPayMailStatus(account.getUuid()) == 1;
    }

    /**
     * Clears the cached advertisement status of all accounts.
     */
    public void invalidateAccountList() {
        // Only the advertisement map is cleared, and cachedPayMailStatus keeps its entries.
        cachedAdvertisementStatus.clear();
    }

    public boolean isUpsellingPossible(final Account account) {
        int currentBrand = BrandHelper.detectBrand(context.getPackageName());

        // The conditions are evaluated left to right with short-circuiting, so a null account
        // returns false before any account method is called.
        return account != null
                && isUpsellingBrand(currentBrand)
                && isUpsellableAccount(account)
                && BrandHelper.isAppBrandMatchingBrand(account.getBrand(),
                currentBrand)
                && !isPayMailCustomer(account.getUuid());
    }

    private boolean isUpsellableAccount(final Account account) {
        return account.getBrand() == 2
                || account.getBrand() == 5
                || account.getBrand() == 1;
    }

    private boolean isUpsellingBrand(final int brand) {
        return brand == 1
                || brand == 0
                || brand == 5
                || brand == 2;
    }

    private String getAdFreeKeyFor(final String accountUuid) {
        return String.format(Locale.US, "ad_free_%s", accountUuid);
    }

    private String getPayMailKeyFor(final String accountUuid) {
        return String.format(Locale.US, "paymail_%s", accountUuid);
    }

    /**
     * The order matches preferences.getAccounts(), and a null UUID is copied through unchanged.
     */
    String[] getAllAccountUUIDs() {
        Account[] accounts = preferences.getAccounts();
        String[] accountUUIDs = new String[accounts.length];

        for (int i = 0; i < accounts.length; i++) {
            accountUUIDs[i] = accounts[i].getUuid();
        }

        return accountUUIDs;
    }

    int getAdvertisementStatus(final String accountUuid) {
        String key = getAdFreeKeyFor(accountUuid);

        // A miss reads the stored value, or 2 when absent, and caches it. The preferences file is
        // then read at most once per key until the map is cleared.
        if (!cachedAdvertisementStatus.containsKey(key)) {
            int advertisementStatus = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE)
                    .getInt(key, 2);
            cachedAdvertisementStatus.put(key, advertisementStatus);
            return advertisementStatus;
        } else {
            return cachedAdvertisementStatus.get(key);
        }
    }

    public int getPayMailStatus(final String accountUuid) {
        String key = getPayMailKeyFor(accountUuid);

        // Works like getAdvertisementStatus, with the same default of 2, but its cache is never
        // cleared by invalidateAccountList.
        if (!cachedPayMailStatus.containsKey(key)) {
            int payMailStatus = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE)
                    .getInt(key, 2);
            cachedPayMailStatus.put(key, payMailStatus);
            return payMailStatus;
        } else {
            return cachedPayMailStatus.get(key);
        }
    }
}
