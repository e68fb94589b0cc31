/*
 * Picks the image and the two text resources shown when a mail list has nothing to display. The
 * folder-type factory maps an integer code to a fixed triple. The other factories cover screens
 * without a folder code: folder management, orders, search and order mails. forOrders reuses the
 * folder-type table for its visible case. Every factory returns a new instance that holds only
 * resource IDs, and the caller resolves them.
 */
package com.meltarix.portal.ui.maillist.data

import de.web.mobile.android.mail.R

/**
 * Holds three Android resource IDs: a drawable for the image, then string resources for the
 * headline and the body text, all fixed at construction.
 */
class EmptyViewData(val emptyStateImageResId: Int, val emptyStateTitleTextId: Int, val emptyStateContentTextId: Int) {

    companion object {

        /**
         * Matches the code in a when. -1 and 0 both give the inbox triple. 6 and 7 share the
         * folder drawable but use different strings. Any other value, such as 15 or -2, falls to
         * the fallback triple, so the method never throws.
         */
        fun fromFolderType(folderType: Int): EmptyViewData {
            when (folderType) {
                -1, 0 -> return EmptyViewData(R.drawable.anim_empty_state_inbox, R.string.empty_list_inbox_title, R.string.empty_list_inbox_text)
                1 -> return EmptyViewData(R.drawable.anim_empty_state_drafts, R.string.empty_list_drafts_title, R.string.empty_list_drafts_text)
                2 -> return EmptyViewData(R.drawable.anim_empty_state_sent, R.string.empty_list_sent_title, R.string.empty_list_sent_text)
                3 -> return EmptyViewData(R.drawable.anim_empty_state_trash, R.string.empty_list_trash_title, R.string.empty_list_trash_text)
                4 -> return EmptyViewData(R.drawable.anim_empty_state_outbox, R.string.empty_list_outbox_title, R.string.empty_list_outbox_text)
                5 -> return EmptyViewData(R.drawable.anim_empty_state_spam, R.string.empty_list_spam_title, R.string.empty_list_spam_text)
                6 -> return EmptyViewData(R.drawable.anim_empty_state_folder, R.string.empty_list_unknown_title, R.string.empty_list_unknown_text)
                7 -> return EmptyViewData(R.drawable.anim_empty_state_folder, R.string.empty_list_folder_title, R.string.empty_list_folder_text)
                8 -> return EmptyViewData(R.drawable.anim_empty_state_archive, R.string.empty_list_archive_title, R.string.empty_list_archive_text)
                9 -> return EmptyViewData(R.drawable.anim_empty_state_favourites, R.string.empty_list_favourites_title, R.string.empty_list_favourites_text)
                10 -> return EmptyViewData(R.drawable.anim_empty_state_newsletter, R.string.empty_list_newsletter_text, R.string.empty_list_newsletter_text)
                11 -> return EmptyViewData(R.drawable.anim_empty_state_orders, R.string.empty_list_orders_title, R.string.empty_list_orders_text)
                12 -> return EmptyViewData(R.drawable.anim_empty_state_general, R.string.empty_list_general_title, R.string.empty_list_general_text)
                13 -> return EmptyViewData(R.drawable.anim_empty_state_conversation, R.string.empty_list_conversations_title, R.string.empty_list_conversations_text)
                14 -> return EmptyViewData(R.drawable.anim_empty_state_social_media, R.string.empty_list_social_media_title, R.string.empty_list_social_media_text)
                else -> return EmptyViewData(R.drawable.anim_empty_state_fallback, R.string.empty_list_fallback_title, R.string.empty_list_fallback_text)
            }
        }

        /**
         * Uses the same drawable as folder types 6 and 7, with its own folder-management strings.
         */
        fun forFolderManagement(): EmptyViewData {
            return EmptyViewData(R.drawable.anim_empty_state_folder, R.string.empty_list_folder_management_title, R.string.empty_list_folder_management_text)
        }

        @JvmStatic
        fun forOrders(isHidden: Boolean): EmptyViewData {
            // Hidden orders get their own drawable and strings. Otherwise the result equals
            // fromFolderType(11), so editing that entry also changes this case.
            return if (isHidden) {
                EmptyViewData(R.drawable.anim_empty_state_orders_hidden, R.string.my_orders_empty_view_headline_hidden, R.string.my_orders_empty_view_text_hidden)
            } else {
                // 11 is the orders folder type
                fromFolderType(11)
            }
        }

        @JvmStatic
        fun forSearch(isSearchQueryEmpty: Boolean): EmptyViewData {
            // Both branches use the search drawable; only the title and text pair differs between
            // an empty query and a query that is present.
            return if (isSearchQueryEmpty) {
                EmptyViewData(R.drawable.anim_empty_state_search, R.string.empty_list_search_title, R.string.empty_list_search_text)
            } else {
                EmptyViewData(R.drawable.anim_empty_state_search, R.string.empty_list_search_nothing_found_title, R.string.empty_list_search_nothing_found_text)
            }
        }

        @JvmStatic
        fun forOrderMails(): EmptyViewData {
            // Shares the orders drawable with folder type 11 but uses its own strings.
            return EmptyViewData(R.drawable.anim_empty_state_orders, R.string.empty_list_specific_order_mails_title, R.string.empty_list_specific_order_mails_text)
        }
    }

}
