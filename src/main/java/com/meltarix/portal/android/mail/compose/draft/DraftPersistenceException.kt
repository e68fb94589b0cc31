package com.meltarix.portal.android.mail.compose.draft

/** A draft could not be stored or read back. */
class DraftPersistenceException(message: String) : RuntimeException(message)
