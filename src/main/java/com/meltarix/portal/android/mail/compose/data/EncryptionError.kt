package com.meltarix.portal.android.mail.compose.data

/** Errors of encrypting a mail before sending; PREPARE_12: the mail could not be prepared for encryption. */
enum class EncryptionError { PREPARE_12 }
