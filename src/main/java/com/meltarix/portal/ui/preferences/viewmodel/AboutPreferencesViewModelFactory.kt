/*
 * Hands ViewModelProvider an AboutPreferencesViewModel built from the application and preferences.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences

class AboutPreferencesViewModelFactory(
    private val application: Application,
    private val preferences: Preferences
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked, so every requested type receives this view model.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AboutPreferencesViewModel(application, preferences) as T
}
