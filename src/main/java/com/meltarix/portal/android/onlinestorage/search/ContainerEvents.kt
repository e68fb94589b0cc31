/*
 * Gathers the client's outside event sources behind one injectable class, so screens subscribe to
 * Observables instead of to each bus. Account and operation events come from the EventBus through
 * EventBusToRxJavaConverter, network state from ReactiveNetwork, rename results from the dialog
 * bus, and timeline changes from TimelineAlteredEventBus. The two EventBus streams are new
 * Observables on every call, each registering its own listener only when subscribed, while
 * timelineAlteredObservable always hands out the same shared subject.
 */
package com.meltarix.portal.android.onlinestorage.search

import android.content.Context
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent
import io.reactivex.Observable

/**
 * The outside events the cloud screens (timelines, auto-upload state) react to, as Observables: account changes,
 * finished folder operations, network changes, rename dialog results and timeline changes.
 */
class ContainerEvents(
    private val context: Context,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val eventBusToRxJavaConverter: EventBusToRxJavaConverter,
    private val timelineAlteredEventBus: TimelineAlteredEventBus
) {

    /**
     * The converter's isInstance check lets GenericAccountEvent and its subclasses through, cast
     * to GenericAccountEvent.
     */
    fun accountChangesObservable(): Observable<GenericAccountEvent> =
        eventBusToRxJavaConverter.observe(GenericAccountEvent::class.java)

    fun folderChangesObservable(): Observable<OperationFinishedEvent> =
        eventBusToRxJavaConverter.observe(OperationFinishedEvent::class.java)

    fun internetConnectivityObservable(): Observable<Connectivity> =
        ReactiveNetwork.observeNetworkConnectivity(context)

    /**
     * The tag is passed to the dialog bus unchanged; SearchViewModel subscribes with "search".
     */
    fun resourceRenameObservable(tag: String): Observable<ResourceNameDialogResult> = resourceNameDialogEventBus.getEvents(tag)

    fun timelineAlteredObservable(): Observable<Unit> = timelineAlteredEventBus.events
}
