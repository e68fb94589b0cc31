/*
 * Keeps the features part of the remote configuration document in a preference section and answers
 * on/off questions about single switches from it. After a configuration is persisted, the hook
 * pushes the "newCompose" switch into ComposeToggle and schedules the background workers. Both
 * read the values stored through the section rather than the incoming document.
 */
package com.meltarix.portal.manager

import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.jobs.NewsPushSubscriptionUpdateWorker
import com.meltarix.portal.jobs.PostAviseUserStateUpdateWorker
import com.meltarix.portal.util.ComposeToggle
import dagger.Lazy
import dagger.Reusable

/**
 * Remote feature switches; the new compose screen and the Post Avise and breaking-news workers
 * follow their switches as soon as a configuration arrives.
 */
@Reusable
class FeaturesConfigBlock(preferences: Lazy<SharedPreferences>, private val composeToggle: ComposeToggle) :
    ConfigBlock<ConfigDocument> {
    private val section = ConfigSection(preferences, "config.features")

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.features)
    }

    override fun postConfigHook() {
        // This runs on every hook call, so turning the switch off remotely also turns compose off.
        composeToggle.toggleCompose(isFeatureEnabled("newCompose"))
        // The workers that follow their switches: the Post Avise state is polled while the feature
        // is on; the breaking-news subscription is brought in line with its switch, on or off.
        val context = ComponentProvider.getApplicationComponent().applicationContext
        if (isFeatureEnabled("postAvise")) {
            PostAviseUserStateUpdateWorker.schedule(context)
        }
        NewsPushSubscriptionUpdateWorker.schedule(context)
    }

    /**
     * A switch absent from the stored section reads as off.
     */
    fun isFeatureEnabled(feature: String): Boolean = section.boolean(feature, false)
}
