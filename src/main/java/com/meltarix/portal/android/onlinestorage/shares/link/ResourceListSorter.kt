/*
 * Builds one comparator from the chosen sort key, with the name as the tie-break, flips it for
 * descending order and applies it behind a folders-first step.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Sorts a listing that does not come from the local database (an external share) as the user chose: folders first,
 * then by name, size, date or type; names compare without case.
 */
class ResourceListSorter {

    fun getSortedList(resources: List<Resource>, sortOrder: SortOrder): List<Resource> {
        val byName = compareBy<Resource, String>(String.CASE_INSENSITIVE_ORDER) { it.name }
        val byKey: Comparator<Resource> = when {
            sortOrder.isBySize -> compareBy<Resource> { it.size }.then(byName)
            sortOrder.isByModificationDate -> compareBy<Resource> { it.modificationMillis }.then(byName)
            sortOrder.isByCreationDate -> compareBy<Resource> { it.creationMillis }.then(byName)
            // The type is the text after the last dot; a name without a dot sorts with an empty
            // type.
            sortOrder.isByType -> compareBy<Resource, String>(String.CASE_INSENSITIVE_ORDER) { it.name.substringAfterLast('.', "") }.then(byName)
            else -> byName
        }
        // Reversing also flips the name tie-break, but not the folders-first step applied below.
        val ordered = if (sortOrder.isAscending) byKey else byKey.reversed()
        // false sorts before true, so containers come first; example by name, ascending: folder
        // Zed, file a.txt and folder beta give beta, Zed, a.txt.
        return resources.sortedWith(compareBy<Resource> { !it.isContainer }.then(ordered))
    }
}
