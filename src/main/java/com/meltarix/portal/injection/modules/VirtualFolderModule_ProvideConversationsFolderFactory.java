/*
 * Dagger's factory for the conversations folder map entry. Each get() wraps the FeatureManager
 * provider in a new DoubleCheck.lazy and passes it, with the module, to the static helper. The
 * helper builds the folder and rejects a null result. The feature manager is fetched only when the
 * folder first calls get() on that Lazy, and is then cached inside that one Lazy.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;
import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for VirtualFolderModule.provideConversationsFolder(). */
public final class VirtualFolderModule_ProvideConversationsFolderFactory implements Factory<VirtualFolder> {
  private final VirtualFolderModule module;
  private final Provider<FeatureManager> featureManagerProvider;

  public VirtualFolderModule_ProvideConversationsFolderFactory(VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    this.module = module;
    this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public VirtualFolder get() {
    // A new Lazy is made per folder, so two folders built here never share its cached feature
    // manager.
    return provideConversationsFolder(module, DoubleCheck.lazy(featureManagerProvider));
  }

  public static VirtualFolderModule_ProvideConversationsFolderFactory create(VirtualFolderModule module, Provider<FeatureManager> featureManagerProvider) {
    return new VirtualFolderModule_ProvideConversationsFolderFactory(module, featureManagerProvider);
  }

  public static VirtualFolder provideConversationsFolder(VirtualFolderModule instance, Lazy<FeatureManager> featureManager) {
    return Preconditions.checkNotNull(instance.provideConversationsFolder(featureManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
