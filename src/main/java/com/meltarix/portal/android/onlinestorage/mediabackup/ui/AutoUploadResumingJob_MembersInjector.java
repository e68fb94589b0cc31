/*
 * Sets the AutoUploadManager field of an AutoUploadResumingJob from a provider. injectMembers
 * fetches one manager per call and hands it to the static setter, which writes the field directly,
 * so that field has to stay visible to this package.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AutoUploadResumingJob_MembersInjector implements MembersInjector<AutoUploadResumingJob> {
    private final Provider<AutoUploadManager> autoUploadManagerProvider;

    public AutoUploadResumingJob_MembersInjector(Provider<AutoUploadManager> autoUploadManagerProvider) {
        this.autoUploadManagerProvider = autoUploadManagerProvider;
    }

    public static MembersInjector<AutoUploadResumingJob> create(Provider<AutoUploadManager> autoUploadManagerProvider) {
        return new AutoUploadResumingJob_MembersInjector(autoUploadManagerProvider);
    }

    @Override
    public void injectMembers(AutoUploadResumingJob instance) {
        // The provider is asked again on every injection; whether each job gets the same manager
        // depends on how it is bound.
        injectAutoUploadManager(instance, autoUploadManagerProvider.get());
    }

    public static void injectAutoUploadManager(AutoUploadResumingJob instance, AutoUploadManager autoUploadManager) {
        instance.autoUploadManager = autoUploadManager;
    }
}
