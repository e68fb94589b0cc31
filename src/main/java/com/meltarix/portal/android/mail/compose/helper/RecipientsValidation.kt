package com.meltarix.portal.android.mail.compose.helper

/** Outcome of checking the recipients before sending: the first field with an invalid address, or none at all. */
enum class RecipientsValidation { VALID, ERROR_TO, ERROR_CC, ERROR_BCC, EMPTY_RECIPIENTS }
