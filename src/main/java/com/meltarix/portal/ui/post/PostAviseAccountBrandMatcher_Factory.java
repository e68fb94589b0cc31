/*
 * Supplies PostAviseAccountBrandMatcher objects: get() resolves an Application from the stored
 * provider and passes it to the constructor through newInstance, so every call returns a new
 * matcher. newInstance also serves callers that already hold an Application.
 */
package com.meltarix.portal.ui.post;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for PostAviseAccountBrandMatcher: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class PostAviseAccountBrandMatcher_Factory implements Factory<PostAviseAccountBrandMatcher> {
  private final Provider<Application> applicationProvider;

  public PostAviseAccountBrandMatcher_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public PostAviseAccountBrandMatcher get() {
    // The Application is looked up at call time; the factory keeps only the provider.
    return newInstance(applicationProvider.get());
  }

  public static PostAviseAccountBrandMatcher_Factory create(Provider<Application> applicationProvider) {
    return new PostAviseAccountBrandMatcher_Factory(applicationProvider);
  }

  public static PostAviseAccountBrandMatcher newInstance(Application application) {
    return new PostAviseAccountBrandMatcher(application);
  }
}
