/*
 * Pairs each SortOrder with the label shown for it in the sort dialog. The entry order is the
 * order of the list, and the dialog uses an entry's position as the checked index.
 */
package com.meltarix.portal.android.onlinestorage.fragment.sortorder

import androidx.annotation.StringRes
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder

/**
 * The choices of the sort dialog, in the order shown, each with its label.
 */
enum class SortItemModel(val sortOrder: SortOrder, @StringRes val title: Int) {
    NAME_ASC(SortOrder.NAME_ASC, R.string.cloud_sort_name_asc),
    NAME_DESC(SortOrder.NAME, R.string.cloud_sort_name_desc),
    MODIFICATION_DATE_DESC(SortOrder.MODIFICATION_DATE, R.string.cloud_sort_date_desc),
    MODIFICATION_DATE_ASC(SortOrder.MODIFICATION_DATE_ASC, R.string.cloud_sort_date_asc),
    SIZE_DESC(SortOrder.SIZE, R.string.cloud_sort_size_desc),
    SIZE_ASC(SortOrder.SIZE_ASC, R.string.cloud_sort_size_asc),
    CREATION_DATE_DESC(SortOrder.CREATION_DATE, R.string.cloud_sort_creation_desc),
    CREATION_DATE_ASC(SortOrder.CREATION_DATE_ASC, R.string.cloud_sort_creation_asc),
    TYPE_ASC(SortOrder.TYPE_ASC, R.string.cloud_sort_type_asc),
    TYPE_DESC(SortOrder.TYPE, R.string.cloud_sort_type_desc);

    companion object {
        /**
         * Linear search where the first match wins; each of the ten SortOrder values appears once,
         * so SortOrder.SIZE gives SIZE_DESC at index 4, and an order with no entry throws
         * NoSuchElementException.
         */
        @JvmStatic
        fun fromSortOrder(sortOrder: SortOrder): SortItemModel = values().first { it.sortOrder == sortOrder }
    }
}
