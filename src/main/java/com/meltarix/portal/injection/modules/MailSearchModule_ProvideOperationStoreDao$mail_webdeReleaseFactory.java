/*
 * Dagger factory that turns the search-suggestion database binding into the DAO binding: get()
 * pulls a database from its provider and hands it, with the module, to the static helper, which
 * calls the module method and rejects a null result.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.ui.search.database.SearchSuggestionsDao;
import com.meltarix.portal.ui.search.database.SearchSuggestionsDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for MailSearchModule.provideOperationStoreDao$mail_webdeRelease(). */
public final class MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory implements Factory<SearchSuggestionsDao> {
  private final MailSearchModule module;
  /**
   * Resolved on every get(), not at construction, so a database is only requested when a DAO is.
   */
  private final Provider<SearchSuggestionsDatabase> databaseProvider;

  public MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(MailSearchModule module, Provider<SearchSuggestionsDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SearchSuggestionsDao get() {
    return provideOperationStoreDao$mail_webdeRelease(module, databaseProvider.get());
  }

  public static MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory create(MailSearchModule module, Provider<SearchSuggestionsDatabase> databaseProvider) {
    return new MailSearchModule_ProvideOperationStoreDao$mail_webdeReleaseFactory(module, databaseProvider);
  }

  public static SearchSuggestionsDao provideOperationStoreDao$mail_webdeRelease(MailSearchModule instance, SearchSuggestionsDatabase database) {
    // A null DAO from the module throws NullPointerException here with this message instead of
    // reaching the injection point.
    return Preconditions.checkNotNull(instance.provideOperationStoreDao$mail_webdeRelease(database), "Cannot return null from a non-@Nullable @Provides method");
  }
}
