package com.meltarix.portal.ui.permissionPlayOut

/** A failure of the permission play-out flow, reported as a handled crash. */
class PermissionPlayOutException(message: String?, cause: Throwable?) : Exception(message, cause)
