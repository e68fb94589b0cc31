/*
 * The three display states a category entry can take.
 */
package com.meltarix.portal.manager

enum class SmartInboxNavDrawerEntryState {
    TEASER,
    VISIBLE,
    GONE
}
