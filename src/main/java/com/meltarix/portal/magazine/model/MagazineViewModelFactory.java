/*
 * Builds MagazineViewModel for ViewModelProvider; the application component fills the
 * token-provider field while the factory is being constructed.
 */
package com.meltarix.portal.magazine.model;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

public class MagazineViewModelFactory implements ViewModelProvider.Factory {

    @Inject
    MagazineAccessTokenProvider magazineAccessTokenProvider;

    public MagazineViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is not checked: every call returns a new MagazineViewModel that shares the
        // injected token provider.
        return (T) new MagazineViewModel(magazineAccessTokenProvider);
    }
}
