/*
 * Stores the timeouts part of the configuration under the "config.timeouts" section and offers a
 * static reader for the Post Avise timeout.
 */
package com.meltarix.portal.manager

import android.content.Context
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.injection.modules.CocosModule
import dagger.Lazy
import dagger.Reusable

/**
 * Remote timeouts (milliseconds) of background requests, kept in their own preference file so
 * workers can read them without the object graph.
 */
@Reusable
class TimeoutConfigBlock(preferences: Lazy<SharedPreferences>) : ConfigBlock<ConfigDocument> {
    private val section = ConfigSection(preferences, KEY)

    override fun persistConfiguration(configDocument: ConfigDocument) {
        section.persist(configDocument.timeouts)
    }

    override fun postConfigHook() {
        // nothing to do
    }

    companion object {
        private const val KEY = "config.timeouts"
        /**
         * Used when no "postAvise" value is stored: 30,000 ms, that is 30 seconds.
         */
        private const val DEFAULT_POST_AVISE_TIMEOUT = 30_000L

        @JvmStatic
        fun getPostAviseTimeout(context: Context): Long {
            // The file name comes from CocosModule, and values written by the block are seen here
            // only if its injected preferences use that same file.
            val preferences = context.getSharedPreferences(CocosModule.TIMEOUT_DEPENDENCY_NAME, Context.MODE_PRIVATE)
            // A throwaway ConfigSection over the opened preferences reads the same
            // "config.timeouts" section the block writes.
            return ConfigSection(Lazy { preferences }, KEY).long("postAvise", DEFAULT_POST_AVISE_TIMEOUT)
        }
    }
}
