package com.meltarix.portal.android.mail.compose.data

/** The field that gets the focus when a mail opens in the compose screen. */
enum class DraftFocusPosition { ON_TO, ON_SUBJECT, ON_BODY }
