package com.meltarix.portal.core.restmail.sync

/** A mail shown in a virtual folder: its URI and whether it is still synced from the server. */
data class VirtualMailItem(val uid: String, val isSynced: Boolean)
