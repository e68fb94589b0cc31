/*
 * Builds the shares list view model for the ViewModelProvider. It gives the view model a new
 * SharesRepository, made from the stored context and account manager, and the shared confirmation
 * dialog event bus. Every create call makes a new repository and a new view model; the provider
 * decides when create is called.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;

/**
 * Makes the view model of the user's shares list over the selected account's database.
 */
public class InternalSharesViewModelFactory implements ViewModelProvider.Factory {
    private final Context context;
    private final OnlineStorageAccountManager onlineStorageAccountManager;
    private final ConfirmationDialogEventBus confirmationDialogEventBus;

    public InternalSharesViewModelFactory(Context context, OnlineStorageAccountManager onlineStorageAccountManager,
            ConfirmationDialogEventBus confirmationDialogEventBus) {
        this.context = context;
        this.onlineStorageAccountManager = onlineStorageAccountManager;
        this.confirmationDialogEventBus = confirmationDialogEventBus;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts the view model class or any supertype of it, so asking for ViewModel itself also
        // passes. Any other class, such as an unrelated view model, throws.
        if (!modelClass.isAssignableFrom(InternalSharesViewModel.class)) {
            throw new IllegalArgumentException("Unknown view model " + modelClass);
        }
        SharesRepository repository = new SharesRepository(new ResourceHelper(context), onlineStorageAccountManager, context,
                new RepositoryHelper(context, onlineStorageAccountManager));
        // The unchecked cast holds because the check above ensures T is InternalSharesViewModel or
        // a supertype of it.
        return (T) new InternalSharesViewModel(repository, confirmationDialogEventBus);
    }
}
