/*
 * Adds one VirtualFolder per folder type to a Dagger map keyed by the int in each @IntKey, so code
 * that holds the map can look up a folder by its type number. Every entry receives a Lazy
 * FeatureManager, which lets the folder fetch the feature manager only when it first needs it
 * rather than when the graph is built. The methods are unscoped, so each time the map is built or
 * an entry's provider is asked, a new folder object is created.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.ConversationsFolder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.FavoritesFolder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.GeneralFolder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.NewsletterFolder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.SocialMediaFolder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.UnifiedInboxFolder;
import com.meltarix.portal.core.restmail.sync.virtualfolder.folders.VirtualFolder;
import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.Lazy;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntKey;
import dagger.multibindings.IntoMap;

/**
 * The virtual folders, keyed by their folder type (general 12, favorites 9, conversations 13,
 * newsletter 10, social media 14, unified inbox -1).
 */
@Module
public class VirtualFolderModule {

    @Provides
    @IntoMap
    @IntKey(12)
    public VirtualFolder provideGenereralFolder(Lazy<FeatureManager> featureManager) {
        return new GeneralFolder(featureManager);
    }

    @Provides
    @IntoMap
    @IntKey(9)
    public VirtualFolder provideFavoritesFolder(Lazy<FeatureManager> featureManager) {
        return new FavoritesFolder(featureManager);
    }

    @Provides
    @IntoMap
    @IntKey(13)
    public VirtualFolder provideConversationsFolder(Lazy<FeatureManager> featureManager) {
        return new ConversationsFolder(featureManager);
    }

    @Provides
    @IntoMap
    @IntKey(10)
    public VirtualFolder provideNewsletterFolder(Lazy<FeatureManager> featureManager) {
        return new NewsletterFolder(featureManager);
    }

    @Provides
    @IntoMap
    @IntKey(14)
    public VirtualFolder provideSocialMediaFolder(Lazy<FeatureManager> featureManager) {
        return new SocialMediaFolder(featureManager);
    }

    @Provides
    @IntoMap
    @IntKey(-1)
    public VirtualFolder provideUnifiedInboxFolder(Lazy<FeatureManager> featureManager) {
        return new UnifiedInboxFolder(featureManager);
    }
}
