/*
 * Dagger's factory for the favorites folder map entry. Each get() wraps the FeatureManager
 * provider in a new DoubleCheck.lazy and hands it, with the module, to the static helper. The
 * helper builds the folder and throws on a null result. The feature manager is fetched only on the
 * first get() of that Lazy, and is cached there afterwards.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for VirtualFolderModule.provideFavoritesFolder(). */
public final class VirtualFolderModule_ProvideFavoritesFolderFactory implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideFavoritesFolderFactory(VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    // A new Lazy is made per folder, so two folders built here never share its cached feature
    // manager.
    return provideFavoritesFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  public static VirtualFolderModule_ProvideFavoritesFolderFactory create(VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideFavoritesFolderFactory(module, featureManagerProvider);
  }

  public static VirtualFolder provideFavoritesFolder(VirtualFolderModule instance, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(instance.provideFavoritesFolder(featureManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
