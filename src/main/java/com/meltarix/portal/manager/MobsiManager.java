package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.mail.contracts.AccountCleaningData;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.commands.DownloadUserDataCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.UserDataResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Stores and provides the per-account MobSi user data.
 *
 */
public class MobsiManager implements AccountDataHolder {
    /**
     * All values live in this one preferences file, with every key prefixed by the account UUID so
     * that several accounts can share it.
     */
    public static final String MOBSI_PREFERENCES = "AndroidMail.MobSi";
    public static final int OPT_OUT = 1;
    public static final int NO_OPT_OUT = 0;

    /**
     * Appended directly to the account UUID, so the stored key reads "<uuid>.lastchecked"; the
     * other suffixes carry no separator.
     */
    private static final String PREFS_LASTCHECKED = ".lastchecked";
    private static final String PREFS_REGISTEREDSINCE = "registeredSince";
    private static final String PREFS_ZIPCODE = "zipcode"; // optional
    private static final String PREFS_COUNTRYISO = "countryIso";
    private static final String PREFS_CONTACT_COUNTRYISO = "contactCountryIso";
    private static final String PREFS_AGE = "age";
    private static final String PREFS_HASHED_UAS_ACCOUNT_ID = "hashedUasAccountId";
    // optional, might be null, format "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    private static final String PREFS_BIRTHDATE = "birthdate";
    // optional, might be null/unknown
    private static final String PREFS_GENDER_ENUM = "gender_int";
    private static final String PREFS_FIRSTNAME = "firstName";
    private static final String PREFS_LASTNAME = "lastName";
    private static final String PREFS_OPTOUT = "optOut";

    /**
     * Must match the pattern written by storeBirthdate; getBirthdate parses with it and returns
     * null for anything else.
     */
    private static final String BIRTHDATE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private final Context context;
    private final String accountUuid;

    /**
     * Creates a MobsiManager from a given account. This one stores data of the
     * given account.
     * @param account Account, for which MobSi data is queried
     */
    public MobsiManager(final Account account) {
        accountUuid = account.getUuid();
        context = ComponentProvider.getApplicationComponent().getApplicationContext();
    }

    /**
     * Creates a MobsiManager from a given account uuuid. This one stores data
     * of the given account.
     * @param accountUuid AccountUuid of Account, for which MobSi data is
     *         queried
     */
    public MobsiManager(final String accountUuid) {
        this.accountUuid = accountUuid;
        context = ComponentProvider.getApplicationComponent().getApplicationContext();
    }

    /**
     * Downloads user data for the current account if available.
     * On success that data will be stored as shared preference and can later be retrieved via the corresponding
     * getter methods. The last updated mills will also be stored.
     */
    public void updateDemographicData(final Account account) throws CommandException {
        final DownloadUserDataCommand command = getDownloadUserDataCommand(account);
        UserDataResponse userDataResponse = command.doCommand();

        Timber.d("Received user data: %s", userDataResponse.toString());

        // All values go through one editor, so a refresh becomes visible in a single apply rather
        // than field by field.
        SharedPreferences.Editor editor = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE).edit();
        UserDataResponse.Details details = userDataResponse.getDetails();
        // A missing section leaves the previously stored values for that section untouched instead
        // of clearing them.
        if (details != null) {
            storeAge(editor, details.getAge());
            storeBirthdate(editor, details.getBirthDate());
            storeHashedAccountId(editor, details.getHashedUasAccountId());
            storeRegisteredSince(editor, details.getRegisteredSince());
        }

        UserDataResponse.Address address = userDataResponse.getAddress();
        if (address != null) {
            storeZipcode(editor, address.getZipCode());
            storeUserAddressCountryISO(editor, address.getCountryIso());
        }

        UserDataResponse.Contact contact = userDataResponse.getContact();
        if (contact != null) {
            storeGender(editor, contact.getGender());
            storeFirstName(editor, contact.getFirstName());
            storeLastName(editor, contact.getLastName());
            storeContactCountryIso(editor, contact.getCountryIso());
        }

        UserDataResponse.Permissions permissions = userDataResponse.getPermissions();
        if (permissions != null) {
            storeOptOut(editor, permissions.getOptout());
        }

        // also store the last check time in milliseconds
        editor.putLong(accountUuid + PREFS_LASTCHECKED, System.currentTimeMillis());

