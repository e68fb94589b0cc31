/*
 * Feeds an auto-complete dropdown with recipient suggestions. The Filter from getFilter runs
 * findEntries on its worker thread. findEntries merges device contacts with the QueryExtender's
 * entries, keyed by lower-cased address. publishResults then swaps the result into entries on the
 * UI thread and notifies observers. getCount, getItem and getView read only that list, so the
 * dropdown changes only when a filter run publishes.
 */
package com.meltarix.portal.android.chips;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Suggestions for a recipient field: device contacts whose name or mail address matches the typed text (when the
 * contacts permission is granted), then the entries of the query extender; each address once.
 */
public class BaseRecipientAdapter extends BaseAdapter implements Filterable {

    /**
     * This cap limits the contact query, the extender request and the merged list. With ten
     * contacts found, no extender entry survives the final cut.
     */
    static final int DEFAULT_PREFERRED_MAX_RESULT_COUNT = 10;

    private final Context context;
    private final int queryMode;
    private QueryExtender queryExtender;
    /**
     * publishResults replaces this list but never mutates it. It starts empty, so no rows show
     * before the first filter run.
     */
    private List<RecipientEntry> entries = Collections.emptyList();

    /**
     * @param queryMode kept for the callers' form; only mail addresses are queried.
     */
    public BaseRecipientAdapter(int queryMode, Context context) {
        this.queryMode = queryMode;
        this.context = context;
    }

    public void setQueryExtender(QueryExtender queryExtender) {
        this.queryExtender = queryExtender;
    }

    /** Matching entries, contacts first, at most the preferred count, each address once. */
    List<RecipientEntry> findEntries(CharSequence constraint) {
        Map<String, RecipientEntry> found = new LinkedHashMap<>();
        // A null or blank constraint returns an empty list without querying contacts or the
        // extender.
        if (constraint == null || constraint.toString().trim().isEmpty()) {
            return new ArrayList<>();
        }
        String text = constraint.toString().trim();
        for (RecipientEntry entry : queryContacts(text)) {
            // Keys are lower-cased with Locale.ROOT, so "X@Y" and "x@y" count as one address. A
            // later contact with the same key overwrites the entry but keeps the first one's
            // position in the LinkedHashMap.
            found.put(entry.getDestination().toLowerCase(Locale.ROOT), entry);
        }
        if (queryExtender != null) {
            for (RecipientEntry entry : queryExtender.getAdditionalEntries(text, DEFAULT_PREFERRED_MAX_RESULT_COUNT)) {
                String key = entry.getDestination().toLowerCase(Locale.ROOT);
                // Extender entries never displace a contact with the same address, and among
                // extender duplicates the first one wins.
                if (!found.containsKey(key)) {
                    found.put(key, entry);
                }
            }
        }
        List<RecipientEntry> result = new ArrayList<>(found.values());
        // Example: 7 contacts plus 5 new extender entries give 12 results. These are cut to the
        // first 10, so the last two extender entries drop. subList returns a view backed by
        // result.
        return result.size() > DEFAULT_PREFERRED_MAX_RESULT_COUNT
                ? result.subList(0, DEFAULT_PREFERRED_MAX_RESULT_COUNT) : result;
    }

    private List<RecipientEntry> queryContacts(String text) {
        List<RecipientEntry> result = new ArrayList<>();
        // Without the permission the contact query is skipped, and only extender entries are
        // suggested.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            return result;
        }
        // The typed text is a bound LIKE argument, so a % or _ in it acts as a wildcard. SQLite's
        // LIKE also ignores case for ASCII letters.
        String pattern = "%" + text + "%";
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.ADDRESS },
                ContactsContract.Contacts.DISPLAY_NAME + " LIKE ? OR "
                        + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?",
                new String[] { pattern, pattern }, null)) {
            // A null cursor gives an empty result. Rows without an address are skipped and do not
            // count toward the cap.
            while (cursor != null && cursor.moveToNext() && result.size() < DEFAULT_PREFERRED_MAX_RESULT_COUNT) {
                String address = cursor.getString(1);
                if (address != null) {
                    result.add(new RecipientEntry(cursor.getString(0), address));
                }
            }
        } catch (RuntimeException e) {
            // No contacts provider on this device: only the app's own suggestions.
        }
        return result;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public RecipientEntry getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        RecipientEntry entry = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(entry.getLabel());
        ((TextView) view.findViewById(android.R.id.text2)).setText(entry.getDestination());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<RecipientEntry> found = findEntries(constraint);
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null values field becomes an empty list, so entries never holds null.
                entries = results.values != null ? (List<RecipientEntry>) results.values
                        : Collections.<RecipientEntry>emptyList();
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // A picked suggestion is put into the field as RecipientEntry.toString().
                return ((RecipientEntry) resultValue).toString();
            }
        };
    }
}
