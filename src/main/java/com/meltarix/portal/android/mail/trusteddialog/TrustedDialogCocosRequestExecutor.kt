/*
 * Fetches the trusted dialog config document from Cocos. executeCocosRequest wraps a
 * DefaultCocosRequestExecutor around a configuration built by getConfiguration and passes it the
 * caller's callback. getConfiguration collects the endpoint, bundle id, device class and bucket
 * from the TrustedDialogModuleAdapter. It adds this app's package info, the WebView default user
 * agent and the X-UI app header read through the Context.
 */
package com.meltarix.portal.android.mail.trusteddialog

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.webkit.WebSettings

import com.meltarix.portal.android.cocos.CocosCallback
import com.meltarix.portal.android.cocos.CocosRequestExecutor
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor
import com.meltarix.portal.android.cocos.TypeConstructor
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.mail.trusteddialog.cocosconfig.TrustedDialogConfigDocument
import com.meltarix.portal.android.mail.trusteddialog.network.TrustedDialogCocosConfiguration

import timber.log.Timber

open class TrustedDialogCocosRequestExecutor(private val context: Context,
                                             private val trustedDialogModuleAdapter: TrustedDialogModuleAdapter)
    : CocosRequestExecutor<TrustedDialogConfigDocument> {

    override fun executeCocosRequest(callback: CocosCallback<TrustedDialogConfigDocument>) {
        // A new executor and configuration are built on every request, so the adapter values and
        // package info are read again each time.
        val callable = DefaultCocosRequestExecutor(getConfiguration(),
                TypeConstructor.constructType(TrustedDialogConfigDocument::class.java),
                false)

        // The result reaches the caller through the given callback, since this method returns
        // nothing.
        callable.executeCocosRequest(callback)
    }

    internal fun getConfiguration() : TrustedDialogCocosConfiguration {
        val endpointUrl = trustedDialogModuleAdapter.endpointUrl
        val deviceClass = trustedDialogModuleAdapter.deviceClass
        val bundleId = trustedDialogModuleAdapter.trustedDialogCocosBundleId

        // Package info feeds elapsedTimeSinceUpdate, elapsedTimeSinceInstall, version code and brand
        var info: PackageInfo? = null
        try {
            // On NameNotFoundException info stays null, so the configuration skips the install and
            // update times and leaves the app brand as UNKNOWN.
            info = context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (nnf: PackageManager.NameNotFoundException) {
            Timber.e(nnf, "Could not retrieve package info of our app")
        }

        val defaultUserAgent = WebSettings.getDefaultUserAgent(context)
        val xUiAppHeader = HeaderProvider(context).xuiAppHeader
        val bucket = trustedDialogModuleAdapter.cocosBucket

        return TrustedDialogCocosConfiguration(defaultUserAgent,
                xUiAppHeader,
                endpointUrl,
                bundleId,
                deviceClass,
                info,
                bucket,
                CocosContextBuilder())
    }
}
