/*
 * Called with the trimmed typed text and a limit of ten. BaseRecipientAdapter drops any entry
 * whose address a contact already has.
 */
package com.meltarix.portal.android.chips;

import java.util.List;

/**
 * Adds suggestions of the app (e.g. known receivers) to those from the device contacts.
 */
public interface QueryExtender {
    List<RecipientEntry> getAdditionalEntries(CharSequence constraint, int limit);
}
