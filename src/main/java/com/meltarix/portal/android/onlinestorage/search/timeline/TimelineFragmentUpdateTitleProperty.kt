/*
 * Wraps one TimelineFragment's hostActivityApi as a mutable property reference: get and set act on
 * the receiver given at construction. The owner and signature overrides let reflection treat it as
 * that fragment's real property.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class TimelineFragmentUpdateTitleProperty(fragment: TimelineFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? = (receiver as TimelineFragment).hostActivityApi
    /**
     * The receiver is cast to TimelineFragment on each call, and a value of the wrong type fails
     * at the cast to HostActivityApi.
     */
    override fun set(value: Any?) {
        (receiver as TimelineFragment).hostActivityApi = value as HostActivityApi
    }

    override val name: String
        get() = "hostActivityApi"

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(TimelineFragment::class.java)

    override fun getSignature(): String = "getHostActivityApi()Lcom/meltarix/portal/android/lib/moduleintegrator/host/HostActivityApi;"
}
