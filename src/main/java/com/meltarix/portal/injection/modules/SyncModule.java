/*
 * Contributes five virtual-folder sync objects into a Dagger map of BaseVirtualFolderSync keyed by
 * string, so a consumer injecting the map picks a sync by its key. Every provider takes the same
 * six collaborators (folder and mail provider clients, sync preferences, the command factory, the
 * search executor and the query provider) and passes them in the same order to its sync class's
 * constructor. The methods differ only in which subclass they build and under which key; Dagger
 * assembles the map from these entries.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.SearchRequestExecutor;
import com.meltarix.portal.core.restmail.sync.BaseVirtualFolderSync;
import com.meltarix.portal.core.restmail.sync.SyncPreferences;
import com.meltarix.portal.core.restmail.sync.virtualfolder.ConversationsSync;
import com.meltarix.portal.core.restmail.sync.virtualfolder.FavoritesSync;
import com.meltarix.portal.core.restmail.sync.virtualfolder.GeneralSync;
import com.meltarix.portal.core.restmail.sync.virtualfolder.NewsletterSync;
import com.meltarix.portal.core.restmail.sync.virtualfolder.SocialMediaSync;
import com.meltarix.portal.core.restmail.sync.virtualfolder.VirtualFolderQueryProvider;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * The syncs of the virtual folders, keyed by the names MailSyncer looks them up with.
 */
@Module
public class SyncModule {

    /**
     * The map key must match the lookup string exactly; Dagger only checks that keys are unique,
     * so a lookup with a different spelling finds nothing.
     */
    @Provides
    @IntoMap
    @StringKey("favorites_folder")
    public BaseVirtualFolderSync provideFavoritesFolderSync(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient,
                                                            SyncPreferences syncPreferences, CommandFactory commandFactory,
                                                            SearchRequestExecutor searchRequestExecutor, VirtualFolderQueryProvider queryProvider) {
        // No scope annotation sits on this method, so each request for the map builds a fresh
        // FavoritesSync.
        return new FavoritesSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, searchRequestExecutor, queryProvider);
    }

    /**
     * Key newsletter_folder; keys must stay unique across all map contributions or Dagger rejects
     * the graph at compile time.
     */
    @Provides
    @IntoMap
    @StringKey("newsletter_folder")
    public BaseVirtualFolderSync provideNewsLetterFolderSync(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient,
                                                             SyncPreferences syncPreferences, CommandFactory commandFactory,
                                                             SearchRequestExecutor searchRequestExecutor, VirtualFolderQueryProvider queryProvider) {
        return new NewsletterSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, searchRequestExecutor, queryProvider);
    }

    /**
     * Key general_folder; like the others, this entry is built from the same six collaborators, so
     * adding a dependency to one sync class means changing its provider here.
     */
    @Provides
    @IntoMap
    @StringKey("general_folder")
    public BaseVirtualFolderSync provideGeneralFolderSync(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient,
                                                          SyncPreferences syncPreferences, CommandFactory commandFactory,
                                                          SearchRequestExecutor searchRequestExecutor, VirtualFolderQueryProvider queryProvider) {
        return new GeneralSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, searchRequestExecutor, queryProvider);
    }

    /**
     * Unlike the other keys this one is plural, conversations_folders, so a lookup must use that
     * exact spelling.
     */
    @Provides
    @IntoMap
    @StringKey("conversations_folders")
    public BaseVirtualFolderSync provideConversationsFolderSync(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient,
                                                                SyncPreferences syncPreferences, CommandFactory commandFactory,
                                                                SearchRequestExecutor searchRequestExecutor, VirtualFolderQueryProvider queryProvider) {
        return new ConversationsSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, searchRequestExecutor, queryProvider);
    }

    /**
     * Key social_media_folder; the map holds one entry per key, so it has five entries in all.
     */
    @Provides
    @IntoMap
    @StringKey("social_media_folder")
    public BaseVirtualFolderSync provideSocialMediaFolderSync(FolderProviderClient folderProviderClient, MailProviderClient mailProviderClient,
                                                              SyncPreferences syncPreferences, CommandFactory commandFactory,
                                                              SearchRequestExecutor searchRequestExecutor, VirtualFolderQueryProvider queryProvider) {
        return new SocialMediaSync(folderProviderClient, mailProviderClient, syncPreferences, commandFactory, searchRequestExecutor, queryProvider);
    }
}
