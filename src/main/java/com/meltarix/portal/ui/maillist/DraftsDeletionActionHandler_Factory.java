/*
 * Dagger factory for DraftsDeletionActionHandler. get asks the held DraftRepo Provider for a
 * repository on each call and builds a new handler with it; newInstance does the same with a
 * DraftRepo passed in.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DraftsDeletionActionHandler_Factory implements Factory<DraftsDeletionActionHandler> {
  private final Provider<DraftRepo> draftRepoProvider;

  public DraftsDeletionActionHandler_Factory(Provider<DraftRepo> draftRepoProvider) {
    this.draftRepoProvider = draftRepoProvider;
  }

  @Override
  public DraftsDeletionActionHandler get() {
    return newInstance(draftRepoProvider.get());
  }

  public static DraftsDeletionActionHandler_Factory create(Provider<DraftRepo> draftRepoProvider) {
    return new DraftsDeletionActionHandler_Factory(draftRepoProvider);
  }

  public static DraftsDeletionActionHandler newInstance(DraftRepo draftRepo) {
    return new DraftsDeletionActionHandler(draftRepo);
  }
}
