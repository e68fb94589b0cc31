/*
 * Builds the Sentry client with the library's default Android setup, then swaps out the Android
 * event data for the app's own MailEventBuilderHelper. The information providers are created once
 * per factory and shared by every client it builds, so all of them read device, battery, storage
 * and similar details through the same instances. In createSentryClient the parent factory has to
 * run first, because the helper removal edits the list the parent set up.
 */
package com.meltarix.portal.trackingcrashes.sentry

import android.content.Context

import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.trackingcrashes.sentry.provider.ApplicationInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.BatteryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.DeviceInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.MemoryInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.RootInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.ScreenInformationProvider
import com.meltarix.portal.trackingcrashes.sentry.provider.StorageInformationProvider

import io.sentry.SentryClient
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.android.event.helper.AndroidEventBuilderHelper
import io.sentry.dsn.Dsn
import io.sentry.event.helper.EventBuilderHelper

import java.util.ArrayList

class CustomSentryClientFactory(private val context: Context) : AndroidSentryClientFactory(context) {

    /**
     * These are created along with the factory, not per client, so repeated createSentryClient
     * calls reuse the same providers.
     */
    private val storageInformationProvider = StorageInformationProvider()
    private val rootInformationProvider = RootInformationProvider()
    private val applicationInformationProvider = ApplicationInformationProvider(context)
    private val batteryInformationProvider = BatteryInformationProvider(context)
    private val deviceInformationProvider = DeviceInformationProvider(context)
    private val screenInformationProvider = ScreenInformationProvider(context)
    private val memoryInformationProvider = MemoryInformationProvider(context)
    private val connectivityManagerWrapper = ConnectivityManagerWrapper(context)
    private val cocosBucketProvider = CocosBucketProvider(context)

    override fun createSentryClient(dsn: Dsn): SentryClient {
        // The parent builds the client with its default helpers, and the steps below edit that
        // set.
        val sentryClient = super.createSentryClient(dsn)

        // Iterate over a copy so helpers can be removed from the client while looping
        val builderHelpers = ArrayList<EventBuilderHelper>(sentryClient.builderHelpers)

        // Helpers that are AndroidEventBuilderHelper instances are removed so their event data is
        // not added alongside the mail helper's data.
        builderHelpers.forEach { builderHelper ->
            if (builderHelper is AndroidEventBuilderHelper) {
                sentryClient.removeBuilderHelper(builderHelper)
            }
        }

        // The helper is added after the removal, so the final set holds this helper plus any
        // non-Android helpers the parent installed. It receives the application context rather
        // than the context given to the factory.
        sentryClient.addBuilderHelper(
            MailEventBuilderHelper(
                context.applicationContext,
                storageInformationProvider,
                rootInformationProvider,
                applicationInformationProvider,
                batteryInformationProvider,
                deviceInformationProvider,
                screenInformationProvider,
                memoryInformationProvider,
                connectivityManagerWrapper,
                cocosBucketProvider
            )
        )

        return sentryClient
    }
}
