package com.meltarix.portal.android.mail.compose.data

/** Outcome of a draft action of the compose screen. */
enum class DraftState { SAVE_NEW_SUCCESS, SAVE_EXISTING_SUCCESS, SAVE_ERROR, DELETE_SUCCESS, DELETE_ERROR, LOAD_ERROR }
