/*
 * Gives the track-and-trace module a V2 network communicator for one account by looking up that
 * account's mail communicator through a new provider on each call.
 */
package com.meltarix.portal.trackandtrace

import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceModuleAdapter
import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator
import com.meltarix.portal.network.MailCommunicatorProvider

import dagger.Reusable

@Reusable
class TrackAndTraceAdapter: TrackAndTraceModuleAdapter {
    @Throws(RequestException::class)
    override fun getTrackAndTraceCommunicator(accountUid: String): TrackAndTraceV2Communicator {
        val trackAndTraceCommunicatorProvider = MailCommunicatorProvider()
        // A RequestException raised by this lookup passes straight to the caller, as the @Throws
        // declaration records for Java callers.
        return trackAndTraceCommunicatorProvider.getMailCommunicator(accountUid).createTrackAndTraceV2NetworkCommunicator()
    }
}
