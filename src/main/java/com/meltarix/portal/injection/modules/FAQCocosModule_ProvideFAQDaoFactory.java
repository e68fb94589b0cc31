/*
 * Supplies FAQDao. get() takes a Context from contextProvider and passes it with the stored
 * FAQCocosModule to the static method. That method has the module open the FAQ database and return
 * its DAO, and it rejects null.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import com.meltarix.portal.helpandfeedback.dao.FAQDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for FAQCocosModule.provideFAQDao(). */
public final class FAQCocosModule_ProvideFAQDaoFactory implements Factory<FAQDao> {
  private final FAQCocosModule module;
  private final Provider<Context> contextProvider;

  public FAQCocosModule_ProvideFAQDaoFactory(FAQCocosModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FAQDao get() {
    // The module builds a new Room database on each call, so each get() returns a DAO backed by a
    // separate database instance.
    return provideFAQDao(module, contextProvider.get());
  }

  public static FAQCocosModule_ProvideFAQDaoFactory create(FAQCocosModule module, Provider<Context> contextProvider) {
    return new FAQCocosModule_ProvideFAQDaoFactory(module, contextProvider);
  }

  public static FAQDao provideFAQDao(FAQCocosModule instance, Context context) {
    // Throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideFAQDao(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
