/*
 * shouldShowOnboarding combines the remote enable flag from AttentionMessageStore with a local
 * shown flag in OnboardingStore. onOnboardingFinished sets the shown flag, so every later check
 * returns false.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessages

/**
 * Decides whether the cloud tab opens on its onboarding screen: only while the onboarding attention message is
 * enabled by the remote configuration and the screen has not been shown yet.
 */
class Onboarding(
    private val onboardingStore: OnboardingStore,
    private val attentionMessageStore: AttentionMessageStore
) {

    /**
     * The enable flag is checked first, so the shown flag is only read when the message is
     * enabled; enabled and not shown gives true.
     */
    fun shouldShowOnboarding(): Boolean =
        attentionMessageStore.isAttentionMessageEnabled(AttentionMessages.ONBOARDING_DOT.attentionMessage.id) &&
                !onboardingStore.attentionMessageOnboardingShown

    fun onOnboardingFinished() {
        onboardingStore.attentionMessageOnboardingShown = true
    }
}
