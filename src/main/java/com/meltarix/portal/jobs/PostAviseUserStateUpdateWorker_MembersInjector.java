/*
 * Fills the three injected fields of a PostAviseUserStateUpdateWorker: Preferences, FeatureManager
 * and PostAviseRequestManager. The providers are only stored when the injector is built and are
 * read only in injectMembers. That method calls each provider once and passes the result to the
 * matching static setter in declaration order. The setters assign the fields directly and can also
 * be called on their own with a ready value, for example to set a single field in a test.
 */
package com.meltarix.portal.jobs;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.ui.post.PostAviseRequestManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PostAviseUserStateUpdateWorker: sets its injected fields. */
public final class PostAviseUserStateUpdateWorker_MembersInjector implements MembersInjector<PostAviseUserStateUpdateWorker> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<PostAviseRequestManager> postAviseRequestManagerProvider;

  public PostAviseUserStateUpdateWorker_MembersInjector(Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<PostAviseRequestManager> postAviseRequestManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.postAviseRequestManagerProvider = postAviseRequestManagerProvider;
  }

  public static MembersInjector<PostAviseUserStateUpdateWorker> create(Provider<Preferences> preferencesProvider, Provider<FeatureManager> featureManagerProvider, Provider<PostAviseRequestManager> postAviseRequestManagerProvider) {
    return new PostAviseUserStateUpdateWorker_MembersInjector(preferencesProvider, featureManagerProvider, postAviseRequestManagerProvider);
  }

  /**
   * Each call asks all three providers for a value, so injecting two workers gives them shared or
   * separate managers depending only on how each provider is scoped. If a provider throws, the
   * fields after it stay unset.
   */
  @Override
  public void injectMembers(PostAviseUserStateUpdateWorker instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPostAviseRequestManager(instance, postAviseRequestManagerProvider.get());
  }

  public static void injectPreferences(PostAviseUserStateUpdateWorker instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectFeatureManager(PostAviseUserStateUpdateWorker instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  /**
   * Overwrites any earlier value and performs no null check, so a provider that yields null leaves
   * the worker holding null.
   */
  public static void injectPostAviseRequestManager(PostAviseUserStateUpdateWorker instance, PostAviseRequestManager postAviseRequestManager) {
    instance.postAviseRequestManager = postAviseRequestManager;
  }
}
