package com.meltarix.portal.android.mail.compose

/** Why the compose screen cannot encrypt the mail as it stands; NONE when it can. */
enum class PgpError { NONE, INCOMPATIBLE_IDENTITY, INCOMPATIBLE_ATTACHMENT, MESSAGE_TOO_BIG }
