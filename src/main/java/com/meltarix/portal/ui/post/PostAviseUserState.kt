/*
 * Lists the sign-up states an account can be in.
 */
package com.meltarix.portal.ui.post

/**
 * Where the user stands in the Post Avise sign-up, as the server reports it ([stateId]). Stored in
 * the account by ordinal: append new states at the end.
 */
enum class PostAviseUserState(val stateId: String) {
    UNKNOWN("UNKNOWN"),
    TAN_REQUESTED("TAN_REQUESTED"),
    TAN_VERIFIED("TAN_VERIFIED"),
    /**
     * Shares its stateId with TAN_REQUESTED, so only the ordinal tells the two apart.
     */
    TAN_REQUESTED_SHOW_REMINDER("TAN_REQUESTED")
}
