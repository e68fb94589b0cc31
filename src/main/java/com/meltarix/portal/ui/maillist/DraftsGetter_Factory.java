/*
 * Dagger factory for DraftsGetter, which needs a DraftItemConverter and a DraftRepo. It holds a
 * Provider for each, and get asks both for values on every call, in constructor order, before
 * building a new getter. newInstance takes the two dependencies directly and skips the providers.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.ui.maillist.viewmodel.converter.DraftItemConverter;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DraftsGetter_Factory implements Factory<DraftsGetter> {
  private final Provider<DraftItemConverter> draftItemConverterProvider;
  private final Provider<DraftRepo> draftRepoProvider;

  public DraftsGetter_Factory(Provider<DraftItemConverter> draftItemConverterProvider, Provider<DraftRepo> draftRepoProvider) {
    this.draftItemConverterProvider = draftItemConverterProvider;
    this.draftRepoProvider = draftRepoProvider;
  }

  @Override
  public DraftsGetter get() {
    return newInstance(draftItemConverterProvider.get(), draftRepoProvider.get());
  }

  public static DraftsGetter_Factory create(Provider<DraftItemConverter> draftItemConverterProvider, Provider<DraftRepo> draftRepoProvider) {
    return new DraftsGetter_Factory(draftItemConverterProvider, draftRepoProvider);
  }

  public static DraftsGetter newInstance(DraftItemConverter draftItemConverter, DraftRepo draftRepo) {
    return new DraftsGetter(draftItemConverter, draftRepo);
  }
}
