/*
 * Builds one KnownReceiversRepo on the application context and hands it out through a component.
 * init must run first, because reading the lateinit knownReceiversComponent before that throws. A
 * second init replaces both the component and the repo.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.content.Context

/**
 * Entry of the known receivers module: init at application start, then the component is read from here.
 */
object KnownReceiversModule {

    interface KnownReceiversComponent {
        val knownReceiversRepo: KnownReceiversRepo
    }

    @JvmStatic
    lateinit var knownReceiversComponent: KnownReceiversComponent
        private set

    @JvmStatic
    fun init(context: Context, knownReceiversModuleAdapter: KnownReceiversModuleAdapter) {
        val repo = KnownReceiversRepo(context.applicationContext ?: context)
        knownReceiversComponent = object : KnownReceiversComponent {
            override val knownReceiversRepo = repo
        }
    }
}
