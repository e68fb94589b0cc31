/*
 * Declares the fixed set of attention messages the module knows about: a single high-priority
 * cloud-tab entry whose expiry is stored as epoch milliseconds.
 */
package com.meltarix.portal.android.onlinestorage.advertising.attentionmessage

import com.meltarix.portal.android.lib.moduleintegrator.module.model.AttentionMessage
import org.threeten.bp.Instant

enum class AttentionMessages(val attentionMessage: AttentionMessage) {
    ONBOARDING_DOT(
        AttentionMessage(
            AttentionMessage.Priority.HIGH,
            AttentionMessage.Type.CLOUD_TAB,
            601,
            Instant.parse("2021-01-15T00:00:00.00Z").toEpochMilli(),
        )
    ),
}
