/*
 * Lists the screen's states as one closed set, so a when over them can be exhaustive; the errors
 * form their own closed subset, which can be matched as a whole.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * What the external share screen shows: loading (the first load shows a progress dialog), the folder's resources,
 * a PIN request, or why the share cannot be shown.
 */
sealed class ShareContentState {
    data class LOADING(val initial: Boolean) : ShareContentState()
    data class LOADED(val resources: List<Resource>) : ShareContentState()
    object REQUIRE_PIN : ShareContentState()
    object WRONG_PIN : ShareContentState()

    sealed class ERROR : ShareContentState() {
        object EXPIRED_SHARE : ERROR()
        object NOT_FOUND : ERROR()
        object NOT_FOUND_CONNECTED : ERROR()
        object CONNECTION_PROBLEM : ERROR()
        object UNKNOWN : ERROR()
    }
}