        editor.apply();
    }

    /**
     * Stored as given; callers compare it against OPT_OUT and NO_OPT_OUT.
     */
    private void storeOptOut(final SharedPreferences.Editor editor, final int optout) {
        editor.putInt(accountUuid + PREFS_OPTOUT, optout);
    }

    private void storeContactCountryIso(final SharedPreferences.Editor editor, final String countryISO) {
        if (countryISO != null) {
            editor.putString(accountUuid + PREFS_CONTACT_COUNTRYISO, countryISO);
        }
    }

    /**
     * Public so the command can be replaced, for example in tests, without changing
     * updateDemographicData.
     */
    public DownloadUserDataCommand getDownloadUserDataCommand(final Account account) {
        return new DownloadUserDataCommand(account.getId());
    }

    private void storeZipcode(final SharedPreferences.Editor editor, final String zip) {
        if (zip != null) {
            editor.putString(accountUuid + PREFS_ZIPCODE, zip);
        }
    }

    private void storeRegisteredSince(final SharedPreferences.Editor editor, final String registeredSince) {
        if (registeredSince != null) {
            editor.putString(accountUuid + PREFS_REGISTEREDSINCE, registeredSince);
        }
    }

    private void storeUserAddressCountryISO(final SharedPreferences.Editor editor, final String countryISO) {
        if (countryISO != null) {
            editor.putString(accountUuid + PREFS_COUNTRYISO, countryISO);
        }
    }

    private void storeAge(final SharedPreferences.Editor editor, final int age) {
        editor.putInt(accountUuid + PREFS_AGE, age);
    }

    /**
     * No null check here, unlike the zip code and country setters; a null value passed to
     * putString removes the key.
     */
    private void storeHashedAccountId(final SharedPreferences.Editor editor, final String hashedUasAccountId) {
        editor.putString(accountUuid + PREFS_HASHED_UAS_ACCOUNT_ID, hashedUasAccountId);
    }

    private void storeBirthdate(final SharedPreferences.Editor editor, final String birthdate) {
        editor.putString(accountUuid + PREFS_BIRTHDATE, birthdate);
    }

    /**
     * A null gender is stored as UNKNOWN, like any other unrecognised value.
     */
    private void storeGender(final SharedPreferences.Editor editor, final String gender) {
        Gender enumValue;

        switch (gender != null ? gender : "") {
            case "MALE":
                enumValue = Gender.MALE;
                break;
            case "FEMALE":
                enumValue = Gender.FEMALE;
                break;
            default:
                enumValue = Gender.UNKNOWN;
                break;
        }

        // Stores the ordinal, so reordering or inserting Gender constants changes the meaning of
        // values already saved.
        editor.putInt(accountUuid + PREFS_GENDER_ENUM, enumValue.ordinal());
    }

    private void storeFirstName(final SharedPreferences.Editor editor, final String firstName) {
        editor.putString(accountUuid + PREFS_FIRSTNAME, firstName);
    }

    private void storeLastName(final SharedPreferences.Editor editor, final String lastName) {
        editor.putString(accountUuid + PREFS_LASTNAME, lastName);
    }

    /**
     * Returns the user's zip code saved in the internal storage or "_" if not
     * available.
     *
     * @return The user's zip code or "_".
     */
    public String getZipCode() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_ZIPCODE, "_");
    }

    /**
     * Returns the user's account registration date saved in the internal
     * storage or "_" if not available.
     *
     * @return The user's registration date or "_".
     */
    public String getRegisteredSince() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_REGISTEREDSINCE, "_");
    }

    /**
     * Returns the user's country ISO saved in the shared preferences or "_" if not available.
     *
     * @return The user's address country ISO or "_".
     */
    public String getAddressCountryIso() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_COUNTRYISO, "_");
    }

    public String getContactCountryIso() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getString(accountUuid + PREFS_CONTACT_COUNTRYISO, "_");
    }

    /**
     * Returns the user's age saved in the internal storage or -1 if not available.
     *
     * @return The user's age or -1.
     */
    public int getAge() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(accountUuid + PREFS_AGE, -1);
    }

    /**
     * Returns the user's birthdate saved in the internal storage or null if not available.
     *
     * @return The user's birthdate or <code>null</code>.
     */
    public Date getBirthdate() {
        // An absent birthdate reads as the empty string, which fails to parse and takes the null
        // path.
        try {
            String birthdate = context
                    .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                    .getString(accountUuid + PREFS_BIRTHDATE, "");

            // A fresh formatter per call, since SimpleDateFormat is not thread-safe; Locale.US
            // keeps parsing independent of the device locale.
            SimpleDateFormat format = new SimpleDateFormat(BIRTHDATE_DATE_FORMAT, Locale.US);

            return format.parse(birthdate);
        } catch (ParseException ignore) {
            Timber.d(ignore, "getMobSiBirthdate() - could not parse Birthdate, returning null");
        }

        return null;
    }

    /**
     * Returns the user's gender saved in the internal storage, or the gender with ordinal 0 if not available.
     *
     * @return The user's gender.
     */
    public Gender getGender() {
        // The default 0 is whichever constant comes first in Gender, not necessarily UNKNOWN.
        int genderOrd = context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(accountUuid + PREFS_GENDER_ENUM, 0);

        return Gender.values()[genderOrd];
    }

    public String getFirstName() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES,
                        Context.MODE_PRIVATE).getString(accountUuid + PREFS_FIRSTNAME, "");
    }

    public String getLastName() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES,
                        Context.MODE_PRIVATE).getString(accountUuid + PREFS_LASTNAME, "");
    }

    public String getHashedAccountId() {
        return context
                .getSharedPreferences(MobsiManager.MOBSI_PREFERENCES,
                        Context.MODE_PRIVATE).getString(accountUuid + PREFS_HASHED_UAS_ACCOUNT_ID, "");
    }

    /**
     * The caller chooses the fallback, so an account never refreshed can be treated as opted in or
     * out.
     */
    public int getTGPOptOut(int defaultOptOut) {
        return context
                .getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE)
                .getInt(accountUuid + PREFS_OPTOUT, defaultOptOut);
    }

    /**
     * Uses the passed context rather than the field, so cleaning works for any account UUID, not
     * only this manager's.
     */
    @Override
    public void cleanAccountData(final Context context, final AccountCleaningData accountCleaningData) {
        final SharedPreferences preferences = context.getSharedPreferences(MOBSI_PREFERENCES, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        // Keys are collected from a snapshot map and removed through the editor, so nothing is
        // modified while it is iterated.
        Set<? extends Map.Entry<String, ?>> allEntries = preferences.getAll().entrySet();

        for (Map.Entry<String, ?> entry : allEntries) {
            // Prefix match on the raw UUID, with no separator, so any key beginning with the same
            // characters is removed too.
            if (entry.getKey().startsWith(accountCleaningData.getAccountUuid())) {
                editor.remove(entry.getKey());
            }
        }

        editor.apply();
    }
}
