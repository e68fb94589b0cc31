/*
 * Creates MailViewActivityViewModel with the mail provider client and mail DAO that the
 * application component injects into this factory when it is constructed.
 */
package com.meltarix.portal.ui.maildetails;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.database.dao.MailDao;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Builds the view model of the mail pager.
 */
public class MailViewActivityViewModelFactory implements ViewModelProvider.Factory {

    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailDao mailDao;

    public MailViewActivityViewModelFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
        // isAssignableFrom accepts the view model's own class or a supertype such as ViewModel.
        // Any other class fails with IllegalArgumentException.
        if (!modelClass.isAssignableFrom(MailViewActivityViewModel.class)) {
            throw new IllegalArgumentException("Only MailViewActivityViewModel can be created by this factory");
        }
        // The unchecked cast holds because T was just checked to accept this class.
        return (T) new MailViewActivityViewModel(mailProviderClient, mailDao);
    }
}
