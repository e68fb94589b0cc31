package com.meltarix.portal.ui.permissionPlayOut

/** The consent layer to show and the account it is for. */
data class PPPDialogInfoWrapper(val pppSettings: PPPSettings, val accountUuid: String, val accountId: Long)
