/*
 * Supplies the about screen's links from string resources and uses the accounts in preferences to
 * decide whether the second privacy link is shown.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import com.meltarix.portal.account.Preferences
import de.web.mobile.android.mail.R

/**
 * Links of the about screen: the brand's privacy notice, and the US (CCPA) privacy notice for
 * mail.com accounts.
 */
class AboutPreferencesViewModel(
    private val application: Application,
    private val preferences: Preferences
) : ViewModel() {

    fun getPrivacyUrl(): String = application.getString(R.string.privacy_url)

    /**
     * False when there are no accounts, and true as soon as any account has isMailcom set.
     */
    fun shouldShowCcpaLink(): Boolean = preferences.accounts.any { it.isMailcom }

    fun getCcpaPrivacyUrl(): String = application.getString(R.string.ccpa_privacy_url)
}
