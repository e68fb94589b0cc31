/*
 * Decides whether a recipient and the sending account both use a domain from one fixed set, and
 * reads a picked contact's display name and mail addresses from the Android contacts provider.
 * isMailDomainTrusted reduces both addresses to a lower-case domain through domainOf and checks
 * each one against the set. The two contact methods each run one query and close the cursor when
 * they are done. Nothing but the constant set is shared.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.portal.account.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Recipients: whether a recipient's domain belongs to "E-Mail made in Germany" (mail between them
 * travels encrypted), and the name and addresses of a contact picked from the address book.
 */
public final class EmailReceiverUtils {
    /**
     * Entries are lower-case to match the lower-casing in domainOf; lookups are exact, so a
     * subdomain of a listed domain does not match.
     */
    private static final Set<String> TRUSTED_DOMAINS = new HashSet<>(Arrays.asList(
            "web.de", "gmx.de", "gmx.net", "gmx.at", "gmx.ch", "t-online.de", "freenet.de", "1und1.de"));

    private EmailReceiverUtils() {
    }

    /** True when the recipient's domain and the account's own domain both take part. */
    public static boolean isMailDomainTrusted(String destination, Account account) {
        // A null account, or either address without a domain from the set, gives false.
        return account != null && isTrustedDomain(domainOf(destination)) && isTrustedDomain(domainOf(account.getEmail()));
    }

    private static boolean isTrustedDomain(String domain) {
        return domain != null && TRUSTED_DOMAINS.contains(domain);
    }

    private static String domainOf(String address) {
        if (address == null) {
            return null;
        }
        Address[] parsed = Address.parseUnencoded(address);
        String bare = parsed.length > 0 ? parsed[0].getAddress() : address;
        int at = bare.lastIndexOf('@');
        return at >= 0 ? bare.substring(at + 1).trim().toLowerCase(Locale.ROOT) : null;
    }

    public static String getContactName(Context context, Uri contactUri) {
        // Try-with-resources accepts a null cursor and skips closing it.
        try (Cursor cursor = context.getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null)) {
            // A null cursor, no row or a null name gives the empty string, never null.
            return cursor != null && cursor.moveToFirst() && cursor.getString(0) != null ? cursor.getString(0) : "";
        }
    }

    /** The contact's mail addresses, "Name <address>" each. */
    public static List<String> getContactEmails(Context context, Uri contactUri, String contactName) {
        List<String> emails = new ArrayList<>();
        // The contact id is the last path segment of the picked URI. Each matching address row
        // adds one entry under the same given name, and no rows give an empty list.
        String contactId = contactUri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                emails.add(new Address(cursor.getString(0), contactName).toString());
            }
        }
        return emails;
    }
}
