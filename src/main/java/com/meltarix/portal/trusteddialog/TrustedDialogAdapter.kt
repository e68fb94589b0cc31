/*
 * Supplies the trusted-dialog module with a bucket value taken from CocosBucketProvider and three
 * string resources, all read again on each access.
 */
package com.meltarix.portal.trusteddialog

import android.content.Context
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModuleAdapter
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import dagger.Reusable
import de.web.mobile.android.mail.R

@Reusable
internal class TrustedDialogAdapter(
    private val context: Context,
    private val cocosBucketProvider: CocosBucketProvider
) : TrustedDialogModuleAdapter {

    override val cocosBucket: Float
        get() = cocosBucketProvider.bucket

    override val endpointUrl: String
        get() = context.resources.getString(R.string.cocosLookUpURL)

    override val deviceClass: String
        get() = context.resources.getString(R.string.deviceclass)

    override val trustedDialogCocosBundleId: String
        get() = context.resources.getString(R.string.trustedDialogCocosBundleId)
}
